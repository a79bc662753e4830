/*
 * Writes every service and task entry to the console through one lazily created java.util.logging
 * Logger shared by all types and networks. The type and network travel as record parameters, so
 * the formatter prints them before the message.
 */
package org.alnovel.impl.logging;

import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * LogProvider implementation that logs to the standard output
 */
public class ConsoleLogProvider extends BaseJULLogProvider {

    private Object mutex = new Object();
    /**
     * Volatile, so the double-checked initialization in getLogger publishes a fully configured
     * logger.
     */
    private volatile Logger logger;

    public ConsoleLogProvider() {
    }

    @Override
    public String getLogOutput() {
        return "standard output";
    }

    @Override
    public void invalidateLoggers(final String network) {
        // Do nothing
    }

    @Override
    protected void doLog(final Logger logger, final String type, final String network, final Level level, final String message, final Throwable thrown) {
        // Use record in order to set the thrown
        LogRecord record = new LogRecord(level, message);
        record.setThrown(thrown);
        switch (type) {
            case SERVICES:
                // These parameters become the leading tab-separated columns in LogFormatter, such
                // as services followed by the network. An unknown type leaves none.
                record.setParameters(new Object[] { type, network });
                break;
            case TASKS:
                record.setParameters(new Object[] { type });
                break;
        }
        logger.log(record);
    }

    @Override
    protected Logger getLogger(final String type, final String network) {
        if (logger == null) {
            synchronized (mutex) {
                if (logger == null) {
                    logger = initLogger();
                }
            }
        }
        return logger;
    }

    private Logger initLogger() {
        Logger logger = Logger.getAnonymousLogger();
        logger.setLevel(Level.INFO);
        // Keeps records from also being forwarded to the parent logger's handlers.
        logger.setUseParentHandlers(false);
        ConsoleHandler handler = new ConsoleHandler();
        initHandler(handler);
        logger.addHandler(handler);
        return logger;
    }

}
