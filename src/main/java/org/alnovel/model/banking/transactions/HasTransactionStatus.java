package org.alnovel.model.banking.transactions;

/**
 * A transaction which has a status of its own, such as a scheduled payment or a payment request.
 *
 * @param <S> The status type
 */
public interface HasTransactionStatus<S extends TransactionStatus> {

    S getStatus();

    void setStatus(S status);

}
