/*
 * Extends transaction data with five permission flags, one for each PaymentRequestAction value:
 * accept, cancel, change expiration date, deny and reschedule. Each flag is a primitive boolean
 * with a getter, a setter and a static Property descriptor whose name string matches the field.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;

/**
 * Data for payment request.
 */
public class PaymentRequestData extends TransactionData {

    private static final long serialVersionUID = 1L;

    /**
     * The descriptors line up with the enum: CAN_CHANGE_EXPIRATION_DATE pairs with
     * CHANGE_EXPIRATION_DATE and CAN_RESCHEDULE with RESCHEDULE. An action added to the enum has
     * no flag here until a field and descriptor are added as well.
     */
    public static final Property<Boolean, PaymentRequestData> CAN_ACCEPT = new Property<>(PaymentRequestData.class, "canAccept", Boolean.class);
    public static final Property<Boolean, PaymentRequestData> CAN_CANCEL = new Property<>(PaymentRequestData.class, "canCancel", Boolean.class);
    public static final Property<Boolean, PaymentRequestData> CAN_CHANGE_EXPIRATION_DATE = new Property<>(PaymentRequestData.class, "canChangeExpirationDate", Boolean.class);
    public static final Property<Boolean, PaymentRequestData> CAN_DENY = new Property<>(PaymentRequestData.class, "canDeny", Boolean.class);
    public static final Property<Boolean, PaymentRequestData> CAN_RESCHEDULE = new Property<>(PaymentRequestData.class, "canReschedule", Boolean.class);

    /**
     * Primitive booleans default to false, so every action reads as not allowed until its setter
     * is called with true.
     */
    private boolean canAccept;
    private boolean canCancel;
    private boolean canChangeExpirationDate;
    private boolean canDeny;
    private boolean canReschedule;

    public boolean isCanAccept() {
        return canAccept;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public boolean isCanChangeExpirationDate() {
        return canChangeExpirationDate;
    }

    public boolean isCanDeny() {
        return canDeny;
    }

    public boolean isCanReschedule() {
        return canReschedule;
    }

    public void setCanAccept(final boolean canAccept) {
        this.canAccept = canAccept;
    }

    public void setCanCancel(final boolean canCancel) {
        this.canCancel = canCancel;
    }

    public void setCanChangeExpirationDate(final boolean canChangeExpirationDate) {
        this.canChangeExpirationDate = canChangeExpirationDate;
    }

    public void setCanDeny(final boolean canDeny) {
        this.canDeny = canDeny;
    }

    public void setCanReschedule(final boolean canReschedule) {
        this.canReschedule = canReschedule;
    }
}
