/*
 * Extends BasePaymentData with what may be done to a scheduled payment. It holds four
 * whole-payment flags for block, cancel, unblock and settle, plus two per-installment lists of
 * Boolean for processing and settling. Each value sits in a field with a plain getter and setter,
 * and nothing here checks the lengths of the two lists.
 */
package org.alnovel.model.banking.transactions;

import java.util.ArrayList;
import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;

/**
 * Data for scheduled payment.
 */
public class ScheduledPaymentData extends BasePaymentData {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<Boolean, ScheduledPaymentData> CAN_PROCESS_INSTALLMENT = new ListProperty<>(ScheduledPaymentData.class, "canProcessInstallment", Boolean.class);
    /**
     * Built with the raw Property constructor and ArrayList.class, because a class literal cannot
     * carry the Boolean type argument. Unlike CAN_PROCESS_INSTALLMENT, it is not a ListProperty.
     */
    public static final Property<ArrayList<Boolean>, ScheduledPaymentData> CAN_SETTLE_INSTALLMENT = new Property(ScheduledPaymentData.class, "canSettleInstallment", ArrayList.class);
    public static final Property<Boolean, ScheduledPaymentData> CAN_BLOCK = new Property<>(ScheduledPaymentData.class, "canBlock", Boolean.class);
    public static final Property<Boolean, ScheduledPaymentData> CAN_CANCEL = new Property<>(ScheduledPaymentData.class, "canCancel", Boolean.class);
    public static final Property<Boolean, ScheduledPaymentData> CAN_UNBLOCK = new Property<>(ScheduledPaymentData.class, "canUnblock", Boolean.class);
    public static final Property<Boolean, ScheduledPaymentData> CAN_SETTLE = new Property<>(ScheduledPaymentData.class, "canSettle", Boolean.class);

    private List<Boolean> canProcessInstallment;
    /**
     * Declared as ArrayList rather than List, so setCanSettleInstallment accepts only ArrayList
     * instances.
     */
    private ArrayList<Boolean> canSettleInstallment;
    /**
     * These primitive flags read false until set.
     */
    private boolean canBlock;
    private boolean canCancel;
    private boolean canUnblock;
    private boolean canSettle;

    public List<Boolean> getCanProcessInstallment() {
        return canProcessInstallment;
    }

    public ArrayList<Boolean> getCanSettleInstallment() {
        return canSettleInstallment;
    }

    public boolean isCanBlock() {
        return canBlock;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public boolean isCanSettle() {
        return canSettle;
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

    /**
     * Stores the given list by reference, without copying it.
     */
    public void setCanProcessInstallment(final List<Boolean> canProcessInstallment) {
        this.canProcessInstallment = canProcessInstallment;
    }

    public void setCanSettle(final boolean canSettle) {
        this.canSettle = canSettle;
    }

    public void setCanSettleInstallment(final ArrayList<Boolean> canSettleInstallment) {
        this.canSettleInstallment = canSettleInstallment;
    }

    public void setCanUnblock(final boolean canUnblock) {
        this.canUnblock = canUnblock;
    }
}
