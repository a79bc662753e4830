/*
 * Builds the tab-separated text of log entries in two stages. Static helpers turn service and task
 * parameters into a message line. The shared instance, installed on handlers through initHandler,
 * then wraps each record with a timestamp, any record parameters and an optional stack trace.
 */
package org.alnovel.impl.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import org.alnovel.entities.system.LogConfiguration;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;

/**
 * Formatter for log entries
 */
public class LogFormatter extends Formatter {

    public static final char SEPARATOR = '\t';

    /**
     * Always emits nine fields and leaves a field empty instead of dropping it, so columns stay
     * aligned. The fields are status, channel, remote address, user (GUEST when there is no user
     * id), service, method, parameters JSON, result or else error JSON, and time taken. For
     * example, a successful guest call with parameters and results disabled yields SUCCESS,
     * channel, address, GUEST, service, method, two empty fields, then the time.
     */
    public static String format(final LogConfiguration config, final ServiceLogParams params) {
        StringBuilder sb = new StringBuilder();
        if (params.getError() != null) {
            sb.append("ERROR");
        } else {
            sb.append("SUCCESS");
        }
        sb.append(SEPARATOR);
        sb.append(params.getChannel()).append(SEPARATOR);
        sb.append(params.getRemoteAddress()).append(SEPARATOR);
        if (params.getUserId() == null) {
            sb.append("GUEST");
        } else {
            sb.append(params.getUser());
        }
        sb.append(SEPARATOR);
        sb.append(params.getService()).append(SEPARATOR);
        sb.append(params.getMethod()).append(SEPARATOR);
        if (config.isLogServicesParameters() && params.getParametersJson() != null) {
            sb.append(params.getParametersJson());
        }
        sb.append(SEPARATOR);
        if (config.isLogServicesResults()) {
            // Falls back to the error JSON when there is no result, then trims the text.
            sb.append(StringHelper.trim(ObjectHelper.<String> defaultValue(params.getResultJson(), params.getErrorJson())));
        }
        sb.append(SEPARATOR);
        sb.append(params.getTimeTaken());
        return sb.toString();
    }

    public static String format(final LogConfiguration config, final TaskLogParams params) {
        StringBuilder sb = new StringBuilder();
        // Three fields: the name, the affected records (empty when null) and the formatted
        // duration.
        sb
                .append(params.getName()).append(SEPARATOR)
                .append(ObjectHelper.defaultValue(params.getAffectedRecords(), "")).append(SEPARATOR)
                .append(DateHelper.formatDuration(params.getTimeTaken()));
        return sb.toString();
    }

    private static final LogFormatter INSTANCE = new LogFormatter();

    public static LogFormatter getInstance() {
        return INSTANCE;
    }

    // Constructor -----------------------------------------------------
    private LogFormatter() {
    }

    @Override
    public String format(final LogRecord record) {
        // The first column is the timestamp in the JVM's default zone, printed with its offset.
        ZonedDateTime dateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(record.getMillis()), ZoneId.systemDefault());
        StringBuilder sb = new StringBuilder();
        sb.append(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(dateTime));
        sb.append(SEPARATOR);

        final Object[] p = record.getParameters();
        // Record parameters, such as the type and network set by ConsoleLogProvider, each become a
        // column before the message.
        if (CollectionHelper.isNotEmpty(p)) {
            for (final Object o : p) {
                sb.append(o);
                sb.append(SEPARATOR);
            }
        }
        sb.append(record.getMessage());
        final Throwable t = record.getThrown();
        if (t != null) {
            // A stack trace starts on its own line, and every record ends with a newline.
            sb.append('\n');
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            sb.append(sw);
        }
        sb.append('\n');
        return sb.toString();
    }
}
