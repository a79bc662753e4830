/*
 * Holds the data for editing one theme on top of the generic entity data keyed by ThemeDTO: its
 * stylesheet text, an extra content string, two image lists and three configuration lists. Every
 * member is a plain getter or setter over a field. Lists are stored and returned as given, without
 * copying, and any field that is never set reads as null.
 */
package org.alnovel.model.contentmanagement.themes;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.system.configurations.ConfigurationVO;

/**
 * Data for theme.
 */
public class ThemeData extends EntityData<ThemeDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * Free text kept apart from css; this class neither combines nor checks the two strings.
     */
    private String advancedContent;
    /**
     * The three configuration lists are independent fields, and nothing here links them or keeps
     * them consistent, so the code that fills this object decides which configurations go into
     * which list.
     */
    private List<ConfigurationVO> configurations;
    private String css;
    /**
     * Kept apart from images; the class does not check the ThemeImageVO type or customized flag of
     * the entries, so placing each image in the right list is up to the caller.
     */
    private List<ThemeImageVO> customImages;
    private List<ConfigurationVO> guestConfigurations;
    private List<ThemeImageVO> images;
    private List<ConfigurationVO> userConfigurations;

    public String getAdvancedContent() {
        return advancedContent;
    }

    public List<ConfigurationVO> getConfigurations() {
        return configurations;
    }

    public String getCss() {
        return css;
    }

    public List<ThemeImageVO> getCustomImages() {
        return customImages;
    }

    public List<ConfigurationVO> getGuestConfigurations() {
        return guestConfigurations;
    }

    public List<ThemeImageVO> getImages() {
        return images;
    }

    public List<ConfigurationVO> getUserConfigurations() {
        return userConfigurations;
    }

    public void setAdvancedContent(final String advancedContent) {
        this.advancedContent = advancedContent;
    }

    public void setConfigurations(final List<ConfigurationVO> configurations) {
        this.configurations = configurations;
    }

    public void setCss(final String css) {
        this.css = css;
    }

    public void setCustomImages(final List<ThemeImageVO> customImages) {
        this.customImages = customImages;
    }

    public void setGuestConfigurations(final List<ConfigurationVO> guestConfigurations) {
        this.guestConfigurations = guestConfigurations;
    }

    public void setImages(final List<ThemeImageVO> images) {
        this.images = images;
    }

    public void setUserConfigurations(final List<ConfigurationVO> userConfigurations) {
        this.userConfigurations = userConfigurations;
    }
}
