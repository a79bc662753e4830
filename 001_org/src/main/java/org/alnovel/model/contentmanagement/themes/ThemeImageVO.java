package org.alnovel.model.contentmanagement.themes;

import org.alnovel.model.EntityVO;
import org.alnovel.utils.DateTime;

/**
 * Value object for theme image.
 */
public class ThemeImageVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    private String contentType;
    private boolean customized;
    private int height;
    private DateTime lastModified;
    private String lastModifiedInMillis;
    private ThemeVO theme;
    private ThemeImageType type;
    private int width;

    public String getContentType() {
        return contentType;
    }

    public int getHeight() {
        return height;
    }

    public DateTime getLastModified() {
        return lastModified;
    }

    public String getLastModifiedInMillis() {
        return lastModifiedInMillis;
    }

    public ThemeVO getTheme() {
        return theme;
    }

    public ThemeImageType getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public boolean isCustomized() {
        return customized;
    }

    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    public void setCustomized(final boolean customized) {
        this.customized = customized;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public void setLastModified(final DateTime lastModified) {
        this.lastModified = lastModified;
    }

    public void setLastModifiedInMillis(final String lastModifiedInMillis) {
        this.lastModifiedInMillis = lastModifiedInMillis;
    }

    public void setTheme(final ThemeVO theme) {
        this.theme = theme;
    }

    public void setType(final ThemeImageType type) {
        this.type = type;
    }

    public void setWidth(final int width) {
        this.width = width;
    }
}
