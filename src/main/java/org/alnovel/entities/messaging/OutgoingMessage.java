/*
 * JPA entity for a sent internal message, stored under the discriminator value OUTGOING and
 * reporting MessageNature.OUTGOING. Recipients are held in two many-to-many join tables,
 * messages_to_users and messages_to_groups. The entity also carries a MessageDestination value and
 * a lazily loaded sender.
 */
package org.alnovel.entities.messaging;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.User;
import org.alnovel.model.messaging.messages.MessageDestination;
import org.alnovel.model.messaging.messages.MessageNature;

/**
 * Represents a sent internal message
 * 
 */
@Entity
@DiscriminatorValue("OUTGOING")
public class OutgoingMessage extends Message {

    static final long serialVersionUID = -4785140092307431038L;

    /**
     * Has no mapping annotation, so JPA persists it with the default basic mapping for its type.
     */
    private MessageDestination destination;

    /**
     * Starts as an empty set so recipients can be added without a null check. setToGroups swaps in
     * the caller's set instance, replacing this one.
     */
    @ManyToMany
    @JoinTable(name = "messages_to_groups", joinColumns = @JoinColumn(name = "message_id"), inverseJoinColumns = @JoinColumn(name = "group_id"))
    private Set<Group> toGroups = new HashSet<Group>();

    @ManyToMany
    @JoinTable(name = "messages_to_users", joinColumns = @JoinColumn(name = "message_id"), inverseJoinColumns = @JoinColumn(name = "user_id"))
    private Set<User> toUsers = new HashSet<User>();

    /**
     * updatable = false means the sender is written on insert and ignored by later updates.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "sentby_user_id", updatable = false)
    private User sentBy;

    public MessageDestination getDestination() {
        return destination;
    }

    @Override
    public MessageNature getNature() {
        return MessageNature.OUTGOING;
    }

    public User getSentBy() {
        return sentBy;
    }

    /**
     * Returns the entity's own set, so adding or removing groups through it changes the persisted
     * recipients.
     */
    public Set<Group> getToGroups() {
        return toGroups;
    }

    public Set<User> getToUsers() {
        return toUsers;
    }

    public void setDestination(final MessageDestination destinationType) {
        destination = destinationType;
    }

    public void setSentBy(final User sentBy) {
        this.sentBy = sentBy;
    }

    public void setToGroups(final Set<Group> toGroups) {
        this.toGroups = toGroups;
    }

    public void setToUsers(final Set<User> toUsers) {
        this.toUsers = toUsers;
    }

}
