/*
 * Base edit data for content items, adding a ConfigurationVO and a ContentItemVisibility to
 * NamedEntityDTO. Banners and menu entries extend it.
 */
package org.alnovel.model.contentmanagement.contentitems;

import org.alnovel.model.NamedEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.configurations.ConfigurationVO;

/**
 * Data used to create or edit content item.
 */
public class ContentItemDTO extends NamedEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<ConfigurationVO, ContentItemDTO> CONFIGURATION = new Property<>(ContentItemDTO.class, "configuration", ConfigurationVO.class);

    private ConfigurationVO configuration;
    /**
     * ContentItemVisibility.isVisible reads this value: ALL gives true either way, GUESTS only
     * when loggedIn is false, and USERS only when it is true. So a USERS item checked for a guest
     * returns false. The field is null until set.
     */
    private ContentItemVisibility visibility;

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public ContentItemVisibility getVisibility() {
        return visibility;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setVisibility(final ContentItemVisibility visibility) {
        this.visibility = visibility;
    }
}
