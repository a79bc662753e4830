/*
 * Gathers the data for a transaction overview search: option lists for natures, transfer filters,
 * periods, operators, groups, channels, account types, access clients, payment types and
 * authorization roles, the custom fields for searching and for the list, export formats, an
 * archiving date, a permission flag and a TransactionOverviewQuery. Fields are plain references
 * that start null or false and are filled through setters, and the getters return them unchanged.
 * It implements ITransactionSearchData, so code using that interface reads the same stored values.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;
import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.clients.AccessClientDetailedVO;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleVO;
import org.alnovel.model.banking.transferfilters.TransferFilterVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.utils.PeriodPreselectorOptionData;
import org.alnovel.utils.DateTime;

/**
 * Data for transaction overview search.
 */
public class TransactionOverviewSearchData extends Bean implements ITransactionSearchData {

    private static final long serialVersionUID = 1L;

    /**
     * canViewAuthorized is the only primitive field; its descriptor uses boxed Boolean, and a
     * fresh instance reads false.
     */
    public static final Property<Boolean, TransactionOverviewSearchData> CAN_VIEW_AUTHORIZED = new Property<>(TransactionOverviewSearchData.class, "canViewAuthorized", Boolean.class);
    /**
     * A Set of TransactionNature, so each nature appears at most once; by
     * TransactionNature.hasStatus, for example, TICKET has a status of its own while PAYMENT does
     * not.
     */
    public static final SetProperty<TransactionNature, TransactionOverviewSearchData> VISIBLE_NATURES = new SetProperty<>(TransactionOverviewSearchData.class, "visibleNatures", TransactionNature.class);
    /**
     * Transfer filters and preselected periods are lists kept in the order the setter receives
     * them.
     */
    public static final ListProperty<TransferFilterVO, TransactionOverviewSearchData> TRANSFER_FILTERS = new ListProperty<>(TransactionOverviewSearchData.class, "transferFilters", TransferFilterVO.class);
    public static final ListProperty<PeriodPreselectorOptionData, TransactionOverviewSearchData> PRESELECTED_PERIODS = new ListProperty<>(TransactionOverviewSearchData.class, "preselectedPeriods", PeriodPreselectorOptionData.class);
    /**
     * Operators and managed groups stay null until their setters are called, so a null list and an
     * empty list are distinct values.
     */
    public static final ListProperty<OperatorVO, TransactionOverviewSearchData> OPERATORS = new ListProperty<>(TransactionOverviewSearchData.class, "operators", OperatorVO.class);
    public static final ListProperty<BasicGroupVO, TransactionOverviewSearchData> MANAGED_GROUPS = new ListProperty<>(TransactionOverviewSearchData.class, "managedGroups", BasicGroupVO.class);
    /**
     * The two custom field descriptors share the CustomFieldDetailedVO element type, so only their
     * name strings, each equal to its field name, tell them apart.
     */
    public static final ListProperty<CustomFieldDetailedVO, TransactionOverviewSearchData> FIELDS_FOR_SEARCH = new ListProperty<>(TransactionOverviewSearchData.class, "fieldsForSearch", CustomFieldDetailedVO.class);
    public static final ListProperty<CustomFieldDetailedVO, TransactionOverviewSearchData> FIELDS_FOR_LIST = new ListProperty<>(TransactionOverviewSearchData.class, "fieldsForList", CustomFieldDetailedVO.class);
    public static final ListProperty<ExportFormatVO, TransactionOverviewSearchData> EXPORT_FORMATS = new ListProperty<>(TransactionOverviewSearchData.class, "exportFormats", ExportFormatVO.class);
    public static final ListProperty<ChannelVO, TransactionOverviewSearchData> CHANNELS = new ListProperty<>(TransactionOverviewSearchData.class, "channels", ChannelVO.class);
    /**
     * The only DateTime value among the descriptors; it stays null until setArchivingDate is
     * called.
     */
    public static final Property<DateTime, TransactionOverviewSearchData> ARCHIVING_DATE = new Property<>(TransactionOverviewSearchData.class, "archivingDate", DateTime.class);
    /**
     * Entries are AccountTypeWithCurrencyVO, whereas the query's fromAccounts and toAccounts hold
     * AccountTypeVO and its currencies hold CurrencyVO, so the option type differs from the types
     * the query stores.
     */
    public static final ListProperty<AccountTypeWithCurrencyVO, TransactionOverviewSearchData> ACCOUNT_TYPES = new ListProperty<>(TransactionOverviewSearchData.class, "accountTypes", AccountTypeWithCurrencyVO.class);
    /**
     * Access clients use the detailed VO type, unlike TransactionDetailedVO, which stores a single
     * AccessClientVO.
     */
    public static final ListProperty<AccessClientDetailedVO, TransactionOverviewSearchData> ACCESS_CLIENTS = new ListProperty<>(TransactionOverviewSearchData.class, "accessClients", AccessClientDetailedVO.class);
    /**
     * Typed with TransferTypeVO, the same type TransVO uses for its transfer type.
     */
    public static final ListProperty<TransferTypeVO, TransactionOverviewSearchData> AUTHORIZABLE_PAYMENT_TYPES = new ListProperty<>(TransactionOverviewSearchData.class, "authorizablePaymentTypes", TransferTypeVO.class);
    /**
     * Authorization roles and authorizable payment types are separate lists, and nothing here
     * links a role to a payment type.
     */
    public static final ListProperty<AuthorizationRoleVO, TransactionOverviewSearchData> AUTHORIZATION_ROLES = new ListProperty<>(TransactionOverviewSearchData.class, "authorizationRoles", AuthorizationRoleVO.class);
    /**
     * Declared as Property, not ListProperty, because it describes one object that itself carries
     * the set and list filters.
     */
    public static final Property<TransactionOverviewQuery, TransactionOverviewSearchData> QUERY = new Property<>(TransactionOverviewSearchData.class, "query", TransactionOverviewQuery.class);

