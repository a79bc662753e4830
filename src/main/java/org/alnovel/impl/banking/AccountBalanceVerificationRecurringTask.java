/*
 * A daily task that fixes inconsistent account balances, but only on the weekdays listed in the
 * configured check days. execute compares today's weekday with that set. On a match, it runs
 * fixInconsistencies as the system session in a read-write transaction and returns how many
 * balances were fixed. getNotesForLogging summarizes the same set as Disabled, a comma-joined list
 * of short day names, or Always when every weekday is present.
 */
package org.alnovel.impl.banking;

import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.time.StopWatch;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.sql.InconsistentBalance;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskFirstExecution;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.WeekDay;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.TransactionStatus;

/**
 * Task responsible for verifying and fixing inconsistent account balances
 */
@Component
public class AccountBalanceVerificationRecurringTask extends SimpleRecurringTask {

    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private AccountVerificationHandler accountVerificationHandler;

    @Override
    public RecurringTaskFirstExecution getFirstExecution() {
        return RecurringTaskFirstExecution.NEXT;
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.ACCOUNT_BALANCE_VERIFICATION;
    }

    @Override
    public String getNotesForLogging() {
        final Set<WeekDay> weekDays = alnovelProperties.getAccountsVerificationBalanceCheckDays();
        if (weekDays.isEmpty()) {
            return "Disabled";
        }
        // Any set smaller than all weekdays is listed. For example, Monday and Thursday give their
        // two short names joined by a comma.
        if (weekDays.size() != WeekDay.values().length) {
            return weekDays.stream()
                    .map(WeekDay::toShortString)
                    .collect(Collectors.joining(","));
        }
        return "Always";
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.NEXT_DAY;
    }

    @Override
    protected long execute() throws Throwable {
        if (!shouldCheckBalances()) {
            // Zero is returned on days that are not configured, which means every day when the set
            // is empty.
            return 0;
        } else {
            final SessionData sessionData = SessionDataFactory.system();
            final TransactionLevel level = TransactionLevel.READ_WRITE;

            return invokerHandler.runAsInTransaction(sessionData, level, this::fixInconsistencies);
        }
    }

    @Override
    protected boolean isRunInTransaction() {
        // execute opens its own transaction only when the check actually runs, so the base class
        // must not open one.
        return false;
    }

    private long fixInconsistencies(final TransactionStatus status) {
        final StopWatch watch = new StopWatch();
        watch.start();
        final List<InconsistentBalance> fixed = accountVerificationHandler.fixInconsistentBalances();
        // A clean run is logged at info level. Fixes are logged at warn level, with one line per
        // balance.
        if (fixed.isEmpty()) {
            getLogger().info("No inconsistent account balances found in {}", watch);
        } else {
            final StringBuilder sb = new StringBuilder()
                    .append(fixed.size())
                    .append(" inconsistent account balances fixed in ")
                    .append(watch)
                    .append(":");
            fixed.forEach(ib -> {
                // Each inconsistent balance is rendered through its string form.
                sb.append("\n * ").append(ib);
            });
            getLogger().warn(sb);
        }
        return fixed.size();
    }

    private boolean shouldCheckBalances() {
        final Set<WeekDay> weekDays = alnovelProperties.getAccountsVerificationBalanceCheckDays();
        // Today's weekday comes from a calendar in the server's default time zone.
        final WeekDay today = WeekDay.fromCalendar(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        return weekDays.contains(today);
    }
}
