/*
 * Fills ImageVO objects from sources and builds the public image key in the form key + "_" + width
 * + "x" + height + "." + extension. For example, "k1" at 200x100 becomes "k1_200x100." followed by
 * the extension. For Image sources, KEY is added to the properties being filled, and after the
 * default fill the key is replaced with the composed form.
 */
package org.alnovel.impl.system;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.entities.system.Image;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.server.utils.ServerImageHelper;
import org.springframework.stereotype.Component;

@Component
public class ImageVOConverter extends EntityVOConverter<ImageVO> {

    /**
     * Uses the entity's stored key, width, height and content type.
     */
    public static String getKey(Image image) {
        return getKey(image.getKey(), image.getWidth(), image.getHeight(), image.getContentType());
    }

    public static String getKey(String key, int width, int height, String contentType) {
        return key + "_" + width + "x" + height + "." + ServerImageHelper.ImageType.getByContentType(contentType).getExtension();
    }

    public ImageVOConverter() {
        super(ImageVO.class);
    }

    @Override
    protected void fill(final Object source, final ImageVO vo, Object[] properties, final InvocationContext.ConversionContext context) {
        if (source instanceof Image) {
            properties = ArrayUtils.add(properties, ImageVO.KEY);
        }
        super.fill(source, vo, properties, context);
        if (source instanceof Image) {
            // Overwrites whatever the default fill put into the key with the composed key.
            vo.setKey(getKey((Image) source));
        }
    }
}
