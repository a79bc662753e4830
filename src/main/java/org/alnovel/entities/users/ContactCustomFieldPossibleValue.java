/*
 * Persists one selectable value of a contact custom field in contact_custom_field_possible_values,
 * binding the generic possible-value base class to the contact field and category types. Each
 * value must belong to a field and may sit in a category. getDataTranslationType returns the
 * constant that marks these rows as contact field possible values.
 */
package org.alnovel.entities.users;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * A possible value of a contact custom field
 */
@Entity
@Table(name = "contact_custom_field_possible_values")
public class ContactCustomFieldPossibleValue extends CustomFieldPossibleValue<ContactCustomField, ContactCustomFieldPossibleValueCategory, ContactCustomFieldPossibleValue> {

    private static final long serialVersionUID = 1L;

    /**
     * Optional: category_id may be null, which leaves the value outside any category.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "category_id")
    private ContactCustomFieldPossibleValueCategory category;

    /**
     * Required owner: field_id is not nullable, so a value cannot be saved without its field.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private ContactCustomField field;

    @Override
    public DataTranslationType getDataTranslationType() {
        // A fixed constant, the same for every instance, which distinguishes this kind from the
        // category and contact information variants.
        return DataTranslationType.CONTACT_FIELD_POSSIBLE_VALUES;
    }

    @Override
    public ContactCustomFieldPossibleValueCategory getCategory() {
        return category;
    }

    @Override
    public ContactCustomField getField() {
        return field;
    }

    @Override
    public void setCategory(final ContactCustomFieldPossibleValueCategory category) {
        this.category = category;
    }

    @Override
    public void setField(final ContactCustomField field) {
        this.field = field;
    }

}
