/*
 * Gathers what a caller needs to show and search the history of one account: the account, its
 * currency, a prefilled AccountHistoryQuery, and option lists for the search form and result
 * table. The lists cover transfer filters, preselected periods, operators, managed groups, custom
 * fields for search and for listing, export formats, channels, account types and access clients.
 * Four flags say whether direction filtering and archive search are allowed and whether
 * descriptions appear in filters and in the list. Setters store references and getters hand them
 * back unchanged, with no checks or defaults beyond Java's own.
 */
package org.alnovel.model.banking.accounts;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.clients.AccessClientDetailedVO;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transferfilters.TransferFilterVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.utils.PeriodPreselectorOptionData;
import org.alnovel.utils.DateTime;

/**
 * Data for account history.
 */
public class AccountHistoryData extends Bean implements ITransSearchData {

    private static final long serialVersionUID = 1L;

    /**
     * One descriptor per field, each pairing this class with the field's name string and its value
     * or element class.
     */
    public static final ListProperty<TransferFilterVO, AccountHistoryData> TRANSFER_FILTERS = new ListProperty<>(AccountHistoryData.class, "transferFilters", TransferFilterVO.class);
    public static final ListProperty<PeriodPreselectorOptionData, AccountHistoryData> PRESELECTED_PERIODS = new ListProperty<>(AccountHistoryData.class, "preselectedPeriods", PeriodPreselectorOptionData.class);
    public static final ListProperty<OperatorVO, AccountHistoryData> OPERATORS = new ListProperty<>(AccountHistoryData.class, "operators", OperatorVO.class);
    public static final ListProperty<BasicGroupVO, AccountHistoryData> MANAGED_GROUPS = new ListProperty<>(AccountHistoryData.class, "managedGroups", BasicGroupVO.class);
    /**
     * FIELDS_FOR_SEARCH and FIELDS_FOR_LIST share the element type CustomFieldDetailedVO but
     * describe separate lists; filling one leaves the other untouched.
     */
    public static final ListProperty<CustomFieldDetailedVO, AccountHistoryData> FIELDS_FOR_SEARCH = new ListProperty<>(AccountHistoryData.class, "fieldsForSearch", CustomFieldDetailedVO.class);
    public static final ListProperty<CustomFieldDetailedVO, AccountHistoryData> FIELDS_FOR_LIST = new ListProperty<>(AccountHistoryData.class, "fieldsForList", CustomFieldDetailedVO.class);
    public static final ListProperty<ExportFormatVO, AccountHistoryData> EXPORT_FORMATS = new ListProperty<>(AccountHistoryData.class, "exportFormats", ExportFormatVO.class);
    public static final ListProperty<ChannelVO, AccountHistoryData> CHANNELS = new ListProperty<>(AccountHistoryData.class, "channels", ChannelVO.class);
    /**
     * ARCHIVING_DATE is single-valued, unlike the list descriptors around it.
     */
    public static final Property<DateTime, AccountHistoryData> ARCHIVING_DATE = new Property<>(AccountHistoryData.class, "archivingDate", DateTime.class);
    public static final ListProperty<AccountTypeWithCurrencyVO, AccountHistoryData> ACCOUNT_TYPES = new ListProperty<>(AccountHistoryData.class, "accountTypes", AccountTypeWithCurrencyVO.class);
    public static final ListProperty<AccessClientDetailedVO, AccountHistoryData> ACCESS_CLIENTS = new ListProperty<>(AccountHistoryData.class, "accessClients", AccessClientDetailedVO.class);
    public static final Property<AccountVO, AccountHistoryData> ACCOUNT = new Property<>(AccountHistoryData.class, "account", AccountVO.class);
    /**
     * The four Boolean descriptors describe primitive boolean fields, so those values are never
     * null and default to false.
     */
    public static final Property<Boolean, AccountHistoryData> CAN_FILTER_BY_DIRECTION = new Property<>(AccountHistoryData.class, "canFilterByDirection", Boolean.class);
    public static final Property<Boolean, AccountHistoryData> CAN_SEARCH_ARCHIVE = new Property<>(AccountHistoryData.class, "canSearchArchive", Boolean.class);
    public static final Property<CurrencyVO, AccountHistoryData> CURRENCY = new Property<>(AccountHistoryData.class, "currency", CurrencyVO.class);
    public static final Property<AccountHistoryQuery, AccountHistoryData> QUERY = new Property<>(AccountHistoryData.class, "query", AccountHistoryQuery.class);
    public static final Property<Boolean, AccountHistoryData> SHOW_DESCRIPTION_IN_FILTERS = new Property<>(AccountHistoryData.class, "showDescriptionInFilters", Boolean.class);
    public static final Property<Boolean, AccountHistoryData> SHOW_DESCRIPTION_IN_LIST = new Property<>(AccountHistoryData.class, "showDescriptionInList", Boolean.class);
    public static final Property<String, AccountHistoryData> TRANSACTION_NUMBER_MASK = new Property<>(AccountHistoryData.class, "transactionNumberMask", String.class);

