package org.alnovel.entities.banking;

/**
 * Enum used to get the type of the entity that will be removed from the index.
 */
public enum EntityTypeToRemoveFromIndex {
    TRANSFER, TRANSACTION, INSTALLMENT;

}
