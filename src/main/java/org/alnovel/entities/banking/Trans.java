package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import org.alnovel.entities.ProcessableForProxying;
import org.alnovel.model.IEntity;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.users.User;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.HasTransactionNumber;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;

/**
 * Common view over transactions. Offers from/to perspective helpers shared by all implementations.
 */
public interface Trans extends IEntity, HasTransactionNumber, HasCurrencyAmount, ProcessableForProxying {

    /**
     * Returns the access client which generated this transaction, if any.
     */
    AccessClient getAccessClient();

    /**
     * Returns the actual amount for the given relative owner: negative if from that owner and positive otherwise
     */
    default public BigDecimal getActualAmount(final InternalAccountOwner owner) {
        // With an amount of 10, the from owner gets -10 and anyone else gets 10. An owner on both
        // sides also gets 10.
        if (isDebit(owner)) {
            return getAmount().negate();
        } else {
            return getAmount();
        }
    }

    @Override
    BigDecimal getAmount();

    /**
     * Returns the channel through which the transaction was performed, if any.
     */
    Channel getChannel();

    Set<TransactionCustomFieldValue> getCustomValues();

    /**
     * By default every custom value is exported.
     */
    default Set<TransactionCustomFieldValue> getCustomValuesForExport() {
        return getCustomValues();
    }

    Date getDate();

    Account getFrom();

    /**
     * Returns the name of the from account at the moment of the transaction
     */
    String getFromName();

    /**
     * Returns the owner of the source account (user, system, whatever...).
     */
    default InternalAccountOwner getFromOwner() {
        // Null when there is no source account.
        final Account from = getFrom();
        return from == null ? null : from.getOwner();
    }

    /**
     * Returns the account owner if it is a user, else the account type
     */
    default Object getFromOwnerOrType() {
        // Only a UserAccount yields its owner. Any other account yields its type.
        final Account from = getFrom();
        if (from == null) {
            return null;
        } else if (from instanceof UserAccount) {
            return from.getOwner();
        } else {
            return from.getType();
        }
    }

    /**
     * Returns the account type which originated this transaction
     */
    default AccountType getFromType() {
        final Account from = getFrom();
        return from == null ? null : from.getType();
    }

    default User getFromUser() {
        // Yields a user only when the source owner is a User.
        return ObjectHelper.ifType(getFromOwner(), User.class);
    }

    /**
     * Returns the related account, in the perspective of the specified owner. I.e. if the specified owner is the source of the payment, then
     * the related account is the 'to' account, and vice-versa.
     */
    default Account getRelatedAccount(final InternalAccountOwner owner) {
        // If the owner is on neither side, isDebit is false, so the from account is returned.
        return isDebit(owner) ? getTo() : getFrom();
    }

    /**
     * Returns the related owner, in the perspective of the specified owner. I.e. if the parameter is the source of the payment, then the
     * related owner is the owner of the 'to' account, and vice-versa.
     */
    default AccountOwner getRelatedOwner(final InternalAccountOwner owner) {
        // Same rule as getRelatedAccount: an owner on neither side gets the from owner.
        return isDebit(owner) ? getToOwner() : getFromOwner();
    }

    Account getTo();

    /**
     * Returns the name of the to account at the moment of the transaction
     */
    String getToName();

    /**
     * Returns the owner of the destination account (user, system, whatever...).
     */
    default AccountOwner getToOwner() {
        final Account to = getTo();
        return to == null ? null : to.getOwner();
    }

    /**
     * Returns the account owner if it is a user, else the account type
     */
    default Object getToOwnerOrType() {
        final Account to = getTo();
        if (to == null) {
            return null;
        } else if (to instanceof UserAccount) {
            return to.getOwner();
        } else {
            return to.getType();
        }
    }

    /**
     * Returns the account type which received this transaction
     */
    default AccountType getToType() {
        final Account to = getTo();
        return to == null ? null : to.getType();
    }

    default User getToUser() {
        return ObjectHelper.ifType(getToOwner(), User.class);
    }

    /**
     * Returns the transaction number or ID if the transaction number is null
     */
    default String getTransactionNumberOrId() {
        // A blank id trims to null, so the result can still be null.
        return ObjectHelper.defaultValue(getTransactionNumber(), () -> StringHelper.trimToNull(getId()));
    }

    TransferType getType();

    /**
     * Returns true if the given owner is on the 'from' part
     */
    default boolean isDebit(final InternalAccountOwner owner) {
        // A null owner is never a debit. An owner on both sides, such as a transfer between its
        // own accounts, counts as a credit.
        return owner != null && owner.equals(getFromOwner()) && !owner.equals(getToOwner());
    }

    default boolean isFromSystem() {
        return getFrom() instanceof SystemAccount;
    }

    default boolean isFromUser() {
        // A null from account is not a SystemAccount, so it counts as the user side.
        return !isFromSystem();
    }

    default boolean isToSystem() {
        return getTo() instanceof SystemAccount;
    }

    default boolean isToUser() {
        // Likewise, a null to account counts as the user side.
        return !isToSystem();
    }
}
