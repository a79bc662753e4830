/*
 * Looks up stored Image entities by id or by a URI key, converts them to ImageVO, streams their
 * content, and removes them through the image service that owns each image's nature. findByKey
 * accepts two URI forms: a system custom image named under SYSTEM_IMAGE_URL_TOKEN, or a plain key
 * with optional trailing parameters. Theme and voucher template images are read as byte arrays
 * from their own services and wrapped in a SerializableInputStream, while other content comes from
 * StoredFileHandler. The nature-to-service map is filled once in initialize and is read by remove
 * and removeByKey.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.dsl.BooleanExpression;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.system.Image;
import org.alnovel.entities.system.QImage;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.banking.VoucherTemplateImageServiceLocal;
import org.alnovel.impl.contentmanagement.ThemeImageServiceLocal;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.utils.BarcodeHandler;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.StoredFileException;
import org.alnovel.model.contentmanagement.themes.ThemeImageType;
import org.alnovel.model.system.configurations.ConfigurationImageType;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.images.ImageSize;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.utils.StoredFileNature;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.server.utils.ServerImageHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * {@link InternalImageService} implementation
 */
@Service
public class InternalImageServiceImpl extends BaseServiceImpl implements InternalImageServiceLocal {

    /**
     * URI prefix that marks a system custom image; findByKey strips it plus one separator
     * character to get the image name.
     */
    public static String SYSTEM_IMAGE_URL_TOKEN = "system_image";

    /**
     * Keyed by ImageNature and built in initialize, so remove and removeByKey rely on the bean
     * having been post-constructed.
     */
    private Map<ImageNature, BaseImageServiceLocal<?, ?>> services;
    @Autowired
    private ThemeImageServiceLocal themeImageService;
    @Autowired
    private VoucherTemplateImageServiceLocal voucherTemplateImageService;
    @Autowired
    private ConfigurationImageServiceLocal configurationImageService;
    @Autowired
    private BarcodeHandler barcodeHandler;
    @Autowired
    private StoredFileHandler storedFileHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    @Override
    public Image findByKey(String uri) {
        QImage image = QImage.image;
        BooleanExpression where;

        // The system-image test must come first, because the token itself contains an underscore
        // and the key branch would cut such a URI down to "system". Example:
        // "system_image/logo.png" with a recognized extension gives name "logo" (from index 13 up
        // to the last dot) and also filters on that file's content type; without an extension, the
        // whole remainder is the name and any content type matches.
        if (uri.startsWith(SYSTEM_IMAGE_URL_TOKEN)) {
            boolean specifiesExtension = ServerImageHelper.ImageType.hasImageExtension(uri);
            String name = uri.substring(SYSTEM_IMAGE_URL_TOKEN.length() + 1, specifiesExtension ? uri.lastIndexOf(".") : uri.length());
            where = image.nature.eq(StoredFileNature.SYSTEM_CUSTOM_IMAGE).and(image.name.eq(name));
            if (specifiesExtension) {
                String contentType = ServerImageHelper.ImageType.getByFileName(uri).getContentType();
                where = where.and(image.contentType.eq(contentType));
            }
        } else {
            // parse out any extra params
            String key = StringUtils.substringBefore(uri, "_");
            where = image.key.eq(key);
        }
        // For a plain key, "abc_64" is queried as "abc", and a key without an underscore is used
        // whole; a null result becomes EntityNotFoundException carrying the original URI, so
        // callers never get null.
        Image result = rawEntityManagerHandler.from(image).where(where).singleResult(image);
        if (result == null) {
            throw new EntityNotFoundException(Image.class, uri);
        }
        return result;
    }

    @PostConstruct
    public void initialize() {
        services = new HashMap<ImageNature, BaseImageServiceLocal<?, ?>>();
        // Collects every BaseImageServiceLocal bean in the application context and indexes it by
        // the nature it reports; if two report the same nature, the one put last replaces the
        // earlier.
        getApplicationContext().getBeansOfType(BaseImageServiceLocal.class).values().forEach(i -> services.put(i.getImageNature(), i));
    }

    @Override
    public ImageVO load(final Long id) throws FrameworkException {
        // load and loadByKey differ only in lookup: by id through find, or by URI through
        // findByKey with its two accepted forms.
        Image image = find(Image.class, id);
        return conversionHandler.convert(ImageVO.class, image);
    }

    @Override
    public ImageVO loadByKey(final String key) throws FrameworkException {
        Image image = findByKey(key);
        return conversionHandler.convert(ImageVO.class, image);
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
    }

    @Override
    public SerializableInputStream qrCode(final String text, final ImageSize size) throws FrameworkException {
        return barcodeHandler.qrcode(text, size);
    }

    @Override
    public SerializableInputStream readConfigurationImage(final Long configurationId, final ConfigurationImageType type) throws FrameworkException {
        return configurationImageService.readByConfigurationAndType(configurationId, type);
    }

    @Override
    public SerializableInputStream readContent(final Long id) throws FrameworkException {
        Image image = find(Image.class, id);
        return storedFileHandler.getContent(image);
    }

    @Override
    public SerializableInputStream readContentByKey(final String key) throws FrameworkException {
        Image image = findByKey(key);
        return storedFileHandler.getContent(image);
    }

    @Override
    public SerializableInputStream readThemeImage(final Long themeId, final ThemeImageType type, final String name) throws FrameworkException {
        // Theme image bytes come from the theme image service by theme, type and name rather than
        // from an Image entity; forceCopyToFile runs before returning, and its IOException is
        // rethrown wrapped in StoredFileException.
        byte[] imageContent = themeImageService.readImageContent(themeId, type, name);
        SerializableInputStream sis = new SerializableInputStream(imageContent);
        try {
            sis.forceCopyToFile();
        } catch (final IOException e) {
            throw new StoredFileException(e);
        }
        return sis;
    }

    @Override
    public SerializableInputStream readVoucherTemplateImage(final Long templateId, final String name) throws FrameworkException {
        // Same wrapping as readThemeImage, with the bytes looked up by template id and name.
        byte[] imageContent = voucherTemplateImageService.readImageContent(templateId, name);
        SerializableInputStream sis = new SerializableInputStream(imageContent);
        try {
            sis.forceCopyToFile();
        } catch (final IOException e) {
            throw new StoredFileException(e);
        }
        return sis;
    }

    @Override
    public void remove(final Long id) throws FrameworkException {
        final Image image = find(Image.class, id);
        // Deletion is delegated to the service registered for the image's nature; the image is
        // loaded first only to learn that nature.
        services.get(image.getNature()).remove(id);
    }

    @Override
    public void removeByKey(final String key) throws FrameworkException {
        final Image image = findByKey(key);
        // Resolves the key to an entity, then removes by its id through the same nature lookup as
        // remove.
        services.get(image.getNature()).remove(image.getId());
    }

}
