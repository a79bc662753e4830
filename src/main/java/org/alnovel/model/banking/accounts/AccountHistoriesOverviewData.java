/*
 * Groups the option lists for an overview of account histories: transfer filters, preselected
 * periods, operators, managed groups, search and list custom fields, export formats, channels,
 * account types and access clients. It also holds an archiving date, an immediate-fetch flag and
 * the AccountHistoriesOverviewQuery, and it implements ITransSearchData. Each of the thirteen
 * fields has a static constant: ten are ListProperty for List fields and three are plain Property.
 * Getters and setters store and return references without copying.
 */
package org.alnovel.model.banking.accounts;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.clients.AccessClientDetailedVO;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.banking.transferfilters.TransferFilterVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.utils.PeriodPreselectorOptionData;
import org.alnovel.utils.DateTime;

/**
 * Data for account histories overview.
 */
public class AccountHistoriesOverviewData extends Bean implements ITransSearchData {

    /**
     * This is a fixed serialization version; Java serialization rejects a stream that was written
     * with a different value for this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The fields below follow the same order as these constants, while the accessors are in
     * alphabetical order. Keep each name string equal to its field name.
     */
    public static final ListProperty<TransferFilterVO, AccountHistoriesOverviewData> TRANSFER_FILTERS = new ListProperty<>(AccountHistoriesOverviewData.class, "transferFilters", TransferFilterVO.class);
    public static final ListProperty<PeriodPreselectorOptionData, AccountHistoriesOverviewData> PRESELECTED_PERIODS = new ListProperty<>(AccountHistoriesOverviewData.class, "preselectedPeriods", PeriodPreselectorOptionData.class);
    public static final ListProperty<OperatorVO, AccountHistoriesOverviewData> OPERATORS = new ListProperty<>(AccountHistoriesOverviewData.class, "operators", OperatorVO.class);
    public static final ListProperty<BasicGroupVO, AccountHistoriesOverviewData> MANAGED_GROUPS = new ListProperty<>(AccountHistoriesOverviewData.class, "managedGroups", BasicGroupVO.class);
    /**
     * Search fields and list fields are two separate lists of the same CustomFieldDetailedVO type.
     * Because the setters keep references, passing one list to both setters makes them share a
     * single list.
     */
    public static final ListProperty<CustomFieldDetailedVO, AccountHistoriesOverviewData> FIELDS_FOR_SEARCH = new ListProperty<>(AccountHistoriesOverviewData.class, "fieldsForSearch", CustomFieldDetailedVO.class);
    public static final ListProperty<CustomFieldDetailedVO, AccountHistoriesOverviewData> FIELDS_FOR_LIST = new ListProperty<>(AccountHistoriesOverviewData.class, "fieldsForList", CustomFieldDetailedVO.class);
    public static final ListProperty<ExportFormatVO, AccountHistoriesOverviewData> EXPORT_FORMATS = new ListProperty<>(AccountHistoriesOverviewData.class, "exportFormats", ExportFormatVO.class);
    public static final ListProperty<ChannelVO, AccountHistoriesOverviewData> CHANNELS = new ListProperty<>(AccountHistoriesOverviewData.class, "channels", ChannelVO.class);
    /**
     * This is a single-valued DateTime that stays null until set; nothing here compares it with
     * the query.
     */
    public static final Property<DateTime, AccountHistoriesOverviewData> ARCHIVING_DATE = new Property<>(AccountHistoriesOverviewData.class, "archivingDate", DateTime.class);
    public static final ListProperty<AccountTypeWithCurrencyVO, AccountHistoriesOverviewData> ACCOUNT_TYPES = new ListProperty<>(AccountHistoriesOverviewData.class, "accountTypes", AccountTypeWithCurrencyVO.class);
    public static final ListProperty<AccessClientDetailedVO, AccountHistoriesOverviewData> ACCESS_CLIENTS = new ListProperty<>(AccountHistoriesOverviewData.class, "accessClients", AccessClientDetailedVO.class);
    /**
     * The constant is typed Boolean.class over a primitive field, so the value is false, never
     * null, until setImmediatelyFetchOverview(true) is called. JavaBeans maps
     * isImmediatelyFetchOverview to this property name.
     */
    public static final Property<Boolean, AccountHistoriesOverviewData> IMMEDIATELY_FETCH_OVERVIEW = new Property<>(AccountHistoriesOverviewData.class, "immediatelyFetchOverview", Boolean.class);
    /**
     * The query is a single nested object rather than a list; getQuery returns the same instance,
     * so edits through it change this object.
     */
    public static final Property<AccountHistoriesOverviewQuery, AccountHistoriesOverviewData> QUERY = new Property<>(AccountHistoriesOverviewData.class, "query", AccountHistoriesOverviewQuery.class);

    private List<TransferFilterVO> transferFilters;
    /**
     * Period presets are PeriodPreselectorOptionData items rather than VOs; like the other lists,
     * this list may be null or empty.
     */
    private List<PeriodPreselectorOptionData> preselectedPeriods;
    private List<OperatorVO> operators;
    private List<BasicGroupVO> managedGroups;
    private List<CustomFieldDetailedVO> fieldsForSearch;
    private List<CustomFieldDetailedVO> fieldsForList;
    private List<ExportFormatVO> exportFormats;
    private List<ChannelVO> channels;
    private DateTime archivingDate;
    private List<AccountTypeWithCurrencyVO> accountTypes;
    private List<AccessClientDetailedVO> accessClients;
    private boolean immediatelyFetchOverview;
    private AccountHistoriesOverviewQuery query;

    /**
     * Returns the stored list itself; a null result means setAccessClients was never called or was
     * given null.
     */
    public List<AccessClientDetailedVO> getAccessClients() {
        return accessClients;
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

    public AccountHistoriesOverviewQuery getQuery() {
        return query;
    }

    public List<TransferFilterVO> getTransferFilters() {
        return transferFilters;
    }

    /**
     * The is prefix is used because the field is a primitive boolean; the other twelve getters use
     * get.
     */
    public boolean isImmediatelyFetchOverview() {
        return immediatelyFetchOverview;
    }

    public void setAccessClients(final List<AccessClientDetailedVO> accessClients) {
        this.accessClients = accessClients;
    }

    public void setAccountTypes(final List<AccountTypeWithCurrencyVO> accountTypes) {
        this.accountTypes = accountTypes;
    }

    public void setArchivingDate(final DateTime archivingDate) {
        this.archivingDate = archivingDate;
    }

    public void setChannels(final List<ChannelVO> channels) {
        this.channels = channels;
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

    public void setImmediatelyFetchOverview(final boolean immediatelyFetchOverview) {
        this.immediatelyFetchOverview = immediatelyFetchOverview;
    }

    public void setManagedGroups(final List<BasicGroupVO> managedGroups) {
        this.managedGroups = managedGroups;
    }

    public void setOperators(final List<OperatorVO> operators) {
        this.operators = operators;
    }

    /**
     * Each setter replaces the whole list and there is no method to add a single element, so
     * callers build the list before setting it.
     */
    public void setPreselectedPeriods(final List<PeriodPreselectorOptionData> preselectedPeriods) {
        this.preselectedPeriods = preselectedPeriods;
    }

    /**
     * Replacing the query keeps no link to the previous one, so a reference obtained earlier from
     * getQuery now points at a detached object.
     */
    public void setQuery(final AccountHistoriesOverviewQuery query) {
        this.query = query;
    }

    public void setTransferFilters(final List<TransferFilterVO> transferFilters) {
        this.transferFilters = transferFilters;
    }
}
