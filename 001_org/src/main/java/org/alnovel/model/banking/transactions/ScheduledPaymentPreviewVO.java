package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.ListProperty;

/**
 * Value object for scheduled payment preview.
 */
public class ScheduledPaymentPreviewVO extends PaymentPreviewVO {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<InstallmentPreviewVO, ScheduledPaymentPreviewVO> INSTALLMENTS = new ListProperty<>(ScheduledPaymentPreviewVO.class, "installments", InstallmentPreviewVO.class);

    private List<InstallmentPreviewVO> installments;

    public List<InstallmentPreviewVO> getInstallments() {
        return installments;
    }

    public void setInstallments(final List<InstallmentPreviewVO> installments) {
        this.installments = installments;
    }
}
