package org.alnovel.model.system.scripts;

/**
 * Common contract of uses script types.
 */
public interface UsesScript {

}
