/*
 * Theme styling for one static content: background colour, image and position, text colour, and
 * the id of the theme they come from. StaticContentData holds two of these, its own and an
 * inherited one.
 */
package org.alnovel.model.contentmanagement.staticcontents;

import org.alnovel.model.Bean;
import org.alnovel.model.contentmanagement.themes.ThemeImageVO;

/**
 * Data for static content theme.
 */
public class StaticContentThemeData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The colours and position are raw strings, and no format is checked here.
     */
    private String backgroundColor;
    /**
     * An image value taken from the themes package.
     */
    private ThemeImageVO backgroundImage;
    private String backgroundPosition;
    private String textColor;
    /**
     * A boxed Long, so a missing theme can be null.
     */
    private Long themeId;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public ThemeImageVO getBackgroundImage() {
        return backgroundImage;
    }

    public String getBackgroundPosition() {
        return backgroundPosition;
    }

    public String getTextColor() {
        return textColor;
    }

    public Long getThemeId() {
        return themeId;
    }

    public void setBackgroundColor(final String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundImage(final ThemeImageVO backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setBackgroundPosition(final String backgroundPosition) {
        this.backgroundPosition = backgroundPosition;
    }

    public void setTextColor(final String textColor) {
        this.textColor = textColor;
    }

    public void setThemeId(final Long themeId) {
        this.themeId = themeId;
    }
}
