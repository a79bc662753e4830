/*
 * Expires the activation of vouchers whose pack activation deadline has passed, as a batch
 * recurring task. nextIds selects up to BATCH_SIZE ids of vouchers in an activatable status with a
 * past deadline. process hands each voucher to the voucher service, and finish then sets a status
 * on it.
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
public class ExpireVouchersActivationRecurringTask extends EntityBatchRecurringTask<Voucher> {
    @Autowired
    private VoucherServiceLocal voucherService;

    public ExpireVouchersActivationRecurringTask() {
        super(Voucher.class);
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.EXPIRE_VOUCHERS_ACTIVATION;
    }

    @Override
    protected void finish(final Voucher entity, final Throwable error) throws Throwable {
        // Sets ACTIVATION_EXPIRED whenever the status still counts as open, whether or not the
        // service call raised an error, so the voucher does not stay open.
        if (entity.getStatus().isActuallyOpen()) {
            entity.setStatus(VoucherStatus.ACTIVATION_EXPIRED);
        }
    }

    @Override
    protected Collection<Long> nextIds() throws Throwable {
        final QVoucher v = QVoucher.voucher;
        return from(v)
                .where(v.status.in(VoucherStatus.getActivatableStatuses()), v.pack().activationDeadline.lt(Expressions.currentTimestamp()))
                .limit(BATCH_SIZE).list(v.id);
    }

    @Override
    protected void process(final Voucher voucher) throws Throwable {
        voucherService.expireActivation(voucher);
    }

}
