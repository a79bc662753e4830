package org.alnovel.impl.contentmanagement;

import org.alnovel.entities.contentmanagement.SystemCustomImage;
import org.alnovel.entities.contentmanagement.SystemImageCategory;
import org.alnovel.impl.system.BaseCustomImageServiceLocal;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryVO;
import org.alnovel.services.contentmanagement.SystemCustomImageService;

/**
 * Local extension of {@link SystemCustomImageService}, with the operations used by other services.
 */
public interface SystemCustomImageServiceLocal extends SystemCustomImageService, BaseCustomImageServiceLocal<SystemCustomImage, SystemImageCategory, SystemImageCategoryVO> {

}
