/*
 * Manages user-defined recurring tasks, each running a scheduled-task script on a minute, hour,
 * day, week or month cycle. It covers saving and validating tasks, working out the next execution
 * date, and listing tasks together with their latest log. An execution takes three separate
 * transactions. createInitialLog checks that the task is due, creates or reuses a RUNNING log and
 * advances nextExecution. doRun runs the script under the task's network session and marks the log
 * SUCCESS. If anything fails, markLogAsError marks the log ERROR in a fresh transaction.
 * TaskExecutionData carries ids and results between these transactions, and every step reloads the
 * log by id.
 */
package org.alnovel.impl.system;

import com.mysema.commons.lang.CloseableIterator;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.CustomRecurringTask;
import org.alnovel.entities.system.CustomRecurringTaskLog;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QCustomRecurringTask;
import org.alnovel.entities.system.QCustomRecurringTaskLog;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.ApplicationInitializationListener;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.utils.persistence.CustomProjection;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.tasks.RecurringTaskHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.RetryException;
import org.alnovel.model.StaleEntityException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.scheduledtasks.CustomRecurringTaskDTO;
import org.alnovel.model.system.scheduledtasks.CustomRecurringTaskData;
import org.alnovel.model.system.scheduledtasks.CustomRecurringTaskDetailedVO;
import org.alnovel.model.system.scheduledtasks.CustomRecurringTaskLogQuery;
import org.alnovel.model.system.scheduledtasks.CustomRecurringTaskLogStatus;
import org.alnovel.model.system.scheduledtasks.CustomRecurringTaskLogVO;
import org.alnovel.model.system.scheduledtasks.CustomRecurringTaskVO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.support.TransactionCallback;

