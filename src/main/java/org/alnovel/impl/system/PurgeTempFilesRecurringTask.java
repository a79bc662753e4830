/*
 * Recurring task that purges temporary data from three sources: expired temp images, expired temp
 * raw files, and files in the configured temp directory last modified more than a day ago. It
 * returns the sum of all three counts. The directory walk removes emptied subdirectories but never
 * the temp root itself.
 */
package org.alnovel.impl.system;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.alnovel.impl.utils.tasks.SimpleRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PurgeTempFilesRecurringTask extends SimpleRecurringTask {

    // 1 day
    private static final long DELETE_OLDER_THAN = 1000L * 60 * 60 * 24;
    @Autowired
    private TempImageServiceLocal tempImageService;
    @Autowired
    private RawFileServiceImpl tempFileService;
    @Autowired
    private AlnovelProperties alnovelProperties;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_TEMP_FILES;
    }

    @Override
    protected long execute() throws Throwable {
        long count = 0;

        // Expired temp images
        count += tempImageService.deleteExpiredImages();
        // Expired temp files
        count += tempFileService.deleteExpiredTemp();

        // Old files
        count += deleteTempFiles(alnovelProperties.getTempFilesDir(), false);
        return count;
    }

    /**
     * Walks the directory recursively and returns how many files were deleted. Removed directories
     * are not counted. A path that is not a directory yields 0.
     */
    private long deleteTempFiles(File dir, boolean deleteSelf) throws IOException {
        long count = 0;
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    count += deleteTempFiles(file, true);
                } else if (file.lastModified() < System.currentTimeMillis() - DELETE_OLDER_THAN) {
                    FileUtils.forceDelete(file);
                    count++;
                }
            }

            // Checked after the walk, so a subdirectory is removed only if nothing recent is left
            // in it. The top-level call passes false, which keeps the temp root.
            if (deleteSelf && dir.listFiles().length == 0) {
                FileUtils.deleteDirectory(dir);
            }
        }
        return count;
    }
}
