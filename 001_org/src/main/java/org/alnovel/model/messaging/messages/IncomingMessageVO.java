package org.alnovel.model.messaging.messages;

/**
 * Value object for incoming message.
 */
public class IncomingMessageVO extends DetailedMessageVO {

    private static final long serialVersionUID = 1L;

    public IncomingMessageVO() {
    }

    public IncomingMessageVO(final Long id) {
        setId(id);
    }
}
