package org.alnovel.model.utils;

/**
 * Special values among the MIME types allowed for upload in a file field.
 */
public final class FileMimeType {

    /**
     * Selected among the allowed MIME types when the field also allows the other MIME types it
     * lists
     */
    public static final String OTHERS = "others";

    private FileMimeType() {
    }
}
