/*
 * Abstract imported-file type that adds a lazily loaded owning user, kept in the user_id column.
 */
package org.alnovel.entities.system;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.users.User;

/**
 * An imported file which belongs to a specific user
 */
@Entity
public abstract class UserSpecificImportedFile extends ImportedFile {

    private static final long serialVersionUID = 1L;

    /**
     * Loaded lazily, so reading its properties may run a query and needs an open persistence
     * context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(final User user) {
        this.user = user;
    }

}
