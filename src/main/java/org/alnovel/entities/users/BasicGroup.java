/*
 * Maps a row of the groups table, the base of groups and group sets, which the subclass column
 * tells apart and which is also read back as nature. A group links to one network and a
 * configuration, and it ends the product-owner chain. Its physical products come from the
 * groups_products join table, and a copy of their ids is kept as comma-separated text. That text
 * changes only through updateProductIds; editing the products set alone leaves it as it was.
 */
package org.alnovel.entities.users;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;

/**
 * Base of the groups and group sets
 */
@Entity
@Table(name = "groups")
@DiscriminatorColumn(name = "subclass")
public abstract class BasicGroup extends ConfigurationEntity implements DefinesNetwork, ProductOwner {

    private static final long serialVersionUID = 1L;

    /**
     * Protected so subclasses can assign it directly; stored by enum name.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "admin_group_type")
    protected AdminGroupType adminType;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "configuration_id")
    private Configuration configuration;

    /**
     * Read-only mirror of the configuration foreign key, filled on load without fetching the lazy
     * configuration; assigning a new configuration changes it only once the row is read again.
     */
    @Basic
    @Column(name = "configuration_id", insertable = false, updatable = false)
    private Long configurationId;

    @Basic
    @Column(name = "enabled")
    private boolean enabled;

    @OneToMany(mappedBy = "basicGroup")
    private Set<GroupProductLog> groupLogs = new HashSet<>();

    /**
     * Read-only view of the discriminator, so the nature is known from the subclass value without
     * instanceof checks; the persistence provider fills it, since no setter exists.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private BasicGroupNature nature;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    /**
     * Comma-separated product ids, written only by updateProductIds; null on a new group until
     * that is first called.
     */
    @Basic
    @Column(name = "product_ids")
    private String productIds;

    /**
     * Owning side of the many-to-many, so changes to this set are what update the groups_products
     * rows.
     */
    @ManyToMany
    @JoinTable(name = "groups_products", joinColumns = @JoinColumn(name = "basic_group_id"), inverseJoinColumns = @JoinColumn(name = "product_id"))
    protected Set<Product> products = new HashSet<>();

    public AdminGroupType getAdminType() {
        return adminType;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public Long getConfigurationId() {
        return configurationId;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.GROUPS;
    }

    public Set<GroupProductLog> getGroupLogs() {
        return groupLogs;
    }

    public BasicGroupNature getNature() {
        return nature;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public Set<Product> getProducts() {
        return products;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAdminType(final AdminGroupType adminType) {
        this.adminType = adminType;
    }

    public void setConfiguration(final Configuration configuration) {
        this.configuration = configuration;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setGroupLogs(final Set<GroupProductLog> groupLogs) {
        this.groupLogs = groupLogs;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setProducts(final Set<Product> products) {
        this.products = products;
    }

    /**
     * Groups are the last level of product owners
     */
    @Override
    public ProductOwner getNextLevelProductOwner() {
        return null;
    }

    @Override
    public Set<Product> getPhysicalProducts() {
        // Returns the same live set as getProducts, not a copy.
        return products;
    }

    /**
     * Parses the comma-separated productIds column, so the result is in ascending ID order
     */
    @Override
    public SortedSet<Long> getProductIds() {
        // A fresh TreeSet is built on each call, so changing the result does not touch the stored
        // text.
        return new TreeSet<>(StringHelper.toLongSet(productIds));
    }

    @Override
    public void updateProductIds(final SortedSet<Long> productIds) {
        // Overwrites the stored text with the ids joined by commas, for example {3, 10, 25}
        // becomes 3,10,25; the products set itself is left unchanged.
        this.productIds = CollectionHelper.join(productIds, ",");
    }

}
