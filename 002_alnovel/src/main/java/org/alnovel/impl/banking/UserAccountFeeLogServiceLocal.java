package org.alnovel.impl.banking;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.accountfees.UserAccountFeeLogSearchData;

/**
 * Local interface of the user account fee log service.
 */
public interface UserAccountFeeLogServiceLocal {

    UserAccountFeeLogSearchData getSearchData(Long accountFeeLogId) throws FrameworkException;

}
