package org.alnovel.impl;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds transient data of the current request. Currently used for registering files that must be removed at the end of the request.
 */
public class RequestContext {

    /**
     * One context per thread. ensure() creates it lazily and remove() both clears it and deletes
     * the files it registered.
     */
    private static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<RequestContext>();
    private static final Logger LOG = LogManager.getLogger(RequestContext.class);

    public static RequestContext ensure() {
        RequestContext current = CURRENT.get();
        if (current == null) {
            current = new RequestContext();
            CURRENT.set(current);
        }
        return current;
    }

    public static void remove() {
        RequestContext current = CURRENT.get();
        // The thread is detached before files are deleted, so a following ensure() always gets a
        // fresh context with no files.
        CURRENT.remove();
        if (current != null) {
            current.removeRegisteredFiles();
        }
    }

    private Set<File> registerdFiles = null;

    private RequestContext() {
    }

    /**
     * Mark a file to be removed at the end of this request
     */
    public void registerFile(final File file) {
        if (registerdFiles == null) {
            // The set is created on first use, and registering the same file twice deletes it only
            // once.
            registerdFiles = new HashSet<File>();
        }
        registerdFiles.add(file);
    }

    private void removeRegisteredFiles() {
        if (registerdFiles != null) {
            for (File file : registerdFiles) {
                try {
                    Files.deleteIfExists(file.toPath());
                } catch (Exception e) {
                    // A failed delete is logged and the loop goes on with the remaining files.
                    LOG.error("Error removing file: " + file.getPath());
                }
            }
            registerdFiles = null;
        }
    }
}
