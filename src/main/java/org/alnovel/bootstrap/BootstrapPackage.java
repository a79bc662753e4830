package org.alnovel.bootstrap;

/**
 * A marker interface representing this package, to be used when component scanning
 */
public interface BootstrapPackage {
}
