package org.alnovel.model.utils;

/**
 * The units of a file size.
 */
public enum FileSizeUnit {
    /** Bytes */
    B(1L),

    /** Kilobytes */
    K(1024L),

    /** Megabytes */
    M(1024L * 1024L);

    private final long bytes;

    private FileSizeUnit(final long bytes) {
        this.bytes = bytes;
    }

    /**
     * The number of bytes in one unit
     */
    public long getBytes() {
        return bytes;
    }
}
