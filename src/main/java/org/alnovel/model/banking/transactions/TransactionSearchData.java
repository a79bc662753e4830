/*
 * Bundles what a transaction search starts from. It holds the option lists (transfer filters,
 * preset periods, operators, managed groups, search and list custom fields, export formats,
 * channels, account types, access clients, authorization roles), a set of visible natures, an
 * account owner, an archiving date, a starting query and permission data. Each value has a private
 * field, a plain getter/setter pair and a public static descriptor that names it together with the
 * owning class and value type. Nothing is computed or checked: setters store references as given
 * and getters hand back those same objects. Fields stay null, and the flag stays false, until set.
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
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleVO;
import org.alnovel.model.banking.transferfilters.TransferFilterVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.users.users.ProfileTransactionActionsData;
import org.alnovel.model.utils.PeriodPreselectorOptionData;
import org.alnovel.utils.DateTime;

/**
 * Data for transaction search.
 */
public class TransactionSearchData extends Bean implements ITransactionSearchData {

    /**
     * Pinned serialization id; it does not change when fields are added or removed here.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Declared with Boolean.class although the backing field is a primitive boolean, so the value
     * is never null and reads false until setCanViewAuthorized is called. Its accessor is
     * isCanViewAuthorized, not a get method.
     */
    public static final Property<Boolean, TransactionSearchData> CAN_VIEW_AUTHORIZED = new Property<>(TransactionSearchData.class, "canViewAuthorized", Boolean.class);
    /**
     * The only collection here typed as a set (SetProperty with a Set field), so visible natures
     * carry no duplicates and no order of their own, unlike the list-valued descriptors around it.
     */
    public static final SetProperty<TransactionNature, TransactionSearchData> VISIBLE_NATURES = new SetProperty<>(TransactionSearchData.class, "visibleNatures", TransactionNature.class);
    /**
     * Each descriptor's name string spells the field name exactly and matches the get/set pair. A
     * rename that changes only the field or only the string leaves the two out of step.
     */
    public static final ListProperty<TransferFilterVO, TransactionSearchData> TRANSFER_FILTERS = new ListProperty<>(TransactionSearchData.class, "transferFilters", TransferFilterVO.class);
    public static final ListProperty<PeriodPreselectorOptionData, TransactionSearchData> PRESELECTED_PERIODS = new ListProperty<>(TransactionSearchData.class, "preselectedPeriods", PeriodPreselectorOptionData.class);
    public static final ListProperty<OperatorVO, TransactionSearchData> OPERATORS = new ListProperty<>(TransactionSearchData.class, "operators", OperatorVO.class);
    public static final ListProperty<BasicGroupVO, TransactionSearchData> MANAGED_GROUPS = new ListProperty<>(TransactionSearchData.class, "managedGroups", BasicGroupVO.class);
    /**
     * FIELDS_FOR_SEARCH and FIELDS_FOR_LIST share the element type CustomFieldDetailedVO but are
     * stored apart. Nothing here links them, so a field may sit in either list, both or neither.
     */
    public static final ListProperty<CustomFieldDetailedVO, TransactionSearchData> FIELDS_FOR_SEARCH = new ListProperty<>(TransactionSearchData.class, "fieldsForSearch", CustomFieldDetailedVO.class);
    public static final ListProperty<CustomFieldDetailedVO, TransactionSearchData> FIELDS_FOR_LIST = new ListProperty<>(TransactionSearchData.class, "fieldsForList", CustomFieldDetailedVO.class);
    public static final ListProperty<ExportFormatVO, TransactionSearchData> EXPORT_FORMATS = new ListProperty<>(TransactionSearchData.class, "exportFormats", ExportFormatVO.class);
    public static final ListProperty<ChannelVO, TransactionSearchData> CHANNELS = new ListProperty<>(TransactionSearchData.class, "channels", ChannelVO.class);
    /**
     * A single DateTime, not a range; null means it was never set.
     */
    public static final Property<DateTime, TransactionSearchData> ARCHIVING_DATE = new Property<>(TransactionSearchData.class, "archivingDate", DateTime.class);
    public static final ListProperty<AccountTypeWithCurrencyVO, TransactionSearchData> ACCOUNT_TYPES = new ListProperty<>(TransactionSearchData.class, "accountTypes", AccountTypeWithCurrencyVO.class);
    public static final ListProperty<AccessClientDetailedVO, TransactionSearchData> ACCESS_CLIENTS = new ListProperty<>(TransactionSearchData.class, "accessClients", AccessClientDetailedVO.class);
    /**
     * One owner for the whole search, unlike the list-valued options.
     */
    public static final Property<InternalAccountOwner, TransactionSearchData> ACCOUNT_OWNER = new Property<>(TransactionSearchData.class, "accountOwner", InternalAccountOwner.class);
    public static final ListProperty<AuthorizationRoleVO, TransactionSearchData> AUTHORIZATION_ROLES = new ListProperty<>(TransactionSearchData.class, "authorizationRoles", AuthorizationRoleVO.class);
    /**
     * The query object is kept as a whole and not copied, so edits made through getQuery() change
     * the instance held by this bean.
     */
    public static final Property<TransactionQuery, TransactionSearchData> QUERY = new Property<>(TransactionSearchData.class, "query", TransactionQuery.class);
    /**
     * Permission data is a single ProfileTransactionActionsData object stored by reference,
     * separate from the canViewAuthorized flag. Setting one never updates the other.
     */
    public static final Property<ProfileTransactionActionsData, TransactionSearchData> USER_PERMISSIONS = new Property<>(TransactionSearchData.class, "userPermissions", ProfileTransactionActionsData.class);

