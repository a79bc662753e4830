/*
 * Extends the detailed transaction view with the receiver of an external payment, given as a
 * principal type and a string value. It stores both and has no logic.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;

/**
 * Value object for external payment.
 */
public class ExternalPaymentVO extends TransactionDetailedVO {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant names one of the two fields by an equal string and gives its value class.
     */
    public static final Property<PrincipalTypeVO, ExternalPaymentVO> TO_PRINCIPAL_TYPE = new Property<>(ExternalPaymentVO.class, "toPrincipalType", PrincipalTypeVO.class);
    public static final Property<String, ExternalPaymentVO> TO_PRINCIPAL_VALUE = new Property<>(ExternalPaymentVO.class, "toPrincipalValue", String.class);

    private PrincipalTypeVO toPrincipalType;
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
