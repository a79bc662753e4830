/*
 * Schedules and runs a low-priority background job that charges one batch of account fee log ids.
 * Scheduling joins the ids into a comma-separated parameter string and builds a readable label.
 * doExecute parses that string back and hands the ids to the account fee log service in one call.
 */
package org.alnovel.impl.banking;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.AccountFeeLog;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.utils.tasks.AbstractBackgroundTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskScheduling;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Background task used to charge a batch of an account fee log
 */
@Component
public class ChargeAccountFeeBatchBackgroundTask extends AbstractBackgroundTask {

    @Autowired
    private AccountFeeLogServiceLocal accountFeeLogService;

    public static BackgroundTaskScheduling scheduling(
            final AccountFeeLog accountFeeLog,
            final int joinSize, final List<Long> ids, final Long joinId) {
        // The ids are joined with commas and split back by splitTrimming in doExecute, so their
        // order survives the round trip. For example, [5, 9, 12] is stored as "5,9,12".
        final String params = StringHelper.join(ids, ",");
        return new BackgroundTaskScheduling(
                ChargeAccountFeeBatchBackgroundTask.class,
                params,
                "Charge batch #" + joinSize
                        + " (joinId=" + joinId + ") for account fee " + accountFeeLog.getAccountFee().getName() + " for "
                        + DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(
                                ZonedDateTime.ofInstant(
                                        accountFeeLog.getDate().toInstant(),
                                        ZoneId.systemDefault())),
                joinId);
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.CHARGE_ACCOUNT_FEE_BATCH;
    }

    public BackgroundTaskPriority getPriority() {
        return BackgroundTaskPriority.LOW;
    }

    @Override
    protected long doExecute(final String params, final ProfilingEntry entry) {
        // Each piece must be a decimal long, or Long.valueOf throws NumberFormatException before
        // anything is charged.
        final List<Long> ids = StringHelper.splitTrimming(params, ",")
                .stream()
                .map(Long::valueOf)
                .collect(Collectors.toList());
        accountFeeLogService.chargeBatch(ids);
        // The result is the number of ids handed to chargeBatch, not a count reported back by it.
        return ids.size();
    }

}
