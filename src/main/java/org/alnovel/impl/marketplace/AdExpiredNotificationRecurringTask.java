/*
 * Runs each day in batches: nextIds selects ads that are ACTIVE, whose publication period ended
 * strictly before now and whose expiration has not yet been notified. process sends each owner an
 * ad-expired notification. finish then sets the notified flag, which keeps the ad out of later
 * batches.
 */
package org.alnovel.impl.marketplace;

import java.util.Collection;
import java.util.Date;

import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.marketplace.QBasicAd;
import org.alnovel.impl.utils.tasks.EntityBatchRecurringTask;
import org.alnovel.model.marketplace.advertisements.AdStatus;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.stereotype.Component;

@Component
public class AdExpiredNotificationRecurringTask extends EntityBatchRecurringTask<BasicAd> {

    public AdExpiredNotificationRecurringTask() {
        super(BasicAd.class);
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.AD_EXPIRED_NOTIFICATION;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_DAY;
    }

    @Override
    protected void finish(BasicAd entity, Throwable exception) throws Throwable {
        // The flag is set whether or not an exception was passed in, so the ad is not picked again
        // by nextIds either way.
        entity.setExpirationNotified(true);
    }

    @Override
    protected Collection<Long> nextIds() throws Throwable {
        Date now = DateHelper.now();

        QBasicAd $ = QBasicAd.basicAd;
        // Returns at most BATCH_SIZE ids per call; ads whose period ends exactly now are not yet
        // included because lt is strict.
        return (from($)
                .where(
                        $.expirationNotified.isFalse(),
                        $.publicationPeriod().end.lt(now),
                        $.status.eq(AdStatus.ACTIVE)
                ).limit(BATCH_SIZE)).list($.id);
    }

    @Override
    protected void process(BasicAd entity) throws Throwable {
        notificationHandler.user(entity.getOwner()).marketplaceSeller().adExpired(entity, entity.getName());
    }
}
