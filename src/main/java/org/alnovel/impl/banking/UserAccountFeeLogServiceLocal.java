/*
 * Declares reading user account fee logs: the search data for one account fee log id, and a paged
 * search returning UserAccountFeeLogVO values. Both declare FrameworkException.
 */
package org.alnovel.impl.banking;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.accountfees.UserAccountFeeLogQuery;
import org.alnovel.model.banking.accountfees.UserAccountFeeLogSearchData;
import org.alnovel.model.banking.accountfees.UserAccountFeeLogVO;
import org.alnovel.utils.Page;

/**
 * Local interface of the user account fee log service.
 */
public interface UserAccountFeeLogServiceLocal {

    /**
     * Keyed by an account fee log id as a Long, not by an entity.
     */
    UserAccountFeeLogSearchData getSearchData(Long accountFeeLogId) throws FrameworkException;

    Page<UserAccountFeeLogVO> search(UserAccountFeeLogQuery params) throws FrameworkException;

}
