package org.alnovel.model.marketplace.webshoporders;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;

/**
 * Parameters for accept order.
 */
public class AcceptOrderParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<CredentialInputDTO, AcceptOrderParams> CONFIRMATION_PASSWORD = new Property<>(AcceptOrderParams.class, "confirmationPassword", CredentialInputDTO.class);
    public static final Property<TransferTypeVO, AcceptOrderParams> PAYMENT_TYPE = new Property<>(AcceptOrderParams.class, "paymentType", TransferTypeVO.class);

    private CredentialInputDTO confirmationPassword;
    private OrderVO order;
    private TransferTypeVO paymentType;
    private String remarks;

    public CredentialInputDTO getConfirmationPassword() {
        return confirmationPassword;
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
