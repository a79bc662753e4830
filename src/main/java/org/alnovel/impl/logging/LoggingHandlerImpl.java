/*
 * Filters service and task log requests against the log configuration, then hands the remaining
 * ones to a log provider, either on the calling thread or on a background thread pool. initialize
 * must run before any logging call, because it sets the no-op flag and creates the executor that
 * process submits to; destroy shuts that executor down. Both logging paths drop entries whose
 * error the cluster handler attributes to shutdown. Exceptions from the provider are logged as
 * warnings and never reach the caller.
 */
package org.alnovel.impl.logging;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.system.LogConfiguration;
import org.alnovel.impl.AlnovelThreadFactory;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.model.system.configurations.TaskLoggingMode;
import org.alnovel.server.utils.AlnovelProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Log handler implementation
 */
@Component
public class LoggingHandlerImpl implements LoggingHandler {

	private static final Logger LOG = LogManager.getLogger(LoggingHandlerImpl.class);

	@Autowired
	private AlnovelProperties alnovelProperties;
	@Autowired
	private LogProvider logProvider;

	/**
	 * Set once at startup when the provider is the do-nothing implementation, so process can
	 * return without building a task.
	 */
	private boolean noOp;
	private ExecutorService executorService;

	@Autowired
	private ClusterHandler clusterHandler;

	@PreDestroy
	public void destroy() {
		if (executorService != null) {
			// shutdown lets already submitted log tasks finish but rejects new ones.
			executorService.shutdown();
		}
	}

	@PostConstruct
	public void initialize() {
		LOG.info("Log output: " + logProvider.getLogOutput());
		noOp = logProvider instanceof NoOpLogProvider;
		boolean synchronousLog = alnovelProperties.isSynchronousLog();
		// A direct executor runs each task on the caller's thread, used when nothing is logged or
		// synchronous logging is configured; otherwise a cached pool creates threads as needed.
		executorService = noOp || synchronousLog ? MoreExecutors.newDirectExecutorService() : Executors.newCachedThreadPool(AlnovelThreadFactory.AlnovelThreadGroup.LOG.factory());
	}

	@Override
	public void invalidateLoggers(String prefix) {
		logProvider.invalidateLoggers(prefix);
	}

	public void logService(LogConfiguration config, final ServiceLogParams params, boolean write) {
		if (!config.isEnableServicesLog()) {
			return;
		}
		// With writes-only enabled, read calls are skipped; below, a null user id counts as a
		// guest call.
		if (config.isLogServicesWritesOnly() && !write) {
			return;
		}
		if (!config.isLogServicesForGuests() && params.getUserId() == null) {
			return;
		}
		if (params.getError() != null && clusterHandler.isCausedByShutdown(params.getError())) {
			// If we are shutting down the app, don't bother generating a log error
			return;
		}
		process(config, params);
	}

	@Override
	public void logTask(LogConfiguration config, final TaskLogParams params) {
		if (config.getTasksLoggingMode() == TaskLoggingMode.OFF) {
			return;
		}
		if (params.getError() != null && clusterHandler.isCausedByShutdown(params.getError())) {
			// If we are shutting down the app, don't bother generating a log error
			return;
		}
		process(config, params);
	}

	private void process(final LogConfiguration configuration, final BaseLogParams params) {
		if (noOp) {
			return;
		}
		// The catch lives inside the task because an exception from a submitted task would
		// otherwise stay in the discarded Future and go unreported.
		executorService.submit(() -> {
			try {
				logProvider.log(configuration, params);
			} catch (Exception e) {
				LOG.warn("Error while generating a log entry", e);
			}
		});
	}
}
