package org.alnovel.model.system.extensionpoints;

/**
 * An event on which extension points run. The events of each nature of extension point are the
 * constants of an enum.
 */
public interface ExtensionPointEvent {

    /**
     * The name of the event constant
     */
    String name();

    /**
     * The nature of the extension points that handle this event
     */
    ExtensionPointNature nature();

}
