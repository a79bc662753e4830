package org.alnovel.services.contentmanagement;

import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryDTO;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryData;
import org.alnovel.services.CRUDService;
import java.util.List;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryVO;

/**
 * Service for system image category.
 */
public interface SystemImageCategoryService extends CRUDService<SystemImageCategoryDTO, SystemImageCategoryData, Void> {
    List<SystemImageCategoryVO> list();
}
