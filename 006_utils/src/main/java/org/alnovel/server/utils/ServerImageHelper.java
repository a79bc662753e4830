package org.alnovel.server.utils;

/**
 * Helper methods for images: reading, resizing and writing.
 */
public final class ServerImageHelper {
}
