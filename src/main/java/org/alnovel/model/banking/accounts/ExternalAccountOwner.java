package org.alnovel.model.banking.accounts;

/**
 * A party outside the system, such as the receiver of an external payment, which owns no account.
 */
public class ExternalAccountOwner extends SingletonAccountOwner {

    private static final long serialVersionUID = 1L;

    private static final ExternalAccountOwner INSTANCE = new ExternalAccountOwner();

    /**
     * Returns the shared instance
     */
    public static ExternalAccountOwner instance() {
        return INSTANCE;
    }

    @Override
    public String toString() {
        return "EXTERNAL";
    }

}
