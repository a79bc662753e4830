/*
 * JPA entity holding one transaction's value for one transaction custom field, with a unique
 * (owner_id, field_id) constraint allowing at most one row per transaction and field. It fills in
 * the generic CustomFieldValue with transaction-specific field, owner and possible-value types.
 * Depending on the field, the value lives in the single enumerated value, the enumerated-value
 * set, the dynamic-value set, or the file and image lists. Each getter returns the live field.
 * Each setter stores the passed object itself, so later changes to a caller's collection show
 * through.
 */
package org.alnovel.entities.banking;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.system.CustomFieldValueFile;
import org.alnovel.entities.system.CustomFieldValueImage;
import org.alnovel.entities.system.DynamicFieldValue;

@SuppressWarnings("serial")
@javax.persistence.Entity
@javax.persistence.Table(name = "transaction_custom_field_values", uniqueConstraints = @javax.persistence.UniqueConstraint(columnNames = {"owner_id", "field_id"}), indexes = {@javax.persistence.Index(name = "ix_transaction_custom_field_values_string", columnList = "lower(string_value)"), @javax.persistence.Index(name = "ix_transaction_custom_field_values_linked_entity_id", columnList = "linked_entity_id")})
public class TransactionCustomFieldValue extends CustomFieldValue<TransactionCustomField, TransactionCustomFieldPossibleValueCategory, TransactionCustomFieldPossibleValue, Transaction> {

    // Lazy mandatory link to the field definition; the field_id column is half of the uniqueness
    // key.
    @javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
    @javax.persistence.JoinColumn(name = "field_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private TransactionCustomField field;

    // Lazy mandatory link to the owning transaction; owner_id is the other half of the uniqueness
    // key.
    @javax.persistence.ManyToOne(fetch = javax.persistence.FetchType.LAZY)
    @javax.persistence.JoinColumn(name = "owner_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private Transaction owner;

    // Multi-select choices stored in the transaction_enum_values join table. It starts empty
    // rather than null so callers can add to it directly.
    @javax.persistence.ManyToMany
    @javax.persistence.JoinTable(name = "transaction_enum_values", joinColumns = @javax.persistence.JoinColumn(name = "owner_id"), inverseJoinColumns = @javax.persistence.JoinColumn(name = "possible_value_id"))
    private Set<TransactionCustomFieldPossibleValue> enumeratedValues = new HashSet<TransactionCustomFieldPossibleValue>();

    // Free-form values kept as embedded rows in transaction_dyna_values. The unique (owner_id,
    // value) constraint makes the database reject a repeated value for the same owner, and the
    // index on lower(value) supports case-insensitive lookups.
    @javax.persistence.ElementCollection
    @javax.persistence.Embedded
    @javax.persistence.CollectionTable(name = "transaction_dyna_values", joinColumns = @javax.persistence.JoinColumn(name = "owner_id"), indexes = @javax.persistence.Index(name = "ix_transaction_dyna_values_value", columnList = "lower(value)"), uniqueConstraints = @javax.persistence.UniqueConstraint(columnNames = {"owner_id", "value"}))
    private Set<DynamicFieldValue> dynamicValues = new HashSet<DynamicFieldValue>();

    // Single-select choice in the nullable enum_value_id column, kept apart from the multi-select
    // set above.
    @javax.persistence.ManyToOne
    @javax.persistence.JoinColumn(name = "enum_value_id")
    private TransactionCustomFieldPossibleValue enumeratedValue;

    // Inverse side of the relation, owned by transactionValue on CustomFieldValueFile, so a link
    // is persisted only when that side is set. On load, rows are sorted by order, then
    // lastModified.
    @javax.persistence.OneToMany(mappedBy = "transactionValue")
    @javax.persistence.OrderBy("order, lastModified")
    private List<CustomFieldValueFile> fileValues = new ArrayList<CustomFieldValueFile>();

    // Mapped and sorted the same way as the file list, through transactionValue on
    // CustomFieldValueImage.
    @javax.persistence.OneToMany(mappedBy = "transactionValue")
    @javax.persistence.OrderBy("order, lastModified")
    private List<CustomFieldValueImage> imageValues = new ArrayList<CustomFieldValueImage>();

    public Set<DynamicFieldValue> getDynamicValues() {
        return this.dynamicValues;
    }

    @Override
    public TransactionCustomFieldPossibleValue getEnumeratedValue() {
        return this.enumeratedValue;
    }

    @Override
    public Set<TransactionCustomFieldPossibleValue> getEnumeratedValues() {
        return this.enumeratedValues;
    }

    @Override
    public TransactionCustomField getField() {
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
    public Transaction getOwner() {
        return this.owner;
    }


    public void setDynamicValues(final Set<DynamicFieldValue> dynamicValues) {
        this.dynamicValues = dynamicValues;
    }

    @Override
    public void setEnumeratedValue(final TransactionCustomFieldPossibleValue enumeratedValue) {
        this.enumeratedValue = enumeratedValue;
    }

    @Override
    public void setEnumeratedValues(final Set<TransactionCustomFieldPossibleValue> enumeratedValues) {
        this.enumeratedValues = enumeratedValues;
    }

    @Override
    public void setField(final TransactionCustomField field) {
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
    public void setOwner(final Transaction owner) {
        this.owner = owner;
    }

    // Returns the concrete class literal so generic base-class code can get the runtime type
    // despite generic erasure.
    @Override
    public Class<TransactionCustomField> getCustomFieldClass() {
        return TransactionCustomField.class;
    }

    @Override
    public Class<TransactionCustomFieldPossibleValue> getPossibleValueClass() {
        return TransactionCustomFieldPossibleValue.class;
    }
}
