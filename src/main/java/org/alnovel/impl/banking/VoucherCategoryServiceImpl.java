/*
 * Create, read, update and delete for voucher categories. The generic flow is extended with image
 * handling and ordering. toEntity removes existing images when a saved category arrives without
 * one, and stashes a newly uploaded temporary image on the entity. onAfterSave imports that image
 * once the category is saved. New categories get the next order number, lists come back sorted by
 * that order, and stored image files are removed before a category is deleted.
 */
package org.alnovel.impl.banking;

import java.util.List;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.QVoucherCategory;
import org.alnovel.entities.banking.VoucherCategory;
import org.alnovel.entities.system.Image;
import org.alnovel.entities.system.TempImage;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.vouchercategories.VoucherCategoryDTO;
import org.alnovel.model.banking.vouchercategories.VoucherCategoryData;
import org.alnovel.model.banking.vouchercategories.VoucherCategoryVO;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VoucherCategoryServiceImpl extends CRUDServiceImpl<VoucherCategory, QVoucherCategory, VoucherCategoryDTO, VoucherCategoryData, Void> implements VoucherCategoryServiceLocal {

	/**
	 * The image is kept out of the generic property copy, because toEntity and onAfterSave handle
	 * it.
	 */
	private static final Object[] EXCLUDED_PROPERTIES = new Object[]{VoucherCategoryDTO.IMAGE};

	@Autowired private StoredFileHandler storedFileHandler;
	@Autowired private VoucherCategoryImageServiceLocal voucherCategoryImageService;

	public VoucherCategoryServiceImpl() {
		super(VoucherCategory.class, QVoucherCategory.voucherCategory, VoucherCategoryDTO.class);
	}

	@Override
	public List<VoucherCategoryVO> list() throws FrameworkException {
		return conversionHandler.convertList(VoucherCategoryVO.class, listAll());
	}

	@Override
	public List<VoucherCategory> listAll() {
		return selectFrom($).orderBy($.order.asc()).fetch();
	}

	@Override
	public VoucherCategory newEntity(Void param) {
		return new VoucherCategory();
	}

	/**
	 * The existing images are removed before super.toEntity copies the rest of the DTO. New DTOs
	 * skip removal because they have nothing stored yet.
	 */
	@Override
	public VoucherCategory toEntity(VoucherCategoryDTO dto) {
		if (dto.getImage() == null && dto.isPersistent()) {
			// If dto.image is null it means "remove"
			voucherCategoryImageService.removeAll(this.find(dto.getId()));
		}
		VoucherCategory category = super.toEntity(dto);
		if (dto.getImage() != null) {
			// Upload and check if it is a tempImage to import it
			Image image = conversionHandler.convert(Image.class, dto.getImage());
			// Only a TempImage is kept for import. An image that converts to an already stored
			// Image leaves the category's images unchanged.
			if(image instanceof TempImage) {
				category.setUploadedImage((TempImage) image);
			}
		}
		return category;
	}

	@Override
	protected VoucherCategoryData getData(VoucherCategory voucherCategory) {
		VoucherCategoryData voucherData = new VoucherCategoryData();
		voucherData.setDto(toDTO(voucherCategory));
		return voucherData;
	}

	@Override
	protected Object[] getExcludedPropertiesToEntity(VoucherCategoryDTO dto) {
		return EXCLUDED_PROPERTIES;
	}

	@Override
	protected void onAfterSave(VoucherCategory entity, VoucherCategory old, Object param) {
		// The import runs after the save so the category exists as the image owner.
		if(entity.getUploadedImage() != null) {
			voucherCategoryImageService.importTempImage(entity, entity.getUploadedImage());
		}
	}

	@Override
	protected void onBeforeRemove(VoucherCategory entity) {
		// Deletes the stored file for each image ID. orEmpty makes a category with a null image
		// collection a no-op.
		CollectionHelper.orEmpty(entity.getImages()).stream().map(SimpleEntity::getId).forEach(storedFileHandler::remove);
	}

	@Override
	protected Validator resolveValidator(VoucherCategoryDTO dto) {
		return new Validator();
	}

	@Override
	protected Object onBeforeSave(VoucherCategory entity, VoucherCategory old) {
		// Place a new category after the last one
		if (old == null) {
			// Example: with a highest order of 4, the new category gets 5. With no categories, max
			// returns null and the order becomes 1. Updates keep their order.
			final Integer maxOrder = from().singleResult($.order.max());
			entity.setOrder(maxOrder != null ? maxOrder + 1 : 1);
		}
		return null;
	}

	@Override
	protected void registerNetworkMappings(NetworkPathRegistry registry) {
		registry.register($.network(), true);
	}

}
