package org.alnovel.server.utils;

/**
 * Reads the metadata of service interfaces.
 */
public final class ServiceMetadataHelper {
}
