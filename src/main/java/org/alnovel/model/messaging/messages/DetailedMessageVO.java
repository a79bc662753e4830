/*
 * Message value object that adds a reply position, an int that holds 0 until set, including after
 * the id-only constructor.
 */
package org.alnovel.model.messaging.messages;

/**
 * Value object for detailed message.
 */
public class DetailedMessageVO extends MessageVO {

    private static final long serialVersionUID = 1L;

    private int replyPosition;

    public DetailedMessageVO() {
    }

    public DetailedMessageVO(final Long id) {
        setId(id);
    }

    public int getReplyPosition() {
        return replyPosition;
    }

    public void setReplyPosition(final int replyPosition) {
        this.replyPosition = replyPosition;
    }
}
