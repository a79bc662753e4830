package org.alnovel.model.banking.accounts;

/**
 * Something which owns accounts or takes part in transfers: a user, the system or an external
 * party.
 */
public interface AccountOwner {

}
