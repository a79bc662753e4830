/*
 * Converts values into Image entities. When the source is an ImageVO with a non-null key, the
 * entity is looked up by that key through internalImageService. Any other source, or a null key,
 * falls back to the superclass instantiation.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.Image;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.model.system.images.ImageVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ImageConverter extends BaseEntityConverter<Image> {

    @Autowired
    private InternalImageServiceLocal internalImageService;

    public ImageConverter() {
        super(Image.class);
    }

    @Override
    protected Image instantiate(final Class<Image> type, final Object source, final InvocationContext.ConversionContext context) {
        if (source instanceof ImageVO) {
            String key = ((ImageVO) source).getKey();

            if (key != null) {
                return internalImageService.findByKey(key);
            }
        }
        return super.instantiate(type, source, context);
    }
}
