/*
 * Adds to the inherited internal-payment data the inputs for splitting a payment into
 * installments: the date of the first installment, how many installments there are, and a flag for
 * whether the first one falls now. Its fields are only set and read, with no checks.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object for calculate installments.
 */
public class CalculateInstallmentsDTO extends PerformInternalTransactionDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<DateTime, CalculateInstallmentsDTO> FIRST_INSTALLMENT_DATE = new Property<>(CalculateInstallmentsDTO.class, "firstInstallmentDate", DateTime.class);
    public static final Property<Integer, CalculateInstallmentsDTO> INSTALLMENTS_COUNT = new Property<>(CalculateInstallmentsDTO.class, "installmentsCount", Integer.class);
    /**
     * The constant gives Boolean as the value class, but the field it names is a primitive boolean
     * read through an is-prefixed getter.
     */
    public static final Property<Boolean, CalculateInstallmentsDTO> FIRST_INSTALLMENT_IS_NOW = new Property<>(CalculateInstallmentsDTO.class, "firstInstallmentIsNow", Boolean.class);

    private DateTime firstInstallmentDate;
    /**
     * Boxed, so the count can be null when unset, unlike the flag below, which cannot be null.
     */
    private Integer installmentsCount;
    private boolean firstInstallmentIsNow;

    public DateTime getFirstInstallmentDate() {
        return firstInstallmentDate;
    }

    public Integer getInstallmentsCount() {
        return installmentsCount;
    }

    /**
     * Returns false until set, since a primitive boolean field starts false.
     */
    public boolean isFirstInstallmentIsNow() {
        return firstInstallmentIsNow;
    }

    public void setFirstInstallmentDate(final DateTime firstInstallmentDate) {
        this.firstInstallmentDate = firstInstallmentDate;
    }

    public void setFirstInstallmentIsNow(final boolean firstInstallmentIsNow) {
        this.firstInstallmentIsNow = firstInstallmentIsNow;
    }

    public void setInstallmentsCount(final Integer installmentsCount) {
        this.installmentsCount = installmentsCount;
    }
}
