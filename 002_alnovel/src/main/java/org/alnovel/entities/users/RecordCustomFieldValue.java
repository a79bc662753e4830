/*
 * Maps one custom-field value attached to a Record, so a record can carry its own data for a
 * RecordCustomField. The unique constraint on owner_id and field_id allows at most one value row
 * per record and field. Enumerated choices go through a join table, while file and image
 * attachments are linked from their own entities. The two indexes cover a case-insensitive lookup
 * on string_value and lookups by linked_entity_id.
 */
package org.alnovel.entities.users;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

@Table(name = "record_custom_field_values", uniqueConstraints = @UniqueConstraint(columnNames = {"owner_id", "field_id"}), indexes = {@Index(name = "ix_record_custom_field_values_string", columnList = "lower(string_value)"), @Index(name = "ix_record_custom_field_values_linked_entity_id", columnList = "linked_entity_id")})
@Entity
public class RecordCustomFieldValue extends CustomFieldValue<RecordCustomField, RecordCustomFieldPossibleValueCategory, RecordCustomFieldPossibleValue, Record> {

    // Both owner and field are lazy, non-null links, and together they form the unique key.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "owner_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private Record owner;

    // This side owns the record_enum_values join table, so adding or removing entries here is what
    // changes the stored selections.
    @ManyToMany
    @JoinTable(name = "record_enum_values", joinColumns = @JoinColumn(name = "owner_id"), inverseJoinColumns = @JoinColumn(name = "possible_value_id"))
    private Set<RecordCustomFieldPossibleValue> enumeratedValues = new HashSet<RecordCustomFieldPossibleValue>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private RecordCustomField field;

    // This is the inverse side of the recordValue link, so a file is attached by setting its
    // recordValue, not only by adding it to this list. Entries are sorted by order, with
    // lastModified as the tie-breaker.
    @OneToMany(mappedBy = "recordValue")
    @OrderBy("order, lastModified")
    private List<CustomFieldValueFile> fileValues = new ArrayList<CustomFieldValueFile>();

    // Images follow the same inverse mapping and ordering as the file list above.
    @OneToMany(mappedBy = "recordValue")
    @OrderBy("order, lastModified")
    private List<CustomFieldValueImage> imageValues = new ArrayList<CustomFieldValueImage>();

    // Returns the concrete class bound to the superclass's generic field parameter.
    @Override
    public Class<RecordCustomField> getCustomFieldClass() {
        return RecordCustomField.class;
    }

    @Override
    public Class<RecordCustomFieldPossibleValue> getPossibleValueClass() {
        return RecordCustomFieldPossibleValue.class;
    }

	public Record getOwner() {
		return owner;
	}

	public RecordCustomField getField() {
		return field;
	}

	public void setOwner(Record owner) {
		this.owner = owner;
	}

	public void setField(RecordCustomField field) {
		this.field = field;
	}

	public Set<RecordCustomFieldPossibleValue> getEnumeratedValues() {
		return enumeratedValues;
	}

	// Replaces the whole set reference, so the given set becomes the collection the join table is
	// synchronised from.
	public void setEnumeratedValues(
			Set<RecordCustomFieldPossibleValue> enumeratedValues) {
		this.enumeratedValues = enumeratedValues;
	}
	
	public List<CustomFieldValueFile> getFileValues() {
		return fileValues;
	}
	
	public void setFileValues(List<CustomFieldValueFile> fileValues) {
		this.fileValues = fileValues;
	}
	
	public List<CustomFieldValueImage> getImageValues() {
		return imageValues;
	}
	
	public void setImageValues(List<CustomFieldValueImage> imageValues) {
		this.imageValues = imageValues;
	}
}
