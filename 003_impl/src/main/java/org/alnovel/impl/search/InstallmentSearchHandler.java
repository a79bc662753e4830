/*
 * Binds the generic entity search contract to installments, which are searched through overview
 * queries and returned as installment result rows.
 */
package org.alnovel.impl.search;

import org.alnovel.entities.banking.Installment;
import org.alnovel.model.banking.transactions.InstallmentOverviewQuery;
import org.alnovel.model.banking.transactions.InstallmentQuery;
import org.alnovel.model.banking.transactions.InstallmentResultVO;
import org.alnovel.utils.Page;

/**
 * Handles search for installments
 * 
 */
public interface InstallmentSearchHandler extends EntitySearchHandler<Installment, InstallmentOverviewQuery, InstallmentResultVO> {
    /**
     * A second search entry that takes the fuller InstallmentQuery instead of the overview query
     * and returns the same row type.
     */
    Page<InstallmentResultVO> searchInstallments(InstallmentQuery query);
}
