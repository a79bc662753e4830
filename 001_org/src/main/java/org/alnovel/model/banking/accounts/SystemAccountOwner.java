package org.alnovel.model.banking.accounts;

/**
 * The system account owner.
 */
public class SystemAccountOwner extends SingletonAccountOwner implements InternalAccountOwner {

}
