/*
 * Declares account type management through CRUDService, typed with AccountTypeDTO, AccountTypeData
 * and AccountTypeNature, unlike AccountFeeService, which passes AccountTypeVO as the third type
 * argument.
 */
package org.alnovel.services.banking;

import org.alnovel.model.banking.accounttypes.AccountTypeDTO;
import org.alnovel.model.banking.accounttypes.AccountTypeData;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeQuery;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.services.CRUDService;
import org.alnovel.utils.Page;

/**
 * Service interface for account type.
 */
public interface AccountTypeService extends CRUDService<AccountTypeDTO, AccountTypeData, AccountTypeNature> {

    /**
     * Returns a Page of AccountTypeWithCurrencyVO and declares no exception.
     */
    Page<AccountTypeWithCurrencyVO> search(AccountTypeQuery query);

}
