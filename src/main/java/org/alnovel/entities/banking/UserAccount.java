/*
 * Represents a bank account owned by a user and stored under the USER discriminator value. Besides
 * the inherited account data it keeps an active flag, a per-payment limit, day, week, month and
 * year payment limits, a flag saying whether the upper credit limit comes from the product, and a
 * log of limit changes ordered newest first. A null payment limit is reported by the matching
 * is…FromProduct method as coming from the product. Public accessors go through _persistence_get_
 * and _persistence_set_ methods, which run a fetch-group check and raise a change event before
 * each write.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.users.User;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * Only a UserAccountType may be attached to this account; setType enforces this.
 */
@Entity
@DiscriminatorValue("USER")
public class UserAccount extends Account implements IUserAccount, PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {

    static final long serialVersionUID = 8849337970822486340L;

    /**
     * The account's own per-payment limit. Null means no own value is stored; see
     * isPaymentAmountLimitFromProduct.
     */
    @Basic
    @Column(name = "payment_amount_limit")
    @CurrencyScale
    private BigDecimal paymentAmountLimit;

    /**
     * The day, week, month and year limits each follow the same null rule as paymentAmountLimit.
     */
    @Basic
    @Column(name = "payment_amount_per_day_limit")
    @CurrencyScale
    private BigDecimal paymentAmountPerDayLimit;

    @Basic
    @Column(name = "payment_amount_per_week_limit")
    @CurrencyScale
    private BigDecimal paymentAmountPerWeekLimit;

    @Basic
    @Column(name = "payment_amount_per_month_limit")
    @CurrencyScale
    private BigDecimal paymentAmountPerMonthLimit;

    @Basic
    @Column(name = "payment_amount_per_year_limit")
    @CurrencyScale
    private BigDecimal paymentAmountPerYearLimit;

    /**
     * Starts as true for accounts built in memory. A row loaded with a null column leaves it null,
     * and isUpperCreditLimitFromProduct reads that as false.
     */
    @Basic
    @Column(name = "upper_credit_limit_from_product")
    protected Boolean upperCreditLimitFromProduct = true;

    /**
     * The log entry's account field owns this association, so an entry is linked to this account
     * only when that field is set. Removing the account also removes its log entries, and loaded
     * entries come newest first.
     */
    @OneToMany(mappedBy = "account",
               cascade = CascadeType.REMOVE)
    @OrderBy("modifiedAt DESC")
    private List<AccountPaymentAmountLimitLog> accountPaymentAmountLimitLog = new ArrayList<AccountPaymentAmountLimitLog>();

    /**
     * The no-argument constructor leaves this null, while setActive cannot store null because it
     * takes a primitive.
     */
    @Basic
    @Column(name = "active")
    private Boolean active;

    public UserAccount() {
    }

    /**
     * Copies shared account data into a new account. The id, the payment limits and the limit log
     * are not copied. Creation date and negative-since date are copied only when the source is
     * itself a UserAccount.
     */
    public UserAccount(final IUserAccount account) {
        this();
        setUser(account.getUser());
        setType(account.getType());
        setNumber(account.getNumber());
        setActive(account.isActive());
        setCreditLimit(account.getCreditLimit());
        setUpperCreditLimit(account.getUpperCreditLimit());
        setUpperCreditLimitFromProduct(account.isUpperCreditLimitFromProduct());
        if (account instanceof UserAccount) {
            final UserAccount userAccount = (UserAccount) account;
            setCreationDate(userAccount.getCreationDate());
            setNegativeSince(userAccount.getNegativeSince());
        }
    }

    /**
     * This constructor restores a full state, and it is the only one that sets the id. Field
     * initializers still run, so the limit log starts empty and the product flag starts true
     * before it is overwritten.
     */
    public UserAccount(final Long id, final User user, final UserAccountType type, final String number, final Date creationDate, final boolean active, final Date negativeSince,
                    final BigDecimal creditLimit, final BigDecimal upperCreditLimit, final boolean upperCreditLimitFromProduct) {
        setId(id);
        setUser(user);
        setType(type);
        setCreationDate(creationDate);
        setNumber(number);
        setNegativeSince(negativeSince);
        setActive(active);
        setCreditLimit(creditLimit);
        setUpperCreditLimit(upperCreditLimit);
        setUpperCreditLimitFromProduct(upperCreditLimitFromProduct);
    }

