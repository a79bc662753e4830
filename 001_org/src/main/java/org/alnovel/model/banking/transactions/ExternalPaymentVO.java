package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;

/**
 * Value object for external payment.
 */
public class ExternalPaymentVO extends TransactionVO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, ExternalPaymentVO> TO_PRINCIPAL_VALUE = new Property<>(ExternalPaymentVO.class, "toPrincipalValue", String.class);

    private String toPrincipalValue;

    public String getToPrincipalValue() {
        return toPrincipalValue;
    }

    public void setToPrincipalValue(final String toPrincipalValue) {
        this.toPrincipalValue = toPrincipalValue;
    }
}
