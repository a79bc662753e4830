/*
 * Mailing list value object extended with its processing outcome: when it was processed, and how
 * many items were sent and how many failed.
 */
package org.alnovel.model.messaging.mailinglists;

import org.alnovel.utils.DateTime;

/**
 * Detailed value object for mailing list.
 */
public class MailingListDetailedVO extends MailingListVO {

    private static final long serialVersionUID = 1L;

    private DateTime processedAt;
    /**
     * Integer wrappers, so both totals can be null, which is distinct from 0, when no count has
     * been set.
     */
    private Integer totalFailed;
    private Integer totalSent;

    public MailingListDetailedVO() {
    }

    /**
     * Sets only the inherited id; the three outcome fields stay null.
     */
    public MailingListDetailedVO(final Long id) {
        setId(id);
    }

    public DateTime getProcessedAt() {
        return processedAt;
    }

    public Integer getTotalFailed() {
        return totalFailed;
    }

    public Integer getTotalSent() {
        return totalSent;
    }

    public void setProcessedAt(final DateTime processedAt) {
        this.processedAt = processedAt;
    }

    public void setTotalFailed(final Integer totalFailed) {
        this.totalFailed = totalFailed;
    }

    public void setTotalSent(final Integer totalSent) {
        this.totalSent = totalSent;
    }
}
