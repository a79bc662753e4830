package org.alnovel.model.system.imports;

/**
 * Common contract of mport field implementations.
 */
public interface ImportField {

}
