/*
 * Declares reads and actions over account fee runs and their logs. getFeeExecutionsSearchData and
 * getSearchData supply what the two searches need, and both searches return a Page. getSearchData
 * and runNow work at the level of one AccountFeeVO. getData and rechargeFailed work on one log
 * entry given by a Long id.
 */
package org.alnovel.services.banking;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.accountfees.AccountFeeExecutionSearchData;
import org.alnovel.model.banking.accountfees.AccountFeeExecutionVO;
import org.alnovel.model.banking.accountfees.AccountFeeLogData;
import org.alnovel.model.banking.accountfees.AccountFeeLogQuery;
import org.alnovel.model.banking.accountfees.AccountFeeLogVO;
import org.alnovel.model.banking.accountfees.AccountFeeLogsSearchData;
import org.alnovel.model.banking.accountfees.AccountFeeQuery;
import org.alnovel.model.banking.accountfees.AccountFeeVO;
import org.alnovel.services.Service;
import org.alnovel.utils.Page;

/**
 * Service interface for account fee log.
 */
public interface AccountFeeLogService extends Service {

    AccountFeeLogData getData(Long id) throws FrameworkException;

    AccountFeeExecutionSearchData getFeeExecutionsSearchData() throws FrameworkException;

    /**
     * Is scoped to one AccountFeeVO, while getFeeExecutionsSearchData takes no argument and serves
     * the executions search across fees.
     */
    AccountFeeLogsSearchData getSearchData(AccountFeeVO accountFeeVO) throws FrameworkException;

    void rechargeFailed(Long id) throws FrameworkException;

    /**
     * Returns a Long, the same type that getData and rechargeFailed take as their id.
     */
    Long runNow(AccountFeeVO accountFeeVO) throws FrameworkException;

    Page<AccountFeeLogVO> search(AccountFeeLogQuery query) throws FrameworkException;

    Page<AccountFeeExecutionVO> searchFeeExecutions(AccountFeeQuery query) throws FrameworkException;

}
