package org.alnovel.model.banking.accounts;

/**
 * The possible values of a user with balance order by.
 */
public enum UserWithBalanceOrderBy {

    ALPHABETICALLY_ASC,

    ALPHABETICALLY_DESC,

    BALANCE_ASC,

    BALANCE_DESC;

}
