/*
 * Extends BulkActionData with a list of UserStatus values, described by the STATUSES list property
 * and read and written as a whole through its getter and setter.
 */
package org.alnovel.model.users.bulkactions;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserStatus;

/**
 * Data for a change status bulk action.
 */
public class ChangeStatusBulkActionData extends BulkActionData {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<UserStatus, ChangeStatusBulkActionData> STATUSES = new ListProperty<>(ChangeStatusBulkActionData.class, "statuses", UserStatus.class);

    /**
     * Holds the caller's list itself; null before any set.
     */
    private List<UserStatus> statuses;

    public List<UserStatus> getStatuses() {
        return statuses;
    }

    public void setStatuses(final List<UserStatus> statuses) {
        this.statuses = statuses;
    }
}
