/*
 * Received message view that adds the sender as an owner kind and as a user, both with typed
 * Property constants.
 */
package org.alnovel.model.messaging.messages;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Value object for incoming message.
 */
public class IncomingMessageVO extends DetailedMessageVO {

    private static final long serialVersionUID = 1L;

    public static final Property<MessageOwner, IncomingMessageVO> FROM_OWNER = new Property<>(IncomingMessageVO.class, "fromOwner", MessageOwner.class);
    public static final Property<UserVO, IncomingMessageVO> FROM_USER = new Property<>(IncomingMessageVO.class, "fromUser", UserVO.class);

    /**
     * SYSTEM or USER, or null when unset; nothing here ties its value to whether fromUser is set.
     */
    private MessageOwner fromOwner;
    private UserVO fromUser;

    public IncomingMessageVO() {
    }

    /**
     * Sets only the inherited id; both sender fields start null.
     */
    public IncomingMessageVO(final Long id) {
        setId(id);
    }

    public MessageOwner getFromOwner() {
        return fromOwner;
    }

    public UserVO getFromUser() {
        return fromUser;
    }

    public void setFromOwner(final MessageOwner fromOwner) {
        this.fromOwner = fromOwner;
    }

    public void setFromUser(final UserVO fromUser) {
        this.fromUser = fromUser;
    }
}
