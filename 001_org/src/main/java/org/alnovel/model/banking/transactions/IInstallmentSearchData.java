package org.alnovel.model.banking.transactions;

/**
 * Data for I installment search.
 */
public interface IInstallmentSearchData {

}
