/*
 * Groups admins that may approve payments at the authorization levels linked to it, optionally
 * within one network. The link to levels is stored from the AuthorizationLevel side. Deleting a
 * role also deletes the AdminProductAuthorizationRole rows that point to it.
 */
package org.alnovel.entities.banking;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.AdminProductAuthorizationRole;

@Entity
@Cacheable
@Table(name = "authorization_roles")
public class AuthorizationRole extends ConfigurationEntity implements DefinesNetwork {

    static final long serialVersionUID = -4768050418622974855L;

    /**
     * Inverse side of AuthorizationLevel.roles, which owns the join table, so both sides
     * describe the same pairs.
     */
    @ManyToMany(mappedBy = "roles")
    private Set<AuthorizationLevel> levels = new HashSet<AuthorizationLevel>();

    /**
     * Nullable, so a role may exist without a network.
     */
    @JoinColumn(name = "network_id", nullable = true)
    @ManyToOne(fetch = FetchType.LAZY)
    private Network network;

    /**
     * CascadeType.REMOVE means removing this role removes every linked
     * AdminProductAuthorizationRole row as well.
     */
    @OneToMany(cascade = CascadeType.REMOVE, mappedBy = "authorizationRole")
    private Set<AdminProductAuthorizationRole> usedOnProducts;

    public Set<AuthorizationLevel> getLevels() {
        return levels;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    /**
     * Inverse side: replacing this set alone changes nothing in the join table;
     * AuthorizationLevel.roles must change too.
     */
    public void setLevels(final Set<AuthorizationLevel> levels) {
        this.levels = levels;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

}
