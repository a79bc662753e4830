/*
 * Query parameters for installment searches that add an account owner, a transfer direction and a
 * set of account types to whatever the base installment query holds. Each field starts as null and
 * changes only through its setter. No defaults or validation are applied here.
 */
package org.alnovel.model.banking.transactions;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.TransferDirection;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;

/**
 * Query parameters for installment.
 */
public class InstallmentQuery extends BaseInstallmentQuery implements OwnedTransactionQuery {

    private static final long serialVersionUID = 1L;

    public static final Property<InternalAccountOwner, InstallmentQuery> OWNER = new Property<>(InstallmentQuery.class, "owner", InternalAccountOwner.class);
    public static final Property<TransferDirection, InstallmentQuery> DIRECTION = new Property<>(InstallmentQuery.class, "direction", TransferDirection.class);
    /**
     * A SetProperty rather than a Property, matching the Set field below, so each account type
     * counts at most once by AccountTypeVO equality.
     */
    public static final SetProperty<AccountTypeVO, InstallmentQuery> ACCOUNT_TYPES = new SetProperty<>(InstallmentQuery.class, "accountTypes", AccountTypeVO.class);

    private InternalAccountOwner owner;
    private TransferDirection direction;
    private Set<AccountTypeVO> accountTypes;

    public Set<AccountTypeVO> getAccountTypes() {
        return accountTypes;
    }

    public TransferDirection getDirection() {
        return direction;
    }

    public InternalAccountOwner getOwner() {
        return owner;
    }

    /**
     * Keeps the given set itself, so the query sees later changes the caller makes to it.
     */
    public void setAccountTypes(final Set<AccountTypeVO> accountTypes) {
        this.accountTypes = accountTypes;
    }

    public void setDirection(final TransferDirection direction) {
        this.direction = direction;
    }

    public void setOwner(final InternalAccountOwner owner) {
        this.owner = owner;
    }
}
