/*
 * JPA entity holding one member's value for a contact info field, with a unique (owner_id,
 * field_id) constraint so an owner has at most one row per field. The value can take several
 * shapes: a single enumerated choice, a set of enumerated choices through a join table, a set of
 * embedded dynamic values in a collection table, or ordered lists of files and images that point
 * back to this row. The class-returning getters give the generic CustomFieldValue base the
 * concrete field and possible value types, and the remaining accessors read and replace these
 * mapped collections and links.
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
 * Represents a custom field value of a {@link ContactInfoField}
 * @see ContactInfoField
 */
@Entity
@Table(name = "contact_info_field_values", uniqueConstraints = @UniqueConstraint(columnNames = { "owner_id", "field_id" }), indexes = @Index(name = "ix_contact_info_field_values_linked_entity_id", columnList = "linked_entity_id"))
public class ContactInfoFieldValue
		extends
		CustomFieldValue<ContactInfoField, ContactInfoFieldPossibleValueCategory, ContactInfoFieldPossibleValue, BaseContactInfo> {
	static final long serialVersionUID = 452072227214856837L;

	// Required link to the field definition; together with owner it forms the unique key of the
	// table.
	@SuppressWarnings("unused")
	@ManyToOne(fetch = FetchType.LAZY)
	@ReadOnlyFromDTO(onInsert = false)
	@JoinColumn(name = "field_id", nullable = false)
	private ContactInfoField field;

	// Required link to the contact info that owns this value.
	@ManyToOne(fetch = FetchType.LAZY)
	@ReadOnlyFromDTO(onInsert = false)
	@JoinColumn(name = "owner_id", nullable = false)
	private BaseContactInfo owner;

	// Multiple choices stored as owner_id to possible_value_id rows in contact_info_enum_values;
	// starts as an empty set.
	@SuppressWarnings("unused")
	@ManyToMany
	@JoinTable(name = "contact_info_enum_values", joinColumns = @JoinColumn(name = "owner_id"), inverseJoinColumns = @JoinColumn(name = "possible_value_id"))
	private Set<ContactInfoFieldPossibleValue> enumeratedValues = new HashSet<ContactInfoFieldPossibleValue>();

	// Embedded values kept in contact_info_dyna_values; the lower(value) index serves
	// case-insensitive lookups, and the unique constraint stops the same value string being stored
	// twice for one row.
	@SuppressWarnings("unused")
	@ElementCollection
	@Embedded
	@CollectionTable(name = "contact_info_dyna_values", joinColumns = @JoinColumn(name = "owner_id"), indexes = @Index(name = "ix_contact_info_dyna_values_value", columnList = "lower(value)"), uniqueConstraints = @UniqueConstraint(columnNames = { "owner_id", "value" }))
	private Set<DynamicFieldValue> dynamicValues = new HashSet<DynamicFieldValue>();

	// Inverse side of CustomFieldValueFile.contactInfoValue, so adding to this list alone does not
	// set the link; sorted by order, with lastModified breaking ties.
	@SuppressWarnings("unused")
	@OneToMany(mappedBy = "contactInfoValue")
	@OrderBy("order, lastModified")
	private List<CustomFieldValueFile> fileValues = new ArrayList<CustomFieldValueFile>();

	// Same mapping as fileValues, for images linked through
	// CustomFieldValueImage.contactInfoValue.
	@OneToMany(mappedBy = "contactInfoValue")
	@OrderBy("order, lastModified")
	private List<CustomFieldValueImage> imageValues = new ArrayList<CustomFieldValueImage>();

	// Single choice in the nullable enum_value_id column, kept apart from the enumeratedValues
	// set.
	@ManyToOne
	@JoinColumn(name = "enum_value_id")
	private ContactInfoFieldPossibleValue enumeratedValue;

	@Override
	public Class<ContactInfoField> getCustomFieldClass() {
		return ContactInfoField.class;
	}

	public Set<DynamicFieldValue> getDynamicValues() {
		return dynamicValues;
	}

	@Override
	public ContactInfoFieldPossibleValue getEnumeratedValue() {
		return enumeratedValue;
	}

	@Override
	public Set<ContactInfoFieldPossibleValue> getEnumeratedValues() {
		return enumeratedValues;
	}

	@Override
	public ContactInfoField getField() {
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
	public BaseContactInfo getOwner() {
		return owner;
	}

	@Override
	public Class<ContactInfoFieldPossibleValue> getPossibleValueClass() {
		return ContactInfoFieldPossibleValue.class;
	}

	// Stores the given set reference directly, replacing the collection the entity was tracking;
	// the other collection setters behave the same way.
	public void setDynamicValues(final Set<DynamicFieldValue> dynamicValues) {
		this.dynamicValues = dynamicValues;
	}

	@Override
	public void setEnumeratedValue(
			final ContactInfoFieldPossibleValue enumeratedValue) {
		this.enumeratedValue = enumeratedValue;
	}

	@Override
	public void setEnumeratedValues(
			final Set<ContactInfoFieldPossibleValue> enumeratedValues) {
		this.enumeratedValues = enumeratedValues;
	}

	@Override
	public void setField(final ContactInfoField field) {
		this.field = field;
	}

	@Override
	public void setFileValues(
			final List<CustomFieldValueFile> fileValues) {
		this.fileValues = fileValues;
	}

	@Override
	public void setImageValues(
			final List<CustomFieldValueImage> imageValues) {
		this.imageValues = imageValues;
	}

	@Override
	public void setOwner(final BaseContactInfo owner) {
		this.owner = owner;

	}

}
