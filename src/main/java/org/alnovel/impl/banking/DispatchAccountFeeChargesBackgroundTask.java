/*
 * Fans an account fee charge out into batches: the log id is the task argument, and dispatch runs
 * in a read-write transaction under the system session. A PREPARING log first gets its per-user
 * rows inserted and moves to RUNNING, while a RECHARGING_FAILED log counts only users in FAILED
 * status; any other status counts zero users. Charge ids are then split into batches of
 * BATCH_SIZE, each scheduled as a ChargeAccountFeeBatchBackgroundTask tied to one fork-join whose
 * completion action calls markFinished on the log. With zero users the log is marked finished at
 * once and no fork-join is created.
 */
package org.alnovel.impl.banking;

import com.google.common.collect.Iterators;
import com.mysema.commons.lang.CloseableIterator;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.EnumSet;

import org.apache.commons.lang3.mutable.MutableInt;
import org.alnovel.entities.banking.AccountFeeLog;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.utils.tasks.AbstractBackgroundTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskScheduling;
import org.alnovel.model.banking.accountfees.AccountFeeLogStatus;
import org.alnovel.model.banking.accountfees.UserAccountFeeStatus;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DispatchAccountFeeChargesBackgroundTask extends AbstractBackgroundTask {
    private static final int BATCH_SIZE = 200;

    @Autowired
    private AccountFeeLogServiceLocal accountFeeLogService;
    @Autowired
    private BackgroundTaskHandler backgroundTaskHandler;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;

    /**
     * The description names the fee and the log date, rendered in the server's default zone as an
     * ISO local date-time without offset.
     */
    public static BackgroundTaskScheduling scheduling(AccountFeeLog accountFeeLog) {
        return new BackgroundTaskScheduling(DispatchAccountFeeChargesBackgroundTask.class,
                accountFeeLog.getId(),
                "Dispatch charges for account fee " + accountFeeLog.getAccountFee().getName() + " for " + DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(ZonedDateTime.ofInstant(accountFeeLog.getDate().toInstant(), ZoneId.systemDefault())));
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.DISPATCH_ACCOUNT_FEE_CHARGES;
    }

    @Override
    protected long doExecute(String logIdAsString, ProfilingEntry currentEntry) {
        Long logId = Long.parseLong(logIdAsString);
        return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
            return dispatch(logId);
        });
    }

    private long dispatch(Long logId) {
        AccountFeeLog accountFeeLog = rawEntityManagerHandler.find(AccountFeeLog.class, logId);
        long usersToBeCharged;
        if (accountFeeLog.getStatus() == AccountFeeLogStatus.PREPARING) {
            usersToBeCharged = nativeQueryHandler.insertUserAccountFeeLogs(accountFeeLog);
        } else if (accountFeeLog.getStatus() == AccountFeeLogStatus.RECHARGING_FAILED) {
            usersToBeCharged = accountFeeLogService.countUsers(accountFeeLog, EnumSet.of(UserAccountFeeStatus.FAILED));
        } else {
            usersToBeCharged = 0L;
        }
        // Multiplying by 1.0 avoids integer division, so the ceiling counts a partial last batch:
        // 450 users gives ceil(2.25) = 3 batches, 400 gives 2, 0 gives 0.
        int batchNumber = (int) Math.ceil(usersToBeCharged * 1.0 / BATCH_SIZE);
        if (batchNumber == 0) {
            accountFeeLogService.markFinished(accountFeeLog.getId());
        } else {
            // Created with the batch count computed above and before any batch is scheduled, so
            // every scheduled batch can carry this join's id.
            Long afterForkJoinId = backgroundTaskHandler.newForkJoin(batchNumber, String.format("accountFeeLogService.markFinished(%s)", logId));
            // Only a PREPARING log changes status here; a RECHARGING_FAILED log keeps its status.
            if (accountFeeLog.getStatus() == AccountFeeLogStatus.PREPARING) {
                accountFeeLog.setStatus(AccountFeeLogStatus.RUNNING);
            }

            // Gives each scheduled batch a 1-based sequence number, incremented once per
            // partition.
            MutableInt counter = new MutableInt();
            // The try block closes the id iterator after the last partition; partition yields
            // lists of up to BATCH_SIZE ids, the last one possibly shorter.
            try (CloseableIterator<Long> idsIterator = accountFeeLogService.getUserAFLIdsToCharge(accountFeeLog)) {
                Iterators.partition(idsIterator, BATCH_SIZE).forEachRemaining(partition -> backgroundTaskHandler.schedule(ChargeAccountFeeBatchBackgroundTask.scheduling(accountFeeLog, counter.incrementAndGet(), partition, afterForkJoinId)));
            }
        }
        // The result is the user count, not the number of batches.
        return usersToBeCharged;
    }
}
