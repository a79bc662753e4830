/*
 * Ties a product assignment log entry to a user, with the generic owner accessors delegating to
 * the user field.
 */
package org.alnovel.entities.users;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The log of changes made to the user products
 */
@Entity
@Table(name = "users_products_logs")
public class UserProductLog extends ProductAssignmentLog<User> {

    static final long serialVersionUID = 7770617561289686681L;

    /**
     * The column is mandatory and not updatable, so the owner must be set before the first save,
     * and later reassignment is not written.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false, updatable = false)
    private User              user;

    @Override
    public User getOwner() {
        return getUser();
    }

    public User getUser() {
        return user;
    }

    @Override
    public void setOwner(final User user) {
        setUser(user);
    }

    public void setUser(final User user) {
        this.user = user;
    }

}
