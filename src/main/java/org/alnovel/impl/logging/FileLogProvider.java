/*
 * Writes service and task entries to rotating files, keeping one java.util.logging Logger per
 * resolved file pattern, which combines the network and the entry type. Loggers are created on
 * first use and cached in a concurrent map. invalidateLoggers closes and drops a network's
 * loggers, so the next entry reopens them with the current settings. The directory setting may
 * contain %n for the network and %w for the web application directory, and a file that cannot be
 * opened falls back to console output.
 */
package org.alnovel.impl.logging;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PreDestroy;
import javax.servlet.ServletContext;

import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Provider that writes logs to files
 */
public class FileLogProvider extends BaseJULLogProvider {

    /**
     * Redeclares the base type keys with the same values. ALL_TYPES lists every type that
     * invalidateLoggers must close for a network.
     */
    private final static String SERVICES = "services";
    private final static String TASKS = "tasks";
    private final static List<String> ALL_TYPES = Arrays.asList(SERVICES, TASKS);

    @Autowired
    private AlnovelProperties alnovelProperties;
    /**
     * Optional, so the provider also works without a servlet container.
     */
    @Autowired(required = false)
    private ServletContext servletContext;

    private Object mutex = new Object();

    /**
     * Map: (log path) -> (Logger)
     */
    private Map<String, Logger> loggers = new ConcurrentHashMap<>();

    public FileLogProvider() {
    }

    @PreDestroy
    public void destroy() {
        for (final Logger l : this.loggers.values()) {
            destroy(l);
        }
    }

    @Override
    public String getLogOutput() {
        final String dir = this.alnovelProperties.getLogDir();
        // A blank directory setting reports no output. Only %w is replaced, because %n differs per
        // network.
        if (!StringHelper.isNotBlank(dir)) {
            return null;
        }
        final String replaced = StringHelper.replace(dir, "%w", webDir());
        return this.alnovelProperties.resolveFile(replaced).getAbsolutePath();
    }

    @Override
    public void invalidateLoggers(final String network) {
        // Holds the creation mutex, so this runs between creations in getLogger, not during one.
        synchronized (this.mutex) {
            for (final String type : ALL_TYPES) {
                final String logPath = logPath(network, type);
                final Logger logger = this.loggers.get(logPath);
                destroy(logger);
                this.loggers.remove(logPath);
            }
        }
    }

    @Override
    protected void doLog(final Logger logger, final String type, final String network, final Level level, final String message, final Throwable thrown) {
        logger.log(level, message, thrown);
    }

    @Override
    protected Logger getLogger(final String type, final String network) {
        final String logPath = logPath(network, type);
        Logger logger = this.loggers.get(logPath);
        if (logger == null) {
            synchronized (this.mutex) {
                // The map is checked again under the mutex, so two threads that both miss create
                // only one FileHandler for a path.
                logger = this.loggers.get(logPath);
                if (logger == null) {
                    logger = initLogger(logPath);
                    this.loggers.put(logPath, logger);
                }
            }
        }
        return logger;
    }

    /**
     * Only file handlers are closed, and close failures are ignored, so one failing handler does
     * not stop the others.
     */
    private void destroy(final Logger logger) {
        if (logger == null) {
            return;
        }
        final Handler[] handlers = logger.getHandlers();
        for (final Handler h : handlers) {
            // Only close FileHandlers
            if (h instanceof FileHandler) {
                try {
                    h.close();
                } catch (final Exception e) {
                }
            }
        }
    }

    private Logger initLogger(final String logPath) {
        // Creates the directory tree first, so FileHandler can open the file inside it.
        new File(logPath).getParentFile().mkdirs();
        // Limits are clamped: a configured size below 102400 bytes becomes 102400, and a file
        // count below 1 becomes 1.
        final int maxFileSize = Math.max(100 * 1024, this.alnovelProperties.getLogMaxFileSize());
        final int maxFiles = Math.max(1, this.alnovelProperties.getLogMaxFiles());
        Logger logger = Logger.getAnonymousLogger();
        logger.setLevel(Level.INFO);
        logger.setUseParentHandlers(false);
        FileHandler fileHandler;
        try {
            // Appends to existing files and rotates across maxFiles generations, each limited to
            // maxFileSize bytes.
            fileHandler = new FileHandler(logPath, maxFileSize, maxFiles, true /*append*/);
            initHandler(fileHandler);
            logger.addHandler(fileHandler);
        } catch (final Exception e) {
            // On any failure the logger still works by writing to the console, and the warning
            // itself goes through that console handler.
            ConsoleHandler consoleHandler = new ConsoleHandler();
            initHandler(consoleHandler);
            logger.addHandler(consoleHandler);
            logger.log(Level.WARNING, "Unable to create logger on " + logPath + ". Falling back to console logging.");
        }
        return logger;
    }

    /**
     * The returned path is also the cache key. Example: a log dir of %w/logs, no servlet context,
     * a null network and type tasks gives the directory <tmpdir>/alnovel4/logs and the file
     * global-tasks.%g.log. %g is the FileHandler generation number.
     */
    private String logPath(String network, String type) {
        if (network == null) {
            network = "global";
        }
        String logDir = this.alnovelProperties.getLogDir();
        String replaced = StringHelper.replace(logDir, "%n", network);
        replaced = StringHelper.replace(replaced, "%w", webDir());
        return this.alnovelProperties.resolveFile(replaced).getAbsolutePath() + "/" +
                network + "-" + type + ".%g.log";
    }

    /**
     * Outside a servlet container, %w resolves to a "alnovel4" folder under the JVM temp directory.
     */
    private String webDir() {
        final String result;
        if (this.servletContext == null) {
            final String tempDir = System.getProperty("java.io.tmpdir");
            result = new File(tempDir, "alnovel4").getAbsolutePath();
        } else {
            result = this.servletContext.getRealPath("/");
        }
        return result;
    }
}
