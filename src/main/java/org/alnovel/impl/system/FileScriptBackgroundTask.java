/*
 * Background task that runs a script whose code is read from a server-side resource path, reusing
 * the parent's script execution and overriding only the message key and how the code is obtained.
 */
package org.alnovel.impl.system;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import org.alnovel.model.system.SystemKeys;
import org.alnovel.server.utils.IOHelper;
import org.alnovel.server.utils.ResourceHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.stereotype.Component;

/**
 * Executes script code read from a server-side resource.
 */
@Component
public class FileScriptBackgroundTask extends InlineScriptBackgroundTask {

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.RUN_FILE_SCRIPT;
    }

    @Override
    protected String getScriptCode(String scriptPath) {
        try {
            final URL resource = ResourceHelper.getResource(scriptPath);
            // A missing resource is raised as FileNotFoundException so it goes through the same
            // wrapping as read errors.
            if (resource == null) {
                throw new FileNotFoundException(scriptPath);
            }
            return IOHelper.readContentAsString(resource);
        } catch (IOException e) {
            // Wrapped unchecked because the overriding method declares no checked exceptions.
            throw new UncheckedIOException(e);
        }
    }
}