    /**
     * The account starts active. The type must be a UserAccountType or null, or setType throws.
     */
    public UserAccount(final User user, final UserAccountType type) {
        this();
        setUser(user);
        setType(type);
        setActive(true);
    }

    /**
     * @return the accountPaymentAmountLimitLog
     */
    public List<AccountPaymentAmountLimitLog> getAccountPaymentAmountLimitLog() {
        return _persistence_get_accountPaymentAmountLimitLog();
    }

    /**
     * Returns the same object as getType, under the interface's name.
     */
    @Override
    public UserAccountType getAccountType() {
        return getType();
    }

    /**
     * This value is fixed for every user account, and the account type is not consulted.
     */
    @Override
    public AccountTypeNature getNature() {
        return AccountTypeNature.USER;
    }

    /**
     * @return the paymentAmountLimit
     */
    @Override
    public BigDecimal getPaymentAmountLimit() {
        return _persistence_get_paymentAmountLimit();
    }

    @Override
    public BigDecimal getPaymentAmountPerDayLimit() {
        return _persistence_get_paymentAmountPerDayLimit();
    }

    @Override
    public BigDecimal getPaymentAmountPerMonthLimit() {
        return _persistence_get_paymentAmountPerMonthLimit();
    }

    @Override
    public BigDecimal getPaymentAmountPerWeekLimit() {
        return _persistence_get_paymentAmountPerWeekLimit();
    }

    @Override
    public BigDecimal getPaymentAmountPerYearLimit() {
        return _persistence_get_paymentAmountPerYearLimit();
    }

    /**
     * The cast relies on the type having been set through setType, which rejects other account
     * types.
     */
    @Override
    public UserAccountType getType() {
        return (UserAccountType) super.getType();
    }

    /**
     * user is not declared in this class, so it is read through the inherited accessor.
     */
    @Override
    public User getUser() {
        return _persistence_get_user();
    }

    /**
     * @return the active status; an unset status counts as active
     */
    @Override
    public boolean isActive() {
        // Each of the two reads runs the fetch check. For example, null gives true, TRUE gives
        // true and FALSE gives false.
        return _persistence_get_active() == null || _persistence_get_active();
    }

    /**
     * @return is Payment Amount Limit from Product
     */
    public boolean isPaymentAmountLimitFromProduct() {

        // True when no own limit is stored, for example after setPaymentAmountLimit(null). A
        // stored zero counts as an own limit, so this returns false.
        return _persistence_get_paymentAmountLimit() == null;

    }

    /**
     * The day, week, month and year variants below apply the same null rule to their own fields.
     */
    public boolean isPaymentAmountPerDayLimitFromProduct() {

        return _persistence_get_paymentAmountPerDayLimit() == null;

    }

    public boolean isPaymentAmountPerMonthLimitFromProduct() {

        return _persistence_get_paymentAmountPerMonthLimit() == null;

    }

    public boolean isPaymentAmountPerWeekLimitFromProduct() {

        return _persistence_get_paymentAmountPerWeekLimit() == null;

    }

    public boolean isPaymentAmountPerYearLimitFromProduct() {

        return _persistence_get_paymentAmountPerYearLimit() == null;

    }

    /**
     * @return upper Credit Limit is from Product (true) or as custom attribute
     *         (false)
     */
    @Override
    public boolean isUpperCreditLimitFromProduct() {
        // Here null reads as false, whereas isActive reads null as true.
        return Boolean.TRUE.equals(_persistence_get_upperCreditLimitFromProduct());
    }

    /**
     * @param active
     *            active status to set
     */
    @Override
    public void setActive(boolean active) {
        // The primitive is boxed before it is stored, so this path never writes null.
        _persistence_set_active(active);
    }

    /**
     * @param paymentAmountLimit
     *            the paymentAmountLimit to set
     */
    public void setPaymentAmountLimit(final BigDecimal paymentAmountLimit) {
        _persistence_set_paymentAmountLimit(paymentAmountLimit);
    }

    public void setPaymentAmountPerDayLimit(final BigDecimal paymentAmountPerDayLimit) {
        _persistence_set_paymentAmountPerDayLimit(paymentAmountPerDayLimit);
    }

    public void setPaymentAmountPerMonthLimit(final BigDecimal paymentAmountPerMonthLimit) {
        _persistence_set_paymentAmountPerMonthLimit(paymentAmountPerMonthLimit);
    }

