/*
 * Image service for ad categories, built on the single-owned image base, which is configured with
 * the category image nature, the entity classes and the query path to the category. Temporary
 * images are accepted only when they were uploaded for the ad category target. Entities are mapped
 * to a network through their category.
 */
package org.alnovel.impl.marketplace;

import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.entities.marketplace.AdCategoryImage;
import org.alnovel.entities.marketplace.QAdCategoryImage;
import org.alnovel.entities.system.TempImage;
import org.alnovel.impl.system.BaseSingleOwnedImageServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.images.TempImageTarget;
import org.springframework.stereotype.Service;

@Service
public class AdCategoryImageServiceImpl extends BaseSingleOwnedImageServiceImpl<AdCategory, AdCategoryImage, QAdCategoryImage, AdCategoryVO> implements AdCategoryImageServiceLocal {

	public AdCategoryImageServiceImpl() {
		super(ImageNature.AD_CATEGORY, AdCategory.class, AdCategoryImage.class, QAdCategoryImage.adCategoryImage, QAdCategoryImage.adCategoryImage.adCategory());
	}

	@Override
	protected boolean isTempValid(AdCategory entity, TempImage tempImage) {
		// A temporary image uploaded for any other target is rejected for categories.
		return tempImage.getTarget() == TempImageTarget.AD_CATEGORY;
	}

	@Override
	protected void registerNetworkMappings(NetworkPathRegistry registry) {
		registry.register($.adCategory().network());
	}

}
