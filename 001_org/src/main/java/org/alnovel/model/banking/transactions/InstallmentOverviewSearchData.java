package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.utils.PeriodPreselectorOptionData;

/**
 * Data for installment overview search.
 */
public class InstallmentOverviewSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<CustomFieldDetailedVO, InstallmentOverviewSearchData> FIELDS_FOR_SEARCH = new ListProperty<>(InstallmentOverviewSearchData.class, "fieldsForSearch", CustomFieldDetailedVO.class);
    public static final ListProperty<PeriodPreselectorOptionData, InstallmentOverviewSearchData> PRESELECTED_PERIODS = new ListProperty<>(InstallmentOverviewSearchData.class, "preselectedPeriods", PeriodPreselectorOptionData.class);
    public static final Property<InstallmentOverviewQuery, InstallmentOverviewSearchData> QUERY = new Property<>(InstallmentOverviewSearchData.class, "query", InstallmentOverviewQuery.class);

    private List<CustomFieldDetailedVO> fieldsForSearch;
    private List<PeriodPreselectorOptionData> preselectedPeriods;
    private InstallmentOverviewQuery query;

    public List<CustomFieldDetailedVO> getFieldsForSearch() {
        return fieldsForSearch;
    }

    public List<PeriodPreselectorOptionData> getPreselectedPeriods() {
        return preselectedPeriods;
    }

    public InstallmentOverviewQuery getQuery() {
        return query;
    }

    public void setFieldsForSearch(final List<CustomFieldDetailedVO> fieldsForSearch) {
        this.fieldsForSearch = fieldsForSearch;
    }

    public void setPreselectedPeriods(final List<PeriodPreselectorOptionData> preselectedPeriods) {
        this.preselectedPeriods = preselectedPeriods;
    }

    public void setQuery(final InstallmentOverviewQuery query) {
        this.query = query;
    }
}
