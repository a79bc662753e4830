/*
 * Declares account fee management on top of the generic CRUDService contract, typed with
 * AccountFeeDTO, AccountFeeData and AccountTypeVO, and adds a paged search over AccountFeeVO.
 */
package org.alnovel.services.banking;

import org.alnovel.model.banking.accountfees.AccountFeeDTO;
import org.alnovel.model.banking.accountfees.AccountFeeData;
import org.alnovel.model.banking.accountfees.AccountFeeQuery;
import org.alnovel.model.banking.accountfees.AccountFeeVO;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.services.CRUDService;
import org.alnovel.utils.Page;

/**
 * Service interface for account fee.
 */
public interface AccountFeeService extends CRUDService<AccountFeeDTO, AccountFeeData, AccountTypeVO> {

    /**
     * Declares no exception, unlike the searches in AccountFeeLogService.
     */
    Page<AccountFeeVO> search(AccountFeeQuery query);

}
