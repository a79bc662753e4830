/*
 * Edit form for a mobile page that belongs to a configuration, holding an icon, a show-in option,
 * inline content and an external URL. Property constants exist only for configuration, icon and
 * showIn, so content and externalUrl have none.
 */
package org.alnovel.model.contentmanagement.mobilepages;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.configurations.ConfigurationVO;

/**
 * Data used to create or edit mobile page.
 */
public class MobilePageDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<ConfigurationVO, MobilePageDTO> CONFIGURATION = new Property<>(MobilePageDTO.class, "configuration", ConfigurationVO.class);
    public static final Property<String, MobilePageDTO> ICON = new Property<>(MobilePageDTO.class, "icon", String.class);
    public static final Property<MobilePageShowInOption, MobilePageDTO> SHOW_IN = new Property<>(MobilePageDTO.class, "showIn", MobilePageShowInOption.class);

    private ConfigurationVO configuration;
    /**
     * Content and externalUrl are separate string fields; this class neither requires one of them
     * nor forbids setting both.
     */
    private String content;
    private String externalUrl;
    private String icon;
    /**
     * Holds one MobilePageShowInOption value or null, since no default is assigned.
     */
    private MobilePageShowInOption showIn;

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public String getContent() {
        return content;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getIcon() {
        return icon;
    }

    public MobilePageShowInOption getShowIn() {
        return showIn;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setExternalUrl(final String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public void setShowIn(final MobilePageShowInOption showIn) {
        this.showIn = showIn;
    }
}
