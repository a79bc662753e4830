package org.alnovel.impl.system;

import org.alnovel.entities.system.Image;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.system.BaseImageService;

/**
 * Local interface of the image services, with the methods used by other implementation classes.
 */
public interface BaseImageServiceLocal<I extends Image, NP> extends BaseImageService<NP> {

    I find(Long id);

    I findByKey(String key);

    ImageNature getImageNature();

    I newImage(NP params);

    SerializableInputStream readContent(Long key);

    SerializableInputStream readContentByKey(String key);

}
