/*
 * Holds the editable settings of a record type: its names and description, icons, how search
 * results are laid out, how fields are arranged, the sort field and several display flags. Each
 * field has a Property constant of the same name and type, plus plain getters and setters.
 * SystemRecordTypeDTO and UserRecordTypeDTO extend it with menu and search settings of their own.
 */
package org.alnovel.model.users.recordtypes;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.users.recordfields.RecordCustomFieldVO;

/**
 * Data transfer object of a record type.
 */
public class RecordTypeDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, RecordTypeDTO> PLURAL_NAME = new Property<>(RecordTypeDTO.class, "pluralName", String.class);
    /**
     * With SINGLE_FORM, RecordTypeResultsLayout.isAllowMultiple returns false, so each owner keeps
     * a single record of the type; LIST and TILED return true.
     */
    public static final Property<RecordTypeResultsLayout, RecordTypeDTO> RESULTS_LAYOUT = new Property<>(RecordTypeDTO.class, "resultsLayout", RecordTypeResultsLayout.class);
    public static final Property<String, RecordTypeDTO> SVG_ICON = new Property<>(RecordTypeDTO.class, "svgIcon", String.class);
    /**
     * Typed Integer while the field below is a primitive int.
     */
    public static final Property<Integer, RecordTypeDTO> FIELD_COLUMNS = new Property<>(RecordTypeDTO.class, "fieldColumns", Integer.class);
    public static final Property<RecordCustomFieldVO, RecordTypeDTO> SORT_FIELD = new Property<>(RecordTypeDTO.class, "sortField", RecordCustomFieldVO.class);
    public static final Property<String, RecordTypeDTO> ICON = new Property<>(RecordTypeDTO.class, "icon", String.class);
    public static final Property<Boolean, RecordTypeDTO> REQUIRE_CONFIRMATION_FOR_MANAGE = new Property<>(RecordTypeDTO.class, "requireConfirmationForManage", Boolean.class);
    public static final Property<Boolean, RecordTypeDTO> USE_VIEW_PAGE = new Property<>(RecordTypeDTO.class, "useViewPage", Boolean.class);
    public static final Property<Boolean, RecordTypeDTO> NOWRAP_LABELS = new Property<>(RecordTypeDTO.class, "nowrapLabels", Boolean.class);
    public static final Property<String, RecordTypeDTO> INFORMATION_TEXT = new Property<>(RecordTypeDTO.class, "informationText", String.class);
    public static final Property<Boolean, RecordTypeDTO> HIDE_DATE_ON_LIST = new Property<>(RecordTypeDTO.class, "hideDateOnList", Boolean.class);
    public static final Property<String, RecordTypeDTO> DISPLAY_TEMPLATE = new Property<>(RecordTypeDTO.class, "displayTemplate", String.class);
    public static final Property<String, RecordTypeDTO> DESCRIPTION = new Property<>(RecordTypeDTO.class, "description", String.class);

    private String pluralName;
    /**
     * An enum reference with no default here, so it is null until set.
     */
    private RecordTypeResultsLayout resultsLayout;
    /**
     * svgIcon and icon are independent strings; nothing here requires one or the other to be set.
     */
    private String svgIcon;
    /**
     * Starts at 0; neither the setter nor the getter checks the range, so zero or negative values
     * pass through unchanged.
     */
    private int fieldColumns;
    /**
     * Refers to one record custom field by its value object; null when not set.
     */
    private RecordCustomFieldVO sortField;
    private String icon;
    /**
     * This flag and the other primitive booleans below start false and read false until set.
     */
    private boolean requireConfirmationForManage;
    private boolean useViewPage;
    private boolean nowrapLabels;
    private String informationText;
    private boolean hideDateOnList;
    private String displayTemplate;
    private String description;

    public String getDescription() {
        return description;
    }

    public String getDisplayTemplate() {
        return displayTemplate;
    }

    public int getFieldColumns() {
        return fieldColumns;
    }

    public String getIcon() {
        return icon;
    }

    public String getInformationText() {
        return informationText;
    }

    public String getPluralName() {
        return pluralName;
    }

    public RecordTypeResultsLayout getResultsLayout() {
        return resultsLayout;
    }

    public RecordCustomFieldVO getSortField() {
        return sortField;
    }

    public String getSvgIcon() {
        return svgIcon;
    }

    public boolean isHideDateOnList() {
        return hideDateOnList;
    }

    public boolean isNowrapLabels() {
        return nowrapLabels;
    }

    public boolean isRequireConfirmationForManage() {
        return requireConfirmationForManage;
    }

    public boolean isUseViewPage() {
        return useViewPage;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setDisplayTemplate(final String displayTemplate) {
        this.displayTemplate = displayTemplate;
    }

    public void setFieldColumns(final int fieldColumns) {
        this.fieldColumns = fieldColumns;
    }

    public void setHideDateOnList(final boolean hideDateOnList) {
        this.hideDateOnList = hideDateOnList;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public void setInformationText(final String informationText) {
        this.informationText = informationText;
    }

    public void setNowrapLabels(final boolean nowrapLabels) {
        this.nowrapLabels = nowrapLabels;
    }

    public void setPluralName(final String pluralName) {
        this.pluralName = pluralName;
    }

    public void setRequireConfirmationForManage(final boolean requireConfirmationForManage) {
        this.requireConfirmationForManage = requireConfirmationForManage;
    }

    public void setResultsLayout(final RecordTypeResultsLayout resultsLayout) {
        this.resultsLayout = resultsLayout;
    }

    public void setSortField(final RecordCustomFieldVO sortField) {
        this.sortField = sortField;
    }

    public void setSvgIcon(final String svgIcon) {
        this.svgIcon = svgIcon;
    }

    public void setUseViewPage(final boolean useViewPage) {
        this.useViewPage = useViewPage;
    }
}
