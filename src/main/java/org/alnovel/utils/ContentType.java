package org.alnovel.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Common content types, with the file extensions which denote them.
 */
public enum ContentType {
    BIN("application/octet-stream", "bin"),
    CSS("text/css", "css"),
    CSV("text/csv", "csv"),
    GIF("image/gif", "gif"),
    HTML("text/html", "html", "htm"),
    JPEG("image/jpeg", "jpg", "jpeg"),
    JS("application/javascript", "js"),
    JSON("application/json", "json"),
    PDF("application/pdf", "pdf"),
    PNG("image/png", "png"),
    SVG("image/svg+xml", "svg"),
    TEXT("text/plain", "txt"),
    XML("application/xml", "xml"),
    ZIP("application/zip", "zip");

    private final String mimeType;
    private final List<String> extensions;

    private ContentType(final String mimeType, final String... extensions) {
        this.mimeType = mimeType;
        this.extensions = Arrays.asList(extensions);
    }

    /**
     * Returns the content type denoted by the extension of the file name, or null
     */
    public static ContentType getByFileName(final String fileName) {
        if (fileName == null || fileName.indexOf('.') < 0) {
            return null;
        }
        final String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        for (final ContentType type : values()) {
            if (type.extensions.contains(extension)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Returns the content type with the given MIME type, or null
     */
    public static ContentType getByMimeType(final String mimeType) {
        for (final ContentType type : values()) {
            if (type.mimeType.equalsIgnoreCase(mimeType)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Whether the content is binary, not text
     */
    public boolean isBinary() {
        return !(mimeType.startsWith("text/") || this == JSON || this == JS || this == XML || this == SVG);
    }

    public List<String> getExtensions() {
        return extensions;
    }

    public String getMimeType() {
        return mimeType;
    }
}
