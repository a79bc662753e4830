package org.alnovel.impl.logging;

import org.alnovel.entities.system.LogConfiguration;
import org.alnovel.impl.ApplicationInitializationListener;
import org.alnovel.impl.CustomBean;

/**
 * Interface for the logging provider.
 * 
 * It is the responsibility of the LogProvider class to consider the parameters from LogConfiguration, allowing
 * services to log unconditionally to it.
 */
public interface LogProvider extends CustomBean, ApplicationInitializationListener {

    /**
     * Startup order among initialization listeners; for the database provider this is when schema
     * upgrades run.
     */
    @Override
    default public int applicationInitializationPriority() {
        return 1;
    }

    /**
     * Returns the name of the place where logs are being stored
     * or null if unknown / not applicable
     */
    public String getLogOutput();

    /**
     * Requests the reset of loggers related to the given network
     */
    public void invalidateLoggers(String network);

    /**
     * Receives every entry unfiltered. Implementations decide what to write based on config.
     */
    public void log(LogConfiguration config, BaseLogParams params);
}
