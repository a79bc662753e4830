/*
 * Guards custom fields attached to documents by reusing the document security, so a field can be
 * viewed or managed exactly when its owning document can. Listing converts the given document
 * value object and checks view access on it before delegating. Creating a field loads the owning
 * document by id and requires manage access on it.
 */
package org.alnovel.security.contentmanagement;

import java.util.List;

import org.alnovel.entities.contentmanagement.Document;
import org.alnovel.entities.contentmanagement.DocumentCustomField;
import org.alnovel.entities.contentmanagement.DocumentCustomFieldPossibleValue;
import org.alnovel.entities.contentmanagement.DocumentCustomFieldPossibleValueCategory;
import org.alnovel.impl.contentmanagement.DocumentCustomFieldServiceLocal;
import org.alnovel.model.contentmanagement.documentfields.DocumentCustomFieldDTO;
import org.alnovel.model.contentmanagement.documentfields.DocumentCustomFieldData;
import org.alnovel.model.contentmanagement.documents.DocumentVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.security.Security;
import org.alnovel.security.system.BaseCustomFieldServiceSecurity;
import org.alnovel.services.contentmanagement.DocumentCustomFieldService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class DocumentCustomFieldServiceSecurity
		extends
		BaseCustomFieldServiceSecurity<DocumentCustomFieldDTO, DocumentCustomField, DocumentCustomFieldPossibleValueCategory, DocumentCustomFieldPossibleValue, DocumentCustomFieldData, Long>
		implements DocumentCustomFieldService {

	@Autowired
	private DocumentCustomFieldServiceLocal documentCustomFieldService;
	@Autowired
	private DocumentServiceSecurity documentServiceSecurity;

	public DocumentCustomFieldServiceSecurity() {
		super(DocumentCustomField.class);
	}

	@Override
	public boolean doHasManageAccess(final DocumentCustomField customField) {
		// The owning document's manage rules decide, so document-level restrictions also apply to
		// its fields.
		return documentServiceSecurity.hasManageAccess(customField.getDocument());
	}

	@Override
	public boolean doHasViewAccess(final DocumentCustomField customField) {
		return documentServiceSecurity.hasViewAccess(customField.getDocument());
	}

	@Override
	public List<CustomFieldVO> list(final DocumentVO document) {
		final Document d = conversionHandler.convert(Document.class, document);
		// The check throws when the document is not viewable, so fields are only listed for
		// visible documents.
		documentServiceSecurity.checkViewAccess(d);
		return documentCustomFieldService.list(document);
	}

	@Override
	protected void checkCreateNew(final Long ownerId) {
		// The owner id is a document id; the document entity is loaded so that the manage check
		// can inspect it.
		final Document document = find(Document.class, ownerId);
		documentServiceSecurity.checkManageAccess(document);
	}

	@Override
	protected DocumentCustomFieldServiceLocal getImplementation() {
		return documentCustomFieldService;
	}

}
