/*
 * Extends the internal payment preview with the PerformScheduledPaymentDTO being previewed and a
 * list of InstallmentPreviewVO entries. The two values are kept in separate fields, and nothing
 * here derives the installment list from the payment or checks one against the other.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;

/**
 * Value object for scheduled payment preview.
 */
public class ScheduledPaymentPreviewVO extends BaseInternalPaymentPreviewVO {

    private static final long serialVersionUID = 1L;

    public static final Property<PerformScheduledPaymentDTO, ScheduledPaymentPreviewVO> SCHEDULED_PAYMENT = new Property<>(ScheduledPaymentPreviewVO.class, "scheduledPayment", PerformScheduledPaymentDTO.class);
    /**
     * INSTALLMENTS uses ListProperty, so its type is the element type, InstallmentPreviewVO.
     */
    public static final ListProperty<InstallmentPreviewVO, ScheduledPaymentPreviewVO> INSTALLMENTS = new ListProperty<>(ScheduledPaymentPreviewVO.class, "installments", InstallmentPreviewVO.class);

    private PerformScheduledPaymentDTO scheduledPayment;
    private List<InstallmentPreviewVO> installments;

    public List<InstallmentPreviewVO> getInstallments() {
        return installments;
    }

    public PerformScheduledPaymentDTO getScheduledPayment() {
        return scheduledPayment;
    }

    /**
     * The list is stored by reference, not copied.
     */
    public void setInstallments(final List<InstallmentPreviewVO> installments) {
        this.installments = installments;
    }

    public void setScheduledPayment(final PerformScheduledPaymentDTO scheduledPayment) {
        this.scheduledPayment = scheduledPayment;
    }
}
