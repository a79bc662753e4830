/*
 * Stores a timestamped rate snapshot for one account in account_rates, indexed on transfer_time so
 * snapshots can be searched by time. Currency and network are not stored here but are read through
 * the linked account, so both lookups use the lazy account association. The account, emission
 * date, expiration date and balance correction columns are not updatable, so they keep the values
 * they had when the row was inserted. Only the time column can still change.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.utils.RatedAccountEntity;

@Entity
@Table(name = "account_rates", indexes = @Index(name = "ix_account_rates_transfer_time", columnList = "transfer_time"))
public class AccountRates extends NetworkedEntity implements RatedAccountEntity, HasCurrency {

    static final long serialVersionUID = -7038342873423811613L;

    /**
     * This link is required and never changes in the database. Because it is lazy, calling
     * getCurrency or getNetwork may trigger a fetch.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_id", nullable = false, updatable = false)
    private Account account;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "expiration_date", updatable = false)
    private Date expirationDate;
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "emission_date", updatable = false)
    private Date emissionDate;

    /**
     * Defaults to zero so a new row satisfies the non-null column even if the setter is never
     * called.
     */
    @Column(name = "rate_balance_correction", nullable = false, updatable = false)
    @CurrencyScale
    private BigDecimal rateBalanceCorrection = BigDecimal.ZERO;

    /**
     * Maps to the transfer_time column that the table index covers. It is required and, unlike the
     * other two timestamps, can still be updated.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "transfer_time", nullable = false)
    private Date time;

    public Account getAccount() {
        return account;
    }

    /**
     * Delegates to the account, so this throws NullPointerException when no account is set.
     */
    @Override
    public Currency getCurrency() {
        return getAccount().getCurrency();
    }

    @Override
    public Date getEmissionDate() {
        return emissionDate;
    }

    @Override
    public Date getExpirationDate() {
        return expirationDate;
    }

    /**
     * Also delegates to the account, so the snapshot always reports its account's network,
     * whatever the inherited state holds.
     */
    @Override
    public Network getNetwork() {
        return getAccount().getNetwork();
    }

    @Override
    public BigDecimal getRateBalanceCorrection() {
        return rateBalanceCorrection;
    }

    public Date getTime() {
        return time;
    }

    public void setAccount(final Account account) {
        this.account = account;
    }

    @Override
    public void setEmissionDate(final Date emissionDate) {
        this.emissionDate = emissionDate;
    }

    @Override
    public void setExpirationDate(final Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    @Override
    public void setRateBalanceCorrection(final BigDecimal rateBalanceCorrection) {
        this.rateBalanceCorrection = rateBalanceCorrection;
    }

    public void setTime(final Date time) {
        this.time = time;
    }

}
