/*
 * Extends EntityData with AccountTypeDTO as its type argument, adding the values used alongside an
 * account type's DTO: a list of CurrencyVOWithDRate, a single currency, custom fields, transfer
 * filters, transfer types and a showMaturityFreez flag. Each field has a static constant naming it
 * by string, with lists declared through ListProperty and their element class. The accessors only
 * store and return references.
 */
package org.alnovel.model.banking.accounttypes;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.currencies.CurrencyVOWithDRate;
import org.alnovel.model.banking.transferfilters.TransferFilterVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldVO;

/**
 * Data for account type.
 */
public class AccountTypeData extends EntityData<AccountTypeDTO> {

    /**
     * Fixed Java serialization version; changing it breaks reading streams written with the old
     * value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Both a list of currencies and a single currency are held; nothing here requires the single
     * one to appear in the list.
     */
    public static final ListProperty<CurrencyVOWithDRate, AccountTypeData> CURRENCIES = new ListProperty<>(AccountTypeData.class, "currencies", CurrencyVOWithDRate.class);
    public static final Property<CurrencyVO, AccountTypeData> CURRENCY = new Property<>(AccountTypeData.class, "currency", CurrencyVO.class);
    public static final ListProperty<CustomFieldVO, AccountTypeData> CUSTOM_FIELDS = new ListProperty<>(AccountTypeData.class, "customFields", CustomFieldVO.class);
    /**
     * Named showMaturityFreez here while the DTO field is maturityFreeze; the string must match
     * this class's own field, not the DTO's.
     */
    public static final Property<Boolean, AccountTypeData> SHOW_MATURITY_FREEZ = new Property<>(AccountTypeData.class, "showMaturityFreez", Boolean.class);
    public static final ListProperty<TransferFilterVO, AccountTypeData> TRANSFER_FILTERS = new ListProperty<>(AccountTypeData.class, "transferFilters", TransferFilterVO.class);
    public static final ListProperty<TransferTypeVO, AccountTypeData> TRANSFER_TYPES = new ListProperty<>(AccountTypeData.class, "transferTypes", TransferTypeVO.class);

    /**
     * Lists stay null until set and are kept by reference.
     */
    private List<CurrencyVOWithDRate> currencies;
    private CurrencyVO currency;
    private List<CustomFieldVO> customFields;
    /**
     * Primitive, so false until set, unlike the DTO's nullable maturityFreeze.
     */
    private boolean showMaturityFreez;
    private List<TransferFilterVO> transferFilters;
    private List<TransferTypeVO> transferTypes;

    public List<CurrencyVOWithDRate> getCurrencies() {
        return currencies;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public List<CustomFieldVO> getCustomFields() {
        return customFields;
    }

    public List<TransferFilterVO> getTransferFilters() {
        return transferFilters;
    }

    public List<TransferTypeVO> getTransferTypes() {
        return transferTypes;
    }

    public boolean isShowMaturityFreez() {
        return showMaturityFreez;
    }

    public void setCurrencies(final List<CurrencyVOWithDRate> currencies) {
        this.currencies = currencies;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setCustomFields(final List<CustomFieldVO> customFields) {
        this.customFields = customFields;
    }

    public void setShowMaturityFreez(final boolean showMaturityFreez) {
        this.showMaturityFreez = showMaturityFreez;
    }

    public void setTransferFilters(final List<TransferFilterVO> transferFilters) {
        this.transferFilters = transferFilters;
    }

    public void setTransferTypes(final List<TransferTypeVO> transferTypes) {
        this.transferTypes = transferTypes;
    }
}
