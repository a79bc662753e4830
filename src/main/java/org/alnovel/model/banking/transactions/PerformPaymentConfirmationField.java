/*
 * Lists the four fields of a device confirmation for an internal payment and builds its
 * parameters. confirmation converts the DTO's owner to FROM and its subject to TO with the same
 * owner-to-text rule. It adds the payment type as text and the amount, and tags the result
 * PERFORM_PAYMENT. Unlike the external variant, both ends here are account owners.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.EntityVO;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationFieldType;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.ModelHelper;

/**
 * The fields of a device confirmation for performing a payment.
 */
public enum PerformPaymentConfirmationField implements DeviceConfirmationField {

    FROM(DeviceConfirmationFieldType.ACCOUNT_OWNER),
    TO(DeviceConfirmationFieldType.ACCOUNT_OWNER),
    TYPE(DeviceConfirmationFieldType.PAYMENT_TYPE),
    /**
     * Only AMOUNT has a dependency, on TYPE; an empty varargs call leaves each of the others with
     * a zero-length array.
     */
    AMOUNT(DeviceConfirmationFieldType.CURRENCY_AMOUNT, TYPE);

    /**
     * Returns the parameters for confirming performing a payment
     */
    public static CreateDeviceConfirmationParams confirmation(final PerformInternalTransactionDTO dto) {
        // A null owner or subject gives a null FROM or TO, and a null amount gives null. A set
        // amount is written with toPlainString, so 2.50 stays "2.50" and 1E+2 becomes "100".
        return new CreateDeviceConfirmationParams(DeviceConfirmationType.PERFORM_PAYMENT)
                .field(FROM, owner(dto.getOwner()))
                .field(TO, owner(dto.getSubject()))
                .field(TYPE, ModelHelper.stringFromVO(dto.getType()))
                .field(AMOUNT, dto.getAmount() == null ? null : dto.getAmount().toPlainString());
    }

    /**
     * Returns the text which identifies the given account owner, as parsed back by {@link ModelHelper#accountOwner(String)}
     */
    private static String owner(final InternalAccountOwner owner) {
        // The system owner maps to the constant ModelHelper.SYSTEM rather than to any entity id.
        if (owner instanceof SystemAccountOwner) {
            return ModelHelper.SYSTEM;
        }
        // Checked before the entity case, so a locator that names a user by principal alone, with
        // no id, is identified by that principal.
        if (owner instanceof UserLocatorVO && ((UserLocatorVO) owner).getId() == null) {
            return ((UserLocatorVO) owner).getPrincipal();
        }
        return owner instanceof EntityVO ? ModelHelper.stringFromVO((EntityVO) owner) : null;
    }

    private final DeviceConfirmationFieldType type;
    private final DeviceConfirmationField[] dependOn;

    PerformPaymentConfirmationField(final DeviceConfirmationFieldType type, final DeviceConfirmationField... dependOn) {
        this.type = type;
        this.dependOn = dependOn;
    }

    @Override
    public DeviceConfirmationField[] dependOn() {
        // Returns the stored array itself, so every caller shares one array per constant.
        return dependOn;
    }

    @Override
    public DeviceConfirmationFieldType type() {
        return type;
    }

}
