/*
 * Routes each EclipseLink session log entry to a Log4j logger named after the entry's namespace
 * with an "eclipselink." prefix. INFO, WARNING and SEVERE map to info, warn and error, and every
 * other level maps to debug.
 */
package org.alnovel.bootstrap;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.persistence.logging.AbstractSessionLog;
import org.eclipse.persistence.logging.SessionLogEntry;

/**
 * Forwards EclipseLink logs to Log4j
 */
public class EclipseLinkSLF4JLogger extends AbstractSessionLog {

    /**
     * Loggers are cached by namespace. All access goes through the synchronized getLogger, because
     * a plain HashMap must not be changed by several threads at once.
     */
    private static Map<String, Logger> LOGGERS = new HashMap<>();

    private static synchronized Logger getLogger(String name) {
        Logger logger = LOGGERS.get(name);
        if (logger == null) {
            // A null namespace is a valid key and gives the logger "eclipselink.null".
            logger = LogManager.getLogger("eclipselink." + name);
            LOGGERS.put(name, logger);
        }
        return logger;
    }

    @Override
    public void log(SessionLogEntry entry) {
        Logger logger = getLogger(entry.getNameSpace());
        switch (entry.getLevel()) {
            case INFO:
                logger.info(entry.getMessage(), entry.getException());
                break;
            case WARNING:
                logger.warn(entry.getMessage(), entry.getException());
                break;
            case SEVERE:
                logger.error(entry.getMessage(), entry.getException());
                break;
            default:
                logger.debug(entry.getMessage(), entry.getException());
                break;
        }
    }

}
