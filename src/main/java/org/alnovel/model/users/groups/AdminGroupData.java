/*
 * Bundles what goes with an administrator group: lists of related user groups, admin groups,
 * networks, configurations and products, plus two boolean product permissions. It extends
 * GroupData, so it also carries canChangeEnable, editability, the configuration lists and the
 * product collections declared up that chain. Through BasicGroupData, its EntityData type argument
 * stays fixed at BasicGroupDTO. Every getter returns the stored reference, and every setter
 * replaces it without copying.
 */
package org.alnovel.model.users.groups;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.configurations.ConfigurationDetailedVO;
import org.alnovel.model.system.networks.NetworkVO;
import org.alnovel.model.users.products.ProductVO;

/**
 * Data for a admin group.
 */
public class AdminGroupData extends GroupData {

    private static final long serialVersionUID = 1L;

    /**
     * userGroups holds BasicGroupVO elements rather than a narrower type, so a GroupSetVO fits in
     * it as well as a GroupVO, because both extend BasicGroupVO.
     */
    public static final ListProperty<BasicGroupVO, AdminGroupData> USER_GROUPS = new ListProperty<>(AdminGroupData.class, "userGroups", BasicGroupVO.class);
    public static final ListProperty<AdminGroupVO, AdminGroupData> ADMIN_GROUPS = new ListProperty<>(AdminGroupData.class, "adminGroups", AdminGroupVO.class);
    public static final ListProperty<NetworkVO, AdminGroupData> NETWORKS = new ListProperty<>(AdminGroupData.class, "networks", NetworkVO.class);
    public static final ListProperty<ConfigurationDetailedVO, AdminGroupData> CONFIGURATIONS = new ListProperty<>(AdminGroupData.class, "configurations", ConfigurationDetailedVO.class);
    /**
     * The shared and assigned admin products are two separate lists of the same ProductVO type.
     * Nothing here keeps them disjoint, so one product may appear in both.
     */
    public static final ListProperty<ProductVO, AdminGroupData> SHARED_ADMIN_PRODUCTS = new ListProperty<>(AdminGroupData.class, "sharedAdminProducts", ProductVO.class);
    public static final ListProperty<ProductVO, AdminGroupData> ASSIGNED_ADMIN_PRODUCTS = new ListProperty<>(AdminGroupData.class, "assignedAdminProducts", ProductVO.class);
    public static final Property<Boolean, AdminGroupData> CAN_VIEW_PRODUCT = new Property<>(AdminGroupData.class, "canViewProduct", Boolean.class);
    public static final Property<Boolean, AdminGroupData> CAN_MANAGE_PRODUCT = new Property<>(AdminGroupData.class, "canManageProduct", Boolean.class);

    /**
     * All six lists are null until they are set, so a caller that reads one before its setter has
     * run must handle null rather than an empty list.
     */
    private List<BasicGroupVO> userGroups;
    private List<AdminGroupVO> adminGroups;
    private List<NetworkVO> networks;
    private List<ConfigurationDetailedVO> configurations;
    private List<ProductVO> sharedAdminProducts;
    private List<ProductVO> assignedAdminProducts;
    /**
     * Both permissions are primitives that start false, so an instance that never had them set
     * reports false for viewing and for managing products.
     */
    private boolean canViewProduct;
    private boolean canManageProduct;

    public List<AdminGroupVO> getAdminGroups() {
        return adminGroups;
    }

    public List<ProductVO> getAssignedAdminProducts() {
        return assignedAdminProducts;
    }

    public List<ConfigurationDetailedVO> getConfigurations() {
        return configurations;
    }

    public List<NetworkVO> getNetworks() {
        return networks;
    }

    public List<ProductVO> getSharedAdminProducts() {
        return sharedAdminProducts;
    }

    public List<BasicGroupVO> getUserGroups() {
        return userGroups;
    }

    public boolean isCanManageProduct() {
        return canManageProduct;
    }

    public boolean isCanViewProduct() {
        return canViewProduct;
    }

    public void setAdminGroups(final List<AdminGroupVO> adminGroups) {
        this.adminGroups = adminGroups;
    }

    public void setAssignedAdminProducts(final List<ProductVO> assignedAdminProducts) {
        this.assignedAdminProducts = assignedAdminProducts;
    }

    public void setCanManageProduct(final boolean canManageProduct) {
        this.canManageProduct = canManageProduct;
    }

    public void setCanViewProduct(final boolean canViewProduct) {
        this.canViewProduct = canViewProduct;
    }

    public void setConfigurations(final List<ConfigurationDetailedVO> configurations) {
        this.configurations = configurations;
    }

    public void setNetworks(final List<NetworkVO> networks) {
        this.networks = networks;
    }

    public void setSharedAdminProducts(final List<ProductVO> sharedAdminProducts) {
        this.sharedAdminProducts = sharedAdminProducts;
    }

    public void setUserGroups(final List<BasicGroupVO> userGroups) {
        this.userGroups = userGroups;
    }
}
