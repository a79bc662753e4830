package org.alnovel.utils;

/**
 * A part of a {@link Module} whose translation messages are handled together. Implemented by the
 * enums which list the submodules of a module.
 */
public interface Submodule {

    /**
     * The name of the submodule, which is the enum constant name
     */
    String name();
}
