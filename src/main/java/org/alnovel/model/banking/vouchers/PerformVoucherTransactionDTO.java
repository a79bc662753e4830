/*
 * Extends the voucher transaction parameters with the amount to move and the custom field values
 * for the resulting payment. Each has a getter, a setter and a property descriptor. Both start
 * null and are stored without checks, so a zero, negative or null amount is not rejected here.
 */
package org.alnovel.model.banking.vouchers;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueDTO;

/**
 * Data transfer object for perform voucher transaction.
 */
public class PerformVoucherTransactionDTO extends VoucherTransactionDataParams {

    private static final long serialVersionUID = 1L;

    /**
     * Holds CustomFieldValueDTO entries, whereas PerformVoucherTransactionData holds
     * CustomFieldDetailedVO entries under a different property name.
     */
    public static final ListProperty<CustomFieldValueDTO, PerformVoucherTransactionDTO> PAYMENT_CUSTOM_VALUES = new ListProperty<>(PerformVoucherTransactionDTO.class, "paymentCustomValues", CustomFieldValueDTO.class);
    public static final Property<BigDecimal, PerformVoucherTransactionDTO> AMOUNT = new Property<>(PerformVoucherTransactionDTO.class, "amount", BigDecimal.class);

    private List<CustomFieldValueDTO> paymentCustomValues;
    private BigDecimal amount;

    public BigDecimal getAmount() {
        return amount;
    }

    public List<CustomFieldValueDTO> getPaymentCustomValues() {
        return paymentCustomValues;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setPaymentCustomValues(final List<CustomFieldValueDTO> paymentCustomValues) {
        this.paymentCustomValues = paymentCustomValues;
    }
}
