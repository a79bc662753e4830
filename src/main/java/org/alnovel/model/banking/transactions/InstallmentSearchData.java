/*
 * Bundles what an installment search needs besides the query itself: the visible transaction
 * natures, managed groups, custom fields for searching and for listing, export formats, an
 * archiving date, account types, the account owner and the canViewAuthorized flag. The current
 * InstallmentQuery is nested as one more field, so a caller reads both the options and the
 * filled-in query from a single object. Every field is plain state set through its own setter, and
 * no field is derived from another.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;
import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.utils.DateTime;

/**
 * Data for installment search.
 */
public class InstallmentSearchData extends Bean implements IInstallmentSearchData {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant pairs this class with a string equal to the field name beside it, plus the
     * value type. The constant kind (Property, ListProperty or SetProperty) matches whether that
     * field holds a single value, a List or a Set.
     */
    public static final SetProperty<TransactionNature, InstallmentSearchData> VISIBLE_NATURES = new SetProperty<>(InstallmentSearchData.class, "visibleNatures", TransactionNature.class);
    public static final ListProperty<BasicGroupVO, InstallmentSearchData> MANAGED_GROUPS = new ListProperty<>(InstallmentSearchData.class, "managedGroups", BasicGroupVO.class);
    public static final ListProperty<CustomFieldDetailedVO, InstallmentSearchData> FIELDS_FOR_SEARCH = new ListProperty<>(InstallmentSearchData.class, "fieldsForSearch", CustomFieldDetailedVO.class);
    public static final ListProperty<CustomFieldDetailedVO, InstallmentSearchData> FIELDS_FOR_LIST = new ListProperty<>(InstallmentSearchData.class, "fieldsForList", CustomFieldDetailedVO.class);
    public static final ListProperty<ExportFormatVO, InstallmentSearchData> EXPORT_FORMATS = new ListProperty<>(InstallmentSearchData.class, "exportFormats", ExportFormatVO.class);
    /**
     * Typed Boolean while the field is a primitive boolean, so this value is false until set and
     * is never null.
     */
    public static final Property<Boolean, InstallmentSearchData> CAN_VIEW_AUTHORIZED = new Property<>(InstallmentSearchData.class, "canViewAuthorized", Boolean.class);
    public static final Property<DateTime, InstallmentSearchData> ARCHIVING_DATE = new Property<>(InstallmentSearchData.class, "archivingDate", DateTime.class);
    /**
     * Holds AccountTypeWithCurrencyVO in a List, whereas the nested query keeps plain
     * AccountTypeVO in a Set. These are separate fields, and nothing here keeps them in step.
     */
    public static final ListProperty<AccountTypeWithCurrencyVO, InstallmentSearchData> ACCOUNT_TYPES = new ListProperty<>(InstallmentSearchData.class, "accountTypes", AccountTypeWithCurrencyVO.class);
    public static final Property<InternalAccountOwner, InstallmentSearchData> ACCOUNT_OWNER = new Property<>(InstallmentSearchData.class, "accountOwner", InternalAccountOwner.class);
    public static final Property<InstallmentQuery, InstallmentSearchData> QUERY = new Property<>(InstallmentSearchData.class, "query", InstallmentQuery.class);

    /**
     * A Set, so each nature appears at most once.
     */
    private Set<TransactionNature> visibleNatures;
    private List<BasicGroupVO> managedGroups;
    /**
     * Two lists of the same element type, one for the search form and one for the result list.
     * Nothing here stops a custom field from appearing in both.
     */
    private List<CustomFieldDetailedVO> fieldsForSearch;
    private List<CustomFieldDetailedVO> fieldsForList;
    private List<ExportFormatVO> exportFormats;
    private boolean canViewAuthorized;
    private DateTime archivingDate;
    private List<AccountTypeWithCurrencyVO> accountTypes;
    private InternalAccountOwner accountOwner;
    /**
     * A reference to a query object; changes made through the instance returned by getQuery act on
     * this same object.
     */
    private InstallmentQuery query;

    public InternalAccountOwner getAccountOwner() {
        return accountOwner;
    }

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

    public InstallmentQuery getQuery() {
        return query;
    }

    public Set<TransactionNature> getVisibleNatures() {
        return visibleNatures;
    }

    /**
     * Uses the is-prefix getter form for the primitive boolean, matching the canViewAuthorized
     * property name.
     */
    public boolean isCanViewAuthorized() {
        return canViewAuthorized;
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

    public void setQuery(final InstallmentQuery query) {
        this.query = query;
    }

    public void setVisibleNatures(final Set<TransactionNature> visibleNatures) {
        this.visibleNatures = visibleNatures;
    }
}
