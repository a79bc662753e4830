package org.alnovel.impl.banking;

/**
 * Data for transaction validation.
 */
public class TransactionValidationData {

}