    /**
     * Every list field starts null, not empty; code iterating a getter's result must allow for
     * null when the setter was never called.
     */
    private List<TransferFilterVO> transferFilters;
    private List<PeriodPreselectorOptionData> preselectedPeriods;
    private List<OperatorVO> operators;
    private List<BasicGroupVO> managedGroups;
    private List<CustomFieldDetailedVO> fieldsForSearch;
    private List<CustomFieldDetailedVO> fieldsForList;
    private List<ExportFormatVO> exportFormats;
    private List<ChannelVO> channels;
    /**
     * The only DateTime field here; it stays null unless setArchivingDate is called.
     */
    private DateTime archivingDate;
    private List<AccountTypeWithCurrencyVO> accountTypes;
    private List<AccessClientDetailedVO> accessClients;
    /**
     * This account and the account inside query are independent references; setting one does not
     * update the other.
     */
    private AccountVO account;
    private boolean canFilterByDirection;
    private boolean canSearchArchive;
    private CurrencyVO currency;
    /**
     * Holds an AccountHistoryQuery, which carries its own account and direction fields apart from
     * the ones on this object.
     */
    private AccountHistoryQuery query;
    private boolean showDescriptionInFilters;
    private boolean showDescriptionInList;
    /**
     * Kept as a plain string; nothing in this class applies, parses or validates it.
     */
    private String transactionNumberMask;

    public List<AccessClientDetailedVO> getAccessClients() {
        return accessClients;
    }

    public AccountVO getAccount() {
        return account;
    }

    public List<AccountTypeWithCurrencyVO> getAccountTypes() {
        return accountTypes;
    }

    public DateTime getArchivingDate() {
        return archivingDate;
    }

    public List<ChannelVO> getChannels() {
        return channels;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public List<CustomFieldDetailedVO> getFieldsForList() {
        return fieldsForList;
    }

    public List<CustomFieldDetailedVO> getFieldsForSearch() {
        return fieldsForSearch;
    }

    public List<BasicGroupVO> getManagedGroups() {
        return managedGroups;
    }

    public List<OperatorVO> getOperators() {
        return operators;
    }

    public List<PeriodPreselectorOptionData> getPreselectedPeriods() {
        return preselectedPeriods;
    }

    /**
     * Returns the stored query object itself, so changes made through it are seen by every holder
     * of this data.
     */
    public AccountHistoryQuery getQuery() {
        return query;
    }

    public String getTransactionNumberMask() {
        return transactionNumberMask;
    }

    public List<TransferFilterVO> getTransferFilters() {
        return transferFilters;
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

    /**
     * Like every setter here, stores the given reference with no copy and no null check.
     */
    public void setAccessClients(final List<AccessClientDetailedVO> accessClients) {
        this.accessClients = accessClients;
    }

    public void setAccount(final AccountVO account) {
        this.account = account;
    }

    public void setAccountTypes(final List<AccountTypeWithCurrencyVO> accountTypes) {
        this.accountTypes = accountTypes;
    }

    public void setArchivingDate(final DateTime archivingDate) {
        this.archivingDate = archivingDate;
    }

    public void setCanFilterByDirection(final boolean canFilterByDirection) {
        this.canFilterByDirection = canFilterByDirection;
    }

    public void setCanSearchArchive(final boolean canSearchArchive) {
        this.canSearchArchive = canSearchArchive;
    }

    public void setChannels(final List<ChannelVO> channels) {
        this.channels = channels;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setExportFormats(final List<ExportFormatVO> exportFormats) {
        this.exportFormats = exportFormats;
    }

    public void setFieldsForList(final List<CustomFieldDetailedVO> fieldsForList) {
        this.fieldsForList = fieldsForList;
    }

    public void setFieldsForSearch(final List<CustomFieldDetailedVO> fieldsForSearch) {
        this.fieldsForSearch = fieldsForSearch;
    }

    public void setManagedGroups(final List<BasicGroupVO> managedGroups) {
        this.managedGroups = managedGroups;
    }

    public void setOperators(final List<OperatorVO> operators) {
        this.operators = operators;
    }

    public void setPreselectedPeriods(final List<PeriodPreselectorOptionData> preselectedPeriods) {
        this.preselectedPeriods = preselectedPeriods;
    }

    /**
     * Replacing the query changes no other field of this object, including account and currency.
     */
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

    public void setTransferFilters(final List<TransferFilterVO> transferFilters) {
        this.transferFilters = transferFilters;
    }
}
