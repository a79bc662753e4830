/*
 * Carries the checkout choices for a shopping cart order on top of what OrderActionParams holds: a
 * confirmation password, a delivery address, a delivery method and a payment type. Each field has
 * a typed Property handle named after it. Each starts null and is set through its own setter, and
 * nothing here checks that any of them is filled in.
 */
package org.alnovel.model.marketplace.webshoporders;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodVO;
import org.alnovel.model.users.addresses.AddressDTO;

/**
 * Parameters for shopping cart checkout.
 */
public class ShoppingCartCheckoutParams extends OrderActionParams {

    private static final long serialVersionUID = 1L;

    /**
     * The strings match the field names below, so a renamed field leaves its handle on the old
     * name.
     */
    public static final Property<String, ShoppingCartCheckoutParams> CONFIRMATION_PASSWORD = new Property<>(ShoppingCartCheckoutParams.class, "confirmationPassword", String.class);
    public static final Property<AddressDTO, ShoppingCartCheckoutParams> DELIVERY_ADDRESS = new Property<>(ShoppingCartCheckoutParams.class, "deliveryAddress", AddressDTO.class);
    public static final Property<AdDeliveryMethodVO, ShoppingCartCheckoutParams> DELIVERY_METHOD = new Property<>(ShoppingCartCheckoutParams.class, "deliveryMethod", AdDeliveryMethodVO.class);
    public static final Property<TransferTypeVO, ShoppingCartCheckoutParams> PAYMENT_TYPE = new Property<>(ShoppingCartCheckoutParams.class, "paymentType", TransferTypeVO.class);

    private String confirmationPassword;
    private AddressDTO deliveryAddress;
    /**
     * An AdDeliveryMethodVO reference to a method, whereas SetDeliveryMethodParams carries a
     * method as a name, a price and times.
     */
    private AdDeliveryMethodVO deliveryMethod;
    /**
     * Same TransferTypeVO type as the paymentType argument of
     * ShoppingCartCheckoutConfirmationField.confirmation.
     */
    private TransferTypeVO paymentType;

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public AddressDTO getDeliveryAddress() {
        return deliveryAddress;
    }

    public AdDeliveryMethodVO getDeliveryMethod() {
        return deliveryMethod;
    }

    public TransferTypeVO getPaymentType() {
        return paymentType;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setDeliveryAddress(final AddressDTO deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setDeliveryMethod(final AdDeliveryMethodVO deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public void setPaymentType(final TransferTypeVO paymentType) {
        this.paymentType = paymentType;
    }
}
