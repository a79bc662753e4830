/*
 * Adds to the public external payment service the internal operations on ExternalPayment entities:
 * cancelling, expiring, lookup by token, processing and reading data, plus listing the payment
 * types an owner can use.
 */
package org.alnovel.impl.banking;

import java.util.List;

import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.users.User;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.services.banking.ExternalPaymentService;

import org.alnovel.model.banking.transactions.ExternalPaymentData;

/**
 * Implementation-side extension of {@link ExternalPaymentService}.
 */
public interface ExternalPaymentServiceLocal extends ExternalPaymentService {

    int cancelAll(UserAccount account);

    void expire(ExternalPayment payment);

    ExternalPayment findByToken(String token);

    List<PaymentTransferType> listPossiblePaymentTypesToPerformExternalPayment(InternalAccountOwner owner);

    /**
     * Takes a payment id and a receiving user id and returns a boolean. processExternalPayments
     * instead takes a whole User and returns an int.
     */
    boolean processExternalPayment(Long id, Long toUserId);

    int processExternalPayments(User user);

    /**
     * getData accepts either a loaded ExternalPayment or its id, and neither overload declares a
     * checked exception.
     */
    ExternalPaymentData getData(ExternalPayment payment);

    ExternalPaymentData getData(Long id);

}
