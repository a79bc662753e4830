/*
 * Guards the account type service by checking the account configuration permissions before work is
 * handed to the local implementation. The constructor gives the superclass the entity class and
 * the view and manage permissions. The superclass supplies the generic CRUD operations, and search
 * is the one operation added here.
 */
package org.alnovel.security.banking;

import org.alnovel.entities.banking.AccountType;
import org.alnovel.impl.banking.AccountTypeServiceLocal;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.accounttypes.AccountTypeDTO;
import org.alnovel.model.banking.accounttypes.AccountTypeData;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeQuery;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.banking.AccountTypeService;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Access control for {@link AccountTypeService}
 */
@Security
public class AccountTypeServiceSecurity extends SimpleConfigurationEntityCRUDServiceSecurity<AccountTypeDTO, AccountType, AccountTypeData, AccountTypeNature> implements AccountTypeService {

    @Autowired
    private AccountTypeServiceLocal accountTypeService;

    public AccountTypeServiceSecurity() {
        // The currency guard passes the same view and manage pair, so account types and currencies
        // share one access level.
        super(AccountType.class, Permission.ACCOUNT_CONFIGURATION_VIEW, Permission.ACCOUNT_CONFIGURATION_MANAGE);
    }

    @Override
    public Page<AccountTypeWithCurrencyVO> search(AccountTypeQuery query) {
        // Search counts as a read, so only the view check runs before the query is delegated.
        checkViewPermission();
        return accountTypeService.search(query);
    }

    @Override
    protected AccountTypeServiceLocal getImplementation() {
        // Returns the same local service that search calls directly.
        return accountTypeService;
    }

}
