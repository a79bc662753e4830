/*
 * Maps one stored value of a record custom field for one record, and the unique owner_id/field_id
 * pair allows only a single row per record and field. The value can take several shapes held side
 * by side: a single enumerated value column, a set of enumerated values in a join table, a set of
 * embedded dynamic values, and ordered lists of file and image rows. The overrides hand each of
 * these to the generic CustomFieldValue base with its record-specific type arguments.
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

@Entity
@Table(name = "record_custom_field_values", uniqueConstraints = {
    @UniqueConstraint(columnNames = { "owner_id", "field_id" }) }, indexes = {
            @Index(name = "ix_record_custom_field_values_string", columnList = "lower(string_value)"),
            @Index(name = "ix_record_custom_field_values_linked_entity_id", columnList = "linked_entity_id") })
public class RecordCustomFieldValue extends CustomFieldValue<RecordCustomField, RecordCustomFieldPossibleValueCategory, RecordCustomFieldPossibleValue, Record> {

    // Returns the concrete field type as a runtime Class, since the generic type argument is
    // erased.
    @Override
    public Class<RecordCustomField> getCustomFieldClass() {
        return RecordCustomField.class;
    }

    // Loaded lazily and required; together with owner it forms the unique key, so storing a second
    // value for the same record and field is rejected by the database.
    @ManyToOne(fetch = FetchType.LAZY)
    @ReadOnlyFromDTO(onInsert = false)
    @JoinColumn(name = "field_id", nullable = false)
    private RecordCustomField field;

    @ManyToOne(fetch = FetchType.LAZY)
    @ReadOnlyFromDTO(onInsert = false)
    @JoinColumn(name = "owner_id", nullable = false)
    private Record owner;

    // In the record_enum_values join table, owner_id holds the id of this value row, not of the
    // record, and possible_value_id holds the chosen option; the Set keeps each option at most
    // once.
    @ManyToMany
    @JoinTable(name = "record_enum_values", joinColumns = @JoinColumn(name = "owner_id"), inverseJoinColumns = @JoinColumn(name = "possible_value_id"))
    private Set<RecordCustomFieldPossibleValue> enumeratedValues = new HashSet<RecordCustomFieldPossibleValue>();

    // Each dynamic value is embedded as a row of record_dyna_values; the unique owner_id/value
    // pair rejects the same value twice for one value row, and the lowercased index serves
    // case-insensitive lookups on it.
    @ElementCollection
    @Embedded
    @CollectionTable(name = "record_dyna_values", joinColumns = @JoinColumn(name = "owner_id"), indexes = {
        @Index(name = "ix_record_dyna_values_value", columnList = "lower(value)") }, uniqueConstraints = { @UniqueConstraint(columnNames = { "owner_id", "value" }) })
    private Set<DynamicFieldValue> dynamicValues = new HashSet<DynamicFieldValue>();

    // The file rows own this link through their recordValue property, so adding a file here
    // without setting its recordValue does not persist the association; rows load sorted by order,
    // then lastModified.
    @OneToMany(mappedBy = "recordValue")
    @OrderBy("order, lastModified")
    private List<CustomFieldValueFile> fileValues = new ArrayList<CustomFieldValueFile>();

    // Same ownership and ordering as the file list, applied to images.
    @OneToMany(mappedBy = "recordValue")
    @OrderBy("order, lastModified")
    private List<CustomFieldValueImage> imageValues = new ArrayList<CustomFieldValueImage>();

    // Single-choice option stored directly in the enum_value_id column, kept apart from the
    // multi-choice set above.
    @ManyToOne
    @JoinColumn(name = "enum_value_id")
    private RecordCustomFieldPossibleValue enumeratedValue;

    @Override
    public Class<RecordCustomFieldPossibleValue> getPossibleValueClass() {
        return RecordCustomFieldPossibleValue.class;
    }

    public Set<DynamicFieldValue> getDynamicValues() {
        return dynamicValues;
    }

    @Override
    public RecordCustomFieldPossibleValue getEnumeratedValue() {
        return enumeratedValue;
    }

    @Override
    public Set<RecordCustomFieldPossibleValue> getEnumeratedValues() {
        return enumeratedValues;
    }

    @Override
    public RecordCustomField getField() {
        return field;
    }

    @Override
    public List<CustomFieldValueFile> getFileValues() {
        return fileValues;
    }

    @Override
    public List<CustomFieldValueImage> getImageValues() {
        return imageValues;
    }

    @Override
    public Record getOwner() {
        return owner;
    }

    // Replaces the stored set with the given instance instead of copying into the existing one.
    public void setDynamicValues(final Set<DynamicFieldValue> dynamicValues) {
        this.dynamicValues = dynamicValues;
    }

    @Override
    public void setEnumeratedValue(final RecordCustomFieldPossibleValue enumeratedValue) {
        this.enumeratedValue = enumeratedValue;

    }

    @Override
    public void setEnumeratedValues(final Set<RecordCustomFieldPossibleValue> enumeratedValues) {
        this.enumeratedValues = enumeratedValues;

    }

    @Override
    public void setField(final RecordCustomField field) {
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
    public void setOwner(final Record owner) {
        this.owner = owner;
    }
}
