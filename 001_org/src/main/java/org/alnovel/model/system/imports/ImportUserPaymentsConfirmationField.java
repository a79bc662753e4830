package org.alnovel.model.system.imports;

/**
 * The possible import user payments confirmation field values.
 */
public enum ImportUserPaymentsConfirmationField {
    TYPE;

}
