/*
 * Persists one allowed value of a record custom field, optionally inside a category. Each value
 * points to its owning field through a required field_id column. Values are marked for translation
 * under the record field possible values type.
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
 * A possible value of a record custom field
 */
@Entity
@Table(name = "record_custom_field_possible_values")
public class RecordCustomFieldPossibleValue extends CustomFieldPossibleValue<RecordCustomField, RecordCustomFieldPossibleValueCategory, RecordCustomFieldPossibleValue> {

    /**
     * Serialization version for the entity.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Optional grouping of this value; the join column is not declared non-null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "category_id")
    private RecordCustomFieldPossibleValueCategory category;

    /**
     * Owning field; nullable false means a value cannot be stored without its field.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private RecordCustomField field;

    @Override
    public DataTranslationType getDataTranslationType() {
        // Tells translation handling that this value's texts belong to record field possible
        // values.
        return DataTranslationType.RECORD_FIELD_POSSIBLE_VALUES;
    }

    @Override
    public RecordCustomFieldPossibleValueCategory getCategory() {
        return category;
    }

    @Override
    public RecordCustomField getField() {
        return field;
    }

    @Override
    public void setCategory(final RecordCustomFieldPossibleValueCategory category) {
        this.category = category;
    }

    @Override
    public void setField(final RecordCustomField field) {
        // Sets the owning field; must be non-null before the value is persisted.
        this.field = field;
    }

}
