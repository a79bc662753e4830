/*
 * Turns date-like sources into a DateTime. Offset and zoned date-times, calendars, dates,
 * DateWrapper values and epoch-millisecond numbers are each reduced to an Instant and placed in
 * the session time zone. Strings are parsed directly instead. A failed parse raises a
 * CoercionException.
 */
package org.alnovel.impl.utils.conversion;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Date;

import org.alnovel.impl.InvocationContext;
import org.alnovel.model.utils.DateWrapper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionException;
import org.springframework.stereotype.Component;

@Component
public class DateTimeConverter extends AbstractBeanConverter<DateTime> {

    public DateTimeConverter() {
        super(DateTime.class);
    }

    @Override
    public DateTime convert(final Class<DateTime> type, final Object source, final Object[] restrictions, final InvocationContext.ConversionContext context) {
        // Every instant-based source is expressed in the session configuration's time zone.
        final ZoneId zoneId = getSessionData().getConfiguration().getTimeZone().toZoneId();
        Instant instant = null;
        if (source instanceof OffsetDateTime) {
            instant = ((OffsetDateTime) source).toInstant();
        } else if (source instanceof ZonedDateTime) {
            instant = ((ZonedDateTime) source).toInstant();
        } else if (source instanceof Calendar) {
            instant = ((Calendar) source).toInstant();
        } else if (source instanceof Date) {
            instant = ((Date) source).toInstant();
        } else if (source instanceof DateWrapper) {
            instant = ((DateWrapper) source).getDate().toInstant();
        } else if (!(source instanceof Number)) {
            try {
                // Try to parse the source as a string
                final String str = StringHelper.trimToNull(source);
                // A parsed string returns here, so the session time zone step below is not applied
                // to it.
                return DateTime.parse(str);
            } catch (final Exception e) {
                // Unparseable, reported below
            }
        } else {
            // Numbers are epoch milliseconds.
            instant = Instant.ofEpochMilli(((Number) source).longValue());
        }
        // Only reached when parsing threw.
        if (instant == null) {
            // The message is the trimmed source, which is null for a blank string.
            throw new CoercionException(StringHelper.trimToNull(source));
        }

        // For example, epoch millisecond 0 in a zone two hours ahead of UTC gives 1970-01-01T02:00
        // in that zone.
        final ZonedDateTime zonedDateTime = ZonedDateTime.ofInstant(instant, zoneId);
        return new DateTime(zonedDateTime);
    }
}
