package org.alnovel.impl.contentmanagement;

import java.io.Serializable;
import java.util.Objects;

import org.alnovel.model.contentmanagement.themes.ThemeImageType;

/**
 * The key of a cached theme image: the theme, the image type and the image name.
 */
public class ThemeImageCacheKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Long themeId;
    private final ThemeImageType type;
    private final String name;

    public ThemeImageCacheKey(final Long themeId, final ThemeImageType type, final String name) {
        this.themeId = themeId;
        this.type = type;
        this.name = name;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThemeImageCacheKey)) {
            return false;
        }
        final ThemeImageCacheKey other = (ThemeImageCacheKey) obj;
        return Objects.equals(themeId, other.themeId) && type == other.type && Objects.equals(name, other.name);
    }

    public Long getThemeId() {
        return themeId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(themeId, type, name);
    }

    /**
     * Returns whether this key is of the image with the given theme, type and name
     */
    public boolean matches(final Long themeId, final ThemeImageType type, final String name) {
        return Objects.equals(this.themeId, themeId) && this.type == type && Objects.equals(this.name, name);
    }
}
