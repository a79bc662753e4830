package org.alnovel.model.banking.rates;

import java.io.Serializable;
import java.math.BigDecimal;

import org.alnovel.utils.MessageKey;

/**
 * A time based rate (A-rate or D-rate) to be formatted, optionally with the key of the message
 * which describes it.
 */
public class FormattableTimeBasedRate implements Serializable {

    private static final long serialVersionUID = 1L;

    private final BigDecimal rate;
    private final MessageKey messageKey;

    public FormattableTimeBasedRate(final BigDecimal rate) {
        this(rate, null);
    }

    public FormattableTimeBasedRate(final BigDecimal rate, final MessageKey messageKey) {
        this.rate = rate;
        this.messageKey = messageKey;
    }

    /**
     * Returns the key of the message which describes the rate, if any
     */
    public MessageKey getMessageKey() {
        return messageKey;
    }

    public BigDecimal getRate() {
        return rate;
    }

    /**
     * Returns the rate as plain text, without exponent, or an empty string when there is no rate
     */
    @Override
    public String toString() {
        return rate == null ? "" : rate.toPlainString();
    }
}
