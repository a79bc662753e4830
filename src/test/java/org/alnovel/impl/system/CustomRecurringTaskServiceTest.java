/*
 * Tests custom recurring, scheduled and background tasks. Helpers save a scheduled-task script and
 * a task recurring once per given time unit. Runs happen in the background, so the helpers poll
 * the custom_recurring_task_logs table every 500 ms, up to 60 times, until the expected logs have
 * left the RUNNING status; the background task test polls the script helper's globals map the same
 * way. Scheduled tasks are checked to share the recurring tasks' table, runner and due-task
 * iteration.
 */
package org.alnovel.impl.system;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Iterators;
import com.mysema.commons.lang.CloseableIterator;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.alnovel.entities.system.CustomRecurringTask;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.system.scheduledtasks.CustomBackgroundTaskDTO;
import org.alnovel.model.system.scheduledtasks.CustomRecurringTaskDTO;
import org.alnovel.model.system.scheduledtasks.CustomRecurringTaskVO;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskDTO;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskVO;
import org.alnovel.model.system.scripts.CustomScriptDTO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.DefaultScriptFunction;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Custom tasks: a recurring task run now is picked up by the task scheduler and logs its script's result; a scheduled task, which is
 * a recurring task, runs now and when due; a custom background task runs once queued.
 */
@ExtendWith(ManagedStart.class)
class CustomRecurringTaskServiceTest {

    @Test
    void taskRunNowLogsItsResult() throws Exception {
        final CustomRecurringTaskServiceImpl service = bean(CustomRecurringTaskServiceImpl.class);
        // Daily at hour 3; the helper names tasks "Task <nanoTime>", so the script's result starts
        // with "ran Task ".
        final Long id = asSystem(status -> service.save(task("'ran ' + scheduledTask.name", TimeField.DAYS, 3)));
        // runNow only queues the run; the helper waits for its single finished log.
        final Map<String, Object> log = runNow(service, id);
        assertEquals("SUCCESS", log.get("status"), log::toString);
        assertTrue(String.valueOf(log.get("message")).startsWith("ran Task "), log::toString);

        // A failing script leaves an error log with its stack trace
        final Long failing = asSystem(status -> service.save(task("throw new IllegalStateException('task failed')", TimeField.DAYS, 3)));
        // A second task, with its own log, so the single-log check in the helper still holds.
        final Map<String, Object> error = runNow(service, failing);
        assertEquals("ERROR", error.get("status"), error::toString);
        // The stack trace column is read by the runNow helper's query, and it holds the thrown
        // message.
        assertTrue(String.valueOf(error.get("error_stack_trace")).contains("task failed"), error::toString);
    }

    @Test
    void recurrenceRulesAndNextExecution() {
        final CustomRecurringTaskServiceImpl service = bean(CustomRecurringTaskServiceImpl.class);
        asSystem(status -> {
            // Daily at a fixed hour: the next execution is on that hour, and the day of month is dropped
            final CustomRecurringTaskDTO daily = task("1", TimeField.DAYS, 5);
            // A day of month is given even though the recurrence is daily, to show that saving
            // drops it.
            daily.setDayMonth(10);
            final CustomRecurringTask saved = service.find(service.save(daily));
            assertNull(saved.getDayMonth());
            // The hour is read in the configuration's default time zone, the one the stored hour
            // of 5 refers to.
            final Calendar next = Calendar.getInstance(bean(ConfigurationHandler.class).getDefaultAccessor().getTimeZone());
            next.setTime(saved.getNextExecution());
            assertEquals(5, next.get(Calendar.HOUR_OF_DAY));
            // Since the hour is fixed, the next execution is the next 05:00 still to come.
            assertTrue(saved.getNextExecution().after(new Date()));

            // A disabled task has no next execution and cannot be run now
            final CustomRecurringTaskDTO disabled = task("1", TimeField.HOURS, null);
            // Saved disabled, the task gets no next execution.
            disabled.setEnabled(false);
            final Long disabledId = service.save(disabled);
            assertNull(service.<CustomRecurringTask>find(disabledId).getNextExecution());
            // Running a disabled task now is refused with an IllegalActionException rather than a
            // validation error.
            assertThrows(IllegalActionException.class, () -> service.runNow(vo(disabledId)));

            // Monthly needs a day up to 28 and an hour up to 23; only scheduled task scripts can run
            final CustomRecurringTaskDTO monthly = task("1", TimeField.MONTHS, 24);
            // Day 29 and hour 24 are both out of range, so both properties are reported; sorting
            // fixes their order for the comparison.
            monthly.setDayMonth(29);
            final ValidationException e = assertThrows(ValidationException.class, () -> service.save(monthly));
            assertEquals(List.of("dayMonth", "hour"), e.getValidation().getProperties().stream().sorted().toList(), e.getValidation()::toString);
            // A valid hourly task whose only fault is a library script.
            final CustomRecurringTaskDTO wrongScript = task("1", TimeField.HOURS, null);
            wrongScript.setScript(script(ScriptType.LIBRARY, "1"));
            assertThrows(ValidationException.class, () -> service.save(wrongScript));

            // A task every few minutes needs no hour
            final CustomRecurringTaskDTO minutes = task("1", TimeField.MINUTES, null);
            // Disabled so it never runs during the test; the check is only that no hour is stored.
            minutes.setEnabled(false);
            assertNull(service.<CustomRecurringTask>find(service.save(minutes)).getHour());
            return null;
        });
    }

