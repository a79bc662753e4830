/*
 * Bundles, for one record type, a count, three permission flags and an optional single record id,
 * as a Bean with a Property constant for each field. Nothing here links these values: each is set
 * on its own by the caller, and the class does not check that they agree.
 */
package org.alnovel.model.users.recordtypes;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Value object of a record type count.
 */
public class RecordTypeCountVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<RecordTypeVO, RecordTypeCountVO> TYPE = new Property<>(RecordTypeCountVO.class, "type", RecordTypeVO.class);
    /**
     * The Boolean and Integer property types wrap the primitive fields below.
     */
    public static final Property<Boolean, RecordTypeCountVO> CAN_CREATE_NEW = new Property<>(RecordTypeCountVO.class, "canCreateNew", Boolean.class);
    public static final Property<Boolean, RecordTypeCountVO> CAN_EDIT = new Property<>(RecordTypeCountVO.class, "canEdit", Boolean.class);
    public static final Property<Boolean, RecordTypeCountVO> CAN_REMOVE = new Property<>(RecordTypeCountVO.class, "canRemove", Boolean.class);
    public static final Property<Integer, RecordTypeCountVO> COUNT = new Property<>(RecordTypeCountVO.class, "count", Integer.class);
    public static final Property<Long, RecordTypeCountVO> SINGLE_RECORD_ID = new Property<>(RecordTypeCountVO.class, "singleRecordId", Long.class);

    private RecordTypeVO type;
    /**
     * Primitive booleans start false, so any permission not set reads as false.
     */
    private boolean canCreateNew;
    private boolean canEdit;
    private boolean canRemove;
    /**
     * Primitive, so it starts at 0 and is never null, and the setter accepts negative values
     * unchanged.
     */
    private int count;
    /**
     * A wrapper Long, unlike count, so it stays null when no id is set.
     */
    private Long singleRecordId;

    public int getCount() {
        return count;
    }

    public Long getSingleRecordId() {
        return singleRecordId;
    }

    public RecordTypeVO getType() {
        return type;
    }

    public boolean isCanCreateNew() {
        return canCreateNew;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isCanRemove() {
        return canRemove;
    }

    public void setCanCreateNew(final boolean canCreateNew) {
        this.canCreateNew = canCreateNew;
    }

    public void setCanEdit(final boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setCanRemove(final boolean canRemove) {
        this.canRemove = canRemove;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public void setSingleRecordId(final Long singleRecordId) {
        this.singleRecordId = singleRecordId;
    }

    public void setType(final RecordTypeVO type) {
        this.type = type;
    }
}
