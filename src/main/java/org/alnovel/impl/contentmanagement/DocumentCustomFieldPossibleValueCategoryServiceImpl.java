/*
 * Spring service for categories of possible values of document custom fields. It reuses the
 * generic category service, passing the document field types and query root to the base
 * constructor. Data is scoped by network through the path from a category to its field, that
 * field's document and the document's network.
 */
package org.alnovel.impl.contentmanagement;

import org.alnovel.entities.contentmanagement.DocumentCustomField;
import org.alnovel.entities.contentmanagement.DocumentCustomFieldPossibleValue;
import org.alnovel.entities.contentmanagement.DocumentCustomFieldPossibleValueCategory;
import org.alnovel.entities.contentmanagement.QDocumentCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class DocumentCustomFieldPossibleValueCategoryServiceImpl
        extends BaseCustomFieldPossibleValueCategoryServiceImpl<DocumentCustomField, DocumentCustomFieldPossibleValueCategory, DocumentCustomFieldPossibleValue, QDocumentCustomFieldPossibleValueCategory> implements DocumentCustomFieldPossibleValueCategoryServiceLocal {

    public DocumentCustomFieldPossibleValueCategoryServiceImpl() {
        // Hands the base class the field entity class, the category entity class and the generated
        // query root it works with.
        super(DocumentCustomField.class, DocumentCustomFieldPossibleValueCategory.class, QDocumentCustomFieldPossibleValueCategory.documentCustomFieldPossibleValueCategory);
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // A category reaches its network only through its field and that field's document, so this
        // single path is the network scope.
        registry.register($.field().document().network());
    }
}
