/*
 * Converts a source to a Locale by passing its string form to LocaleHelper.toLocale, and returns
 * null for a null source. fill is overridden to do nothing, since a Locale is immutable and has no
 * properties to set.
 */
package org.alnovel.impl.utils.conversion;

import java.util.Locale;

import org.alnovel.impl.InvocationContext;
import org.alnovel.server.utils.LocaleHelper;
import org.springframework.stereotype.Component;

@Component
public class LocaleConverter extends ObjectConverter<Locale> {

    public LocaleConverter() {
        super(Locale.class);
    }

    @Override
    protected void fill(final Object source, final Locale locale, final Object[] restrictions, final InvocationContext.ConversionContext context) {
        // Do nothing
    }

    @Override
    protected Locale instantiate(final Class<Locale> type, final Object source, final InvocationContext.ConversionContext context) {
        if (source == null) {
            return null;
        }
        return LocaleHelper.toLocale(source.toString());
    }
}
