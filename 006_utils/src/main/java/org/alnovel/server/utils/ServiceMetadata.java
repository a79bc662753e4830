package org.alnovel.server.utils;

/**
 * The metadata of a service interface: its methods.
 */
public class ServiceMetadata {
}
