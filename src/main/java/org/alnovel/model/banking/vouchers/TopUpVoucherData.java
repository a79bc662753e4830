/*
 * Extends PerformVoucherTransactionData with a phone configuration, a PIN-on-activation setting,
 * voucher custom fields, confirmation password and PIN inputs, an e-mail availability, a
 * generation amount and an activation flag. Each is a plain field with one getter and one setter,
 * and each static Property constant repeats the field's name and type.
 */
package org.alnovel.model.banking.vouchers;

import java.util.List;

import org.alnovel.model.Availability;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationAmount;
import org.alnovel.model.banking.voucherconfigurations.VoucherPinOnActivation;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.phones.PhoneConfigurationData;

/**
 * Data for top up voucher.
 */
public class TopUpVoucherData extends PerformVoucherTransactionData {

    private static final long serialVersionUID = 1L;

    public static final Property<PhoneConfigurationData, TopUpVoucherData> PHONE_CONFIGURATION = new Property<>(TopUpVoucherData.class, "phoneConfiguration", PhoneConfigurationData.class);
    public static final Property<VoucherPinOnActivation, TopUpVoucherData> PIN_ON_ACTIVATION = new Property<>(TopUpVoucherData.class, "pinOnActivation", VoucherPinOnActivation.class);
    /**
     * VOUCHER_CUSTOM_FIELDS lists CustomFieldDetailedVO elements. This is a different type from
     * the CustomFieldValueDTO values that TopUpVoucherDTO carries.
     */
    public static final ListProperty<CustomFieldDetailedVO, TopUpVoucherData> VOUCHER_CUSTOM_FIELDS = new ListProperty<>(TopUpVoucherData.class, "voucherCustomFields", CustomFieldDetailedVO.class);
    public static final Property<CredentialInputDTO, TopUpVoucherData> CONFIRMATION_PASSWORD_INPUT = new Property<>(TopUpVoucherData.class, "confirmationPasswordInput", CredentialInputDTO.class);
    public static final Property<Availability, TopUpVoucherData> EMAIL_INPUT = new Property<>(TopUpVoucherData.class, "emailInput", Availability.class);
    public static final Property<VoucherGenerationAmount, TopUpVoucherData> GENERATION_AMOUNT = new Property<>(TopUpVoucherData.class, "generationAmount", VoucherGenerationAmount.class);
    /**
     * IS_ACTIVATION is typed Boolean but names a primitive boolean, so the value reads false until
     * setIsActivation(true) is called.
     */
    public static final Property<Boolean, TopUpVoucherData> IS_ACTIVATION = new Property<>(TopUpVoucherData.class, "isActivation", Boolean.class);
    public static final Property<CredentialInputDTO, TopUpVoucherData> PIN_INPUT = new Property<>(TopUpVoucherData.class, "pinInput", CredentialInputDTO.class);

    private PhoneConfigurationData phoneConfiguration;
    private VoucherPinOnActivation pinOnActivation;
    private List<CustomFieldDetailedVO> voucherCustomFields;
    /**
     * confirmationPasswordInput and pinInput share the CredentialInputDTO type but are separate
     * fields, so either may be null while the other is set.
     */
    private CredentialInputDTO confirmationPasswordInput;
    /**
     * emailInput holds an Availability value rather than an address string.
     */
    private Availability emailInput;
    private VoucherGenerationAmount generationAmount;
    private boolean isActivation;
    private CredentialInputDTO pinInput;

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    public Availability getEmailInput() {
        return emailInput;
    }

    public VoucherGenerationAmount getGenerationAmount() {
        return generationAmount;
    }

    public PhoneConfigurationData getPhoneConfiguration() {
        return phoneConfiguration;
    }

    public CredentialInputDTO getPinInput() {
        return pinInput;
    }

    public VoucherPinOnActivation getPinOnActivation() {
        return pinOnActivation;
    }

    /**
     * Returns the list as held, without a copy, so a caller's changes show in this object. The
     * value is null until set.
     */
    public List<CustomFieldDetailedVO> getVoucherCustomFields() {
        return voucherCustomFields;
    }

    /**
     * The getter is named isIsActivation because the field itself starts with "is". JavaBeans
     * introspection strips the "is" prefix once and decapitalizes the rest, which yields the
     * property name isActivation and matches IS_ACTIVATION's string. A getter named isActivation()
     * would yield the name activation instead.
     */
    public boolean isIsActivation() {
        return isActivation;
    }

    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    public void setEmailInput(final Availability emailInput) {
        this.emailInput = emailInput;
    }

    public void setGenerationAmount(final VoucherGenerationAmount generationAmount) {
        this.generationAmount = generationAmount;
    }

    public void setIsActivation(final boolean isActivation) {
        this.isActivation = isActivation;
    }

    public void setPhoneConfiguration(final PhoneConfigurationData phoneConfiguration) {
        this.phoneConfiguration = phoneConfiguration;
    }

    public void setPinInput(final CredentialInputDTO pinInput) {
        this.pinInput = pinInput;
    }

    public void setPinOnActivation(final VoucherPinOnActivation pinOnActivation) {
        this.pinOnActivation = pinOnActivation;
    }

    public void setVoucherCustomFields(final List<CustomFieldDetailedVO> voucherCustomFields) {
        this.voucherCustomFields = voucherCustomFields;
    }
}
