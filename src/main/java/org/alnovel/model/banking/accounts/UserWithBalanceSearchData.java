/*
 * Bundles the options offered for searching users with balances together with the current query:
 * lists of account types, export formats, groups and user statuses, a UserWithBalanceQuery, and a
 * flag named for fetching the overview at once. It extends AbstractUserSearchData, adding these on
 * top of whatever that class carries. Each field has a static constant naming it by string, with
 * list fields declared through ListProperty and their element class. The accessors store and
 * return references without copying, so a list passed to a setter stays shared with the caller.
 */
package org.alnovel.model.banking.accounts;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounttypes.AccountTypeWithDefaultYellowBalanceRangeVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.AbstractUserSearchData;
import org.alnovel.model.users.users.UserStatus;

/**
 * Data for user with balance search.
 */
public class UserWithBalanceSearchData extends AbstractUserSearchData {

    /**
     * Fixed Java serialization version; changing it breaks reading streams written with the old
     * value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * List constants give the field name and the element class, for example
     * AccountTypeWithDefaultYellowBalanceRangeVO here.
     */
    public static final ListProperty<AccountTypeWithDefaultYellowBalanceRangeVO, UserWithBalanceSearchData> ACCOUNT_TYPES = new ListProperty<>(UserWithBalanceSearchData.class, "accountTypes", AccountTypeWithDefaultYellowBalanceRangeVO.class);
    public static final ListProperty<ExportFormatVO, UserWithBalanceSearchData> EXPORT_FORMATS = new ListProperty<>(UserWithBalanceSearchData.class, "exportFormats", ExportFormatVO.class);
    public static final ListProperty<BasicGroupVO, UserWithBalanceSearchData> GROUPS = new ListProperty<>(UserWithBalanceSearchData.class, "groups", BasicGroupVO.class);
    /**
     * Primitive field behind a Boolean-typed constant: false until set, and never null when read.
     */
    public static final Property<Boolean, UserWithBalanceSearchData> IMMEDIATELY_FETCH_OVERVIEW = new Property<>(UserWithBalanceSearchData.class, "immediatelyFetchOverview", Boolean.class);
    /**
     * The query holds the chosen filters and order; nothing here checks that its account type is
     * one of accountTypes or that its statuses are among statuses.
     */
    public static final Property<UserWithBalanceQuery, UserWithBalanceSearchData> QUERY = new Property<>(UserWithBalanceSearchData.class, "query", UserWithBalanceQuery.class);
    public static final ListProperty<UserStatus, UserWithBalanceSearchData> STATUSES = new ListProperty<>(UserWithBalanceSearchData.class, "statuses", UserStatus.class);

    /**
     * Null and empty lists are both stored as given; no check tells them apart.
     */
    private List<AccountTypeWithDefaultYellowBalanceRangeVO> accountTypes;
    private List<ExportFormatVO> exportFormats;
    private List<BasicGroupVO> groups;
    /**
     * Defaults to false when the setter is never called.
     */
    private boolean immediatelyFetchOverview;
    private UserWithBalanceQuery query;
    private List<UserStatus> statuses;

    public List<AccountTypeWithDefaultYellowBalanceRangeVO> getAccountTypes() {
        return accountTypes;
    }

    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public List<BasicGroupVO> getGroups() {
        return groups;
    }

    public UserWithBalanceQuery getQuery() {
        return query;
    }

    public List<UserStatus> getStatuses() {
        return statuses;
    }

    public boolean isImmediatelyFetchOverview() {
        return immediatelyFetchOverview;
    }

    public void setAccountTypes(final List<AccountTypeWithDefaultYellowBalanceRangeVO> accountTypes) {
        this.accountTypes = accountTypes;
    }

    public void setExportFormats(final List<ExportFormatVO> exportFormats) {
        this.exportFormats = exportFormats;
    }

    public void setGroups(final List<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setImmediatelyFetchOverview(final boolean immediatelyFetchOverview) {
        this.immediatelyFetchOverview = immediatelyFetchOverview;
    }

    public void setQuery(final UserWithBalanceQuery query) {
        this.query = query;
    }

    public void setStatuses(final List<UserStatus> statuses) {
        this.statuses = statuses;
    }
}
