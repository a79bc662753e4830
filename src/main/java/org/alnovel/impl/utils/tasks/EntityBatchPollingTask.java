package org.alnovel.impl.utils.tasks;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.mutable.MutableObject;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.model.IEntity;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;

/**
 * Base class for polling tasks that processes entities in batches
 * @param <E> The entity type that will be processed
 */
public abstract class EntityBatchPollingTask<E extends IEntity> extends AbstractPollingTask {

    public static final int BATCH_SIZE = 200;

    /**
     * If more than this number of errors are found, only a few lines of the
     * stack trace are stored
     */
    private static final int MAX_ERRORS_WITH_FULL_STACK = 10;

    /**
     * The number of lines to store from each stack trace when there are more
     * than MAX_ERRORS_WITH_FULL_STACK errors
     */
    private static final int PARTIAL_STACK_LINES = 5;

    protected final Class<E> entityType;

    public EntityBatchPollingTask(final Class<E> entityType) {
        super();
        this.entityType = entityType;
    }

    @Override
    protected final void doRun() {
        final long startTime = System.currentTimeMillis();
        long affected = 0;
        // Ids handled during this run. A repeated id in a later batch is skipped, so an entity
        // whose processing failed and was rolled back is not retried within the same run.
        final HashSet<Long> alreadyProcessed = new HashSet<>();
        final Map<Long, List<Throwable>> errors = new HashMap<>();
        boolean newIdProcessed;
        // The loop ends when a batch brings no new id, whether it is null, empty or holds only ids
        // seen before.
        do {
            newIdProcessed = false;
            final Collection<Long> ids = doGetNextIds();
            if (CollectionHelper.isNotEmpty(ids)) {
                for (final Long id : ids) {
                    if (!alreadyProcessed.add(id)) {
                        continue;
                    }
                    // Be sure to possible continue the loop later
                    newIdProcessed |= true;

                    // Process the task
                    final Pair<Long, Throwable> pair = doProcessAndFinish(id);

                    // Stop execution?
                    final Throwable error = pair.getSecond();
                    // Stops the execution; the remaining ids are not processed.
                    if (error instanceof InterruptedException) {
                        newIdProcessed = false;
                        break;
                    } else if (error == null) {
                        // Everything went OK
                        affected++;
                    } else {
                        // Log errors on standard logger
                        logTaskError(null, error);

                        // Notify administrator via LOG entry?
                        if (shouldGenerateErrorLog(pair.getFirst(), error)) {
                            // Errors are grouped by network id; entities without a network share
                            // the null key, which HashMap allows.
                            addError(pair.getFirst(), error, errors);
                        }
                    }
                }
            }
        } while (newIdProcessed);

        // Administrator log entries are created once after all batches, one per network.
        generateErrorLogs(errors);

        final long timeTaken = System.currentTimeMillis() - startTime;
        logTaskSuccess(null, timeTaken, affected);
        try {
            // A failing callback is only logged, after success was already reported.
            onFinish();
        } catch (final Exception e) {
            getLogger().warn("Error when running the onFinish() callback", e);
        }
    }

    /**
     * Finds the entity with the given id, as returned by {@link #nextIds()}
     */
    protected E find(final Long id) {
        return find(entityType, id);
    }

    /**
     * Called after the successful processed or errors. Always is executed in another transaction
     * @param error Null if the process was executed without problems, or an Exception if a processing error occurred
     */
    protected abstract void finish(E entity, Throwable error) throws Throwable;

