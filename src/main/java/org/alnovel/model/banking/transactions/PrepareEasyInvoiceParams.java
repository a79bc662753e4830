/*
 * Collects the request values for preparing an easy invoice: the currency, a locator for the
 * receiving user, the transfer type and the amount. Values are stored exactly as set, with no
 * checks, and each constant names one field with its value type.
 */
package org.alnovel.model.banking.transactions;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters for prepare easy invoice.
 */
public class PrepareEasyInvoiceParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<CurrencyVO, PrepareEasyInvoiceParams> CURRENCY = new Property<>(PrepareEasyInvoiceParams.class, "currency", CurrencyVO.class);
    public static final Property<UserLocatorVO, PrepareEasyInvoiceParams> TO = new Property<>(PrepareEasyInvoiceParams.class, "to", UserLocatorVO.class);
    public static final Property<TransferTypeVO, PrepareEasyInvoiceParams> TYPE = new Property<>(PrepareEasyInvoiceParams.class, "type", TransferTypeVO.class);
    /**
     * amount is a bare BigDecimal with the currency held in a separate field, so the two must be
     * read together to know the sum; either may be null when unset.
     */
    public static final Property<BigDecimal, PrepareEasyInvoiceParams> AMOUNT = new Property<>(PrepareEasyInvoiceParams.class, "amount", BigDecimal.class);

    private CurrencyVO currency;
    private UserLocatorVO to;
    private TransferTypeVO type;
    private BigDecimal amount;

    public BigDecimal getAmount() {
        return amount;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public UserLocatorVO getTo() {
        return to;
    }

    public TransferTypeVO getType() {
        return type;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setTo(final UserLocatorVO to) {
        this.to = to;
    }

    public void setType(final TransferTypeVO type) {
        this.type = type;
    }
}
