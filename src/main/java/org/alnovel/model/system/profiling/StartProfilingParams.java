/*
 * Options for starting profiling: a name and comments, nine boolean switches, and two string sets
 * naming services and operations. Each option is a plain field with an accessor pair, and values()
 * exposes them as a map through the data accessor inherited from Bean.
 */
package org.alnovel.model.system.profiling;

import java.util.Map;
import java.util.Set;

import org.alnovel.model.Bean;

/**
 * Parameters for start profiling.
 */
public class StartProfilingParams extends Bean {

    /**
     * Serialization version stamp; changing it prevents reading instances serialized under the old
     * value.
     */
    private static final long serialVersionUID = 1L;

    private String comments;
    /**
     * All nine flags are primitive booleans, so on a fresh instance every one is false,
     * includeServices among them.
     */
    private boolean includeBuiltInTasks;
    private boolean includeCustomWebServices;
    private boolean includeLowLevelQueries;
    private boolean includeScheduledTasks;
    private boolean includeScriptCode;
    private boolean includeServices;
    private boolean includeServicesSkippedFromLog;
    /**
     * Name and comments are free strings with no length or null check in this class.
     */
    private String name;
    /**
     * Operations and services are sets, so a repeated name is kept once. Both stay null until set.
     */
    private Set<String> operations;
    private Set<String> services;
    private boolean skipReadOnlyTransactions;
    private boolean withScriptsOnly;

    public String getComments() {
        return comments;
    }

    public String getName() {
        return name;
    }

    public Set<String> getOperations() {
        return operations;
    }

    public Set<String> getServices() {
        return services;
    }

    public boolean isIncludeBuiltInTasks() {
        return includeBuiltInTasks;
    }

    public boolean isIncludeCustomWebServices() {
        return includeCustomWebServices;
    }

    public boolean isIncludeLowLevelQueries() {
        return includeLowLevelQueries;
    }

    public boolean isIncludeScheduledTasks() {
        return includeScheduledTasks;
    }

    public boolean isIncludeScriptCode() {
        return includeScriptCode;
    }

    public boolean isIncludeServices() {
        return includeServices;
    }

    public boolean isIncludeServicesSkippedFromLog() {
        return includeServicesSkippedFromLog;
    }

    public boolean isSkipReadOnlyTransactions() {
        return skipReadOnlyTransactions;
    }

    public boolean isWithScriptsOnly() {
        return withScriptsOnly;
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }

    public void setIncludeBuiltInTasks(final boolean includeBuiltInTasks) {
        this.includeBuiltInTasks = includeBuiltInTasks;
    }

    public void setIncludeCustomWebServices(final boolean includeCustomWebServices) {
        this.includeCustomWebServices = includeCustomWebServices;
    }

    public void setIncludeLowLevelQueries(final boolean includeLowLevelQueries) {
        this.includeLowLevelQueries = includeLowLevelQueries;
    }

    public void setIncludeScheduledTasks(final boolean includeScheduledTasks) {
        this.includeScheduledTasks = includeScheduledTasks;
    }

    public void setIncludeScriptCode(final boolean includeScriptCode) {
        this.includeScriptCode = includeScriptCode;
    }

    public void setIncludeServices(final boolean includeServices) {
        this.includeServices = includeServices;
    }

    public void setIncludeServicesSkippedFromLog(final boolean includeServicesSkippedFromLog) {
        this.includeServicesSkippedFromLog = includeServicesSkippedFromLog;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Keeps the caller's set itself, so later changes to it are visible through getOperations.
     */
    public void setOperations(final Set<String> operations) {
        this.operations = operations;
    }

    /**
     * As with operations, the set is stored, not copied.
     */
    public void setServices(final Set<String> services) {
        this.services = services;
    }

    public void setSkipReadOnlyTransactions(final boolean skipReadOnlyTransactions) {
        this.skipReadOnlyTransactions = skipReadOnlyTransactions;
    }

    public void setWithScriptsOnly(final boolean withScriptsOnly) {
        this.withScriptsOnly = withScriptsOnly;
    }

    /**
     * Returns the values of the parameters, by property name
     */
    public Map<String, Object> values() {
        // The map comes from dataAccessor(), supplied by the Bean superclass; nothing in this
        // class copies the fields itself, so which entries appear depends on that accessor.
        return dataAccessor().toMap();
    }
}
