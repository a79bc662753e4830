/*
 * An allowed value of a document custom field, which may optionally belong to one of that field's
 * value categories. It declares its translation type so that its texts are stored apart from other
 * translated data. The two overloads that take the generic base types cast to the
 * document-specific types. This lets shared custom field code set the field and category without
 * knowing the concrete classes.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * Represents a defined possible value for document custom fields
 */
@SuppressWarnings("serial")
@Entity
@Table(name = "document_custom_field_possible_values")
@Cacheable(true)
public class DocumentCustomFieldPossibleValue extends CustomFieldPossibleValue<DocumentCustomField, DocumentCustomFieldPossibleValueCategory, DocumentCustomFieldPossibleValue> {

    /**
     * Required for each value, since the column is not nullable.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private DocumentCustomField field;

    /**
     * Nullable, so a value may sit outside any category.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "category_id")
    private DocumentCustomFieldPossibleValueCategory category;

    @Override
    public DocumentCustomFieldPossibleValueCategory getCategory() {
        return category;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.DOCUMENT_FIELD_POSSIBLE_VALUES;
    }

    public DocumentCustomField getField() {
        return field;
    }

    public void setCategory(final DocumentCustomFieldPossibleValueCategory category) {
        this.category = category;
    }

    public void setField(final DocumentCustomField field) {
        this.field = field;
    }

    /**
     * Casts without checking, so passing a field of another kind throws ClassCastException.
     */
    @Override
    public void setField(final CustomField field) {
        setField((DocumentCustomField) field);
    }

    /**
     * Casts without checking; a category from another kind of field throws ClassCastException,
     * while null is passed through as no category.
     */
    @Override
    public void setCategory(final CustomFieldPossibleValueCategory category) {
        setCategory((DocumentCustomFieldPossibleValueCategory) category);
    }
}
