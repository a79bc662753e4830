package org.alnovel.impl.logging;

import org.alnovel.entities.system.LogConfiguration;

/**
 * Implementation which does nothing
 */
public class NoOpLogProvider implements LogProvider {

	/**
	 * LoggingHandlerImpl recognizes this provider by its type, reports "none" as the output and
	 * never submits entries to it.
	 */
	@Override
	public String getLogOutput() {
		return "none";
	}

	@Override
	public void invalidateLoggers(String prefix) {
		// Does nothing
	}

	@Override
	public void onApplicationInitialization() {
		// Does nothing
	}

	@Override
	public void log(LogConfiguration configuration, BaseLogParams params) {
		// Does nothing
	}
}
