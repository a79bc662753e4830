/*
 * Adds to the public document category service the CRUD operations over DocumentCategory entities,
 * DocumentCategoryDTO and DocumentCategoryData, with Void as the last type argument, plus two list
 * lookups for other services.
 */
package org.alnovel.impl.contentmanagement;

import java.util.List;

import org.alnovel.entities.contentmanagement.DocumentCategory;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryDTO;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryData;
import org.alnovel.services.contentmanagement.DocumentCategoryService;

/**
 * Local extension of {@link DocumentCategoryService}, with the operations used by other services.
 */
public interface DocumentCategoryServiceLocal extends DocumentCategoryService, CRUDServiceLocal<DocumentCategory, DocumentCategoryDTO, DocumentCategoryData, Void> {

    /**
     * Both lookups take no parameters and return entities rather than DTOs.
     */
    List<DocumentCategory> getDocumentCategoriesView();

    List<DocumentCategory> getDocumentCategoriesManage();
}
