/*
 * Coerces any value to a Boolean through CoercionHelper and passes it to the FormatterImpl's
 * format overload, using one shared stateless instance; the options argument is ignored.
 */
package org.alnovel.impl.utils.formatting;

import org.alnovel.utils.coercion.CoercionHelper;

public class BooleanValueFormatter implements ValueFormatter {

    private static final BooleanValueFormatter INSTANCE = new BooleanValueFormatter();

    public static BooleanValueFormatter instance() {
        return INSTANCE;
    }

    private BooleanValueFormatter() {
    }

    @Override
    public String format(Object options, Object value, FormatterImpl impl) {
        return impl.format(CoercionHelper.coerce(Boolean.class, value));
    }

}
