package org.alnovel.model.system.operations;

/**
 * When an action of a custom operation is shown.
 */
public enum CustomOperationActionVisibility {
    AFTER_RUN;

    /**
     * Whether the action is shown in a preview of the operation (true) or after it runs (false)
     */
    public boolean isVisible(final boolean preview) {
        return !preview;
    }
}
