/*
 * Maps one row of operator_group_logs, recording that an operator was tied to an operator group,
 * who recorded it, a required start timestamp, an optional end timestamp and a comment of up to
 * 400 characters. The network is not stored on the row; it is read through the operator.
 */
package org.alnovel.entities.users;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;

/**
 * Entity which logs changes on an operator's operator group.
 *
 */
@Entity
@Table(name = "operator_group_logs")
public class OperatorGroupLog extends NetworkedEntity {

    static final long                  serialVersionUID = 71143871089094182L;

    // Simple Properties
    @Basic
    @Column(name = "comment", length = 400)
    private String                     comment;
    /**
     * Nullable and never checked against startDate here, so callers must keep the two timestamps
     * in order.
     */
    @Basic
    @Column(name = "end_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date                       endDate;
    /**
     * Declared not-null, so it must be set before the entity is persisted or the insert fails.
     */
    @Basic
    @Column(name = "start_date", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date                       startDate;

    // Relationships
    @JoinColumn(name = "by_id")
    @ManyToOne(fetch = FetchType.LAZY)
    private BasicUser                  by;
    /**
     * Nullable, so an entry may carry no group at all.
     */
    @JoinColumn(name = "group_id")
    @ManyToOne(fetch = FetchType.LAZY)
    private OperatorGroup              group;
    /**
     * Required; getNetwork reads through this reference, so it must be set before the network is
     * asked for.
     */
    @JoinColumn(name = "operator_id", nullable = false)
    @ManyToOne(fetch = FetchType.LAZY)
    private Operator                   operator;

    public BasicUser getBy() {
        return by;
    }

    public String getComment() {
        return comment;
    }

    public Date getEndDate() {
        return endDate;
    }

    public OperatorGroup getGroup() {
        return group;
    }

    /**
     * Dereferences operator, so it throws NullPointerException while operator is null; being a
     * lazy association, the call may load the operator first.
     */
    @Override
    public Network getNetwork() {
        return operator.getNetwork();
    }

    public Operator getOperator() {
        return operator;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setBy(final BasicUser by) {
        this.by = by;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public void setEndDate(final Date endDate) {
        this.endDate = endDate;
    }

    public void setGroup(final OperatorGroup group) {
        this.group = group;
    }

    public void setOperator(final Operator operator) {
        this.operator = operator;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

}
