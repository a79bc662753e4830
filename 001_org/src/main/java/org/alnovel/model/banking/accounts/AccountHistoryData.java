package org.alnovel.model.banking.accounts;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.utils.PeriodPreselectorOptionData;

/**
 * Data for account history.
 */
public class AccountHistoryData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<AccountVO, AccountHistoryData> ACCOUNT = new Property<>(AccountHistoryData.class, "account", AccountVO.class);
    public static final ListProperty<CustomFieldDetailedVO, AccountHistoryData> FIELDS_FOR_SEARCH = new ListProperty<>(AccountHistoryData.class, "fieldsForSearch", CustomFieldDetailedVO.class);
    public static final ListProperty<PeriodPreselectorOptionData, AccountHistoryData> PRESELECTED_PERIODS = new ListProperty<>(AccountHistoryData.class, "preselectedPeriods", PeriodPreselectorOptionData.class);
    public static final Property<Boolean, AccountHistoryData> CAN_FILTER_BY_DIRECTION = new Property<>(AccountHistoryData.class, "canFilterByDirection", Boolean.class);
    public static final Property<Boolean, AccountHistoryData> CAN_SEARCH_ARCHIVE = new Property<>(AccountHistoryData.class, "canSearchArchive", Boolean.class);
    public static final Property<CurrencyVO, AccountHistoryData> CURRENCY = new Property<>(AccountHistoryData.class, "currency", CurrencyVO.class);
    public static final ListProperty<CustomFieldDetailedVO, AccountHistoryData> FIELDS_FOR_LIST = new ListProperty<>(AccountHistoryData.class, "fieldsForList", CustomFieldDetailedVO.class);
    public static final Property<AccountHistoryQuery, AccountHistoryData> QUERY = new Property<>(AccountHistoryData.class, "query", AccountHistoryQuery.class);
    public static final Property<Boolean, AccountHistoryData> SHOW_DESCRIPTION_IN_FILTERS = new Property<>(AccountHistoryData.class, "showDescriptionInFilters", Boolean.class);
    public static final Property<Boolean, AccountHistoryData> SHOW_DESCRIPTION_IN_LIST = new Property<>(AccountHistoryData.class, "showDescriptionInList", Boolean.class);
    public static final Property<String, AccountHistoryData> TRANSACTION_NUMBER_MASK = new Property<>(AccountHistoryData.class, "transactionNumberMask", String.class);

    private AccountVO account;
    private List<CustomFieldDetailedVO> fieldsForSearch;
    private List<PeriodPreselectorOptionData> preselectedPeriods;
    private boolean canFilterByDirection;
    private boolean canSearchArchive;
    private CurrencyVO currency;
    private List<CustomFieldDetailedVO> fieldsForList;
    private AccountHistoryQuery query;
    private boolean showDescriptionInFilters;
    private boolean showDescriptionInList;
    private String transactionNumberMask;

    public AccountVO getAccount() {
        return account;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public List<CustomFieldDetailedVO> getFieldsForList() {
        return fieldsForList;
    }

    public List<CustomFieldDetailedVO> getFieldsForSearch() {
        return fieldsForSearch;
    }

    public List<PeriodPreselectorOptionData> getPreselectedPeriods() {
        return preselectedPeriods;
    }

    public AccountHistoryQuery getQuery() {
        return query;
    }

    public String getTransactionNumberMask() {
        return transactionNumberMask;
    }

    public boolean isCanFilterByDirection() {
        return canFilterByDirection;
    }

    public boolean isCanSearchArchive() {
        return canSearchArchive;
    }

    public boolean isShowDescriptionInFilters() {
        return showDescriptionInFilters;
    }

    public boolean isShowDescriptionInList() {
        return showDescriptionInList;
    }

    public void setAccount(final AccountVO account) {
        this.account = account;
    }

    public void setCanFilterByDirection(final boolean canFilterByDirection) {
        this.canFilterByDirection = canFilterByDirection;
    }

    public void setCanSearchArchive(final boolean canSearchArchive) {
        this.canSearchArchive = canSearchArchive;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setFieldsForList(final List<CustomFieldDetailedVO> fieldsForList) {
        this.fieldsForList = fieldsForList;
    }

    public void setFieldsForSearch(final List<CustomFieldDetailedVO> fieldsForSearch) {
        this.fieldsForSearch = fieldsForSearch;
    }

    public void setPreselectedPeriods(final List<PeriodPreselectorOptionData> preselectedPeriods) {
        this.preselectedPeriods = preselectedPeriods;
    }

    public void setQuery(final AccountHistoryQuery query) {
        this.query = query;
    }

    public void setShowDescriptionInFilters(final boolean showDescriptionInFilters) {
        this.showDescriptionInFilters = showDescriptionInFilters;
    }

    public void setShowDescriptionInList(final boolean showDescriptionInList) {
        this.showDescriptionInList = showDescriptionInList;
    }

    public void setTransactionNumberMask(final String transactionNumberMask) {
        this.transactionNumberMask = transactionNumberMask;
    }
}
