/*
 * Processes entities in batches as a recurring task: doRun keeps asking the subclass for the next
 * ids, handles each id not seen before in its own read-write transaction, then calls finish in a
 * separate transaction. The loop ends when a round brings no new id or an id's processing reports
 * an InterruptedException. Processing and finishing run under the entity network's system session
 * when the entity has a network, globally otherwise. Errors are gathered by network id and written
 * as one error log per network after the loop, with one trace also stored on the profiling entry;
 * the base class's own per-run error log is turned off. Subclasses supply nextIds, process and
 * finish and may override the hook methods.
 */
package org.alnovel.impl.utils.tasks;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.persistence.OptimisticLockException;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.mutable.MutableObject;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.impl.RequestContext;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.model.IEntity;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.ExceptionHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;

/**
 * Recurring operation to process entities in batches
 */
public abstract class EntityBatchRecurringTask<E extends IEntity> extends AbstractRecurringTask {

    public static final int BATCH_SIZE = 200;

    /**
     * Number of errors that can happen before only partial stack traces will be
     * logged.
     */
    private static final int MAX_ERRORS_WITH_FULL_STACK = 10;

    /**
     * Number of lines to log if generating partial stack traces
     */
    private static final int PARTIAL_STACK_LINES = 5;

    /**
     * Used by find(id) to load each entity.
     */
    protected final Class<E> entityType;

    public EntityBatchRecurringTask(final Class<E> entityType) {
        this.entityType = entityType;
    }

    /**
     * Consulted only for errors without an OptimisticLockException; returning false logs the
     * processing error at debug instead of warn.
     */
    protected boolean doLogProcessingErrors(final E entity, final Throwable th) {
        return true;
    }

    @Override
    protected final void doRun() {
        // Lets subclasses skip a whole run, including logging and onFinish.
        if (!shouldRun()) {
            return;
        }
        final long start = System.currentTimeMillis();
        long processed = 0;
        boolean processedInLastIteration;
        // Makes each id handled at most once per run even if nextIds keeps returning it; e.g.
        // round one returns [1, 2] and round two returns [2], so round two processes nothing and
        // the loop ends.
        final Set<Long> processedIds = new HashSet<Long>();
        // Entities without a network use the null key, which HashMap accepts.
        final Map<Long, List<Throwable>> errorsByNetworkId = new HashMap<Long, List<Throwable>>();
        do {
            processedInLastIteration = false;
            // Null when nextIds failed, which also ends the loop.
            final Collection<Long> nextIds = doGetNextIds();
            if (CollectionHelper.isNotEmpty(nextIds)) {
                for (final Long id : nextIds) {
                    if (!processedIds.add(id)) {
                        continue;
                    }
                    processedInLastIteration = true;
                    final Pair<Long, Throwable> pair = doProcessAndFinish(id);
                    final Throwable error = pair.getSecond();
                    // Abort if the task has to be interrupted
                    if (error instanceof InterruptedException) {
                        processedInLastIteration = false;
                        break;
                    }
                    if (error == null) {
                        // All went well: count the entity as processed
                        processed++;
                    } else { // Try to continue even that this iteration had errors
                        // Every processing error is logged, but only those passing
                        // shouldGenerateErrorLog go to the per-network error logs.
                        logTaskError(null, error);
                        if (shouldGenerateErrorLog(pair.getFirst(), error)) {
                            addError(pair.getFirst(), error, errorsByNetworkId);
                        }
                    }
                }
            }
        } while (processedInLastIteration);
        generateErrorLogs(errorsByNetworkId);

        // Record one of the errors found for profiling
        final Throwable anyError = CollectionHelper.first(CollectionHelper.first(errorsByNetworkId.values()));
        if (anyError != null) {
            final RequestContext context = RequestContext.get();
            final ProfilingEntry entry = context == null ? null : context.getProfilingEntry();
            if (entry != null) {
                entry.setErrorTrace(ExceptionUtils.getStackTrace(anyError));
            }
        }

        // Finished processing
        final long time = System.currentTimeMillis() - start;
        // The count holds only entities processed without error.
        logTaskSuccess(null, time, processed);

        // Trigger the onFinish callback
        try {
            // A failing onFinish is only warned about and does not fail the run.
            onFinish();
        } catch (final Exception e) {
            getLogger().warn("Error when running the onFinish() callback", e);
        }
    }

