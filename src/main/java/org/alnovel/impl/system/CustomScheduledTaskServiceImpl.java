/*
 * Manages user-defined tasks that run a scheduled-task script on a recurrence, and records each
 * run as a log entity. A scheduler gets due task ids from listIdsForRunningNow and calls run for
 * each one. run uses three separate transactions: createInitialLog opens or reuses a RUNNING log
 * and advances nextExecution, doRun executes the script, and finishLog stores the outcome.
 * TaskExecutionData carries ids, message, timing and error between those transactions. At startup,
 * logs left RUNNING are marked as errors, and saving a task recomputes its next execution.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.Predicate;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.CustomScheduledTask;
import org.alnovel.entities.system.CustomScheduledTaskLog;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QCustomScheduledTask;
import org.alnovel.entities.system.QCustomScheduledTaskLog;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.ApplicationInitializationListener;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.utils.persistence.CustomProjection;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.Property;
import org.alnovel.model.RetryException;
import org.alnovel.model.StaleEntityException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskDTO;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskData;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskDetailedVO;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskLogQuery;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskLogStatus;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskLogVO;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskVO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

/**
 * Implementation for {@link CustomScheduledTaskService}
 */
@Service
public class CustomScheduledTaskServiceImpl
		extends
		CRUDServiceImpl<CustomScheduledTask, QCustomScheduledTask, CustomScheduledTaskDTO, CustomScheduledTaskData, Void>
		implements CustomScheduledTaskServiceLocal, ApplicationInitializationListener {

	/**
	 * Holds the state of one run across its separate transactions; it keeps ids rather than
	 * entities, so each transaction reloads the log and network itself.
	 */
	private static class TaskExecutionData {

		private Long networkId;
		private Long logId;
		private String logMessage;
		/**
		 * Elapsed milliseconds of the script plus flush, narrowed to int; set only when doRun
		 * succeeds.
		 */
		private Integer timeTaken;
		/**
		 * Filled either by doRun's own catch or by the catch in run; finishLog uses it to choose
		 * between SUCCESS and ERROR.
		 */
		private Throwable error;

		public TaskExecutionData(final Long networkId, final Long logId) {
			this.networkId = networkId;
			this.logId = logId;
		}

	}

	// Simple to type name
	private static QCustomScheduledTaskLog l = QCustomScheduledTaskLog.customScheduledTaskLog;

	@Autowired
	private CustomScriptServiceLocal customScriptService;
	@Autowired
	private InvokerHandler invokerHandler;
	@Autowired
	private RawEntityManagerHandler rawEntityManagerHandler;
	@Autowired
	private BackgroundTaskHandler backgroundTaskHandler;

	public CustomScheduledTaskServiceImpl() {
		super(CustomScheduledTask.class, QCustomScheduledTask.customScheduledTask,
				CustomScheduledTaskDTO.class);
	}

	/**
	 * Returns null for a disabled task. Otherwise the base time is the date of the task's latest
	 * log, or now if it has never run, truncated to the hour in the network's time zone. Example
	 * for DAYS with amount 2 and hour 3, latest log at 10:40 on day D: truncation gives 10:00, the
	 * hour becomes 03:00 on D, and because that is already past it moves to 03:00 on D+2.
	 */
	@Override
	public Date getNextExecution(final CustomScheduledTask task) {
		if (!task.isEnabled()) {
			return null;
		}

		// Get the start time
		Date lastExecution = from(l)
				.where(l.task().eq(task))
				.orderBy(l.date.desc())
				.singleResult(l.date);
		// A task with no log starts from now and uses a step of one in the HOURS and DAYS cases
		// instead of the recurrence amount.
		final boolean neverRun = lastExecution == null;
		if (neverRun) {
			lastExecution = new Date();
		}

		// Start on the hour
		final ConfigurationAccessor configuration = configurationHandler.getAccessor(task.getNetwork());
		final TimeZone timeZone = configuration.getTimeZone();
		// Hour and day boundaries follow the network's configured time zone, not the server's.
		final Calendar nextExecution = Calendar.getInstance(timeZone);
		nextExecution.setTime(lastExecution);
		nextExecution.set(Calendar.MINUTE, 0);
		nextExecution.set(Calendar.SECOND, 0);
		nextExecution.set(Calendar.MILLISECOND, 0);

		final TimeInterval recurrence = task.getRecurrence();
		switch (recurrence.getField()) {
			case HOURS:
				final int amountToAdd = neverRun ? 1 : recurrence.getAmount().intValue();
				nextExecution.add(Calendar.HOUR_OF_DAY, amountToAdd);
				break;
			case DAYS:
				nextExecution.set(Calendar.HOUR_OF_DAY, task.getHour());
				// The amount is added only when the chosen hour on the base day has passed, and
				// only once. If that hour is still ahead, the task runs on the base day itself.
				if (nextExecution.getTime().before(new Date())) {
					if (neverRun) {
						nextExecution.add(Calendar.DAY_OF_MONTH, 1);
					} else {
						nextExecution.add(Calendar.DAY_OF_MONTH, recurrence.getAmount());
					}
				}
				break;
			case WEEKS:
				nextExecution.set(Calendar.HOUR_OF_DAY, task.getHour());
				// Ordinal 0 maps to Calendar.SUNDAY (1), so the enum order must match Calendar's
				// week order.
				final int dayOfWeek = task.getDayWeek().ordinal() + 1;
				while (nextExecution.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
					nextExecution.add(Calendar.DAY_OF_MONTH, 1);
				}
				// After moving forward to the target weekday, a further amount * 7 days is always
				// added, even for a task that has never run.
				nextExecution.add(Calendar.DAY_OF_MONTH, recurrence.getAmount() * 7);
				break;
			case MONTHS:
				nextExecution.set(Calendar.HOUR_OF_DAY, task.getHour());
				// The month is added before the day is set. The validator limits the day of month
				// to 1..28, so the day exists in every month.
				nextExecution.add(Calendar.MONTH, 1);
				nextExecution.set(Calendar.DAY_OF_MONTH, task.getDayMonth());
				break;
			default:
				throw new IllegalArgumentException("Tasks accept recurrence between hours and months");
		}

		return nextExecution.getTime();
	}

	/**
	 * The left join pairs each task with the log holding its maximum date, or with no log if it
	 * never ran. Results are ordered by task name.
	 */
	@Override
	public List<CustomScheduledTaskDetailedVO> list() throws FrameworkException {
		final QCustomScheduledTaskLog l1 = new QCustomScheduledTaskLog("l1");

		return from().leftJoin(l)
				.on(
						l.task().eq($),
						l.date.eq(
								subQuery(l1)
										.where(l1.task().eq($))
										.select(l1.date.max())))
				.orderBy($.name.asc())
				.list(new VOProjection());
	}

	/**
	 * Ids of enabled tasks whose nextExecution has passed and whose latest log is missing or not
	 * RUNNING, so a task still running is not picked again.
	 */
	@Override
	public List<Long> listIdsForRunningNow() {
		final QCustomScheduledTaskLog l1 = new QCustomScheduledTaskLog("l1");
		return from().leftJoin(l).on(l.task().eq($)
				.and(l.date.eq(subQuery(l1)
						.where(l1.task().eq(l.task()))
						.select(l1.date.max()))))
				.where($.enabled.isTrue(),
						$.nextExecution.past(),
						l.id.isNull().or(l.status.ne(CustomScheduledTaskLogStatus.RUNNING)))
				.list($.id);
	}

	/**
	 * New tasks default to enabled, daily, at hour 0.
	 */
	@Override
	public CustomScheduledTask newEntity(final Void params) {
		final CustomScheduledTask scheduledTask = new CustomScheduledTask();
		scheduledTask.setEnabled(true);
		scheduledTask.setRecurrence(TimeInterval.ONE_DAY);
		scheduledTask.setHour(0);
		return scheduledTask;
	}

	/**
	 * A log still RUNNING at startup means the server stopped mid-run. Each one is set to ERROR
	 * with the interrupted message, acting as the system user of the log's network.
	 */
	@Override
	public void onApplicationInitialization() {
		final List<CustomScheduledTaskLog> wereRunning = rawEntityManagerHandler.from(l)
				.where(l.status.eq(CustomScheduledTaskLogStatus.RUNNING))
				.list(l);
		for (final CustomScheduledTaskLog log : wereRunning) {
			getLogger().info(
					"Custom scheduled task {} was running when the server was shut down. Marking the execution log as error.",
					log.getTask().getName());
			invokerHandler.runAs(SessionDataFactory.system(log.getNetwork()), () -> {
				log.setStatus(CustomScheduledTaskLogStatus.ERROR);
				log.setMessage(message(SystemKeys.ScheduledTasks.ERROR_INTERRUPTED_ON_SHUTDOWN));
				return null;
			});
		}
	}

	/**
	 * Returns false without running when createInitialLog declines, which happens when the task is
	 * disabled or another runner already advanced it. Otherwise it returns true, or rethrows the
	 * script's error after the log is finished.
	 */
	@Override
	public boolean run(final Long taskId) {
		// Get the start date
		final Date startDate = new Date();
		TaskExecutionData data = createInitialLog(startDate, taskId);
		if (data == null) {
			return false;
		}
		// This catch covers failures outside doRun's inner catch, such as a commit failure, so
		// finishLog still runs.
		try {
			doRun(data);
		} catch (final Exception e) {
			data.error = e;
		}
		// finishLog must run before the rethrow; otherwise the log would stay RUNNING until the
		// next startup.
		finishLog(data);
		if (data.error != null) {
			// Checked throwables are wrapped, because the method declares no checked exceptions.
			if (data.error instanceof RuntimeException) {
				throw (RuntimeException) data.error;
			}
			throw new RuntimeException(data.error);
		}
		return true;
	}

	/**
	 * Setting nextExecution to now lets createInitialLog's check against its start date pass. The
	 * background task then runs the task by id.
	 */
	@Override
	public void runNow(final CustomScheduledTaskVO vo) throws FrameworkException {
		final CustomScheduledTask task = conversionHandler.convert(CustomScheduledTask.class, vo);
		if (task == null) {
			throw new EntityNotFoundException(CustomScheduledTask.class);
		}

		// Schedule to now
		task.setNextExecution(new Date());

		// Schedule the task execution
		backgroundTaskHandler.schedule(RunScheduledBackgroundTask.class, task.getId());

		final CustomScheduledTaskLog lastLog = getLastLog(task);

		// Wait for the commit and check from a different thread if we have started the task or not
		InvocationContext.ensure().addCommitListener(false, true, () -> {
			try {
				// After commit, polls up to six times, 500 ms apart (about 3 seconds), each time
				// in a read-only transaction. It stops as soon as a last log different from the
				// one read before scheduling appears.
				for (int i = 0; i < 6; i++) {
					Pair<CustomScheduledTaskLog, Boolean> pair = transactionHandler.run(TransactionLevel.READ_ONLY, status -> {
						return getLastLog(task);
					});
					CustomScheduledTaskLog currentLastLog = pair.getFirst();
					if (currentLastLog != null && !currentLastLog.equals(lastLog)) {
						// We have a new last log. Our task is running.
						return;
					}
					Thread.sleep(500);
				}
			} catch (final Exception e) {
				getLogger().warn("Error while checking whether the custom scheduled task " + task.getName()
						+ " has started running", e);
			}
		});
	}

	/**
	 * A task id is required, otherwise a ValidationException is thrown. Status and date period are
	 * optional filters, and results are paged newest first.
	 */
	@Override
	public Page<CustomScheduledTaskLogVO> searchLogs(final CustomScheduledTaskLogQuery params) throws FrameworkException {
		final Long taskId = params.getTaskId();
		if (taskId == null) {
			throw new ValidationException();
		}
		final DBQuery<?> query = from(l).where(l.task().id.eq(taskId));

		if (CollectionHelper.isNotEmpty(params.getStatus())) {
			query.where(l.status.in(params.getStatus()));
		}

		if (params.getDate() != null) {
			final DatePeriod period = conversionHandler.convert(DatePeriod.class, params.getDate());
			query.where(l.date.period(period));
		}

		query.orderBy(l.date.desc());

		return query.page(CustomScheduledTaskLogVO.class, params, l);
	}

	/**
	 * Adds the scripts of type SCHEDULED_TASK to the DTO, as the choices for the task's script.
	 */
	@Override
	protected CustomScheduledTaskData getData(final CustomScheduledTask customScheduledTask) {
		final CustomScheduledTaskData data = new CustomScheduledTaskData();
		data.setDto(toDTO(customScheduledTask));
		data.setScripts(conversionHandler.convertList(CustomScriptVO.class,
				customScriptService.listByType(ScriptType.SCHEDULED_TASK)));
		return data;
	}

	/**
	 * The next execution is computed before unused fields are cleared, so it uses the values as
	 * submitted; for a disabled task it becomes null. Each recurrence then keeps only its own
	 * fields: DAYS keeps the hour, WEEKS the hour and weekday, MONTHS the hour and day of month,
	 * and HOURS none of them.
	 */
	@Override
	protected Object onBeforeSave(final CustomScheduledTask task, final CustomScheduledTask currentCopy) {
		final Date nextExecution = getNextExecution(task);
		task.setNextExecution(nextExecution);

		switch (task.getRecurrence().getField()) {
			case HOURS:
				task.setHour(null);
				task.setDayMonth(null);
				task.setDayWeek(null);
				break;
			case DAYS:
				task.setDayMonth(null);
				task.setDayWeek(null);
				break;
			case WEEKS:
				task.setDayMonth(null);
				break;
			case MONTHS:
				task.setDayWeek(null);
				break;
			default:
				throw new ValidationException();
		}

		return null;
	}

	/**
	 * Logs are tied to a network through their task.
	 */
	@Override
	protected void registerNetworkMappings(final NetworkPathRegistry networkPathRegistry) {
		networkPathRegistry.register($.network());
		networkPathRegistry.register(l.task().network());
	}

	/**
	 * The script is required and must be of type SCHEDULED_TASK. The recurrence amount must be a
	 * positive, non-zero integer. Every field except HOURS needs an hour in 0..23, WEEKS needs a
	 * weekday, and MONTHS needs a day of month in 1..28.
	 */
	@Override
	protected Validator resolveValidator(final CustomScheduledTaskDTO dto) {
		final Validator validator = new Validator();

		validator.property(CustomScheduledTaskDTO.SCRIPT, SystemKeys.ScheduledTasks.SCRIPT)
				.required()
				.entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
					@Override
					protected boolean isValid(final Object object, final Object property, final CustomScript entity) {
						return entity.getType() == ScriptType.SCHEDULED_TASK;
					}
				});

		final org.alnovel.impl.utils.validation.Property recurrenceProp = validator.property(CustomScheduledTaskDTO.RECURRENCE,
				SystemKeys.ScheduledTasks.RECURRENCE);
		recurrenceProp.required().positiveIntegerNonZero();

		final TimeIntervalDTO recurrence = dto.getRecurrence();
		final TimeField field = recurrence == null ? null : recurrence.getField();
		if (field != null) {
			switch (field) {
				case HOURS:
				case DAYS:
					break;
				case WEEKS:
					validator.property(CustomScheduledTaskDTO.DAY_WEEK, SystemKeys.ScheduledTasks.DAY)
							.required();
					break;
				case MONTHS:
					validator.property(CustomScheduledTaskDTO.DAY_MONTH, SystemKeys.ScheduledTasks.DAY)
							.required()
							.between(1, 28);
					break;
				default:
					recurrenceProp.invalid();
			}
			if (field != TimeField.HOURS) {
				validator.property(CustomScheduledTaskDTO.HOUR, SystemKeys.ScheduledTasks.HOUR)
						.required()
						.between(0, 23);
			}
		}
		return validator;
	}

	/**
	 * Runs as the global system user in a read-write transaction. It returns null to skip a
	 * disabled task, or one whose nextExecution is already later than startDate because another
	 * runner advanced it. An existing RUNNING log is reused rather than duplicated.
	 */
	private TaskExecutionData createInitialLog(final Date startDate, final Long taskId) {
		return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {

			final CustomScheduledTask task = rawEntityManagerHandler.find(CustomScheduledTask.class, taskId);
			if (!task.isEnabled()) {
				// We have disabled it since the agent queried for which tasks to run
				return null;
			}

			if (task.getNextExecution().after(startDate)) {
				// Another runner picked the task before me
				return null;
			}

			// See if there's already a running log
			CustomScheduledTaskLog log = from(l).where(
					l.task().eq(task),
					l.status.eq(CustomScheduledTaskLogStatus.RUNNING))
					.singleResult(l);

			if (log == null) {
				// This is a new run: add the log
				log = new CustomScheduledTaskLog();
				log.setStatus(CustomScheduledTaskLogStatus.RUNNING);
				log.setTask(task);
				log.setDate(startDate);
				entityManagerHandler.persist(log);
			}

			try {
				// Update next execution
				final Date nextExecution = getNextExecution(task);
				task.setNextExecution(nextExecution);

				// Flushing here makes a concurrent update of the same task fail as a
				// StaleEntityException, which is turned into a RetryException.
				rawEntityManagerHandler.flush();
			} catch (final StaleEntityException e) {
				// Another runner picked the task before me
				throw new RetryException();
			}

			// Only ids leave the transaction; later steps reload the entities.
			return new TaskExecutionData(SimpleEntity.id(task.getNetwork()), log.getId());
		});
	}

	/**
	 * Runs the task's script with its parameters, binding the variables scheduledTask and log, and
	 * uses the script's String result as the log message.
	 */
	private String doRun(final CustomScheduledTaskLog log, final TaskExecutionData data) {
		final CustomScheduledTask task = log.getTask();

		final String logMessage = customScriptService.newAccessor(task.getScript(), task.getScriptParameters()).bind(
				"scheduledTask", task).bind("log", log).run(String.class);
		return logMessage;
	}

	/**
	 * Reloads the log in a fresh transaction. Any throwable marks the transaction rollback-only,
	 * so the script's database changes are discarded, and it is kept in data rather than thrown.
	 */
	private void doRun(final TaskExecutionData data) {
		runWithContext(data, new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(final TransactionStatus status) {
				final CustomScheduledTaskLog log = find(CustomScheduledTaskLog.class, data.logId);
				long startTime = System.currentTimeMillis();
				try {
					data.logMessage = doRun(log, data);

					// Flushing inside the try makes persistence errors from the script's changes
					// count as a failed run and be included in the measured time.
					rawEntityManagerHandler.flush();

					data.timeTaken = (int) (System.currentTimeMillis() - startTime);
				} catch (final Throwable t) {
					status.setRollbackOnly();
					data.error = t;
				}
			}
		});
	}

	/**
	 * Runs in its own transaction, so the outcome is saved even when doRun rolled back. On success
	 * it stores the message and time; on error only the stack trace text is stored.
	 */
	private void finishLog(final TaskExecutionData data) {
		runWithContext(data, new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(final TransactionStatus status) {
				final CustomScheduledTaskLog log = find(CustomScheduledTaskLog.class, data.logId);
				if (data.error == null) {
					log.setStatus(CustomScheduledTaskLogStatus.SUCCESS);
					log.setMessage(data.logMessage);
					log.setTimeTaken(data.timeTaken);
				} else {
					log.setStatus(CustomScheduledTaskLogStatus.ERROR);
					final StringWriter out = new StringWriter();
					data.error.printStackTrace(new PrintWriter(out));
					log.setErrorStackTrace(out.toString());
				}
			}
		});
	}

	/**
	 * The task's most recent log by date, or null if it has none.
	 */
	private CustomScheduledTaskLog getLastLog(final CustomScheduledTask task) {
		return from(l).where(l.task().eq(task))
				.orderBy(l.date.desc())
				.singleResult(l);
	}

	/**
	 * Opens a read-write transaction as the global system user and reloads the network by id. It
	 * then runs the callback as that network's system user, inside the same transaction.
	 */
	private <T> T runWithContext(final TaskExecutionData data, final TransactionCallback<T> callback) {
		return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
			// Run the callback as the system of the task's network
			final Network network = data.networkId == null ? null : rawEntityManagerHandler.find(Network.class, data.networkId);
			return invokerHandler.runAs(SessionDataFactory.system(network), () -> {
				return callback.doInTransaction(status);
			});
		});
	}

	/**
	 * Builds each row of list from the task and its joined latest log, which is absent for a task
	 * that never ran.
	 */
	private class VOProjection extends CustomProjection<CustomScheduledTaskDetailedVO> {

		private static final long serialVersionUID = 1L;

		private VOProjection() {
			super(CustomScheduledTaskDetailedVO.class);
			add($, l);
		}

		@Override
		protected CustomScheduledTaskDetailedVO instantiate() {
			final CustomScheduledTask task = get($);
			final CustomScheduledTaskLog lastLog = get(l);
			final CustomScheduledTaskDetailedVO vo = conversionHandler.convert(
					CustomScheduledTaskDetailedVO.class, task);
			vo.setLastExecution(conversionHandler.convert(CustomScheduledTaskLogVO.class, lastLog));
			return vo;
		}

	}
}
