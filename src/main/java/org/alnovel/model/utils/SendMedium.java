package org.alnovel.model.utils;

/**
 * The media by which something is sent to a user.
 */
public enum SendMedium {
    EMAIL,
    SMS
}
