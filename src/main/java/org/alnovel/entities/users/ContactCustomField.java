/*
 * Defines a custom field for contacts, scoped to one network and marked cacheable. It fills in the
 * generic CustomField base with the contact-specific category and value classes. It also returns
 * fixed constants that identify this field kind to the translation, field-nature and script code.
 * It holds the field's possible-value categories, its possible values, the values stored on
 * contacts and the links to two product types. Every one of these collections uses
 * CascadeType.REMOVE, so deleting the field deletes all of them too. Two flags control whether the
 * field appears in search and in lists.
 */
package org.alnovel.entities.users;

import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.fields.CustomFieldNature;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.users.users.ProfileField;

@Entity
@Table(name = "contact_custom_fields")
@Cacheable
public class ContactCustomField extends CustomField<ContactCustomField, ContactCustomFieldPossibleValueCategory, ContactCustomFieldPossibleValue> implements DefinesNetwork, ProfileField {

    /**
     * Serial version
     */
    static final long serialVersionUID = -8565471783415347078L;

    /**
     * Required. This is how the field satisfies DefinesNetwork, and getNetwork returns it
     * directly.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = false)
    private Network           network;

    /**
     * Ordered by each category's own order property.
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    @OrderBy(value = "order")
    private List<ContactCustomFieldPossibleValueCategory> possibleValueCategories;

    /**
     * Sorted first by its category's order, then by the value's own order. Values of one category
     * therefore stay together, in category sequence.
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    @OrderBy(value = "category.order, order")
    private List<ContactCustomFieldPossibleValue> possibleValues;

    /**
     * The values stored on contacts for this field. Removing the field removes each contact's
     * value for it.
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    private Set<ContactCustomFieldValue> values;

    /**
     * The ProductMyContactField rows that reference this field. They are removed along with it.
     */
    @OneToMany(mappedBy = "customField", cascade = CascadeType.REMOVE)
    private Set<ProductMyContactField>   productsMyContactField;

    /**
     * The ProductUserContactField rows that reference this field. They are also removed along with
     * it.
     */
    @OneToMany(mappedBy = "customField", cascade = CascadeType.REMOVE)
    private Set<ProductUserContactField> productsUserContactCustomField;

    /**
     * A primitive mapped to a non-null column, so a new instance defaults to false.
     */
    @Column(name = "show_in_search", nullable = false)
    @Basic
    private boolean showInSearch;

    @Column(name = "show_in_list", nullable = false)
    @Basic
    private boolean showInList;

    @Override
    public DataTranslationType getDataTranslationType() {
        // A fixed constant that places this field's translatable data under the contact-fields
        // category.
        return DataTranslationType.CONTACT_FIELDS;
    }

    @Override
    public CustomFieldNature getNature() {
        return CustomFieldNature.CONTACT;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    @Override
    public List<ContactCustomFieldPossibleValueCategory> getPossibleValueCategories() {
        return possibleValueCategories;
    }

    @Override
    public Class<ContactCustomFieldPossibleValueCategory> getPossibleValueCategoryClass() {
        return ContactCustomFieldPossibleValueCategory.class;
    }

    @Override
    public Class<ContactCustomFieldPossibleValue> getPossibleValueClass() {
        return ContactCustomFieldPossibleValue.class;
    }

    @Override
    public List<ContactCustomFieldPossibleValue> getPossibleValues() {
        return possibleValues;
    }

    public CustomScriptUsedInType getScriptUsedInType() {
        // The script usage type for contact fields. It is fixed, like getNature and
        // getDataTranslationType.
        return CustomScriptUsedInType.CONTACT_FIELD;
    }

    public boolean isShowInList() {
        return showInList;
    }

    public boolean isShowInSearch() {
        return showInSearch;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setShowInList(final boolean showInList) {
        this.showInList = showInList;
    }

    public void setShowInSearch(final boolean showInSearch) {
        this.showInSearch = showInSearch;
    }

}
