package org.alnovel.model.banking.transactions;

/**
 * The possible values of a approve ticket confirmation field.
 */
public enum ApproveTicketConfirmationField {

    TICKET;

}
