package org.alnovel.impl.contentmanagement;

/**
 * Theme image cache key.
 */
public class ThemeImageCacheKey {

    private Long themeId;

    public Long getThemeId() {
        return themeId;
    }

    public void setThemeId(final Long themeId) {
        this.themeId = themeId;
    }
}
