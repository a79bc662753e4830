/*
 * Declares the options that a transfer or transaction search offers and how its results can be
 * shown, as a setter for each option list plus an archiving date. Only the account types,
 * preselected periods and transfer filters can be read back through this interface, so code
 * holding just this type can inspect or adjust those three after they are set.
 */
package org.alnovel.model.banking.accounts;

import java.util.List;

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
 * The data for searching transfers or transactions: what can be used as filters and how the
 * results can be shown.
 */
public interface ITransSearchData {

    List<AccountTypeWithCurrencyVO> getAccountTypes();

    List<PeriodPreselectorOptionData> getPreselectedPeriods();

    List<TransferFilterVO> getTransferFilters();

    void setAccessClients(List<AccessClientDetailedVO> accessClients);

    void setAccountTypes(List<AccountTypeWithCurrencyVO> accountTypes);

    /**
     * A single date rather than a list; the interface does not rule out null.
     */
    void setArchivingDate(DateTime archivingDate);

    void setChannels(List<ChannelVO> channels);

    void setExportFormats(List<ExportFormatVO> exportFormats);

    void setFieldsForList(List<CustomFieldDetailedVO> fieldsForList);

    void setFieldsForSearch(List<CustomFieldDetailedVO> fieldsForSearch);

    void setManagedGroups(List<BasicGroupVO> managedGroups);

    void setOperators(List<OperatorVO> operators);

    void setPreselectedPeriods(List<PeriodPreselectorOptionData> preselectedPeriods);

    void setTransferFilters(List<TransferFilterVO> transferFilters);

}
