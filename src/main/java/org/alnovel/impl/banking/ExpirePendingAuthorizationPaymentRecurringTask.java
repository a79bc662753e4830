/*
 * Expires, once a day, payments that have waited too long for authorization. Each batch selects up
 * to BATCH_SIZE ids of pending payments whose transfer type has an authorization expiration period
 * that has already elapsed since the payment date. Each loaded payment is then passed to the
 * authorization service's expire call.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.types.dsl.DateTimeExpression;

import java.util.Collection;

import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.QBasePayment;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.impl.utils.tasks.EntityBatchRecurringTask;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ExpirePendingAuthorizationPaymentRecurringTask extends EntityBatchRecurringTask<BasePayment> {

    @Autowired
    private TransactionAuthorizationServiceLocal authorizationServiceLocal;

    public ExpirePendingAuthorizationPaymentRecurringTask() {
        super(BasePayment.class);
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.EXPIRE_PENDING_AUTHORIZATION_PAYMENT;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_DAY;
    }

    @Override
    protected void finish(final BasePayment payment, final Throwable exception) throws Throwable {
    }

    @Override
    protected Collection<Long> nextIds() throws Throwable {
        QBasePayment qBasePayment = QBasePayment.basePayment;
        QPaymentTransferType qTransferType = QPaymentTransferType.paymentTransferType;
        // A payment qualifies once its date plus its type's expiration period is before the
        // current database timestamp. For example, a payment dated day 1 at 10:00 with a 3-day
        // period qualifies after day 4 at 10:00. Types with no period are excluded, so their
        // payments are never selected here.
        return from(qBasePayment)
                .innerJoin(qBasePayment.type(), qTransferType._super)
                .where(qBasePayment.authorizationStatus.eq(TransactionAuthorizationStatus.PENDING_AUTHORIZATION)
                        .and(qTransferType.authorizationExpirationPeriod().isNotNull())
                        .and(qBasePayment.date.addInterval(qTransferType.authorizationExpirationPeriod()).before(DateTimeExpression.currentTimestamp())))
                .limit(BATCH_SIZE)
                .list(qBasePayment.id);
    }

    @Override
    protected void process(final BasePayment payment) throws Throwable {
        // The expiration itself is done by the authorization service, and finish does nothing
        // afterwards.
        authorizationServiceLocal.expire(payment);
    }
}
