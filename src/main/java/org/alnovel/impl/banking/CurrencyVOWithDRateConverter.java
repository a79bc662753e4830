/*
 * Converts objects to CurrencyVOWithDRate. It runs the generic fill, then, for Currency sources
 * whose dRate parameters are set, copies their isActual flag into DRateEnabled. For other sources,
 * or when the parameters are null, the flag stays as the generic fill left it.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.Currency;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.banking.currencies.CurrencyVOWithDRate;
import org.springframework.stereotype.Component;

@Component
public class CurrencyVOWithDRateConverter extends ObjectConverter<CurrencyVOWithDRate> {

    public CurrencyVOWithDRateConverter() {
        super(CurrencyVOWithDRate.class);
    }

    @Override
    protected void fill(final Object source, final CurrencyVOWithDRate dest, final Object[] context, final InvocationContext.ConversionContext conversionContext) {
        super.fill(source, dest, context, conversionContext);
        if (source instanceof Currency) {
            final Currency currency = (Currency) source;
            if (currency.getdRateParameters() != null) {
                dest.setDRateEnabled(currency.getdRateParameters().isActual());
            }
        }
    }

}
