package org.alnovel.impl.access;

/**
 * The contexts in which a channel configuration uses principal types.
 */
public enum PrincipalTypeContext {

    /**
     * Principal types used to access the channel
     */
    ACCESS,

    /**
     * Principal types used to identify the payee when performing payments
     */
    PAYMENT,

    /**
     * Principal types used to identify the payer when receiving payments (POS)
     */
    POS;

}
