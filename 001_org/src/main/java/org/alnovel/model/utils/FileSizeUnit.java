package org.alnovel.model.utils;

/**
 * The units of a file size.
 */
public enum FileSizeUnit {
    BYTES(1L),
    KILO_BYTES(1024L),
    MEGA_BYTES(1024L * 1024L);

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
