/*
 * Routes each log call, by the runtime type of its parameters, to the service or task hook that
 * subclasses implement.
 */
package org.alnovel.impl.logging;

import org.alnovel.entities.system.LogConfiguration;

/**
 * Convenience base class for LogProviders
 */
public abstract class BaseLogProvider implements LogProvider {

    /**
     * Final, so every provider shares this dispatch. Any other BaseLogParams subtype, or null,
     * throws IllegalArgumentException.
     */
    @Override
    public final void log(final LogConfiguration config, final BaseLogParams params) {
        if (params instanceof ServiceLogParams) {
            service(config, (ServiceLogParams) params);
        } else if (params instanceof TaskLogParams) {
            task(config, (TaskLogParams) params);
        } else {
            throw new IllegalArgumentException("Invalid log parameters: " + params);
        }
    }

    protected abstract void service(final LogConfiguration config, final ServiceLogParams params);

    protected abstract void task(final LogConfiguration config, final TaskLogParams params);

}
