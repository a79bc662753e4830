/*
 * Records the start of a script run in a profiling session, naming the script, its type and the
 * function it runs. Its type is always SCRIPT_START. A ProfilingEndEvent can later close it
 * through end, which calls end() on it and copies its sequence number.
 */
package org.alnovel.impl.system;

/**
 * A profiling event of the start of a script execution: which script, of which type, running which
 * function.
 */
public class ProfilingScriptStartEvent extends ProfilingEvent {

    private static final long serialVersionUID = 1L;

    private String name;
    private String scriptType;
    private String function;

    /**
     * Leaves name, scriptType and function null until the setters fill them.
     */
    public ProfilingScriptStartEvent() {
    }

    public ProfilingScriptStartEvent(final String name, final String scriptType, final String function) {
        this.name = name;
        this.scriptType = scriptType;
        this.function = function;
    }

    public String getFunction() {
        return function;
    }

    public String getName() {
        return name;
    }

    public String getScriptType() {
        return scriptType;
    }

    /**
     * Fixed for the class, so the event's kind can be told from its type alone.
     */
    @Override
    public ProfilingEventType getType() {
        return ProfilingEventType.SCRIPT_START;
    }

    public void setFunction(final String function) {
        this.function = function;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setScriptType(final String scriptType) {
        this.scriptType = scriptType;
    }
}
