/*
 * JPA entity holding one contact's value for one contact custom field, with separate storage for
 * each kind of value: a single enumerated choice, a set of enumerated choices, free-text dynamic
 * values, and attached files and images. It binds the generic CustomFieldValue base to the contact
 * types and supplies the table mappings the base cannot declare. Getters hand out the live
 * collections, so callers edit persisted state in place, while setters swap the whole collection
 * reference.
 */
package org.alnovel.entities.users;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.ElementCollection;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.system.CustomFieldValueFile;
import org.alnovel.entities.system.CustomFieldValueImage;
import org.alnovel.entities.system.DynamicFieldValue;

/**
 * A custom field value owned by a {@link Contact}
 */
@Entity
@Table(name = "contact_custom_field_values", uniqueConstraints = {
        @UniqueConstraint(columnNames = {"owner_id", "field_id"}) }, indexes = {
        @Index(name = "ix_contact_custom_field_values_linked_entity_id", columnList = "linked_entity_id") })
public class ContactCustomFieldValue extends
        CustomFieldValue<ContactCustomField, ContactCustomFieldPossibleValueCategory, ContactCustomFieldPossibleValue, Contact> {

    // Lazy and non-null; with the unique (owner_id, field_id) constraint, a contact can hold at
    // most one value row per field.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private ContactCustomField field;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "owner_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private Contact owner;

    // Multi-choice selections; in the contact_enum_values join table, owner_id stores this value
    // row's id, not the contact's.
    @ManyToMany
    @JoinTable(name = "contact_enum_values", joinColumns = @JoinColumn(name = "owner_id"), inverseJoinColumns = @JoinColumn(name = "possible_value_id"))
    private Set<ContactCustomFieldPossibleValue> enumeratedValues = new HashSet<ContactCustomFieldPossibleValue>();

    // Free-text values kept in contact_dyna_values; the unique (owner_id, value) pair rejects the
    // same text twice for one value row, and the lower(value) index serves lookups that compare
    // lowercased text.
    @ElementCollection
    @Embedded
    @CollectionTable(name = "contact_dyna_values", joinColumns = @JoinColumn(name = "owner_id"), indexes = {
            @Index(name = "ix_contact_dyna_values_value", columnList = "lower(value)"), }, uniqueConstraints = { @UniqueConstraint(columnNames = {
            "owner_id", "value" }) })
    private Set<DynamicFieldValue> dynamicValues = new HashSet<DynamicFieldValue>();

    // Single-choice selection; enum_value_id is nullable, so an empty choice is stored as null.
    @ManyToOne
    @JoinColumn(name = "enum_value_id")
    private ContactCustomFieldPossibleValue enumeratedValue;

    // Inverse side: the contactValue field on each file row owns the foreign key, so adding to
    // this list alone does not link a file in the database; rows load sorted by order, then
    // lastModified.
    @OneToMany(mappedBy = "contactValue")
    @OrderBy("order, lastModified")
    private List<CustomFieldValueFile> fileValues = new ArrayList<CustomFieldValueFile>();

    // Same inverse mapping and ordering as fileValues, applied to images.
    @OneToMany(mappedBy = "contactValue")
    @OrderBy("order, lastModified")
    private List<CustomFieldValueImage> imageValues = new ArrayList<CustomFieldValueImage>();

    static final long serialVersionUID = 5571684295272407190L;

    // Class tokens let the generic base learn its concrete field type at runtime, since type
    // parameters are erased.
    @Override
    public Class<ContactCustomField> getCustomFieldClass() {
        return ContactCustomField.class;
    }

    public Set<DynamicFieldValue> getDynamicValues() {
        return this.dynamicValues;
    }

    @Override
    public ContactCustomFieldPossibleValue getEnumeratedValue() {
        return this.enumeratedValue;
    }

    @Override
    public Set<ContactCustomFieldPossibleValue> getEnumeratedValues() {
        return this.enumeratedValues;
    }

    @Override
    public ContactCustomField getField() {
        return this.field;
    }

    @Override
    public List<CustomFieldValueFile> getFileValues() {
        return this.fileValues;
    }

    @Override
    public List<CustomFieldValueImage> getImageValues() {
        return this.imageValues;
    }

    @Override
    public Contact getOwner() {
        return this.owner;
    }

    // Runtime token for the possible-value type, for the same reason as getCustomFieldClass.
    @Override
    public Class<ContactCustomFieldPossibleValue> getPossibleValueClass() {
        return ContactCustomFieldPossibleValue.class;
    }

    public void setDynamicValues(final Set<DynamicFieldValue> dynamicValues) {
        this.dynamicValues = dynamicValues;
    }

    @Override
    public void setEnumeratedValue(final ContactCustomFieldPossibleValue enumeratedValue) {
        this.enumeratedValue = enumeratedValue;
    }

    @Override
    public void setEnumeratedValues(final Set<ContactCustomFieldPossibleValue> enumeratedValues) {
        this.enumeratedValues = enumeratedValues;
    }

    @Override
    public void setField(final ContactCustomField field) {
        this.field = field;
    }

    @Override
    public void setFileValues(final List<CustomFieldValueFile> fileValues) {
        this.fileValues = fileValues;
    }

    @Override
    public void setImageValues(final List<CustomFieldValueImage> imageValues) {
        this.imageValues = imageValues;
    }

    @Override
    public void setOwner(final Contact owner) {
        this.owner = owner;
    }

}
