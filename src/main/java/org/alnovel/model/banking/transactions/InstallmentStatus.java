package org.alnovel.model.banking.transactions;

/**
 * The status of an installment of a scheduled payment or of an occurrence of a recurring payment.
 */
public enum InstallmentStatus {

    BLOCKED(false),

    CANCELED(true),

    FAILED(false),

    PROCESSED(true),

    SCHEDULED(false),

    SETTLED(true);

    private final boolean terminal;

    InstallmentStatus(final boolean terminal) {
        this.terminal = terminal;
    }

    /**
     * Whether the installment will not be processed anymore
     */
    public boolean isTerminal() {
        return terminal;
    }

}
