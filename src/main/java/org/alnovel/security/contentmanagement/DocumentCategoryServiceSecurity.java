/*
 * Guards document category operations: listing requires the category view permission, and
 * reordering requires the category manage permission. Both checks are followed by delegation to
 * the local category service. Both permissions are given to the superclass constructor, and the
 * check methods used here depend on that.
 */
package org.alnovel.security.contentmanagement;

import java.util.List;

import org.alnovel.entities.contentmanagement.DocumentCategory;
import org.alnovel.impl.contentmanagement.DocumentCategoryServiceLocal;
import org.alnovel.model.access.Permission;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryDTO;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryData;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.contentmanagement.DocumentCategoryService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class DocumentCategoryServiceSecurity
		extends
		SimpleConfigurationEntityCRUDServiceSecurity<DocumentCategoryDTO, DocumentCategory, DocumentCategoryData, Void>
		implements DocumentCategoryService {

	@Autowired
	private DocumentCategoryServiceLocal documentCategoryService;

	public DocumentCategoryServiceSecurity() {
		super(DocumentCategory.class, Permission.DOCUMENT_CATEGORY_VIEW, Permission.DOCUMENT_CATEGORY_MANAGE);
	}

	@Override
	public List<DocumentCategoryVO> list() {
		checkViewPermission();
		return documentCategoryService.list();
	}

	@Override
	public void saveOrder(final List<Long> categoryIds) {
		// Reordering needs the manage permission; the ids are forwarded as given.
		checkManagePermission();
		documentCategoryService.saveOrder(categoryIds);
	}

	@Override
	protected DocumentCategoryServiceLocal getImplementation() {
		return documentCategoryService;
	}
}
