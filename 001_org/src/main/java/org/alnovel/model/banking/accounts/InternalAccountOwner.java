package org.alnovel.model.banking.accounts;

/**
 * The internal account owner.
 */
public interface InternalAccountOwner extends AccountOwner {

}
