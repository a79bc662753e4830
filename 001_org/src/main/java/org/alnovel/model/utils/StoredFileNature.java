package org.alnovel.model.utils;

/**
 * What a stored image or file is attached to.
 */
public enum StoredFileNature {
    USER_IMAGE,
    SYSTEM_CUSTOM_IMAGE
}
