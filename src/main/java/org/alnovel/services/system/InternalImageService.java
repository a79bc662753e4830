/*
 * Declares image reads that return SerializableInputStream content. Images are addressed by
 * numeric id, by string key, or by owner id plus type or name for configurations, themes and
 * voucher templates. loadByKey returns image metadata as ImageVO, while readContentByKey returns
 * the content for the same key, and removeByKey takes that key too.
 */
package org.alnovel.services.system;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.themes.ThemeImageType;
import org.alnovel.model.system.configurations.ConfigurationImageType;
import org.alnovel.model.system.images.ImageSize;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.Service;

/**
 * Service interface for internal image.
 */
public interface InternalImageService extends Service {

    ImageVO loadByKey(String key) throws FrameworkException;

    /**
     * Produces a QR code image stream for the given text at the requested ImageSize.
     */
    SerializableInputStream qrCode(String text, ImageSize size) throws FrameworkException;

    SerializableInputStream readConfigurationImage(Long configurationId, ConfigurationImageType type) throws FrameworkException;

    SerializableInputStream readContent(Long id) throws FrameworkException;

    SerializableInputStream readContentByKey(String key) throws FrameworkException;

    /**
     * Selects a theme image by theme id, a ThemeImageType and a name.
     */
    SerializableInputStream readThemeImage(Long themeId, ThemeImageType type, String name) throws FrameworkException;

    SerializableInputStream readVoucherTemplateImage(Long templateId, String name) throws FrameworkException;

    void removeByKey(String key) throws FrameworkException;

}
