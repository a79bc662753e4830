/*
 * Adds installment scheduling to the base payment DTO: a first installment date or a flag to start
 * now, a count, and an explicit list of InstallmentDTO entries. All values are stored
 * independently through setters. Nothing checks that installmentsCount matches the size of
 * installments, or that a date is present when firstInstallmentIsNow is false.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object for perform scheduled payment.
 */
public class PerformScheduledPaymentDTO extends PerformBasePaymentDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<DateTime, PerformScheduledPaymentDTO> FIRST_INSTALLMENT_DATE = new Property<>(PerformScheduledPaymentDTO.class, "firstInstallmentDate", DateTime.class);
    public static final ListProperty<InstallmentDTO, PerformScheduledPaymentDTO> INSTALLMENTS = new ListProperty<>(PerformScheduledPaymentDTO.class, "installments", InstallmentDTO.class);
    public static final Property<Integer, PerformScheduledPaymentDTO> INSTALLMENTS_COUNT = new Property<>(PerformScheduledPaymentDTO.class, "installmentsCount", Integer.class);
    public static final Property<Boolean, PerformScheduledPaymentDTO> FIRST_INSTALLMENT_IS_NOW = new Property<>(PerformScheduledPaymentDTO.class, "firstInstallmentIsNow", Boolean.class);

    private DateTime firstInstallmentDate;
    /**
     * The installments list is kept by reference as given and returned without copying, so edits
     * to the returned list change this object; it reads as null until set.
     */
    private List<InstallmentDTO> installments;
    /**
     * installmentsCount is a boxed Integer and can be null, while firstInstallmentIsNow is a
     * primitive that defaults to false.
     */
    private Integer installmentsCount;
    private boolean firstInstallmentIsNow;

    public DateTime getFirstInstallmentDate() {
        return firstInstallmentDate;
    }

    public List<InstallmentDTO> getInstallments() {
        return installments;
    }

    public Integer getInstallmentsCount() {
        return installmentsCount;
    }

    public boolean isFirstInstallmentIsNow() {
        return firstInstallmentIsNow;
    }

    public void setFirstInstallmentDate(final DateTime firstInstallmentDate) {
        this.firstInstallmentDate = firstInstallmentDate;
    }

    public void setFirstInstallmentIsNow(final boolean firstInstallmentIsNow) {
        this.firstInstallmentIsNow = firstInstallmentIsNow;
    }

    public void setInstallments(final List<InstallmentDTO> installments) {
        this.installments = installments;
    }

    public void setInstallmentsCount(final Integer installmentsCount) {
        this.installmentsCount = installmentsCount;
    }
}
