/*
 * Declares three decisions on a transaction authorization, each taking one
 * TransactionAuthorizationDTO.
 */
package org.alnovel.services.banking;

import org.alnovel.model.banking.authorizations.TransactionAuthorizationDTO;
import org.alnovel.model.banking.transactions.PaymentAuthorizationLevelData;
import org.alnovel.services.Service;

/**
 * Service interface for transaction authorization.
 */
public interface TransactionAuthorizationService extends Service {

    /**
     * The only one of the three that returns a value, a PaymentAuthorizationLevelData.
     */
    PaymentAuthorizationLevelData authorize(TransactionAuthorizationDTO dto);

    void cancel(TransactionAuthorizationDTO dto);

    void deny(TransactionAuthorizationDTO dto);

}
