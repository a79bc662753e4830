/*
 * Carries a record as a transfer object: its detailed type, the creating and last modifying users
 * with their dates, and its custom field values. Each field has a plain getter and setter plus a
 * static property descriptor that names it as a string with its value class, so code can refer to
 * a field without calling its accessor. Getters return the stored objects themselves, so a caller
 * that changes the returned list changes this object's list.
 */
package org.alnovel.model.users.records;

import java.util.List;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.alnovel.model.users.recordtypes.RecordTypeDetailedVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object of a record.
 */
public class RecordDTO extends EntityDTO implements ModelWithCustomValues<CustomFieldValueDTO> {

    /**
     * Fixes the version of the serialized form; changing it makes instances serialized before the
     * change fail to deserialize into this class.
     */
    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, RecordDTO> CREATED_BY = new Property<>(RecordDTO.class, "createdBy", UserVO.class);
    public static final Property<DateTime, RecordDTO> CREATION_DATE = new Property<>(RecordDTO.class, "creationDate", DateTime.class);
    public static final Property<DateTime, RecordDTO> LAST_MODIFIED_DATE = new Property<>(RecordDTO.class, "lastModifiedDate", DateTime.class);
    public static final Property<UserVO, RecordDTO> MODIFIED_BY = new Property<>(RecordDTO.class, "modifiedBy", UserVO.class);
    /**
     * Unlike the record value object, the type here is the detailed record type value object.
     */
    public static final Property<RecordTypeDetailedVO, RecordDTO> TYPE = new Property<>(RecordDTO.class, "type", RecordTypeDetailedVO.class);
    public static final ListProperty<CustomFieldValueDTO, RecordDTO> CUSTOM_VALUES = new ListProperty<>(RecordDTO.class, "customValues", CustomFieldValueDTO.class);

    private UserVO createdBy;
    private DateTime creationDate;
    private DateTime lastModifiedDate;
    private UserVO modifiedBy;
    private RecordTypeDetailedVO type;
    /**
     * Stays null until set, so a record built without values yields null from getCustomValues, not
     * an empty list.
     */
    private List<CustomFieldValueDTO> customValues;

    public UserVO getCreatedBy() {
        return createdBy;
    }

    public DateTime getCreationDate() {
        return creationDate;
    }

    public List<CustomFieldValueDTO> getCustomValues() {
        return customValues;
    }

    public DateTime getLastModifiedDate() {
        return lastModifiedDate;
    }

    public UserVO getModifiedBy() {
        return modifiedBy;
    }

    public RecordTypeDetailedVO getType() {
        return type;
    }

    public void setCreatedBy(final UserVO createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreationDate(final DateTime creationDate) {
        this.creationDate = creationDate;
    }

    public void setCustomValues(final List<CustomFieldValueDTO> customValues) {
        this.customValues = customValues;
    }

    public void setLastModifiedDate(final DateTime lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setModifiedBy(final UserVO modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setType(final RecordTypeDetailedVO type) {
        this.type = type;
    }
}
