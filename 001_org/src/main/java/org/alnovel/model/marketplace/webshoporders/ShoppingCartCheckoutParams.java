package org.alnovel.model.marketplace.webshoporders;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodVO;
import org.alnovel.model.users.addresses.AddressDTO;

/**
 * Parameters for shopping cart checkout.
 */
public class ShoppingCartCheckoutParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<CredentialInputDTO, ShoppingCartCheckoutParams> CONFIRMATION_PASSWORD = new Property<>(ShoppingCartCheckoutParams.class, "confirmationPassword", CredentialInputDTO.class);
    public static final Property<AddressDTO, ShoppingCartCheckoutParams> DELIVERY_ADDRESS = new Property<>(ShoppingCartCheckoutParams.class, "deliveryAddress", AddressDTO.class);
    public static final Property<AdDeliveryMethodVO, ShoppingCartCheckoutParams> DELIVERY_METHOD = new Property<>(ShoppingCartCheckoutParams.class, "deliveryMethod", AdDeliveryMethodVO.class);
    public static final Property<TransferTypeVO, ShoppingCartCheckoutParams> PAYMENT_TYPE = new Property<>(ShoppingCartCheckoutParams.class, "paymentType", TransferTypeVO.class);

    private CredentialInputDTO confirmationPassword;
    private AddressDTO deliveryAddress;
    private AdDeliveryMethodVO deliveryMethod;
    private OrderVO order;
    private TransferTypeVO paymentType;
    private String remarks;

    public CredentialInputDTO getConfirmationPassword() {
        return confirmationPassword;
    }

    public AddressDTO getDeliveryAddress() {
        return deliveryAddress;
    }

    public AdDeliveryMethodVO getDeliveryMethod() {
        return deliveryMethod;
    }

    public OrderVO getOrder() {
        return order;
    }

    public TransferTypeVO getPaymentType() {
        return paymentType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setConfirmationPassword(final CredentialInputDTO confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setDeliveryAddress(final AddressDTO deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setDeliveryMethod(final AdDeliveryMethodVO deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public void setOrder(final OrderVO order) {
        this.order = order;
    }

    public void setPaymentType(final TransferTypeVO paymentType) {
        this.paymentType = paymentType;
    }

    public void setRemarks(final String remarks) {
        this.remarks = remarks;
    }
}
