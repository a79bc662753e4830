package org.alnovel.model.system.imports;

import org.alnovel.model.Property;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeDTO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data transfer object for user payment imported file.
 */
public class UserPaymentImportedFileDTO extends PaymentImportedFileDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<PaymentTransferTypeDTO, UserPaymentImportedFileDTO> PAYMENT_TYPE = new Property<>(UserPaymentImportedFileDTO.class, "paymentType", PaymentTransferTypeDTO.class);

    private PaymentTransferTypeDTO paymentType;
    private UserVO user;

    public PaymentTransferTypeDTO getPaymentType() {
        return paymentType;
    }

    public UserVO getUser() {
        return user;
    }

    public void setPaymentType(final PaymentTransferTypeDTO paymentType) {
        this.paymentType = paymentType;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
