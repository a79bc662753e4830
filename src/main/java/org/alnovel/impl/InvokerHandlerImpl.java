/*
 * Runs callables and transaction callbacks under a session's InvocationContext, either on the
 * caller's thread or on a scheduled thread pool. runAs sets up a top-level or nested context and
 * passes acquired resources between parent and child. Transactional calls go through
 * doRunAsInTransaction, which translates failures into model exceptions and retries lock and retry
 * errors up to ten times. runAsInCurrentOrNewTransaction reuses an enclosing transaction only if
 * its level is high enough, and otherwise throws RetryException with the required level. The
 * public entry points run nothing and return null, or return at once, while the application is
 * shutting down.
 */
package org.alnovel.impl;

import com.hazelcast.spi.exception.RetryableHazelcastException;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.persistence.EntityNotFoundException;
import javax.persistence.OptimisticLockException;
import javax.persistence.PersistenceException;

import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.model.ConstraintViolatedOnRemoveException;
import org.alnovel.model.AlnovelException;
import org.alnovel.model.LockAcquisitionException;
import org.alnovel.model.RetryException;
import org.alnovel.model.StaleEntityException;
import org.alnovel.model.UnexpectedDataAccessException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.passwords.ChangePasswordDTO;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.ExceptionHelper;
import org.alnovel.services.access.PasswordService;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.dao.ConcurrencyFailureException;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.stereotype.Component;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;

/**
 * Implementation for {@link InvokerHandler}
 */
@Component
public class InvokerHandlerImpl extends BaseGlobalHandlerImpl implements InvokerHandler {

    /**
     * Upper bound on attempts in doRunAsInTransaction; once it is reached, an
     * UnexpectedDataAccessException is thrown carrying the last failure.
     */
    private static final int MAX_TRIES = 10;
    /**
     * Filled once in the static block with names of the form className.methodName, for example
     * PasswordService's change method.
     */
    private static final Set<String> PASSWORD_EXPIRED_WHITELIST = new HashSet<>();

    static {
        // Initialize the whitelist
        CollectionHelper.addAll(PASSWORD_EXPIRED_WHITELIST,
                getQualifiedMethodName(PasswordService.class, "change", ChangePasswordDTO.class));
    }

    /**
     * getMethod checks that a public method with these parameter types exists, so a renamed method
     * fails class initialization. The returned name leaves out the parameter types.
     */
    private static String getQualifiedMethodName(Class<?> clazz, String name, Class<?>... parameters) {
        try {
            clazz.getMethod(name, parameters);
            return clazz.getName() + "." + name;
        } catch (final NoSuchMethodException e) {
            throw new IllegalStateException(String.format("Error creating whitelist of methods allowed to run with an expired password: method %s not found in class %s",
                    name, clazz.getName()));
        }
    }

    @Autowired
    @Lazy
    private ApplicationHandler applicationHandler;
    @Autowired
    @Lazy
    private TranslationHandler translationHandler;
    @Autowired
    @Lazy
    private NativeQueryHandler nativeQueryHandler;

    /**
     * Null until initialize runs.
     */
    private ScheduledExecutorService executorService;

    @Override
    public ScheduledExecutorService getExecutorService() {
        return executorService;
    }

