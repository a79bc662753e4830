/*
 * Guards account fee logs and fee executions. Visibility has two layers: the ACCOUNT_FEE_LOGS_VIEW
 * permission, and a check that the fee's account type is among the user accounts the current
 * products allow. ACCOUNT_FEE_LOGS_MANAGE is needed to recharge failures and run a fee now, and it
 * also decides the matching flags on returned data. The non-throwing isVisible wraps the throwing
 * check for the entity check, so both paths share one account type rule.
 */
package org.alnovel.security.banking;

import org.alnovel.entities.banking.AccountFee;
import org.alnovel.entities.banking.AccountFeeLog;
import org.alnovel.impl.access.BaseEntityCheck;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AccountFeeLogServiceLocal;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.accountfees.AccountFeeExecutionSearchData;
import org.alnovel.model.banking.accountfees.AccountFeeExecutionVO;
import org.alnovel.model.banking.accountfees.AccountFeeLogData;
import org.alnovel.model.banking.accountfees.AccountFeeLogQuery;
import org.alnovel.model.banking.accountfees.AccountFeeLogVO;
import org.alnovel.model.banking.accountfees.AccountFeeLogsSearchData;
import org.alnovel.model.banking.accountfees.AccountFeeQuery;
import org.alnovel.model.banking.accountfees.AccountFeeVO;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.banking.AccountFeeLogService;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class AccountFeeLogServiceSecurity extends BaseServiceSecurity implements AccountFeeLogService {

    @Autowired
    private AccountFeeLogServiceLocal accountFeeLogService;

    /**
     * Refusal comes from PermissionHelper.checkContains on the fee's account type. No permission
     * is checked here, so callers add that themselves.
     */
    public void checkVisible(final AccountFee fee) {
        PermissionHelper.checkContains(getProducts().userManagement().getUserAccountsAccess(), fee.getAccountType());
    }

    public AccountFeeLog checkVisible(final Long id) {
        // The permission is checked before the lookup, so a caller without view rights fails
        // before the log is loaded.
        checkPermission(Permission.ACCOUNT_FEE_LOGS_VIEW);
        final AccountFeeLog feeLog = find(AccountFeeLog.class, id);
        checkVisible(feeLog.getAccountFee());
        return feeLog;
    }

    @Override
    public AccountFeeLogData getData(final Long id) throws FrameworkException {
        checkVisible(id);
        final AccountFeeLogData data = accountFeeLogService.getData(id);
        // The service's flag survives only when the caller also has the manage permission. For
        // example, true from the service with only view permission becomes false.
        data.setCanRechargeFailed(data.isCanRechargeFailed() && hasPermission(Permission.ACCOUNT_FEE_LOGS_MANAGE));
        return data;
    }

    @Override
    public AccountFeeExecutionSearchData getFeeExecutionsSearchData() throws FrameworkException {
        checkPermission(Permission.ACCOUNT_FEE_LOGS_VIEW);
        return accountFeeLogService.getFeeExecutionsSearchData();
    }

    @Override
    public AccountFeeLogsSearchData getSearchData(final AccountFeeVO accountFeeVO) throws FrameworkException {
        // Only the account type visibility of the converted fee is checked here. There is no
        // ACCOUNT_FEE_LOGS_VIEW check, unlike search.
        final AccountFee fee = conversionHandler.convert(AccountFee.class, accountFeeVO);
        checkVisible(fee);
        final AccountFeeLogsSearchData data = accountFeeLogService.getSearchData(accountFeeVO);
        // Only a true flag is reconsidered, so false from the service stays false whatever the
        // permissions.
        if (data.isAllowManualCharge()) {
            data.setAllowManualCharge(hasPermission(Permission.ACCOUNT_FEE_LOGS_MANAGE));
        }
        return data;
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        return new BaseEntityCheck<AccountFeeLog>(AccountFeeLog.class) {
            @Override
            public boolean isVisible(final SessionData sessionData, final AccountFeeLog e) {
                return AccountFeeLogServiceSecurity.this.isVisible(e);
            }
        };
    }

    public boolean isVisible(final AccountFeeLog entity) {
        // Visibility depends on the permission and on the account type of the log's fee.
        if (!hasPermission(Permission.ACCOUNT_FEE_LOGS_VIEW)) {
            return false;
        }
        // checkVisible signals refusal by throwing, so a RuntimeException from it becomes false
        // instead of escaping the entity check.
        try {
            checkVisible(entity.getAccountFee());
            return true;
        } catch (final RuntimeException e) {
            return false;
        }
    }

    @Override
    public void rechargeFailed(final Long id) throws FrameworkException {
        final AccountFeeLog accountFeeLog = find(AccountFeeLog.class, id);
        // The fee's visibility is checked before the manage permission, and the view permission
        // check done by checkVisible(Long) is not run here.
        checkVisible(accountFeeLog.getAccountFee());
        checkPermission(Permission.ACCOUNT_FEE_LOGS_MANAGE);
        accountFeeLogService.rechargeFailed(id);
    }

    @Override
    public Long runNow(final AccountFeeVO accountFeeVO) throws FrameworkException {
        // The value object is converted to an entity only so its account type can be checked. The
        // local service still receives the original value object.
        final AccountFee fee = conversionHandler.convert(AccountFee.class, accountFeeVO);
        checkVisible(fee);
        checkPermission(Permission.ACCOUNT_FEE_LOGS_MANAGE);
        return accountFeeLogService.runNow(accountFeeVO);
    }

    @Override
    public Page<AccountFeeLogVO> search(final AccountFeeLogQuery query) throws FrameworkException {
        checkPermission(Permission.ACCOUNT_FEE_LOGS_VIEW);
        // The fee named in the query is converted and checked, so the view permission alone is not
        // enough: that fee must also be visible.
        final AccountFee fee = conversionHandler.convert(AccountFee.class, query.getAccountFee());
        checkVisible(fee);
        return accountFeeLogService.search(query);
    }

    @Override
    public Page<AccountFeeExecutionVO> searchFeeExecutions(final AccountFeeQuery query) throws FrameworkException {
        // No particular fee is checked here, so only the view permission guards execution
        // searches.
        checkPermission(Permission.ACCOUNT_FEE_LOGS_VIEW);
        return accountFeeLogService.searchFeeExecutions(query);
    }

}
