package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * A reference given by a user to another user
 */
@Entity
@DiscriminatorValue("GENERAL_REFERENCE")
public class GeneralReference extends Reference {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "from_id")
    private User from;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "to_id")
    private User to;

    public User getFrom() {
        return from;
    }

    public User getTo() {
        return to;
    }

    public void setFrom(final User from) {
        this.from = from;
    }

    public void setTo(final User to) {
        this.to = to;
    }

}
