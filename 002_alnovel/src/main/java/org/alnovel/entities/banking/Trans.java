package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.users.User;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.HasTransactionNumber;
import org.alnovel.utils.ObjectHelper;

public interface Trans extends HasTransactionNumber, HasCurrencyAmount {

    AccessClient getAccessClient();

    /**
     * Returns the actual amount perceived by the given owner (which will be negative if it's a debit)
     */
    default BigDecimal getActualAmount(final InternalAccountOwner owner) {
        // Negated only when isDebit holds. An owner on both sides, or on neither side, gets the
        // positive amount: with amount 10, a transfer between two accounts of the same owner shows
        // +10.
        if (isDebit(owner)) {
            return getAmount().negate();
        } else {
            return getAmount();
        }
    }

    @Override
    BigDecimal getAmount();

    Channel getChannel();

    Set<TransactionCustomFieldValue> getCustomValues();

    Date getDate();

    Account getFrom();

    /**
     * Returns the owner in the from account
     * 
     * @see #getFrom()
     */
    default InternalAccountOwner getFromOwner() {
        Account account = getFrom();
        return account == null ? null : account.getOwner();
    }

    /**
     * If the from account has a user profile, return the owner. Otherwise return the type
     */
    default Object getFromOwnerOrType() {
        Account account = getFrom();
        if (account == null) {
            return null;
        }
        // Only user accounts give their owner; any other account, such as a system account, gives
        // its type.
        if (account instanceof UserAccount) {
            return account.getOwner();
        } else {
            return account.getType();
        }
    }

    /**
     * Returns the account type of the from account
     * 
     * @see #getFrom()
     */
    default AccountType getFromType() {
        Account account = getFrom();
        return account == null ? null : account.getType();
    }

    /**
     * If the from account belongs to a user, returns it. Otherwise (e.g, system) returns null
     */
    default User getFromUser() {
        // Null when the from owner is not a User, as with a system account.
        return ObjectHelper.ifType(getFromOwner(), User.class);
    }

    /**
     * Returns the account involved on the other side, considering the provided {@link InternalAccountOwner}. If the provided owner is on
     * the from side, then the related is considered to be the account on the to side. If the owner is on the to side, then the from
     * account is considered the related
     */
    default Account getRelatedAccount(final InternalAccountOwner owner) {
        // Any owner not debited, even one that is not a party to the transfer, gets the from
        // account.
        return isDebit(owner) ? getTo() : getFrom();
    }

    /**
     * Returns the owner involved on the other side, considering the provided {@link InternalAccountOwner}. If the provided owner is on
     * the from side, then the related is considered to be the owner on the to side. If the owner is on the to side, then the from owner
     * is considered the related.
     */
    default AccountOwner getRelatedOwner(final InternalAccountOwner owner) {
        // Same rule as getRelatedAccount: an owner not debited gets the from owner.
        return isDebit(owner) ? getToOwner() : getFromOwner();
    }

    Account getTo();

    /**
     * @see #getTo()
     */
    default AccountOwner getToOwner() {
        Account account = getTo();
        return account == null ? null : account.getOwner();
    }

    /**
     * If the to account has a user profile, return the owner. Otherwise return the type
     */
    default Object getToOwnerOrType() {
        Account account = getTo();
        if (account == null) {
            return null;
        }
        if (account instanceof UserAccount) {
            return account.getOwner();
        } else {
            return account.getType();
        }
    }

    /**
     * Returns the account type of the to account
     * 
     * @see #getTo()
     */
    default AccountType getToType() {
        Account account = getTo();
        return account == null ? null : account.getType();
    }

    /**
     * If the to account belongs to a user, returns it. Otherwise (e.g, system) returns null
     */
    default User getToUser() {
        return ObjectHelper.ifType(getToOwner(), User.class);
    }

    TransferType getType();

    /**
     * Returns if the {@link InternalAccountOwner} is being debited in this transference. That is, the owner must be in the "from account',
     * and must not be in the to account
     */
    default boolean isDebit(final InternalAccountOwner owner) {
        // False for a null owner, and false when the owner is also the to owner, so a transfer to
        // oneself never counts as a debit.
        return owner != null && owner.equals(getFromOwner()) && !owner.equals(getToOwner());
    }

    default boolean isFromSystem() {
        return getFrom() instanceof SystemAccount;
    }

    default boolean isFromUser() {
        // Plain negation: a null from account is not a SystemAccount, so it counts as a user.
        return !isFromSystem();
    }

    default boolean isToSystem() {
        return getTo() instanceof SystemAccount;
    }

    default boolean isToUser() {
        // Plain negation: a null to account counts as a user.
        return !isToSystem();
    }

}
