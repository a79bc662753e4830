/*
 * Lists each operation that can be confirmed with a trusted device and ties it to the enum class
 * whose constants are that operation's fields. Callers build a confirmation with
 * CreateDeviceConfirmationParams, whose field method keys each value by the field's input field
 * name. The type then turns those names back into field constants through fields and
 * findFieldByInputFieldName. For display, getMessageKey builds the message key by camelizing the
 * constant name. inputFieldName uses the same camelize helper, so constant names and field names
 * follow one naming scheme.
 */
package org.alnovel.model.access.devices;

import java.util.stream.Stream;

import org.alnovel.model.access.LoginConfirmationField;
import org.alnovel.model.access.SecondaryLoginConfirmationField;
import org.alnovel.model.access.clients.AccessClientActionConfirmationField;
import org.alnovel.model.access.passwords.GenerateNewPasswordConfirmationField;
import org.alnovel.model.access.tokens.PersonalizeNfcTagConfirmationField;
import org.alnovel.model.access.totps.RemoveTotpSecretConfirmationField;
import org.alnovel.model.banking.accounts.ChangeAccountLimitsConfirmationField;
import org.alnovel.model.banking.transactions.ApproveTicketConfirmationField;
import org.alnovel.model.banking.transactions.ManageExternalPaymentConfirmationField;
import org.alnovel.model.banking.transactions.ManagePaymentRequestConfirmationField;
import org.alnovel.model.banking.transactions.ManageRecurringPaymentConfirmationField;
import org.alnovel.model.banking.transactions.ManageRecurringPaymentFailedOccurrenceConfirmationField;
import org.alnovel.model.banking.transactions.ManageScheduledPaymentConfirmationField;
import org.alnovel.model.banking.transactions.ManageScheduledPaymentInstallmentConfirmationField;
import org.alnovel.model.banking.transactions.ManageTransactionAuthorizationConfirmationField;
import org.alnovel.model.banking.transactions.PerformExternalPaymentConfirmationField;
import org.alnovel.model.banking.transactions.PerformPaymentConfirmationField;
import org.alnovel.model.banking.transfers.ChargebackConfirmationField;
import org.alnovel.model.banking.vouchers.BuyVouchersConfirmationField;
import org.alnovel.model.banking.vouchers.GenerateVouchersConfirmationField;
import org.alnovel.model.banking.vouchers.ManageVoucherConfirmationField;
import org.alnovel.model.banking.vouchers.SendVoucherConfirmationField;
import org.alnovel.model.banking.vouchers.TopUpVoucherConfirmationField;
import org.alnovel.model.marketplace.webshoporders.AcceptOrderConfirmationField;
import org.alnovel.model.marketplace.webshoporders.ShoppingCartCheckoutConfirmationField;
import org.alnovel.model.system.imports.ImportPaymentsConfirmationField;
import org.alnovel.model.system.imports.ImportUserPaymentsConfirmationField;
import org.alnovel.model.system.imports.ImportUserSendVouchersConfirmationField;
import org.alnovel.model.system.operations.RunCustomOperationConfirmationField;
import org.alnovel.model.system.wizards.RunCustomWizardConfirmationField;
import org.alnovel.model.users.addresses.ManageAddressConfirmationField;
import org.alnovel.model.users.contactinfos.ManageContactInfoConfirmationField;
import org.alnovel.model.users.phones.ManagePhoneConfirmationField;
import org.alnovel.model.users.records.ManageRecordConfirmationField;
import org.alnovel.model.users.users.EditProfileConfirmationField;
import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The operations confirmed with a trusted device. Each type has an enum of fields, whose values
 * are shown on the device.
 */
public enum DeviceConfirmationType implements HasMessageKey {

