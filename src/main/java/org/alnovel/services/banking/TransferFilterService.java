/*
 * Extends the generic CRUD contract for transfer filters, typed by the filter DTO, the filter data
 * and AccountTypeVO. It adds a listing between two account types and a paged search.
 */
package org.alnovel.services.banking;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.transferfilters.TransferFilterDTO;
import org.alnovel.model.banking.transferfilters.TransferFilterData;
import org.alnovel.model.banking.transferfilters.TransferFilterQuery;
import org.alnovel.model.banking.transferfilters.TransferFilterVO;
import org.alnovel.model.banking.transferfilters.TransferFilterWithAccountTypeVO;
import org.alnovel.services.CRUDService;
import org.alnovel.utils.Page;

/**
 * Service interface for transfer filter.
 */
public interface TransferFilterService extends CRUDService<TransferFilterDTO, TransferFilterData, AccountTypeVO> {

    /**
     * Takes a source and a destination account type and returns filters paired with their account
     * type; it declares FrameworkException, unlike search below.
     */
    List<TransferFilterWithAccountTypeVO> list(AccountTypeVO fromAccountTypeVO, AccountTypeVO toAccountTypeVO) throws FrameworkException;

    /**
     * Runs a TransferFilterQuery and returns one Page of filter value objects rather than a full
     * list.
     */
    Page<TransferFilterVO> search(TransferFilterQuery query);

}
