/*
 * Defines what an installment search data object must offer: getters for the account types and the
 * visible natures, and setters for those and six other values. Code that holds only this type can
 * fill every listed value but read back just those two.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;
import java.util.Set;

import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.utils.DateTime;

/**
 * The data for searching installments of scheduled and recurring payments.
 */
public interface IInstallmentSearchData {

    List<AccountTypeWithCurrencyVO> getAccountTypes();

    Set<TransactionNature> getVisibleNatures();

    void setAccountTypes(List<AccountTypeWithCurrencyVO> accountTypes);

    /**
     * Has no matching getter in this interface, like the other setters below apart from those for
     * account types and natures.
     */
    void setArchivingDate(DateTime archivingDate);

    void setCanViewAuthorized(boolean canViewAuthorized);

    void setExportFormats(List<ExportFormatVO> exportFormats);

    void setFieldsForList(List<CustomFieldDetailedVO> fieldsForList);

    void setFieldsForSearch(List<CustomFieldDetailedVO> fieldsForSearch);

    void setManagedGroups(List<BasicGroupVO> managedGroups);

    void setVisibleNatures(Set<TransactionNature> visibleNatures);

}
