/*
 * Runs callbacks inside Spring-managed transactions chosen by a TransactionLevel. The public run
 * maps the level to one of two definitions built in initialize. doRun then opens the transaction,
 * records profiling start and end events in the request context, commits or rolls back, and turns
 * failures into unchecked or retry exceptions. runEnsuringInvocationContext binds the entity
 * manager, level and status to the invocation context for the callback and unbinds them in its
 * finally block. initialize must run before any call, since both definitions start null, and
 * shouldFlushTransaction is shared by all calls on this instance.
 */
package org.alnovel.impl.utils.transaction;

import javax.annotation.PostConstruct;
import javax.persistence.EntityManager;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.RequestContext;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.system.ProfilingTransactionEndEvent;
import org.alnovel.impl.system.ProfilingTransactionStartEvent;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.RetryException;
import org.alnovel.model.UnexpectedDataAccessException;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.MutableObject;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cglib.proxy.UndeclaredThrowableException;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.transaction.support.TransactionCallback;

/**
 * TODO This is a spring-only implementation
 */
@Component
public class TransactionHandlerImpl implements TransactionHandler {

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private PlatformTransactionManager transactionManager;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private StoredFileHandler storedFileHandler;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    /**
     * Default definition, so not read-only: used for READ_WRITE and as the fallback for
     * READ_ONLY_TRANSACTION.
     */
    private DefaultTransactionDefinition inTransactionDefinition;
    /**
     * Read-only definition used for READ_ONLY and, in most cases, READ_ONLY_TRANSACTION.
     */
    private DefaultTransactionDefinition autocommitTransactionDefinition;
    /**
     * When true, READ_WRITE callbacks flush even if their status was marked rollback-only.
     */
    private boolean shouldFlushTransaction;

    @PostConstruct
    public void initialize() {
        inTransactionDefinition = new DefaultTransactionDefinition();
        autocommitTransactionDefinition = new DefaultTransactionDefinition();
        autocommitTransactionDefinition.setReadOnly(true);
        shouldFlushTransaction = false;
    }

    /**
     * The current invocation context may be null, and every use of it below is guarded by a null
     * check.
     */
    @Override
    public <T> Pair<T, Boolean> run(final TransactionLevel level, final TransactionCallback<T> transactionCallback, final int hashCode) {
        return run(InvocationContext.get(), level, transactionCallback, hashCode);
    }

    public void setShouldFlushTransaction(final boolean shouldFlushTransaction) {
        this.shouldFlushTransaction = shouldFlushTransaction;
    }

    /**
     * A rollback-only status is rolled back instead of committed. This is how a read-only level
     * running on the read-write definition ends without persisting anything.
     */
    private void commit(final TransactionStatus transaction) {
        if (transaction.isRollbackOnly()) {
            rollback(transaction);
        } else {
            transactionManager.commit(transaction);
        }
    }

    /**
     * Returns the callback result paired with a success flag: null for read-only levels, otherwise
     * true unless the status was marked rollback-only. For example, an unmarked READ_WRITE run
     * gives (result, true).
     */
    private <T> Pair<T, Boolean> doRun(final InvocationContext context, final TransactionLevel level, final TransactionDefinition readWriteDefinition,
            final TransactionCallback<T> transactionCallback, final int hashCode) {
        TransactionStatus transaction = null;
        ProfilingTransactionStartEvent profilingEvent = null;
        final MutableObject successHolder = new MutableObject();
        final MutableObject failureHolder = new MutableObject();
        T result = null;
        // Start the main transaction, with the given level
        transaction = transactionManager.getTransaction(readWriteDefinition);
        // This case only arises for READ_ONLY_TRANSACTION when it falls back to the read-write
        // definition. Marking rollback-only makes commit() roll back instead.
        if (!readWriteDefinition.isReadOnly() && level.isReadOnly()) {
            transaction.setRollbackOnly();
        }
        // The finally block emits the matching end event only when a start event was returned
        // here.
        profilingEvent = RequestContext
                .addProfilingEvent(params -> {
                    return new ProfilingTransactionStartEvent(level, hashCode);
                });
        try {
            result = runEnsuringInvocationContext(context, level, transactionCallback, transaction);
            // The flush is skipped for rollback-only statuses, including those forced for
            // read-only levels.
            if (alnovelProperties.isForceFlushOnEveryTransaction() && !transaction.isRollbackOnly()) {
                // Flush the transaction (if asked so)
                transaction.flush();
            }
            // The write check runs after the callback, so its exception reaches the catch block,
            // which rolls the transaction back.
            if (level.isReadOnly() && context != null && context.hasWrite()) {
                throw new UnexpectedDataAccessException("A read-only transaction attempted to write on database");
            }
            // Computed before commit, because commit completes the status.
            final Boolean success = level.isReadOnly() ? null : !transaction.isRollbackOnly();
            // Commit the main transaction
            commit(transaction);
            // successHolder and failureHolder are read in the finally block, after either return
            // or throw.
            successHolder.set(success);
            return Pair.create(result, success);
        } catch (final Exception e) {
            // Rolls back before the retry checks, so no transaction is left open whichever
            // exception is finally thrown.
            rollback(transaction);
            successHolder.set(false);
            try {
                // Any exception this throws is handled by the inner catch in the same way as e.
                nativeQueryHandler.retryIfConnectionError(e);
                // A read-only failure on a read-only data source becomes a RetryException that
                // asks for READ_WRITE instead of the original error.
                if (level.isReadOnly() && alnovelProperties.isUseReadOnlyDataSource()) {
                    final RetryException retry = new RetryException("Transaction failed in read-only connection. Retry in read-write.", e);
                    retry.setRequiredLevel(TransactionLevel.READ_WRITE);
                    throw retry;
                }
                throw e;
            } catch (final Exception e1) {
                // Records exactly the exception that leaves this method, for the profiling end
                // event.
                failureHolder.set(e1);
                // Re-throw as unchecked exception
                if (e1 instanceof RuntimeException) {
                    throw (RuntimeException) e1;
                } else {
                    // Checked exceptions are wrapped because run declares none.
                    throw new UndeclaredThrowableException(e1);
                }
            }
        } finally {
            if (profilingEvent != null) {
                final ProfilingTransactionStartEvent profilingEventF = profilingEvent;
                RequestContext.addProfilingEvent(params -> {
                    return new ProfilingTransactionEndEvent(
                            profilingEventF,
                            (Boolean) successHolder.get(),
                            (Throwable) failureHolder.get());
                });
            }
        }
    }

