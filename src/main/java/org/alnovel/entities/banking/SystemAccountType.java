/*
 * Maps the account type stored with discriminator SYSTEM. It holds a persistent limit type, the
 * admin products that list it and the system accounts of that type. It also holds two credit
 * limits kept only in memory. getAccount and setAccount treat the accounts set as holding one
 * element, and removing the type cascades removal to its accounts.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import org.alnovel.entities.users.AdminProduct;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.utils.CollectionHelper;

@Entity
@DiscriminatorValue("SYSTEM")
public class SystemAccountType extends AccountType {

    static final long serialVersionUID = -5289135515441123450L;
    /**
     * Stored as the enum constant name in system_limit_type; a new instance starts as LIMITED
     * until setLimitType changes it.
     */
    @Basic
    @Column(name = "system_limit_type")
    @Enumerated(EnumType.STRING)
    private AccountTypeLimitType limitType = AccountTypeLimitType.LIMITED;

    @ManyToMany(mappedBy = "systemAccounts")
    private Set<AdminProduct> visibleSystemAccountsOnProducts;

    /**
     * The owning side is SystemAccount.type, and CascadeType.REMOVE makes deleting this type
     * delete the linked system accounts as well.
     */
    @OneToMany(mappedBy = "type", cascade = CascadeType.REMOVE)
    protected Set<SystemAccount> accounts;

    /**
     * Not persisted, like upperCreditLimit: an instance read from the database holds null here
     * until a setter fills it.
     */
    @Transient
    private BigDecimal creditLimit;

    @Transient
    private BigDecimal upperCreditLimit;

    public SystemAccountType() {
    }

    public SystemAccount getAccount() {
        // Returns the first element of accounts through CollectionHelper.first; under the
        // one-account convention kept by setAccount, this is the system account of this type.
        return CollectionHelper.first(accounts);
    }

    public BigDecimal getCreditLimit() {
        return creditLimit;
    }

    @Override
    public AccountTypeLimitType getLimitType() {
        return limitType;
    }

    @Override
    public AccountTypeNature getNature() {
        return AccountTypeNature.SYSTEM;
    }

    public BigDecimal getUpperCreditLimit() {
        return upperCreditLimit;
    }

    /**
     * Sets the system account. This is implemented as a set with one item to match the JPA relationship definition
     */
    public void setAccount(final SystemAccount account) {
        // Replaces the whole field with a new set, so accounts held before are dropped from this
        // in-memory collection.
        accounts = CollectionHelper.asSet(account);
    }

    public void setCreditLimit(final BigDecimal aCreditLimit) {
        creditLimit = aCreditLimit;
    }

    public void setLimitType(final AccountTypeLimitType limitType) {
        this.limitType = limitType;
    }

    public void setUpperCreditLimit(final BigDecimal aUpperCreditLimit) {
        upperCreditLimit = aUpperCreditLimit;
    }
}
