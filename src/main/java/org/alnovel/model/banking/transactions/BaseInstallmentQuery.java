/*
 * Narrows the transaction query with a set of installment statuses, keeping all inherited
 * authorization and transaction criteria.
 */
package org.alnovel.model.banking.transactions;

import java.util.Set;

import org.alnovel.model.SetProperty;

/**
 * Query parameters for base installment.
 */
public class BaseInstallmentQuery extends AbstractTransactionQuery {

    private static final long serialVersionUID = 1L;

    public static final SetProperty<InstallmentStatus, BaseInstallmentQuery> STATUSES = new SetProperty<>(BaseInstallmentQuery.class, "statuses", InstallmentStatus.class);

    /**
     * Null until set; the setter keeps the caller's set instance rather than a copy.
     */
    private Set<InstallmentStatus> statuses;

    public Set<InstallmentStatus> getStatuses() {
        return statuses;
    }

    public void setStatuses(final Set<InstallmentStatus> statuses) {
        this.statuses = statuses;
    }
}