    public void setPaymentAmountPerWeekLimit(final BigDecimal paymentAmountPerWeekLimit) {
        _persistence_set_paymentAmountPerWeekLimit(paymentAmountPerWeekLimit);
    }

    public void setPaymentAmountPerYearLimit(final BigDecimal paymentAmountPerYearLimit) {
        _persistence_set_paymentAmountPerYearLimit(paymentAmountPerYearLimit);
    }

    /**
     * Null passes straight to the superclass. Any other account type that is not a UserAccountType
     * is rejected before the superclass sees it.
     */
    @Override
    public void setType(final AccountType type) {
        if (type != null && !(type instanceof UserAccountType)) {
            throw new IllegalArgumentException("a userAccount may only have a userAccountType");
        }
        super.setType(type);
    }

    /**
     * @param upperCreditLimitFromProduct
     *            is upper Credit Limit from Product (true) or as custom
     *            attribute (false)
     */
    public void setUpperCreditLimitFromProduct(final boolean upperCreditLimitFromProduct) {
        // The primitive is boxed, so a value set through this method is never null.
        _persistence_set_upperCreditLimitFromProduct(upperCreditLimitFromProduct);
    }

    /**
     * user has no mapping in this class, so the write goes through the inherited accessor along
     * with its change handling.
     */
    public void setUser(final User user) {
        _persistence_set_user(user);
    }

    /**
     * This class holds no lazy holders of its own, so after the superclass's handling only the
     * tracking references are cleared.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(PersistenceObject source) {
        return new UserAccount();
    }

    /**
     * Returns the raw field for each of the eight attributes declared here. Other names, such as
     * user or type, go to the superclass. Names are compared by reference.
     */
    @Override
    public Object _persistence_get(String name) {
        if (name == "paymentAmountPerWeekLimit") {
            return paymentAmountPerWeekLimit;
        }
        if (name == "paymentAmountPerYearLimit") {
            return paymentAmountPerYearLimit;
        }
        if (name == "upperCreditLimitFromProduct") {
            return upperCreditLimitFromProduct;
        }
        if (name == "active") {
            return active;
        }
        if (name == "paymentAmountPerDayLimit") {
            return paymentAmountPerDayLimit;
        }
        if (name == "paymentAmountLimit") {
            return paymentAmountLimit;
        }
        if (name == "accountPaymentAmountLimitLog") {
            return accountPaymentAmountLimitLog;
        }
        if (name == "paymentAmountPerMonthLimit") {
            return paymentAmountPerMonthLimit;
        }
        return super._persistence_get(name);
    }

    /**
     * Writes the fields directly, with no fetch check and no change event. The list value is cast
     * unchecked.
     */
    @Override
    public void _persistence_set(String name, Object value) {
        if (name == "paymentAmountPerWeekLimit") {
            paymentAmountPerWeekLimit = (BigDecimal) value;
            return;
        }
        if (name == "paymentAmountPerYearLimit") {
            paymentAmountPerYearLimit = (BigDecimal) value;
            return;
        }
        if (name == "upperCreditLimitFromProduct") {
            upperCreditLimitFromProduct = (Boolean) value;
            return;
        }
        if (name == "active") {
            active = (Boolean) value;
            return;
        }
        if (name == "paymentAmountPerDayLimit") {
            paymentAmountPerDayLimit = (BigDecimal) value;
            return;
        }
        if (name == "paymentAmountLimit") {
            paymentAmountLimit = (BigDecimal) value;
            return;
        }
        if (name == "accountPaymentAmountLimitLog") {
            accountPaymentAmountLimitLog = (List) value;
            return;
        }
        if (name == "paymentAmountPerMonthLimit") {
            paymentAmountPerMonthLimit = (BigDecimal) value;
            return;
        }
        super._persistence_set(name, value);
    }

    /**
     * Each getter below runs the fetch-group check for its attribute and then returns the plain
     * field.
     */
    public BigDecimal _persistence_get_paymentAmountPerWeekLimit() {
        _persistence_checkFetched("paymentAmountPerWeekLimit");
        return paymentAmountPerWeekLimit;
    }

