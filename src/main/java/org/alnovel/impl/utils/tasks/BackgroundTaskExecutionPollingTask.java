/*
 * Finds background task executions that were never submitted or were submitted more than four
 * hours ago, stamps them as submitted with the database's current timestamp, and passes them to
 * the cluster handler in batches. The work runs as the system session in a read-write transaction.
 * Rows are streamed as BackgroundTaskExecutionContext objects, and each batch is handed over
 * through a commit listener on the invocation context.
 */
package org.alnovel.impl.utils.tasks;

import com.google.common.collect.Iterators;
import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.DateTimeExpression;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.alnovel.entities.utils.QBackgroundTaskExecution;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.DateHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.TransactionStatus;

@Component
public class BackgroundTaskExecutionPollingTask extends AbstractPollingTask {

    private final static QBackgroundTaskExecution $ = QBackgroundTaskExecution.backgroundTaskExecution;

    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private ClusterHandler clusterHandler;

    @Override
    public String getName() {
        return "Background task execution";
    }

    @Override
    protected void doRun() {
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, (TransactionStatus status) -> {
            InvocationContext invocationContext = InvocationContext.ensure();
            // Executions never submitted, or submitted more than 4 hours ago
            Date limit = DateHelper.subtract(new Date(), TimeField.HOURS, 4);
            // ignoreMaxResults makes the query read every pending execution, not just the
            // configured maximum number of results.
            try (CloseableIterator<BackgroundTaskExecutionContext> iterator = rawEntityManagerHandler.from($)
                    .where($.submittedAt.isNull().or($.submittedAt.before(limit))).ignoreMaxResults()
                    .iterate(Projections.constructor(BackgroundTaskExecutionContext.class, $.className, $.context, $.display, $.id))) {
            // Splits the rows into groups of 200, so 450 rows give batches of 200, 200 and 50, and
            // each batch is stamped with one update statement.
            Iterators.partition(iterator, 200).forEachRemaining(batch -> {
                // A context can hold several execution ids, so the ids are flattened into one
                // list.
                final List<Long> ids = batch.stream().flatMap(context -> context.getExecutionIds().stream()).collect(Collectors.toList());
                rawEntityManagerHandler.update($).set($.submittedAt, DateTimeExpression.currentTimestamp())
                        .where(($.id.in(ids))).execute();
                invocationContext.addCommitListener(false, () -> clusterHandler.runBackgroundTasks(batch));
            });
            }
            return null;
        });
    }

    @Override
    protected Integer getInitialSleepSeconds() {
        // The first run comes 5 seconds after scheduling, instead of the base class's random
        // delay.
        return 5;
    }
}
