/*
 * Clears the stored account rates of one rate type for one currency, for rate parameters marked
 * for resetting. scheduling builds the task with the parameters id as its data, and doExecute
 * parses it back. In one read-write transaction it loads the parameters and, if they are still
 * marked, lets the A or D handler null all account rates of their currency. A second transaction
 * then clears the mark, and the count from the first is returned.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.ARateParameters;
import org.alnovel.entities.banking.DRateParameters;
import org.alnovel.entities.banking.RateParameters;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.utils.tasks.AbstractBackgroundTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskScheduling;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.scheduledtasks.BackgroundTaskPriority;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ResetRatesBackgroundTask extends AbstractBackgroundTask {

    @Autowired
    private ARateTypeHandler aRateHandler;
    @Autowired
    private DRateTypeHandler dRateHandler;

    public static BackgroundTaskScheduling scheduling(RateParameters parameters) {
        // The parameters must already have an id and a currency, as both are read here.
        return new BackgroundTaskScheduling(
                ResetRatesBackgroundTask.class,
                parameters.getId(),
                "Reset " + parameters.getRateType() + " rates for currency " + parameters.getCurrency().getName());
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.RESET_RATES;
    }

    public BackgroundTaskPriority getPriority() {
        return BackgroundTaskPriority.LOW;
    }

    @Override
    protected long doExecute(String taskData, ProfilingEntry entry) {
        Long parametersId = Long.parseLong(taskData);
        final long processed = invokerHandler.runAsInTransaction(
                SessionDataFactory.system(),
                TransactionLevel.READ_WRITE,
                transactionStatus -> {
                    // Load parameters
                    RateParameters params = rawEntityManagerHandler.find(RateParameters.class, parametersId);
                    // Parameters that are no longer marked mean the reset already ran, so this run
                    // returns 0 without touching any rates.
                    if (!params.isMarkedForResetting()) {
                        // Already done
                        return 0L;
                    }
                    // The concrete parameters subclass picks the handler; any other subclass
                    // resets nothing.
                    if (params instanceof ARateParameters) {
                        return aRateHandler.nullAllAccountRates(params.getCurrency());
                    } else if (params instanceof DRateParameters) {
                        return dRateHandler.nullAllAccountRates(params.getCurrency());
                    } else {
                        return 0L;
                    }
                });
        // Unmark
        invokerHandler.runAsInTransaction(
                SessionDataFactory.system(),
                TransactionLevel.READ_WRITE,
                transactionStatus -> {
                    // The unmark runs in its own transaction even when nothing was reset, and is
                    // skipped only if the first transaction threw.
                    RateParameters params = rawEntityManagerHandler.find(RateParameters.class, parametersId);
                    params.setMarkedForResetting(false);
                    return null;
                });
        return processed;
    }
}
