/*
 * JPA entity, cached and stored in transaction_custom_fields, for a custom field attached to
 * transactions. It fills in the generic CustomField base with its own category and value types,
 * and its overridden getters return those classes and lists to the base. Visibility is set by the
 * hideInForm flag and by two sets of search contexts, each held in its own table. Possible values
 * and categories, transfer types and products all link through associations owned by the other
 * entity.
 */
package org.alnovel.entities.banking;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.Product;
import org.alnovel.model.banking.TransSearchContext;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.fields.CustomFieldNature;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;

@SuppressWarnings("serial")
@Entity
@Table(name = "transaction_custom_fields")
@Cacheable
public class TransactionCustomField extends
        CustomField<TransactionCustomField, TransactionCustomFieldPossibleValueCategory, TransactionCustomFieldPossibleValue>
        implements DefinesNetwork {

    /**
     * The column is not nullable, and a new instance starts as false because the field is a
     * primitive boolean.
     */
    @Basic
    @Column(name = "hide_in_form", nullable = false)
    private boolean hideInForm;

    /**
     * Both the mapping and the column allow a null network. The network is loaded lazily, on first
     * access.
     */
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "network_id", nullable = true)
    private Network network;

    /**
     * Contexts are stored by enum name, so renaming a TransSearchContext constant leaves stored
     * rows that no longer match. The unique constraint matches the Set, so a context is stored at
     * most once per field.
     */
    @ElementCollection
    @Column(name = "context_to_show_in_search")
    @CollectionTable(name = "transaction_custom_field_search_contexts", joinColumns = @JoinColumn(
            name = "transaction_custom_field_id"),
            uniqueConstraints = @UniqueConstraint(columnNames = { "transaction_custom_field_id", "context_to_show_in_search" }))
    @Enumerated(EnumType.STRING)
    private Set<TransSearchContext> contextsToShowInSearch = new HashSet<TransSearchContext>();

    /**
     * Same rules as the search contexts, but kept in a separate table so that list and search
     * visibility vary independently.
     */
    @ElementCollection
    @Column(name = "context_to_show_in_list")
    @CollectionTable(
            name = "transaction_custom_field_list_contexts",
            joinColumns = @JoinColumn(name = "transaction_custom_field_id"),
            uniqueConstraints = @UniqueConstraint(columnNames = { "transaction_custom_field_id", "context_to_show_in_list" }))
    @Enumerated(EnumType.STRING)
    private Set<TransSearchContext> contextsToShowInList = new HashSet<TransSearchContext>();

    /**
     * The category's field property owns this relation, so adding to this list alone persists
     * nothing. Deleting this field cascades the delete to its categories, which are ordered by
     * their order property.
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    @OrderBy("order")
    private List<TransactionCustomFieldPossibleValueCategory> possibleValueCategories;

    /**
     * Values are sorted by their category's order first, then by their own. For example, a value
     * with order 1 in a category with order 2 comes after a value with order 5 in a category with
     * order 1.
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    @OrderBy("category.order, order")
    private List<TransactionCustomFieldPossibleValue> possibleValues;

    /**
     * PaymentTransferType's customFields owns this link, so to persist a change, update the
     * transfer type's set.
     */
    @ManyToMany(mappedBy = "customFields")
    @JoinTable(
            name = "transfer_types_custom_fields",
            joinColumns = @JoinColumn(name = "custom_field_id"),
            inverseJoinColumns = @JoinColumn(name = "transfer_type_id"))
    private Set<PaymentTransferType> transferTypes = new HashSet<PaymentTransferType>();

    /**
     * Owned by Product's visibleTransactionFields. It has no initializer, so it is null on new
     * instances.
     */
    @ManyToMany(mappedBy = "visibleTransactionFields")
    private Set<Product> visibleByProducts;

    public Set<TransSearchContext> getContextsToShowInList() {
        return this.contextsToShowInList;
    }

    public Set<TransSearchContext> getContextsToShowInSearch() {
        return this.contextsToShowInSearch;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        // A fixed constant, so every instance reports the same translation type.
        return DataTranslationType.TRANSACTION_FIELDS;
    }

    @Override
    public CustomFieldNature getNature() {
        return CustomFieldNature.TRANSFER;
    }

    @Override
    public Network getNetwork() {
        return this.network;
    }

    @Override
    public List<TransactionCustomFieldPossibleValueCategory> getPossibleValueCategories() {
        return this.possibleValueCategories;
    }

    @Override
    public Class<TransactionCustomFieldPossibleValueCategory> getPossibleValueCategoryClass() {
        return TransactionCustomFieldPossibleValueCategory.class;
    }

    @Override
    public Class<TransactionCustomFieldPossibleValue> getPossibleValueClass() {
        return TransactionCustomFieldPossibleValue.class;
    }

    @Override
    public List<TransactionCustomFieldPossibleValue> getPossibleValues() {
        return this.possibleValues;
    }

    /**
     * Not marked as an override. It always reports TRANSACTION_FIELD.
     */
    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.TRANSACTION_FIELD;
    }

    public Set<PaymentTransferType> getTransferTypes() {
        return this.transferTypes;
    }

    public boolean isHideInForm() {
        return this.hideInForm;
    }

    /**
     * Replaces the whole set reference instead of copying its elements into the current set.
     */
    public void setContextsToShowInList(Set<TransSearchContext> contextsToShowInList) {
        this.contextsToShowInList = contextsToShowInList;
    }

    public void setContextsToShowInSearch(Set<TransSearchContext> contextsToShowInSearch) {
        this.contextsToShowInSearch = contextsToShowInSearch;
    }

    public void setHideInForm(boolean hideInForm) {
        this.hideInForm = hideInForm;
    }

    @Override
    public void setNetwork(Network network) {
        this.network = network;
    }

    public void setTransferTypes(Set<PaymentTransferType> transferTypes) {
        this.transferTypes = transferTypes;
    }
}
