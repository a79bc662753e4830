package org.alnovel.model.banking.accounts;

/**
 * The account owner.
 */
public interface AccountOwner {

}
