/*
 * Holds the editable web shop settings of one owner: whether order numbering is enabled and its
 * NumberGenerationDTO, whether product numbers are generated, and the product number mask. Only
 * orderNumber and productNumberMask have Property handles; the two flags and the owner do not.
 */
package org.alnovel.model.marketplace.webshopsettings;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.NumberGenerationDTO;

/**
 * Data used to create or edit ad web shop setting.
 */
public class AdWebShopSettingDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The handle strings match the orderNumber and productNumberMask fields below, so renaming a
     * field leaves its handle on the old name.
     */
    public static final Property<NumberGenerationDTO, AdWebShopSettingDTO> ORDER_NUMBER = new Property<>(AdWebShopSettingDTO.class, "orderNumber", NumberGenerationDTO.class);
    public static final Property<String, AdWebShopSettingDTO> PRODUCT_NUMBER_MASK = new Property<>(AdWebShopSettingDTO.class, "productNumberMask", String.class);

    /**
     * Both booleans are primitive, so they read false until set.
     */
    private boolean enableOrderNumber;
    private NumberGenerationDTO orderNumber;
    private UserVO owner;
    private boolean productNumberGenerated;
    /**
     * Same field name and type as productNumberMask in OrderSearchData.
     */
    private String productNumberMask;

    public NumberGenerationDTO getOrderNumber() {
        return orderNumber;
    }

    public UserVO getOwner() {
        return owner;
    }

    public String getProductNumberMask() {
        return productNumberMask;
    }

    public boolean isEnableOrderNumber() {
        return enableOrderNumber;
    }

    public boolean isProductNumberGenerated() {
        return productNumberGenerated;
    }

    public void setEnableOrderNumber(final boolean enableOrderNumber) {
        this.enableOrderNumber = enableOrderNumber;
    }

    public void setOrderNumber(final NumberGenerationDTO orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }

    public void setProductNumberGenerated(final boolean productNumberGenerated) {
        this.productNumberGenerated = productNumberGenerated;
    }

    public void setProductNumberMask(final String productNumberMask) {
        this.productNumberMask = productNumberMask;
    }
}
