package org.alnovel.entities.banking;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.UserManagementProduct;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * A filter for the transfer types of an account type
 * 
 */
@SuppressWarnings("serial")
@Entity
@Table(name = "transfer_filters")
@Cacheable(true)
public class TransferFilter extends ConfigurationEntity {

    /**
     * The account type
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_type_id", nullable = false)
    @OwnerEntity
    private AccountType accountType;

    /**
     * The transfer types on the filter
     */
    @ManyToMany
    @JoinTable(name = "transfer_types_transfer_filters", joinColumns = @JoinColumn(name = "transfer_filter_id"), inverseJoinColumns = @JoinColumn(name = "transfer_type_id"))
    private Set<TransferType> transferTypes = new HashSet<TransferType>();

    /**
     * Used on member products
     */
    @ManyToMany(mappedBy = "myTransferFilters")
    private Set<MemberProduct> usedOnMemberProducts;

    /**
     * Used on admin products
     */
    @ManyToMany(mappedBy = "systemTransferFilters")
    private Set<AdminProduct> usedOnAdminProducts;

    /**
     * Used on user management products
     */
    @ManyToMany(mappedBy = "userTransferFilters")
    private Set<UserManagementProduct> usedOnUserManagementProducts;

    /**
     * @return the account type
     */
    public AccountType getAccountType() {
        return accountType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.TRANSFER_FILTERS;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Network getNetwork() {
        // Loads the lazily fetched account type. This fails if no account type has been set yet,
        // even though the column is not nullable.
        return accountType.getNetwork();
    }

    /**
     * @return the transfer types
     */
    public Set<TransferType> getTransferTypes() {
        // Returns the live set, not a copy. This side owns the transfer_types_transfer_filters
        // join table, so changes made through this set are persisted. The product links are owned
        // by the product entities.
        return transferTypes;
    }

    /**
     * @param accountType
     *            the account type to set
     */
    public void setAccountType(final AccountType accountType) {
        this.accountType = accountType;
    }

    /**
     * @param transferTypes
     *            the transfer types to set
     */
    public void setTransferTypes(final Set<TransferType> transferTypes) {
        // Replaces the set that is initialized empty. Passing null removes that default and breaks
        // callers that iterate the result.
        this.transferTypes = transferTypes;
    }

}
