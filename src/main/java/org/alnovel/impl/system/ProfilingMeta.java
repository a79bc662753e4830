/*
 * Describes a whole profiling run: its parameters, the collected entries, a count of discarded
 * entries, the application version and revision, and a map of script codes. Start time and
 * duration come from ProfilingElement. end stamps the finish time and derives the duration from
 * it.
 */
package org.alnovel.impl.system;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Profiling metadata
 * 
 */
public class ProfilingMeta extends ProfilingElement {
    private static final long serialVersionUID = 1L;

    private Date endedAt;
    private Map<String, Object> parameters;
    private List<ProfilingEntry> entries;
    private Integer discarded;
    private String alnovelVersion;
    private String alnovelRevision;
    private Map<String, String> scriptCodes;

    @Override
    public void end() {
        endedAt = new Date(System.currentTimeMillis());
        // Duration is endedAt minus the start timestamp in milliseconds: a start at 1,000 and an
        // end at 4,500 give 3,500. The start timestamp must be non-null. The int holds at most
        // Integer.MAX_VALUE ms, about 24.8 days.
        setDuration((int) (endedAt.getTime() - getTimestamp().getTime()));
    }

    public String getAlnovelRevision() {
        return alnovelRevision;
    }

    public String getAlnovelVersion() {
        return alnovelVersion;
    }

    public Integer getDiscarded() {
        return discarded;
    }

    public Date getEndedAt() {
        return endedAt;
    }

    public List<ProfilingEntry> getEntries() {
        return entries;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public Map<String, String> getScriptCodes() {
        return scriptCodes;
    }

    public void setAlnovelRevision(String alnovelRevision) {
        this.alnovelRevision = alnovelRevision;
    }

    public void setAlnovelVersion(String alnovelVersion) {
        this.alnovelVersion = alnovelVersion;
    }

    public void setDiscarded(Integer discarded) {
        this.discarded = discarded;
    }

    public void setEndedAt(Date endedAt) {
        this.endedAt = endedAt;
    }

    public void setEntries(List<ProfilingEntry> entries) {
        this.entries = entries;
    }

    public void setParameters(final Map<String, Object> parameters) {
        this.parameters = parameters;
    }

    public void setScriptCodes(final Map<String, String> scriptCodes) {
        this.scriptCodes = scriptCodes;
    }

}
