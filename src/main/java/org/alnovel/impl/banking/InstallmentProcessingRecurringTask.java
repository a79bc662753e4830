/*
 * Runs due installments of scheduled and recurring payments in batches. nextIds selects up to
 * BATCH_SIZE ids of installments still SCHEDULED whose due date is before now. process routes each
 * installment to the scheduled payment or recurring payment service by its concrete type, and
 * finish, when given an error, has the same service mark it failed. Transfer exceptions are
 * neither logged as processing errors nor turned into error logs.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.types.dsl.DateTimeExpression;

import java.util.Collection;

import org.alnovel.entities.banking.Installment;
import org.alnovel.entities.banking.QInstallment;
import org.alnovel.entities.banking.RecurringPaymentOccurrence;
import org.alnovel.entities.banking.ScheduledPaymentInstallment;
import org.alnovel.impl.utils.tasks.EntityBatchRecurringTask;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.transactions.InstallmentStatus;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InstallmentProcessingRecurringTask extends EntityBatchRecurringTask<Installment> {
    @Autowired
    private ScheduledPaymentServiceLocal scheduledPaymentService;
    @Autowired
    private RecurringPaymentServiceLocal recurringPaymentService;

    public InstallmentProcessingRecurringTask() {
        super(Installment.class);
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.INSTALLMENT_PROCESSING;
    }

    @Override
    protected boolean doLogProcessingErrors(final Installment instance, final Throwable error) {
        // Returning false keeps individual installment failures out of the processing error log;
        // failures are recorded through markAsFailed in finish instead.
        return false;
    }

    @Override
    protected boolean doShouldGenerateErrorLog(final Long identifier, final Throwable error) {
        // We don't want to generate errors for transfer exceptions
        return !(error instanceof TransferException);
    }

    @Override
    protected void finish(final Installment entity, final Throwable error) throws Throwable {
        // With no error nothing changes here, so the installment keeps whatever state process left
        // it in; with an error it is marked failed by the matching service.
        if (error != null) {
            if (entity instanceof ScheduledPaymentInstallment) {
                scheduledPaymentService.markAsFailed((ScheduledPaymentInstallment) entity);
            } else if (entity instanceof RecurringPaymentOccurrence) {
                recurringPaymentService.markAsFailed((RecurringPaymentOccurrence) entity);
            } else {
                // Any installment subtype other than the two handled ones fails here, just as it
                // does in process.
                throw new IllegalStateException("Unhandled installment kind: " + entity);
            }
        }
    }

    @Override
    protected Collection<Long> nextIds() throws Throwable {
        final QInstallment i = QInstallment.installment;
        // Using before on the due date leaves out installments due exactly at the current
        // timestamp.
        return from(i).where(i.status.eq(InstallmentStatus.SCHEDULED), i.dueDate.before(DateTimeExpression.currentTimestamp()))
                .limit(BATCH_SIZE).list(i.id);
    }

    @Override
    protected void process(final Installment installment) throws Throwable {
        if (installment instanceof ScheduledPaymentInstallment) {
            scheduledPaymentService.processInstallment((ScheduledPaymentInstallment) installment);
        } else if (installment instanceof RecurringPaymentOccurrence) {
            recurringPaymentService.processOccurrence((RecurringPaymentOccurrence) installment);
        } else {
            throw new IllegalStateException("Unhandled installment kind: " + installment);
        }
    }

}
