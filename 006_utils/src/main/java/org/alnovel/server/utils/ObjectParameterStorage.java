package org.alnovel.server.utils;

/**
 * Stores objects by name.
 */
public interface ObjectParameterStorage {
}
