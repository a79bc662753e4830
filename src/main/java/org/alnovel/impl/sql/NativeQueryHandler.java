package org.alnovel.impl.sql;

import com.querydsl.jpa.JPQLTemplates;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountFeeLog;
import org.alnovel.entities.banking.IUserAccount;
import org.alnovel.entities.banking.TransferStatus;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.messaging.MailingList;
import org.alnovel.entities.messaging.OutgoingMessage;
import org.alnovel.entities.system.IpGeolocation;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CustomBean;
import org.alnovel.impl.banking.NativeAccountStatus;
import org.alnovel.impl.locks.LockKey;
import org.alnovel.impl.search.SearchHandler;
import org.alnovel.impl.utils.notifications.NotificationProcessingEntityType;
import org.alnovel.impl.utils.tasks.BaseBackgroundTaskScheduling;
import org.alnovel.model.RetryException;
import org.alnovel.model.access.Role;
import org.alnovel.model.banking.accounts.BalanceEntryVO;
import org.alnovel.model.messaging.messages.MessageOwner;
import org.alnovel.model.messaging.messages.SendMessageDTO;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.server.utils.ExceptionHelper;
import org.alnovel.utils.Pair;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Executes different queries with native SQL
 */
public interface NativeQueryHandler extends CustomBean {

    /**
     * Remaps the entries in balance_log_* to archive_balance_log_* moving un-keeped history logs
     */
    public long archiveAccountBalances();

    /**
     * Archives the balances of the accounts whose ids are in the given range (both inclusive), at the archiving date
     * of the application, returning the number of archived accounts
     */
    public long archiveAccountBalances(long fromId, long toId);

    /**
     * Create the archive_account_fee records from the account_fee_log related records
     */
    public long insertArchiveAccountFees();

    /**
     * Create the archive_bulk_actions records from the bulk_action records
     */
    public long insertArchiveBulkActions();

    /**
     * Closes the balances of accounts which are being closed
     */
    public long closeAccountBalances();

    /**
     * Copies a Large Object having the given oid to another, and returns the oid of the new Large Object
     */
    public long copyLargeObject(long oid) throws IOException;

    /**
     * Calculates how many users with each role are connected
     */
    public Map<Role, Integer> countConnectedUsers(CountConnectedUsersParams params);

    /**
     * Counts the users which have each given URL in ones profile
     */
    public List<Pair<String, Long>> countUsersByUrl();

    /**
     * Delete a Large Object by using it's oid
     */
    public void deleteLargeObject(long oid);

    /**
     * Tries to set AccountBalances.expected_balance equals to the actual computed balance, when they are different
     * @return the list of balances that seem to be inconsistent at the moment
     */
    public List<InconsistentBalance> fixInconsistentAccountBalances(List<Long> accounts);

    /**
     * Returns the account balances log for the given user account
     * @param accountId The account id
     * @param keepDates The list of dates to keep
     */
    public List<BalanceEntryVO> getAccountBalanceHistory(Long accountId, List<Date> keepDates);

    /**
     * Returns the account statuses of the given accounts
     */
    public Map<Account, NativeAccountStatus> getAccountStatuses(final Collection<Account> accounts, Date date);

    /**
     * @return some information from the database
     */
    public DatabaseInfo getDatabaseInfo();

    /**
     * @return the {@link DbLockHandler} used by this connection
     */
    public DbLockHandler getDbLockHandler();

    /**
     * @return The QueryDsl templates to use for JPQL
     */
    public JPQLTemplates getJpaQueryTemplates();

    /**
     * Generates the next transaction number
     */
    public Long getNextTransactionNumber();

    /**
     * @return the object id of a lob having the given oid or null if there's no lob
     */
    public Long getObjectId(long oid);

    /**
     * @return The SearchHandler currently used
     */
    public SearchHandler getSearchHandler();

    /**
     * @return the date the currently running vacuum started, or null if there's none
     */
    public Date getRunningVacuumStart();

    /**
     * @return some information about the vacuuming state if the database needs it, or null if not
     */
    public DatabaseVacuumInformation getVacuumInfo();

    /**
     * Inserts a series of background task executions to reindex the given entity type
     * @return the number of generated tasks
     */
    public long insertReindexBackgroundTasks(Class<? extends SimpleEntity> entityClass, String indexName, int batchSize);

    /**
     * Inserts a series of background task executions to process data removed from the notifications
     * and related to the given entity type
     * @return the number of generated tasks
     */
    public long insertEntityNotificationProcessingBackgroundTasks(NotificationProcessingEntityType<?> entityType, int batchSize);

    /**
     * Insert a localization for an IP address
     * @return the generated localization id
     */
    public long insertIpAddressLocalization(IpGeolocation data);

