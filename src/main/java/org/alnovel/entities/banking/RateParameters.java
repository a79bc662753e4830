/*
 * Abstract persistent settings for one balance rate of an account type: a creation value, a
 * currency and an optional validity window made of start and end timestamps. Subclasses name the
 * rate through getRateType. The network is read through the currency, so the currency must be set
 * before getNetwork is called. isActual checks the window against the clock on every call, so its
 * answer can change while the entity stays the same.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.system.Network;
import org.alnovel.model.banking.rates.RateType;

/**
 * Parameters of the balance rates of an account type
 */
@Entity
@Table(name = "rate_parameters")
@DiscriminatorColumn(name = "subclass")
public abstract class RateParameters extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Protected, so subclasses can read and write it directly as well as through the accessors.
     */
    @Basic
    @Column(name = "creation_value")
    @CurrencyScale
    protected BigDecimal creationValue;

    /**
     * Lazily loaded currency; getNetwork goes through it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "currency_id")
    private Currency currency;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "end_date")
    private Date endDate;

    @Basic
    @Column(name = "marked_for_resetting")
    private boolean markedForResetting;

    @Basic
    @Column(name = "show_to_user")
    private boolean showToUser;

    /**
     * A null start date puts no lower bound on the window checked by isActual.
     */
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "start_date")
    private Date startDate;

    public BigDecimal getCreationValue() {
        return creationValue;
    }

    public Currency getCurrency() {
        return currency;
    }

    public Date getEndDate() {
        return endDate;
    }

    @Override
    public Network getNetwork() {
        // Throws NullPointerException when no currency has been set.
        return currency.getNetwork();
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * @return Whether these parameters apply now: their start date has passed and the end date,
     *         if any, has not
     */
    public boolean isActual() {
        // Taken once, so both bounds are compared with the same instant.
        final Date now = new Date();
        // The start is inclusive and the end exclusive, because after is strict. Example: start
        // 09:00, end 17:00. At 09:00 the start check passes, so the result is true. At 17:00
        // endDate.after(now) is false, so the result is false. With both dates null the result is
        // always true.
        return (startDate == null || !startDate.after(now)) && (endDate == null || endDate.after(now));
    }

    public boolean isMarkedForResetting() {
        return markedForResetting;
    }

    public boolean isShowToUser() {
        return showToUser;
    }

    public void setCreationValue(final BigDecimal creationValue) {
        this.creationValue = creationValue;
    }

    public void setCurrency(final Currency currency) {
        this.currency = currency;
    }

    public void setEndDate(final Date endDate) {
        this.endDate = endDate;
    }

    public void setMarkedForResetting(final boolean markedForResetting) {
        this.markedForResetting = markedForResetting;
    }

    public void setShowToUser(final boolean showToUser) {
        this.showToUser = showToUser;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

    /**
     * @return Which rate these parameters are for
     */
    public abstract RateType getRateType();

}
