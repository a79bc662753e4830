/*
 * Holds one managed product together with three boolean flags, manage, assignToGroups and view,
 * each exposed through a static descriptor, an is-getter and a setter. The flags are primitive, so
 * an unset flag reads as false, while managedProduct stays null until set.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;

/**
 * Data transfer object of a product management.
 */
public class ProductManagementDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The only object-valued descriptor, named managedProduct and typed as ProductVO; the other
     * three are Boolean.
     */
    public static final Property<ProductVO, ProductManagementDTO> MANAGED_PRODUCT = new Property<>(ProductManagementDTO.class, "managedProduct", ProductVO.class);
    public static final Property<Boolean, ProductManagementDTO> MANAGE = new Property<>(ProductManagementDTO.class, "manage", Boolean.class);
    public static final Property<Boolean, ProductManagementDTO> ASSIGN_TO_GROUPS = new Property<>(ProductManagementDTO.class, "assignToGroups", Boolean.class);
    public static final Property<Boolean, ProductManagementDTO> VIEW = new Property<>(ProductManagementDTO.class, "view", Boolean.class);

    private ProductVO managedProduct;
    /**
     * No rule ties the flags together: manage can be true while view is false, so callers decide
     * how to combine them.
     */
    private boolean manage;
    private boolean assignToGroups;
    private boolean view;

    public boolean isAssignToGroups() {
        return assignToGroups;
    }

    public boolean isManage() {
        return manage;
    }

    public ProductVO getManagedProduct() {
        return managedProduct;
    }

    public boolean isView() {
        return view;
    }

    public void setAssignToGroups(final boolean assignToGroups) {
        this.assignToGroups = assignToGroups;
    }

    public void setManage(final boolean manage) {
        this.manage = manage;
    }

    public void setManagedProduct(final ProductVO managedProduct) {
        this.managedProduct = managedProduct;
    }

    public void setView(final boolean view) {
        this.view = view;
    }
}
