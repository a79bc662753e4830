package org.alnovel.impl.system;

/**
 * Runs the extension points that apply to an event.
 */
public interface ExtensionPointAccessor {

    ExtensionPointAccessor attribute(String name, Object value);

    void fireSaved();

    void fireValidated();

}
