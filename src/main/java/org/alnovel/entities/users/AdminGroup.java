/*
 * Persists an administrator group as the ADMIN_GROUP subtype of Group, adding its own admin
 * product, script permission, managed networks, allowed parent configurations and an optional cap
 * on managed networks. The admin product is always part of the group's product view: getProducts
 * and getProductIds add it to the inherited products, and updateProductIds strips its id before
 * handing the rest to the superclass. The two methods are meant to be used as a pair, so the admin
 * product link never becomes a regular product association. The two @Transient flags are held in
 * memory only and are not saved with the entity.
 */
package org.alnovel.entities.users;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.Network;
import org.alnovel.model.access.Role;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.utils.CollectionHelper;

@Entity
@DiscriminatorValue(value = "ADMIN_GROUP")
public class AdminGroup extends Group {

    static final long serialVersionUID = -8794152212846153960L;

    /**
     * Removing the group cascades removal to its admin product; updatable = false means the join
     * column is written on insert only, so a later setAdminProduct is not persisted.
     */
    @OneToOne(fetch = FetchType.LAZY, optional = false, cascade = CascadeType.REMOVE)
    @JoinColumn(name = "admin_product_id", nullable = true, updatable = false)
    @ReadOnlyFromDTO
    private AdminProduct adminProduct;

    @Basic
    @Column(name = "manage_scripts")
    private Boolean manageScripts;

    @ManyToMany
    @JoinTable(name = "admin_groups_networks", joinColumns = @JoinColumn(name = "group_id"), inverseJoinColumns = @JoinColumn(name = "network_id"))
    private Set<Network> managedNetworks = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "admin_possible_parent_configurations", joinColumns = @JoinColumn(name = "group_id"), inverseJoinColumns = @JoinColumn(name = "configuration_id"))
    private Set<Configuration> possibleParentConfigurations = new HashSet<>();

    @Transient
    private boolean copySystemAdminProfileFields;

    /**
     * A null value means no limit, as isLimitMaxManagedNetworks reports.
     */
    @Basic
    @Column(name = "admin_max_registered_networks")
    private Integer maxManagedNetworks;

    @Transient
    private boolean canRegisterNetworks;

    public AdminProduct getAdminProduct() {
        return adminProduct;
    }

    public AdminGroupType getAdminType() {
        return adminType;
    }

    public Set<Network> getManagedNetworks() {
        return managedNetworks;
    }

    public Integer getMaxManagedNetworks() {
        return maxManagedNetworks;
    }

    @Override
    public BasicGroupNature getNature() {
        return BasicGroupNature.ADMIN_GROUP;
    }

    public Set<Configuration> getPossibleParentConfigurations() {
        return possibleParentConfigurations;
    }

    @Override
    public SortedSet<Long> getProductIds() {
        // The set returned by the superclass is modified in place. For example, inherited ids {3,
        // 7} with admin product id 5 give {3, 5, 7}.
        SortedSet<Long> ids = super.getProductIds();
        ids.add(SimpleEntity.id(this.adminProduct));
        return ids;
    }

    @Override
    public Set<Product> getProducts() {
        // Always include the admin product
        if (CollectionHelper.isEmpty(products)) {
            return Collections.<Product> singleton(adminProduct);
        } else {
            Set<Product> productSet = new HashSet<Product>(products);
            productSet.add(adminProduct);
            return productSet;
        }
    }

    @Override
    public Role getRole() {
        return Role.ADMIN;
    }

    public boolean isCanRegisterNetworks() {
        return canRegisterNetworks;
    }

    public boolean isCopySystemAdminProfileFields() {
        return copySystemAdminProfileFields;
    }

    public boolean isLimitMaxManagedNetworks() {
        return maxManagedNetworks != null;
    }

    public boolean isManageScripts() {
        // A null column value reads as false.
        return Boolean.TRUE.equals(manageScripts);
    }

    public void setAdminProduct(final AdminProduct adminProduct) {
        this.adminProduct = adminProduct;
    }

    public void setAdminType(final AdminGroupType adminType) {
        this.adminType = adminType;
    }

    public void setCanRegisterNetworks(final boolean canRegisterNetworks) {
        this.canRegisterNetworks = canRegisterNetworks;
    }

    public void setCopySystemAdminProfileFields(final boolean copySystemAdminProfileFields) {
        this.copySystemAdminProfileFields = copySystemAdminProfileFields;
    }

    public void setManagedNetworks(final Set<Network> managedNetworks) {
        this.managedNetworks = managedNetworks;
    }

    public void setManageScripts(final Boolean manageScripts) {
        this.manageScripts = manageScripts;
    }

    public void setMaxManagedNetworks(final Integer maxManagedNetworks) {
        this.maxManagedNetworks = maxManagedNetworks;
    }

    public void setPossibleParentConfigurations(final Set<Configuration> possibleParentConfigurations) {
        this.possibleParentConfigurations = possibleParentConfigurations;
    }

    /**
     * Never includes the admin product, which is always returned by {@link #getProductIds()}
     */
    @Override
    public void updateProductIds(final SortedSet<Long> productIds) {
        // Filters out the admin product id and collects into a TreeSet to keep the sorted
        // contract. For example, {3, 5, 7} with admin product id 5 passes {3, 7} to the
        // superclass.
        super.updateProductIds(CollectionHelper.orEmpty(productIds).stream()
                .filter(id -> !id.equals(SimpleEntity.id(this.adminProduct)))
                .collect(Collectors.toCollection(TreeSet::new)));
    }
}
