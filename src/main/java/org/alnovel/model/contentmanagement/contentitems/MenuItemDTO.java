/*
 * Edit form for a menu item. It holds several alternative targets in separate fields (text
 * content, a URL, a custom operation and a wizard) next to a type value from MenuItemType, a
 * title, a name and the owning group. Nothing in this class ties the type to the target fields or
 * clears the targets that are not used. The static Property constants describe content,
 * customOperation, title, type, url and wizard by field name and value class.
 */
package org.alnovel.model.contentmanagement.contentitems;

import org.alnovel.model.Property;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.wizards.CustomWizardVO;

/**
 * Data used to create or edit menu item.
 */
public class MenuItemDTO extends MenuEntryDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant names its field as a string plus a value class, so renaming a field means
     * updating the matching string too.
     */
    public static final Property<String, MenuItemDTO> CONTENT = new Property<>(MenuItemDTO.class, "content", String.class);
    public static final Property<CustomOperationVO, MenuItemDTO> CUSTOM_OPERATION = new Property<>(MenuItemDTO.class, "customOperation", CustomOperationVO.class);
    public static final Property<String, MenuItemDTO> TITLE = new Property<>(MenuItemDTO.class, "title", String.class);
    public static final Property<MenuItemType, MenuItemDTO> TYPE = new Property<>(MenuItemDTO.class, "type", MenuItemType.class);
    public static final Property<String, MenuItemDTO> URL = new Property<>(MenuItemDTO.class, "url", String.class);
    public static final Property<CustomWizardVO, MenuItemDTO> WIZARD = new Property<>(MenuItemDTO.class, "wizard", CustomWizardVO.class);

    private String content;
    private CustomOperationVO customOperation;
    /**
     * Links the item to its parent menu group by reference; neither group nor name has a Property
     * constant.
     */
    private MenuGroupVO group;
    private String name;
    private String title;
    /**
     * Holds one MenuItemType value or null, since no default is assigned here.
     */
    private MenuItemType type;
    private String url;
    private CustomWizardVO wizard;

    public String getContent() {
        return content;
    }

    public CustomOperationVO getCustomOperation() {
        return customOperation;
    }

    public MenuGroupVO getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public MenuItemType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public CustomWizardVO getWizard() {
        return wizard;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setCustomOperation(final CustomOperationVO customOperation) {
        this.customOperation = customOperation;
    }

    public void setGroup(final MenuGroupVO group) {
        this.group = group;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setType(final MenuItemType type) {
        this.type = type;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setWizard(final CustomWizardVO wizard) {
        this.wizard = wizard;
    }
}
