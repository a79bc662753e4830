/*
 * Extends BulkActionDTO with one UserStatus value, newStatus, exposed by a getter and setter and
 * described by NEW_STATUS.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserStatus;

/**
 * Data transfer object of a change status bulk action.
 */
public class ChangeStatusBulkActionDTO extends BulkActionDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserStatus, ChangeStatusBulkActionDTO> NEW_STATUS = new Property<>(ChangeStatusBulkActionDTO.class, "newStatus", UserStatus.class);

    /**
     * Null until setNewStatus is called, so readers must handle the unset case.
     */
    private UserStatus newStatus;

    public UserStatus getNewStatus() {
        return newStatus;
    }

    public void setNewStatus(final UserStatus newStatus) {
        this.newStatus = newStatus;
    }
}
