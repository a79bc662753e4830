/*
 * Wraps a send failure: the two-argument constructor passes the message and the underlying cause
 * straight to FrameworkException.
 */
package org.alnovel.model.messaging;

import org.alnovel.model.FrameworkException;

/**
 * Thrown when an e-mail couldn't be sent.
 */
public class EmailSendingException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    public EmailSendingException() {
    }

    public EmailSendingException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