    /**
     * Inserts a series of background task executions for a range of ids for a super entity
     * @return the number of generated tasks
     */
    public long insertIdRangeBackgroundTasks(Class<?> entityClass, long idFrom, long idTo, String handler, Long bucketSize);

    /**
     * Inserts a single background task execution
     * @return the generated task execution id
     */
    public long insertBackgroundTaskExecution(BaseBackgroundTaskScheduling<?> taskType);

    /**
     * Inserts the given initial status for the transfers of the given type
     */
    public void insertTransferInitialStatus(TransferType type, TransferStatus status);

    /**
     * Inserts a mailing for each active or blocked user of the network of the given mailing list, which is in one of
     * its groups or is one of its users, returning the number of inserted mailings
     */
    public long insertMailings(MailingList mailingList);

    /**
     * Inserts a UserIncomingMessage for each user to manage or view
     */
    public void insertUserIncomingMessages(final SendMessageDTO dto, final MessageOwner owner, final User user, final OutgoingMessage message);

    /**
     * Inserts the user account fee logs for the given AccountFeeLog
     */
    public long insertUserAccountFeeLogs(AccountFeeLog log);

    /**
     * Inserts a series of BulkActionUsers for the given BulkAction and UserQuery
     */
    public long insertUsersForBulkAction(Long bulkActionId, UserQuery query);

    /**
     * Get if the connection error is of a type worth retrying
     */
    public boolean isConnectionError(SQLException e);

    /**
     * @return the IDs of the accounts which need to be closed, given the max number to close
     */
    public List<Long> nextAccountIdsToClose(int limit, Date date);

    /**
     * Opens a Large Object by using it's oid
     */
    public InputStream openLargeObject(long oid);

    /**
     * Purges all database entries for languages which have been removed from the system
     * @return a pair where the first list contains the languages, and the second the messages that were removed
     */
    public Pair<Set<String>, Set<Long>> purgeRemovedBuiltinLanguages();

    /**
     * Rebuild the closed account balance logs
     * @return the number of inserted records
     */
    public long rebuildClosedAccountBalances(List<Long> accountIds);

    /**
     * Rebuilds the closed balances of all accounts
     */
    public default long rebuildClosedAccountBalances() {
        return rebuildClosedAccountBalances(null);
    }

    /**
     * If the given exception was caused by a connection error, throws a {@link RetryException}. Otherwise, does nothing
     */
    public default void retryIfConnectionError(Exception e) throws RetryException {
        // Looks for a SQLException among the causes of e. When none is found the result is null
        // and the method returns without throwing, so the caller must still handle e itself.
        SQLException sqlException = ExceptionHelper.findCause(e, SQLException.class);
        // A SQL error that isConnectionError rejects is not turned into a retry either. Only
        // connection failures become a RetryException.
        if (sqlException != null && isConnectionError(sqlException)) {
            // getSQLState may return null, in which case the message ends in "SQLState=null".
            throw new RetryException("Connection error with SQLState=" + sqlException.getSQLState());
        }
    }

    /**
     * @return the IDs of scripts having the given term
     */
    public List<Long> scriptIdsMatchingContent(Long sc, String term);

    /**
     * Overwrites the oid for a lob having the given objectId
     */
    public void setObjectId(long oid, long objectId);

    /**
     * Stores a login date for a user
     */
    public void storeLoginDate(BasicUser user, Date date);

    /**
     * Whether the database supports BLOBs in a read-only transaction
     */
    public boolean supportsBlobsInReadOnlyTransactions();

    /**
     * Tries to acquire a db level lock and returns if it could or not
     */
    public boolean tryLock(LockKey key);

    /**
     * Tries to acquire a db level lock and returns if it could or not, using the given JdbcTemplate
     */
    public boolean tryLock(JdbcTemplate template, LockKey key);

    /**
     * Updates all given accounts statuses and returns the result
     */
    public List<AccountStatusUpdateResult> updateAccountStatuses(Collection<AccountStatusUpdateParams> params);

    /**
     * Returns a map with the user accounts having the given account types
     * @return A map where user account types are used as keys, and user accounts are values
     */
    public Map<UserAccountType, IUserAccount> userAccounts(User user, Collection<UserAccountType> accountTypes, boolean includePrivate, Integer limit);

    /**
     * Performs a database vacuum
     */
    public void vacuum();

    /**
     * Writes an input stream to a Large Object, and returns it's oid
     */
    public long writeLargeObject(InputStream inputStream) throws IOException;

    /**
     * Describes the connected database and its JDBC driver, as returned by getDatabaseInfo. Every
     * value is a plain string.
     */
    public static interface DatabaseInfo {
        /**
         * @return The JDBC driver name
         */
        public String getDriverName();

        /**
         * @return The JDBC driver version
         */
        public String getDriverVersion();

        /**
         * @return The database product name
         */
        public String getProductName();

        /**
         * @return The database product version
         */
        public String getProductVersion();
    }

}
