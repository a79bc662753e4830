package org.alnovel.model.banking.transactions;

/**
 * A transaction which may be shown to the receiver before it is processed, such as a scheduled or
 * recurring payment.
 */
public interface HasShowToReceiver {

    boolean isShowToReceiver();

}
