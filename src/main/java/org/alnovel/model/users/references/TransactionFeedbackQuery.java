/*
 * Extends ReferenceQuery with two flags, active and noReplied, so a feedback search carries every
 * reference filter plus these.
 */
package org.alnovel.model.users.references;

import org.alnovel.model.Property;

/**
 * Query parameters for searching transaction feedback.
 */
public class TransactionFeedbackQuery extends ReferenceQuery {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, TransactionFeedbackQuery> ACTIVE = new Property<>(TransactionFeedbackQuery.class, "active", Boolean.class);
    public static final Property<Boolean, TransactionFeedbackQuery> NO_REPLIED = new Property<>(TransactionFeedbackQuery.class, "noReplied", Boolean.class);

    /**
     * Both flags are primitives and read false until set, so an unconfigured query has neither
     * flag switched on.
     */
    private boolean active;
    private boolean noReplied;

    public boolean isActive() {
        return active;
    }

    public boolean isNoReplied() {
        return noReplied;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    public void setNoReplied(final boolean noReplied) {
        this.noReplied = noReplied;
    }
}
