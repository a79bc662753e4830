package org.alnovel.model.banking;

/**
 * The banking keys.
 */
public final class BankingKeys {

}
