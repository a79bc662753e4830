package org.alnovel.model.banking.transfertypes;

/**
 * The possible values of a transfer type direction.
 */
public enum TransferTypeDirection {

    SYSTEM_TO_SYSTEM,

    SYSTEM_TO_USER,

    USER_TO_SELF,

    USER_TO_SYSTEM,

    USER_TO_USER;

}
