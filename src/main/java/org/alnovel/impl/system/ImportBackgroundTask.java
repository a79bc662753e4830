/*
 * Background task that resumes processing of an imported file at low priority. scheduling records
 * parameters as "<id>,<status>" with a description that holds the file name. doExecute reads only
 * the id before the first comma and returns the result of importService.resumeImport. For example,
 * "42,<status>" resumes file 42.
 */
package org.alnovel.impl.system;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.system.ImportedFile;
import org.alnovel.impl.utils.tasks.AbstractBackgroundTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskScheduling;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ImportBackgroundTask extends AbstractBackgroundTask {

    @Autowired
    private ImportServiceLocal importService;

    public static BackgroundTaskScheduling scheduling(final ImportedFile file) {
        return new BackgroundTaskScheduling(ImportBackgroundTask.class, file.getId() + "," + file.getStatus(), "Processing of imported file " + file.getFileName());
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.PROCESS_IMPORT;
    }

    public BackgroundTaskPriority getPriority() {
        return BackgroundTaskPriority.LOW;
    }

    @Override
    protected long doExecute(final String params, final ProfilingEntry preparingEntry) {
        // If there is no comma, substringBefore returns the whole string. A non-numeric id makes
        // Long.parseLong throw NumberFormatException.
        Long id = Long.parseLong(StringUtils.substringBefore(params, ","));
        return importService.resumeImport(id);
    }

}
