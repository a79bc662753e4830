/*
 * Document category CRUD contract with Void as its third type argument, plus listing and ordering.
 */
package org.alnovel.services.contentmanagement;

import java.util.List;

import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryDTO;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryData;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;
import org.alnovel.services.CRUDService;

/**
 * Service for document category.
 */
public interface DocumentCategoryService extends CRUDService<DocumentCategoryDTO, DocumentCategoryData, Void> {

    /**
     * Lists categories, taking no argument.
     */
    List<DocumentCategoryVO> list();

    /**
     * Takes category ids as a list whose sequence carries the order to save.
     */
    void saveOrder(List<Long> categoryIds);
}
