package org.alnovel.impl.banking;

/**
 * The account verification handler.
 */
public interface AccountVerificationHandler {

}
