/*
 * Extends the generic images list data with the configuration the images belong to and an editable
 * flag. The flag is a primitive boolean, so it reads false until set.
 */
package org.alnovel.model.system.images;

import org.alnovel.model.system.configurations.ConfigurationVO;

/**
 * Data of configuration images list.
 */
public class ConfigurationImagesListData extends ImagesListData {

    private static final long serialVersionUID = 1L;

    private ConfigurationVO configuration;
    private boolean editable;

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }
}
