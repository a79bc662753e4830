package org.alnovel.model.access;

/**
 * Thrown when an operator cannot access because its owner has agreements pending acceptance.
 */
public class OperatorWithPendingAgreementsException extends InvalidSessionDataException {

    private static final long serialVersionUID = 1L;

    public OperatorWithPendingAgreementsException() {
    }

}
