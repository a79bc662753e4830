/*
 * Notifies administrators, once per voucher type, when its buy-until date is within seven days.
 * nextIds picks up to BATCH_SIZE ids of types not yet flagged, and process sends the notification
 * with the buy-until date. finish sets the flag so the type leaves the selection.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.types.dsl.Expressions;

import java.util.Collection;

import org.alnovel.entities.banking.QVoucherType;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.impl.utils.notifications.AdminNotificationsHandler;
import org.alnovel.impl.utils.tasks.EntityBatchRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NotifyVoucherBuyingAboutToExpireRecurringTask extends EntityBatchRecurringTask<VoucherType> {
    /**
     * With 7, a type whose buy-until date is the 20th is selected once the current time passes the
     * 13th.
     */
    private static final int DAYS_BEFORE = 7;
    @Autowired
    private AdminNotificationsHandler adminNotificationsHandler;

    public NotifyVoucherBuyingAboutToExpireRecurringTask() {
        super(VoucherType.class);
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.NOTIFY_VOUCHER_BUYING_ABOUT_TO_EXPIRE;
    }

    @Override
    protected void finish(final VoucherType type, final Throwable error) throws Throwable {
        // The flag is set even when error is non-null, so a failed notification is not retried on
        // later runs.
        type.setBuyUntilDateExpirationNotified(true);
    }

    @Override
    protected Collection<Long> nextIds() throws Throwable {
        final QVoucherType vt = QVoucherType.voucherType;
        return from(vt)
                .where(vt.buyUntilDateExpirationNotified.isFalse()
                        .or(vt.buyUntilDateExpirationNotified.isNull()),
                        vt.buyUntilDate.addDays(-DAYS_BEFORE).lt(Expressions.currentTimestamp()))
                .select(vt.id)
                .limit(BATCH_SIZE).fetch();
    }

    @Override
    protected void process(final VoucherType type) throws Throwable {
        adminNotificationsHandler.voucherBuyingAboutToExpire(type, type.getBuyUntilDate());
    }

}