    /**
     * Primitive, so a fresh instance reports false rather than null.
     */
    private boolean canViewAuthorized;
    /**
     * Null until setVisibleNatures is called, which is not the same state as an empty set.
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
    private InternalAccountOwner accountOwner;
    private List<AuthorizationRoleVO> authorizationRoles;
    private TransactionQuery query;
    private ProfileTransactionActionsData userPermissions;

    /**
     * Returns the stored list itself, not a copy. Adding or removing items through the result
     * changes this bean, and the result is null if setAccessClients was never called. The other
     * list getters below behave the same way.
     */
    public List<AccessClientDetailedVO> getAccessClients() {
        return accessClients;
    }

    public InternalAccountOwner getAccountOwner() {
        return accountOwner;
    }

    public List<AccountTypeWithCurrencyVO> getAccountTypes() {
        return accountTypes;
    }

    public DateTime getArchivingDate() {
        return archivingDate;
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

    /**
     * Hands back the held TransactionQuery, or null when none was set.
     */
    public TransactionQuery getQuery() {
        return query;
    }

    public List<TransferFilterVO> getTransferFilters() {
        return transferFilters;
    }

    public ProfileTransactionActionsData getUserPermissions() {
        return userPermissions;
    }

    /**
     * Returns the Set exactly as stored, so its ordering and mutability are those of whatever
     * implementation the caller passed in.
     */
    public Set<TransactionNature> getVisibleNatures() {
        return visibleNatures;
    }

    /**
     * Reads the primitive flag directly; false when never set.
     */
    public boolean isCanViewAuthorized() {
        return canViewAuthorized;
    }

    /**
     * Stores the reference as passed, null included, so later changes to the caller's list show
     * through this bean. Every other setter here follows the same pattern.
     */
    public void setAccessClients(final List<AccessClientDetailedVO> accessClients) {
        this.accessClients = accessClients;
    }

    public void setAccountOwner(final InternalAccountOwner accountOwner) {
        this.accountOwner = accountOwner;
    }

    public void setAccountTypes(final List<AccountTypeWithCurrencyVO> accountTypes) {
        this.accountTypes = accountTypes;
    }

    public void setArchivingDate(final DateTime archivingDate) {
        this.archivingDate = archivingDate;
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

    /**
     * Replaces the whole query object; nothing from the previous query is merged in.
     */
    public void setQuery(final TransactionQuery query) {
        this.query = query;
    }

    public void setTransferFilters(final List<TransferFilterVO> transferFilters) {
        this.transferFilters = transferFilters;
    }

    public void setUserPermissions(final ProfileTransactionActionsData userPermissions) {
        this.userPermissions = userPermissions;
    }

    /**
     * Keeps whatever Set implementation the caller supplies without wrapping it.
     */
    public void setVisibleNatures(final Set<TransactionNature> visibleNatures) {
        this.visibleNatures = visibleNatures;
    }
}
