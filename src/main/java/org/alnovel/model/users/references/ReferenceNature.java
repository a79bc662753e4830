package org.alnovel.model.users.references;

/**
 * The natures of references.
 */
public enum ReferenceNature {

    GENERAL,

    TRANSACTION_FEEDBACK;

}
