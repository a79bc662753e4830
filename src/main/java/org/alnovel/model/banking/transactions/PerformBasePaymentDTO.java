/*
 * Adds an NFC challenge string to the internal transaction input; it is held as given, returned
 * unchanged by its getter, and has a Property descriptor named "nfcChallenge".
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Property;

/**
 * Data transfer object for perform base payment.
 */
public class PerformBasePaymentDTO extends PerformInternalTransactionDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, PerformBasePaymentDTO> NFC_CHALLENGE = new Property<>(PerformBasePaymentDTO.class, "nfcChallenge", String.class);

    private String nfcChallenge;

    public String getNfcChallenge() {
        return nfcChallenge;
    }

    public void setNfcChallenge(final String nfcChallenge) {
        this.nfcChallenge = nfcChallenge;
    }
}
