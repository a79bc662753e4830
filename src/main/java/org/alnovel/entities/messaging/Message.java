/*
 * Common mapping for internal messages in the messages table, where the subclass column decides
 * the concrete message class. Each message has an owner user, category, subject, body, date, read
 * and replied flags, and an optional removal time. Removal is soft: isRemoved is true exactly when
 * removedAt is set. The same subclass column is also mapped read-only as nature, so code can read
 * the message kind as a MessageNature.
 */
package org.alnovel.entities.messaging;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;
import org.alnovel.model.messaging.messages.MessageNature;
import org.alnovel.model.messaging.messages.MessageOwner;

/**
 * An internal message, incoming or outgoing
 */
@Entity
@Table(name = "messages")
@DiscriminatorColumn(name = "subclass")
public abstract class Message extends NetworkedEntity implements DefinesNetwork {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "body")
    private String body;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "category_id")
    private MessageCategory category;

    /**
     * A bare id; no conversation entity is joined, so equal ids are this class's only link between
     * messages of one conversation.
     */
    @Basic
    @Column(name = "conversation_id")
    private Long conversationId;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date")
    private Date date;

    /**
     * An enum stored by constant name, kept apart from the owner user link below.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "message_owner")
    private MessageOwner messageOwner;

    /**
     * Mapped onto the discriminator column with insertable and updatable false, so only the
     * discriminator mapping writes it. It is read back by enum name, so every subclass's
     * discriminator value must match a MessageNature constant. There is no setter.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private MessageNature nature;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "owner_user_id")
    private User owner;

    @Basic
    @Column(name = "is_read")
    private boolean read;

    /**
     * Null while the message is kept. Setting a date makes isRemoved true, and setting it back to
     * null undoes that; the row itself stays.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "removed_at")
    private Date removedAt;

    @Basic
    @Column(name = "is_replied")
    private boolean replied;

    @Basic
    @Column(name = "subject")
    private String subject;

    public String getBody() {
        return body;
    }

    public MessageCategory getCategory() {
        return category;
    }

    public Long getConversationId() {
        return conversationId;
    }

    public Date getDate() {
        return date;
    }

    public MessageOwner getMessageOwner() {
        return messageOwner;
    }

    public MessageNature getNature() {
        return nature;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public User getOwner() {
        return owner;
    }

    public Date getRemovedAt() {
        return removedAt;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * @return Whether the message was removed by its owner
     */
    public boolean isRemoved() {
        return getRemovedAt() != null;
    }

    public boolean isReplied() {
        return replied;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public void setCategory(final MessageCategory category) {
        this.category = category;
    }

    public void setConversationId(final Long conversationId) {
        this.conversationId = conversationId;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setMessageOwner(final MessageOwner messageOwner) {
        this.messageOwner = messageOwner;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setOwner(final User owner) {
        this.owner = owner;
    }

    public void setRead(final boolean read) {
        this.read = read;
    }

    public void setRemovedAt(final Date removedAt) {
        this.removedAt = removedAt;
    }

    public void setReplied(final boolean replied) {
        this.replied = replied;
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }

}