    /**
     * Generates a Log entry for the administrators reporting the error. To be used for instance, when there's a global error - other than
     * an entity processing error (by {@link #process(IEntity)}), for instance when the network can't be resolved from the entity
     */
    protected final void generateErrorLog(final Long networkId, final String stackTraces) {
        // Uses its own read-write transaction. When a network is given, the entry is also created
        // under that network's system session.
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
            if (networkId == null) {
                errorLogService.create(getName(), null, stackTraces, null, null);
            } else {
                final Network network = find(Network.class, networkId);
                invokerHandler.runAs(SessionDataFactory.system(network), () -> {
                    errorLogService.create(getName(), null, stackTraces, null, null);
                    return null;
                });
            }
            return null;
        });
    }

    /**
     * Generates a Log entry for the administrators reporting the error. To be used for instance, when there's a global error - other than
     * an entity processing error (by {@link #process(IEntity)}), for instance when the network can't be resolved from the entity
     */
    protected final void generateErrorLog(final Long networkId, final Throwable t) {
        generateErrorLog(networkId, ExceptionUtils.getStackTrace(t));
    }

    /**
     * Indicates if errors when processing the given entity are logged as warnings on the default logger (otherwise as debug)
     */
    protected boolean logProcessingErrors(final E entity) {
        return true;
    }

    /**
     * Returns the ids of the next entities to process
     */
    protected abstract Collection<Long> nextIds() throws Throwable;

    /**
     * Called after all records were processed (or a processing failed)
     */
    protected void onFinish() {

    }

    /**
     * Process a single entity. An exception should be thrown in case of failure
     */
    protected abstract void process(E entity) throws Throwable;

    /**
     * Resolves the network for the given entity
     */
    protected Network resolveNetwork(final E entity) {
        // Entities that are not networked are processed without a network session, and their
        // errors are grouped under a null network.
        if (entity instanceof NetworkedEntity) {
            return ((NetworkedEntity) entity).getNetwork();
        }
        return null;
    }

    /**
     * Returns false so the base class creates no entry of its own; errors are gathered per network
     * and reported in generateErrorLogs.
     */
    @Override
    protected final boolean shouldGenerateErrorLog() {
        // This class handles this control manually
        return false;
    }

    /**
     * Indicates if an error log entry should be generated for the administrators. Unlike logProcessingErrors, this is called after
     * everything, including exceptions that were found. Also, the default result here is true
     */
    protected boolean shouldGenerateErrorLog(final Long networkId, final Throwable error) {
        return true;
    }

    /**
     * Indicates if the {@link #finish(IEntity, Throwable)} method should be skipped for the given entity. Useful when the process was
     * rolled back, making the finish method fail to find / load the entity from database
     */
    protected boolean shouldSkipFinish(final Long id, final Throwable error) {
        return false;
    }

    /**
     * Creates the list for a network the first time one of its errors is added.
     */
    private void addError(final Long networkId, final Throwable error, final Map<Long, List<Throwable>> errors) {
        List<Throwable> errorsByNet = errors.get(networkId);
        if (errorsByNet == null) {
            errorsByNet = new ArrayList<>();
            errors.put(networkId, errorsByNet);
        }
        errorsByNet.add(error);
    }

    private Collection<Long> doGetNextIds() {
        // Runs read-only. If nextIds throws, the error is logged and null is returned, which doRun
        // treats as an empty batch, ending the run.
        return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, status -> {
            try {
                final Collection<Long> ids = nextIds();
                getLogger().debug("Ids \"{}\" to be processed by {}", ids, this);
                return ids;
            } catch (final Throwable t) {
                // Log errors on the default logger. Admins won't see this
                getLogger().warn("Error acquiring the next entity identifiers to process by polling task " + this, t);
                return null;
            }
        });
    }

    /**
     * Process and finish use separate transactions. Finish can still record the outcome after the
     * processing transaction was rolled back.
     */
    private Pair<Long, Throwable> doProcessAndFinish(final Long id) {
        // Process
        Pair<Long, Throwable> result = invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
            E entity = null;
            Long networkId = null;
            Throwable processingError = null;
            try {
                entity = find(id);
                final Network network = resolveNetwork(entity);
                // The network id is captured before process runs, so a failure is still reported
                // under the right network.
                networkId = SimpleEntity.id(network);
                if (network != null) {
                    final E entityToProcess = entity;
                    // Checked Exceptions are rethrown as they are. Other throwables, such as
                    // Errors, are wrapped in InvocationTargetException and unwrapped in the catch
                    // below.
                    invokerHandler.runAs(SessionDataFactory.system(network), () -> {
                        try {
                            process(entityToProcess);
                        } catch (final Exception e) {
                            throw e;
                        } catch (final Throwable t) {
                            throw new InvocationTargetException(t);
                        }
                        return null;
                    });
                } else {
                    process(entity);
                }
                getLogger().debug("Entity \"{}\" successfully processed by {}", entity, this);
            } catch (final Throwable t) {
                // Unwrapping makes the reported error the original throwable. An
                // InvocationTargetException thrown by process itself is unwrapped too.
                if (t instanceof InvocationTargetException) {
                    processingError = ((InvocationTargetException) t).getTargetException();
                } else {
                    processingError = t;
                }
                // Discards the partial changes of this entity only; every entity has its own
                // transaction.
                status.setRollbackOnly();
                // The entity is null here when find itself failed.
                if (logProcessingErrors(entity)) {
                    // Log errors on the default logger. Admins won't see
                    // this
                    getLogger().warn("Error when " + this + " would mark the given entity as processed: " + entity, t);
                } else {
                    getLogger().debug("Error when " + this + " would mark the given entity as processed: " + entity, t);
                }
            }
            return Pair.create(networkId, processingError);
        });

        // If the execution was interrupted, abort
        final Throwable error = result.getSecond();
        // After an interruption, finish is skipped and the caller stops the run.
        if (error instanceof InterruptedException) {
            return result;
        }

        // Subclasses can skip finish when the rollback means the entity can no longer be loaded.
        if (!shouldSkipFinish(id, error)) {
            // Finish the task
            invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
                E entity = null;
                try {
                    // Reloaded because the instance from the processing transaction belongs to a
                    // transaction that has already ended.
                    entity = find(id);
                    final Long networkId = result.getFirst();
                    if (networkId != null) {
                        final E entityToProcess = entity;
                        // The network is loaded again by id for the same reason.
                        invokerHandler.runAs(SessionDataFactory.system(find(Network.class, networkId)), () -> {
                            try {
                                finish(entityToProcess, error);
                            } catch (final Exception e) {
                                throw e;
                            } catch (final Throwable t) {
                                throw new InvocationTargetException(t);
                            }
                            return null;
                        });
                    } else {
                        finish(entity, error);
                    }
                    getLogger().debug("Processing of entity \"{}\" successfully finished by {}", entity, this);
                } catch (final Throwable t) {
                    // A finish failure is rolled back and logged only. It does not change the
                    // returned result, so an entity whose process succeeded still counts as
                    // affected.
                    status.setRollbackOnly();
                    getLogger().error("Error when " + this + " would mark the given entity as processed: " + entity, t);
                }
                return null;
            });
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private void generateErrorLogs(final Map<Long, List<Throwable>> errors) {
        errors.entrySet().stream().forEach(e -> {
            String stackTraces = null;
            // A mutable holder lets the lambda increment the counter. Errors are numbered in order
            // as the stream is collected.
            final MutableObject<Integer> errorsCount = new MutableObject<>(0);
            final Function<String, String> processStackTrace = st -> {
                errorsCount.setValue(errorsCount.getValue() + 1);
                return String.format("Error #%d --------------------%n%s", errorsCount.getValue(), st);
            };
            final List<Throwable> errorsByNetwork = e.getValue();
            final Stream<String> stream;
            // Over 10 errors for one network, each trace is cut to its first 5 lines. For example,
            // 11 errors give 11 numbered entries of at most 5 frames each.
            if (errorsByNetwork.size() <= MAX_ERRORS_WITH_FULL_STACK) {
                // Store all stack traces
                stream = errorsByNetwork.stream().map(ExceptionUtils::getStackTrace);
            } else {
                // Store only the first lines of stacktrace
                stream = errorsByNetwork.stream().map(ExceptionUtils::getStackFrames).map(frames -> ArrayUtils.subarray(frames, 0, Math.min(frames.length, PARTIAL_STACK_LINES))).map(frames -> StringUtils.join(frames, System.lineSeparator()));
            }
            stackTraces = stream.map(processStackTrace).collect(Collectors.joining(System.lineSeparator()));
            // Read after collect has consumed the stream, so the count equals the number of errors
            // for this network.
            generateErrorLog(e.getKey(), "Errors generated: " + errorsCount.getValue() + System.lineSeparator() + stackTraces);
        });
    }

}
