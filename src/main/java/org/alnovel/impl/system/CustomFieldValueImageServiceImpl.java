/*
 * Image service for custom field value images, reusing BaseImageServiceImpl with the
 * CUSTOM_FIELD_VALUE nature, the entity class and its query root; it takes no creation parameters
 * (Void). newImage always throws IllegalActionException, and the exception's message points
 * callers to temp images instead.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomFieldValueImage;
import org.alnovel.entities.system.QCustomFieldValueImage;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.system.images.ImageNature;
import org.springframework.stereotype.Service;

@Service
public class CustomFieldValueImageServiceImpl extends BaseImageServiceImpl<CustomFieldValueImage, QCustomFieldValueImage, Void> implements CustomFieldValueImageServiceLocal {

	public CustomFieldValueImageServiceImpl() {
		super(ImageNature.CUSTOM_FIELD_VALUE, CustomFieldValueImage.class, QCustomFieldValueImage.customFieldValueImage);
	}

	/**
	 * Access to these images is resolved through each image's own network.
	 */
	@Override
	protected void registerNetworkMappings(NetworkPathRegistry networks) {
		networks.register($.network());
	}

	@Override
	public CustomFieldValueImage newImage(Void params) {
		throw new IllegalActionException("Custom field value images are always created via temp images");
	}

}
