/*
 * Processes one external payment for one user as a high-priority background task. scheduling
 * builds the task entry, whose data key joins the payment id and the user id with a comma.
 * doExecute splits that key back apart and calls the external payment service, so both methods
 * must keep the same format.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.users.User;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.utils.tasks.AbstractBackgroundTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskScheduling;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Background task used for processing external payments
 */
@Component
public class ExternalPaymentBackgroundTask extends AbstractBackgroundTask {

    @Autowired
    private ExternalPaymentServiceLocal externalPaymentService;

    public static BackgroundTaskScheduling scheduling(final ExternalPayment payment, final User user) {
        // For payment 15 and user 7 the key is "15,7", which doExecute parses back into paymentId
        // 15 and userId 7.
        final String key = payment.getId() + "," + user.getId();
        return new BackgroundTaskScheduling(ExternalPaymentBackgroundTask.class, key,
                "Process external payment " + payment.getTransactionNumberOrId() + " for " + "user "
                        + user.getUsername());
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.PROCESS_EXTERNAL_PAYMENT;
    }

    public BackgroundTaskPriority getPriority() {
        return BackgroundTaskPriority.HIGH;
    }

    @Override
    protected long doExecute(final String data, final ProfilingEntry profilingEntry) {
        final String[] split = data.split(",");
        final Long paymentId = Long.parseLong(split[0]);
        final Long userId = Long.parseLong(split[1]);
        externalPaymentService.processExternalPayment(paymentId, userId);
        // Always returns 1 once the service call has returned.
        return 1;
    }
}
