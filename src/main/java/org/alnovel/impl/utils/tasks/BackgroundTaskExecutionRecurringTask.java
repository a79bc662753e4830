/*
 * Finds background task executions that are due and hands them to the cluster to run, once a
 * minute. Each pass of doRun takes a handler of finished executions from the cluster, fetches a
 * batch that leaves those executions out, stamps the batch as submitted, and has the cluster run
 * it only after the transaction commits. The loop stops when a batch comes back empty. Small
 * entity-indexing executions aimed at the same index are merged into larger contexts, so records
 * are indexed together rather than one at a time.
 */
package org.alnovel.impl.utils.tasks;

import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.DateTimeExpression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.utils.QBackgroundTaskExecution;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.search.IndexEntitiesBackgroundTask;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.RecurringTaskFirstExecution;
import org.alnovel.model.utils.RecurringTaskRecurrence;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BackgroundTaskExecutionRecurringTask extends AbstractRecurringTask {

    /**
     * Context used to merge index tasks for the same index
     */
    private static class IndexingTaskContext {
        private String indexName;
        /**
         * Keyed by execution id, so adding the same execution again replaces its earlier id list.
         */
        private Map<Long /* executionId */, List<Long>> executions = new HashMap<>();

        private IndexingTaskContext(final String indexName) {
            this.indexName = indexName;
        }

        private void add(final Long executionId, final List<Long> ids) {
            executions.put(executionId, ids);
        }

        /**
         * Gathers ids and execution ids into sets, so duplicate ids collapse. Once more than 50
         * distinct ids have built up, it emits one context whose context string is
         * "indexName|id1,id2,..." and which carries every execution merged into it. For example,
         * two executions with 30 distinct ids each give 60 ids after the second, so one context
         * with 60 ids and two execution ids is emitted.
         */
        private List<BackgroundTaskExecutionContext> toBackgroundTaskExecutionContexts() {
            final List<BackgroundTaskExecutionContext> contexts = new ArrayList<>();
            final Set<Long> executionIds = new HashSet<>();
            final Set<Long> ids = new HashSet<>();
            final Runnable flush = () -> {
                if (!executionIds.isEmpty() && !ids.isEmpty()) {
                    // The execution id set is copied because both sets are cleared right after,
                    // ready for the next group.
                    contexts.add(new BackgroundTaskExecutionContext(IndexEntitiesBackgroundTask.class.getName(), indexName + "|" + StringHelper.join(ids, ","), null, new HashSet<Long>(executionIds)));
                    executionIds.clear();
                    ids.clear();
                }
            };
            executions.forEach((executionId, executionIdIds) -> {
                executionIds.add(executionId);
                ids.addAll(executionIdIds);
                if (ids.size() > 50) {
                    flush.run();
                }
            });
            // Emits the leftover group that stayed under the threshold; flush does nothing when
            // nothing is pending.
            flush.run();
            return contexts;
        }
    }

    private static final QBackgroundTaskExecution $ = QBackgroundTaskExecution.backgroundTaskExecution;

    /**
     * Maximum number of executions fetched in a single batch
     */
    private static final int BATCH_SIZE = 200;

    /**
     * Already submitted executions are fetched again once they were submitted more than this number of minutes ago
     */
    private static final int RESCHEDULE_TIMEOUT_MINUTES = 1;

    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private ClusterHandler clusterHandler;
    @Autowired
    protected AlnovelProperties alnovelProperties;

    @Override
    public RecurringTaskFirstExecution getFirstExecution() {
        return RecurringTaskFirstExecution.NOW;
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.BACKGROUND_TASK_EXECUTION;
    }

    @Override
    public String getNotesForLogging() {
        // Reports the configured maximum number of background tasks as the worker count.
        return String.format("Using %d workers", alnovelProperties.getMaxBackgroundTasks());
    }

    @Override
    public RecurringTaskRecurrence getRecurrence() {
        return RecurringTaskRecurrence.EVERY_MINUTE;
    }

    @Override
    protected void doRun() {
        boolean hasMore = true;
        while (hasMore) {
            // The handler's update() supplies the ids of executions already reported finished,
            // which the query then skips.
            final ClusterHandler.FinishedExecutionsHandler handler = clusterHandler.getFinishedBackgroundTaskExecutions().remove();
            // The transaction returns whether a non-empty batch was found, and that value drives
            // the loop.
            hasMore = invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, t -> {
                final InvocationContext context = InvocationContext.ensure();

                final List<BackgroundTaskExecutionContext> batch = nextBatch(handler.update().ids());
                if (batch.isEmpty()) {
                    return false;
                }

                updateSubmission(batch);
                // The commit listener means the cluster gets the batch only once the submittedAt
                // stamps are committed.
                context.addCommitListener(false, () -> clusterHandler.runBackgroundTasks(batch));
                return true;
            });
        }
    }

    /**
     * Returns due executions, with small indexing executions merged per index, so the result may
     * hold fewer contexts than rows fetched.
     */
    private List<BackgroundTaskExecutionContext> nextBatch(Set<Long> excludedIds) {
        // Do not re-run tasks which were submitted recently and may still be running
        final Date oneMinuteAgo = DateHelper.subtract(new Date(), TimeField.MINUTES, RESCHEDULE_TIMEOUT_MINUTES);

        final int remainingBackgroundTaskCapacity = clusterHandler.getRemainingBackgroundTaskCapacity();
        // With no spare capacity the empty list makes doRun stop for this run.
        if (remainingBackgroundTaskCapacity == 0) {
            return Collections.emptyList();
        }
        // Rows come highest priority first, then by ascending id, limited to the smaller of the
        // spare capacity and BATCH_SIZE. For example, a capacity of 5 fetches at most 5 rows. When
        // there are no excluded ids, an always-true id condition stands in.
        final List<BackgroundTaskExecutionContext> contexts = rawEntityManagerHandler
                .from($)
                .where(
                        // Either has never been submitted or was submitted before one minute
                        $.submittedAt.isNull().or($.submittedAt.before(oneMinuteAgo)),
                        // Not scheduled or ready to run now
                        $.scheduledFor.isNull().or($.scheduledFor.past()),
                        // Skip executions already reported as finished
                        CollectionHelper.isEmpty(excludedIds) ? $.id.isNotNull() : $.id.notIn(excludedIds))
                .limit(Math.min(remainingBackgroundTaskCapacity, BATCH_SIZE))
                .orderBy($.priority.desc(), $.id.asc())
                .list(Projections.constructor(BackgroundTaskExecutionContext.class, $.className, $.context, $.display, $.id));

        // Run indexing jobs in background, but avoid per-record indexation
        final Map<String, IndexingTaskContext> indexingContexts = new HashMap<>();
        final List<BackgroundTaskExecutionContext> result = new ArrayList<>(contexts.size());
        contexts.forEach(context -> {
            boolean indexed = false;

            if (IndexEntitiesBackgroundTask.class.getName().equals(context.getClassName())) {
                // Only a context of the form "indexName|ids" is merged; any other shape falls
                // through and runs unchanged. An id that is not a number makes Long.valueOf throw,
                // which fails the whole transaction.
                final List<String> parts = StringHelper.splitTrimming(context.getContext(), "|");
                if (parts.size() == 2) {
                    final String indexName = parts.get(0);
                    final List<Long> ids = StringHelper.splitTrimming(parts.get(1), ",").stream().map(Long::valueOf).collect(Collectors.toList());
                    // With 50 or more ids it is a large index job - run as its own context
                    if (ids.size() < 50) {
                        final IndexingTaskContext taskContext = indexingContexts.computeIfAbsent(indexName, name -> new IndexingTaskContext(name));
                        // The merged entry is keyed by the first execution id of the fetched
                        // context.
                        taskContext.add(CollectionHelper.first(context.getExecutionIds()), ids);
                        indexed = true;
                    }
                }
            }
            if (!indexed) {
                result.add(context);
            }
        });
        // Merged indexing contexts are added after all other contexts, so they do not keep their
        // place in priority order.
        indexingContexts.values().stream().map(context -> context.toBackgroundTaskExecutionContexts()).forEach(result::addAll);
        return result;
    }

    private void updateSubmission(final List<BackgroundTaskExecutionContext> contexts) {
        // Stamps every execution in the batch, including each one folded into a merged indexing
        // context, with the database's current timestamp, so none is fetched again within
        // RESCHEDULE_TIMEOUT_MINUTES.
        final Set<Long> executionIds = contexts.stream().flatMap(context -> context.getExecutionIds().stream()).collect(Collectors.toSet());

        rawEntityManagerHandler.update($)
                .set($.submittedAt, DateTimeExpression.currentTimestamp())
                .where($.id.in(executionIds))
                .execute();
    }
}
