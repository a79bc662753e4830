/*
 * Adds to the recurring payment data a RecurringPaymentDTO holding the editable settings. It is
 * kept in one field with a getter and setter, and the permission flags and occurrences are
 * inherited.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;

/**
 * Data for recurring payment edit.
 */
public class RecurringPaymentEditData extends RecurringPaymentData {

    private static final long serialVersionUID = 1L;

    public static final Property<RecurringPaymentDTO, RecurringPaymentEditData> DETAILS = new Property<>(RecurringPaymentEditData.class, "details", RecurringPaymentDTO.class);

    private RecurringPaymentDTO details;

    public RecurringPaymentDTO getDetails() {
        return details;
    }

    public void setDetails(final RecurringPaymentDTO details) {
        this.details = details;
    }
}
