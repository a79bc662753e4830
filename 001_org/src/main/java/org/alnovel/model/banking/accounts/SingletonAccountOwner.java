package org.alnovel.model.banking.accounts;

/**
 * The singleton account owner.
 */
public abstract class SingletonAccountOwner implements AccountOwner {

}
