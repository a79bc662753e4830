package org.alnovel.impl.utils;

/**
 * Thrown by the action of a batch processing (such as {@link QueryHelper#processBatch}) to stop it, without an error.
 * It carries no stack trace, as it is only a signal.
 */
public class BreakException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BreakException() {
        super(null, null, false, false);
    }

}
