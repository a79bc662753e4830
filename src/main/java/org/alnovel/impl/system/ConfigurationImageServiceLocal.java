/*
 * Declares the configuration image operations other implementation classes call. These are URLs by
 * configuration and image type, creating an image from NewConfigurationImageParams, reading
 * content by configuration id and type, and loading a view object by id.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.ConfigurationImage;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.configurations.ConfigurationImageType;
import org.alnovel.model.system.configurations.ConfigurationImageVO;
import org.alnovel.model.system.images.NewConfigurationImageParams;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.system.ConfigurationImageService;

/**
 * Local interface of the configuration image service, with the methods used by other implementation classes.
 */
public interface ConfigurationImageServiceLocal extends BaseImageServiceLocal<ConfigurationImage, NewConfigurationImageParams>, ConfigurationImageService {

    String getCurrentUrl(Configuration configuration, ConfigurationImageType type);

    String getUrl(Configuration configuration, ConfigurationImageType type);

    /**
     * Redeclares the inherited generic newImage with the concrete image and parameter types this
     * interface binds.
     */
    ConfigurationImage newImage(NewConfigurationImageParams params);

    /**
     * Content is addressed by configuration id and image type, the same pair a
     * ConfigurationImageCacheKey holds.
     */
    SerializableInputStream readByConfigurationAndType(Long configurationId, ConfigurationImageType type) throws FrameworkException;

    ConfigurationImageVO load(Long id) throws FrameworkException;

}
