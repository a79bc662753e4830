/*
 * Runs as a polling task that purges orphan data translations through the data translation
 * service, returning the count deleteOrphans reports, and sleeps a day between runs.
 */
package org.alnovel.impl.contentmanagement;

import org.alnovel.impl.utils.tasks.SimplePollingTask;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PurgeOrphanDataTranslationsPollingTask extends
        SimplePollingTask {

    @Autowired
    private DataTranslationServiceLocal dataTranslationService;

    @Override
    protected long execute() throws Throwable {
        return dataTranslationService.deleteOrphans();
    }

    @Override
    public String getName() {
        return "Purge orphan data translations";
    }

    @Override
    protected int getSleepSeconds() {
        // 60 * 60 * 24 = 86,400 seconds.
        return 60 * 60 * 24; // once a day
    }
}
