/*
 * Carries the input for adding an image to a theme, the theme's id and the image type; both stay
 * null until set.
 */
package org.alnovel.model.contentmanagement.themes;

import org.alnovel.model.Bean;

/**
 * Parameters for new theme image.
 */
public class NewThemeImageParams extends Bean {

    private static final long serialVersionUID = 1L;

    private Long themeId;
    /**
     * Image types apply only to some theme types, as ThemeImageType.isSupported reports.
     */
    private ThemeImageType type;

    public Long getThemeId() {
        return themeId;
    }

    public ThemeImageType getType() {
        return type;
    }

    public void setThemeId(final Long themeId) {
        this.themeId = themeId;
    }

    public void setType(final ThemeImageType type) {
        this.type = type;
    }
}
