package org.alnovel.model.banking.transactions;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Value object for installment result.
 */
public class InstallmentResultVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<TransactionResultVO, InstallmentResultVO> TRANSACTION = new Property<>(InstallmentResultVO.class, "transaction", TransactionResultVO.class);
    public static final Property<BigDecimal, InstallmentResultVO> AMOUNT = new Property<>(InstallmentResultVO.class, "amount", BigDecimal.class);

    private TransactionResultVO transaction;
    private BigDecimal amount;

    public BigDecimal getAmount() {
        return amount;
    }

    public TransactionResultVO getTransaction() {
        return transaction;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setTransaction(final TransactionResultVO transaction) {
        this.transaction = transaction;
    }
}
