package org.alnovel.model.messaging.messages;

/**
 * Value object for incoming message.
 */
public class IncomingMessageVO extends MessageVO {

    private static final long serialVersionUID = 1L;
}
