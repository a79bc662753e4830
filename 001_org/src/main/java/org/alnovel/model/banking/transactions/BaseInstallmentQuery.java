package org.alnovel.model.banking.transactions;

import java.util.Collection;

import org.alnovel.model.Property;

/**
 * Query parameters for base installment.
 */
public class BaseInstallmentQuery extends AbstractTransactionQuery {

    private static final long serialVersionUID = 1L;

    public static final Property<Collection<InstallmentStatus>, BaseInstallmentQuery> STATUSES = new Property(BaseInstallmentQuery.class, "statuses", Collection.class);

    private Collection<InstallmentStatus> statuses;

    public Collection<InstallmentStatus> getStatuses() {
        return statuses;
    }

    public void setStatuses(final Collection<InstallmentStatus> statuses) {
        this.statuses = statuses;
    }
}
