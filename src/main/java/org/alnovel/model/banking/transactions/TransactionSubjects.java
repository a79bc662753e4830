package org.alnovel.model.banking.transactions;

/**
 * Which of the two subjects of a transaction, the payer (from) and the payee (to), something
 * applies to.
 */
public enum TransactionSubjects {
    NONE,
    FROM,
    TO,
    BOTH;

    /**
     * Returns the subjects for the given flags of the payer and the payee
     */
    public static TransactionSubjects of(final boolean from, final boolean to) {
        if (from && to) {
            return BOTH;
        } else if (from) {
            return FROM;
        } else if (to) {
            return TO;
        }
        return NONE;
    }
}
