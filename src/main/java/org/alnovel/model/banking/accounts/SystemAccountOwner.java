package org.alnovel.model.banking.accounts;

/**
 * The system as the owner of the system accounts.
 */
public class SystemAccountOwner extends SingletonAccountOwner implements InternalAccountOwner {

    private static final long serialVersionUID = 1L;

    private static final SystemAccountOwner INSTANCE = new SystemAccountOwner();

    /**
     * Returns the shared instance
     */
    public static SystemAccountOwner instance() {
        return INSTANCE;
    }

    @Override
    public String toString() {
        return "SYSTEM";
    }

}
