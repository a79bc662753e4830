/*
 * Adds to the public payment request service the internal lifecycle steps on PaymentRequest
 * entities: expiring, reopening failures, scheduling, notifying, bulk cancellation per account and
 * data reads.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.users.User;
import org.alnovel.services.banking.PaymentRequestService;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.transactions.PaymentRequestData;

/**
 * Implementation-side extension of {@link PaymentRequestService}.
 */
public interface PaymentRequestServiceLocal extends PaymentRequestService {

    int cancelAll(UserAccount account);

    void expire(PaymentRequest request);

    /**
     * Takes a User along with the code, so a lookup by SMS code alone is not possible.
     */
    PaymentRequest getBySmsCode(String smsCode, User user);

    void notifyRequestSend(PaymentRequest request);

    void processScheduling(PaymentRequest request);

    void reopenFailed(PaymentRequest request);

    /**
     * Only the id-based getData declares FrameworkException; the overload that takes the entity
     * declares none.
     */
    PaymentRequestData getData(Long id) throws FrameworkException;

    PaymentRequestData getData(PaymentRequest request);

}
