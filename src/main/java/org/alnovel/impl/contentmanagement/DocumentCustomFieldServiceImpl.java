/*
 * Spring service for the custom fields defined on a document, built on the generic custom field
 * service. It lists a document's fields in order and creates new fields bound to a dynamic
 * document by id. It requires the document property on validation and finds the highest order
 * among a document's fields. The two injected services for possible values and their categories
 * are handed to the base class through the getters. Binary field types are disallowed, and data is
 * scoped by the owning document's network.
 */
package org.alnovel.impl.contentmanagement;

import java.util.List;

import org.alnovel.entities.contentmanagement.Document;
import org.alnovel.entities.contentmanagement.DocumentCustomField;
import org.alnovel.entities.contentmanagement.DocumentCustomFieldPossibleValue;
import org.alnovel.entities.contentmanagement.DocumentCustomFieldPossibleValueCategory;
import org.alnovel.entities.contentmanagement.DynamicDocument;
import org.alnovel.entities.contentmanagement.QDocumentCustomField;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceLocal;
import org.alnovel.impl.system.BaseCustomFieldServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.contentmanagement.documentfields.DocumentCustomFieldDTO;
import org.alnovel.model.contentmanagement.documentfields.DocumentCustomFieldData;
import org.alnovel.model.contentmanagement.documents.DocumentVO;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DocumentCustomFieldServiceImpl
        extends BaseCustomFieldServiceImpl<DocumentCustomField, DocumentCustomFieldPossibleValueCategory, DocumentCustomFieldPossibleValue, QDocumentCustomField, DocumentCustomFieldDTO, DocumentCustomFieldData, Long> implements DocumentCustomFieldServiceLocal {

    @Autowired
    private DocumentCustomFieldPossibleValueServiceLocal documentCustomFieldPossibleValueService;
    @Autowired
    private DocumentCustomFieldPossibleValueCategoryServiceLocal documentCustomFieldPossibleValueCategoryService;

    public DocumentCustomFieldServiceImpl() {
        super(DocumentCustomField.class, QDocumentCustomField.documentCustomField, DocumentCustomFieldDTO.class, DocumentCustomFieldData.class);
    }

    @Override
    public List<CustomFieldVO> list(DocumentVO voDocument) {
        // The VO is converted to an entity only to read its id. The query then matches fields by
        // that document id, sorts them by ascending order and maps each row to a CustomFieldVO.
        Document document = conversionHandler.convert(Document.class, voDocument);
        return from($).where($.document().id.eq(document.getId())).
                orderBy($.order.asc()).list(CustomFieldVO.class, $);
    }

    @Override
    public DocumentCustomField newEntity(Long callerId) {
        // The new field is only built here, not persisted; callerId is taken as the id of the
        // owning document.
        DocumentCustomField field = new DocumentCustomField();
        // The owner is looked up as a DynamicDocument, so the caller id must identify a document
        // of that type.
        field.setDocument(find(DynamicDocument.class, callerId));
        return field;
    }

    @Override
    protected void addCustomValidations(Validator validator, DocumentCustomFieldDTO dto) {
        // Adds the document requirement on top of the base validations, reported under the
        // SystemKeys.Fields.DOCUMENT key.
        validator.property(DocumentCustomFieldDTO.DOCUMENT, SystemKeys.Fields.DOCUMENT).required();
    }

    @Override
    protected Integer getMaxOrder(DocumentCustomField data) {
        // Takes the highest order among fields of the same document. When the document has no
        // fields yet, SQL MAX over no rows is null, so the result can be null.
        return from($).where($.document().eq(data.getDocument())).
                singleResult($.order.max());
    }

    @Override
    protected BaseCustomFieldPossibleValueCategoryServiceLocal<DocumentCustomField, DocumentCustomFieldPossibleValueCategory, DocumentCustomFieldPossibleValue> getPossibleValueCategoryService() {
        return documentCustomFieldPossibleValueCategoryService;
    }

    @Override
    protected DocumentCustomFieldPossibleValueServiceLocal getPossibleValueService() {
        return documentCustomFieldPossibleValueService;
    }

    @Override
    protected boolean isBinaryTypesAllowed() {
        // Document fields may not use binary field types.
        return false;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // Fields are scoped by network directly through their document.
        registry.register($.document().network());
    }
}
