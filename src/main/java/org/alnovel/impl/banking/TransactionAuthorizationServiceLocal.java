package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.List;
import java.util.function.Consumer;

import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.AuthorizationLevel;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.authorizations.AuthorizationAction;
import org.alnovel.model.banking.transactions.TransactionAuthorizationType;
import org.alnovel.services.banking.TransactionAuthorizationService;
import org.alnovel.utils.Pair;

/**
 * Server-side operations on payments whose authorization is pending, on top of the public service:
 * first-level authorization, cancelling one payment or every pending payment of an account,
 * expiring, notifying, and choosing the initial authorization type and level. Handlers are
 * registered per action and payment class. Each handler is typed by that class, so it is called
 * with the concrete payment type it was registered for.
 */
public interface TransactionAuthorizationServiceLocal extends TransactionAuthorizationService {

    /**
     * Authorize the first level of a pending transaction, if needed
     */
    void authorizeFirstLevelIfNeeded(BasePayment basePayment);

    /**
     * Cancel a payment for which authorization is pending
     */
    void cancel(final BasePayment basePayment, String confirmationPassword);

    /**
     * Cancel all payments for which authorization is pending, associated with a provided account
     */
    int cancelAll(UserAccount account);

    /**
     * Expires a payment for which authorization is pending
     */
    void expire(final BasePayment basePayment);

    /**
     * Returns a pair with the type of authorization needed for the given payment type and percentual, and the level that should be used
     */
    Pair<TransactionAuthorizationType, AuthorizationLevel> initialAuthorization(PaymentTransferType paymentTransferType, BigDecimal percentual);

    /**
     * Returns the account types which the account owner can perform pending authorizations for
     */
    List<AccountType> listAccountTypes(InternalAccountOwner accountOwner);

    /**
     * Called when a payment is pending authorization, to notify about it
     */
    void notifyPendingAuthorization(final BasePayment payment);

    /**
     * Registers a handler for a given action on a given payment type, so that when that action is performed the
     * handler will be called
     */
    <T extends BasePayment> void registerHandler(AuthorizationAction action, Class<T> paymentClass, Consumer<T> handler);

}
