package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;

/**
 * Data transfer object of a product management.
 */
public class ProductManagementDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<ProductVO, ProductManagementDTO> MANAGED_PRODUCT = new Property<>(ProductManagementDTO.class, "managedProduct", ProductVO.class);
    public static final Property<Boolean, ProductManagementDTO> MANAGE = new Property<>(ProductManagementDTO.class, "manage", Boolean.class);
    public static final Property<Boolean, ProductManagementDTO> ASSIGN_TO_GROUPS = new Property<>(ProductManagementDTO.class, "assignToGroups", Boolean.class);
    public static final Property<Boolean, ProductManagementDTO> VIEW = new Property<>(ProductManagementDTO.class, "view", Boolean.class);

    private ProductVO managedProduct;
    private Boolean manage;
    private Boolean assignToGroups;
    private Boolean view;

    public Boolean getAssignToGroups() {
        return assignToGroups;
    }

    public Boolean getManage() {
        return manage;
    }

    public ProductVO getManagedProduct() {
        return managedProduct;
    }

    public Boolean getView() {
        return view;
    }

    public void setAssignToGroups(final Boolean assignToGroups) {
        this.assignToGroups = assignToGroups;
    }

    public void setManage(final Boolean manage) {
        this.manage = manage;
    }

    public void setManagedProduct(final ProductVO managedProduct) {
        this.managedProduct = managedProduct;
    }

    public void setView(final Boolean view) {
        this.view = view;
    }
}
