/*
 * Sent message view that adds only constructors to the detailed message, one of which presets the
 * id.
 */
package org.alnovel.model.messaging.messages;

/**
 * Value object for outgoing message.
 */
public class OutgoingMessageVO extends DetailedMessageVO {

    private static final long serialVersionUID = 1L;

    public OutgoingMessageVO() {
    }

    public OutgoingMessageVO(final Long id) {
        setId(id);
    }
}
