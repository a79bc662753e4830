/*
 * Archives old imports once a day by calling the import service. Here the retention-days property
 * is read only to build the note written to the task log.
 */
package org.alnovel.impl.system;

import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Recurrent task to archive old imports
 */
@Component
public class ArchiveImportsRecurringTask extends SimpleRecurringTask {

    @Autowired
    private ImportServiceLocal importService;
    @Autowired
    private AlnovelProperties alnovelProperties;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.ARCHIVE_IMPORTS;
    }

    @Override
    public String getNotesForLogging() {
        int archiveDays = alnovelProperties.getArchiveImportsDays();
        // A value of 30 gives "Retention period: 30 days"; 0 or any negative value gives
        // "Disabled".
        return archiveDays >= 1 ? String.format("Retention period: %d days", archiveDays) : "Disabled";
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_DAY;
    }

    @Override
    protected long execute() throws Throwable {
        // The value returned by archiveImports becomes this run's result.
        return importService.archiveImports();
    }
}
