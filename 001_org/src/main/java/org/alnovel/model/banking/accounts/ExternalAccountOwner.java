package org.alnovel.model.banking.accounts;

/**
 * The external account owner.
 */
public class ExternalAccountOwner extends SingletonAccountOwner {

}
