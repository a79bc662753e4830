/*
 * Wraps in a DateWrapper the result of converting the source to Date through the conversion
 * handler. Any source the Date conversion accepts therefore works here, and its failures propagate
 * unchanged.
 */
package org.alnovel.impl.utils.conversion;

import java.util.Date;

import org.alnovel.impl.InvocationContext;
import org.alnovel.model.utils.DateWrapper;
import org.springframework.stereotype.Component;

@Component
public class DateWrapperConverter extends AbstractBeanConverter<DateWrapper> {

    public DateWrapperConverter() {
        super(DateWrapper.class);
    }

    @Override
    public DateWrapper convert(final Class<DateWrapper> type, final Object source, final Object[] restrictions, final InvocationContext.ConversionContext context) {
        return DateWrapper.instance(conversionHandler.convert(Date.class, source));
    }
}
