package org.alnovel.impl.system;

import java.lang.reflect.Method;
import java.util.stream.Stream;

import org.alnovel.model.system.profiling.StartProfilingParams;
import org.alnovel.services.access.InvocationData;
import org.alnovel.services.system.ProfilingService;
import org.alnovel.utils.Pair;

/**
 * Interface for {@link ProfilingService}
 * 
 */
public interface ProfilingServiceLocal extends ProfilingService {

    /**
     * Covers public methods only, including inherited ones, because getMethods is used. Each
     * method annotated with ExcludeFromProfilingContext is excluded by name, so all overloads of
     * that name are skipped.
     */
    static void excludeMethodsFromProfilingContext(final Class<?> fqn) {
        Stream.of(fqn.getMethods()).filter($ -> $.isAnnotationPresent(ExcludeFromProfilingContext.class)).map(Method::getName)
                .forEach($ -> ProfilingEntry.excludeMethodFromProfilingContext(fqn.getName(), $));
    }

    boolean collect(ProfilingEntry entry, Throwable exception);

    /**
     * Creates a new entry that contains the passed information if the profiling is enabled for the passed type and user's group
     */
    Pair<StartProfilingParams, ProfilingEntry> newIfEnabled(ProfilingEntryType type, InvocationData invocationData);
}
