/*
 * Supplies the option lists for an account limits overview: export formats, managed groups and
 * user account types with currencies, each with a static descriptor, a getter and a setter.
 */
package org.alnovel.model.banking.accounts;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data for account limits overview.
 */
public class AccountLimitsOverviewData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<ExportFormatVO, AccountLimitsOverviewData> EXPORT_FORMATS = new ListProperty<>(AccountLimitsOverviewData.class, "exportFormats", ExportFormatVO.class);
    public static final ListProperty<BasicGroupVO, AccountLimitsOverviewData> MANAGED_GROUPS = new ListProperty<>(AccountLimitsOverviewData.class, "managedGroups", BasicGroupVO.class);
    public static final ListProperty<AccountTypeWithCurrencyVO, AccountLimitsOverviewData> USER_ACCOUNT_TYPES = new ListProperty<>(AccountLimitsOverviewData.class, "userAccountTypes", AccountTypeWithCurrencyVO.class);

    /**
     * All three lists start null, and getters return null, not an empty list, until set.
     */
    private List<ExportFormatVO> exportFormats;
    private List<BasicGroupVO> managedGroups;
    private List<AccountTypeWithCurrencyVO> userAccountTypes;

    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public List<BasicGroupVO> getManagedGroups() {
        return managedGroups;
    }

    public List<AccountTypeWithCurrencyVO> getUserAccountTypes() {
        return userAccountTypes;
    }

    public void setExportFormats(final List<ExportFormatVO> exportFormats) {
        this.exportFormats = exportFormats;
    }

    public void setManagedGroups(final List<BasicGroupVO> managedGroups) {
        this.managedGroups = managedGroups;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setUserAccountTypes(final List<AccountTypeWithCurrencyVO> userAccountTypes) {
        this.userAccountTypes = userAccountTypes;
    }
}
