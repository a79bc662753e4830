/*
 * Schedules and runs background tasks whose parameter is the script text itself. scheduling can
 * put a header in front of the script that lists library references between two markers, and it
 * builds a display label. doExecute trims the parameter, lets getScriptCode transform it, and
 * reads the library list out of the header. It then resolves each reference as a numeric id or as
 * an internal name and runs the script as the system user in a read-write transaction. The
 * script's result becomes the number the task returns.
 */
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

/**
 * A background task that executes an inline (content saved in parameters) script
 */
@Component
public class InlineScriptBackgroundTask extends AbstractBackgroundTask {

    private static final String LIBS_START = "/*!!! ";
    private static final String LIBS_END = " !!!*/ ";

    public static BackgroundTaskScheduling scheduling(final String script) {
        return scheduling(script, null);
    }

    public static BackgroundTaskScheduling scheduling(final String script, final Collection<String> libs) {
        return scheduling(null, script, libs);
    }

    public static BackgroundTaskScheduling scheduling(final String displayName, final String script, final Collection<String> libs) {
        String scriptParam = script;
        // With null or empty libs the parameter is the script unchanged, so doExecute finds no
        // markers and loads no libraries.
        if (CollectionHelper.isNotEmpty(libs)) {
            scriptParam = LIBS_START + StringHelper.join(libs, ",") + LIBS_END + "\n" + script;
        }
        // A non-blank display name is used as the label. Otherwise the label uses the script text
        // truncated to 100, without the library header.
        return new BackgroundTaskScheduling(InlineScriptBackgroundTask.class, scriptParam, "Run script: \"" + (StringHelper.isNotBlank(displayName) ? displayName : StringHelper.truncate(script, 100)) + "\"");
    }

    @Override
    protected long doExecute(final String scriptParam, final ProfilingEntry profiling) {
        String script = StringHelper.trimToNull(scriptParam);
        // A null or blank parameter returns 0 without opening a transaction or running anything.
        if (script == null) {
            return 0;
        }
        // The header is searched for in the output of getScriptCode. An override that rewrites the
        // text must keep the markers for libraries to load. The header also stays in the code
        // passed to runScript.
        final String scriptCode = getScriptCode(script);
        // substringBetween yields null when either marker is absent. Together with trimToNull, a
        // missing or empty list means libraries is null rather than an empty set.
        String libsParam = StringHelper.trimToNull(StringUtils.substringBetween(scriptCode, LIBS_START, LIBS_END));
        Object result = invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
            // Load the libs, referenced either by id or by internal name
            final Set<CustomScript> libraries = libsParam == null ? null : StringHelper.split(libsParam, ",")
                    .stream()
                    .map(item -> {
                        // Items made only of digits are parsed as a long id; any other item is
                        // looked up by internal name. Collecting into a set merges duplicate
                        // references to the same script.
                        return StringHelper.isNumeric(item) ? entityManagerHandler.find(CustomScript.class, Long.parseLong(item))
                                : entityManagerHandler.find(CustomScript.class, item);
                    })
                    .collect(Collectors.toSet());
            return customScriptService.runScript(scriptCode, libraries);
        });
        // A numeric script result is passed through as the task's count. Any other result,
        // including null, counts as 1.
        if (result instanceof Number) {
            return ((Number) result).longValue();
        } else {
            return 1;
        }
    }

    @Autowired
    private CustomScriptServiceLocal customScriptService;

    @Autowired
    private EntityManagerHandler entityManagerHandler;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.RUN_INLINE_SCRIPT;
    }

    protected String getScriptCode(final String script) {
        return script;
    }
}
