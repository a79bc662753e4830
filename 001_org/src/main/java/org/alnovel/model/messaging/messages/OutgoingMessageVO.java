package org.alnovel.model.messaging.messages;

/**
 * Value object for outgoing message.
 */
public class OutgoingMessageVO extends MessageVO {

    private static final long serialVersionUID = 1L;
}
