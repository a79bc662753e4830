/*
 * Extends BasePaymentData with what may be done to a recurring payment and with its list of
 * occurrences. Five boolean flags record whether cancel, block, unblock, modify and process-failed
 * are allowed, and the occurrences list holds InstallmentVO entries. The fields are set and read
 * only through plain accessors, and nothing here computes a flag or checks it against another.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;

/**
 * Data for recurring payment.
 */
public class RecurringPaymentData extends BasePaymentData {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, RecurringPaymentData> CAN_CANCEL = new Property<>(RecurringPaymentData.class, "canCancel", Boolean.class);
    public static final Property<Boolean, RecurringPaymentData> CAN_PROCESS_FAILED = new Property<>(RecurringPaymentData.class, "canProcessFailed", Boolean.class);
    public static final Property<Boolean, RecurringPaymentData> CAN_BLOCK = new Property<>(RecurringPaymentData.class, "canBlock", Boolean.class);
    public static final Property<Boolean, RecurringPaymentData> CAN_MODIFY = new Property<>(RecurringPaymentData.class, "canModify", Boolean.class);
    public static final Property<Boolean, RecurringPaymentData> CAN_UNBLOCK = new Property<>(RecurringPaymentData.class, "canUnblock", Boolean.class);
    /**
     * OCCURRENCES uses ListProperty rather than Property, so it carries the element type
     * InstallmentVO instead of List.
     */
    public static final ListProperty<InstallmentVO, RecurringPaymentData> OCCURRENCES = new ListProperty<>(RecurringPaymentData.class, "occurrences", InstallmentVO.class);

    /**
     * The flags are primitive, so any flag left unset reads as false.
     */
    private boolean canCancel;
    private boolean canProcessFailed;
    private boolean canBlock;
    private boolean canModify;
    private boolean canUnblock;
    /**
     * The setter stores the given list reference as is, without copying it, and the getter returns
     * that same reference, so changes made by either side are shared.
     */
    private List<InstallmentVO> occurrences;

    public List<InstallmentVO> getOccurrences() {
        return occurrences;
    }

    public boolean isCanBlock() {
        return canBlock;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public boolean isCanModify() {
        return canModify;
    }

    public boolean isCanProcessFailed() {
        return canProcessFailed;
    }

    public boolean isCanUnblock() {
        return canUnblock;
    }

    public void setCanBlock(final boolean canBlock) {
        this.canBlock = canBlock;
    }

    public void setCanCancel(final boolean canCancel) {
        this.canCancel = canCancel;
    }

    public void setCanModify(final boolean canModify) {
        this.canModify = canModify;
    }

    public void setCanProcessFailed(final boolean canProcessFailed) {
        this.canProcessFailed = canProcessFailed;
    }

    public void setCanUnblock(final boolean canUnblock) {
        this.canUnblock = canUnblock;
    }

    public void setOccurrences(final List<InstallmentVO> occurrences) {
        this.occurrences = occurrences;
    }
}
