package org.alnovel.model.banking.vouchers;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The status of a voucher.
 */
public enum VoucherStatus implements HasMessageKey {

    ACTIVATION_EXPIRED,

    BLOCKED,

    CANCELED,

    EXPIRED,

    INACTIVE,

    OPEN,

    PENDING,

    REDEEMED;

    private static final Set<VoucherStatus> ACTIVATABLE = Collections.unmodifiableSet(EnumSet.of(BLOCKED, INACTIVE));
    private static final Set<VoucherStatus> ACTUALLY_OPEN = Collections.unmodifiableSet(EnumSet.of(BLOCKED, INACTIVE, OPEN));
    private static final Set<VoucherStatus> EXPIRABLE = Collections.unmodifiableSet(EnumSet.of(BLOCKED, INACTIVE, OPEN, PENDING));
    private static final Set<VoucherStatus> FINAL = Collections.unmodifiableSet(EnumSet.of(ACTIVATION_EXPIRED, CANCELED, EXPIRED, REDEEMED));

    /**
     * Returns the statuses of vouchers which still wait to be activated
     */
    public static Set<VoucherStatus> getActivatableStatuses() {
        return ACTIVATABLE;
    }

    /**
     * Returns the statuses of vouchers which exist and can still be used
     */
    public static Set<VoucherStatus> getActuallyOpenStatuses() {
        return ACTUALLY_OPEN;
    }

    /**
     * Returns the statuses of vouchers which expire when their expiration date passes
     */
    public static Set<VoucherStatus> getExpirableStatuses() {
        return EXPIRABLE;
    }

    /**
     * Returns the key of the message which displays the status
     */
    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.BANKING, "vouchers.status." + StringHelper.camelize(name()));
    }

    public boolean isActuallyOpen() {
        return ACTUALLY_OPEN.contains(this);
    }

    public boolean isExpirable() {
        return EXPIRABLE.contains(this);
    }

    /**
     * Whether the voucher cannot be used anymore
     */
    public boolean isFinal() {
        return FINAL.contains(this);
    }

    /**
     * Whether a QR code with the token may be shown for a voucher in this status
     */
    public boolean isShowQrCode() {
        return ACTUALLY_OPEN.contains(this);
    }

}
