/*
 * Subclass of Message whose rows carry the discriminator value INCOMING, so only those rows load
 * as IncomingMessage. It adds the sender, as a MessageOwner category and a User, and a
 * pendingEmail flag.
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
import org.alnovel.model.messaging.messages.MessageOwner;

/**
 * Represents an incoming internal message
 */
@Entity
@DiscriminatorValue("INCOMING")
public class IncomingMessage extends Message {

    static final long serialVersionUID = -1066378341038449142L;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "from_owner")
    private MessageOwner fromOwner;

    /**
     * Defaults to true, so a newly built message counts as pending until setPendingEmail(false) is
     * called. Being primitive, it is never null.
     */
    @Basic
    @Column(name = "pending_email")
    private boolean pendingEmail = true;

    /**
     * Lazy, so the sender is fetched only on first access, inside an open persistence context.
     * With updatable = false, only the value present at insert is stored, and later setFromUser
     * calls are not written on update.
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

    public boolean isPendingEmail() {
        return pendingEmail;
    }

    public void setFromOwner(final MessageOwner fromOwner) {
        this.fromOwner = fromOwner;
    }

    public void setFromUser(final User fromUser) {
        this.fromUser = fromUser;
    }

    public void setPendingEmail(final boolean pendingEmail) {
        this.pendingEmail = pendingEmail;
    }

}
