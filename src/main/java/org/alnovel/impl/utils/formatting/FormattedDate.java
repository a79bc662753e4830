/*
 * Pairs a date with the notification date format it is to be shown in; both are fixed at
 * construction and the pair is serializable.
 */
package org.alnovel.impl.utils.formatting;

import java.io.Serializable;
import java.util.Date;

import org.alnovel.impl.utils.notifications.NotificationDateFormat;

/**
 * A date together with the format in which it is shown
 */
public class FormattedDate implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Date date;
    private final NotificationDateFormat format;

    public FormattedDate(final Date date, final NotificationDateFormat format) {
        this.date = date;
        this.format = format;
    }

    public Date getDate() {
        return date;
    }

    public NotificationDateFormat getFormat() {
        return format;
    }

    @Override
    public String toString() {
        // Renders the format before the date, separated by a colon and a space; a null format or
        // date prints as "null".
        return format + ": " + date;
    }
}
