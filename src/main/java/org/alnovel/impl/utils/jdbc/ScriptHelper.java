/*
 * Runs SQL upgrade scripts through a JdbcTemplate. split cuts a script into statements, honouring
 * DELIMITER lines and dropping blank and "--" lines. run then handles each statement by its
 * prefix: a Migration class to instantiate and run, an inline or file Groovy background task to
 * queue in background_task_executions, a select whose rows are counted, or anything else as an
 * update. run keeps going past failures, remembering only the first exception and throwing it
 * wrapped in a DatabaseUpgradeException once every statement was tried, and the runSilently
 * overloads turn that into a boolean.
 */
package org.alnovel.impl.utils.jdbc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableObject;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.db.DatabaseUpgradeException;
import org.alnovel.db.Migration;
import org.alnovel.db.VersionScript;
import org.alnovel.impl.system.FileScriptBackgroundTask;
import org.alnovel.impl.system.InlineScriptBackgroundTask;
import org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCountCallbackHandler;

public class ScriptHelper {
    private static final Logger LOG = LogManager.getLogger(ScriptHelper.class);
    /**
     * Matched against a whole trimmed line, case-insensitively; for example "delimiter $$" makes
     * "$$" the statement terminator for all following lines.
     */
    private static final Pattern DELIMITER_PATTERN = Pattern.compile("^DELIMITER (\\S+)$", Pattern.CASE_INSENSITIVE);
    private static final String CLASS_PREFIX = "class ";
    /**
     * A statement such as background 'some script' queues the quoted text as an inline script
     * task; the closing quote is required for this branch to match.
     */
    private static final String INLINE_SCRIPT_TASK_PREFIX = "background '";
    /**
     * A statement such as background /path/task.groovy queues a file script task; the context
     * keeps the leading slash.
     */
    private static final String FILE_SCRIPT_TASK_PREFIX = "background /";

    /**
     * Run the given script on the connection. Show the log for each statement being executed if verbose is true. Throws a
     * DatabaseUpgradeException with the first error if any error occurred
     */
    public static void run(final JdbcTemplate template, final String script, final String migrationName, final Integer version, final boolean verbose, final AlnovelProperties properties) throws DatabaseUpgradeException {
        // Holds the first exception raised by any statement; later ones are only logged, so the
        // thrown exception always reflects the earliest failure.
        final MutableObject error = new MutableObject();
        final Consumer<Exception> recordError = e -> {
            if (error.getValue() == null) {
                error.setValue(e);
            }
        };
        for (final String statement : split(script)) {
            // Prefixes are checked in this order and case-sensitively, except the select check,
            // which ignores case; a statement matching none of them is sent to update.
            if (statement.startsWith(CLASS_PREFIX)) {
                final String className = StringUtils.trimToEmpty(StringUtils.removeStart(statement, CLASS_PREFIX));
                try {
                    // The named class is instantiated through ClassHelper and given the template
                    // and properties before run, whose returned count is only used for logging.
                    final Class<Migration> cls = (Class<Migration>) Class.forName(className);
                    final Migration migration = ClassHelper.instantiate(cls);
                    migration.initialize(template, properties);
                    final int affected = migration.run();
                    if (verbose) {
                        LOG.info(ObjectHelper.defaultValue(migration.getAffectedMessage(), "{} rows affected while executing migration class: {}"), affected, migration.getClass().getName());
                    }
                } catch (final Exception e) {
                    recordError.accept(e);
                    LOG.error("Error on migration class: " + className, e);
                }
            } else if (statement.startsWith(INLINE_SCRIPT_TASK_PREFIX) && statement.endsWith("'")) {
                try {
                    // Strips the prefix and the trailing quote: background 'x = 1' gives the
                    // context x = 1.
                    insertScriptedBackgroundTask(template, verbose, statement.substring(INLINE_SCRIPT_TASK_PREFIX.length(), statement.length() - 1), true, migrationName, version);
                } catch (final Exception e) {
                    recordError.accept(e);
                    LOG.error("Error on scripted background task: " + statement, e);
                }
            } else if (statement.startsWith(FILE_SCRIPT_TASK_PREFIX) && statement.endsWith(".groovy")) {
                try {
                    // Cutting at the prefix length minus one keeps the slash: background
                    // /a/b.groovy gives the context /a/b.groovy.
                    insertScriptedBackgroundTask(template, verbose, statement.substring(FILE_SCRIPT_TASK_PREFIX.length() - 1), false, migrationName, version);
                } catch (final Exception e) {
                    recordError.accept(e);
                    LOG.error("Error on scripted background task: " + statement, e);
                }
            } else if (StringUtils.startsWithIgnoreCase(statement, "select")) {
                try {
                    // Selects go through query with a row counter rather than update; the count
                    // only feeds the log line.
                    final RowCountCallbackHandler handler = new RowCountCallbackHandler();
                    template.query(statement, handler);
                    if (verbose) {
                        LOG.info("{} rows affected while executing statement: {}", handler.getRowCount(), statement);
                    }
                } catch (final Exception e) {
                    recordError.accept(e);
                    LOG.error("Error on statement: " + statement, e);
                }
            } else {
                try {
                    final int updated = template.update(statement);
                    if (verbose) {
                        LOG.info("{} rows affected while executing statement: {}", updated, statement);
                    }
                } catch (final Exception e) {
                    recordError.accept(e);
                    LOG.error("Error on statement: " + statement, e);
                }
            }
        }
        // Reached after every statement has been attempted, so one failure never stops the
        // remaining statements from running.
        if (error.getValue() != null) {
            throw new DatabaseUpgradeException((Throwable) error.getValue());
        }

    }

