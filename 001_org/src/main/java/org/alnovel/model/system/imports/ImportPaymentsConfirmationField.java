package org.alnovel.model.system.imports;

/**
 * The possible import payments confirmation field values.
 */
public enum ImportPaymentsConfirmationField {
;

}
