/*
 * Collects one profiled unit of work, with its type, name, caller details, parameters, result and
 * error trace, plus the ordered events it produced. addEvent is how events arrive. It drops a
 * read-only transaction that had nothing inside it, records which scripts started, numbers each
 * non-end event and stamps it with a stack-frame context, then runs the event's onAdded hook and
 * appends it. A static exclusion set, filled through the exclude methods and shared by every
 * entry, keeps chosen frames from becoming an event's context. Objects put to caches are tallied
 * per key by addCacheProducing.
 */
package org.alnovel.impl.system;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.tuple.Triple;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.CollectionHelper;

/**
 * An entry used by profiling
 * 
 */
public class ProfilingEntry extends ProfilingElement {
    private static final long serialVersionUID = 1L;
    /**
     * Holds three pattern forms, checked by setContext: "pkg.**" for a package, "Class.*" for a
     * class and "Class.method" for a single method.
     */
    private static final Set<String> EXCLUDED_FROM_CONTEXT = new HashSet<>();

    public static void excludeClassFromProfilingContext(final String fqn) {
        // Stores "fqn.*". setContext builds the same string from each frame's class name to skip
        // every method of that class.
        EXCLUDED_FROM_CONTEXT.add(toExcludedClass(fqn));
    }

    public static void excludeMethodFromProfilingContext(final String fqn, final String method) {
        // Stores "fqn.method". Lambda frames inside that method are matched as well, because
        // isExcludedMethod strips the lambda suffix before looking them up.
        EXCLUDED_FROM_CONTEXT.add(toExcludedMethod(fqn, method));
    }

    /**
     * The argument is a class name, and its whole package is excluded: "org.alnovel.impl.Foo"
     * stores "org.alnovel.impl.**".
     */
    public static void excludePackageFromProfilingContext(final String fqn) {
        EXCLUDED_FROM_CONTEXT.add(toExcludedPackage(fqn));
    }

    private static String toExcludedClass(final String fqn) {
        return fqn + ".*";
    }

    private static String toExcludedMethod(final String fqn, final String method) {
        return fqn + "." + method;
    }

    private static String toExcludedPackage(final String fqn) {
        return ClassUtils.getPackageName(fqn) + ".**";
    }

    private Integer seq;
    private ProfilingEntryType type;
    private String name;
    private String taskClassName;
    private String host;
    private String network;
    private String channel;
    private String user;
    private String remoteAddress;
    private String errorTrace;
    private String sessionToken;

    private List<ProfilingEvent> events;
    private Object parameters;
    private Object result;

    /**
     * Cache key and number of objects put to cache
     */
    private Map<String, Integer> cacheProducing;
    /**
     * Distinct (name, script type, function) triples of the scripts started in this entry. It is
     * filled by addEvent and hidden from JSON through the getter's annotation.
     */
    private Set<Triple<String, String, String>> scripts;

    public ProfilingEntry() {
    }

