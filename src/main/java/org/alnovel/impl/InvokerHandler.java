package org.alnovel.impl;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javax.persistence.EntityNotFoundException;
import javax.persistence.OptimisticLockException;
import javax.persistence.PersistenceException;

import org.alnovel.impl.access.SessionData;
import org.alnovel.model.ConstraintViolatedOnRemoveException;
import org.alnovel.model.AlnovelException;
import org.alnovel.model.RetryException;
import org.alnovel.model.StaleEntityException;
import org.alnovel.model.UnexpectedDataAccessException;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.ExceptionHelper;
import org.springframework.dao.ConcurrencyFailureException;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;

/**
 * Interface for new authenticated sessions
 */
public interface InvokerHandler {

	/**
	 * Returns the current executor service
	 */
	ScheduledExecutorService getExecutorService();

	/**
	 * Runs a given callable in an authenticated session, without a transaction, returning its result
	 */
	<T> T runAs(SessionData sessionData, Callable<T> callable);

	/**
	 * Runs the given callback within the same transaction if there is an ongoing transaction or within a new transaction if there is
	 * currently none.
	 * 
	 * @throws RetryException Will throw it right away if there is currently an ongoing transaction, or if there is none after
	 *         committing the transaction.
	 */
	<T> T runAsInCurrentOrNewTransaction(SessionData sessionData, TransactionLevel level, TransactionCallback<T> callback) throws RetryException;

	/**
	 * Runs the given callable in an authenticated session, always within a new transaction, returning a {@link Future} instance
	 */
	<T> Future<T> runAsInParallelTransaction(SessionData sessionData, TransactionLevel level, TransactionCallback<T> callback);

	/**
	 * Runs the given runner in an authenticated session, within a new transaction
	 */
	<T> T runAsInTransaction(SessionData sessionData, TransactionLevel level, TransactionCallback<T> callback);

	/**
	 * Submits the given callback to run in an authenticated session, within a new transaction, in another thread,
	 * without waiting for it
	 */
	void submitAsInParallelTransaction(SessionData sessionData, TransactionLevel level, Consumer<TransactionStatus> callback);

	/**
	 * Translate a given throwable to a proper Alnovel exception.
	 */
	@SuppressWarnings("unchecked")
	default Throwable translateException(final Throwable t) {
		// Precedence is an existing AlnovelException anywhere in the cause chain, then a Spring
		// DataAccessException, then a JPA PersistenceException. Anything else is returned
		// unchanged.
		Exception exception = ExceptionHelper.findCause(t, AlnovelException.class);
		if (exception != null) {
			return exception;
		}
		exception = ExceptionHelper.findCause(t, DataAccessException.class);
		// Every integrity violation is reported as a constraint violated on remove, whatever
		// operation caused it.
		if (exception instanceof DataIntegrityViolationException) {
			// Probably a constraint violated on remove
			return new ConstraintViolatedOnRemoveException(t);
		} else if (exception instanceof ConcurrencyFailureException) {
			// The new exceptions take the whole original throwable as cause, not only the matched
			// one, so the full chain is kept.
			final StaleEntityException see = new StaleEntityException();
			see.initCause(t);
			return see;
		} else if (exception != null) {
			return new UnexpectedDataAccessException(t);
		} else {
			exception = ExceptionHelper.findCause(t, PersistenceException.class);
			if (exception instanceof EntityNotFoundException) {
				final org.alnovel.model.EntityNotFoundException enfe = new org.alnovel.model.EntityNotFoundException();
				enfe.initCause(t);
				return enfe;
			} else if (exception instanceof OptimisticLockException) {
				final StaleEntityException see = new StaleEntityException();
				see.initCause(t);
				return see;
			} else if (exception != null) {
				return new UnexpectedDataAccessException(t);
			}
		}
		// Returns the throwable as given, unwrapped, when none of the known types appears in its
		// chain.
		return t;
	}
}
