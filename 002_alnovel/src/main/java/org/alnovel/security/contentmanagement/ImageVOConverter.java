/*
 * Converts image entities into value objects whose key is a file name built from the stored key,
 * the width, the height and an extension looked up from the content type. The static helpers build
 * that same name from an entity or from raw values.
 */
package org.alnovel.security.contentmanagement;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.entities.system.Image;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.server.utils.ServerImageHelper;
import org.springframework.stereotype.Component;

@Component
public class ImageVOConverter extends EntityVOConverter<ImageVO> {
	public static String getKey(final Image i) {
		return getKey(i.getKey(), i.getWidth(), i.getHeight(), i.getContentType());
	}

	public static String getKey(final String key, final int w, final int h, final String contentType) {
		// For key "abc", width 100 and height 50, the result is "abc_100x50." followed by the
		// extension of the image type matched by the content type.
		return key + "_" + w + "x" + h + "." + ServerImageHelper.ImageType.getByContentType(contentType).getExtension();
	}

	public ImageVOConverter() {
		super(ImageVO.class);
	}

	@Override
	protected void fill(final Object entity, final ImageVO vo, Object[] exclude, final InvocationContext.ConversionContext context) {
		if (entity instanceof Image) {
			// The key is excluded so that the generic fill does not copy the raw key over the
			// derived name set afterwards.
			exclude = ArrayUtils.add(exclude, ImageVO.KEY);
		}
		super.fill(entity, vo, exclude, context);
		if (entity instanceof Image) {
			final Image image = (Image) entity;
			vo.setKey(ImageVOConverter.getKey(image));
		}
	}
}
