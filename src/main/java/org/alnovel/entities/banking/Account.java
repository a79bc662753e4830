/*
 * Abstract base entity for rows of the accounts table, with the concrete kind picked by the
 * subclass discriminator column and the user or system nature reported by getNature. It keeps the
 * account's number, credit limits, archived totals and dates, plus collections of balances, rates,
 * reservations and limit logs that are mapped from the other side. Network and currency are not
 * stored here. getNetwork takes the user's network, or the type's network when there is no user,
 * and getCurrency takes the type's currency. The user field is read and written only through the
 * persistence accessor pair, so the fetch check and change reporting run on each access.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;

/**
 * An account, either of a user or of the system
 */
@Entity
@Table(name = "accounts")
@DiscriminatorColumn(name = "subclass")
public abstract class Account extends NetworkedEntity implements IAccount {

    private static final long serialVersionUID = 1L;

    /**
     * This and the other mappedBy collections are inverse sides: JPA stores each link from the
     * child's own account field, so adding to these collections alone persists nothing. Each
     * starts empty, so a getter returns null only if a setter was given null.
     */
    @OneToMany(mappedBy = "account")
    private List<AccountBalanceLimitLog> accountBalanceLimitLog = new ArrayList<>();

    @OneToMany(mappedBy = "account")
    private Set<AccountBalance> accountBalances = new HashSet<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_rates_id")
    private AccountRates accountRates;

    /**
     * Read-only copy of the account_rates_id column. It lets the id of the current rates be read
     * without loading the lazy AccountRates entity.
     */
    @Basic
    @Column(name = "account_rates_id", insertable = false, updatable = false)
    private Long accountRatesId;

    /**
     * Every AccountRates row that points at this account, as opposed to the single accountRates
     * reference held above.
     */
    @OneToMany(mappedBy = "account")
    private Set<AccountRates> allAccountRates = new HashSet<>();

    @OneToMany(mappedBy = "account")
    private Set<AmountReservation> amountReservations = new HashSet<>();

    @Basic
    @Column(name = "archived_balance")
    @CurrencyScale
    private BigDecimal archivedBalance;

