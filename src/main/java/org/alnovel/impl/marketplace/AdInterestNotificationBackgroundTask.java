/*
 * Background task that creates pending interest notifications for one ad. scheduling builds the
 * task entry, carrying the ad id both as parameter and in a readable description. doExecute parses
 * that id, opens a read-write transaction as the system session, and inside the ad's network asks
 * the interest service to generate the notification. The result is 1 when a notification was
 * generated and 0 otherwise.
 */
package org.alnovel.impl.marketplace;

import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.utils.tasks.AbstractBackgroundTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskScheduling;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Task used in order to generate pending ad interest notifications
 */
@Component
public class AdInterestNotificationBackgroundTask extends AbstractBackgroundTask {

    public static BackgroundTaskScheduling scheduling(final BasicAd entity) {
        return new BackgroundTaskScheduling(AdInterestNotificationBackgroundTask.class, entity.getId(), "Notify interests for ad with id " + entity.getId());
    }

    @Autowired
    private AdInterestServiceLocal adInterestService;
    @Autowired
    private InvokerHandler invokerHandler;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.NOTIFY_AD_INTEREST;
    }

    public BackgroundTaskPriority getPriority() {
        return BackgroundTaskPriority.LOW;
    }

    @Override
    protected long doExecute(String param, ProfilingEntry profilingEntry) {
        // The parameter is the ad id written by scheduling; a non-numeric value throws
        // NumberFormatException before any transaction starts.
        final long id = Long.parseLong(param);
        return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
            BasicAd ad = find(BasicAd.class, id);
            // Runs inside the ad's own network so the interest lookup is scoped to it.
            boolean notified = runInEntityNetwork(ad, () -> {
                return adInterestService.generateNotification(ad);
            });
            // Reports 1 when generateNotification returned true, else 0.
            return notified ? 1L : 0L;
        });
    }

}
