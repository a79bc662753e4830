/*
 * Extends the public theme image service with the base image operations for ThemeImage and
 * NewThemeImageParams, and adds one method that saves an image of a theme from a raw stream.
 */
package org.alnovel.impl.contentmanagement;

import java.io.InputStream;

import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.contentmanagement.ThemeImage;
import org.alnovel.impl.system.BaseImageServiceLocal;
import org.alnovel.model.contentmanagement.themes.NewThemeImageParams;
import org.alnovel.model.contentmanagement.themes.ThemeImageType;
import org.alnovel.services.contentmanagement.ThemeImageService;

/**
 * Local extension of {@link ThemeImageService}, with the operations used by other services.
 */
public interface ThemeImageServiceLocal extends ThemeImageService, BaseImageServiceLocal<ThemeImage, NewThemeImageParams> {

    /**
     * Receives the theme, the image type, the file name, an InputStream and the content type, and
     * returns a ThemeImage entity.
     */
    ThemeImage saveImage(Theme theme, ThemeImageType type, String fileName, InputStream rawData, String contentType);
}
