/*
 * JPA entity for a received internal message, stored under the discriminator value INCOMING and
 * always reporting MessageNature.INCOMING as its nature. It records the sender in two ways: as a
 * MessageOwner enum in from_owner, and as a lazily loaded User in from_user_id.
 */
package org.alnovel.entities.messaging;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.users.User;
import org.alnovel.model.messaging.messages.MessageNature;
import org.alnovel.model.messaging.messages.MessageOwner;

/**
 * Represents a received internal message
 * 
 */
@Entity
@DiscriminatorValue("INCOMING")
public class IncomingMessage extends Message {

    static final long serialVersionUID = 3615945257934486796L;

    /**
     * The column holds the constant's name, not its ordinal, so renaming a MessageOwner constant
     * breaks rows already saved.
     */
    @Basic
    @Column(name = "from_owner")
    @Enumerated(EnumType.STRING)
    private MessageOwner fromOwner;

    /**
     * updatable = false means the sender user is written on insert and ignored by later updates,
     * even if setFromUser changes it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "from_user_id", updatable = false)
    private User fromUser;

    public MessageOwner getFromOwner() {
        return fromOwner;
    }

    public User getFromUser() {
        return fromUser;
    }

    @Override
    public MessageNature getNature() {
        return MessageNature.INCOMING;
    }

    public void setFromOwner(final MessageOwner fromOwner) {
        this.fromOwner = fromOwner;
    }

    public void setFromUser(final User fromUser) {
        this.fromUser = fromUser;
    }
}
