package org.alnovel.model.banking.accounts;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.utils.PeriodPreselectorOptionData;

/**
 * Data for account histories overview.
 */
public class AccountHistoriesOverviewData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<CustomFieldDetailedVO, AccountHistoriesOverviewData> FIELDS_FOR_SEARCH = new ListProperty<>(AccountHistoriesOverviewData.class, "fieldsForSearch", CustomFieldDetailedVO.class);
    public static final ListProperty<PeriodPreselectorOptionData, AccountHistoriesOverviewData> PRESELECTED_PERIODS = new ListProperty<>(AccountHistoriesOverviewData.class, "preselectedPeriods", PeriodPreselectorOptionData.class);
    public static final Property<Boolean, AccountHistoriesOverviewData> IMMEDIATELY_FETCH_OVERVIEW = new Property<>(AccountHistoriesOverviewData.class, "immediatelyFetchOverview", Boolean.class);
    public static final Property<AccountHistoriesOverviewQuery, AccountHistoriesOverviewData> QUERY = new Property<>(AccountHistoriesOverviewData.class, "query", AccountHistoriesOverviewQuery.class);

    private List<CustomFieldDetailedVO> fieldsForSearch;
    private List<PeriodPreselectorOptionData> preselectedPeriods;
    private boolean immediatelyFetchOverview;
    private AccountHistoriesOverviewQuery query;

    public List<CustomFieldDetailedVO> getFieldsForSearch() {
        return fieldsForSearch;
    }

    public List<PeriodPreselectorOptionData> getPreselectedPeriods() {
        return preselectedPeriods;
    }

    public AccountHistoriesOverviewQuery getQuery() {
        return query;
    }

    public boolean isImmediatelyFetchOverview() {
        return immediatelyFetchOverview;
    }

    public void setFieldsForSearch(final List<CustomFieldDetailedVO> fieldsForSearch) {
        this.fieldsForSearch = fieldsForSearch;
    }

    public void setImmediatelyFetchOverview(final boolean immediatelyFetchOverview) {
        this.immediatelyFetchOverview = immediatelyFetchOverview;
    }

    public void setPreselectedPeriods(final List<PeriodPreselectorOptionData> preselectedPeriods) {
        this.preselectedPeriods = preselectedPeriods;
    }

    public void setQuery(final AccountHistoriesOverviewQuery query) {
        this.query = query;
    }
}
