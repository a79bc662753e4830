/*
 * Resolves, caches and updates the images attached to configurations: logo-style pictures keyed by
 * ConfigurationImageType. A lookup walks from a configuration up through its parents and falls
 * back to a PNG resource bundled with the application when none of them has an image of that type.
 * readCache is the single point that resolves an image. It stores a map holding the value object
 * and the raw bytes per configuration id and type, and getImageVO, list, the URL builders and
 * readByConfigurationAndType all read from that map. Saving or removing an image stamps
 * imagesLastModified on the configuration and all its descendants and schedules cache eviction for
 * each of them, because descendants without their own image inherit it through the parent walk.
 */
package org.alnovel.impl.system;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;
import javax.validation.constraints.NotNull;

import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.ConfigurationImage;
import org.alnovel.entities.system.QConfigurationImage;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.InitializationServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.utils.InputOutputProcessingHandler;
import org.alnovel.impl.utils.RichTextHandlerImpl;
import org.alnovel.impl.utils.cache.AccessorCacheValue;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.cache.MapAccessorCacheValue;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.configurations.ConfigurationImageType;
import org.alnovel.model.system.configurations.ConfigurationImageVO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.images.ConfigurationImagesListData;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.images.NewConfigurationImageParams;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.IOHelper;
import org.alnovel.server.utils.ResourceHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.server.utils.ServerImageHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigurationImageServiceImpl extends
		BaseImageServiceImpl<ConfigurationImage, QConfigurationImage, NewConfigurationImageParams> implements ConfigurationImageServiceLocal {

	/**
	 * Keys of the two-entry map stored per cache entry by readCache: the value object and the
	 * image bytes.
	 */
	private static final String IMAGE_VO_CACHE_KEY = "vo";
	private static final String CONTENT_CACHE_KEY = "content";

	@Autowired
	private RawEntityManagerHandler rawEntityManagerHandler;
	@Autowired
	private CacheHandler cacheHandler;
	@Autowired
	private InvokerHandler invokerHandler;
	@Autowired
	private StoredFileHandler storedFileHandler;

	/**
	 * Bundled fallback image for one type: the raw PNG bytes, the decoded picture used only for
	 * its width and height, and the time it was first loaded.
	 */
	private static class DefaultConfigurationImage {
		private BufferedImage bufferedImage;
		private byte[] bytes;
		private long lastModified;
	}

	/**
	 * Memo of loaded fallback images, filled lazily by readDefaultImage under its lock.
	 */
	private Map<ConfigurationImageType, DefaultConfigurationImage> defaultImages = new WeakHashMap<ConfigurationImageType, DefaultConfigurationImage>();
	@Autowired
	private ApplicationHandler applicationHandler;
	@Autowired
	private InitializationServiceLocal initializationService;
	@Autowired
	private InputOutputProcessingHandler inputOutputProcessingHandler;

	public ConfigurationImageServiceImpl() {
		// Tells the base image service the image nature, entity class and query root it works on.
		super(ImageNature.CONFIGURATION, ConfigurationImage.class, QConfigurationImage.configurationImage);
	}

	@Override
	public ConfigurationImage find(Long id) {
		return rawEntityManagerHandler.find(ConfigurationImage.class, id);
	}

	@Override
	public String getCurrentUrl(Configuration configuration, ConfigurationImageType type) {
		SessionData sessionData = getSessionData();
		// A null configuration means the one bound to the current session.
		if (configuration == null) {
			configuration = sessionData.getConfiguration().getConfiguration();
		}
		ConfigurationImageVO vo = getImageVO(new ConfigurationVO(configuration.getId()), type);
		Long maskedId = applicationHandler.getIdMask().apply(configuration.getId());
		// The stamp is the configuration's imagesLastModified in millis, so the URL changes
		// whenever an image on it or an ancestor changes and clients fetch again; without a stamp
		// the global resource cache key is used instead.
		String lm = vo.getLastModifiedInMillis();
		if (lm == null) {
			lm = initializationService.getResourceCacheKey();
		}
		return StringHelper.removeEnd(sessionData.getRequestData().getBaseUrl(), "/")
				+ RichTextHandlerImpl.URLTag.CURRENT_CONFIGURATION.path() + type.name() + "?mod=" + lm + (maskedId == null ? "" : "&configurationId=" + maskedId);
	}

	@Override
	public ConfigurationImageVO getImageVO(ConfigurationVO configuration, @NotNull ConfigurationImageType type) throws FrameworkException {
		// The value object is converted back to the domain configuration because the cache works
		// on entities; null is passed through and readCache then uses the session's configuration.
		Configuration domainConfiguration = configuration == null ? null : conversionHandler.convert(Configuration.class, configuration);
		Map<String, Object> cacheResult = readCache(domainConfiguration, type);
		return (ConfigurationImageVO) cacheResult.get(IMAGE_VO_CACHE_KEY);
	}

	public ConfigurationImagesListData getListData(ConfigurationVO configuration) throws FrameworkException {
		ConfigurationImagesListData listData = new ConfigurationImagesListData();
		Configuration domainConfiguration = conversionHandler.convert(Configuration.class, configuration);
		listData.setConfiguration(conversionHandler.convert(ConfigurationVO.class, domainConfiguration));
		listData.setImages(list(configuration));
		return listData;
	}

	@Override
	public String getUrl(Configuration configuration, ConfigurationImageType type) {
		SessionData sessionData = getSessionData();
		if (configuration == null) {
			configuration = sessionData.getConfiguration().getConfiguration();
		}
		ConfigurationImageVO vo = getImageVO(new ConfigurationVO(configuration.getId()), type);
		// Prepares the cached value object for the client before the helper turns it into a URL.
		vo = inputOutputProcessingHandler.processToClient(vo, false).getFirst();
		return ServerImageHelper.getConfigurationImageUrl(sessionData.getRequestData(), vo, initializationService.getResourceCacheKey());
	}

	public List<ConfigurationImageVO> list(ConfigurationVO configuration) throws FrameworkException {
		List<ConfigurationImageVO> list = new ArrayList<ConfigurationImageVO>();
		// Collects one entry per type; each resolves through parents and defaults, so a type is
		// left out only when resolution ends in EntityNotFoundException, as when no bundled
		// fallback exists.
		for (ConfigurationImageType type : ConfigurationImageType.values()) {
			try {
				list.add(getImageVO(configuration, type));
			} catch (EntityNotFoundException e) {
				// Configuration has no image of this type
			} catch (RuntimeException e) {
				Throwable cause = e;
				// The exception may reach here wrapped, because resolution runs inside the cache
				// loader on another thread and in a transaction, so the whole cause chain is
				// searched; e.g. a RuntimeException caused by EntityNotFoundException skips the
				// type, while one caused by an IOException is rethrown.
				while (cause != null && !(cause instanceof EntityNotFoundException)) {
					cause = cause.getCause();
				}
				if (cause == null) {
					throw e;
				}
				// Configuration has no image of this type
			}
		}
		return list;
	}

	public ConfigurationImageVO load(@NotNull Long id) throws FrameworkException {
		return conversionHandler.convert(ConfigurationImageVO.class, find(id));
	}

	@Override
	public ConfigurationImage newImage(NewConfigurationImageParams params) {
		// Saving goes through save, which calls saveImageContent, so this factory of the base
		// class is not used here.
		throw new UnsupportedOperationException("save() was overridden: this method is never invoked");
	}

	@Override
	public SerializableInputStream readByConfigurationAndType(Long configurationId, ConfigurationImageType type) throws FrameworkException {
		// A null id selects the session's configuration; the bytes come from the same cache entry
		// as the value object.
		Configuration configuration = configurationId == null ? getConfiguration().getConfiguration() : rawEntityManagerHandler.find(
				Configuration.class, configurationId);
		return getImageContent(configuration, type);
	}

	public void removeByConfigurationAndType(ConfigurationVO configuration, ConfigurationImageType type) throws FrameworkException {
		// Remove the image
		Configuration domainConfig = conversionHandler.convert(Configuration.class, configuration);
		// Only the configuration's own image counts here, since parent and default images can't be
		// removed through a child.
		ConfigurationImage image = findImage(domainConfig, type, false);
		if (image == null) {
			throw new EntityNotFoundException();
		}

		// The image leaves the owning collection before the entity is removed, and descendants are
		// stamped and evicted because they may have resolved to this image.
		domainConfig.getImages().remove(image);
		setImagesLastModified(domainConfig, new Date());
		scheduleEvictImages(domainConfig, type);
		remove(image);
	}

	@Override
	public ConfigurationImageVO save(NewConfigurationImageParams params, String contentName, SerializableInputStream input, String contentType)
			throws FrameworkException {
		Configuration configuration = find(Configuration.class, params.getConfigurationId());
		ConfigurationImage image = saveImageContent(configuration, params.getType(), contentName, input, contentType);
		return imageToVO(configuration, image);
	}

	/**
	 * Updates the existing image of this type in place or creates one. Either way,
	 * imagesLastModified is stamped on the configuration and its descendants, and the cache entries
	 * for this type on the configuration and its descendants are evicted.
	 */
	public ConfigurationImage saveImageContent(Configuration configuration, ConfigurationImageType type, String contentName,
			SerializableInputStream input, String contentType) throws FrameworkException {
		ConfigurationImage image = findImage(configuration, type, false);
		boolean isNew;
		if (image == null) {
			image = new ConfigurationImage();
			image.setConfiguration(configuration);
			image.setType(type);
			isNew = true;
		} else {
			isNew = false;
		}
		// The name is set before persisting so the stored data and the name are saved together.
		image.setName(contentName);
		super.setDataAndPersist(image, input, contentType);
		// A new image joins the configuration's collection only after setDataAndPersist has stored
		// it; an existing one is already there.
		if (isNew) {
			configuration.getImages().add(image);
		}
		setImagesLastModified(configuration, new Date());
		scheduleEvictImages(configuration, type);
		return image;
	}

	@Override
	protected void registerNetworkMappings(final NetworkPathRegistry registry) {
		// Network access to an image is resolved through the configuration it belongs to.
		registry.register(QConfigurationImage.configurationImage.configuration().network(), true);
	}

	/**
	 * Search for an image of the given type on the configuration or, when searchParents is true, any of its parents.<br>
	 * If an image of the given type could not be found and searchParents is true, then the default image is returned.
	 */
	private ConfigurationImage findImage(Configuration configuration, ConfigurationImageType type, boolean searchParents) {
		Configuration current = configuration;
		while (current != null) {
			for (ConfigurationImage image : current.getImages()) {
				if (image.getType() == type) {
					return image;
				}
			}
			// Without parent search only the given configuration is examined.
			if (!searchParents) {
				return null;
			}
			current = current.getParent();
		}

		// Reached when the parent chain has no image of the type, or when no configuration was
		// given. The result is a new unsaved entity that carries the bundled PNG bytes, the
		// decoded size and the fallback's load time.
		DefaultConfigurationImage defaultConfigurationImage = readDefaultImage(type);
		ConfigurationImage image = new ConfigurationImage();
		image.setType(type);
		image.setContentType(ServerImageHelper.ImageType.PNG.getContentType());
		image.setDefaultImageContent(defaultConfigurationImage.bytes);
		image.setLength(defaultConfigurationImage.bytes.length);
		image.setWidth(defaultConfigurationImage.bufferedImage.getWidth());
		image.setHeight(defaultConfigurationImage.bufferedImage.getHeight());
		image.setLastModified(new Date(defaultConfigurationImage.lastModified));
		return image;
	}

	private SerializableInputStream getImageContent(Configuration configuration, ConfigurationImageType type) throws FrameworkException {
		Map<String, Object> cacheResult = readCache(configuration, type);
		// Each call wraps the cached bytes in a new stream, so readers don't share a position.
		byte[] bytes = (byte[]) cacheResult.get(CONTENT_CACHE_KEY);
		return new SerializableInputStream(bytes);
	}

	private ConfigurationImageVO imageToVO(Configuration configuration, ConfigurationImage image) {
		ConfigurationImageVO vo = conversionHandler.convert(ConfigurationImageVO.class, image);
		vo.setConfiguration(conversionHandler.convert(ConfigurationVO.class, configuration));
		// configuration is the one asked about, while the defining configuration is the one that
		// owns the image, which may be an ancestor and is unset for a default image.
		vo.setDefiningConfiguration(conversionHandler.convert(ConfigurationVO.class, image.getConfiguration()));
		// The VO's modification time comes from the requesting configuration's imagesLastModified
		// rather than the image, and this timestamp is set on descendants when an ancestor's image
		// changes.
		Date lastModified = configuration == null ? null : configuration.getImagesLastModified();
		if (lastModified != null) {
			vo.setLastModified(conversionHandler.toDateTime(lastModified));
			vo.setLastModifiedInMillis(String.valueOf(lastModified.getTime()));
		}
		return vo;
	}

	/**
	 * Returns the cached map for the configuration id and type, computing it on a miss. A null
	 * configuration means the session's configuration.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Map<String, Object> readCache(Configuration configuration, ConfigurationImageType type) {
		Map<String, Object> cacheResult;

		if (configuration == null) {
			configuration = getConfiguration().getConfiguration();
		}

		final Configuration configurationToUse = configuration;
		ConfigurationImageCacheKey cacheKey = new ConfigurationImageCacheKey(configurationToUse.getId(), type);
		// On a miss the loader submits the work to the executor and waits for it, running as the
		// system session in a read-only transaction, and its map becomes the cache value.
		MapAccessorCacheValue cached = (MapAccessorCacheValue) ((Cache) cacheHandler.getCache(CacheType.CONFIGURATION_IMAGES)).get(cacheKey,
				() -> AccessorCacheValue.create(invokerHandler.getExecutorService().submit(
						() -> (Map) invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY_TRANSACTION,
								status -> {
									final ConfigurationImage image = findImage(configurationToUse, type, true);
									ConfigurationImageVO vo = imageToVO(configurationToUse, image);
									byte[] bytes;
									// An unsaved image such as the default fallback has its bytes
									// in memory; a stored image is read fully from file storage so
									// the cache holds plain bytes.
									if (image.isTransient()) {
										bytes = image.getDefaultImageContent();
									} else {
										SerializableInputStream serializableInputStream = storedFileHandler.getContent(image);
										try {
											bytes = serializableInputStream.forceCopyToBytes();
										} catch (IOException e) {
											throw new IllegalStateException(e);
										}
									}
									return Map.of(IMAGE_VO_CACHE_KEY, vo, CONTENT_CACHE_KEY, bytes);
								})).get()));

		// Unwrap the cache, allowing it to be a remote proxy
		cacheResult = (Map<String, Object>) cached.unwrap(getApplicationContext());
		return cacheResult;
	}

	/**
	 * Synchronized so concurrent misses for the same type load and store the resource once; the
	 * map is read and written only here.
	 */
	private synchronized DefaultConfigurationImage readDefaultImage(ConfigurationImageType type) {
		DefaultConfigurationImage defaultConfigurationImage = defaultImages.get(type);
		if (defaultConfigurationImage == null) {
			try {
				// The fallback for a type is the classpath resource named after the enum constant;
				// a missing resource raises EntityNotFoundException, which list treats as "no
				// image of this type".
				InputStream inputStream = ResourceHelper.openStream("/configurationImages/" + type.name() + ".png");
				if (inputStream == null) {
					throw new EntityNotFoundException();
				}
				defaultConfigurationImage = new DefaultConfigurationImage();
				defaultConfigurationImage.bytes = IOHelper.readBytesAndClose(inputStream);
				try {
					defaultConfigurationImage.bufferedImage = ImageIO.read(new ByteArrayInputStream(defaultConfigurationImage.bytes));
				} finally {
					IOHelper.close(inputStream);
				}
				// The load time serves as the fallback's modification time and stays fixed for as
				// long as the entry stays in the memo.
				defaultConfigurationImage.lastModified = System.currentTimeMillis();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			defaultImages.put(type, defaultConfigurationImage);
		}
		return defaultConfigurationImage;
	}

	/**
	 * Recurses into every descendant because each may show this image through the parent walk in
	 * findImage and so has its own cache entry under its own id.
	 */
	private void scheduleEvictImages(Configuration configuration, ConfigurationImageType type) {
		cacheHandler.scheduleEvict(CacheType.CONFIGURATION_IMAGES, new ConfigurationImageCacheKey(configuration.getId(), type));
		for (Configuration child : configuration.getChildren()) {
			scheduleEvictImages(child, type);
		}
	}

	/**
	 * Stamps the same date down the whole subtree; these stamps feed the "mod" parameter and the
	 * VO's modification time.
	 */
	private void setImagesLastModified(Configuration configuration, Date date) {
		configuration.setImagesLastModified(date);
		for (Configuration child : configuration.getChildren()) {
			setImagesLastModified(child, date);
		}
	}
}
