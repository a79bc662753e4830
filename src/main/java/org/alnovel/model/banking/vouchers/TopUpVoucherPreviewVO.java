/*
 * Extends VoucherTransactionPreviewVO with a nested TopUpVoucherDTO, an owner UserVO, a formatted
 * mobile phone, a confirmation password input, a generation amount and a PIN-on-activation
 * setting. Each is a plain field with a getter and a setter, and a static Property constant
 * repeats each field's name and type. Nesting the DTO lets one object carry both the top-up values
 * and the fields around them.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationAmount;
import org.alnovel.model.banking.voucherconfigurations.VoucherPinOnActivation;
import org.alnovel.model.users.users.UserVO;

/**
 * Value object for top up voucher preview.
 */
public class TopUpVoucherPreviewVO extends VoucherTransactionPreviewVO {

    private static final long serialVersionUID = 1L;

    public static final Property<CredentialInputDTO, TopUpVoucherPreviewVO> CONFIRMATION_PASSWORD_INPUT = new Property<>(TopUpVoucherPreviewVO.class, "confirmationPasswordInput", CredentialInputDTO.class);
    /**
     * formattedMobilePhone is stored apart from the nested topUp's mobilePhone, and setting one
     * leaves the other unchanged.
     */
    public static final Property<String, TopUpVoucherPreviewVO> FORMATTED_MOBILE_PHONE = new Property<>(TopUpVoucherPreviewVO.class, "formattedMobilePhone", String.class);
    public static final Property<VoucherGenerationAmount, TopUpVoucherPreviewVO> GENERATION_AMOUNT = new Property<>(TopUpVoucherPreviewVO.class, "generationAmount", VoucherGenerationAmount.class);
    public static final Property<UserVO, TopUpVoucherPreviewVO> OWNER = new Property<>(TopUpVoucherPreviewVO.class, "owner", UserVO.class);
    public static final Property<VoucherPinOnActivation, TopUpVoucherPreviewVO> PIN_ON_ACTIVATION = new Property<>(TopUpVoucherPreviewVO.class, "pinOnActivation", VoucherPinOnActivation.class);
    /**
     * TOP_UP holds the whole TopUpVoucherDTO as one property, typed by the DTO class rather than
     * by its fields.
     */
    public static final Property<TopUpVoucherDTO, TopUpVoucherPreviewVO> TOP_UP = new Property<>(TopUpVoucherPreviewVO.class, "topUp", TopUpVoucherDTO.class);

    private CredentialInputDTO confirmationPasswordInput;
    private String formattedMobilePhone;
    private VoucherGenerationAmount generationAmount;
    private UserVO owner;
    private VoucherPinOnActivation pinOnActivation;
    private TopUpVoucherDTO topUp;

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    public String getFormattedMobilePhone() {
        return formattedMobilePhone;
    }

    public VoucherGenerationAmount getGenerationAmount() {
        return generationAmount;
    }

    public UserVO getOwner() {
        return owner;
    }

    public VoucherPinOnActivation getPinOnActivation() {
        return pinOnActivation;
    }

    /**
     * Returns the held DTO reference, which is null until setTopUp is called. Changes made through
     * it alter the DTO inside this preview.
     */
    public TopUpVoucherDTO getTopUp() {
        return topUp;
    }

    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    public void setFormattedMobilePhone(final String formattedMobilePhone) {
        this.formattedMobilePhone = formattedMobilePhone;
    }

    public void setGenerationAmount(final VoucherGenerationAmount generationAmount) {
        this.generationAmount = generationAmount;
    }

    /**
     * owner holds a full UserVO and stays null until this setter is called.
     */
    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }

    public void setPinOnActivation(final VoucherPinOnActivation pinOnActivation) {
        this.pinOnActivation = pinOnActivation;
    }

    public void setTopUp(final TopUpVoucherDTO topUp) {
        this.topUp = topUp;
    }
}
