package org.alnovel.model.banking.vouchers;

/**
 * How vouchers were created: bought, sent (bought and sent by e-mail) or generated.
 */
public enum VoucherCreationType {

    BOUGHT,

    GENERATED,

    SENT;

    /**
     * Whether the vouchers were bought by a user, either for themselves or to send
     */
    public boolean isBuy() {
        return this == BOUGHT || this == SENT;
    }

    /**
     * Whether the vouchers were generated
     */
    public boolean isGeneration() {
        return this == GENERATED;
    }

}
