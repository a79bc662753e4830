/*
 * Abstract entity that adds to FailedActionLog a lazily loaded reference to a user, stored in the
 * user_id column. Concrete log kinds subclass it and inherit this link.
 */
package org.alnovel.entities.access;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.users.BasicUser;

/**
 * Failed action log performed by (or against) a specific user
 */
@Entity
public abstract class UserFailedActionLog extends FailedActionLog {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private BasicUser user;

    public BasicUser getUser() {
        return user;
    }

    public void setUser(final BasicUser user) {
        this.user = user;
    }

}
