/*
 * Turns a value into an IDate and renders it with the FormatterImpl's date formatting, using one
 * shared stateless instance. The runtime type of the value decides how it is converted.
 */
package org.alnovel.impl.utils.formatting;

import java.util.Date;

import org.alnovel.model.utils.DateWrapper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.IDate;
import org.alnovel.utils.coercion.CoercionHelper;

public class DateValueFormatter implements ValueFormatter {

    private static final DateValueFormatter INSTANCE = new DateValueFormatter();

    public static DateValueFormatter instance() {
        return INSTANCE;
    }

    private DateValueFormatter() {
    }

    @Override
    public String format(Object options, Object value, FormatterImpl impl) {
        IDate iDate;
        if (value instanceof IDate) {
            iDate = (IDate) value;
        } else if (value instanceof String) {
            // Strings are parsed by the DateTime constructor, not by coercion.
            iDate = new DateTime((String) value);
        } else if (value instanceof Date) {
            iDate = DateWrapper.instance((Date) value);
        } else {
            // Everything else, null included since it matches no instanceof check, is coerced to a
            // java.util.Date first and then wrapped like a Date argument.
            Date date = CoercionHelper.coerce(Date.class, value);
            iDate = DateWrapper.instance(date);
        }
        return impl.formatAsDate(iDate);
    }

}
