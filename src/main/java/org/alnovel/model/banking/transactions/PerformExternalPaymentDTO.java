/*
 * Extends the transaction input with the target of an external payment, given as a principal type
 * and a principal value rather than as an account owner.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;

/**
 * Data transfer object for perform external payment.
 */
public class PerformExternalPaymentDTO extends PerformTransactionDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<PrincipalTypeVO, PerformExternalPaymentDTO> TO_PRINCIPAL_TYPE = new Property<>(PerformExternalPaymentDTO.class, "toPrincipalType", PrincipalTypeVO.class);
    public static final Property<String, PerformExternalPaymentDTO> TO_PRINCIPAL_VALUE = new Property<>(PerformExternalPaymentDTO.class, "toPrincipalValue", String.class);

    private PrincipalTypeVO toPrincipalType;
    /**
     * PerformExternalPaymentConfirmationField copies this value unchanged into the confirmation's
     * TO field, so whatever text is set here is what the confirmation shows.
     */
    private String toPrincipalValue;

    public PrincipalTypeVO getToPrincipalType() {
        return toPrincipalType;
    }

    public String getToPrincipalValue() {
        return toPrincipalValue;
    }

    public void setToPrincipalType(final PrincipalTypeVO toPrincipalType) {
        this.toPrincipalType = toPrincipalType;
    }

    public void setToPrincipalValue(final String toPrincipalValue) {
        this.toPrincipalValue = toPrincipalValue;
    }
}
