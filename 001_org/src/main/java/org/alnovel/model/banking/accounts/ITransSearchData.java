package org.alnovel.model.banking.accounts;

/**
 * Data for I trans search.
 */
public interface ITransSearchData {

}
