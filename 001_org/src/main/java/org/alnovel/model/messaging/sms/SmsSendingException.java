package org.alnovel.model.messaging.sms;

import org.alnovel.model.FrameworkException;

/**
 * Thrown on sms sending.
 */
public class SmsSendingException extends FrameworkException {

    private static final long serialVersionUID = 1L;
}
