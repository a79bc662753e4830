/*
 * Guards account fee configuration. The constructor gives the base class the entity class and the
 * account configuration view and manage permissions. search checks the view permission before
 * delegating. getImplementation hands the base class the same injected local fee service.
 */
package org.alnovel.security.banking;

import org.alnovel.entities.banking.AccountFee;
import org.alnovel.impl.banking.AccountFeeServiceLocal;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.accountfees.AccountFeeDTO;
import org.alnovel.model.banking.accountfees.AccountFeeData;
import org.alnovel.model.banking.accountfees.AccountFeeQuery;
import org.alnovel.model.banking.accountfees.AccountFeeVO;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.banking.AccountFeeService;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class AccountFeeServiceSecurity extends SimpleConfigurationEntityCRUDServiceSecurity<AccountFeeDTO, AccountFee, AccountFeeData, AccountTypeVO> implements AccountFeeService {

    @Autowired
    private AccountFeeServiceLocal accountFeeService;

    public AccountFeeServiceSecurity() {
        // Fees fall under account configuration, so these two permissions gate reading and
        // changing them.
        super(AccountFee.class, Permission.ACCOUNT_CONFIGURATION_VIEW, Permission.ACCOUNT_CONFIGURATION_MANAGE);
    }

    @Override
    public Page<AccountFeeVO> search(final AccountFeeQuery query) {
        // Only the view permission is checked, and the page from the local service is returned
        // unchanged.
        checkViewPermission();
        return accountFeeService.search(query);
    }

    @Override
    protected AccountFeeServiceLocal getImplementation() {
        return accountFeeService;
    }

}
