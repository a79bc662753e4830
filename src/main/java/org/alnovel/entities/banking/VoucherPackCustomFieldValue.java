/*
 * Maps the custom field values of a voucher pack, one row per pack and field, onto the generic
 * custom field value base, using the voucher field, possible value and pack types. Besides what
 * the base stores, a value can be a single enumerated choice, a set of choices, embedded dynamic
 * values, or ordered files and images that point back to this row. The class getters give the base
 * the concrete types that erasure hides at runtime.
 */
package org.alnovel.entities.banking;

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
 * The unique pair of owner_id and field_id allows at most one value row per pack for each field,
 * so a second value for the same field must update the existing row. The string index is on
 * lower(string_value), which serves lookups that compare lowercased text.
 */
@Entity
@Table(name = "voucher_pack_custom_field_values", uniqueConstraints = @UniqueConstraint(columnNames = { "owner_id", "field_id" }), indexes = {
		@Index(name = "ix_voucher_pack_custom_field_values_string", columnList = "lower(string_value)"),
		@Index(name = "ix_voucher_pack_custom_field_values_linked_entity_id", columnList = "linked_entity_id") })
public class VoucherPackCustomFieldValue extends
		CustomFieldValue<VoucherCustomField, VoucherCustomFieldPossibleValueCategory, VoucherCustomFieldPossibleValue, VoucherPack> {

	@Override
	public Class<VoucherCustomField> getCustomFieldClass() {
		return VoucherCustomField.class;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "field_id", nullable = false)
	@ReadOnlyFromDTO(onInsert = false)
	private VoucherCustomField field;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "owner_id", nullable = false)
	@ReadOnlyFromDTO(onInsert = false)
	private VoucherPack owner;

	// Within the join table, owner_id refers to this value row, not the pack, and
	// possible_value_id refers to each chosen value.
	@ManyToMany
	@JoinTable(name = "voucher_pack_enum_values", joinColumns = { @JoinColumn(name = "owner_id") }, inverseJoinColumns = { @JoinColumn(name = "possible_value_id") })
	private Set<VoucherCustomFieldPossibleValue> enumeratedValues = new HashSet<VoucherCustomFieldPossibleValue>();

	// Dynamic values are embedded rows in their own table, keyed by this value row. The unique
	// owner_id and value pair makes the database reject the same value twice for one row, and
	// value is indexed lowercased.
	@ElementCollection
	@Embedded
	@CollectionTable(name = "voucher_pack_dyna_values", joinColumns = { @JoinColumn(name = "owner_id") }, indexes = @Index(name = "ix_voucher_pack_dyna_values_value", columnList = "lower(value)"), uniqueConstraints = { @UniqueConstraint(columnNames = {
			"owner_id", "value" }) })
	private Set<DynamicFieldValue> dynamicValues = new HashSet<DynamicFieldValue>();

	// Nullable column holding a single chosen value, kept apart from the enumeratedValues set.
	@ManyToOne
	@JoinColumn(name = "enum_value_id")
	private VoucherCustomFieldPossibleValue enumeratedValue;

	// Files own the link through their voucherPackValue property, so adding to this list alone
	// does not store the link. The list is loaded sorted by order, with lastModified breaking
	// ties.
	@OneToMany(mappedBy = "voucherPackValue")
	@OrderBy("order, lastModified")
	private List<CustomFieldValueFile> fileValues = new ArrayList<CustomFieldValueFile>();

	@OneToMany(mappedBy = "voucherPackValue")
	@OrderBy("order, lastModified")
	private List<CustomFieldValueImage> imageValues = new ArrayList<CustomFieldValueImage>();

	static final long serialVersionUID = 1704437323753711967L;

	@Override
	public Class<VoucherCustomFieldPossibleValue> getPossibleValueClass() {
		return VoucherCustomFieldPossibleValue.class;
	}

	public Set<DynamicFieldValue> getDynamicValues() {
		return dynamicValues;
	}

	@Override
	public VoucherCustomFieldPossibleValue getEnumeratedValue() {
		return enumeratedValue;
	}

	@Override
	public Set<VoucherCustomFieldPossibleValue> getEnumeratedValues() {
		return enumeratedValues;
	}

	@Override
	public VoucherCustomField getField() {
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
	public VoucherPack getOwner() {
		return owner;
	}

	public void setDynamicValues(final Set<DynamicFieldValue> dynamicValues) {
		this.dynamicValues = dynamicValues;
	}

	@Override
	public void setEnumeratedValue(final VoucherCustomFieldPossibleValue enumeratedValue) {
		this.enumeratedValue = enumeratedValue;
	}

	@Override
	public void setEnumeratedValues(final Set<VoucherCustomFieldPossibleValue> enumeratedValues) {
		this.enumeratedValues = enumeratedValues;
	}

	@Override
	public void setField(final VoucherCustomField field) {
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
	public void setOwner(final VoucherPack owner) {
		this.owner = owner;
	}
}
