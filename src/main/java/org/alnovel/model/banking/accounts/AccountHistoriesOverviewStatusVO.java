/*
 * Carries the result of an account histories overview: a list of amount summaries and a flag
 * marking the data as partial, each with a static descriptor, a getter and a setter.
 */
package org.alnovel.model.banking.accounts;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.utils.AmountSummaryVO;

/**
 * Value object for account histories overview status.
 */
public class AccountHistoriesOverviewStatusVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<AmountSummaryVO, AccountHistoriesOverviewStatusVO> STATUSES = new ListProperty<>(AccountHistoriesOverviewStatusVO.class, "statuses", AmountSummaryVO.class);
    public static final Property<Boolean, AccountHistoriesOverviewStatusVO> PARTIAL_DATA = new Property<>(AccountHistoriesOverviewStatusVO.class, "partialData", Boolean.class);

    private List<AmountSummaryVO> statuses;
    /**
     * Primitive, so it reads false until setPartialData is called, even though its descriptor is
     * typed Boolean.
     */
    private boolean partialData;

    public List<AmountSummaryVO> getStatuses() {
        return statuses;
    }

    public boolean isPartialData() {
        return partialData;
    }

    public void setPartialData(final boolean partialData) {
        this.partialData = partialData;
    }

    /**
     * Keeps the caller's list reference without copying; statuses stays null if this is never
     * called.
     */
    public void setStatuses(final List<AmountSummaryVO> statuses) {
        this.statuses = statuses;
    }
}
