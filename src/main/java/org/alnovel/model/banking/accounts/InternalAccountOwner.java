package org.alnovel.model.banking.accounts;

/**
 * An account owner which holds accounts in the system: a user or the system itself.
 */
public interface InternalAccountOwner extends AccountOwner {

}
