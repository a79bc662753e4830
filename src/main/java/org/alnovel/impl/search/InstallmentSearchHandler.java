package org.alnovel.impl.search;

import org.alnovel.entities.banking.Installment;
import org.alnovel.model.banking.transactions.InstallmentOverviewQuery;
import org.alnovel.model.banking.transactions.InstallmentQuery;
import org.alnovel.model.banking.transactions.InstallmentResultVO;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.Page;

/**
 * Installment queries come in two forms: the inherited methods take an InstallmentOverviewQuery,
 * while export and searchInstallments take an InstallmentQuery.
 */
public interface InstallmentSearchHandler extends EntitySearchHandler<Installment, InstallmentOverviewQuery, InstallmentResultVO> {

    /**
     * Export all entities matching the given query
     */
    public DataIterator<Installment> export(InstallmentQuery qp);

    /**
     * Search for entities using the given query parameters
     */
    public Page<InstallmentResultVO> searchInstallments(InstallmentQuery qp);

}
