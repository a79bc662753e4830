/*
 * Persists one selectable value of a contact information custom field in
 * contact_info_field_possible_values, binding the generic possible-value base class to the contact
 * information field and category types. Each value must belong to a field and may sit in a
 * category. getDataTranslationType returns the constant that marks these rows as contact
 * information field possible values.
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
 * A possible value of a contact information custom field
 */
@Entity
@Table(name = "contact_info_field_possible_values")
public class ContactInfoFieldPossibleValue extends CustomFieldPossibleValue<ContactInfoField, ContactInfoFieldPossibleValueCategory, ContactInfoFieldPossibleValue> {

    private static final long serialVersionUID = 1L;

    /**
     * Optional: category_id may be null, which leaves the value outside any category.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "category_id")
    private ContactInfoFieldPossibleValueCategory category;

    /**
     * Required owner: field_id is not nullable, so a value cannot be saved without its field.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private ContactInfoField field;

    @Override
    public DataTranslationType getDataTranslationType() {
        // A fixed constant, the same for every instance, which keeps these values apart from the
        // contact custom field ones for translation.
        return DataTranslationType.CONTACT_INFO_FIELD_POSSIBLE_VALUES;
    }

    @Override
    public ContactInfoFieldPossibleValueCategory getCategory() {
        return category;
    }

    @Override
    public ContactInfoField getField() {
        return field;
    }

    @Override
    public void setCategory(final ContactInfoFieldPossibleValueCategory category) {
        this.category = category;
    }

    @Override
    public void setField(final ContactInfoField field) {
        this.field = field;
    }

}
