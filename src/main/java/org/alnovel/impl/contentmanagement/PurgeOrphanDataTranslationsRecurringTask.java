/*
 * A daily recurring task that deletes orphan data translations through the data translation
 * service and returns the count that the service reports.
 */
package org.alnovel.impl.contentmanagement;

import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PurgeOrphanDataTranslationsRecurringTask extends SimpleRecurringTask {

    @Autowired
    private DataTranslationServiceLocal dataTranslationService;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_ORPHAN_DATA_TRANSLATIONS;
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_DAY;
    }

    @Override
    protected long execute() throws Throwable {
        // The number returned by deleteOrphans is passed back as this run's result.
        return dataTranslationService.deleteOrphans();
    }

}
