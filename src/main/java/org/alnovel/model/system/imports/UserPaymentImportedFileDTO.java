/*
 * Settings of a file that imports user payments: the PaymentImportedFileDTO settings, including
 * sendNotifications, plus a payment type and a user. PAYMENT_TYPE describes paymentType by owner
 * class, name and TransferTypeVO type; user has no descriptor here.
 */
package org.alnovel.model.system.imports;

import org.alnovel.model.Property;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data transfer object for user payment imported file.
 */
public class UserPaymentImportedFileDTO extends PaymentImportedFileDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<TransferTypeVO, UserPaymentImportedFileDTO> PAYMENT_TYPE = new Property<>(UserPaymentImportedFileDTO.class, "paymentType", TransferTypeVO.class);

    private TransferTypeVO paymentType;
    private UserVO user;

    public TransferTypeVO getPaymentType() {
        return paymentType;
    }

    public UserVO getUser() {
        return user;
    }

    public void setPaymentType(final TransferTypeVO paymentType) {
        this.paymentType = paymentType;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
