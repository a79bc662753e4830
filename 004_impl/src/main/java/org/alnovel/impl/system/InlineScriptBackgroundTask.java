package org.alnovel.impl.system;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.impl.utils.tasks.AbstractBackgroundTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskScheduling;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.TransactionStatus;

/**
 * Runs an inline script
 *
 */
@Component
public class InlineScriptBackgroundTask extends AbstractBackgroundTask {

    private static final String LIBS_START = "/*!!! ";
    private static final String LIBS_END = " !!!*/ ";

    @Autowired
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private EntityManagerHandler entityManagerHandler;

    /**
     * Returns the scheduling info by passing the script and with no libs
     */
    public static BackgroundTaskScheduling scheduling(final String script) {
        return scheduling(script, null);
    }

    /**
     * Returns the scheduling info by passing the script and libs
     */
    public static BackgroundTaskScheduling scheduling(final String script, final Collection<String> libs) {
        return scheduling(null, script, libs);
    }

    /**
     * Returns the scheduling info by passing the script name, the script and libs
     */
    public static BackgroundTaskScheduling scheduling(final String scriptName, final String script, final Collection<String> libs) {
        String code = script;
        if (CollectionHelper.isNotEmpty(libs)) {
            // Encode the libs before the code
            code = LIBS_START + StringHelper.join(libs, ",") + LIBS_END + "\n" + script;
        }
        // The description uses the script name when it is not blank, otherwise the first 100
        // characters of the script without the libs header.
        return new BackgroundTaskScheduling(
                InlineScriptBackgroundTask.class,
                code,
                "Run script: \"" + (StringHelper.isNotBlank(scriptName) ? scriptName : StringHelper.truncate(script, 100)) + "\"");
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.RUN_INLINE_SCRIPT;
    }

    /**
     * Can be overriden by subclasses to process the script for custom implementations
     * @param script - the script passed as the task parameter
     * @return the actual script
     */
    protected String getScriptCode(String script) {
        return script;
    }

    @Override
    protected long doExecute(String script, ProfilingEntry profilingEntry) {
        script = StringHelper.trimToNull(script);
        // A null or blank parameter runs nothing and counts as zero operations.
        if (script == null) {
            return 0;
        }
        // Allow subclasses to modify the actual script
        final String actualScript = getScriptCode(script);

        // Decode the libs
        final String libs = StringHelper.trimToNull(StringUtils.substringBetween(actualScript, LIBS_START, LIBS_END));

        Object result = invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, (TransactionStatus status) -> {
            // Find the current libraries, if any
            Set<CustomScript> libraries = null;
            if (libs != null) {
                libraries = StringHelper.split(libs, ",").stream().map(reference -> {
                    // All-digit references are looked up as ids. Any other reference is passed to
                    // find as it stands. Collecting into a set folds duplicate references
                    // together.
                    if (StringHelper.isNumeric(reference)) {
                        return entityManagerHandler.find(CustomScript.class, Long.parseLong(reference));
                    } else {
                        return entityManagerHandler.find(CustomScript.class, reference);
                    }
                }).collect(Collectors.toSet());
            }
            // The code passed here still contains the libs header.
            return customScriptService.runScript(actualScript, libraries);
        });
        // A null or non-numeric result counts as a single operation.
        if (result instanceof Number) {
            // If the script returned a number, use that as the operation count
            return ((Number) result).longValue();
        } else {
            // Assume 1 operation
            return 1L;
        }
    }

}
