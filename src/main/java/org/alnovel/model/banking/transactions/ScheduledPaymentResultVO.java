/*
 * Extends a transaction result with the state of a scheduled payment: its first installment, its
 * first open installment, the number of installments, how many are processed, and a
 * ScheduledPaymentStatus. All five values are set and read through plain accessors with no
 * computation, so processedInstallments is stored as given, not counted.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;

/**
 * Value object for scheduled payment result.
 */
public class ScheduledPaymentResultVO extends TransactionResultVO {

    private static final long serialVersionUID = 1L;

    public static final Property<InstallmentVO, ScheduledPaymentResultVO> FIRST_INSTALLMENT = new Property<>(ScheduledPaymentResultVO.class, "firstInstallment", InstallmentVO.class);
    public static final Property<InstallmentVO, ScheduledPaymentResultVO> FIRST_OPEN_INSTALLMENT = new Property<>(ScheduledPaymentResultVO.class, "firstOpenInstallment", InstallmentVO.class);
    /**
     * INSTALLMENT_COUNT and PROCESSED_INSTALLMENTS are typed Integer, while their fields are
     * primitive int.
     */
    public static final Property<Integer, ScheduledPaymentResultVO> INSTALLMENT_COUNT = new Property<>(ScheduledPaymentResultVO.class, "installmentCount", Integer.class);
    public static final Property<Integer, ScheduledPaymentResultVO> PROCESSED_INSTALLMENTS = new Property<>(ScheduledPaymentResultVO.class, "processedInstallments", Integer.class);
    public static final Property<ScheduledPaymentStatus, ScheduledPaymentResultVO> STATUS = new Property<>(ScheduledPaymentResultVO.class, "status", ScheduledPaymentStatus.class);

    private InstallmentVO firstInstallment;
    /**
     * Set independently of firstInstallment; nothing here relates the two.
     */
    private InstallmentVO firstOpenInstallment;
    /**
     * Primitive ints read 0 until set, so an unset count cannot be told apart from a count of
     * zero.
     */
    private int installmentCount;
    private int processedInstallments;
    /**
     * Holds one of BLOCKED, CANCELED, CLOSED or OPEN, or null before it is set.
     */
    private ScheduledPaymentStatus status;

    public InstallmentVO getFirstInstallment() {
        return firstInstallment;
    }

    public InstallmentVO getFirstOpenInstallment() {
        return firstOpenInstallment;
    }

    public int getInstallmentCount() {
        return installmentCount;
    }

    public int getProcessedInstallments() {
        return processedInstallments;
    }

    public ScheduledPaymentStatus getStatus() {
        return status;
    }

    public void setFirstInstallment(final InstallmentVO firstInstallment) {
        this.firstInstallment = firstInstallment;
    }

    public void setFirstOpenInstallment(final InstallmentVO firstOpenInstallment) {
        this.firstOpenInstallment = firstOpenInstallment;
    }

    public void setInstallmentCount(final int installmentCount) {
        this.installmentCount = installmentCount;
    }

    public void setProcessedInstallments(final int processedInstallments) {
        this.processedInstallments = processedInstallments;
    }

    public void setStatus(final ScheduledPaymentStatus status) {
        this.status = status;
    }
}
