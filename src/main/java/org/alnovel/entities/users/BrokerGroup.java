/*
 * Persists a group of brokers as a row of the user group hierarchy tagged BROKER_GROUP, with an
 * optional stored role.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.alnovel.model.access.Role;

/**
 * A group of brokers
 */
@Entity
@DiscriminatorValue("BROKER_GROUP")
public class BrokerGroup extends UserGroup {

    private static final long serialVersionUID = 1L;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "role")
    private Role role;

    public Role getRole() {
        // A null stored role falls back to Role.BROKER, so a group saved without a role, or with
        // its role set to null, still reports the broker role.
        return role == null ? Role.BROKER : role;
    }

    public void setRole(final Role role) {
        this.role = role;
    }

}
