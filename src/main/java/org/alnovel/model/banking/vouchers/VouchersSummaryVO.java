/*
 * Pairs a CurrencyVO with a summary Map, exposed through descriptors, getters and setters.
 */
package org.alnovel.model.banking.vouchers;

import java.util.Map;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Value object for vouchers summary.
 */
public class VouchersSummaryVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<CurrencyVO, VouchersSummaryVO> CURRENCY = new Property<>(VouchersSummaryVO.class, "currency", CurrencyVO.class);
    public static final Property<Map, VouchersSummaryVO> SUMMARY = new Property<>(VouchersSummaryVO.class, "summary", Map.class);

    private CurrencyVO currency;
    /**
     * A raw Map with no key or value types, so reads return Object and callers must cast; the
     * descriptor likewise records only Map.
     */
    private Map summary;

    public CurrencyVO getCurrency() {
        return currency;
    }

    public Map getSummary() {
        return summary;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setSummary(final Map summary) {
        this.summary = summary;
    }
}
