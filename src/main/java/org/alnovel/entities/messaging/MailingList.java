/*
 * Stores one mailing list sent within a network: its type, creation date, optional sender,
 * subject, large-object body and two recipient sets. Recipients are named as groups or as
 * individual users, each in its own join table. The two sets are independent, so a user may appear
 * both directly and through a group. Network, type and creation date map to not-null columns, so
 * all three must be set before the row is written.
 */
package org.alnovel.entities.messaging;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.User;
import org.alnovel.model.messaging.mailinglists.MailingListType;

/**
 * A mailing list sent to users, either directly or through their groups. Each recipient gets a
 * {@link Mailing}.
 */
@Entity
@Table(name = "mailing_lists")
public class MailingList extends NetworkedEntity implements DefinesNetwork {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = false)
    private Network network;

    /**
     * Stored by the enum constant's name, so renaming a MailingListType constant breaks reading
     * existing rows.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "type", nullable = false)
    private MailingListType type;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date", nullable = false)
    private Date creationDate;

    /**
     * Optional lazy link; the mapping allows a null sender.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "sent_by_id")
    private User sentBy;

    @Basic
    @Column(name = "subject")
    private String subject;

    @Basic
    @Lob
    @Column(name = "body")
    private String body;

    /**
     * Both recipient sets start empty. The getters return the live sets, so recipients are added
     * to them directly, while setters replace them whole.
     */
    @ManyToMany
    @JoinTable(name = "mailing_lists_to_groups", joinColumns = @JoinColumn(name = "mailing_list_id"), inverseJoinColumns = @JoinColumn(name = "group_id"))
    private Set<BasicGroup> toGroups = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "mailing_lists_to_users", joinColumns = @JoinColumn(name = "mailing_list_id"), inverseJoinColumns = @JoinColumn(name = "user_id"))
    private Set<User> toUsers = new HashSet<>();

    public String getBody() {
        return body;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public User getSentBy() {
        return sentBy;
    }

    public String getSubject() {
        return subject;
    }

    public Set<BasicGroup> getToGroups() {
        return toGroups;
    }

    public Set<User> getToUsers() {
        return toUsers;
    }

    public MailingListType getType() {
        return type;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * A null network here would be refused at write time by the not-null network_id column.
     */
    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setSentBy(final User sentBy) {
        this.sentBy = sentBy;
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }

    public void setToGroups(final Set<BasicGroup> toGroups) {
        this.toGroups = toGroups;
    }

    public void setToUsers(final Set<User> toUsers) {
        this.toUsers = toUsers;
    }

    public void setType(final MailingListType type) {
        this.type = type;
    }

}
