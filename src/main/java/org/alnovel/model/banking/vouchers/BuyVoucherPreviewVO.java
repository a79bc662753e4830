/*
 * Holds a preview of a voucher purchase: the submitted purchase parameters, a payment preview, a
 * total amount, the detailed voucher type, a credential input description for confirming, and two
 * user references, owner and user. Every field is set from outside and the class computes nothing,
 * so the total here is whatever the caller stores.
 */
package org.alnovel.model.banking.vouchers;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.banking.transactions.PaymentPreviewVO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeDetailedVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Value object for buy voucher preview.
 */
public class BuyVoucherPreviewVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<CredentialInputDTO, BuyVoucherPreviewVO> CONFIRMATION_PASSWORD_INPUT = new Property<>(BuyVoucherPreviewVO.class, "confirmationPasswordInput", CredentialInputDTO.class);
    public static final Property<UserVO, BuyVoucherPreviewVO> OWNER = new Property<>(BuyVoucherPreviewVO.class, "owner", UserVO.class);
    /**
     * Typed as the base buy DTO, so it can hold a BuyVouchersDTO or any other subclass; code
     * reading the gift flag would have to check the runtime type and cast.
     */
    public static final Property<BaseBuyVouchersDTO, BuyVoucherPreviewVO> PARAMS = new Property<>(BuyVoucherPreviewVO.class, "params", BaseBuyVouchersDTO.class);
    public static final Property<PaymentPreviewVO, BuyVoucherPreviewVO> PAYMENT_PREVIEW = new Property<>(BuyVoucherPreviewVO.class, "paymentPreview", PaymentPreviewVO.class);
    public static final Property<BigDecimal, BuyVoucherPreviewVO> TOTAL_AMOUNT = new Property<>(BuyVoucherPreviewVO.class, "totalAmount", BigDecimal.class);
    public static final Property<VoucherTypeDetailedVO, BuyVoucherPreviewVO> TYPE = new Property<>(BuyVoucherPreviewVO.class, "type", VoucherTypeDetailedVO.class);
    public static final Property<UserVO, BuyVoucherPreviewVO> USER = new Property<>(BuyVoucherPreviewVO.class, "user", UserVO.class);

    private CredentialInputDTO confirmationPasswordInput;
    /**
     * Owner and user share the UserVO type but are separate fields, so they may refer to different
     * users or both be null.
     */
    private UserVO owner;
    private BaseBuyVouchersDTO params;
    private PaymentPreviewVO paymentPreview;
    /**
     * Stored as given; no method here computes it from the amount and count in params, so a params
     * amount of 10 with count 3 does not by itself make this 30.
     */
    private BigDecimal totalAmount;
    private VoucherTypeDetailedVO type;
    private UserVO user;

    /**
     * All getters return stored references and all setters replace them without checks.
     */
    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    public UserVO getOwner() {
        return owner;
    }

    public BaseBuyVouchersDTO getParams() {
        return params;
    }

    public PaymentPreviewVO getPaymentPreview() {
        return paymentPreview;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public VoucherTypeDetailedVO getType() {
        return type;
    }

    public UserVO getUser() {
        return user;
    }

    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }

    public void setParams(final BaseBuyVouchersDTO params) {
        this.params = params;
    }

    public void setPaymentPreview(final PaymentPreviewVO paymentPreview) {
        this.paymentPreview = paymentPreview;
    }

    public void setTotalAmount(final BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setType(final VoucherTypeDetailedVO type) {
        this.type = type;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
