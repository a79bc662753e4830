package org.alnovel.model.messaging.sms;

import org.alnovel.model.FrameworkException;

/**
 * Thrown when an SMS couldn't be sent, with the status of the failed sending.
 */
public class SmsSendingException extends FrameworkException {

    private static final long serialVersionUID = 1L;

    private final OutboundSmsStatus status;

    public SmsSendingException(final String message, final OutboundSmsStatus status) {
        super(message);
        this.status = status;
    }

    public OutboundSmsStatus getStatus() {
        return status;
    }
}
