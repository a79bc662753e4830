package org.alnovel.impl.system;

import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.DefaultUserImage;
import org.alnovel.entities.system.TempImage;
import org.alnovel.services.system.DefaultUserImageService;

/**
 * Local interface of the default user image service, with the methods used by other implementation classes.
 */
public interface DefaultUserImageServiceLocal extends BaseImageServiceLocal<DefaultUserImage, Long>, DefaultUserImageService {

    Long importTempImage(Configuration config, TempImage tempImage);

    DefaultUserImage newImage(Long userId);

}
