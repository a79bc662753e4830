package org.alnovel.model.banking.transferfees;

/**
 * The possible values of a transfer fee subject.
 */
public enum TransferFeeSubject {

    DESTINATION,

    DESTINATION_BROKER,

    FIXED_MEMBER,

    SOURCE,

    SOURCE_BROKER,

    SYSTEM;

}