    private boolean canViewAuthorized;
    /**
     * Kept as a Set while the other collections are Lists; the setter stores whatever Set
     * implementation the caller passes.
     */
    private Set<TransactionNature> visibleNatures;
    private List<TransferFilterVO> transferFilters;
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
    private List<TransferTypeVO> authorizablePaymentTypes;
    private List<AuthorizationRoleVO> authorizationRoles;
    /**
     * setQuery replaces the reference and getQuery returns it unchanged, so edits made through
     * either reference are seen by both.
     */
    private TransactionOverviewQuery query;

    public List<AccessClientDetailedVO> getAccessClients() {
        return accessClients;
    }

    public List<AccountTypeWithCurrencyVO> getAccountTypes() {
        return accountTypes;
    }

    public DateTime getArchivingDate() {
        return archivingDate;
    }

    public List<TransferTypeVO> getAuthorizablePaymentTypes() {
        return authorizablePaymentTypes;
    }

    public List<AuthorizationRoleVO> getAuthorizationRoles() {
        return authorizationRoles;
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

    public TransactionOverviewQuery getQuery() {
        return query;
    }

    public List<TransferFilterVO> getTransferFilters() {
        return transferFilters;
    }

    public Set<TransactionNature> getVisibleNatures() {
        return visibleNatures;
    }

    /**
     * Uses the is-prefix for a primitive boolean, which gives isCanViewAuthorized rather than
     * getCanViewAuthorized.
     */
    public boolean isCanViewAuthorized() {
        return canViewAuthorized;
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

    public void setAuthorizablePaymentTypes(final List<TransferTypeVO> authorizablePaymentTypes) {
        this.authorizablePaymentTypes = authorizablePaymentTypes;
    }

    public void setAuthorizationRoles(final List<AuthorizationRoleVO> authorizationRoles) {
        this.authorizationRoles = authorizationRoles;
    }

    public void setCanViewAuthorized(final boolean canViewAuthorized) {
        this.canViewAuthorized = canViewAuthorized;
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

    public void setManagedGroups(final List<BasicGroupVO> managedGroups) {
        this.managedGroups = managedGroups;
    }

    public void setOperators(final List<OperatorVO> operators) {
        this.operators = operators;
    }

    public void setPreselectedPeriods(final List<PeriodPreselectorOptionData> preselectedPeriods) {
        this.preselectedPeriods = preselectedPeriods;
    }

    public void setQuery(final TransactionOverviewQuery query) {
        this.query = query;
    }

    public void setTransferFilters(final List<TransferFilterVO> transferFilters) {
        this.transferFilters = transferFilters;
    }

    /**
     * Stores the given set reference as it is, so passing null leaves the natures unset rather
     * than empty.
     */
    public void setVisibleNatures(final Set<TransactionNature> visibleNatures) {
        this.visibleNatures = visibleNatures;
    }
}
