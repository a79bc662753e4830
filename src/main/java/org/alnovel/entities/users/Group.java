package org.alnovel.entities.users;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToMany;

import org.alnovel.model.access.Role;
import org.alnovel.model.users.users.UserStatus;

/**
 * A group of users or administrators
 */
@Entity
public abstract class Group extends BasicGroup {

    private static final long serialVersionUID = 1L;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "initial_user_status")
    private UserStatus initialUserStatus = UserStatus.ACTIVE;

    @OneToMany(mappedBy = "group")
    private Set<User> users = new HashSet<>();

    /**
     * A group starts enabled, its users active, also when it is persisted directly, as the admin groups are
     */
    protected Group() {
        setEnabled(true);
    }

    public UserStatus getInitialUserStatus() {
        return initialUserStatus;
    }

    public Set<User> getUsers() {
        return users;
    }

    public void setInitialUserStatus(final UserStatus initialUserStatus) {
        this.initialUserStatus = initialUserStatus;
    }

    public void setUsers(final Set<User> users) {
        this.users = users;
    }

    /**
     * @return The role of the users in this group
     */
    public abstract Role getRole();

}
