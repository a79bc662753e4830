/*
 * Maps a record owned by a user, stored under the discriminator value USER in its parent's record
 * mapping, and reports USER as its nature. The user link is lazily loaded and marked as the owner.
 * getType narrows the parent's type with a cast.
 */
package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.model.users.recordtypes.RecordTypeNature;

@Entity
@DiscriminatorValue("USER")
public class UserRecord extends Record {

    static final long serialVersionUID = -811910504450971182L;

    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    @ReadOnlyFromDTO(onInsert = false)
    private User user;

    @Override
    public RecordTypeNature getNature() {
        return RecordTypeNature.USER;
    }

    /**
     * The type of a user record is always a user record type
     */
    @Override
    public UserRecordType getType() {
        // Throws ClassCastException if the parent holds a type of another class; returns null when
        // no type is set.
        return (UserRecordType) super.getType();
    }

    public User getUser() {
        return user;
    }

    public void setUser(final User user) {
        this.user = user;
    }

}
