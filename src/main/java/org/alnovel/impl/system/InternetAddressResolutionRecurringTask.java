/*
 * Periodically refreshes the resolved addresses stored on InternetAddressList entities. The base
 * EntityBatchRecurringTask drives the work; this class supplies the selection in nextIds, the
 * per-entity resolution in process, which stores InternetAddressHelper.resolveAll of the list's
 * addresses, and the timestamp in finish. It starts at once and repeats every half hour.
 */
package org.alnovel.impl.system;

import java.util.Collection;
import java.util.Date;

import org.alnovel.entities.system.InternetAddressList;
import org.alnovel.entities.system.QInternetAddressList;
import org.alnovel.impl.utils.tasks.EntityBatchRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskFirstExecution;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.InternetAddressHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.stereotype.Component;

/**
 * Recurring task that resolves addresses and update the resolved addresses column
 * on {@link InternetAddressList}'s entities
 */
@Component
public class InternetAddressResolutionRecurringTask extends EntityBatchRecurringTask<InternetAddressList> {
    /**
     * Age in minutes after which a list's resolution counts as stale; it matches the half-hour
     * recurrence.
     */
    private static final int MINUTES = 30;

    public InternetAddressResolutionRecurringTask() {
        super(InternetAddressList.class);
    }

    @Override
    public RecurringTaskFirstExecution getFirstExecution() {
        return RecurringTaskFirstExecution.NOW;
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.INTERNET_ADDRESS_RESOLUTION;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_HALF_HOUR;
    }

    @Override
    protected void finish(final InternetAddressList list, final Throwable error) throws Throwable {
        // The date is stamped without looking at error, so a list whose resolution failed is also
        // left alone until it becomes stale again.
        list.setLastResolutionDate(new Date());
    }

    @Override
    protected Collection<Long> nextIds() throws Throwable {
        // Selects never-resolved lists or those resolved before now minus 30 minutes, at most
        // BATCH_SIZE ids per call. Example: at 12:00 the cutoff is 11:30, so a list stamped 11:20
        // is picked and one stamped 11:45 is not.
        Date compare = DateHelper.subtract(new Date(), TimeField.MINUTES, MINUTES);
        QInternetAddressList list = QInternetAddressList.internetAddressList;
        return from(list)
                .where(list.lastResolutionDate.isNull()
                        .or(list.lastResolutionDate.before(compare)))
                .limit(BATCH_SIZE)
                .list(list.id);
    }

    @Override
    protected void process(final InternetAddressList list) throws Throwable {
        list.setResolvedAddresses(InternetAddressHelper.resolveAll(list.getAddresses()));
    }
}
