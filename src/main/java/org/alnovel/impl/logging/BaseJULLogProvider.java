/*
 * Bridges service and task log entries to java.util.logging. Each entry is formatted by
 * LogFormatter into one line and logged at INFO, or at SEVERE when it carries an error. It is then
 * handed, with its type and network, to the subclass's doLog. Subclasses choose the Logger for
 * each type and network, and a null Logger drops the entry silently.
 */
package org.alnovel.impl.logging;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.alnovel.entities.system.LogConfiguration;
import org.alnovel.utils.ObjectHelper;

/**
 * Base class for loggers that use the {@link java.util.logging.Logger} API
 */
public abstract class BaseJULLogProvider extends BaseLogProvider {
    /**
     * Type keys passed to getLogger and doLog, which subclasses may switch on.
     */
    protected static final String SERVICES = "services";
    protected static final String TASKS = "tasks";

    @Override
    public void onApplicationInitialization() {
    }

    @Override
    protected void service(final LogConfiguration config, final ServiceLogParams params) {
        final String network = ObjectHelper.<String>defaultValue(params.getNetwork(), "global");
        final Logger logger = getLogger(SERVICES, network);
        if (logger == null) {
            return;
        }
        final String message = LogFormatter.format(config, params);
        
        Throwable thrown = params.getError();
        Level level = thrown == null ? Level.INFO : Level.SEVERE;
        doLog(logger, SERVICES, network, level, message, thrown);
    }

    @Override
    protected void task(final LogConfiguration config, final TaskLogParams params) {
        // Task entries have no network, so they always go to the global logger.
        final String network = "global";
        final Logger logger = getLogger(TASKS, network);
        if (logger == null) {
            return;
        }
        final String message = LogFormatter.format(config, params);
        Throwable thrown = params.getError();
        Level level = thrown == null ? Level.INFO : Level.SEVERE;
        doLog(logger, TASKS, network, level, message, thrown);
    }

    protected abstract Logger getLogger(final String type, final String network);

    protected abstract void doLog(Logger logger, String type, String network, Level level, String message, Throwable thrown);

    /**
     * Gives a handler the shared LogFormatter and UTF-8 encoding. If the encoding is rejected, the
     * exception is swallowed and the handler keeps its previous encoding.
     */
    protected void initHandler(Handler handler) {
        handler.setFormatter(LogFormatter.getInstance());
        try {
            handler.setEncoding("UTF-8");
        } catch (Exception e) {
        }
    }

}