    /**
     * Consulted only for errors without an OptimisticLockException.
     */
    protected boolean doShouldGenerateErrorLog(final Long networkId, final Throwable th) {
        return true;
    }

    /**
     * Find the entity associated to the given id
     */
    protected E find(final Long id) {
        return find(entityType, id);
    }

    /**
     * Method called after processing each entity, with the processing error,
     * if any
     */
    protected abstract void finish(E entity, Throwable th) throws Throwable;

    /**
     * Generate error log information for the given global error
     */
    protected final void generateErrorLog(final Long networkId, final String stackTrace) {
        // Both branches write inside one read-write transaction as system; a network log is
        // written under that network's system session.
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, tx -> {
            if (networkId == null) {
                // Errors for the global network / application level
                errorLogService.create(getName(), null, stackTrace, null, null);
            } else {
                // Errors for a given network
                final Network network = find(Network.class, networkId);
                invokerHandler.runAs(SessionDataFactory.system(network), () -> {
                    errorLogService.create(getName(), null, stackTrace, null, null);
                    return null;
                });
            }
            return null;
        });
    }

    /**
     * Generate error log information for the given global error
     */
    protected final void generateErrorLog(final Long networkId, final Throwable th) {
        generateErrorLog(networkId, ExceptionUtils.getStackTrace(th));
    }

    /**
     * The list of the next entities ids to be processed
     */
    protected abstract Collection<Long> nextIds() throws Throwable;

    /**
     * Called after all entities have been processed. Subclasses may override
     * this in order to perform finalization work.
     */
    protected void onFinish() {
    }

    /**
     * Processes the entity
     */
    protected abstract void process(E entity) throws Throwable;

    /**
     * Get the network to which the given entity belongs to or null if it is not
     * a networked entity
     */
    protected Network resolveNetwork(final E entity) {
        return entity instanceof NetworkedEntity ? ((NetworkedEntity) entity).getNetwork() : null;
    }

    /**
     * Errors are reported by generateErrorLogs at the end of doRun instead.
     */
    @Override
    protected final boolean shouldGenerateErrorLog() {
        // This is generated upon each iteration over the data
        return false;
    }

    protected boolean shouldRun() {
        return true;
    }

    /**
     * Returning true skips the finish call for this id, given its processing error or null.
     */
    protected boolean shouldSkipFinish(final Long id, final Throwable th) {
        return false;
    }

    private void addError(final Long networkId, final Throwable error, final Map<Long, List<Throwable>> errorsByNetworkId) {
        List<Throwable> errors = errorsByNetworkId.get(networkId);
        if (errors == null) {
            errors = new ArrayList<Throwable>();
            errorsByNetworkId.put(networkId, errors);
        }
        errors.add(error);
    }

    /**
     * Return the next ids to be processed
     */
    private Collection<Long> doGetNextIds() {
        // Runs read-only; any failure in nextIds is logged and turned into null, which ends the
        // batch loop.
        return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, tx -> {
            try {
                final Collection<Long> entities = nextIds();
                getLogger().debug("Ids \"{}\" to be processed by {}", entities, this);
                return entities;
            } catch (final Throwable th) {
                getLogger().warn("Error acquiring the next entity identifiers to process by recurring task " + this, th);
                return null;
            }
        });
    }

    /**
     * Process and finish and return a pair with the network id and an error if
     * applicable
     */
    private Pair<Long, Throwable> doProcessAndFinish(final Long id) {

        // Process the entity and determine the network and any error
        final Pair<Long, Throwable> pair = invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, tx -> {
            // The network id is captured before processing so the returned pair carries it even
            // when process fails; if loading fails, it stays null and the error is grouped as
            // global.
            E entity = null;
            Long networkId = null;
            Throwable error = null;
            try {
                entity = find(id);
                final Network network = resolveNetwork(entity);
                networkId = SimpleEntity.id(network);
                if (network != null) {
                    // Process in the network context
                    final E entityRef = entity;
                    invokerHandler.runAs(SessionDataFactory.system(network), () -> {
                        try {
                            process(entityRef);
                        } catch (final Exception e) {
                            throw e;
                        } catch (final Throwable th) {
                            // Throwables that are not exceptions are wrapped so they can leave the
                            // lambda; the catch below unwraps them.
                            throw new InvocationTargetException(th);
                        }
                        return null;
                    });
                } else {
                    // Process globally
                    process(entity);
                }
                getLogger().debug("Entity \"{}\" successfully processed by {}", entity, this);
            } catch (final Throwable th) {
                if (th instanceof InvocationTargetException) {
                    error = ((InvocationTargetException) th).getTargetException();
                } else {
                    error = th;
                }
                // Mark for rollback and log it
                tx.setRollbackOnly();
                if (logProcessingErrors(entity, th)) {
                    getLogger().warn("Error when " + this + " would mark the given entity as processed: " + entity, th);
                } else {
                    getLogger().debug("Error when " + this + " would mark the given entity as processed: " + entity, th);
                }
            }
            return Pair.create(networkId, error);
        });

        final Throwable processException = pair.getSecond();
        // An interrupted entity gets no finish call.
        if (processException instanceof InterruptedException) {
            return pair;
        }

        // Runs in its own transaction so finish can commit even when the processing transaction
        // was rolled back, and receives that processing error or null.
        if (!shouldSkipFinish(id, processException)) {
            // Trigger finish in its own transaction.
            invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, tx -> {
                E entity = null;
                try {
                    // Reloaded because the processing transaction has ended.
                    entity = find(id);
                    // Finish the processing
                    final Long networkId = pair.getFirst();
                    if (networkId != null) {
                        // Process in the network context
                        final E entityRef = entity;
                        // The network is reloaded from the id captured during processing.
                        invokerHandler.runAs(SessionDataFactory.system(find(Network.class, networkId)), () -> {
                            try {
                                finish(entityRef, processException);
                            } catch (final Exception e) {
                                throw e;
                            } catch (final Throwable th) {
                                throw new InvocationTargetException(th);
                            }
                            return null;
                        });
                    } else {
                        finish(entity, processException);
                    }
                    getLogger().debug("Processing of entity \"{}\" successfully finished by {}", entity, this);
                } catch (final Throwable th) {
                    // Mark for rollback and log it
                    tx.setRollbackOnly();
                    getLogger().error("Error when " + this + " would mark the given entity as processed: " + entity, th);
                }
                return null;
            });
        }
        return pair;
    }

    private void generateErrorLogs(final Map<Long, List<Throwable>> errorsByNetworkId) {
        errorsByNetworkId.entrySet().stream().forEach(e -> {
            // One counter per network; numberErrors bumps it for each trace while the lazy stream
            // is collected, so by the generateErrorLog call it equals the error count, e.g. 12
            // errors give headers "Error #1" to "Error #12", each trace cut to 5 lines since 12
            // exceeds 10, and a log starting "Errors generated: 12".
            final MutableObject counter = new MutableObject(0);
            final Function<String, String> numberErrors = s -> {
                counter.setValue((Integer) counter.getValue() + 1);
                return String.format("Error #%d --------------------%n%s", counter.getValue(), s);
            };
            final List<Throwable> errors = e.getValue();
            Stream<String> stackTraces;
            if (errors.size() <= MAX_ERRORS_WITH_FULL_STACK) {
                stackTraces = errors.stream()
                        .map(ExceptionUtils::getStackTrace);
            } else {
                stackTraces = errors.stream()
                        .map(ExceptionUtils::getStackFrames)
                        .map(a -> ArrayUtils.subarray(a, 0, Math.min(a.length, PARTIAL_STACK_LINES)))
                        .map(a -> StringUtils.join(a, System.lineSeparator()));
            }
            final String stackTracesJoined = stackTraces
                    .map(numberErrors)
                    .collect(Collectors.joining(System.lineSeparator()));
            generateErrorLog(e.getKey(), "Errors generated: " + counter.getValue() +
                    System.lineSeparator() +
                    stackTracesJoined);
        });
    }

    private boolean logProcessingErrors(final E entity, final Throwable th) {
        // Never log on optimistic lock exceptions
        boolean log = ExceptionHelper.findCause(th, OptimisticLockException.class) == null;
        if (log) {
            log = doLogProcessingErrors(entity, th);
        }
        return log;
    }

    private boolean shouldGenerateErrorLog(final Long networkId, final Throwable th) {
        // Never log on optimistic lock exceptions
        boolean generate = ExceptionHelper.findCause(th, OptimisticLockException.class) == null;
        if (generate) {
            generate = doShouldGenerateErrorLog(networkId, th);
        }
        return generate;
    }
}
