/*
 * Defines a bulk action stored under discriminator CHANGE_STATUS that carries the UserStatus to
 * apply as newStatus.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.alnovel.model.users.bulkactions.BulkActionNature;
import org.alnovel.model.users.users.UserStatus;

@Entity
@DiscriminatorValue("CHANGE_STATUS")
public class ChangeStatusBulkAction extends BulkAction {
    static final long serialVersionUID = 6408872274808670828L;
    /**
     * Persisted by enum name in the nullable new_status column, so renaming a UserStatus constant
     * would stop existing rows from mapping.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "new_status")
    private UserStatus newStatus;

    @Override
    public BulkActionNature getNature() {
        return BulkActionNature.CHANGE_STATUS;
    }

    public UserStatus getNewStatus() {
        return newStatus;
    }

    public void setNewStatus(final UserStatus newStatus) {
        this.newStatus = newStatus;
    }
}
