package org.alnovel.model.banking.transactions;

/**
 * The has show to receiver.
 */
public interface HasShowToReceiver {

}
