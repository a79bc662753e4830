/*
 * Builds ImageVO objects from single column values or from a query Tuple, makes new random image
 * keys, and resolves VOs by converting them to entities and back. projection lists exactly the
 * columns that build(Tuple) reads, so the two must change together.
 */
package org.alnovel.impl.system;

import com.querydsl.core.Tuple;
import com.querydsl.core.types.Path;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.alnovel.entities.system.Image;
import org.alnovel.entities.system.QImage;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.stereotype.Component;

@Component
public class ImageHandlerImpl extends BaseNetworkedHandlerImpl implements ImageHandler {

	static {
		// Loads the data of the standard ICC profiles up front
		ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData();
		ICC_Profile.getInstance(ColorSpace.CS_PYCC).getData();
		ICC_Profile.getInstance(ColorSpace.CS_GRAY).getData();
		ICC_Profile.getInstance(ColorSpace.CS_CIEXYZ).getData();
        ICC_Profile.getInstance(ColorSpace.CS_LINEAR_RGB).getData();
	}

	/**
	 * Short alias for the QImage root used in the queries of this class.
	 */
	private static final QImage $ = QImage.image;

	/**
	 * Returns null when id is null. A null convertedToJpeg becomes false, and null width, height
	 * and length become 0.
	 */
	public ImageVO build(final Long id, final String name, final Boolean convertedToJpeg, final String contentType, Integer width, Integer height, final Integer length, final String key, final Date lastModified) {
		if (id == null) {
			return null;
		}
		ImageVO image = new ImageVO();
		image.setId(id);
		image.setName(name);
		image.setConvertedToJpeg(Boolean.TRUE.equals(convertedToJpeg));
		image.setContentType(contentType);
		width = ObjectHelper.defaultValue(width, 0);
		height = ObjectHelper.defaultValue(height, 0);
		image.setWidth(width);
		image.setHeight(height);
		image.setLength(ObjectHelper.defaultValue(length, 0));

		// The key is built from the already defaulted sizes: key "abc" with width 100 and height
		// 50 gives "abc_100x50." followed by the content type's extension.
		image.setKey(ImageVOConverter.getKey(key, width, height, contentType));

		if (lastModified != null) {
			image.setLastModified(conversionHandler.toDateTime(lastModified));
			// The last-modified time is also stored as epoch milliseconds in string form.
			image.setLastModifiedInMillis(String.valueOf(lastModified.getTime()));
		}
		return image;
	}

	@Override
	public ImageVO build(final Tuple tuple, final QImage image) {
		return build(tuple.get(image.id), tuple.get(image.name), tuple.get(image.convertedToJpeg), tuple.get(image.contentType), tuple.get(image.width), tuple.get(image.height), tuple.get(image.length), tuple.get(image.key), tuple.get(image.lastModified));
	}

	@Override
	public String newKey() {
		String key;
		// Draws 64-character alphanumeric keys until one is unused; each attempt runs one query.
		do {
			key = StringHelper.randomAlphanumeric(64);
		} while (isUsed(key));
		return key;
	}

	@Override
	public List<Path<?>> projection(final QImage image) {
		return Arrays.asList(image.id, image.name, image.convertedToJpeg, image.contentType, image.width, image.height, image.length, image.key, (Path<?>) image.lastModified);
	}

	@Override
	public ImageVO resolveImage(final ImageVO img) {
		return CollectionHelper.first(resolveImages(Collections.singletonList(img)));
	}

	@Override
	public List<ImageVO> resolveImages(final List<ImageVO> imgs) {
		// The round trip goes through ImageConverter, which looks each entity up by key, and then
		// back to VO, which recomputes the key and sizes from the stored entity.
		return conversionHandler.convertList(ImageVO.class, conversionHandler.convertList(Image.class, imgs));
	}

	private boolean isUsed(final String key) {
		// True when any image already has this key.
		return from($).where($.key.eq(key)).hasResults();
	}
}
