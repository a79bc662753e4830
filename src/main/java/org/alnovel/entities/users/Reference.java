/*
 * Maps one user's reference to another onto the refs table, where the subclass column both selects
 * the concrete entity subclass and is read back into nature. A reference carries a giver (from), a
 * receiver (to), a level, a timestamp and free-text comments. The two users load lazily, so
 * reading them may hit the database. The network is not stored but taken from the giving user on
 * each call.
 */
package org.alnovel.entities.users;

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

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.model.users.references.ReferenceLevel;
import org.alnovel.model.users.references.ReferenceNature;

/**
 * Base of the references (general references and transaction feedbacks) given by a user to another
 */
@Entity
@Table(name = "refs")
@DiscriminatorColumn(name = "subclass")
public abstract class Reference extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "comments")
    private String comments;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "date")
    private Date date;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "from_id")
    private User from;

    /**
     * Stored by constant name, so renaming a ReferenceLevel constant leaves existing rows
     * unreadable.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "level")
    private ReferenceLevel level;

    /**
     * Read-only mirror of the discriminator: JPA writes subclass itself from the concrete entity,
     * so this field is never inserted or updated. With no setter, it stays null on a new instance
     * until the row is read back.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private ReferenceNature nature;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "to_id")
    private User to;

    public String getComments() {
        return comments;
    }

    public Date getDate() {
        return date;
    }

    public User getFrom() {
        return from;
    }

    public ReferenceLevel getLevel() {
        return level;
    }

    public ReferenceNature getNature() {
        return nature;
    }

    @Override
    public Network getNetwork() {
        // Follows the lazy from association, so a reference with no giver set throws
        // NullPointerException here.
        return from.getNetwork();
    }

    public User getTo() {
        return to;
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setFrom(final User from) {
        this.from = from;
    }

    public void setLevel(final ReferenceLevel level) {
        this.level = level;
    }

    public void setTo(final User to) {
        this.to = to;
    }

}
