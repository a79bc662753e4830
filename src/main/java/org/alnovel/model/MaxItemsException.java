package org.alnovel.model;

/**
 * Thrown when adding an item would go over the maximum number of items allowed.
 */
public class MaxItemsException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    private final int maxItems;

    public MaxItemsException(final int maxItems) {
        this("The maximum number of items (" + maxItems + ") has been reached", maxItems);
    }

    public MaxItemsException(final String message, final int maxItems) {
        super(message);
        this.maxItems = maxItems;
    }

    public int getMaxItems() {
        return maxItems;
    }
}
