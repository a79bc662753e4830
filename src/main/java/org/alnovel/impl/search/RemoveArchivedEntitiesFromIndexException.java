package org.alnovel.impl.search;

/**
 * Signals that, though there were archived entities on the index, some of those
 * entities could not be removed from the index
 */
public class RemoveArchivedEntitiesFromIndexException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Count of archived entities handled before the failure, kept alongside the cause.
     */
    private long alreadyProcessed;

    public RemoveArchivedEntitiesFromIndexException(long alreadyProcessed, Throwable cause) {
        super(cause);
        this.alreadyProcessed = alreadyProcessed;
    }

    public long getAlreadyProcessed() {
        return alreadyProcessed;
    }
}
