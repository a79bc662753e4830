/*
 * View data for one message: the message itself, its replies, and five permission flags that mark
 * which actions apply to it.
 */
package org.alnovel.model.messaging.messages;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * Data for message.
 */
public class MessageData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * All five flags are primitive booleans, so any flag that is not explicitly set reads false.
     */
    private boolean canMarkUnread;
    private boolean canMoveToTrash;
    private boolean canRemove;
    private boolean canReply;
    private boolean canRestore;
    /**
     * Holds a DetailedMessageVO, so an incoming or outgoing subtype also fits here.
     */
    private DetailedMessageVO message;
    /**
     * Replies are plain MessageVO entries, without the reply position that the detailed message
     * carries; the list is null until setReplies is called.
     */
    private List<MessageVO> replies;

    public DetailedMessageVO getMessage() {
        return message;
    }

    public List<MessageVO> getReplies() {
        return replies;
    }

    public boolean isCanMarkUnread() {
        return canMarkUnread;
    }

    public boolean isCanMoveToTrash() {
        return canMoveToTrash;
    }

    public boolean isCanRemove() {
        return canRemove;
    }

    public boolean isCanReply() {
        return canReply;
    }

    public boolean isCanRestore() {
        return canRestore;
    }

    public void setCanMarkUnread(final boolean canMarkUnread) {
        this.canMarkUnread = canMarkUnread;
    }

    public void setCanMoveToTrash(final boolean canMoveToTrash) {
        this.canMoveToTrash = canMoveToTrash;
    }

    public void setCanRemove(final boolean canRemove) {
        this.canRemove = canRemove;
    }

    public void setCanReply(final boolean canReply) {
        this.canReply = canReply;
    }

    public void setCanRestore(final boolean canRestore) {
        this.canRestore = canRestore;
    }

    public void setMessage(final DetailedMessageVO message) {
        this.message = message;
    }

    /**
     * Stores the given list reference, not a copy.
     */
    public void setReplies(final List<MessageVO> replies) {
        this.replies = replies;
    }
}
