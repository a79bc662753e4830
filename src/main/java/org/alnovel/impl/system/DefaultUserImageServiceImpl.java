/*
 * Keeps the default user image of each configuration, stored through BaseImageServiceImpl. New
 * images arrive only through importTempImage(), which replaces the configuration's previous file
 * with a converted temp image; the generic save() and newImage() entry points throw. After every
 * save or removal, the cached configuration-accessor results of getDefaultUserImage for that
 * configuration are evicted, so getImageVO() sees the current image.
 */
package org.alnovel.impl.system;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.DefaultUserImage;
import org.alnovel.entities.system.QDefaultUserImage;
import org.alnovel.entities.system.TempImage;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.configurations.DefaultUserImageVO;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.server.utils.SerializableInputStream;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Default user image service
 */
@Service
public class DefaultUserImageServiceImpl extends
        BaseImageServiceImpl<DefaultUserImage, QDefaultUserImage, Long> implements
        DefaultUserImageServiceLocal {

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private CacheHandler cacheHandler;
    @Autowired
    private TempImageServiceLocal tempImageService;

    @Override
    public DefaultUserImage find(final Long id) {
        return rawEntityManagerHandler.find(DefaultUserImage.class, id);
    }

    /**
     * {@inheritDoc}
     */
    public DefaultUserImageVO getImageVO(final ConfigurationVO vo) throws FrameworkException {
        // A null VO means the current configuration; otherwise the VO is converted to a
        // Configuration entity and an accessor is obtained for that entity.
        final ConfigurationAccessor accessor = vo == null ? getConfiguration() : configurationHandler.getAccessor(conversionHandler.convert(Configuration.class, vo));
        return conversionHandler.convert(DefaultUserImageVO.class, accessor.getDefaultUserImage());
    }

    @Override
    public Long importTempImage(final Configuration config, final TempImage tempImage) {
        if (config.getDefaultUserImage() != null) {
            // The old stored file is removed before the replacement is attached, so replacing an
            // image doesn't leave the previous file behind.
            storedFileHandler.remove(config.getDefaultUserImage().getId());
        }
        final DefaultUserImage image = conversionHandler.convert(imageType, tempImage);
        image.setConfiguration(config);
        tempImageService.move(tempImage, image);
        config.setDefaultUserImage(image);
        // The configuration is pointed at the new image only after its content has been moved from
        // the temp image.
        return image.getId();
    }

    /**
     * {@inheritDoc}
     */
    public DefaultUserImageVO load(
            @NotNull final Long id) throws FrameworkException {
        return conversionHandler.convert(DefaultUserImageVO.class, find(id));
    }

    @Override
    public DefaultUserImage newImage(final Long userId) {
        throw new UnsupportedOperationException("save() was overridden: this method is never invoked");
    }

    @Override
    public DefaultUserImageVO save(final Long id, final String filename, final SerializableInputStream in, final String contentType) throws FrameworkException {
        // must be saved with temp image service
        throw new IllegalStateException("Must be saved by temp image");
    }

    protected void clearAccessorCache(final DefaultUserImage image) {
        Long configId = image.getConfiguration().getId();
        // The intersection cast makes the lambda serializable. The predicate matches only accessor
        // cache keys for this configuration's getDefaultUserImage, so other cached accessor
        // results stay in place.
        cacheHandler.schedulePartialEvict(CacheType.CONFIGURATION_ACCESSOR, (SerializablePredicate & Serializable) key -> ((ConfigurationAccessorCacheKey) key).matchesConfigurationAndMethod(configId, "getDefaultUserImage"));
    }

    @Override
    protected void onAfterRemove(DefaultUserImage entity) {
        clearAccessorCache(entity);
    }

    @Override
    protected void onAfterSave(DefaultUserImage newImage) {
        clearAccessorCache(newImage);
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // Registers the path from an image through its configuration to the network.
        registry.register(QDefaultUserImage.defaultUserImage.configuration().network(), true);
    }

    public DefaultUserImageServiceImpl() {
        super(ImageNature.DEFAULT_USER, DefaultUserImage.class, QDefaultUserImage.defaultUserImage);
    }
}
