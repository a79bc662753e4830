/*
 * Extends the public system image category service with CRUD operations over SystemImageCategory
 * entities, with Void as the last type argument, and adds two list queries and one method
 * returning a default category.
 */
package org.alnovel.impl.contentmanagement;

import java.util.List;

import org.alnovel.entities.contentmanagement.SystemImageCategory;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryDTO;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryData;
import org.alnovel.services.contentmanagement.SystemImageCategoryService;

/**
 * Local extension of {@link SystemImageCategoryService}, with the operations used by other services.
 */
public interface SystemImageCategoryServiceLocal extends SystemImageCategoryService, CRUDServiceLocal<SystemImageCategory, SystemImageCategoryDTO, SystemImageCategoryData, Void> {

    /**
     * Only this query declares FrameworkException; listVisible and ensureDefaultImageCategory
     * declare none.
     */
    List<SystemImageCategory> listManageable() throws FrameworkException;

    List<SystemImageCategory> listVisible();

    SystemImageCategory ensureDefaultImageCategory();
}
