package org.alnovel.impl.marketplace;

import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.entities.marketplace.AdCategoryImage;
import org.alnovel.impl.system.BaseOwnedImageServiceLocal;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.services.marketplace.AdCategoryImageService;

/**
 * Local extension of {@link AdCategoryImageService}, with the operations used by other services.
 */
public interface AdCategoryImageServiceLocal extends AdCategoryImageService, BaseOwnedImageServiceLocal<AdCategory, AdCategoryImage, AdCategoryVO> {

}
