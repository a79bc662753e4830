/*
 * Holds a single installment as an amount and a due date, with no checks.
 */
package org.alnovel.model.banking.transactions;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object for installment.
 */
public class InstallmentDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, InstallmentDTO> AMOUNT = new Property<>(InstallmentDTO.class, "amount", BigDecimal.class);
    public static final Property<DateTime, InstallmentDTO> DUE_DATE = new Property<>(InstallmentDTO.class, "dueDate", DateTime.class);

    /**
     * A BigDecimal, which keeps exact decimal values. No check here stops a zero, negative or null
     * amount, or a null due date.
     */
    private BigDecimal amount;
    private DateTime dueDate;

    public BigDecimal getAmount() {
        return amount;
    }

    public DateTime getDueDate() {
        return dueDate;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setDueDate(final DateTime dueDate) {
        this.dueDate = dueDate;
    }
}
