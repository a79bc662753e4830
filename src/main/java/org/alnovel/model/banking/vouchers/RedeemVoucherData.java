/*
 * Extends the perform transaction data with what redeeming needs: the voucher balance, the buyer,
 * whether a PIN can be sent, and the PIN credential input. The inherited amount and this balance
 * are independent BigDecimal fields, and nothing here checks one against the other.
 */
package org.alnovel.model.banking.vouchers;

import java.math.BigDecimal;

import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for redeem voucher.
 */
public class RedeemVoucherData extends PerformVoucherTransactionData {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, RedeemVoucherData> BALANCE = new Property<>(RedeemVoucherData.class, "balance", BigDecimal.class);
    public static final Property<UserVO, RedeemVoucherData> BUYER = new Property<>(RedeemVoucherData.class, "buyer", UserVO.class);
    /**
     * canSendPin is a primitive boolean, so it reads false until a setter runs, even though the
     * descriptor uses Boolean.class.
     */
    public static final Property<Boolean, RedeemVoucherData> CAN_SEND_PIN = new Property<>(RedeemVoucherData.class, "canSendPin", Boolean.class);
    /**
     * Has the same property name and type as PIN_INPUT on RedeemVoucherPreviewVO, but each class
     * stores its own value.
     */
    public static final Property<CredentialInputDTO, RedeemVoucherData> PIN_INPUT = new Property<>(RedeemVoucherData.class, "pinInput", CredentialInputDTO.class);

    private BigDecimal balance;
    private UserVO buyer;
    private boolean canSendPin;
    private CredentialInputDTO pinInput;

    public BigDecimal getBalance() {
        return balance;
    }

    public UserVO getBuyer() {
        return buyer;
    }

    public CredentialInputDTO getPinInput() {
        return pinInput;
    }

    public boolean isCanSendPin() {
        return canSendPin;
    }

    public void setBalance(final BigDecimal balance) {
        this.balance = balance;
    }

    public void setBuyer(final UserVO buyer) {
        this.buyer = buyer;
    }

    public void setCanSendPin(final boolean canSendPin) {
        this.canSendPin = canSendPin;
    }

    public void setPinInput(final CredentialInputDTO pinInput) {
        this.pinInput = pinInput;
    }
}