@Service
public class CustomRecurringTaskServiceImpl
		extends
            CRUDServiceImpl<CustomRecurringTask, QCustomRecurringTask, CustomRecurringTaskDTO, CustomRecurringTaskData, Void>
        implements CustomRecurringTaskServiceLocal, ApplicationInitializationListener {

	/**
	 * Holds ids instead of entities so each transaction can reload what it needs; error keeps the
	 * first failure seen during the run.
	 */
	private static class TaskExecutionData {
		private Long networkId;
		private Long logId;
		private String logMessage;
		private Integer timeTaken;
		private Throwable error;

		public TaskExecutionData(Long networkId, Long logId) {
			this.networkId = networkId;
			this.logId = logId;
		}
	}

	/**
	 * Builds the detailed VO from a task row and its joined latest log, converting that log into
	 * the lastExecution field.
	 */
	private class VOProjection extends CustomProjection<CustomRecurringTaskDetailedVO> {
		private static final long serialVersionUID = 1L;

		private VOProjection() {
			super(CustomRecurringTaskDetailedVO.class);
			add($, taskLog);
		}

		@Override
		@SuppressWarnings("deprecation")
		protected CustomRecurringTaskDetailedVO instantiate() {
			CustomRecurringTask task = get($);
			CustomRecurringTaskLog log = get(taskLog);
			CustomRecurringTaskDetailedVO vo = conversionHandler.convert(CustomRecurringTaskDetailedVO.class, task);
			vo.setLastExecution(conversionHandler.convert(CustomRecurringTaskLogVO.class, log));
			return vo;
		}

	}

	/**
	 * Shared alias for log queries, also used for the latest-log joins and the network mapping of
	 * logs.
	 */
	private static QCustomRecurringTaskLog taskLog = QCustomRecurringTaskLog.customRecurringTaskLog;

	@Autowired
	private CustomScriptServiceLocal customScriptService;
	@Autowired
	private InvokerHandler invokerHandler;
	@Autowired
	private RawEntityManagerHandler rawEntityManagerHandler;
	@Autowired
	private RecurringTaskHandler recurringTaskHandler;

	public CustomRecurringTaskServiceImpl() {
		super(CustomRecurringTask.class, QCustomRecurringTask.customRecurringTask, CustomRecurringTaskDTO.class);
	}

	/**
	 * The base time is the latest log date, or now if there is none, in the network's time zone.
	 * Seconds are zeroed, and minutes too unless the unit is MINUTES. Example: DAYS, amount 2,
	 * hour 3, last log at 03:10 today and now 10:00. The time becomes 03:00 today, which is
	 * already past, so 2 days are added and the result is 03:00 two days later. A disabled task
	 * returns null.
	 */
	@SuppressWarnings("deprecation")
	public Date getNextExecution(CustomRecurringTask task) {

		// If not enabled, there is no next execution
		if (!task.isEnabled()) {
			return null;
		}

		// Query the executions for the given task
		Date date = from(taskLog)
				.where(taskLog.task().eq(task))
				.orderBy(taskLog.date.desc())
				.singleResult(taskLog.date);

		// Get a calendar
		boolean noLastLog = date == null;
		if (noLastLog) {
			// When the task never run before, start from now
			date = new Date();
		}
		// The network's time zone makes the hour, day of week and day of month fields follow that
		// network's local clock.
		Calendar instance = Calendar.getInstance(configurationHandler.getAccessor(task.getNetwork()).getTimeZone());
		instance.setTime(date);

		// Get the recurrence
		TimeInterval recurrence = task.getRecurrence();

		// Set the minutes to zero, since this additional time is not yet relevant
		if (recurrence.getField() != TimeField.MINUTES) {
			instance.set(Calendar.MINUTE, 0);
		}
		instance.set(Calendar.SECOND, 0);
		instance.set(Calendar.MILLISECOND, 0);

		// Add or calculate the next execution according to the time field
		switch (recurrence.getField()) {
			case MINUTES:
				// With no previous log, the first run is one minute (or hour) ahead, whatever the
				// configured amount.
				instance.add(Calendar.MINUTE, noLastLog ? 1 : recurrence.getAmount().intValue());
				break;
			case HOURS:
				instance.add(Calendar.HOUR_OF_DAY, noLastLog ? 1 : recurrence.getAmount().intValue());
				break;
			case DAYS:
				instance.set(Calendar.HOUR_OF_DAY, task.getHour());
				// The day is only advanced when the configured hour on the base day has already
				// passed; otherwise that same day at the hour is returned.
				if (instance.getTime().before(new Date())) {
					if (noLastLog) {
						// When the task never run before, force the checking for 1 day from now so the next day will be set and if the task must run, it will run
						instance.add(Calendar.DAY_OF_MONTH, 1);
					} else {
						instance.add(Calendar.DAY_OF_MONTH, recurrence.getAmount());
					}
				}
				break;
			case WEEKS:
				instance.set(Calendar.HOUR_OF_DAY, task.getHour());
				// Calendar numbers DAY_OF_WEEK from 1 (SUNDAY), so ordinal + 1 lines the enum's
				// first constant up with Sunday.
				int dayOfWeek = task.getDayWeek().ordinal() + 1;
				// Moves forward at most six days to the wanted weekday and then adds whole weeks.
				// Example: amount 1, base Monday, target Wednesday: the loop reaches Wednesday,
				// then 7 days are added, giving Wednesday of the following week.
				while (instance.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
					instance.add(Calendar.DAY_OF_MONTH, 1);
				}
				instance.add(Calendar.DAY_OF_MONTH, recurrence.getAmount().intValue() * 7);
				break;
			case MONTHS:
				instance.set(Calendar.HOUR_OF_DAY, task.getHour());
				// Months are added before the day is set. Validation limits the day to 1–28, so
				// the day exists in every month.
				instance.add(Calendar.MONTH, recurrence.getAmount());
				instance.set(Calendar.DAY_OF_MONTH, task.getDayMonth());
				break;
			default:
				throw new IllegalArgumentException("Tasks accept recurrence between minutes and months");
		}

		// Return the calculated date
		return instance.getTime();
	}

	/**
	 * Due tasks are those that are enabled, have no network or an enabled one, and have a
	 * nextExecution in the past. Their latest log, found by joining on the maximum log date, must
	 * be absent or not RUNNING, so a task still executing is not picked again.
	 */
	@Override
	public CloseableIterator<CustomRecurringTask> iterateForRunningNow() {
		QCustomRecurringTaskLog l1 = new QCustomRecurringTaskLog("l1");
		QNetwork network = QNetwork.network;
		return from($)
			.leftJoin($.network(), network)
			.leftJoin(taskLog)
				.on(taskLog.task().eq($),
						taskLog.date.eq(subQuery(l1)
												.where(l1.task().eq(taskLog.task()))
												.select(l1.date.max())))
			.where(network.isNull().or(network.enabled.isTrue()),
					$.enabled.isTrue(),
					$.nextExecution.past(),
					taskLog.id.isNull().or(taskLog.status.ne(CustomRecurringTaskLogStatus.RUNNING)))
			.iterate($);
	}

	/**
	 * Uses the same latest-log join as the due query, so each task appears with at most its newest
	 * log, ordered by name.
	 */
	public List<CustomRecurringTaskDetailedVO> list() throws FrameworkException {
		QCustomRecurringTaskLog l1 = new QCustomRecurringTaskLog("l1");
		return from()
			.leftJoin(taskLog)
				.on(taskLog.task().eq($),
					taskLog.date.eq(subQuery(l1).where(l1.task().eq($))
										.select(l1.date.max())))
			.orderBy($.name.asc())
			.list(new VOProjection());
	}

	/**
	 * A new task defaults to enabled, every day, at hour 0.
	 */
	@Override
	public CustomRecurringTask newEntity(Void wrapper) {
		CustomRecurringTask task = new CustomRecurringTask();
		task.setEnabled(true);
		task.setRecurrence(TimeInterval.ONE_DAY);
		task.setHour(0);
		return task;
	}

	/**
	 * Logs still RUNNING at startup belong to executions cut off by a shutdown. Marking them ERROR
	 * lets iterateForRunningNow and runNow accept those tasks again.
	 */
	@Override
	public void onApplicationInitialization() {

		// Look for logs with status RUNNING
		List<CustomRecurringTaskLog> freeRunningLogs = rawEntityManagerHandler.from(taskLog)
				.where(taskLog.status.eq(CustomRecurringTaskLogStatus.RUNNING))
				.list(taskLog);
		for (CustomRecurringTaskLog logLocal : freeRunningLogs) {
			getLogger().info("Custom scheduled task {} was running when the server was shut down. Marking the execution log as error.", logLocal.getTask().getName());

			// Logs are network scoped, so create a session
			invokerHandler.runAs(SessionDataFactory.system(logLocal.getNetwork()), () -> {
				CustomRecurringTaskLog log = logLocal;
				log.setStatus(CustomRecurringTaskLogStatus.ERROR);
				log.setMessage(message(SystemKeys.ScheduledTasks.ERROR_INTERRUPTED_ON_SHUTDOWN));
				return null;
			});
		}
	}

	/**
	 * Returns false when the task was not due and true when the script succeeded. On failure it
	 * records the stack trace, marks the log ERROR and rethrows, wrapping non-runtime throwables
	 * in RuntimeException.
	 */
	@Override
	public boolean run(Long taskId, ProfilingEntry profilingEntry) {

		// Looks up if the task needs to run and creates its initial log
		TaskExecutionData data = createInitialLog(taskId, profilingEntry);
		if (data == null) {
			// Task should not run now
			return false;
		}

		// Executes the task in a new transaction
		try {
			doRun(data, profilingEntry);
		} catch (Exception e) {
			// An error already captured inside doRun (the script's own failure) is kept in
			// preference to an exception raised afterwards, such as one from the commit.
			if (data.error == null) {
				data.error = e;
			}
		}
		if (data.error == null) {
			if (profilingEntry != null) {
				profilingEntry.setResult(profilingResult(true, data.logMessage));
			}
			return true;
		}

		if (profilingEntry != null) {
			profilingEntry.setErrorTrace(ExceptionUtils.getStackTrace(data.error));
		}
		// The run's transaction was marked rollback-only, so the ERROR status must be written in a
		// new transaction.
		markLogAsError(data);
		if (data.error instanceof RuntimeException) {
			throw (RuntimeException) data.error;
		} else {
			throw new RuntimeException(data.error);
		}
	}

	/**
	 * The script is not run here. The task's nextExecution is set to now and the scheduled
	 * recurring task is woken up, so the execution happens when the scheduler processes due tasks.
	 */
	@SuppressWarnings("deprecation")
	public void runNow(CustomRecurringTaskVO taskVO) throws FrameworkException {

		// Find the task entity
		CustomRecurringTask task = conversionHandler.convert(CustomRecurringTask.class, taskVO);
		if (task == null) {
			throw new EntityNotFoundException(CustomRecurringTask.class);
		}
		if (!task.isEnabled()) {
			throw new IllegalActionException("Custom recurring task is disabled: " + task);
		}

		// Verify if there is not already an running execution
		CustomRecurringTaskLog lastLog = getLastLog(task);
		if (lastLog != null && lastLog.getStatus() == CustomRecurringTaskLogStatus.RUNNING) {
			throw new ValidationException(message(SystemKeys.ScheduledTasks.ERROR_ALREADY_RUNNING));
		}

		// Set the next execution to be now
		task.setNextExecution(new Date());

		// Wake up the task scheduler to run now
		recurringTaskHandler.scheduleAwake(RunScheduledRecurringTask.class);
	}

	/**
	 * A task id is required. Status and date filters are optional, and results are paged newest
	 * first.
	 */
	public Page<CustomRecurringTaskLogVO> searchLogs(CustomRecurringTaskLogQuery params) throws FrameworkException {
		Long taskId = params.getTaskId();
		if (taskId == null) {
			throw new ValidationException();
		}
		DBQuery query = from(taskLog).where(taskLog.task().id.eq(taskId));
		if (CollectionHelper.isNotEmpty(params.getStatus())) {
			query.where(taskLog.status.in(params.getStatus()));
		}
		if (params.getDate() != null) {
			DatePeriod datePeriod = conversionHandler.convert(DatePeriod.class, params.getDate());
			query.where(taskLog.date.period(datePeriod));
		}
		query.orderBy(taskLog.date.desc());
		return query.page(CustomRecurringTaskLogVO.class, params, taskLog);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected CustomRecurringTaskData getData(CustomRecurringTask task) {
		CustomRecurringTaskData data = new CustomRecurringTaskData();
		data.setDto(toDTO(task));
		data.setScripts(conversionHandler.convertList(CustomScriptVO.class, customScriptService.listByType(ScriptType.SCHEDULED_TASK)));
		data.setNextExecution(conversionHandler.toDateTime(getNextExecution(task)));
		return data;
	}

	/**
	 * nextExecution is recomputed on every save, before fields are cleared. The switch then drops
	 * fields the unit does not use. For example, WEEKS keeps hour and dayWeek, while MINUTES and
	 * HOURS keep none of the three.
	 */
	@Override
	protected Object onBeforeSave(CustomRecurringTask toSave, CustomRecurringTask loaded) {
		// Set the next execution time
		toSave.setNextExecution(getNextExecution(toSave));

		// Clear fields according to the recurrence unit
		switch (toSave.getRecurrence().getField()) {
			case MINUTES:
			case HOURS: {
				toSave.setHour(null);
				toSave.setDayMonth(null);
				toSave.setDayWeek(null);
				break;
			}
			case DAYS: {
				toSave.setDayMonth(null);
				toSave.setDayWeek(null);
				break;
			}
			case WEEKS: {
				toSave.setDayMonth(null);
				break;
			}
			case MONTHS: {
				toSave.setDayWeek(null);
				break;
			}
			default: {
				throw new ValidationException();
			}
		}
		return null;
	}

	@Override
	protected void registerNetworkMappings(NetworkPathRegistry registry) {
		// Tasks are scoped by their own network and logs by their task's network.
		registry.register($.network());
		registry.register(taskLog.task().network());
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Validator resolveValidator(final CustomRecurringTaskDTO dto) {
		// The script must be of the scheduled-task type and the recurrence a positive time
		// interval. Extra fields depend on the unit: day of month 1–28 for MONTHS and day of week
		// for WEEKS. An hour from 0 to 23 is required for every unit other than MINUTES and HOURS.
		Validator validator = new Validator();

		validator.property(CustomRecurringTaskDTO.SCRIPT, SystemKeys.ScheduledTasks.SCRIPT)
				.required()
				.entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
					@Override
					protected boolean isValid(Object bean, Object value, CustomScript entity) {
						return entity.getType() == ScriptType.SCHEDULED_TASK;
					}
				});

		org.alnovel.impl.utils.validation.Property recurrenceProperty = validator.property(
				CustomRecurringTaskDTO.RECURRENCE, SystemKeys.ScheduledTasks.RECURRENCE)
				.required()
				.positiveIntegerNonZero()
				.timeInterval();

		TimeIntervalDTO timeIntervalDTO = dto.getRecurrence();
		TimeField timeField = timeIntervalDTO == null ? null : timeIntervalDTO.getField();
		if (timeField != null) {
			switch (timeField) {
				case MINUTES:
				case HOURS:
				case DAYS:
					break;
				case MONTHS: {
					validator.property(CustomRecurringTaskDTO.DAY_MONTH, SystemKeys.ScheduledTasks.DAY)
							.required()
							.between(1, 28);
					break;
				}
				case WEEKS: {
					validator.property(CustomRecurringTaskDTO.DAY_WEEK, SystemKeys.ScheduledTasks.DAY)
							.required();
					break;
				}
				default:
					// Any other unit marks the recurrence invalid; the hour rule below still
					// applies to it.
					recurrenceProperty.invalid();
			}

			if (timeField != TimeField.MINUTES && timeField != TimeField.HOURS) {
				validator.property(CustomRecurringTaskDTO.HOUR, SystemKeys.ScheduledTasks.HOUR)
						.required()
						.between(0, 23);
			}
		}
		return validator;
	}

	/**
	 * Runs in a read-write transaction under a system session without a network. It returns null
	 * when the task is disabled or not yet due, and otherwise returns the network id and log id
	 * for the execution.
	 */
	private TaskExecutionData createInitialLog(Long taskId, ProfilingEntry profilingEntry) {
		return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {

			// Get the current date
			Date now = new Date();

			// Load the task
			CustomRecurringTask task = rawEntityManagerHandler.find(CustomRecurringTask.class, taskId);
			if (profilingEntry != null) {
				profilingEntry.setName(task.getName());
			}

			// Verify if it's enabled and did not already executed
			if (!task.isEnabled() || task.getNextExecution().after(now)) {
				// No log will be created
				if (profilingEntry != null) {
					profilingEntry.setResult(profilingResult(false, null));
				}
				return null;
			}

			// Verify if there's no log set to running for this
			CustomRecurringTaskLog lastLog = getLastLog(task);
			// A log already RUNNING is reused and only its date is moved to now, so the task does
			// not get a second open log.
			if (lastLog != null && lastLog.getStatus() == CustomRecurringTaskLogStatus.RUNNING) {
				// Already running. Set the new date
				lastLog.setDate(now);
			} else {
				// Create the new execution log
				lastLog = new CustomRecurringTaskLog();
				lastLog.setStatus(CustomRecurringTaskLogStatus.RUNNING);
				lastLog.setTask(task);
				lastLog.setDate(now);
				entityManagerHandler.persist(lastLog);
			}

			// Update the next execution. It might throw a stale exception due to concurrency issues, in which case retry
			try {
				task.setNextExecution(getNextExecution(task));
				// Flushing forces the version check right away, so a concurrent update of the same
				// task shows up here as StaleEntityException.
				rawEntityManagerHandler.flush();
			} catch (StaleEntityException e) {
				throw new RetryException();
			}

			// Record the network id and log id to run in a new transaction
			return new TaskExecutionData(SimpleEntity.id(task.getNetwork()), lastLog.getId());
		});
	}

	/**
	 * The script gets the task under two binding names plus the log, and its String result becomes
	 * the log message.
	 */
	private String doRun(CustomRecurringTaskLog log, TaskExecutionData data) {
		CustomRecurringTask task = log.getTask();
		return customScriptService.newAccessor(task.getScript(), task.getScriptParameters())
				.bind("task", task)
				.bind("scheduledTask", task)
				.bind("log", log)
				.run(String.class);
	}

	/**
	 * Runs the script inside runWithContext and stores any throwable in data instead of letting it
	 * escape, so run can decide how to report it.
	 */
	private void doRun(final TaskExecutionData data, final ProfilingEntry profilingEntry) {

		runWithContext(data, status -> {

			// Load the log
			CustomRecurringTaskLog log = find(CustomRecurringTaskLog.class, data.logId);
			if (profilingEntry != null) {
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("logId", log.getId());
				parameters.put("date", log.getDate());
				profilingEntry.setParameters(parameters);
			}

			long start = System.currentTimeMillis();
			try {
				// Do run
				data.logMessage = doRun(log, data);
				// Elapsed wall-clock milliseconds, narrowed to int.
				data.timeTaken = (int) (System.currentTimeMillis() - start);

				// Set the log as success
				CustomRecurringTaskLog reloadedLog = find(CustomRecurringTaskLog.class, data.logId);
				reloadedLog.setStatus(CustomRecurringTaskLogStatus.SUCCESS);
				reloadedLog.setMessage(data.logMessage);
				reloadedLog.setTimeTaken(data.timeTaken);
				rawEntityManagerHandler.flush();
			} catch (Throwable e) {
				// Rollback discards the SUCCESS status and any changes the script made in this
				// transaction; markLogAsError then records the failure separately.
				status.setRollbackOnly();
				data.error = e;
			}
			return null;
		});
	}

	/**
	 * Returns the log with the latest date for the task, used to detect an execution still
	 * RUNNING.
	 */
	private CustomRecurringTaskLog getLastLog(CustomRecurringTask task) {
		return from(taskLog)
				.where(taskLog.task().eq(task))
				.orderBy(taskLog.date.desc())
				.singleResult(taskLog);
	}

	/**
	 * Does nothing when no error was captured; otherwise it stores the stack trace on the reloaded
	 * log.
	 */
	private void markLogAsError(TaskExecutionData data) {
		if (data.error != null) {
			runWithContext(data, status -> {
				CustomRecurringTaskLog reloadedLog = find(CustomRecurringTaskLog.class, data.logId);
				reloadedLog.setStatus(CustomRecurringTaskLogStatus.ERROR);
				reloadedLog.setErrorStackTrace(ExceptionUtils.getStackTrace(data.error));
				return null;
			});
		}
	}

	/**
	 * The message key is added only when a message exists, so skipped runs report only executed =
	 * false.
	 */
	private Map<String, Object> profilingResult(boolean executed, String message) {
		Map<String, Object> map = new HashMap<>();
		map.put("executed", executed);
		if (message != null) {
			map.put("message", message);
		}
		return map;
	}

	/**
	 * The outer transaction runs as the system. The network is loaded by id inside it, and the
	 * callback then runs under a system session for that network, with a null network when the
	 * task has none.
	 */
	private <T> T runWithContext(final TaskExecutionData data, final TransactionCallback<T> callback) {
		return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
			// Logs are network scoped, so create a session
			Network network = data.networkId == null ? null : rawEntityManagerHandler.find(Network.class, data.networkId);
			return invokerHandler.runAs(SessionDataFactory.system(network), () -> {
				return callback.doInTransaction(status);
			});
		});
	}

}
