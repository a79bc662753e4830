package org.alnovel.server.utils;

/**
 * Marks this package, for component scanning.
 */
public interface ServerUtilsPackage {
}
