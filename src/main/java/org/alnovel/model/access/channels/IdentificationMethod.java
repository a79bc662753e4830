package org.alnovel.model.access.channels;

/**
 * The possible identification method values.
 */
public enum IdentificationMethod {

    AUTOCOMPLETE,
    CONTACTS,
    PRINCIPAL_TYPE;

}
