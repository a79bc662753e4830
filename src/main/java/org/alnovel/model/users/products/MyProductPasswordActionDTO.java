/*
 * Extends ProductPasswordActionDTO with three values: a registration flag, a password type and a
 * product. Each value has a getter, a setter and a public static property constant whose name
 * string equals the field name. The setters store whatever they are given without checks, so
 * passwordType and product stay null until set.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.Property;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;

/**
 * Data transfer object of a my product password action.
 */
public class MyProductPasswordActionDTO extends ProductPasswordActionDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, MyProductPasswordActionDTO> AT_REGISTRATION = new Property<>(MyProductPasswordActionDTO.class, "atRegistration", Boolean.class);
    public static final Property<PasswordTypeVO, MyProductPasswordActionDTO> PASSWORD_TYPE = new Property<>(MyProductPasswordActionDTO.class, "passwordType", PasswordTypeVO.class);
    public static final Property<ProductVO, MyProductPasswordActionDTO> PRODUCT = new Property<>(MyProductPasswordActionDTO.class, "product", ProductVO.class);

    /**
     * Primitive, so it starts as false and can never hold null, even though its property constant
     * is typed with the Boolean wrapper.
     */
    private boolean atRegistration;
    private PasswordTypeVO passwordType;
    private ProductVO product;

    public PasswordTypeVO getPasswordType() {
        return passwordType;
    }

    public ProductVO getProduct() {
        return product;
    }

    public boolean isAtRegistration() {
        return atRegistration;
    }

    public void setAtRegistration(final boolean atRegistration) {
        this.atRegistration = atRegistration;
    }

    public void setPasswordType(final PasswordTypeVO passwordType) {
        this.passwordType = passwordType;
    }

    public void setProduct(final ProductVO product) {
        this.product = product;
    }
}
