/*
 * Adds implementation-side calls to the public account fee service and inherits CRUD handling of
 * account fees, typed by fee DTO, data and account type VO.
 */
package org.alnovel.impl.banking;

import java.util.List;

import org.alnovel.entities.banking.AccountFee;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.accountfees.AccountFeeDTO;
import org.alnovel.model.banking.accountfees.AccountFeeData;
import org.alnovel.model.banking.accountfees.AccountFeeQuery;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.services.banking.AccountFeeService;
import org.alnovel.utils.Page;

/**
 * Implementation-side extension of {@link AccountFeeService}.
 */
public interface AccountFeeServiceLocal extends AccountFeeService, CRUDServiceLocal<AccountFee, AccountFeeDTO, AccountFeeData, AccountTypeVO> {

    /**
     * The account service expects at most one fee here. More than one makes reading the current
     * reserved amount fail with a validation error, and with exactly one, that fee's calculated
     * reservation is used.
     */
    List<AccountFee> listScheduledFeesReservingAmount(UserAccount ua);

    UserAccountType resolveUserAccountType(AccountFee fee);

    <T> Page<T> search(Class<T> returnType, AccountFeeQuery query) throws FrameworkException;

}
