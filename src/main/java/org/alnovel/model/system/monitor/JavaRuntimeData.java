/*
 * Reports the Java runtime's version and four memory figures, each held as a String.
 */
package org.alnovel.model.system.monitor;

import org.alnovel.model.Bean;

/**
 * Data of java runtime.
 */
public class JavaRuntimeData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The memory fields are text, not numbers, so nothing here checks what they contain; a reader
     * that computes with them must parse them first, and null means unset.
     */
    private String availableMemoryInBytes;
    private String maxMemoryInBytes;
    private String totalMemoryInBytes;
    private String usedMemoryInBytes;
    /**
     * Free text, stored as given to the setter.
     */
    private String version;

    public String getAvailableMemoryInBytes() {
        return availableMemoryInBytes;
    }

    public String getMaxMemoryInBytes() {
        return maxMemoryInBytes;
    }

    public String getTotalMemoryInBytes() {
        return totalMemoryInBytes;
    }

    public String getUsedMemoryInBytes() {
        return usedMemoryInBytes;
    }

    public String getVersion() {
        return version;
    }

    public void setAvailableMemoryInBytes(final String availableMemoryInBytes) {
        this.availableMemoryInBytes = availableMemoryInBytes;
    }

    public void setMaxMemoryInBytes(final String maxMemoryInBytes) {
        this.maxMemoryInBytes = maxMemoryInBytes;
    }

    public void setTotalMemoryInBytes(final String totalMemoryInBytes) {
        this.totalMemoryInBytes = totalMemoryInBytes;
    }

    public void setUsedMemoryInBytes(final String usedMemoryInBytes) {
        this.usedMemoryInBytes = usedMemoryInBytes;
    }

    public void setVersion(final String version) {
        this.version = version;
    }
}
