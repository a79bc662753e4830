/*
 * JPA entity, cached and stored in ad_custom_fields, that specializes the generic custom field for
 * ads by binding it to the ad category, possible value and value types. Each field belongs to
 * exactly one network, and the fixed markers it reports (translation type, field nature, script
 * usage) and the category and value classes it returns let generic custom field code handle ad
 * fields. Deleting a field cascades the delete to its categories, possible values, product links
 * and stored ad values. Search visibility is kept per field and defaults to NONE.
 */
package org.alnovel.entities.marketplace;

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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.ProductMyAdField;
import org.alnovel.entities.users.ProductUserAdField;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.marketplace.fields.AdCustomFieldSearchVisibility;
import org.alnovel.model.system.fields.CustomFieldNature;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;

/**
 * A custom field for ads
 * 
 */
@Entity
@Cacheable(value = true)
@Table(name = "ad_custom_fields")
public class AdCustomField extends CustomField<AdCustomField, AdCustomFieldPossibleValueCategory, AdCustomFieldPossibleValue> implements DefinesNetwork {

    static final long serialVersionUID = -394244680731800983L;

    /**
     * The network which this field belongs to
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = false)
    private Network network;

    /**
     * Possible value categories
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    @OrderBy(value = "order")
    private List<AdCustomFieldPossibleValueCategory> possibleValueCategories;

    /**
     * Possible values of this field
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    @OrderBy(value = "category.order, order")
    private List<AdCustomFieldPossibleValue> possibleValues;

    /**
     * Stored as the enum constant's name, so renaming a constant leaves existing rows unreadable.
     * The NONE default keeps a new field out of ad search until a visibility is chosen.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "ad_search_visibility")
    private AdCustomFieldSearchVisibility searchVisibility = AdCustomFieldSearchVisibility.NONE;

    /**
     * Product links for this field, removed together with it.
     */
    @OneToMany(mappedBy = "customField", cascade = CascadeType.REMOVE)
    private Set<ProductMyAdField> productsMyAdField;

    /**
     * Users that have this field for products
     */
    @OneToMany(mappedBy = "customField", cascade = CascadeType.REMOVE)
    private Set<ProductUserAdField> productUserAdField;

    /**
     * The values of this custom field
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    private Set<AdCustomFieldValue> values;

    /**
     * Fixed marker that places translations of ad fields under their own data translation type.
     */
    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.AD_FIELDS;
    }

    @Override
    public CustomFieldNature getNature() {
        return CustomFieldNature.AD;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    /**
     * The list comes back sorted by the categories' order column.
     */
    @Override
    public List<AdCustomFieldPossibleValueCategory> getPossibleValueCategories() {
        return possibleValueCategories;
    }

    @Override
    public Class<AdCustomFieldPossibleValueCategory> getPossibleValueCategoryClass() {
        return AdCustomFieldPossibleValueCategory.class;
    }

    @Override
    public Class<AdCustomFieldPossibleValue> getPossibleValueClass() {
        return AdCustomFieldPossibleValue.class;
    }

    /**
     * Sorted first by the owning category's order and then by the value's own order, so values of
     * one category stay together in the list.
     */
    @Override
    public List<AdCustomFieldPossibleValue> getPossibleValues() {
        return possibleValues;
    }

    /**
     * Fixed marker for the place where custom scripts are attached to ad fields.
     */
    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.AD_FIELD;
    }

    public AdCustomFieldSearchVisibility getSearchVisibility() {
        return searchVisibility;
    }

    /**
     * A null visibility counts the same as NONE, so after setSearchVisibility(null) this returns
     * false rather than failing.
     */
    public boolean isShowInSearch() {
        return searchVisibility != null && searchVisibility != AdCustomFieldSearchVisibility.NONE;
    }

    /**
     * network_id is non-null, so a network must be set before the field is persisted.
     */
    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setSearchVisibility(final AdCustomFieldSearchVisibility searchVisibility) {
        this.searchVisibility = searchVisibility;
    }

}
