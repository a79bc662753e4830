/*
 * Describes one image of a theme as an image value object extended with the owning theme, the
 * image type and a flag for whether the image has been customized. The id constructor builds a
 * reference object that holds only the id, leaving theme and type null and customized false.
 */
package org.alnovel.model.contentmanagement.themes;

import org.alnovel.model.system.images.ImageVO;

/**
 * Value object for theme image.
 */
public class ThemeImageVO extends ImageVO {

    private static final long serialVersionUID = 1L;

    private boolean customized;
    private ThemeVO theme;
    private ThemeImageType type;

    public ThemeImageVO() {
    }

    public ThemeImageVO(final Long id) {
        setId(id);
    }

    public ThemeVO getTheme() {
        return theme;
    }

    public ThemeImageType getType() {
        return type;
    }

    public boolean isCustomized() {
        return customized;
    }

    public void setCustomized(final boolean customized) {
        this.customized = customized;
    }

    public void setTheme(final ThemeVO theme) {
        this.theme = theme;
    }

    public void setType(final ThemeImageType type) {
        this.type = type;
    }
}
