/*
 * Holds a snapshot of one server's runtime state on top of whatever ClusterMemberData holds, read
 * through getters and filled through matching setters. Nothing here computes or checks a value:
 * each setter stores its argument as given and each getter returns it unchanged. List fields
 * therefore share the caller's list rather than a copy. Memory sizes and uptime are kept as
 * String, so their format is set by the code that fills the object, while counts are int and the
 * load average is a boxed Double.
 */
package org.alnovel.model.system.monitor;

import java.util.List;

import org.alnovel.utils.DateTime;

/**
 * Data of server.
 */
public class ServerData extends ClusterMemberData {

    /**
     * Fixed explicitly so the serialized form keeps one version; changing it makes instances
     * serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primitive int, so a new object reports 0 until the setter is called, which reads the same as
     * a real count of zero.
     */
    private int activeRequests;
    private String applicationCommitId;
    /**
     * Held by reference; the setter does not copy, so a later change to the list passed in shows
     * through the getter.
     */
    private List<ApplicationProperty> applicationProperties;
    private String applicationVersion;
    /**
     * Kept as text rather than a number, so no arithmetic or comparison happens here, and the
     * units and format are whatever the filler wrote.
     */
    private String availablePhysicalMemory;
    private int availableProcessorCount;
    private String clusterConfiguration;
    /**
     * Boxed, unlike the int counters, so it is null when no load value was set, and callers
     * unboxing it must check for null first.
     */
    private Double cpuLoadAverage;
    private JavaRuntimeData javaRuntimeData;
    private String operatingSystem;
    /**
     * Set independently of availableProcessorCount; nothing here keeps the two consistent with
     * each other.
     */
    private int physicalProcessorCount;
    private String processorName;
    private int runningBackgroundTasks;
    private int runningRecurringTasks;
    private int scriptingGlobalsSize;
    private String totalPhysicalMemory;
    /**
     * Null until set, and not tied to uptimeInMillis, which is a separate String filled on its
     * own.
     */
    private DateTime upSince;
    private String uptimeInMillis;
    /**
     * Null, not an empty list, until the setter is called.
     */
    private List<String> warningMessages;
    private String webServer;

    public int getActiveRequests() {
        return activeRequests;
    }

    public String getApplicationCommitId() {
        return applicationCommitId;
    }

    public List<ApplicationProperty> getApplicationProperties() {
        return applicationProperties;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public String getAvailablePhysicalMemory() {
        return availablePhysicalMemory;
    }

    public int getAvailableProcessorCount() {
        return availableProcessorCount;
    }

    public String getClusterConfiguration() {
        return clusterConfiguration;
    }

    public Double getCpuLoadAverage() {
        return cpuLoadAverage;
    }

    public JavaRuntimeData getJavaRuntimeData() {
        return javaRuntimeData;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public int getPhysicalProcessorCount() {
        return physicalProcessorCount;
    }

    public String getProcessorName() {
        return processorName;
    }

    public int getRunningBackgroundTasks() {
        return runningBackgroundTasks;
    }

    public int getRunningRecurringTasks() {
        return runningRecurringTasks;
    }

    public int getScriptingGlobalsSize() {
        return scriptingGlobalsSize;
    }

    public String getTotalPhysicalMemory() {
        return totalPhysicalMemory;
    }

    public DateTime getUpSince() {
        return upSince;
    }

    public String getUptimeInMillis() {
        return uptimeInMillis;
    }

    public List<String> getWarningMessages() {
        return warningMessages;
    }

    public String getWebServer() {
        return webServer;
    }

    public void setActiveRequests(final int activeRequests) {
        this.activeRequests = activeRequests;
    }

    public void setApplicationCommitId(final String applicationCommitId) {
        this.applicationCommitId = applicationCommitId;
    }

    public void setApplicationProperties(final List<ApplicationProperty> applicationProperties) {
        this.applicationProperties = applicationProperties;
    }

    public void setApplicationVersion(final String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setAvailablePhysicalMemory(final String availablePhysicalMemory) {
        this.availablePhysicalMemory = availablePhysicalMemory;
    }

    public void setAvailableProcessorCount(final int availableProcessorCount) {
        this.availableProcessorCount = availableProcessorCount;
    }

    public void setClusterConfiguration(final String clusterConfiguration) {
        this.clusterConfiguration = clusterConfiguration;
    }

    public void setCpuLoadAverage(final Double cpuLoadAverage) {
        this.cpuLoadAverage = cpuLoadAverage;
    }

    public void setJavaRuntimeData(final JavaRuntimeData javaRuntimeData) {
        this.javaRuntimeData = javaRuntimeData;
    }

    public void setOperatingSystem(final String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public void setPhysicalProcessorCount(final int physicalProcessorCount) {
        this.physicalProcessorCount = physicalProcessorCount;
    }

    public void setProcessorName(final String processorName) {
        this.processorName = processorName;
    }

    public void setRunningBackgroundTasks(final int runningBackgroundTasks) {
        this.runningBackgroundTasks = runningBackgroundTasks;
    }

    public void setRunningRecurringTasks(final int runningRecurringTasks) {
        this.runningRecurringTasks = runningRecurringTasks;
    }

    public void setScriptingGlobalsSize(final int scriptingGlobalsSize) {
        this.scriptingGlobalsSize = scriptingGlobalsSize;
    }

    public void setTotalPhysicalMemory(final String totalPhysicalMemory) {
        this.totalPhysicalMemory = totalPhysicalMemory;
    }

    public void setUpSince(final DateTime upSince) {
        this.upSince = upSince;
    }

    public void setUptimeInMillis(final String uptimeInMillis) {
        this.uptimeInMillis = uptimeInMillis;
    }

    public void setWarningMessages(final List<String> warningMessages) {
        this.warningMessages = warningMessages;
    }

    public void setWebServer(final String webServer) {
        this.webServer = webServer;
    }
}
