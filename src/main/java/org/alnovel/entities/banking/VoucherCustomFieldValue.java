/*
 * JPA entity that holds one voucher's value for one voucher custom field; the unique constraint on
 * owner_id and field_id allows at most one such row per pair. The field is stored in several
 * forms: a string column (indexed in lower case), a single enumerated value, a set of enumerated
 * values kept in a join table, a set of dynamic values in a collection table, and ordered lists of
 * attached files and images. The class tokens and typed accessors let the generic CustomFieldValue
 * base class work with the voucher field, possible-value and owner types.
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
 * Value of a voucher custom field
 * 
 */
@Entity
@Table(name = "voucher_custom_field_values", 
       uniqueConstraints = {
             @UniqueConstraint(columnNames = { "owner_id", "field_id" }) 
       },
       indexes = {
             @Index(name = "ix_voucher_custom_field_values_string", columnList = "lower(string_value)"),
             @Index(name = "ix_voucher_custom_field_values_linked_entity_id", columnList = "linked_entity_id") 
       }
)
public class VoucherCustomFieldValue extends CustomFieldValue<VoucherCustomField, VoucherCustomFieldPossibleValueCategory, VoucherCustomFieldPossibleValue, Voucher> {

    static final long serialVersionUID = -826679034495451940L;

    // Required, lazily loaded link to the field definition this value belongs to.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private VoucherCustomField field;


    // Required, lazily loaded voucher that owns this value; together with field it forms the
    // unique key of the row.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "owner_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private Voucher owner;

    // Multi-choice selections, stored as rows of voucher_enum_values that pair this value's id
    // with each chosen possible value id.
    @ManyToMany
    @JoinTable(name = "voucher_enum_values", joinColumns = @JoinColumn(name = "owner_id"), inverseJoinColumns = @JoinColumn(name = "possible_value_id"))
    private Set<VoucherCustomFieldPossibleValue> enumeratedValues = new HashSet<VoucherCustomFieldPossibleValue>();
    
    // Embedded dynamic values kept in voucher_dyna_values; the unique constraint rejects the same
    // value twice for one owner, and the index on lower(value) serves lookups that ignore case.
    @ElementCollection
    @Embedded
    @CollectionTable(
            name = "voucher_dyna_values",
            joinColumns = @JoinColumn(name = "owner_id"),
            indexes = @Index(name = "ix_voucher_dyna_values_value", columnList = "lower(value)"),
            uniqueConstraints = @UniqueConstraint(columnNames = {"owner_id", "value"})
    )
    private Set<DynamicFieldValue> dynamicValues = new HashSet<DynamicFieldValue>();
    
    // Single-choice selection in the optional enum_value_id column; it is not lazy, so the
    // possible value loads together with this row.
    @ManyToOne
    @JoinColumn(name = "enum_value_id")
    private VoucherCustomFieldPossibleValue enumeratedValue;

    /**
     * List of the file values
     */
    @OneToMany(mappedBy = "voucherValue")
    @OrderBy("order, lastModified")
    private List<CustomFieldValueFile> fileValues;

    /**
     * List of the image values
     */
    @OneToMany(mappedBy = "voucherValue")
    @OrderBy("order, lastModified")
    private List<CustomFieldValueImage> imageValues;


    // The file and image lists are not initialised where they are declared, so this constructor
    // gives each a new empty list and callers can add to them without a null check.
    public VoucherCustomFieldValue() {
        fileValues = new ArrayList<CustomFieldValueFile>();
        imageValues = new ArrayList<CustomFieldValueImage>();
    }

    // Lets generic code that sees only the base type learn the concrete field class.
    @Override
    public Class<VoucherCustomField> getCustomFieldClass() {
        return VoucherCustomField.class;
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
    public Voucher getOwner() {
        return owner;
    }

    // Concrete possible-value class for generic code, matching the element type of the enumerated
    // value fields.
    @Override
    public Class<VoucherCustomFieldPossibleValue> getPossibleValueClass() {
        return VoucherCustomFieldPossibleValue.class;
    }

    // Replaces the whole set reference rather than copying entries; passing null leaves the
    // collection null.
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

    // Swaps in the caller's list; the relation is mapped by voucherValue on each file, so the
    // order and the owning side come from the file entities.
    @Override
    public void setFileValues(final List<CustomFieldValueFile> fileValues) {
        this.fileValues = fileValues;
    }

    @Override
    public void setImageValues(final List<CustomFieldValueImage> imageValues) {
        this.imageValues = imageValues;
    }

    @Override
    public void setOwner(final Voucher owner) {
        this.owner = owner;
    }

}
