/*
 * Reads theme images by theme, type and name, lists them by type, and removes them in bulk.
 */
package org.alnovel.services.contentmanagement;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.themes.ThemeImageType;
import org.alnovel.model.contentmanagement.themes.ThemeImageVO;
import org.alnovel.services.Service;

/**
 * Service for theme image.
 */
public interface ThemeImageService extends Service {

    /**
     * Identifies one image by theme id, image type and name.
     */
    ThemeImageVO getImageVO(Long themeId, ThemeImageType imageType, String name);

    /**
     * Filters the images of one theme by a set of image types.
     */
    List<ThemeImageVO> list(Long themeId, Set<ThemeImageType> types);

    /**
     * Returns the raw bytes and declares EntityNotFoundException.
     */
    byte[] readImageContent(Long themeId, ThemeImageType type, String name) throws EntityNotFoundException;

    /**
     * Removes images given a collection of ids.
     */
    void removeAll(Collection<Long> ids) throws FrameworkException;
}
