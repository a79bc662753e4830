/*
 * JPA entity for one allowed value of a transaction custom field, stored in its own table and
 * cacheable. Each value belongs to exactly one field and may optionally be grouped under a
 * category of that same field type. The generic base class is bound to the transaction field,
 * category and value types.
 */
package org.alnovel.entities.banking;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

@Entity
@Table(name = "transaction_custom_field_possible_values")
@Cacheable
@SuppressWarnings("serial")
public class TransactionCustomFieldPossibleValue extends CustomFieldPossibleValue<TransactionCustomField, TransactionCustomFieldPossibleValueCategory, TransactionCustomFieldPossibleValue> {
    /**
     * Owning field. The join column is not nullable, so a value cannot be persisted without a
     * field.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private TransactionCustomField field;

    /**
     * The join column leaves nullable at its default, so a value may have no category.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "category_id")
    private TransactionCustomFieldPossibleValueCategory category;

    public TransactionCustomFieldPossibleValueCategory getCategory() {
        return category;
    }

    /**
     * Returns the translation type that sets the value apart from other translatable data.
     */
    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.TRANSACTION_FIELD_POSSIBLE_VALUES;
    }

    public TransactionCustomField getField() {
        return field;
    }

    /**
     * This side owns the category_id column, so the link is saved from here and not from the
     * category's list.
     */
    public void setCategory(final TransactionCustomFieldPossibleValueCategory category) {
        this.category = category;
    }

    public void setField(final TransactionCustomField field) {
        this.field = field;
    }

}
