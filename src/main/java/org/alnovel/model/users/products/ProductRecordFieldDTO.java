/*
 * Combines a record type reference and a custom field reference with four boolean flags: view,
 * create, edit and remove. Each field has its own getter and setter that assign values directly,
 * so no flag implies another; create can be true while view is false. ProductMyRecordFieldDTO
 * extends this class and adds an enabled flag, so changes here reach it too.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;

/**
 * Data transfer object of a product record field.
 */
public class ProductRecordFieldDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * These Property constants are typed on ProductRecordFieldDTO, so the subclass reaches these
     * fields through them and declares only ENABLED itself.
     */
    public static final Property<Boolean, ProductRecordFieldDTO> VIEW = new Property<>(ProductRecordFieldDTO.class, "view", Boolean.class);
    public static final Property<RecordTypeVO, ProductRecordFieldDTO> RECORD_TYPE = new Property<>(ProductRecordFieldDTO.class, "recordType", RecordTypeVO.class);
    public static final Property<Boolean, ProductRecordFieldDTO> CREATE = new Property<>(ProductRecordFieldDTO.class, "create", Boolean.class);
    public static final Property<Boolean, ProductRecordFieldDTO> EDIT = new Property<>(ProductRecordFieldDTO.class, "edit", Boolean.class);
    public static final Property<Boolean, ProductRecordFieldDTO> REMOVE = new Property<>(ProductRecordFieldDTO.class, "remove", Boolean.class);
    public static final Property<CustomFieldVO, ProductRecordFieldDTO> CUSTOM_FIELD = new Property<>(ProductRecordFieldDTO.class, "customField", CustomFieldVO.class);

    /**
     * The four flags default to false, and recordType and customField default to null.
     */
    private boolean view;
    private RecordTypeVO recordType;
    private boolean create;
    private boolean edit;
    private boolean remove;
    private CustomFieldVO customField;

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

    public boolean isRemove() {
        return remove;
    }

    public boolean isView() {
        return view;
    }

    public void setCreate(final boolean create) {
        this.create = create;
    }

    /**
     * Stores the reference as given; passing null clears it, and the getter then returns null.
     */
    public void setCustomField(final CustomFieldVO customField) {
        this.customField = customField;
    }

    public void setEdit(final boolean edit) {
        this.edit = edit;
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