    @Test
    void scheduledTaskIsARecurringTaskRunNowAndWhenDue() throws Exception {
        final CustomScheduledTaskServiceLocal service = bean(CustomScheduledTaskServiceLocal.class);
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        final Long id = asSystem(status -> {
            // The data for a new task gives the DTO its defaults before the fields below are set.
            final CustomScheduledTaskDTO dto = service.getDataForNew(null).getDto();
            dto.setName("Scheduled " + System.nanoTime());
            dto.setEnabled(true);
            dto.setRecurrence(new TimeIntervalDTO(1, TimeField.HOURS));
            // The script reads these parameters as scriptParameters.greeting, which yields
            // "hello".
            dto.setScriptParameters("greeting = hello");
            dto.setScript(script(ScriptType.SCHEDULED_TASK, "scriptParameters.greeting + ' from ' + scheduledTask.name"));
            return service.save(dto);
        });
        // Saved enabled, it is due in the next hour, and the recurring tasks' runner does not run it before
        final Date next = jdbc.queryForObject("select next_execution from custom_recurring_tasks where id = ?", Date.class, id);
        // The null check comes first so a missing next execution fails the test instead of
        // throwing.
        assertTrue(next != null && next.after(new Date()), String.valueOf(next));
        // Run directly, a task that is not yet due reports false and leaves no log.
        assertFalse(bean(CustomRecurringTaskServiceLocal.class).run(id, null));

        // Run now, the background task runs its script with its parameters and logs the result
        asSystem(status -> {
            final CustomScheduledTaskVO vo = new CustomScheduledTaskVO();
            vo.setId(id);
            // The task is referenced only by its id.
            service.runNow(vo);
            return null;
        });
        // The name was generated inside the lambda, so it is read back from the table for the
        // expected message.
        final String name = jdbc.queryForObject("select name from custom_recurring_tasks where id = ?", String.class, id);
        // waitForLogs selects only status and message, so the row map holds exactly those two
        // keys.
        assertEquals(Map.of("status", "SUCCESS", "message", "hello from " + name), waitForLogs(id, 1).get(0));
        // Running now keeps the next execution in the future.
        assertTrue(jdbc.queryForObject("select next_execution from custom_recurring_tasks where id = ?", Date.class, id).after(new Date()));

        // Once due again, it is among the tasks the recurring tasks' runner runs
        jdbc.update("update custom_recurring_tasks set next_execution = now() - interval '1 minute' where id = ?", id);
        // The recurring tasks' service sees the scheduled task by the same id.
        final CustomRecurringTaskServiceLocal recurring = bean(CustomRecurringTaskServiceLocal.class);
        final boolean due = asSystem(status -> {
            // The iterator is closed by try-with-resources; Iterators.any stops at the first task
            // with this id.
            try (CloseableIterator<CustomRecurringTask> tasks = recurring.iterateForRunningNow()) {
                return Iterators.any(tasks, t -> t.getId().equals(id));
            }
        });
        assertTrue(due);
        // Runs the due task directly, which must add a second log.
        recurring.run(id, null);
        assertEquals(2, waitForLogs(id, 2).size());
    }

