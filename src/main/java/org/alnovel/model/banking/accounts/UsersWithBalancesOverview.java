/*
 * Summarizes users with balances as one AmountSummaryVO for all, a map from BalanceLevel to a
 * summary per level, and a partialData flag. The map is kept by reference, so a level with no
 * entry simply has no key; nothing here fills in missing levels.
 */
package org.alnovel.model.banking.accounts;

import java.util.Map;

import org.alnovel.model.Bean;
import org.alnovel.model.MapProperty;
import org.alnovel.model.Property;
import org.alnovel.model.utils.AmountSummaryVO;

/**
 * The users with balances overview.
 */
public class UsersWithBalancesOverview extends Bean {

    /**
     * Fixed Java serialization version; changing it breaks reading streams written with the old
     * value.
     */
    private static final long serialVersionUID = 1L;

    public static final Property<AmountSummaryVO, UsersWithBalancesOverview> GENERAL_OVERVIEW = new Property<>(UsersWithBalancesOverview.class, "generalOverview", AmountSummaryVO.class);
    /**
     * Built from the owner class, field name, key class and value class; its two type arguments
     * give the key and value types rather than the owner.
     */
    public static final MapProperty<BalanceLevel, AmountSummaryVO> OVERVIEW_BY_RANGE = new MapProperty<>(UsersWithBalancesOverview.class, "overviewByRange", BalanceLevel.class, AmountSummaryVO.class);
    public static final Property<Boolean, UsersWithBalancesOverview> PARTIAL_DATA = new Property<>(UsersWithBalancesOverview.class, "partialData", Boolean.class);

    private AmountSummaryVO generalOverview;
    private Map<BalanceLevel,AmountSummaryVO> overviewByRange;
    /**
     * Primitive, so false until set.
     */
    private boolean partialData;

    public AmountSummaryVO getGeneralOverview() {
        return generalOverview;
    }

    public Map<BalanceLevel,AmountSummaryVO> getOverviewByRange() {
        return overviewByRange;
    }

    public boolean isPartialData() {
        return partialData;
    }

    public void setGeneralOverview(final AmountSummaryVO generalOverview) {
        this.generalOverview = generalOverview;
    }

    public void setOverviewByRange(final Map<BalanceLevel,AmountSummaryVO> overviewByRange) {
        this.overviewByRange = overviewByRange;
    }

    public void setPartialData(final boolean partialData) {
        this.partialData = partialData;
    }
}
