/*
 * JPA entity stored in the networks table and marked cacheable, holding a network's enabled and
 * default flags, creation time and links to configurations and admin groups. Deleting a network
 * cascades to its default configuration, its administrators group and its entity logs, while the
 * group that registered it and the groups managing it are left in place. The parent configuration
 * lives only in memory, and a network reports no owning network of its own.
 */
package org.alnovel.entities.system;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.users.AdminGroup;

/**
 * <p>Network entity class.</p>
 */
@Cacheable(true)
@Entity
@Table(name = "networks", uniqueConstraints = @UniqueConstraint(columnNames = "internal_name"))
public class Network extends ConfigurationEntity {

    /**
     * The serial version uid
     */
    static final long serialVersionUID = 6358573656844864071L;
    @Basic
    @Column(name = "enabled")
    private boolean enabled;

    /**
     * The column is declared not nullable, so this must be set before the entity is flushed.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date", nullable = false)
    @ReadOnlyFromDTO
    private Date creationDate;

    @Basic
    @Column(name = "default_network")
    private boolean defaultNetwork;

    /**
     * Transient, so it is never written to or read from the database and is null on every freshly
     * loaded instance until setParentConfiguration is called.
     */
    @Transient
    @ReadOnlyFromDTO(onInsert = false)
    private Configuration parentConfiguration;

    /**
     * Loaded lazily on first access within an open persistence context; cascade REMOVE deletes
     * this configuration together with the network.
     */
    @ManyToOne(cascade = CascadeType.REMOVE, fetch = FetchType.LAZY)
    @JoinColumn(name = "default_configuration_id")
    private Configuration defaultConfiguration;

    /**
     * The foreign key column is named administrators; cascade REMOVE deletes this group when the
     * network is removed.
     */
    @ManyToOne(cascade = CascadeType.REMOVE, fetch = FetchType.LAZY)
    @JoinColumn(name = "administrators")
    private AdminGroup administrators;

    /**
     * No cascade, so removing the network leaves this group in place.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "registered_by_group_id")
    private AdminGroup registeredByGroup;

    /**
     * Inverse side of AdminGroup.managedNetworks: changing this set alone writes nothing to the
     * database, so the owning AdminGroup side must be updated.
     */
    @ManyToMany(mappedBy = "managedNetworks")
    private Set<AdminGroup> managedByGroups = new HashSet<AdminGroup>();

    /**
     * Initialized empty so the set is never null on a new network; cascade REMOVE deletes these
     * logs when the network is deleted.
     */
    @OneToMany(mappedBy = "network", cascade = CascadeType.REMOVE)
    private Set<EntityLog> entityLogs = new HashSet<EntityLog>();

    public AdminGroup getAdministrators() {
        return administrators;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Configuration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public Set<AdminGroup> getManagedByGroups() {
        return managedByGroups;
    }

    /**
     * Always null: a network is not scoped under another network.
     */
    @Override
    public Network getNetwork() {
        return null;
    }

    public Configuration getParentConfiguration() {
        return parentConfiguration;
    }

    public AdminGroup getRegisteredByGroup() {
        return registeredByGroup;
    }

    public boolean isDefaultNetwork() {
        return defaultNetwork;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAdministrators(final AdminGroup administrators) {
        this.administrators = administrators;
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setDefaultConfiguration(final Configuration defaultConfiguration) {
        this.defaultConfiguration = defaultConfiguration;
    }

    public void setDefaultNetwork(final boolean defaultNetwork) {
        this.defaultNetwork = defaultNetwork;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setParentConfiguration(final Configuration parentConfiguration) {
        this.parentConfiguration = parentConfiguration;
    }

    public void setRegisteredByGroup(final AdminGroup registeredByGroup) {
        this.registeredByGroup = registeredByGroup;
    }

}
