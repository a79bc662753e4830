package org.alnovel.bootstrap;

/**
 * Tells whether the DDL is being generated, in which case the application is not started.
 */
public final class GenerateDDLControl {
}