    @PostConstruct
    public void initialize() {
        // Initialize the executor service
        executorService = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors(), AlnovelThreadFactory.AlnovelThreadGroup.EXECUTOR.factory());
    }

    @Override
    public <T> T runAs(final SessionData sessionData, final Callable<T> callable) {
        // While shutting down, the callable is never called.
        if (applicationHandler.isShuttingDown()) {
            return null;
        }
        InvocationContext context = InvocationContext.get();
        // A call with no current context starts a top-level context; otherwise the child is nested
        // under the current one.
        InvocationContext child = context == null ? InvocationContext.init(sessionData, getApplicationContext()) : InvocationContext.nested(sessionData, context);
        if (context != null) {
            // Resources held by the parent are handed to the child, and in the finally block
            // handed back; a top-level child releases them instead.
            context.delegateAcquiredResources(child);
        }

        T result;
        try {
            try {
                result = callable.call();
            } catch (final InvocationTargetException e) {
                // Unwraps reflective calls so that the real exception is the one classified below.
                throw e.getTargetException();
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (final Throwable e) {
            // Checked exceptions are wrapped, since runAs declares none.
            throw new IllegalStateException(e);
        } finally {
            if (context != null) {
                child.delegateAcquiredResources(context);
            } else {
                child.releaseWithoutTransaction();
            }
            // Restores the caller's context, or null at top level, even when the callable fails.
            InvocationContext.set(context);
        }
        return result;
    }

    @Override
    public <T> T runAsInCurrentOrNewTransaction(final SessionData sessionData, final TransactionLevel level, final TransactionCallback<T> callback) throws RetryException {
        if (applicationHandler.isShuttingDown()) {
            return null;
        }
        InvocationContext context = InvocationContext.get();
        // Check the current transaction level
        TransactionLevel currentLevel = context == null ? null : context.getTransactionLevel();
        // No enclosing transaction, so a new one is started with assertNoCurrent false; the saved
        // context is put back afterwards.
        if (currentLevel == null) {
            // Should create a new transaction, saving the previous context to restore later
            try {
                return doRunAsInTransaction(sessionData, level, callback, false);
            } finally {
                if (context != null) {
                    InvocationContext.set(context);
                }
            }
        } else {
            // There is already a transaction. Verify if it support the given level
            TransactionStatus status = context.getTransactionStatus();
            // The enclosing transaction serves any level ordered at or below its own.
            if (currentLevel.compareTo(level) >= 0) {
                // Allowed: run the given callback
                return runAs(sessionData, new Callable<T>() {
                    @Override
                    public T call() throws Exception {
                        return callback.doInTransaction(status);
                    }
                });
            } else {
                // Not allowed: need to retry
                throw new RetryException(level);
            }
        }
    }

    /**
     * While shutting down, returns a FutureTask already completed with null and submits nothing.
     */
    public <T> Future<T> runAsInParallelTransaction(final SessionData sessionData, final TransactionLevel level, final TransactionCallback<T> callback) {
        if (applicationHandler.isShuttingDown()) {
            // Running the task completes it, so get() on the returned Future yields null at once.
            FutureTask<T> task = new FutureTask<T>(() -> null);
            task.run();
            return task;
        }
        // The worker thread runs runAsInTransaction, which asserts that no transaction is current
        // on that thread.
        return executorService.submit(() -> runAsInTransaction(sessionData, level, callback));
    }

    @Override
    public <T> T runAsInTransaction(final SessionData sessionData, final TransactionLevel level, final TransactionCallback<T> callback) {
        // assertNoCurrent is true, so calling this inside a transaction fails fast.
        return doRunAsInTransaction(sessionData, level, callback, true);
    }

    @PreDestroy
    public void shutdown() {
        if (executorService != null) {
            // ExecutorService.shutdown refuses new tasks but lets already submitted ones finish.
            executorService.shutdown();
        }
    }

    @Override
    public void submitAsInParallelTransaction(final SessionData sessionData, final TransactionLevel level, final Consumer<TransactionStatus> callback) {
        if (applicationHandler.isShuttingDown()) {
            return;
        }
        // Fire-and-forget: no caller sees the outcome, so failures are only logged.
        executorService.execute(() -> {
            try {
                runAsInTransaction(sessionData, level, transactionStatus -> {
                    callback.accept(transactionStatus);
                    return null;
                });
            } catch (final Throwable e) {
                getLogger().error("Error running a background transaction", e);
            }
        });
    }

    /**
     * Checks run in order and the first match wins. First comes a wrapped AlnovelException, then
     * SQL errors: a connection error becomes a RetryException and the archiving-date error a
     * ValidationException. After those come Spring data access, JPA persistence and Hazelcast
     * retryable errors. Anything else is returned unchanged.
     */
    @Override
    public Throwable translateException(final Throwable e) {
        // Check if there is some Alnovel Exception wrapped inside. If so, return it
        Exception ex = ExceptionHelper.findCause(e, AlnovelException.class);
        if (ex != null) {
            return ex;
        }

        // Check for a SQLException wrapped inside. If connection error, then we need to retry
        ex = ExceptionHelper.findCause(e, SQLException.class);
        // instanceof also guards against a null result when no SQLException is in the chain.
        if (ex instanceof SQLException) {
            try {
                // Throws RetryException for connection errors; other SQL errors go on to the
                // checks below.
                nativeQueryHandler.retryIfConnectionError(ex);
            } catch (RetryException re) {
                return re;
            }
            String message = ex.getMessage();
            // A database error whose message contains BEFORE_ARCHIVING becomes a
            // ValidationException that shows the application's archiving date.
            if (message != null && message.contains("BEFORE_ARCHIVING")) {
                Date archivingDate = applicationHandler.getApplication().getArchivingDate();
                return new ValidationException(translationHandler.message(BankingKeys.Accounts.ERROR_BEFORE_ARCHIVING_DATE, getFormatter().formatAsDate(archivingDate)));
            }
        }

        // Check for a DataAccessException
        ex = ExceptionHelper.findCause(e, DataAccessException.class);

        // Could be a constraint violation...
        if (ex instanceof DataIntegrityViolationException) {
            // Every DataIntegrityViolationException maps to this exception, whatever operation
            // caused it.
            return new ConstraintViolatedOnRemoveException(e);
        }
        // Could be a concurrency failure
        if (ex instanceof ConcurrencyFailureException) {
            StaleEntityException staleException = new StaleEntityException();
            // The original throwable e is kept as the cause, not the inner exception that was
            // found.
            staleException.initCause(e);
            return staleException;
        }
        // Is a DataAccessException, wrap it
        if (ex != null) {
            return new UnexpectedDataAccessException(e);
        }

        // Check for a PersistenceException
        ex = ExceptionHelper.findCause(e, PersistenceException.class);
        // The JPA EntityNotFoundException is converted to the model class with the same simple
        // name.
        if (ex instanceof EntityNotFoundException) {
            org.alnovel.model.EntityNotFoundException enf = new org.alnovel.model.EntityNotFoundException();
            enf.initCause(e);
            return enf;
        } else if (ex instanceof OptimisticLockException) {
            StaleEntityException staleException = new StaleEntityException();
            staleException.initCause(e);
            return staleException;
        } else if (ex != null) {
            return new UnexpectedDataAccessException(e);
        }

        // Check for a RetryableHazelcastException
        ex = ExceptionHelper.findCause(e, RetryableHazelcastException.class);
        // Hazelcast retryable errors become a RetryException with no required level, so
        // doRunAsInTransaction retries at the same level.
        if (ex instanceof RetryableHazelcastException) {
            return new RetryException("Hazelcast retryable error");
        }

        // No known cause was found, so the caller decides how to wrap it.
        return e;
    }

    /**
     * Runs the given callback in a transaction for the given session
     * @param sessionData The session data for the current user
     * @param level The transaction level
     * @param callback The code to be executed in a transaction
     * @param assertNoCurrent If there is already an enclosing transaction, whether or not we should throw an exception
     * @return The callback execution result
     */
    protected <T> T doRunAsInTransaction(final SessionData sessionData, TransactionLevel level, final TransactionCallback<T> callback, final boolean assertNoCurrent) {
        // Keeps the untranslated failure of the latest attempt as the cause of the final error.
        Throwable lastException = null;
        for (int tries = 0; tries < MAX_TRIES; tries++) {
            // Checked on every attempt, so a retry never starts inside another transaction.
            if (assertNoCurrent) {
                InvocationContext context = InvocationContext.get();
                if (context != null && context.getTransactionLevel() != null) {
                    throw new IllegalStateException("There is already a current transaction");
                }
            }
            try {
                // Each attempt gets a fresh context and transaction, and the attempt number is
                // passed on.
                return performInTransaction(sessionData, level, callback, tries);
            } catch (Throwable e) {
                lastException = e;
                e = translateException(e);
                // The sleep grows linearly: 0 ms after the first attempt, 100 ms after the second
                // and 900 ms after the tenth.
                if (e instanceof LockAcquisitionException) {
                    getLogger().debug("Got a LockAcquisitionException: retrying transaction after sleeping " + 100 * tries + " ms ");
                    try {
                        Thread.sleep(100 * tries);
                    } catch (InterruptedException e2) {
                        // Interruption stops the retries at once, with the translated exception as
                        // the cause.
                        throw new UnexpectedDataAccessException(e);
                    }
                } else if (e instanceof RetryException) {
                    RetryException re = (RetryException) e;
                    getLogger().debug("Got a RetryException: retrying transaction, attempt " + (tries + 1) + " of " + MAX_TRIES, e);
                    if (re.getRequiredLevel() != null) {
                        // Raises the level for the next attempt, for example when
                        // runAsInCurrentOrNewTransaction found too low an enclosing level.
                        level = re.getRequiredLevel();
                    }
                } else if (e instanceof RuntimeException) {
                    // Any other translated runtime exception ends the retries; checked throwables
                    // are wrapped below.
                    throw (RuntimeException) e;
                } else {
                    throw new UnexpectedDataAccessException(e);
                }
            }
        }
        UnexpectedDataAccessException error = new UnexpectedDataAccessException("Couldn't run transaction, maximum attempts reached");
        if (lastException != null) {
            error.initCause(lastException);
        }
        throw error;
    }

    private <T> T performInTransaction(SessionData sessionData, TransactionLevel level, TransactionCallback<T> callback, int tries) {
        // A new context is set up for each attempt.
        InvocationContext context = InvocationContext.init(sessionData, getApplicationContext());

        // Read-only levels report null success, and are released as committed, having nothing to
        // roll back. For other levels false remains unless the transaction handler returns an
        // outcome, so an exception is released as a failure.
        Boolean success = level.isReadOnly() ? null : false;
        try {
            // The handler returns both the callback result and the commit outcome that release
            // uses.
            Pair<T, Boolean> pair = transactionHandler.run(level, callback, tries);
            success = pair.getSecond();
            return pair.getFirst();
        } finally {
            // The context is detached from the thread before its resources are released.
            InvocationContext.remove();
            // A null outcome counts as success, so read-only transactions are always released as
            // committed.
            context.releaseAfterTransaction(success == null || success);
        }
    }
}
