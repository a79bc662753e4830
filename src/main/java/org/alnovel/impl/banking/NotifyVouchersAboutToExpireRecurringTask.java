/*
 * Notifies about vouchers nearing expiration, once per voucher. nextIds picks up to BATCH_SIZE ids
 * of vouchers in an expirable status that are not yet marked as notified and whose expiration
 * date, minus the voucher type's configured notice days, is before now. process calls the voucher
 * service, and finish sets the notified mark.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberExpression;

import java.util.Collection;

import org.alnovel.entities.banking.QVoucher;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.utils.queryextensions.DateQueryExtensions;
import org.alnovel.impl.utils.tasks.EntityBatchRecurringTask;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NotifyVouchersAboutToExpireRecurringTask extends EntityBatchRecurringTask<Voucher> {
    @Autowired
    private VoucherServiceLocal voucherService;

    public NotifyVouchersAboutToExpireRecurringTask() {
        super(Voucher.class);
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.NOTIFY_VOUCHERS_ABOUT_TO_EXPIRE;
    }

    @Override
    protected void finish(final Voucher v, final Throwable error) throws Throwable {
        // Mark the voucher, so it is not selected again. The expiration notified flags are left
        // for the expired notice.
        v.setAboutToExpireNotified(true);
    }

    @Override
    protected Collection<Long> nextIds() throws Throwable {
        final QVoucher v = QVoucher.voucher;
        // Negated so that addDays moves backwards: with an expiration on the 20th and 5 days
        // configured, the voucher qualifies once the current time passes the 15th.
        final NumberExpression<Integer> daysBeforeNotify = v.pack().type().configuration().daysBeforeExpirationToNotify.negate();
        return from(v)
                .where(v.status.in(VoucherStatus.getExpirableStatuses()),
                        v.aboutToExpireNotified.isNull().or(v.aboutToExpireNotified.isFalse()),
                        DateQueryExtensions.addDays(v.expirationDate.coalesce(v.pack().expirationDate), daysBeforeNotify).lt(Expressions.currentTimestamp()))
                .limit(BATCH_SIZE).list(v.id);
    }

    @Override
    protected void process(final Voucher t) throws Throwable {
        voucherService.notifyAboutToExpire(t);
    }

}
