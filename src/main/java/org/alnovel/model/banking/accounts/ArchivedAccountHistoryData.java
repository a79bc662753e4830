/*
 * Holds, for one archived account history, the account, its currency, the archiving date, a query,
 * the export formats, the custom fields for the list and whether descriptions appear in the list.
 * It stores these values as set and computes nothing. The query object is held by reference, so
 * changes made to it later are visible here.
 */
package org.alnovel.model.banking.accounts;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.utils.DateTime;

/**
 * Data for archived account history.
 */
public class ArchivedAccountHistoryData extends Bean {

    /**
     * Java serialization version for this class; changing it invalidates earlier serialized forms.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The account is typed as a plain AccountVO, which has no currency field, so the currency is
     * carried separately in CURRENCY.
     */
    public static final Property<AccountVO, ArchivedAccountHistoryData> ACCOUNT = new Property<>(ArchivedAccountHistoryData.class, "account", AccountVO.class);
    public static final Property<DateTime, ArchivedAccountHistoryData> ARCHIVING_DATE = new Property<>(ArchivedAccountHistoryData.class, "archivingDate", DateTime.class);
    public static final Property<CurrencyVO, ArchivedAccountHistoryData> CURRENCY = new Property<>(ArchivedAccountHistoryData.class, "currency", CurrencyVO.class);
    /**
     * List fields use ListProperty with the element class passed in, unlike the raw List constants
     * elsewhere in this package, so the constant names the element type.
     */
    public static final ListProperty<ExportFormatVO, ArchivedAccountHistoryData> EXPORT_FORMATS = new ListProperty<>(ArchivedAccountHistoryData.class, "exportFormats", ExportFormatVO.class);
    public static final ListProperty<CustomFieldDetailedVO, ArchivedAccountHistoryData> FIELDS_FOR_LIST = new ListProperty<>(ArchivedAccountHistoryData.class, "fieldsForList", CustomFieldDetailedVO.class);
    public static final Property<ArchivedAccountHistoryQuery, ArchivedAccountHistoryData> QUERY = new Property<>(ArchivedAccountHistoryData.class, "query", ArchivedAccountHistoryQuery.class);
    public static final Property<Boolean, ArchivedAccountHistoryData> SHOW_DESCRIPTION_IN_LIST = new Property<>(ArchivedAccountHistoryData.class, "showDescriptionInList", Boolean.class);

    private AccountVO account;
    private DateTime archivingDate;
    private CurrencyVO currency;
    /**
     * Both lists start null, not empty, and the getters return the stored list itself, so callers
     * that iterate them have to handle null.
     */
    private List<ExportFormatVO> exportFormats;
    private List<CustomFieldDetailedVO> fieldsForList;
    private ArchivedAccountHistoryQuery query;
    /**
     * Primitive flag that is false on a new instance until setShowDescriptionInList(true) is
     * called.
     */
    private boolean showDescriptionInList;

    public AccountVO getAccount() {
        return account;
    }

    public DateTime getArchivingDate() {
        return archivingDate;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public List<CustomFieldDetailedVO> getFieldsForList() {
        return fieldsForList;
    }

    public ArchivedAccountHistoryQuery getQuery() {
        return query;
    }

    public boolean isShowDescriptionInList() {
        return showDescriptionInList;
    }

    public void setAccount(final AccountVO account) {
        this.account = account;
    }

    public void setArchivingDate(final DateTime archivingDate) {
        this.archivingDate = archivingDate;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    /**
     * Keeps the caller's list rather than a copy, so the same list object is shared with whoever
     * passed it in.
     */
    public void setExportFormats(final List<ExportFormatVO> exportFormats) {
        this.exportFormats = exportFormats;
    }

    public void setFieldsForList(final List<CustomFieldDetailedVO> fieldsForList) {
        this.fieldsForList = fieldsForList;
    }

    public void setQuery(final ArchivedAccountHistoryQuery query) {
        this.query = query;
    }

    public void setShowDescriptionInList(final boolean showDescriptionInList) {
        this.showDescriptionInList = showDescriptionInList;
    }
}