    /**
     * Run the given script on the connection, returning true if any errors occurred
     */
    public static boolean runSilently(final JdbcTemplate template, final String script, final boolean verbose, final AlnovelProperties properties) {
        // Errors were already logged by run; migrationName and version are null here, so any
        // queued background task is displayed just as Migration.
        try {
            run(template, script, null, null, verbose, properties);
            return false;
        } catch (final DatabaseUpgradeException e) {
            return true;
        }
    }

    /**
     * Run the given version script on the connection, returning true if any errors occurred
     */
    public static boolean runSilently(final JdbcTemplate template, final String migrationName, final VersionScript script, final boolean verbose, final AlnovelProperties properties) {
        // Passes the migration name and the script's version so queued background tasks get a
        // display text such as Migration 4.20 - 3.
        try {
            run(template, script.getScript(), migrationName, script.getVersion(), verbose, properties);
            return false;
        } catch (final DatabaseUpgradeException e) {
            return true;
        }
    }

    /**
     * Returns a list of statements on the given script
     */
    public static List<String> split(final String script) {
        final List<String> statements = new ArrayList<String>();
        final BufferedReader reader = new BufferedReader(new StringReader(script));
        // Starts as a semicolon and persists across lines until another DELIMITER line changes it.
        String delimiter = ";";
        try {
            String line;
            final StringBuilder stat = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // After trimming, indentation is lost and a delimiter followed by spaces is still
                // found; comment lines are dropped even inside a multi-line statement.
                line = line.trim();
                if (line.length() == 0 || line.startsWith("--")) {
                    continue;
                }
                final Matcher matcher = DELIMITER_PATTERN.matcher(line);
                if (matcher.find()) {
                    delimiter = matcher.group(1);
                } else if (line.endsWith(delimiter)) {
                    // The last line is added without its delimiter and without a newline, while
                    // earlier lines kept one: "insert ..." then "values (1);" gives "insert
                    // ...\nvalues (1)".
                    stat.append(line.substring(0, line.length() - delimiter.length()));
                    statements.add(stat.toString());
                    stat.setLength(0);
                } else {
                    stat.append(line).append('\n');
                }
            }
            // Text after the last delimiter still becomes a statement, carrying its trailing
            // newline.
            if (stat.length() > 0) {
                statements.add(stat.toString());
            }
        } catch (final IOException e) {
            // An in-memory string reader should never throw an IOException
            throw new AssertionError("IOException reading from an in-memory string?!?");
        }
        return statements;
    }

    private static void insertScriptedBackgroundTask(final JdbcTemplate template, final boolean verbose, final String context, final boolean inline,
            final String migrationName, final Integer version) {
        final String className = inline ? InlineScriptBackgroundTask.class.getName() : FileScriptBackgroundTask.class.getName();
        // Removing any row for the same class and context first keeps a re-run script from queuing
        // the same task twice.
        String statement = "delete from background_task_executions where class_name = ? and context = ?";
        int updated = template.update(statement, className, context);
        if (verbose) {
            LOG.info("{} rows affected while executing statement generated for background task: {}", updated, statement);
        }

        // A migration name of exactly two dot-separated parts, the first 4 and the second below 16
        // (for example 4.15), takes the two-column insert; 4.16, 5.0 or a three-part name take the
        // fuller insert.
        final List<String> versionTokens = StringHelper.split(migrationName, ".");
        if (versionTokens.size() == 2 && versionTokens.get(0).equals("4") && Integer.valueOf(versionTokens.get(1)) < 16) {
            statement = "insert into background_task_executions (class_name, context) values (?, ?)";
            updated = template.update(statement, className, context);
        } else {
            // With both name and version set the display reads, for example, Migration 4.20 - 3;
            // otherwise it is just Migration.
            final String versionText = (migrationName != null && version != null) ? "Migration " + migrationName + " - " + version : "Migration";
            statement = "insert into background_task_executions (class_name, context, display, priority) values (?, ?, ?, ?)";
            // Priority is stored as the ordinal of HIGH, so reordering BackgroundTaskPriority
            // changes the stored number.
            updated = template.update(statement, className, context, versionText, BackgroundTaskPriority.HIGH.ordinal());
        }
        if (verbose) {
            LOG.info("{} rows affected while executing statement generated for background task: {}", updated, statement);
        }
    }
}
