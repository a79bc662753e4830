/*
 * Links one RecordTypeVO to create, remove and update flags plus an optional singleId;
 * RecordsPermissionsVO holds lists of these.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;
import org.alnovel.model.users.recordtypes.RecordTypeVO;

/**
 * The permissions of the logged user over a record type.
 */
public class RecordPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Starts null and may stay null; it is stored and returned unchanged, and unboxing a null
     * value into a long throws NullPointerException.
     */
    private Long singleId;
    private RecordTypeVO type;
    /**
     * The three flags start false and are independent, so update can be true while create is
     * false.
     */
    private boolean create;
    private boolean remove;
    private boolean update;

    public Long getSingleId() {
        return singleId;
    }

    public RecordTypeVO getType() {
        return type;
    }

    public boolean isCreate() {
        return create;
    }

    public boolean isRemove() {
        return remove;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setCreate(final boolean create) {
        this.create = create;
    }

    public void setRemove(final boolean remove) {
        this.remove = remove;
    }

    public void setSingleId(final Long singleId) {
        this.singleId = singleId;
    }

    public void setType(final RecordTypeVO type) {
        this.type = type;
    }

    public void setUpdate(final boolean update) {
        this.update = update;
    }

}
