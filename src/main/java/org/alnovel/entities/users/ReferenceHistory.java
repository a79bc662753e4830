/*
 * Persists in reference_history a reference one user gave another, holding the giving and
 * receiving users, a reference level and the period it covers. The network is not kept in its own
 * field here but read through the giving user, so from must be set before getNetwork is called.
 */
package org.alnovel.entities.users;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.model.users.references.ReferenceLevel;

@Entity
@Table(name = "reference_history")
public class ReferenceHistory extends NetworkedEntity {
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "from_user_id")
    private User from;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "to_user_id")
    private User to;
    /**
     * Stored by enum name rather than ordinal, so reordering ReferenceLevel constants leaves
     * existing rows readable; new instances start as NEUTRAL.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "level", nullable = false)
    private ReferenceLevel level = ReferenceLevel.NEUTRAL;
    /**
     * The embedded period's begin and end map to this table's period_begin and period_end columns.
     */
    @Embedded
    @AttributeOverrides({
        @AttributeOverride(name = "begin", column = @Column(name = "period_begin")),
            @AttributeOverride(name = "end", column = @Column(name = "period_end"))})
    private DatePeriod period;

    public User getFrom() {
        return from;
    }

    public ReferenceLevel getLevel() {
        return level;
    }

    @Override
    public Network getNetwork() {
        // Throws NullPointerException while from is unset.
        return from.getNetwork();
    }

    public DatePeriod getPeriod() {
        return period;
    }

    public User getTo() {
        return to;
    }

    public void setFrom(final User from) {
        this.from = from;
    }

    public void setLevel(final ReferenceLevel level) {
        this.level = level;
    }

    public void setPeriod(final DatePeriod period) {
        this.period = period;
    }

    public void setTo(final User to) {
        this.to = to;
    }

}
