/*
 * Stores and serves theme images: uploaded customizations per theme, plus bundled PNG defaults for
 * every background, map marker and mobile image item. Reads go through readFromCache, which
 * resolves the theme and asks doReadCache for that theme's entry; an empty cached map means
 * nothing was uploaded, so it asks again with no theme, which loads the bundled resource. Each
 * cache entry holds a VO and the raw bytes under the "vo" and "content" keys. saveImage and
 * onAfterRemove keep the theme's image collection and last-modified date current and schedule
 * eviction of matching cache keys. The cache field is set only in the PostConstruct method, so
 * every read depends on that having run.
 */
package org.alnovel.impl.contentmanagement;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Predicate;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.imageio.ImageIO;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.contentmanagement.QThemeImage;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.contentmanagement.ThemeImage;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.access.InitializationServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.system.BaseImageServiceImpl;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.cache.MapAccessorCacheValue;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.contentmanagement.themes.MobileThemeImage;
import org.alnovel.model.contentmanagement.themes.NewThemeImageParams;
import org.alnovel.model.contentmanagement.themes.ThemeBackground;
import org.alnovel.model.contentmanagement.themes.ThemeImageEnum;
import org.alnovel.model.contentmanagement.themes.ThemeImageType;
import org.alnovel.model.contentmanagement.themes.ThemeImageVO;
import org.alnovel.model.contentmanagement.themes.ThemeMapMarker;
import org.alnovel.model.contentmanagement.themes.ThemeVO;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.server.utils.ResourceHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ContentType;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ThemeImageServiceImpl extends BaseImageServiceImpl<ThemeImage, QThemeImage, NewThemeImageParams> implements ThemeImageServiceLocal {

    /**
     * Root of the bundled default images, which are laid out as IMAGES_PREFIX + type name + "/" +
     * item name + ".png".
     */
    private static final String IMAGES_PREFIX = "/themeImages/";
    /**
     * Every enum item that has a bundled default, in the fixed order that list() uses when it
     * appends defaults after custom images.
     */
    private static final List<ThemeImageEnum> IMAGE_ENUM_ITEMS;
    /**
     * Keys inside each cached map; a map with neither key marks a theme that has no uploaded image
     * for that key.
     */
    private static final String IMAGE_VO_CACHE_KEY = "vo";
    private static final String CONTENT_CACHE_KEY = "content";

    static {
        List<ThemeImageEnum> items = new ArrayList<>();
        items.addAll(Arrays.asList(ThemeBackground.values()));
        items.addAll(Arrays.asList(ThemeMapMarker.values()));
        items.addAll(Arrays.asList(MobileThemeImage.values()));
        IMAGE_ENUM_ITEMS = Collections.unmodifiableList(items);
    }
    @Autowired
    private StoredFileHandler storedFileHandler;
    @Autowired
    private CacheHandler cacheHandler;
    /**
     * Assigned in initialize(), so it is null until the container has run that callback.
     */
    private Cache<ThemeImageCacheKey, MapAccessorCacheValue> cache;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private InitializationServiceLocal initializationService;

    public ThemeImageServiceImpl() {
        super(ImageNature.THEME, ThemeImage.class, QThemeImage.themeImage);
    }

    /**
     * Builds the client URL for an image; with no theme given it uses the users' theme for
     * logged-in sessions and the guests' theme otherwise.
     */
    public String getImageUrl(final Theme theme, final ThemeImageType type, final String name) {
        SessionData sessionData = getSessionData();
        Theme imageTheme;
        if (theme == null) {
            ConfigurationAccessor configuration = sessionData.getConfiguration();
            imageTheme = sessionData.isLoggedIn() ? configuration.getUsersTheme() : configuration.getGuestsTheme();
        } else {
            imageTheme = theme;
        }
        ThemeImageVO themeImage = getImageVO(imageTheme.getId(), type, name);
        // The path carries the masked theme id produced by the application's id mask, not the raw
        // id.
        final Long themeMask = applicationHandler.getIdMask().apply(imageTheme.getId());

        // The mod parameter changes whenever the theme's last-modified time changes, because
        // saveImage and onAfterRemove both bump that time. When the theme has no such time, the
        // initialization resource cache key is used instead.
        String timeStamp = themeImage.getLastModifiedInMillis();
        if (timeStamp == null) {
            timeStamp = initializationService.getResourceCacheKey();
        }

        // A trailing slash on the base URL is stripped first, so the result has a single slash
        // before "/content/themes/". The name is URI-encoded because it can be any uploaded file
        // name.
        return StringHelper.removeEnd(sessionData.getRequestData().getBaseUrl(), "/") +
                "/content/themes/" + themeMask + "/image?type=" + type.name() + "&name=" + StringHelper.encodeURIComponent(name) + "&mod=" + timeStamp;
    }

    @Override
    public ThemeImageVO getImageVO(final Long themeId, final ThemeImageType imageType, final String name) {
        // The VO may be a bundled default when the theme has no upload for this type and name. The
        // theme-specific fields are then filled from the resolved theme, not from the cached
        // entry.
        ReadFromCacheResult result = readFromCache(themeId, imageType, name);
        Theme theme = result.theme;
        ThemeImageVO vo = result.vo;
        vo.setTheme(conversionHandler.convert(ThemeVO.class, theme));
        vo.setLastModified(toDateTime(theme.getLastModified()));
        vo.setLastModifiedInMillis(theme.getLastModifiedInMillis());
        return vo;
    }

    @PostConstruct
    public void initialize() {
        cache = cacheHandler.getCache(CacheType.THEME_IMAGES);
    }

    @Override
    public List<ThemeImageVO> list(Long themeId, Set<ThemeImageType> types) {
        Theme theme = find(Theme.class, themeId);
        if (types == null) {
            return Collections.emptyList();
        }

        // filter the types to only the ones that are supported by the theme
        Set<ThemeImageType> supportedTypes = types.stream().filter(t -> t.isSupported(theme.getType())).collect(Collectors.toSet());
        // Fetch the customized images
        QThemeImage ti = QThemeImage.themeImage;
        // One query fetches all uploaded images of the supported types for this theme.
        List<ThemeImage> images = from(ti).where(ti.theme().id.eq(themeId), ti.type.in(supportedTypes)).list(ti);
        List<ThemeImageVO> result = new ArrayList<>();
        // Place custom images in a temp map, keyed by theme image enum item. Custom images are added to the result
        // directly
        Map<ThemeImageEnum, ThemeImageVO> voByItem = new HashMap<>();
        for (ThemeImage image : images) {
            ThemeImageVO vo = toImageVO(image);

            // Uploads with no enum item, such as custom images, go straight into the result in
            // query order. Uploads that override an enum item are kept aside so they can replace
            // that item's default.
            if (image.getItem() == null) {
                result.add(vo);
            } else {
                voByItem.put(image.getItem(), vo);
            }
        }

        // Process the items from image enums
        for (ThemeImageEnum item : IMAGE_ENUM_ITEMS) {
            // skip items whose type is not among the supported types
            ThemeImageType type = ThemeImageType.getByEnumItem(item);
            if (!supportedTypes.contains(type)) {
                continue;
            }
            // find the custom image or revert to cached default
            ThemeImageVO vo = voByItem.get(item);
            if (vo == null) {
                // No upload for this item, so readFromCache ends in the theme-less entry, which is
                // the bundled default with customized=false.
                vo = readFromCache(themeId, type, item.name()).vo;
            }
            result.add(vo);
        }

        return result;
    }

    @Override
    public ThemeImage newImage(NewThemeImageParams vo) {
        // save() is overridden (and final) and goes through saveImage, so this method only throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("save() was overridden: this method is never invoked");
    }

    @Override
    public byte[] readImageContent(Long themeId, ThemeImageType type, String name) throws EntityNotFoundException {
        // Returns the uploaded bytes when the theme has them, otherwise the bundled PNG bytes. It
        // throws EntityNotFoundException when neither exists.
        return readFromCache(themeId, type, name).content;
    }

    @Override
    public void removeAll(Collection<Long> ids) throws FrameworkException {
        // A null or empty collection does nothing; otherwise each id is removed one at a time
        // through remove(id).
        if (CollectionHelper.isNotEmpty(ids)) {
            for (Long id : ids) {
                remove(id);
            }
        }
    }

    @Override
    public final ThemeImageVO save(NewThemeImageParams vo, String fileName, SerializableInputStream rawData, String contentType) throws FrameworkException {
        // Resolves the theme from the parameters, then stores the stream under the given file name
        // through saveImage.
        Theme theme = find(Theme.class, vo.getThemeId());
        ThemeImage image = saveImage(theme, vo.getType(), fileName, rawData, contentType);
        return conversionHandler.convert(ThemeImageVO.class, image);
    }

    @Override
    public ThemeImage saveImage(Theme theme, ThemeImageType type, String fileName, InputStream rawData, String contentType) {
        // Custom image is allowed even if the type is not supported by the theme
        if (type != ThemeImageType.CUSTOM && !type.isSupported(theme.getType())) {
            throw new IllegalActionException(String.format("Invalid theme image %s for theme type %s", type, theme.getType()));
        }

        // This is an upsert keyed on theme, type and file name: an existing row gets new data and
        // content type, otherwise a new row is created.
        ThemeImage image = findImage(theme.getId(), type, fileName);
        boolean isInsert = image == null;
        if (image == null) {
            image = new ThemeImage();
            image.setTheme(theme);
            image.setType(type);
            image.setName(fileName);
        }
        // The stream is wrapped only when it is not already a SerializableInputStream.
        SerializableInputStream si = rawData instanceof SerializableInputStream ? (SerializableInputStream) rawData : new SerializableInputStream(rawData);
        setDataAndPersist(image, si, contentType);
        // Only new rows are added to the theme's collection, so re-uploading the same name adds no
        // duplicate entry.
        if (isInsert) {
            theme.getImages().add(image);
        }
        // Bumping the theme's date changes the mod value in getImageUrl.
        theme.setLastModified(new Date());

        final Long id = theme.getId();
        // Evict the image from the cache
        cacheHandler.schedulePartialEvict(CacheType.THEME_IMAGES, (SerializablePredicate<ThemeImageCacheKey>) key -> key.matches(id, type, fileName));

        return image;
    }

    @Override
    protected void onAfterRemove(ThemeImage image) {
        // Mirrors saveImage after a row is deleted: it drops the image from the theme's
        // collection, bumps the date and schedules eviction of matching keys.
        Theme theme = image.getTheme();
        theme.getImages().remove(image);
        theme.setLastModified(new Date());

        final Long id = theme.getId();
        final ThemeImageType type = image.getType();
        final String name = image.getName();

        // Evict the image from the cache
        cacheHandler.schedulePartialEvict(CacheType.THEME_IMAGES, (SerializablePredicate<ThemeImageCacheKey>) key -> key.matches(id, type, name));
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry paths) {
        // Registers the path from a theme image to its theme's configuration network with the flag
        // set to true.
        paths.register($.theme().configuration().network(), true);
    }

    /**
     * Attempt to read the theme image from the cache. If not in cache (or no theme id is given), read from theme,
     * custom image or original if not customized
     */
    private Map<String, Object> doReadCache(Theme theme, final ThemeImageType imageType, final String name) {
        // SimpleEntity.id(theme) is applied to a possibly null theme; readFromCache passes null
        // for the fallback lookup. The loader below runs only on a cache miss, and its result is
        // stored under this key, including the empty map.
        final ThemeImageCacheKey key = new ThemeImageCacheKey(SimpleEntity.id(theme), imageType, name);
        MapAccessorCacheValue result = cache.get(key, () -> {
            ThemeImageEnum imageEnum;
            try {
                // Any failure resolving the name to an enum item becomes EntityNotFoundException.
                // CUSTOM images have no enum item.
                imageEnum = imageType == ThemeImageType.CUSTOM ? null : imageType.getEnumItem(name);
            } catch (Exception e) {
                throw new EntityNotFoundException(ThemeImage.class);
            }

            // First, attempt to read the theme customized image (if any)
            final Long themeId = key.getThemeId();
            if (themeId != null) {
                // Search for a custom uploaded image
                ThemeImage image = findImage(themeId, imageType, name);
                if (image == null) {
                    // The empty map is cached too, so later reads for a theme without this upload
                    // skip the query until eviction and go straight to the default.
                    return MapAccessorCacheValue.create(Collections.emptyMap());
                } else {
                    return MapAccessorCacheValue.create(Map.of(
                            IMAGE_VO_CACHE_KEY, toImageVO(image),
                            CONTENT_CACHE_KEY, storedFileHandler.getBytes(image)
                    ));
                }
            }
            // With no theme id, a CUSTOM request has no bundled resource to fall back on.
            if (imageType == ThemeImageType.CUSTOM) {
                // If we requested a custom image, let's assume it's
                // not found, as there's no "original" custom image resource available
                throw new EntityNotFoundException(ThemeImage.class);
            } else {
                if (imageType == ThemeImageType.CUSTOM) {
                    throw new EntityNotFoundException(ThemeImage.class);
                }
                // There's no customized image nor theme, fallback to the
                // original one
                byte[] imageBytes = ResourceHelper.readBytes(getOriginalIconResource(imageEnum));
                if (imageBytes == null) {
                    throw new EntityNotFoundException(ThemeImage.class);
                }
                // The image is decoded only to read its width and height; ImageIO.read returns
                // null when no reader can decode the bytes, which is reported as IOException.
                BufferedImage originalImage = ImageIO.read(new ByteArrayInputStream(imageBytes));
                if (originalImage == null) {
                    throw new IOException("Couldn't read the original theme image " + imageEnum + " with type " + imageType);
                }
                // Fill the vo
                ThemeImageVO vo = new ThemeImageVO();
                vo.setType(imageType);
                vo.setName(imageEnum.name());
                vo.setCustomized(false);
                // Defaults are marked not customized and given the PNG MIME type, since only .png
                // resources are read.
                vo.setContentType(ContentType.PNG.getMimeType());
                vo.setWidth(originalImage.getWidth());
                vo.setHeight(originalImage.getHeight());

                return MapAccessorCacheValue.create(Map.of(
                        IMAGE_VO_CACHE_KEY, vo,
                        CONTENT_CACHE_KEY, imageBytes
                ));
            }
        });
        return result.unwrap(getApplicationContext());
    }

    private ThemeImage findImage(final Long themeId, final ThemeImageType imageType, final String name) {
        QThemeImage ti = QThemeImage.themeImage;
        // Exact match on theme id, type and name. Returns null when no row exists, which callers
        // treat as "not uploaded".
        return from(ti).where(ti.theme().id.eq(themeId), ti.type.eq(imageType), ti.name.eq(name)).singleResult(ti);
    }

    private String getOriginalIconResource(ThemeImageEnum imageEnum) {
        return IMAGES_PREFIX + ThemeImageType.getByEnumItem(imageEnum).name() + "/" + imageEnum.name() + ".png";
    }

    /**
     * Unlike getImageUrl, this branch checks isGuest to choose the theme when no id is given.
     */
    private ReadFromCacheResult readFromCache(Long themeId, ThemeImageType imageType, String name) {
        Theme theme;
        if (themeId == null) {
            // No theme are given - get the theme from the context
            SessionData sessionData = getSessionData();
            theme = sessionData.isGuest() ?
                    sessionData.getConfiguration().getGuestsTheme() : sessionData.getConfiguration().getUsersTheme();
        } else {
            theme = find(Theme.class, themeId);
        }
        Map<String, Object> result = doReadCache(theme, imageType, name);
        // An empty map from the theme entry means nothing was uploaded, so the theme-less entry is
        // read. For CUSTOM that second read throws EntityNotFoundException.
        if (result.isEmpty()) {
            result = doReadCache(null, imageType, name);
        }
        // The returned theme is always the resolved one, even when the VO and bytes are the
        // bundled default.
        return new ReadFromCacheResult(theme, (ThemeImageVO) result.get(IMAGE_VO_CACHE_KEY),
                (byte[]) result.get(CONTENT_CACHE_KEY));
    }

    /**
     * Every VO built from a stored row is marked customized, unlike the defaults built in
     * doReadCache.
     */
    private ThemeImageVO toImageVO(ThemeImage image) {
        ThemeImageVO vo = conversionHandler.convert(ThemeImageVO.class, image);
        vo.setCustomized(true);
        return vo;
    }

    /**
     * Carries the resolved theme alongside the cached VO and bytes, so callers can fill theme
     * fields or return content from one lookup.
     */
    private static class ReadFromCacheResult {
        private Theme theme;
        private ThemeImageVO vo;
        private byte[] content;

        public ReadFromCacheResult(Theme theme, ThemeImageVO vo, byte[] content) {
            this.theme = theme;
            this.vo = vo;
            this.content = content;
        }
    }
}
