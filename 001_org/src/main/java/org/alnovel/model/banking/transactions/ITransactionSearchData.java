package org.alnovel.model.banking.transactions;

/**
 * Data for I transaction search.
 */
public interface ITransactionSearchData {

}
