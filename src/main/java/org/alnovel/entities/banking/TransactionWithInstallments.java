/*
 * Adds shared installment logic for transactions paid in parts, all built on getInstallments.
 * Processed counts, the first scheduled and last processed installments, and the progress text all
 * read that list in its given order.
 */
package org.alnovel.entities.banking;

import java.util.List;

import org.alnovel.model.banking.transactions.InstallmentStatus;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;

/*
 * Interface for transactions with installments
 */
public interface TransactionWithInstallments<I extends Installment> extends Trans {

    /**
     * An installment counts as processed when its status is PROCESSED, SETTLED or FAILED.
     */
    static boolean isProcessed(Installment i) {
        return ObjectHelper.isOneOf(i.getStatus(), InstallmentStatus.PROCESSED, InstallmentStatus.SETTLED, InstallmentStatus.FAILED);
    }

    /**
     * Returns the first installment, in list order, whose status is not terminal, or null if there
     * is none.
     */
    default I getFirstScheduledInstallment() {
        return CollectionHelper.orEmpty(getInstallments()).stream().filter(k -> !k.getStatus().isTerminal()).findFirst().orElse(null);
    }

    List<I> getInstallments();

    default Integer getInstallmentsCount() {
        return CollectionHelper.size(getInstallments());
    }

    /**
     * Repeats the isProcessed status check and keeps the last match, so it returns the latest
     * processed installment in list order, or null.
     */
    default I getLastProcessedInstallment() {
        Installment result = null;
        for (Installment i : getInstallments()) {
            if (ObjectHelper.isOneOf(i.getStatus(), InstallmentStatus.PROCESSED, InstallmentStatus.SETTLED, InstallmentStatus.FAILED)) {
                result = i;
            }
        }
        return (I) result;
    }

    default int getProcessedInstallments() {
        return (int) getInstallments().stream().filter(TransactionWithInstallments::isProcessed).count();
    }

    default String getScheduling() {
        return getScheduling(getProcessedInstallments());
    }

    /**
     * Formats progress text: 2 processed of 5 gives "2 / 5". When the count is null, only "2" is
     * returned.
     */
    default String getScheduling(int processed) {
        Integer installmentsCount = getInstallmentsCount();
        return installmentsCount == null ? String.valueOf(processed) : processed + " / " + installmentsCount;
    }
}