    /**
     * Each constant passes the class of an enum implementing DeviceConfirmationField. The
     * constants of that enum are the only fields accepted for this type.
     */
    ACCEPT_ORDER(AcceptOrderConfirmationField.class),
    ACCESS_CLIENT_ACTION(AccessClientActionConfirmationField.class),
    APPROVE_TICKET(ApproveTicketConfirmationField.class),
    BUY_VOUCHERS(BuyVouchersConfirmationField.class),
    CHANGE_ACCOUNT_LIMITS(ChangeAccountLimitsConfirmationField.class),
    CHARGEBACK(ChargebackConfirmationField.class),
    CONFIRM_LOGIN(LoginConfirmationField.class),
    EDIT_PROFILE(EditProfileConfirmationField.class),
    GENERATE_NEW_PASSWORD(GenerateNewPasswordConfirmationField.class),
    GENERATE_VOUCHERS(GenerateVouchersConfirmationField.class),
    IMPORT_PAYMENTS(ImportPaymentsConfirmationField.class),
    IMPORT_USER_PAYMENTS(ImportUserPaymentsConfirmationField.class),
    IMPORT_USER_SEND_VOUCHERS(ImportUserSendVouchersConfirmationField.class),
    MANAGE_ADDRESS(ManageAddressConfirmationField.class),
    MANAGE_AUTHORIZATION(ManageTransactionAuthorizationConfirmationField.class),
    MANAGE_CONTACT_INFO(ManageContactInfoConfirmationField.class),
    MANAGE_EXTERNAL_PAYMENT(ManageExternalPaymentConfirmationField.class),
    MANAGE_PAYMENT_REQUEST(ManagePaymentRequestConfirmationField.class),
    MANAGE_PHONE(ManagePhoneConfirmationField.class),
    MANAGE_RECORD(ManageRecordConfirmationField.class),
    MANAGE_RECURRING_PAYMENT(ManageRecurringPaymentConfirmationField.class),
    MANAGE_RECURRING_PAYMENT_FAILED_OCCURRENCE(ManageRecurringPaymentFailedOccurrenceConfirmationField.class),
    MANAGE_SCHEDULED_PAYMENT(ManageScheduledPaymentConfirmationField.class),
    MANAGE_SCHEDULED_PAYMENT_INSTALLMENT(ManageScheduledPaymentInstallmentConfirmationField.class),
    /**
     * ActivateTrustedDeviceConfirmationField.confirmation creates its parameters with this type
     * and fills its DEVICE and ACTION fields. That keeps the parameters and this mapping in step.
     */
    MANAGE_TRUSTED_DEVICE(ActivateTrustedDeviceConfirmationField.class),
    MANAGE_VOUCHER(ManageVoucherConfirmationField.class),
    PERFORM_EXTERNAL_PAYMENT(PerformExternalPaymentConfirmationField.class),
    PERFORM_PAYMENT(PerformPaymentConfirmationField.class),
    PERSONALIZE_NFC_TAG(PersonalizeNfcTagConfirmationField.class),
    REMOVE_TOTP_SECRET(RemoveTotpSecretConfirmationField.class),
    RUN_CUSTOM_OPERATION(RunCustomOperationConfirmationField.class),
    RUN_CUSTOM_WIZARD(RunCustomWizardConfirmationField.class),
    SECONDARY_LOGIN(SecondaryLoginConfirmationField.class),
    SEND_VOUCHER(SendVoucherConfirmationField.class),
    SHOPPING_CART_CHECKOUT(ShoppingCartCheckoutConfirmationField.class),
    TOP_UP_VOUCHER(TopUpVoucherConfirmationField.class);

    /**
     * Must be an enum class, because fields reads its constants through getEnumConstants. That
     * method returns null for a class that is not an enum.
     */
    private final Class<? extends DeviceConfirmationField> fieldsType;

    /**
     * Enum constructors run once per constant when the class loads, so the mapping cannot change
     * afterwards.
     */
    DeviceConfirmationType(final Class<? extends DeviceConfirmationField> fieldsType) {
        this.fieldsType = fieldsType;
    }

    /**
     * Returns the field of this type with the given input field name, or null if there is none
     */
    public DeviceConfirmationField findFieldByInputFieldName(final String inputFieldName) {
        // Scans the fields in declaration order and returns the first whose input field name
        // equals the argument. With no match it returns null. A null argument also gives null,
        // because equals with null is false. Example: for MANAGE_TRUSTED_DEVICE, passing
        // DEVICE.inputFieldName() returns DEVICE, the same key that confirmation used when storing
        // the device value.
        return Stream.of(fields()).filter(field -> field.inputFieldName().equals(inputFieldName)).findFirst().orElse(null);
    }

    /**
     * Returns the fields of this type
     */
    public DeviceConfirmationField[] fields() {
        // Returns the constants of the field enum in declaration order.
        return fieldsType.getEnumConstants();
    }

    @Override
    public MessageKey getMessageKey() {
        // The key lives in the access module, and its suffix is the camelized constant name.
        // Renaming a constant therefore changes the message key it looks up.
        return MessageKey.of(Module.ACCESS, "devices.confirmationType." + StringHelper.camelize(name()));
    }

}
