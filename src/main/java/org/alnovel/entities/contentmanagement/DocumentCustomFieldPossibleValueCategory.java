/*
 * JPA entity that groups the possible values of a document custom field into one category, binding
 * the generic category base type to the document field and value types. Each category belongs to
 * one field through a non-null join column. It lists its values sorted by their order property.
 */
package org.alnovel.entities.contentmanagement;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * A category for custom field possible values related to documents
 * 
 */
@Cacheable(true)
@Entity
@Table(name = "document_custom_field_value_cats")
public class DocumentCustomFieldPossibleValueCategory extends CustomFieldPossibleValueCategory<DocumentCustomField, DocumentCustomFieldPossibleValueCategory, DocumentCustomFieldPossibleValue> {

    static final long serialVersionUID = 4297608759198168165L;

    /**
     * Required owning field: the column is non-null, so setField must be called before the
     * category is persisted.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    private DocumentCustomField field;

    /**
     * This is the inverse side of the value's category mapping, so editing this list alone writes
     * nothing. Set the category on each value instead.
     */
    @OneToMany(mappedBy = "category")
    @OrderBy(value = "order")
    private List<DocumentCustomFieldPossibleValue> possibleValues = new ArrayList<DocumentCustomFieldPossibleValue>();

    /**
     * Marks this category's translations as the document field possible value category kind.
     */
    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.DOCUMENT_FIELD_POSSIBLE_VALUE_CATEGORIES;
    }

    @Override
    public DocumentCustomField getField() {
        return field;
    }

    @Override
    public List<DocumentCustomFieldPossibleValue> getPossibleValues() {
        return possibleValues;
    }

    public void setField(final DocumentCustomField field) {
        this.field = field;
    }

    /**
     * Generic setter from the base type that casts to DocumentCustomField. A field of any other
     * subtype throws ClassCastException.
     */
    @Override
    public void setField(final CustomField field) {
        setField((DocumentCustomField) field);
    }

}