    public ProfilingEntry(final ProfilingEntryType type, final String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Adds a number of objects put into a cache with the informed key
     */
    public void addCacheProducing(final String key, final int cnt) {
        if (cacheProducing == null) {
            cacheProducing = new HashMap<>();
        }
        // Adds cnt to the running total for the key, or starts the total at cnt: adding ("users",
        // 3) and then ("users", 2) leaves 5.
        cacheProducing.compute(key, ($, c) -> c == null ? cnt: c + cnt);
    }

    /**
     * Adds an event
     */
    public void addEvent(final ProfilingEvent event) {
        if (events == null) {
            events = new ArrayList<>();
        }
        // Only the immediately previous event is checked. A read-only transaction that recorded a
        // query or lock keeps both its start and its end. When both are dropped, the end event is
        // never appended and its onAdded never runs.
        if (event.getType() == ProfilingEventType.TRANSACTION_END) {
            // Search the last event. If a read only transaction start, remove it from the events
            final ProfilingEvent lastEvent = CollectionHelper.last(events);
            if (lastEvent != null && lastEvent.getType() == ProfilingEventType.TRANSACTION_START) {
                // The cast assumes that any event reporting TRANSACTION_START is a
                // ProfilingTransactionStartEvent.
                final ProfilingTransactionStartEvent event1 = (ProfilingTransactionStartEvent) lastEvent;
                if (event1.getLevel() == TransactionLevel.READ_ONLY) {
                    // It's a read only transaction. Remove from events
                    events.remove(events.size() - 1);
                    return;
                }
            }
        } else if (event.getType() == ProfilingEventType.SCRIPT_START) {
            if (scripts == null) {
                this.scripts = new HashSet<>();
            }
            final ProfilingScriptStartEvent event1 = (ProfilingScriptStartEvent) event;

            // Triple.ofNonNull rejects null parts, so a script start event needs a name, script
            // type and function. Equal triples collapse in the set.
            final Triple<String, String, String> triple = Triple.ofNonNull(event1.getName(), event1.getScriptType(), event1.getFunction());
            scripts.add(triple);
        }
        if (!(event instanceof ProfilingEndEvent)) {
            // For end events, the sequence number should be the same as its corresponding start event
            event.setSeq((int) events.stream().filter($ -> !($ instanceof ProfilingEndEvent)).count() + 1);
            // Runs a full stack walk for every non-end event.
            setContext(event);
        }
        // Runs before the append, so the hook sees the list without this event.
        // ProfilingTransactionEndEvent depends on this when it scans from its start event to the
        // last earlier event.
        event.onAdded(this);
        events.add(event);
    }

    public Map<String, Integer> getCacheProducing() {
        return cacheProducing;
    }

    public String getChannel() {
        return channel;
    }

    public String getErrorTrace() {
        return errorTrace;
    }

    public List<ProfilingEvent> getEvents() {
        return events;
    }

    public String getHost() {
        return host;
    }

    public String getName() {
        return name;
    }

    public String getNetwork() {
        return network;
    }

    public Object getParameters() {
        return parameters;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public Object getResult() {
        return result;
    }

    @JsonIgnore
    public Set<Triple<String, String, String>> getScripts() {
        return scripts;
    }

    public Integer getSeq() {
        return seq;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getTaskClassName() {
        return taskClassName;
    }

    public ProfilingEntryType getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public void setCacheProducing(final Map<String, Integer> cacheProducing) {
        this.cacheProducing = cacheProducing;
    }

    public void setChannel(final String channel) {
        this.channel = channel;
    }

    public void setErrorTrace(final String errorTrace) {
        this.errorTrace = errorTrace;
    }

    public void setEvents(final List<ProfilingEvent> events) {
        this.events = events;
    }

    public void setHost(final String host) {
        this.host = host;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setNetwork(final String network) {
        this.network = network;
    }

    public void setParameters(final Object parameters) {
        this.parameters = parameters;
    }

    public void setRemoteAddress(final String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public void setResult(final Object result) {
        this.result = result;
    }

    public void setSeq(final Integer seq) {
        this.seq = seq;
    }

    public void setSessionToken(final String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setTaskClassName(final String taskClassName) {
        this.taskClassName = taskClassName;
    }

    public void setType(final ProfilingEntryType type) {
        this.type = type;
    }

    public void setUser(final String user) {
        this.user = user;
    }

    private boolean isExcludedMethod(final String fqn, String method) {
        // For "lambda$save$3", cutting at the last '$' leaves "lambda$save", and removing
        // "lambda$" gives "save". A frame of a lambda inside an excluded method is therefore
        // excluded too.
        final int i = method.lastIndexOf('$');
        if (i != -1) {
            // Synthetic lambda methods: normalize to the enclosing method name
            method = method.substring(0, i).replace("lambda$", "");
        }
        return EXCLUDED_FROM_CONTEXT.contains(toExcludedMethod(fqn, method));
    }

    /**
     * The package test runs on every frame before the prefix test. This class is itself in
     * org.alnovel.impl.system, so its own frames pass the prefix test and are skipped only through
     * the exclusion set.
     */
    private void setContext(final ProfilingEvent event) {
        // Takes the first stack frame, innermost first, from org.alnovel.impl or
        // org.alnovel.security that is not excluded by package, class or method. It is formatted
        // like "Foo.save / Foo.java:42". The context is null when no frame qualifies.
        event.setContext(
                Stream.of(Thread.currentThread().getStackTrace()).filter($ -> !EXCLUDED_FROM_CONTEXT.contains(toExcludedPackage($.getClassName())))
                        .filter($ -> $.getClassName().startsWith("org.alnovel.impl") || $.getClassName().startsWith("org.alnovel.security")).filter($ -> !EXCLUDED_FROM_CONTEXT.contains(toExcludedClass($.getClassName()))).filter($ -> !isExcludedMethod($.getClassName(), $.getMethodName()))
                        .map($ -> String.format("%s.%s / %s:%s", ClassUtils.getShortClassName($.getClassName()), $.getMethodName(), $.getFileName(), $.getLineNumber())).findFirst().orElseGet(() -> null));
    }
}
