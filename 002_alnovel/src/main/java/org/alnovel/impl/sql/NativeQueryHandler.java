package org.alnovel.impl.sql;

import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.jpa.JPQLTemplates;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountFeeLog;
import org.alnovel.entities.banking.TransferStatus;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.messaging.MailingList;
import org.alnovel.entities.messaging.OutgoingMessage;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CustomBean;
import org.alnovel.impl.banking.NativeAccountStatus;
import org.alnovel.impl.search.SearchHandler;
import org.alnovel.model.messaging.messages.MessageOwner;
import org.alnovel.model.messaging.messages.SendMessageDTO;
import org.alnovel.model.users.records.RecordQuery;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.alnovel.utils.Pair;

/**
 * A handler used to execute native queries
 */
public interface NativeQueryHandler extends CustomBean {

    /**
     * Closes all balances that must be closed
     */
    long closeAccountBalances();

    /**
     * Copies a large object by the given id and returns the id of the new large object
     * @throws IOException
     */
    long copyLargeObject(long objectId) throws IOException;

    /**
     * Delete a large object by id
     */
    void deleteLargeObject(long objectId);

    /**
     * Fixes inconsistent account balances
     */
    List<InconsistentBalance> fixInconsistentAccountBalances(List<Long> inconsistencies);

    /**
     * Returns the account status
     */
    NativeAccountStatus getAccountStatus(Account account, final Date end);

    /**
     * Returns the jpa query templates to build JPA queries with QueryDSL
     */
    JPQLTemplates getJpaQueryTemplates();

    /**
     * Gets the next transaction number
     */
    Long getNextTransactionNumber();

    /**
     * Returns the object id set by {@link #setObjectId(long, long)}
     */
    Long getObjectId(long blobId);

    /**
     * Returns the native search handler
     */
    SearchHandler getSearchHandler();

    /**
     * Inserts pending logged account fee charges representing the account fees that should be charged
     * @return The number of inserted accounts
     */
    long insertAccountsPendingToCharge(AccountFeeLog accountFeeLog);

    /**
     * Inserts archive account fee entries
     * @return The number of inserted archive entries
     */
    long insertArchiveAccountFees();

    /**
     * Inserts a background task execution for the given queue and parameters
     */
    void insertBackgroundTaskExecution(final String queue, final String parameters);

    /**
     * Inserts the mailings for the given mailing list
     */
    long insertMailings(MailingList mailingList);

    /**
     * Inserts background tasks to reindex all entities of the given type
     */
    void insertReindexBackgroundTasks(Class<? extends SimpleEntity> entityType, String indexName, int batchSize);

    /**
     * Inserts the initial transfer status of the given type, for the already running transfers
     */
    void insertTransferInitialStatus(final TransferType type, final TransferStatus status);

    /**
     * Inserts the incoming messages of the given recipients for an outgoing message
     */
    void insertUserIncomingMessages(SendMessageDTO sendMessageDTO, MessageOwner recipients, User admin, OutgoingMessage outgoing);

    /**
     * Inserts the users for a bulk action with the given query
     */
    long insertUsersForBulkAction(Long bulkActionId, UserQuery query);

    /**
     * Iterates over the records matching the given query. The returned iterator must be closed after use.
     */
    CloseableIterator<Record> iterateRecords(RecordQuery query);

    /**
     * Iterates over the ids of the users matching the given query. The returned iterator must be closed after use.
     */
    CloseableIterator<Long> iterateUserIds(UserQuery query);

    /**
     * Iterates over the users matching the given query. The returned iterator must be closed after use.
     */
    CloseableIterator<UserWithFieldsVO> iterateUsers(UserQuery query);

    /**
     * Returns the next account ids to close
     */
    List<Long> nextAccountIdsToClose(int limit, Date date);

    /**
     * Opens the large object with the given id
     */
    InputStream openLargeObject(long id);

    /**
     * Purges the removed builtin languages from the database
     */
    Pair<Set<String>, Set<Long>> purgeRemovedBuiltinLanguages();

    /**
     * Rebuilds account balances for closed accounts
     */
    long rebuildClosedAccountBalances();

    /**
     * Sets an arbitrary long number to be retrieved by {@link #getObjectId(long)}
     */
    void setObjectId(long blobId, long id);

    /**
     * Returns whether large objects can be used in read-only transactions
     */
    boolean supportsBlobsInReadOnlyTransactions();

    /**
     * Batch update the account status of all accounts represented by the given parameters
     */
    List<AccountStatusUpdateResult> updateAccountStatuses(Collection<AccountStatusUpdateParams> params);

    /**
     * Writes a large object from the given opened input stream, returning the id of that object
     * @throws IOException
     */
    long writeLargeObject(InputStream input) throws IOException;

}
