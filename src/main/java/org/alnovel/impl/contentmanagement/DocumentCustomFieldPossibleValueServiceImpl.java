/*
 * Spring service for possible values of document custom fields, built on the generic
 * possible-value service with the document field types. It turns off the default-on-search option.
 * It scopes data by network through the path from a value to its field, that field's document and
 * the document's network.
 */
package org.alnovel.impl.contentmanagement;

import org.alnovel.entities.contentmanagement.DocumentCustomField;
import org.alnovel.entities.contentmanagement.DocumentCustomFieldPossibleValue;
import org.alnovel.entities.contentmanagement.DocumentCustomFieldPossibleValueCategory;
import org.alnovel.entities.contentmanagement.QDocumentCustomFieldPossibleValue;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class DocumentCustomFieldPossibleValueServiceImpl
        extends BaseCustomFieldPossibleValueServiceImpl<DocumentCustomField, DocumentCustomFieldPossibleValueCategory, DocumentCustomFieldPossibleValue, QDocumentCustomFieldPossibleValue> implements DocumentCustomFieldPossibleValueServiceLocal {

    public DocumentCustomFieldPossibleValueServiceImpl() {
        // Hands the base class the field entity class, the possible value entity class and the
        // generated query root for values.
        super(DocumentCustomField.class, DocumentCustomFieldPossibleValue.class, QDocumentCustomFieldPossibleValue.documentCustomFieldPossibleValue);
    }

    @Override
    public boolean showDefaultOnSearch() {
        // Always false for document field values, overriding whatever the base class would use.
        return false;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // Same network path as the category service, since both values and categories hang off a
        // field.
        registry.register($.field().document().network());
    }
}
