/*
 * Expires vouchers past their expiration date in batches. nextIds picks up to BATCH_SIZE ids of
 * vouchers in an expirable status, and process passes each one to the voucher service's expire.
 * finish sets EXPIRED on any voucher whose status is still open.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.types.dsl.Expressions;

import java.util.Collection;

import org.alnovel.entities.banking.QVoucher;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.impl.utils.tasks.EntityBatchRecurringTask;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ExpireVouchersRecurringTask extends EntityBatchRecurringTask<Voucher> {
    @Autowired
    private VoucherServiceLocal voucherService;

    public ExpireVouchersRecurringTask() {
        super(Voucher.class);
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.EXPIRE_VOUCHERS;
    }

    @Override
    protected void finish(final Voucher entity, final Throwable error) throws Throwable {
        if (entity.getStatus().isActuallyOpen()) {
            entity.setStatus(VoucherStatus.EXPIRED);
        }
    }

    @Override
    protected Collection<Long> nextIds() throws Throwable {
        final QVoucher v = QVoucher.voucher;
        // The voucher's own expiration date wins, and only when it is null is the pack's date
        // used; asDateTime lets the coalesced value be compared with the current timestamp.
        return from(v)
                .where(v.status.in(VoucherStatus.getExpirableStatuses()),
                        Expressions.asDateTime(v.expirationDate.coalesce(v.pack().expirationDate)).lt(Expressions.currentTimestamp()))
                .limit(BATCH_SIZE).list(v.id);
    }

    @Override
    protected void process(final Voucher voucher) throws Throwable {
        voucherService.expire(voucher);
    }
}
