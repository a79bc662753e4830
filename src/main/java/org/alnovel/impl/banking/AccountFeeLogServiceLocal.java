package org.alnovel.impl.banking;

import com.mysema.commons.lang.CloseableIterator;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.AccountFee;
import org.alnovel.entities.banking.AccountFeeLog;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.users.User;
import org.alnovel.model.banking.accountfees.UserAccountFeeStatus;
import org.alnovel.services.banking.AccountFeeLogService;

public interface AccountFeeLogServiceLocal extends AccountFeeLogService {

    /**
     * Interface fields are implicitly public static final, so these constants are shared by every
     * implementation and cannot be reassigned.
     */
    final static String ATTR_FEE = "fee";
    final static String ATTR_ACCOUNT = "account";
    final static String ATTR_EXECUTION_DATE = "executionDate";

    /**
     * Archives a fee
     */
    long archiveAccountFee(long accountFeeId);

    /**
     * Calculates the current amount based on the fee rules and the account balance
     */
    BigDecimal calculateAmount(AccountFeeLog log, UserAccount account);

    /**
     * Calculates the current reserved amount based on the fee rules and the account balance
     */
    BigDecimal calculateReservedAmount(AccountFee fee, UserAccount account);

    /**
     * Charge a batch of fees
     */
    void chargeBatch(List<Long> userAflIds);

    /**
     * Returns the last finished execution for the given account fee
     */
    AccountFeeLog getLastExecution(AccountFee accountFee);

    /**
     * Return the next execution date for a scheduled account fee
     */
    Date getNextExecutionDate(AccountFee accountFee,
            AccountFeeLog lastExecution);

    /**
     * Returns the iterator for user AccountFeeLogs to charge
     */
    CloseableIterator<Long> getUserAFLIdsToCharge(AccountFeeLog log);

    /**
     * Insert pending scheduled executions for account fees
     */
    long insertMissingScheduledExecutions();

    /**
     * Marks the given execution as finished. getLastExecution is documented to return only
     * finished executions, so it will not report a log that has not gone through this step.
     */
    void markFinished(Long id);

    int countUsers(AccountFeeLog accountFeeLog, Set<UserAccountFeeStatus> status);

    UserAccount resolveAccount(AccountFeeLog log, User user);

}
