package org.alnovel.impl.sql;

import com.mysema.commons.lang.CloseableIterator;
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
import org.alnovel.entities.messaging.OutgoingMessage;
import org.alnovel.entities.system.IpGeolocation;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CustomBean;
import org.alnovel.impl.banking.NativeAccountStatus;
import org.alnovel.impl.locks.LockKey;
import org.alnovel.impl.search.SearchHandler;
import org.alnovel.impl.utils.notifications.NotificationProcessingEntityType;
import org.alnovel.impl.utils.tasks.BaseBackgroundTaskScheduling;
import org.alnovel.model.RetryException;
import org.alnovel.model.banking.accounts.BalanceEntryVO;
import org.alnovel.model.messaging.messages.MessageOwner;
import org.alnovel.model.messaging.messages.SendMessageDTO;
import org.alnovel.model.users.records.RecordQuery;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.alnovel.server.utils.ExceptionHelper;
import org.alnovel.utils.Pair;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Database-specific operations written in native SQL, outside of JPA entity loading.
 */
public interface NativeQueryHandler extends CustomBean {

    /**
     * Provides information about the database in use
     */
    static interface DatabaseInfo {
        String getDriverName();

        String getDriverVersion();

        String getProductName();

        String getProductVersion();
    }

    /**
     * Copies a large object to another object
     * @return The id of the new object
     */
    long copyLargeObject(long objectId) throws IOException;

    long insertArchiveBulkActions();

    long insertArchiveAccountFees();

    /**
     * Archive a set of account balances of a single account
     * @return the number of inserted rows
     */
    long archiveAccountBalances(long fromDateId, long accountId);

    /**
     * Insert reindex background tasks for the given entity class, using the specified reason
     */
    long insertReindexBackgroundTasks(Class<? extends SimpleEntity> entityClass, String reason, int maxSize);

    /**
     * Creates a set of background tasks for entities with id in a range
     */
    long insertIdRangeBackgroundTasks(Class<?> entityClass, long minIdIncluded, long maxIdExcluded, String reason, Long scriptId);

    /**
     * Create a set of background tasks for processing notifications of the given entity type
     */
    long insertEntityNotificationProcessingBackgroundTasks(NotificationProcessingEntityType<?> type, int maxSize);

    /**
     * Create the users for the passed bulk action id, using the query. This can improve performance by NOT loading the whole objects.
     * @return The number of inserted rows
     */
    long insertUsersForBulkAction(Long bulkActionId, UserQuery userQuery);

    /**
     * Archive account balances of multiple accounts
     */
    long closeAccountBalances();

    /**
     * Computes the balance each of the given accounts must have and, if inconsistent, updates the value
     * @return the inconsistent balances which were found
     */
    List<InconsistentBalance> fixInconsistentAccountBalances(List<Long> accountIdsToSearch);

    /**
     * @return A list of urls with the number of users on each
     */
    List<Pair<String, Long>> countUsersByUrl();

    /**
     * Marks the login date for the given user to the given date
     */
    void storeLoginDate(BasicUser user, Date loginDate);

    Long getObjectId(long offset);

    /**
     * Set the value to the given value
     */
    void setObjectId(long offset, long value);

    /**
     * Obtain information on the current database driver and product info
     */
    DatabaseInfo getDatabaseInfo();

    /**
     * Iterates the users matching the given query
     */
    CloseableIterator<UserWithFieldsVO> iterateUsers(UserQuery query);

    /**
     * Iterates the ids of the users matching the given query
     */
    CloseableIterator<Long> iterateUserIds(UserQuery query);

    /**
     * Iterates the records matching the given query
     */
    CloseableIterator<Record> iterateRecords(RecordQuery query);

    /**
     * Tries to obtain a lock, using a new connection, and returns if it was successful
     */
    boolean tryLock(LockKey lock);

    /**
     * Tries to obtain a lock, using the given template, and returns if it was successful
     */
    boolean tryLock(JdbcTemplate template, LockKey lock);

    /**
     * Returns the next transaction number
     */
    Long getNextTransactionNumber();

    /**
     * Deletes translations which reference removed built-in languages
     * @return The removed locales and ids
     */
    Pair<Set<String>, Set<Long>> purgeRemovedBuiltinLanguages();

    /**
     * Fetches the account status for multiple accounts and at a snapshot in time
     * @return A map for each account and the corresponding status
     */
    Map<Account, NativeAccountStatus> getAccountStatuses(Collection<Account> accounts, Date snapshot);

    /**
     * Updates the statuses of accounts and returns the results
     */
    List<AccountStatusUpdateResult> updateAccountStatuses(Collection<AccountStatusUpdateParams> params);

    Date getRunningVacuumStart();

    DatabaseVacuumInformation getVacuumInfo();

    void vacuum();

    /**
     * Returns the accounts of the given user for the given account types
     */
    Map<UserAccountType, IUserAccount> userAccounts(User user, Collection<UserAccountType> types, boolean asSubject, Integer currencyId);

    /**
     * Returns the instance of database lock handler to use
     */
    DbLockHandler getDbLockHandler();

    /**
     * Returns the templates used by jpa queries
     */
    JPQLTemplates getJpaQueryTemplates();

    /**
     * Get the search handler
     */
    SearchHandler getSearchHandler();

    /**
     * Whether the database supports blobs in read only transactions
     */
    boolean supportsBlobsInReadOnlyTransactions();

    /**
     * Returns a stream for the given large object id
     */
    InputStream openLargeObject(long objectId);

    /**
     * Removes a large object with the given id
     */
    void deleteLargeObject(long objectId);

    /**
     * Writes a new large object with the given content and returns the object id
     */
    long writeLargeObject(InputStream content) throws IOException;

    /**
     * Says whether the given sql exception is due to connection error
     */
    boolean isConnectionError(SQLException e);

    /**
     * Convenience method to rethrow {@link RetryException} when an exception is SQLException and due to connection error
     */
    default void retryIfConnectionError(Exception e) throws RetryException {
        // The whole cause chain is searched, so an SQLException wrapped by other exceptions still
        // leads to a retry.
        SQLException sqlEx = (SQLException) ExceptionHelper.findCause(e, SQLException.class);
        // Any other failure, including SQL errors that are not connection errors, makes this
        // return normally, so the caller must still handle or rethrow e itself.
        if (sqlEx != null && isConnectionError(sqlEx)) {
            // Only the SQLState is kept in the message; the original exception is not attached to
            // the RetryException.
            throw new RetryException("Connection error with SQLState=" + sqlEx.getSQLState());
        }
    }

    List<Long> nextAccountIdsToClose(int limit, Date now);

    long rebuildClosedAccountBalances(List<Long> accountIds);

    /**
     * Returns a list of script ids such that each script matches the given id or content
     */
    List<Long> scriptIdsMatchingContent(Long excludedId, String content);

    long insertIpAddressLocalization(IpGeolocation geolocation);

    long insertUserAccountFeeLogs(AccountFeeLog log);

    long insertBackgroundTaskExecution(BaseBackgroundTaskScheduling<?> scheduling);

    void insertUserIncomingMessages(SendMessageDTO dto, MessageOwner owner, User recipient, OutgoingMessage entity);

    void insertTransferInitialStatus(TransferType type, TransferStatus status);
}
