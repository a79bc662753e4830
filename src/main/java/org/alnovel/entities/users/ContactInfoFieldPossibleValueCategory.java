/*
 * Persists a named grouping of possible values for one contact information custom field in
 * contact_info_field_value_cats. Each category is bound to a required field. Its value list is the
 * inverse of each value's category reference and is returned sorted by the values' order
 * attribute. getDataTranslationType tags these rows as contact information field value categories.
 */
package org.alnovel.entities.users;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;


/**
 * A category of possible values of a contact information custom field
 */
@Entity
@Table(name = "contact_info_field_value_cats")
public class ContactInfoFieldPossibleValueCategory extends CustomFieldPossibleValueCategory<ContactInfoField, ContactInfoFieldPossibleValueCategory, ContactInfoFieldPossibleValue> {

    private static final long serialVersionUID = 1L;

    /**
     * Required owner: field_id is not nullable, so a category cannot be saved without its field.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private ContactInfoField field;

    /**
     * Owned by ContactInfoFieldPossibleValue.category and loaded in ascending order of each
     * value's order attribute. Values with no category never appear in any category's list.
     */
    @OneToMany(mappedBy = "category")
    @OrderBy("order")
    private List<ContactInfoFieldPossibleValue> possibleValues = new ArrayList<>();

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.CONTACT_INFO_FIELD_POSSIBLE_VALUE_CATEGORIES;
    }

    @Override
    public ContactInfoField getField() {
        return field;
    }

    @Override
    public List<ContactInfoFieldPossibleValue> getPossibleValues() {
        return possibleValues;
    }

    @Override
    public void setField(final ContactInfoField field) {
        this.field = field;
    }

    /**
     * Replaces only this in-memory list. The stored link is kept on each value's category, so that
     * is what must change to move a value.
     */
    public void setPossibleValues(final List<ContactInfoFieldPossibleValue> possibleValues) {
        this.possibleValues = possibleValues;
    }

}
