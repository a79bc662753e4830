/*
 * JPA entity for account types that belong to users, stored with discriminator value "USER" beside
 * the other AccountType subclasses. Its nature is fixed to USER and its limit type to LIMITED,
 * whatever the stored data says. It also holds a default yellow balance range, the fees and
 * operator group links attached to it, and two generated transfer types.
 */
package org.alnovel.entities.banking;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.alnovel.entities.users.OperatorGroupAccountType;
import org.alnovel.entities.users.UserManagementProduct;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;

@Entity
@DiscriminatorValue("USER")
public class UserAccountType extends AccountType {

    /**
     * The embedded range's min and max are renamed to prefixed columns so this range has its own
     * columns in the table.
     */
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "min", column = @Column(name = "default_yellow_balance_range_min")),
            @AttributeOverride(name = "max", column = @Column(name = "default_yellow_balance_range_max")),
    })
    private IntegerRange defaultYellowBalanceRange;

    /**
     * Owned by AccountFee.accountType. Removing this type also removes its fees. The set starts
     * empty, so a new instance returns an empty set rather than null.
     */
    @OneToMany(mappedBy = "accountType", cascade = CascadeType.REMOVE)
    private Set<AccountFee> accountFees = new HashSet<AccountFee>();

    /**
     * Operator group links are likewise removed together with this account type.
     */
    @OneToMany(mappedBy = "accountType", cascade = CascadeType.REMOVE)
    private Set<OperatorGroupAccountType> operatorGroups;

    /**
     * Inverse side: the join table is owned by UserManagementProduct.userAccountsAccess, so a
     * change has to be made on the product to be saved.
     */
    @ManyToMany(mappedBy = "userAccountsAccess")
    private Set<UserManagementProduct> userAccountsAccessOnProducts;

    // Generated transfer types
    @ManyToOne
    @JoinColumn(name = "dispose_positive_type_id")
    private GeneratedTransferType disposePositiveType;

    @ManyToOne
    @JoinColumn(name = "dispose_negative_type_id")
    private GeneratedTransferType disposeNegativeType;

    public Set<AccountFee> getAccountFees() {
        return accountFees;
    }

    public IntegerRange getDefaultYellowBalanceRange() {
        return defaultYellowBalanceRange;
    }

    public GeneratedTransferType getDisposeNegativeType() {
        return disposeNegativeType;
    }

    public GeneratedTransferType getDisposePositiveType() {
        return disposePositiveType;
    }

    /**
     * Constant for every user account type; it is not read from a column.
     */
    @Override
    public AccountTypeLimitType getLimitType() {
        return AccountTypeLimitType.LIMITED;
    }

    @Override
    public AccountTypeNature getNature() {
        return AccountTypeNature.USER;
    }

    public void setAccountFees(Set<AccountFee> accountFees) {
        this.accountFees = accountFees;
    }

    public void setDefaultYellowBalanceRange(IntegerRange defaultYellowBalanceRange) {
        this.defaultYellowBalanceRange = defaultYellowBalanceRange;
    }

    public void setDisposeNegativeType(GeneratedTransferType disposeNegativeTransferType) {
        disposeNegativeType = disposeNegativeTransferType;
    }

    public void setDisposePositiveType(GeneratedTransferType disposePositiveTransferType) {
        disposePositiveType = disposePositiveTransferType;
    }

}
