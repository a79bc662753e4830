package org.alnovel.model.messaging;

import org.alnovel.model.FrameworkException;

/**
 * Thrown on email sending.
 */
public class EmailSendingException extends FrameworkException {

    private static final long serialVersionUID = 1L;
}
