package org.alnovel.impl.contentmanagement;

import org.alnovel.entities.contentmanagement.SystemImageCategory;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryDTO;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryData;
import org.alnovel.services.contentmanagement.SystemImageCategoryService;
import java.util.List;
import org.alnovel.model.FrameworkException;

/**
 * Local extension of {@link SystemImageCategoryService}, with the operations used by other services.
 */
public interface SystemImageCategoryServiceLocal extends SystemImageCategoryService, CRUDServiceLocal<SystemImageCategory, SystemImageCategoryDTO, SystemImageCategoryData, Void> {
    List<SystemImageCategory> listManageable() throws FrameworkException;

    List<SystemImageCategory> listVisible();

    SystemImageCategory ensureDefaultImageCategory();
}