    /**
     * Each setter below runs the fetch check and then raises the change event while the old value
     * is still in the field, and only then stores the new value.
     */
    public void _persistence_set_paymentAmountPerWeekLimit(BigDecimal paymentAmountPerWeekLimit) {
        _persistence_checkFetchedForSet("paymentAmountPerWeekLimit");
        _persistence_propertyChange("paymentAmountPerWeekLimit", this.paymentAmountPerWeekLimit,
                paymentAmountPerWeekLimit);
        this.paymentAmountPerWeekLimit = paymentAmountPerWeekLimit;
    }

    public BigDecimal _persistence_get_paymentAmountPerYearLimit() {
        _persistence_checkFetched("paymentAmountPerYearLimit");
        return paymentAmountPerYearLimit;
    }

    public void _persistence_set_paymentAmountPerYearLimit(BigDecimal paymentAmountPerYearLimit) {
        _persistence_checkFetchedForSet("paymentAmountPerYearLimit");
        _persistence_propertyChange("paymentAmountPerYearLimit", this.paymentAmountPerYearLimit,
                paymentAmountPerYearLimit);
        this.paymentAmountPerYearLimit = paymentAmountPerYearLimit;
    }

    public Boolean _persistence_get_upperCreditLimitFromProduct() {
        _persistence_checkFetched("upperCreditLimitFromProduct");
        return upperCreditLimitFromProduct;
    }

    public void _persistence_set_upperCreditLimitFromProduct(Boolean upperCreditLimitFromProduct) {
        _persistence_checkFetchedForSet("upperCreditLimitFromProduct");
        _persistence_propertyChange("upperCreditLimitFromProduct", this.upperCreditLimitFromProduct,
                upperCreditLimitFromProduct);
        this.upperCreditLimitFromProduct = upperCreditLimitFromProduct;
    }

    public Boolean _persistence_get_active() {
        _persistence_checkFetched("active");
        return active;
    }

    public void _persistence_set_active(Boolean active) {
        _persistence_checkFetchedForSet("active");
        _persistence_propertyChange("active", this.active, active);
        this.active = active;
    }

    public BigDecimal _persistence_get_paymentAmountPerDayLimit() {
        _persistence_checkFetched("paymentAmountPerDayLimit");
        return paymentAmountPerDayLimit;
    }

    public void _persistence_set_paymentAmountPerDayLimit(BigDecimal paymentAmountPerDayLimit) {
        _persistence_checkFetchedForSet("paymentAmountPerDayLimit");
        _persistence_propertyChange("paymentAmountPerDayLimit", this.paymentAmountPerDayLimit, paymentAmountPerDayLimit);
        this.paymentAmountPerDayLimit = paymentAmountPerDayLimit;
    }

    public BigDecimal _persistence_get_paymentAmountLimit() {
        _persistence_checkFetched("paymentAmountLimit");
        return paymentAmountLimit;
    }

    public void _persistence_set_paymentAmountLimit(BigDecimal paymentAmountLimit) {
        _persistence_checkFetchedForSet("paymentAmountLimit");
        _persistence_propertyChange("paymentAmountLimit", this.paymentAmountLimit, paymentAmountLimit);
        this.paymentAmountLimit = paymentAmountLimit;
    }

    public List _persistence_get_accountPaymentAmountLimitLog() {
        _persistence_checkFetched("accountPaymentAmountLimitLog");
        return accountPaymentAmountLimitLog;
    }

    /**
     * Replacing the whole list is reported as one change of the attribute. The list passed in is
     * stored as given.
     */
    public void _persistence_set_accountPaymentAmountLimitLog(List accountPaymentAmountLimitLog) {
        _persistence_checkFetchedForSet("accountPaymentAmountLimitLog");
        _persistence_propertyChange("accountPaymentAmountLimitLog", this.accountPaymentAmountLimitLog,
                accountPaymentAmountLimitLog);
        this.accountPaymentAmountLimitLog = accountPaymentAmountLimitLog;
    }

    public BigDecimal _persistence_get_paymentAmountPerMonthLimit() {
        _persistence_checkFetched("paymentAmountPerMonthLimit");
        return paymentAmountPerMonthLimit;
    }

    public void _persistence_set_paymentAmountPerMonthLimit(BigDecimal paymentAmountPerMonthLimit) {
        _persistence_checkFetchedForSet("paymentAmountPerMonthLimit");
        _persistence_propertyChange("paymentAmountPerMonthLimit", this.paymentAmountPerMonthLimit,
                paymentAmountPerMonthLimit);
        this.paymentAmountPerMonthLimit = paymentAmountPerMonthLimit;
    }

}
