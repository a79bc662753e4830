/*
 * Extends the product password action data with three fields, a reset flag, a password type and a
 * product, each mirrored by a Property descriptor named after its field.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.Property;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;

/**
 * Data transfer object of a user product password action.
 */
public class UserProductPasswordActionDTO extends ProductPasswordActionDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, UserProductPasswordActionDTO> RESET = new Property<>(UserProductPasswordActionDTO.class, "reset", Boolean.class);
    public static final Property<PasswordTypeVO, UserProductPasswordActionDTO> PASSWORD_TYPE = new Property<>(UserProductPasswordActionDTO.class, "passwordType", PasswordTypeVO.class);
    public static final Property<ProductVO, UserProductPasswordActionDTO> PRODUCT = new Property<>(UserProductPasswordActionDTO.class, "product", ProductVO.class);

    /**
     * reset starts false, while passwordType and product start null; the setters accept null and
     * add no checks.
     */
    private boolean reset;
    private PasswordTypeVO passwordType;
    private ProductVO product;

    public PasswordTypeVO getPasswordType() {
        return passwordType;
    }

    public ProductVO getProduct() {
        return product;
    }

    public boolean isReset() {
        return reset;
    }

    public void setPasswordType(final PasswordTypeVO passwordType) {
        this.passwordType = passwordType;
    }

    public void setProduct(final ProductVO product) {
        this.product = product;
    }

    public void setReset(final boolean reset) {
        this.reset = reset;
    }
}
