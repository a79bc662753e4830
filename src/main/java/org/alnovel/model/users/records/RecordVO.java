/*
 * Represents a record as a value object: its type, a display text, the creating and last modifying
 * users with their dates, and its custom field values, each with a getter, a setter and a static
 * property descriptor. Compared with the transfer object it carries the plain record type value
 * object and a display string, and its custom values are value objects. The system and user record
 * value objects extend it, and each repeats the id constructor.
 */
package org.alnovel.model.users.records;

import java.util.List;

import org.alnovel.model.EntityVO;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.DateTime;

/**
 * Value object of a record.
 */
public class RecordVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<RecordTypeVO, RecordVO> TYPE = new Property<>(RecordVO.class, "type", RecordTypeVO.class);
    public static final Property<String, RecordVO> DISPLAY = new Property<>(RecordVO.class, "display", String.class);
    /**
     * Descriptors follow the field order below, each naming its field as a string together with
     * the value class.
     */
    public static final Property<UserVO, RecordVO> CREATED_BY = new Property<>(RecordVO.class, "createdBy", UserVO.class);
    public static final Property<DateTime, RecordVO> CREATION_DATE = new Property<>(RecordVO.class, "creationDate", DateTime.class);
    public static final Property<UserVO, RecordVO> MODIFIED_BY = new Property<>(RecordVO.class, "modifiedBy", UserVO.class);
    public static final Property<DateTime, RecordVO> LAST_MODIFIED_DATE = new Property<>(RecordVO.class, "lastModifiedDate", DateTime.class);
    public static final ListProperty<CustomFieldValueVO, RecordVO> CUSTOM_VALUES = new ListProperty<>(RecordVO.class, "customValues", CustomFieldValueVO.class);

    private RecordTypeVO type;
    /**
     * Stored as given; nothing in this class derives it from the custom values.
     */
    private String display;
    private UserVO createdBy;
    private DateTime creationDate;
    private UserVO modifiedBy;
    private DateTime lastModifiedDate;
    /**
     * Null until set, and the getter returns this same list rather than a copy.
     */
    private List<CustomFieldValueVO> customValues;

    public RecordVO() {
    }

    /**
     * Builds a reference holding only the id, set through the inherited entity setter; every other
     * field stays null.
     */
    public RecordVO(final Long id) {
        setId(id);
    }

    public UserVO getCreatedBy() {
        return createdBy;
    }

    public DateTime getCreationDate() {
        return creationDate;
    }

    public List<CustomFieldValueVO> getCustomValues() {
        return customValues;
    }

    public String getDisplay() {
        return display;
    }

    public DateTime getLastModifiedDate() {
        return lastModifiedDate;
    }

    public UserVO getModifiedBy() {
        return modifiedBy;
    }

    public RecordTypeVO getType() {
        return type;
    }

    public void setCreatedBy(final UserVO createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreationDate(final DateTime creationDate) {
        this.creationDate = creationDate;
    }

    public void setCustomValues(final List<CustomFieldValueVO> customValues) {
        this.customValues = customValues;
    }

    public void setDisplay(final String display) {
        this.display = display;
    }

    public void setLastModifiedDate(final DateTime lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setModifiedBy(final UserVO modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setType(final RecordTypeVO type) {
        this.type = type;
    }
}