    @Test
    void customBackgroundTaskQueuedRunsItsScriptWithTheContext() throws InterruptedException {
        // The internal name is unique per run and also serves as the key the script writes into
        // the globals.
        final String internalName = "bg" + System.nanoTime();
        asSystem(status -> {
            final CustomBackgroundTaskServiceLocal service = bean(CustomBackgroundTaskServiceLocal.class);
            final CustomBackgroundTaskDTO dto = service.getDataForNew(null).getDto();
            dto.setName("Background " + internalName);
            dto.setInternalName(internalName);
            // The script stores "ran for " plus its context under the task's internal name and
            // returns 1L.
            dto.setScript(script(ScriptType.BACKGROUND_TASK, "scriptHelper.globals.put(task.internalName, 'ran for ' + context); 1L"));
            return service.save(dto);
        });
        // Only queues the task with its context; the script runs later in the background.
        asSystem(status -> bean(BackgroundTaskHandler.class).custom(internalName, "context " + internalName).schedule());
        // The globals are polled up to 60 times, 500 ms apart, until the script's key appears.
        final Map<String, Object> globals = bean(ScriptHelper.class).getGlobals();
        for (int i = 0; i < 60 && !globals.containsKey(internalName); i++) {
            Thread.sleep(500);
        }
        // The expected value is "ran for " followed by the context passed when scheduling.
        assertEquals("ran for context " + internalName, globals.get(internalName));
    }

    /**
     * Polls until there are at least count logs and none is RUNNING, or 60 tries have passed; it
     * sleeps before the first query, and the logs are ordered by date so the earliest comes first.
     */
    private static List<Map<String, Object>> waitForLogs(final Long id, final int count) throws InterruptedException {
        List<Map<String, Object>> logs = List.of();
        for (int i = 0; i < 60 && (logs.size() < count || logs.stream().anyMatch(l -> "RUNNING".equals(l.get("status")))); i++) {
            Thread.sleep(500);
            logs = bean(JdbcTemplate.class).queryForList("select status, message from custom_recurring_task_logs where task_id = ? order by date", id);
        }
        // The count must match exactly, so a run beyond the expected ones fails here.
        assertEquals(count, logs.size(), logs::toString);
        return logs;
    }

    /**
     * Runs the task now as system, then waits until its first log exists and is no longer RUNNING.
     */
    private static Map<String, Object> runNow(final CustomRecurringTaskServiceImpl service, final Long id) throws InterruptedException {
        asSystem(status -> {
            service.runNow(vo(id));
            return null;
        });
        List<Map<String, Object>> logs = List.of();
        for (int i = 0; i < 60 && (logs.isEmpty() || "RUNNING".equals(logs.get(0).get("status"))); i++) {
            Thread.sleep(500);
            // The query includes the stack trace so failing runs can be checked.
            logs = bean(JdbcTemplate.class).queryForList("select status, message, error_stack_trace from custom_recurring_task_logs where task_id = ?", id);
        }
        // Exactly one log is expected, which holds only for a task run a single time.
        assertEquals(1, logs.size(), logs::toString);
        return logs.get(0);
    }

    private static CustomRecurringTaskVO vo(final Long id) {
        final CustomRecurringTaskVO vo = new CustomRecurringTaskVO();
        vo.setId(id);
        return vo;
    }

    /**
     * An enabled task repeating every one unit of the given field; the hour may be null.
     */
    private static CustomRecurringTaskDTO task(final String code, final TimeField field, final Integer hour) {
        final CustomRecurringTaskDTO dto = new CustomRecurringTaskDTO();
        dto.setName("Task " + System.nanoTime());
        dto.setEnabled(true);
        dto.setRecurrence(new TimeIntervalDTO(1, field));
        dto.setHour(hour);
        dto.setScript(script(ScriptType.SCHEDULED_TASK, code));
        return dto;
    }

    /**
     * Saves a run-as-system script of the given type with the code as its default function and
     * returns a VO holding only its id.
     */
    private static CustomScriptVO script(final ScriptType type, final String code) {
        final CustomScriptDTO dto = new CustomScriptDTO();
        dto.setName("Script " + System.nanoTime());
        dto.setType(type);
        dto.setRunAsSystem(true);
        dto.setFunctions(Map.of(DefaultScriptFunction.DEFAULT.name(), code));
        final CustomScriptVO vo = new CustomScriptVO();
        vo.setId(bean(CustomScriptServiceLocal.class).save(dto));
        return vo;
    }
}
