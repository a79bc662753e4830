package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;

/**
 * Data transfer object of a product my record field.
 */
public class ProductMyRecordFieldDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, ProductMyRecordFieldDTO> ENABLED = new Property<>(ProductMyRecordFieldDTO.class, "enabled", Boolean.class);
    public static final Property<CustomFieldVO, ProductMyRecordFieldDTO> CUSTOM_FIELD = new Property<>(ProductMyRecordFieldDTO.class, "customField", CustomFieldVO.class);
    public static final Property<Boolean, ProductMyRecordFieldDTO> REMOVE = new Property<>(ProductMyRecordFieldDTO.class, "remove", Boolean.class);
    public static final Property<Boolean, ProductMyRecordFieldDTO> EDIT = new Property<>(ProductMyRecordFieldDTO.class, "edit", Boolean.class);
    public static final Property<Boolean, ProductMyRecordFieldDTO> CREATE = new Property<>(ProductMyRecordFieldDTO.class, "create", Boolean.class);
    public static final Property<Boolean, ProductMyRecordFieldDTO> VIEW = new Property<>(ProductMyRecordFieldDTO.class, "view", Boolean.class);
    public static final Property<RecordTypeVO, ProductMyRecordFieldDTO> RECORD_TYPE = new Property<>(ProductMyRecordFieldDTO.class, "recordType", RecordTypeVO.class);

    private boolean enabled;
    private CustomFieldVO customField;
    private boolean remove;
    private boolean edit;
    private boolean create;
    private boolean view;
    private RecordTypeVO recordType;

    public CustomFieldVO getCustomField() {
        return customField;
    }

    public RecordTypeVO getRecordType() {
        return recordType;
    }

    public boolean isCreate() {
        return create;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRemove() {
        return remove;
    }

    public boolean isView() {
        return view;
    }

    public void setCreate(final boolean create) {
        this.create = create;
    }

    public void setCustomField(final CustomFieldVO customField) {
        this.customField = customField;
    }

    public void setEdit(final boolean edit) {
        this.edit = edit;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setRecordType(final RecordTypeVO recordType) {
        this.recordType = recordType;
    }

    public void setRemove(final boolean remove) {
        this.remove = remove;
    }

    public void setView(final boolean view) {
        this.view = view;
    }
}
