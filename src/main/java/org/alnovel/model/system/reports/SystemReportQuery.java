/*
 * Query parameters for a system report: nine boolean switches, a set of groups, a list of transfer
 * types, a period option and a currency. Twelve static descriptors name the fields by string and
 * type for property-based access; currency is the only field without one.
 */
package org.alnovel.model.system.reports;

import java.util.List;
import java.util.Set;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.utils.PeriodPreselectorOptionData;

/**
 * Query parameters for system report.
 */
public class SystemReportQuery extends QueryParameters {

    /**
     * Serialization version stamp; changing it prevents reading instances serialized under the old
     * value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The Boolean descriptors use the wrapper type Boolean, although the matching fields are
     * primitive boolean.
     */
    public static final Property<Boolean, SystemReportQuery> ADS = new Property<>(SystemReportQuery.class, "ads", Boolean.class);
    public static final Property<Boolean, SystemReportQuery> EXPENDITURE = new Property<>(SystemReportQuery.class, "expenditure", Boolean.class);
    /**
     * GROUPS is a SetProperty and TRANSFER_TYPES a ListProperty, which matches the Set and List
     * types of their fields.
     */
    public static final SetProperty<BasicGroupVO, SystemReportQuery> GROUPS = new SetProperty<>(SystemReportQuery.class, "groups", BasicGroupVO.class);
    public static final Property<Boolean, SystemReportQuery> INCOME = new Property<>(SystemReportQuery.class, "income", Boolean.class);
    public static final Property<Boolean, SystemReportQuery> NUMBER_LOGINS = new Property<>(SystemReportQuery.class, "numberLogins", Boolean.class);
    public static final Property<Boolean, SystemReportQuery> PERCENTAGE_NOT_TRADING = new Property<>(SystemReportQuery.class, "percentageNotTrading", Boolean.class);
    /**
     * The period is a preselector option object, the same type SystemReportData offers in its
     * periodPreselectorOptions list.
     */
    public static final Property<PeriodPreselectorOptionData, SystemReportQuery> PERIOD = new Property<>(SystemReportQuery.class, "period", PeriodPreselectorOptionData.class);
    public static final Property<Boolean, SystemReportQuery> REFERENCES = new Property<>(SystemReportQuery.class, "references", Boolean.class);
    public static final Property<Boolean, SystemReportQuery> SYSTEM_ACCOUNTS = new Property<>(SystemReportQuery.class, "systemAccounts", Boolean.class);
    public static final ListProperty<TransferTypeVO, SystemReportQuery> TRANSFER_TYPES = new ListProperty<>(SystemReportQuery.class, "transferTypes", TransferTypeVO.class);
    public static final Property<Boolean, SystemReportQuery> USER_ACCOUNTS = new Property<>(SystemReportQuery.class, "userAccounts", Boolean.class);
    /**
     * Each name string is plain text that the compiler does not check against the field it
     * mirrors, for example "numberLogins" for numberLogins.
     */
    public static final Property<Boolean, SystemReportQuery> USER_GROUP_INFO = new Property<>(SystemReportQuery.class, "userGroupInfo", Boolean.class);

    /**
     * Primitive booleans, so each switch is false on a new query until its setter is called.
     */
    private boolean ads;
    /**
     * The only one of the thirteen fields without a static descriptor.
     */
    private CurrencyVO currency;
    private boolean expenditure;
    /**
     * A Set, so a group added twice is held once, as far as BasicGroupVO's equality treats the two
     * as equal.
     */
    private Set<BasicGroupVO> groups;
    private boolean income;
    private boolean numberLogins;
    private boolean percentageNotTrading;
    /**
     * Null until setPeriod is called; nothing here validates it against the options offered.
     */
    private PeriodPreselectorOptionData period;
    private boolean references;
    private boolean systemAccounts;
    /**
     * A List, so order and duplicates are kept, unlike groups.
     */
    private List<TransferTypeVO> transferTypes;
    private boolean userAccounts;
    private boolean userGroupInfo;

    /**
     * May be null, since nothing in this class requires a currency.
     */
    public CurrencyVO getCurrency() {
        return currency;
    }

    public Set<BasicGroupVO> getGroups() {
        return groups;
    }

    public PeriodPreselectorOptionData getPeriod() {
        return period;
    }

    public List<TransferTypeVO> getTransferTypes() {
        return transferTypes;
    }

    public boolean isAds() {
        return ads;
    }

    public boolean isExpenditure() {
        return expenditure;
    }

    public boolean isIncome() {
        return income;
    }

    public boolean isNumberLogins() {
        return numberLogins;
    }

    public boolean isPercentageNotTrading() {
        return percentageNotTrading;
    }

    public boolean isReferences() {
        return references;
    }

    public boolean isSystemAccounts() {
        return systemAccounts;
    }

    public boolean isUserAccounts() {
        return userAccounts;
    }

    public boolean isUserGroupInfo() {
        return userGroupInfo;
    }

    public void setAds(final boolean ads) {
        this.ads = ads;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setExpenditure(final boolean expenditure) {
        this.expenditure = expenditure;
    }

    /**
     * Stores the given set itself, so later changes to it show through getGroups.
     */
    public void setGroups(final Set<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setIncome(final boolean income) {
        this.income = income;
    }

    public void setNumberLogins(final boolean numberLogins) {
        this.numberLogins = numberLogins;
    }

    public void setPercentageNotTrading(final boolean percentageNotTrading) {
        this.percentageNotTrading = percentageNotTrading;
    }

    public void setPeriod(final PeriodPreselectorOptionData period) {
        this.period = period;
    }

    public void setReferences(final boolean references) {
        this.references = references;
    }

    public void setSystemAccounts(final boolean systemAccounts) {
        this.systemAccounts = systemAccounts;
    }

    /**
     * Stores the list as passed, without copying.
     */
    public void setTransferTypes(final List<TransferTypeVO> transferTypes) {
        this.transferTypes = transferTypes;
    }

    public void setUserAccounts(final boolean userAccounts) {
        this.userAccounts = userAccounts;
    }

    public void setUserGroupInfo(final boolean userGroupInfo) {
        this.userGroupInfo = userGroupInfo;
    }
}
