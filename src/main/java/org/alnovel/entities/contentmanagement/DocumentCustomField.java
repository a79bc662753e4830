/*
 * A custom field attached to a dynamic document, which fills the generic custom field base with
 * the document-specific category and value types. Its possible values and their categories are
 * owned by the child rows through their field column, and deleting the field also deletes them.
 * The overrides return fixed constants that mark these fields as document fields for translations,
 * field nature and scripts. The field's network is not stored; it comes from its document.
 */
package org.alnovel.entities.contentmanagement;

import java.util.List;

import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.fields.CustomFieldNature;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;

@SuppressWarnings("serial")
@Entity
@Table(name = "document_custom_fields")
@Cacheable(true)
public class DocumentCustomField extends CustomField<DocumentCustomField, DocumentCustomFieldPossibleValueCategory, DocumentCustomFieldPossibleValue> {

    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "document_id")
    private DynamicDocument document;

    /**
     * Only the removal cascades, so new categories must be saved on their own and point back
     * through their field.
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    @OrderBy("order")
    private List<DocumentCustomFieldPossibleValueCategory> possibleValueCategories;

    /**
     * Values are sorted by their category's order first and then by value text, so values in the
     * same category stay together.
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    @OrderBy("category.order, value")
    private List<DocumentCustomFieldPossibleValue> possibleValues;

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.DOCUMENT_FIELDS;
    }

    public DynamicDocument getDocument() {
        return document;
    }

    @Override
    public CustomFieldNature getNature() {
        return CustomFieldNature.DOCUMENT;
    }

    /**
     * Delegates to the owning document, so the document must be set before this is called.
     */
    @Override
    public Network getNetwork() {
        return document.getNetwork();
    }

    @Override
    public List<DocumentCustomFieldPossibleValueCategory> getPossibleValueCategories() {
        return possibleValueCategories;
    }

    @Override
    public Class<DocumentCustomFieldPossibleValueCategory> getPossibleValueCategoryClass() {
        return DocumentCustomFieldPossibleValueCategory.class;
    }

    @Override
    public Class<DocumentCustomFieldPossibleValue> getPossibleValueClass() {
        return DocumentCustomFieldPossibleValue.class;
    }

    @Override
    public List<DocumentCustomFieldPossibleValue> getPossibleValues() {
        return possibleValues;
    }

    /**
     * Not an override, unlike the other constant getters; it tags scripts run for this field as
     * document-field scripts.
     */
    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.DOCUMENT_FIELD;
    }

    public void setDocument(final DynamicDocument document) {
        this.document = document;
    }

}
