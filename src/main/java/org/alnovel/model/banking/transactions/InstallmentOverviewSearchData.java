/*
 * Gathers everything shown with the installment overview search. That is the visible transaction
 * natures, managed groups, custom fields for search and for the list, export formats, whether
 * authorized items can be viewed, an archiving date, account types with currencies, preselected
 * periods, and the query itself. It meets IInstallmentSearchData, whose setters and two getters
 * match methods here, and adds the preselected periods and the query, which that interface does
 * not list. Each value is filled through its setter and read through its getter, with no logic
 * between them.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;
import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.utils.PeriodPreselectorOptionData;
import org.alnovel.utils.DateTime;

/**
 * Data for installment overview search.
 */
public class InstallmentOverviewSearchData extends Bean implements IInstallmentSearchData {

    private static final long serialVersionUID = 1L;

    /**
     * Collections use SetProperty or ListProperty to match their field type, and single values use
     * Property. Each name string equals its field name.
     */
    public static final SetProperty<TransactionNature, InstallmentOverviewSearchData> VISIBLE_NATURES = new SetProperty<>(InstallmentOverviewSearchData.class, "visibleNatures", TransactionNature.class);
    public static final ListProperty<BasicGroupVO, InstallmentOverviewSearchData> MANAGED_GROUPS = new ListProperty<>(InstallmentOverviewSearchData.class, "managedGroups", BasicGroupVO.class);
    public static final ListProperty<CustomFieldDetailedVO, InstallmentOverviewSearchData> FIELDS_FOR_SEARCH = new ListProperty<>(InstallmentOverviewSearchData.class, "fieldsForSearch", CustomFieldDetailedVO.class);
    public static final ListProperty<CustomFieldDetailedVO, InstallmentOverviewSearchData> FIELDS_FOR_LIST = new ListProperty<>(InstallmentOverviewSearchData.class, "fieldsForList", CustomFieldDetailedVO.class);
    public static final ListProperty<ExportFormatVO, InstallmentOverviewSearchData> EXPORT_FORMATS = new ListProperty<>(InstallmentOverviewSearchData.class, "exportFormats", ExportFormatVO.class);
    public static final Property<Boolean, InstallmentOverviewSearchData> CAN_VIEW_AUTHORIZED = new Property<>(InstallmentOverviewSearchData.class, "canViewAuthorized", Boolean.class);
    public static final Property<DateTime, InstallmentOverviewSearchData> ARCHIVING_DATE = new Property<>(InstallmentOverviewSearchData.class, "archivingDate", DateTime.class);
    public static final ListProperty<AccountTypeWithCurrencyVO, InstallmentOverviewSearchData> ACCOUNT_TYPES = new ListProperty<>(InstallmentOverviewSearchData.class, "accountTypes", AccountTypeWithCurrencyVO.class);
    /**
     * Preselected periods and the query belong only to this class, so code that sees only
     * IInstallmentSearchData cannot set or read them.
     */
    public static final ListProperty<PeriodPreselectorOptionData, InstallmentOverviewSearchData> PRESELECTED_PERIODS = new ListProperty<>(InstallmentOverviewSearchData.class, "preselectedPeriods", PeriodPreselectorOptionData.class);
    /**
     * The query is typed as InstallmentOverviewQuery, so its three extra sets of account types and
     * currencies come with it.
     */
    public static final Property<InstallmentOverviewQuery, InstallmentOverviewSearchData> QUERY = new Property<>(InstallmentOverviewSearchData.class, "query", InstallmentOverviewQuery.class);

    /**
     * Visible natures is the only Set here, and the other collections are Lists. All of them start
     * null and are stored by reference.
     */
    private Set<TransactionNature> visibleNatures;
    private List<BasicGroupVO> managedGroups;
    private List<CustomFieldDetailedVO> fieldsForSearch;
    private List<CustomFieldDetailedVO> fieldsForList;
    private List<ExportFormatVO> exportFormats;
    /**
     * A primitive boolean that starts false, so authorized viewing stays off unless a setter turns
     * it on.
     */
    private boolean canViewAuthorized;
    private DateTime archivingDate;
    private List<AccountTypeWithCurrencyVO> accountTypes;
    private List<PeriodPreselectorOptionData> preselectedPeriods;
    private InstallmentOverviewQuery query;

    public List<AccountTypeWithCurrencyVO> getAccountTypes() {
        return accountTypes;
    }

    public DateTime getArchivingDate() {
        return archivingDate;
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

    public List<PeriodPreselectorOptionData> getPreselectedPeriods() {
        return preselectedPeriods;
    }

    public InstallmentOverviewQuery getQuery() {
        return query;
    }

    public Set<TransactionNature> getVisibleNatures() {
        return visibleNatures;
    }

    /**
     * Is-prefixed getter for the primitive flag, which the constant above describes with the
     * Boolean class.
     */
    public boolean isCanViewAuthorized() {
        return canViewAuthorized;
    }

    public void setAccountTypes(final List<AccountTypeWithCurrencyVO> accountTypes) {
        this.accountTypes = accountTypes;
    }

    public void setArchivingDate(final DateTime archivingDate) {
        this.archivingDate = archivingDate;
    }

    /**
     * Meets the interface's setCanViewAuthorized, while reading the flag back needs this class,
     * since the interface declares no getter for it.
     */
    public void setCanViewAuthorized(final boolean canViewAuthorized) {
        this.canViewAuthorized = canViewAuthorized;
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

    public void setPreselectedPeriods(final List<PeriodPreselectorOptionData> preselectedPeriods) {
        this.preselectedPeriods = preselectedPeriods;
    }

    /**
     * Replaces the whole query reference, so any earlier query object is no longer held here.
     */
    public void setQuery(final InstallmentOverviewQuery query) {
        this.query = query;
    }

    /**
     * Stores the caller's set itself, and getVisibleNatures, which the interface also declares,
     * returns that same set.
     */
    public void setVisibleNatures(final Set<TransactionNature> visibleNatures) {
        this.visibleNatures = visibleNatures;
    }
}
