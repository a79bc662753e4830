/*
 * Holds the editable settings of an account type on top of ConfigurationEntityDTO: currency,
 * description, nature (SYSTEM or USER), two sets of transaction custom fields and four display or
 * behaviour flags. Each field is paired with a static constant naming it by string, and the custom
 * field sets use SetProperty with TransactionCustomField as the element class. Unlike several
 * beans alongside it, every flag here is a Boolean wrapper, so each can be true, false or null,
 * and a getter may return null.
 */
package org.alnovel.model.banking.accounttypes;

import java.util.Set;

import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Data transfer object for account type.
 */
public class AccountTypeDTO extends ConfigurationEntityDTO {

    /**
     * Fixed Java serialization version; changing it breaks reading streams written with the old
     * value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Currency and nature have no default and stay null until set.
     */
    public static final Property<CurrencyVO, AccountTypeDTO> CURRENCY = new Property<>(AccountTypeDTO.class, "currency", CurrencyVO.class);
    /**
     * Two separate sets: a field in one is not implied to be in the other, and each set holds a
     * field at most once, judged by its equals.
     */
    public static final SetProperty<TransactionCustomField, AccountTypeDTO> CUSTOM_FIELDS_FOR_LIST = new SetProperty<>(AccountTypeDTO.class, "customFieldsForList", TransactionCustomField.class);
    public static final SetProperty<TransactionCustomField, AccountTypeDTO> CUSTOM_FIELDS_FOR_SEARCH = new SetProperty<>(AccountTypeDTO.class, "customFieldsForSearch", TransactionCustomField.class);
    public static final Property<String, AccountTypeDTO> DESCRIPTION = new Property<>(AccountTypeDTO.class, "description", String.class);
    /**
     * These Boolean constants match Boolean wrapper fields, so reads through them can yield null.
     */
    public static final Property<Boolean, AccountTypeDTO> MATURITY_FREEZE = new Property<>(AccountTypeDTO.class, "maturityFreeze", Boolean.class);
    public static final Property<AccountTypeNature, AccountTypeDTO> NATURE = new Property<>(AccountTypeDTO.class, "nature", AccountTypeNature.class);
    public static final Property<Boolean, AccountTypeDTO> PRINT_HISTORY_LANDSCAPE = new Property<>(AccountTypeDTO.class, "printHistoryLandscape", Boolean.class);
    public static final Property<Boolean, AccountTypeDTO> SHOW_DESCRIPTION_IN_HISTORY_FILTERS = new Property<>(AccountTypeDTO.class, "showDescriptionInHistoryFilters", Boolean.class);
    public static final Property<Boolean, AccountTypeDTO> SHOW_DESCRIPTION_IN_HISTORY_LIST = new Property<>(AccountTypeDTO.class, "showDescriptionInHistoryList", Boolean.class);

    private CurrencyVO currency;
    /**
     * Sets are stored as passed, without a copy; a null set is kept and is distinct from an empty
     * one.
     */
    private Set<TransactionCustomField> customFieldsForList;
    private Set<TransactionCustomField> customFieldsForSearch;
    private String description;
    /**
     * Null is a third state distinct from false; unboxing a null getter result, as in if
     * (dto.getMaturityFreeze()), throws NullPointerException.
     */
    private Boolean maturityFreeze;
    /**
     * Either SYSTEM or USER, or null when unset.
     */
    private AccountTypeNature nature;
    private Boolean printHistoryLandscape;
    private Boolean showDescriptionInHistoryFilters;
    private Boolean showDescriptionInHistoryList;

    public CurrencyVO getCurrency() {
        return currency;
    }

    public Set<TransactionCustomField> getCustomFieldsForList() {
        return customFieldsForList;
    }

    public Set<TransactionCustomField> getCustomFieldsForSearch() {
        return customFieldsForSearch;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getMaturityFreeze() {
        return maturityFreeze;
    }

    public AccountTypeNature getNature() {
        return nature;
    }

    public Boolean getPrintHistoryLandscape() {
        return printHistoryLandscape;
    }

    public Boolean getShowDescriptionInHistoryFilters() {
        return showDescriptionInHistoryFilters;
    }

    public Boolean getShowDescriptionInHistoryList() {
        return showDescriptionInHistoryList;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setCustomFieldsForList(final Set<TransactionCustomField> customFieldsForList) {
        this.customFieldsForList = customFieldsForList;
    }

    public void setCustomFieldsForSearch(final Set<TransactionCustomField> customFieldsForSearch) {
        this.customFieldsForSearch = customFieldsForSearch;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setMaturityFreeze(final Boolean maturityFreeze) {
        this.maturityFreeze = maturityFreeze;
    }

    public void setNature(final AccountTypeNature nature) {
        this.nature = nature;
    }

    public void setPrintHistoryLandscape(final Boolean printHistoryLandscape) {
        this.printHistoryLandscape = printHistoryLandscape;
    }

    public void setShowDescriptionInHistoryFilters(final Boolean showDescriptionInHistoryFilters) {
        this.showDescriptionInHistoryFilters = showDescriptionInHistoryFilters;
    }

    public void setShowDescriptionInHistoryList(final Boolean showDescriptionInHistoryList) {
        this.showDescriptionInHistoryList = showDescriptionInHistoryList;
    }
}
