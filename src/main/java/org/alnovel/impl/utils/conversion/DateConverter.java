/*
 * Converts DateTime, DateWrapper, Date, OffsetDateTime, epoch-millisecond numbers and strings into
 * java.util.Date. DateTime values, whether given directly or parsed from a trimmed string, are
 * turned into an instant by toDate. toDate uses the value's own time zone or, when it has none,
 * the session configuration's zone. A parse failure is raised as CoercionException carrying the
 * raw text.
 */
package org.alnovel.impl.utils.conversion;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;

import org.alnovel.impl.InvocationContext;
import org.alnovel.model.utils.DateWrapper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionException;
import org.springframework.stereotype.Component;

@Component
public class DateConverter extends AbstractBeanConverter<Date> {

    public DateConverter() {
        super(Date.class);
    }

    @Override
    public Date convert(final Class<Date> type, final Object source, final Object[] restrictions, final InvocationContext.ConversionContext context) {
        if (source instanceof DateTime) {
            return toDate((DateTime) source);
        } else if (source instanceof DateWrapper) {
            return ((DateWrapper) source).getDate();
        } else if (source instanceof Date) {
            // A new Date is returned, so changing the result leaves the source unchanged.
            return new Date(((Date) source).getTime());
        } else if (source instanceof OffsetDateTime) {
            return Date.from(((OffsetDateTime) source).toInstant());
        } else if (source instanceof Number) {
            // The number is read as milliseconds since the epoch; for example, 0 gives
            // 1970-01-01T00:00Z.
            return new Date(((Number) source).longValue());
        } else {
            // A null or blank source trims to null, and a null parse result is returned as null.
            final String raw = org.alnovel.utils.StringHelper.trimToNull(source);
            try {
                final DateTime dateTime = DateTime.parse(raw);
                return dateTime == null ? null : toDate(dateTime);
            } catch (final IllegalArgumentException e) {
                throw new CoercionException(raw, e);
            }
        }
    }

    private Date toDate(final DateTime dateTime) {
        final ZoneId timeZone;
        if (dateTime.getTimeZone() == null) {
            timeZone = getSessionData().getConfiguration().getTimeZone().toZoneId();
        } else {
            timeZone = ZoneId.of(dateTime.getTimeZone());
        }
        // The +1 maps DateTime's month to LocalDateTime's range of 1 to 12, and milliseconds are
        // scaled to nanoseconds. For example, 250 ms becomes 250000000 ns.
        final LocalDateTime localDateTime =
                LocalDateTime.of(
                        dateTime.getYear(),
                        dateTime.getMonth() + 1,
                        dateTime.getDate(),
                        dateTime.getHours(),
                        dateTime.getMinutes(),
                        dateTime.getSeconds(),
                        dateTime.getMilliseconds() * 1000000);
        // atZone settles DST gaps and overlaps by java.time rules: a time in a gap is shifted
        // forward, and an overlap takes the earlier offset.
        final ZonedDateTime zonedDateTime = localDateTime.atZone(timeZone);
        final Instant instant = zonedDateTime.toInstant();
        return new Date(instant.toEpochMilli());
    }
}
