package org.alnovel.impl.banking;

/**
 * Query parameters for payment transfer type.
 */
public class PaymentTransferTypeQuery {

}
