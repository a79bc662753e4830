/*
 * Binds the generic single-owned image service to voucher categories by passing the image nature,
 * the owner and image classes, the image query root and the path from an image to its category. A
 * temporary image is accepted only when it was uploaded for the voucher category target. Network
 * scoping goes through the owning category.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.QVoucherCategoryImage;
import org.alnovel.entities.banking.VoucherCategory;
import org.alnovel.entities.banking.VoucherCategoryImage;
import org.alnovel.entities.system.TempImage;
import org.alnovel.impl.system.BaseSingleOwnedImageServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.banking.vouchercategories.VoucherCategoryVO;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.images.TempImageTarget;
import org.springframework.stereotype.Service;

@Service
public class VoucherCategoryImageServiceImpl extends BaseSingleOwnedImageServiceImpl<VoucherCategory, VoucherCategoryImage, QVoucherCategoryImage, VoucherCategoryVO> implements VoucherCategoryImageServiceLocal {

	public VoucherCategoryImageServiceImpl() {
		// The last argument is the path from an image to its owning category, which the base class
		// uses to find a category's image.
		super(ImageNature.VOUCHER_CATEGORY, VoucherCategory.class, VoucherCategoryImage.class, QVoucherCategoryImage.voucherCategoryImage, QVoucherCategoryImage.voucherCategoryImage.voucherCategory()	);
	}

	@Override
	protected boolean isTempValid(VoucherCategory owner, TempImage tempImage) {
		return tempImage.getTarget() == TempImageTarget.VOUCHER_CATEGORY;
	}

	@Override
	protected void registerNetworkMappings(NetworkPathRegistry registry) {
		// Images are scoped to a network through their voucher category.
		registry.register($.voucherCategory().network());
	}

}