    @Basic
    @Column(name = "archived_reserved")
    @CurrencyScale
    private BigDecimal archivedReserved;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "archiving_date")
    private Date archivingDate;

    @OneToMany(mappedBy = "account")
    private Set<ClosedAccountBalance> closedAccountBalances = new HashSet<>();

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date")
    private Date creationDate;

    @Basic
    @Column(name = "credit_limit")
    @CurrencyScale
    private BigDecimal creditLimit;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "negative_since")
    private Date negativeSince;

    @Basic
    @Column(name = "number")
    private String number;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_type_id")
    private AccountType type;

    @Basic
    @Column(name = "upper_credit_limit")
    @CurrencyScale
    private BigDecimal upperCreditLimit;

    /**
     * May be null; getNetwork then falls back to the account type. Read and write this field only
     * through getUser and setUser, because direct field access skips the fetch check and the
     * change report.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private User user;

    public List<AccountBalanceLimitLog> getAccountBalanceLimitLog() {
        return accountBalanceLimitLog;
    }

    public Set<AccountBalance> getAccountBalances() {
        return accountBalances;
    }

    public AccountRates getAccountRates() {
        return accountRates;
    }

    public Long getAccountRatesId() {
        return accountRatesId;
    }

    public Set<AccountRates> getAllAccountRates() {
        return allAccountRates;
    }

    public Set<AmountReservation> getAmountReservations() {
        return amountReservations;
    }

    public BigDecimal getArchivedBalance() {
        return archivedBalance;
    }

    public BigDecimal getArchivedReserved() {
        return archivedReserved;
    }

    public Date getArchivingDate() {
        return archivingDate;
    }

    public Set<ClosedAccountBalance> getClosedAccountBalances() {
        return closedAccountBalances;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public BigDecimal getCreditLimit() {
        return creditLimit;
    }

    public Date getNegativeSince() {
        return negativeSince;
    }

    @Override
    public Network getNetwork() {
        // Calls getUser rather than reading the field, so the fetch check runs first. Example: a
        // system account with no user returns getType().getNetwork(), which AccountType answers
        // from its currency, so in that case both type and the type's currency must be set or a
        // NullPointerException follows.
        final User user = getUser();
        return user == null ? getType().getNetwork() : user.getNetwork();
    }

    public String getNumber() {
        return number;
    }

    public AccountType getType() {
        return type;
    }

    public BigDecimal getUpperCreditLimit() {
        return upperCreditLimit;
    }

    public User getUser() {
        return _persistence_get_user();
    }

    public void setAccountBalanceLimitLog(final List<AccountBalanceLimitLog> accountBalanceLimitLog) {
        this.accountBalanceLimitLog = accountBalanceLimitLog;
    }

    public void setAccountBalances(final Set<AccountBalance> accountBalances) {
        this.accountBalances = accountBalances;
    }

    public void setAccountRates(final AccountRates accountRates) {
        this.accountRates = accountRates;
    }

    public void setAllAccountRates(final Set<AccountRates> allAccountRates) {
        this.allAccountRates = allAccountRates;
    }

    public void setAmountReservations(final Set<AmountReservation> amountReservations) {
        this.amountReservations = amountReservations;
    }

    public void setArchivedBalance(final BigDecimal archivedBalance) {
        this.archivedBalance = archivedBalance;
    }

    public void setArchivedReserved(final BigDecimal archivedReserved) {
        this.archivedReserved = archivedReserved;
    }

    public void setArchivingDate(final Date archivingDate) {
        this.archivingDate = archivingDate;
    }

    public void setClosedAccountBalances(final Set<ClosedAccountBalance> closedAccountBalances) {
        this.closedAccountBalances = closedAccountBalances;
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setCreditLimit(final BigDecimal creditLimit) {
        this.creditLimit = creditLimit;
    }

    public void setNegativeSince(final Date negativeSince) {
        this.negativeSince = negativeSince;
    }

    public void setNumber(final String number) {
        this.number = number;
    }

    public void setType(final AccountType type) {
        this.type = type;
    }

    public void setUpperCreditLimit(final BigDecimal upperCreditLimit) {
        this.upperCreditLimit = upperCreditLimit;
    }

    public void setUser(final User user) {
        _persistence_set_user(user);
    }

    // EclipseLink weaving support

    public User _persistence_get_user() {
        _persistence_checkFetched("user");
        return user;
    }

    public void _persistence_set_user(final User user) {
        // Order matters: the fetch check and the change report both run while this.user still
        // holds the old value, so the report carries the old and the new user. Assigning first
        // would report the new value twice.
        _persistence_checkFetchedForSet("user");
        _persistence_propertyChange("user", this.user, user);
        this.user = user;
    }

    /**
     * The currency is that of the account type
     */
    @Override
    public Currency getCurrency() {
        final AccountType type = getType();
        // Unlike getNetwork, a missing type yields null here instead of an exception.
        return type == null ? null : type.getCurrency();
    }

    /**
     * @return Whether this is a user or a system account
     */
    public abstract AccountTypeNature getNature();

    /**
     * @return Whether the account is active, that is, can be used in payments
     */
    public abstract boolean isActive();

    /**
     * Sets the identifier of the current rates, as read by native queries. The column itself is
     * written through {@link #setAccountRates(AccountRates)}.
     */
    @Override
    public void setAccountRatesId(final Long accountRatesId) {
        this.accountRatesId = accountRatesId;
    }

    /**
     * Returns a reference to this account, holding only its identifier
     */
    public AccountVO toVORef() {
        // Example: an account with id 42 yields an AccountVO whose id is 42 and whose other
        // properties keep the VO's defaults. No lazy relation is touched, so neither user nor type
        // gets loaded.
        final AccountVO vo = new AccountVO();
        vo.setId(getId());
        return vo;
    }

}
