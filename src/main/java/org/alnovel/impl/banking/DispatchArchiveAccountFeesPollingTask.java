/*
 * Once a day, inserts the account fee logs due for archiving through a native query, then wakes
 * the background task execution polling task so that it processes them. The first run is delayed
 * until the start of the next hour.
 */
package org.alnovel.impl.banking;

import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskExecutionPollingTask;
import org.alnovel.impl.utils.tasks.PollingTaskHandler;
import org.alnovel.impl.utils.tasks.SimplePollingTask;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Polling task that inserts the account fee logs to be archived,
 * and dispatches the {@link BackgroundTaskExecutionPollingTask}
 */
@Component
public class DispatchArchiveAccountFeesPollingTask extends SimplePollingTask {
	@Autowired private NativeQueryHandler nativeQueryHandlker;
	@Autowired private PollingTaskHandler pollingTaskHandler;

	@Override
	public String getName() {
		return "Dispatch account fee log archiving tasks";
	}
	
	@Override
	public int getSleepSeconds() {
		// 86400 seconds, one day between runs.
		return 24 * 60 * 60;
	}

	@Override
	protected long execute() throws Throwable {
		// The insert runs before the wake-up, so the awakened task finds the new rows; the
		// inserted count is returned.
		final long result = nativeQueryHandlker.insertArchiveAccountFees();
		pollingTaskHandler.scheduleAwake(BackgroundTaskExecutionPollingTask.class);
		return result;
	}

	@Override
	protected Integer getInitialSleepSeconds() {
		return getSecondsUntilNextHour();
	}
	
}