    /**
     * The isCompleted check skips statuses already finished, for example when commit itself threw
     * and the catch block calls rollback again. Exceptions from the rollback are discarded, so the
     * caller sees the failure handled in doRun.
     */
    private void rollback(final TransactionStatus transaction) {
        try {
            if (!transaction.isCompleted()) {
                transactionManager.rollback(transaction);
            }
        } catch (final Exception e) {
        }
    }

    private <T> Pair<T, Boolean> run(final InvocationContext context, final TransactionLevel level, final TransactionCallback<T> transactionCallback, final int hashCode) {
        final DefaultTransactionDefinition transactionDefinition;
        switch (level) {
            case READ_ONLY:
                transactionDefinition = autocommitTransactionDefinition;
                break;
            case READ_ONLY_TRANSACTION:
                if (!nativeQueryHandler.supportsBlobsInReadOnlyTransactions() && storedFileHandler.isStoredOnDB()) {
                    // Avoid using read-only transactions if the database doesn't support blobs on those and there are stored
                    // blobs on the database
                    transactionDefinition = inTransactionDefinition;
                } else {
                    transactionDefinition = autocommitTransactionDefinition;
                }
                break;
            case READ_WRITE:
                transactionDefinition = inTransactionDefinition;
                break;
            default:
                // A level not listed above fails here before any transaction is opened.
                throw new IllegalStateException("Unhandled transaction level: " + level);
        }
        return doRun(context, level, transactionDefinition, transactionCallback, hashCode);
    }

    private <T> T runEnsuringInvocationContext(final InvocationContext context, final TransactionLevel level, final TransactionCallback<T> transactionCallback, final TransactionStatus transaction) {
        // A bound entity manager means an outer run is still active on this context, so nested
        // runs are refused.
        if (context != null && context.getEntityManager() != null) {
            throw new UnexpectedDataAccessException("There is already a transaction bound to this thread");
        }
        T result;
        // Get entity manager and bind it to this request context
        final EntityManager entityManager = rawEntityManagerHandler.getEntityManager();
        if (context != null) {
            context.setEntityManager(entityManager);
            context.setTransactionLevel(level);
            context.setTransactionStatus(transaction);
        }
        try {
            result = transactionCallback.doInTransaction(transaction);
            if (context != null) {
                // Called only when the callback returns normally, and before the flush below.
                context.releaseWithinTransaction();
            }
            // Only READ_WRITE flushes and clears. The flush happens unless the status is
            // rollback-only, and shouldFlushTransaction overrides that exception. clear detaches
            // all managed entities after the flush.
            if (level == TransactionLevel.READ_WRITE) {
                if (shouldFlushTransaction || !transaction.isRollbackOnly()) {
                    entityManager.flush();
                }
                entityManager.clear();
            }
        } catch (final RuntimeException runtime) {
            throw runtime;
        } finally {
            // Unbinding in finally lets a later run on the same context pass the already-bound
            // check even after a failure.
            if (context != null) {
                context.setEntityManager(null);
                context.setTransactionLevel(null);
                context.setTransactionStatus(null);
            }
        }
        return result;
    }

}
