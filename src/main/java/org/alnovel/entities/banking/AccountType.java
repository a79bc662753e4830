/*
 * Abstract base entity for rows of account_types. The subclass discriminator both picks the
 * concrete kind and is read back into the nature field. Each type points to a currency, which
 * answers both getCurrency and getNetwork. It also carries flags for how account history is shown
 * and printed, the transaction custom fields used in lists and searches, and the transfer types
 * and transfer filters that reference it. Subclasses say how balance limits are defined through
 * getLimitType, and data translations for every account type use the ACCOUNT_TYPES category.
 */
package org.alnovel.entities.banking;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * The type of accounts, defining their currency and configuration
 */
@Entity
@Table(name = "account_types")
@DiscriminatorColumn(name = "subclass")
public abstract class AccountType extends ConfigurationEntity implements HasCurrency {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "currency_id")
    private Currency currency;

    /**
     * Read-only copy of currency_id, so the currency's id can be read without loading the lazy
     * Currency. setCurrency is what writes the column; this field only reflects the value read
     * from the database.
     */
    @Basic
    @Column(name = "currency_id", insertable = false, updatable = false)
    private Long currencyId;

    /**
     * Separate join tables hold the list set and the search set, so a field can be in one, both or
     * neither. Both sets start empty.
     */
    @ManyToMany
    @JoinTable(name = "account_types_custom_fields_for_list", joinColumns = @JoinColumn(name = "account_type_id"), inverseJoinColumns = @JoinColumn(name = "transaction_custom_field_id"))
    private Set<TransactionCustomField> customFieldsForList = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "account_types_custom_fields_for_search", joinColumns = @JoinColumn(name = "account_type_id"), inverseJoinColumns = @JoinColumn(name = "transaction_custom_field_id"))
    private Set<TransactionCustomField> customFieldsForSearch = new HashSet<>();

    /**
     * This set and toTransferTypes are inverse sides: they hold the transfer types whose from, or
     * to, field points at this type. Changing them here is not persisted by itself.
     */
    @OneToMany(mappedBy = "from")
    private Set<TransferType> fromTransferTypes = new HashSet<>();

    /**
     * Primitive flags like this one start false on a new instance.
     */
    @Basic
    @Column(name = "maturity_freeze")
    private boolean maturityFreeze;

    /**
     * Mirrors the discriminator column, so once a row has been read it matches the row's subclass,
     * and it cannot be written through this field. It has no setter and stays null on a new
     * instance until the row is read back. It is stored as the enum constant's name.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private AccountTypeNature nature;

    @Basic
    @Column(name = "print_history_landscape")
    private boolean printHistoryLandscape;

    @Basic
    @Column(name = "show_description_in_history_filters")
    private boolean showDescriptionInHistoryFilters;

    @Basic
    @Column(name = "show_description_in_history_list")
    private boolean showDescriptionInHistoryList;

    @OneToMany(mappedBy = "to")
    private Set<TransferType> toTransferTypes = new HashSet<>();

    @OneToMany(mappedBy = "accountType")
    private Set<TransferFilter> transferFilters = new HashSet<>();

    @Override
    public Currency getCurrency() {
        return currency;
    }

    public Long getCurrencyId() {
        return currencyId;
    }

    public Set<TransactionCustomField> getCustomFieldsForList() {
        return customFieldsForList;
    }

    public Set<TransactionCustomField> getCustomFieldsForSearch() {
        return customFieldsForSearch;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        // Returned for every subclass alike, so translations of all account types share one
        // category.
        return DataTranslationType.ACCOUNT_TYPES;
    }

    public Set<TransferType> getFromTransferTypes() {
        return fromTransferTypes;
    }

    public AccountTypeNature getNature() {
        return nature;
    }

    @Override
    public Network getNetwork() {
        // Reads currency without a null check, so a currency is required here. Account.getNetwork
        // relies on this for accounts that have no user.
        return currency.getNetwork();
    }

    public Set<TransferType> getToTransferTypes() {
        return toTransferTypes;
    }

    public Set<TransferFilter> getTransferFilters() {
        return transferFilters;
    }

    public boolean isMaturityFreeze() {
        return maturityFreeze;
    }

    public boolean isPrintHistoryLandscape() {
        return printHistoryLandscape;
    }

    public boolean isShowDescriptionInHistoryFilters() {
        return showDescriptionInHistoryFilters;
    }

    public boolean isShowDescriptionInHistoryList() {
        return showDescriptionInHistoryList;
    }

    public void setCurrency(final Currency currency) {
        this.currency = currency;
    }

    public void setCustomFieldsForList(final Set<TransactionCustomField> customFieldsForList) {
        this.customFieldsForList = customFieldsForList;
    }

    public void setCustomFieldsForSearch(final Set<TransactionCustomField> customFieldsForSearch) {
        this.customFieldsForSearch = customFieldsForSearch;
    }

    public void setFromTransferTypes(final Set<TransferType> fromTransferTypes) {
        this.fromTransferTypes = fromTransferTypes;
    }

    public void setMaturityFreeze(final boolean maturityFreeze) {
        this.maturityFreeze = maturityFreeze;
    }

    public void setPrintHistoryLandscape(final boolean printHistoryLandscape) {
        this.printHistoryLandscape = printHistoryLandscape;
    }

    public void setShowDescriptionInHistoryFilters(final boolean showDescriptionInHistoryFilters) {
        this.showDescriptionInHistoryFilters = showDescriptionInHistoryFilters;
    }

    public void setShowDescriptionInHistoryList(final boolean showDescriptionInHistoryList) {
        this.showDescriptionInHistoryList = showDescriptionInHistoryList;
    }

    public void setToTransferTypes(final Set<TransferType> toTransferTypes) {
        this.toTransferTypes = toTransferTypes;
    }

    public void setTransferFilters(final Set<TransferFilter> transferFilters) {
        this.transferFilters = transferFilters;
    }

    /**
     * @return How the balance limits of accounts of this type are defined
     */
    public abstract AccountTypeLimitType getLimitType();

}
