package org.alnovel.model.utils;

/**
 * Groups of file types which can be allowed for upload.
 */
public enum FileMimeType {
    OTHERS
}
