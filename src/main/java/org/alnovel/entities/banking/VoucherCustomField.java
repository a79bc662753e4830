/*
 * Maps the voucher_custom_fields table, which defines custom fields attached to vouchers on top of
 * the generic custom field base class. Possible values and their categories live in separate
 * tables and point back to this field, so both lists here are inverse, read-only views. Removing
 * the field cascades to both lists. Products and voucher types own the many-to-many links to this
 * field, so changing those links from this side alone is not saved. The boolean flags and the
 * usage enum are plain required columns.
 */
package org.alnovel.entities.banking;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.Product;
import org.alnovel.model.banking.vouchers.VoucherCustomFieldUsage;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.fields.CustomFieldNature;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;

@Cacheable(true)
@SuppressWarnings("serial")
@Table(name = "voucher_custom_fields")
@Entity
public class VoucherCustomField extends CustomField<VoucherCustomField, VoucherCustomFieldPossibleValueCategory, VoucherCustomFieldPossibleValue> implements DefinesNetwork {

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.VOUCHER_FIELDS;
    }

    @Override
    public CustomFieldNature getNature() {
        return CustomFieldNature.VOUCHER;
    }

    /**
     * Stored as the enum constant's name, so renaming a constant stops existing rows from loading.
     * The column is not null, so a value must be set before persisting.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "usage", nullable = false)
    private VoucherCustomFieldUsage usage;

    /**
     * The value's field association owns the foreign key, so adding to this list alone is not
     * saved. The sort is by category order, then by value order, which keeps values of one
     * category together.
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    @OrderBy("category.order, order")
    private List<VoucherCustomFieldPossibleValue> possibleValues;

    /**
     * Inverse of Product.visibleVoucherFields. Change the product's set to make a link persistent.
     */
    @ManyToMany(mappedBy = "visibleVoucherFields")
    private Set<Product> visibleByProducts;

    /**
     * Inverse of VoucherType.customFields. It starts as an empty set, so a new instance never
     * returns null unless setVoucherTypes passes one.
     */
    @ManyToMany(mappedBy = "customFields")
    private Set<VoucherType> voucherTypes = new HashSet<VoucherType>();

    /**
     * The four flags below are non-null columns and default to false on a new instance.
     */
    @Basic
    @Column(name = "used_on_generation", nullable = false)
    private boolean usedOnGeneration;

    @Basic
    @Column(name = "used_on_buying", nullable = false)
    private boolean usedOnBuying;

    @Basic
    @Column(name = "show_in_search", nullable = false)
    private boolean showInSearch;

    @Basic
    @Column(name = "show_in_voucher_information", nullable = false)
    private boolean showInVoucherInformation;

    /**
     * Lazy and nullable, so the network may be absent and is loaded on first access.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = true)
    private Network network;

    /**
     * Same ownership and cascade as possibleValues, sorted only by the category's own order.
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    @OrderBy("order")
    private List<VoucherCustomFieldPossibleValueCategory> possibleValueCategories;

    @Override
    public List<VoucherCustomFieldPossibleValueCategory> getPossibleValueCategories() {
        return possibleValueCategories;
    }

    /**
     * Class tokens give the concrete types at runtime, where the base class's generic parameters
     * are erased.
     */
    @Override
    public Class<VoucherCustomFieldPossibleValueCategory> getPossibleValueCategoryClass() {
        return VoucherCustomFieldPossibleValueCategory.class;
    }

    @Override
    public Class<VoucherCustomFieldPossibleValue> getPossibleValueClass() {
        return VoucherCustomFieldPossibleValue.class;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    @Override
    public List<VoucherCustomFieldPossibleValue> getPossibleValues() {
        return possibleValues;
    }

    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.VOUCHER_FIELD;
    }

    public VoucherCustomFieldUsage getUsage() {
        return usage;
    }

    public Set<VoucherType> getVoucherTypes() {
        return voucherTypes;
    }

    public boolean isShowInSearch() {
        return showInSearch;
    }

    public boolean isShowInVoucherInformation() {
        return showInVoucherInformation;
    }

    public boolean isUsedOnBuying() {
        return usedOnBuying;
    }

    public boolean isUsedOnGeneration() {
        return usedOnGeneration;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setShowInSearch(final boolean showInSearch) {
        this.showInSearch = showInSearch;
    }

    public void setShowInVoucherInformation(final boolean showInVoucherInformation) {
        this.showInVoucherInformation = showInVoucherInformation;
    }

    /**
     * Sets the field usage
     */
    public void setUsage(final VoucherCustomFieldUsage usage) {
        this.usage = usage;
    }

    public void setUsedOnBuying(final boolean usedOnBuying) {
        this.usedOnBuying = usedOnBuying;
    }

    public void setUsedOnGeneration(final boolean usedOnGeneration) {
        this.usedOnGeneration = usedOnGeneration;
    }

    /**
     * Stores the given set as is, with no copy and no null check. Links change in the database
     * only through VoucherType's side.
     */
    public void setVoucherTypes(final Set<VoucherType> voucherTypes) {
        this.voucherTypes = voucherTypes;
    }

}
