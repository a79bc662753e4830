/*
 * Extends PerformVoucherTransactionDTO with a confirmation password, an e-mail, a mobile phone, a
 * PIN with its confirmation, and a list of custom field values. Each is a plain field with a
 * getter and a setter, and a static Property constant repeats each field's name and type.
 */
package org.alnovel.model.banking.vouchers;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.ModelWithCustomValues;

/**
 * Data transfer object for top up voucher.
 */
public class TopUpVoucherDTO extends PerformVoucherTransactionDTO implements ModelWithCustomValues<CustomFieldValueDTO> {

    private static final long serialVersionUID = 1L;

    public static final Property<String, TopUpVoucherDTO> CONFIRMATION_PASSWORD = new Property<>(TopUpVoucherDTO.class, "confirmationPassword", String.class);
    public static final Property<String, TopUpVoucherDTO> EMAIL = new Property<>(TopUpVoucherDTO.class, "email", String.class);
    public static final Property<String, TopUpVoucherDTO> MOBILE_PHONE = new Property<>(TopUpVoucherDTO.class, "mobilePhone", String.class);
    public static final Property<String, TopUpVoucherDTO> PIN = new Property<>(TopUpVoucherDTO.class, "pin", String.class);
    public static final Property<String, TopUpVoucherDTO> PIN_CONFIRMATION = new Property<>(TopUpVoucherDTO.class, "pinConfirmation", String.class);
    /**
     * CUSTOM_VALUES is a ListProperty of CustomFieldValueDTO, the same element type given to
     * ModelWithCustomValues, so the list field and the interface's type argument agree.
     */
    public static final ListProperty<CustomFieldValueDTO, TopUpVoucherDTO> CUSTOM_VALUES = new ListProperty<>(TopUpVoucherDTO.class, "customValues", CustomFieldValueDTO.class);

    private String confirmationPassword;
    private String email;
    private String mobilePhone;
    /**
     * pin and pinConfirmation are held separately and are never compared in this class.
     */
    private String pin;
    private String pinConfirmation;
    private List<CustomFieldValueDTO> customValues;

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    /**
     * Returns the list reference as held, which is null until setCustomValues is called. Changes
     * made through the returned list show in this object.
     */
    public List<CustomFieldValueDTO> getCustomValues() {
        return customValues;
    }

    public String getEmail() {
        return email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPin() {
        return pin;
    }

    public String getPinConfirmation() {
        return pinConfirmation;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    /**
     * Stores the given list without copying it, so later changes to the caller's list are seen
     * here too.
     */
    public void setCustomValues(final List<CustomFieldValueDTO> customValues) {
        this.customValues = customValues;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setMobilePhone(final String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPin(final String pin) {
        this.pin = pin;
    }

    public void setPinConfirmation(final String pinConfirmation) {
        this.pinConfirmation = pinConfirmation;
    }
}
