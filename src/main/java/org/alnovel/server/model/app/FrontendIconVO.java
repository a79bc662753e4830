/*
 * Describes one frontend icon as an image with its width, height and a rel string, each stored and
 * returned as given.
 */
package org.alnovel.server.model.app;

import org.alnovel.model.Bean;
import org.alnovel.model.system.configurations.ConfigurationImageVO;

/**
 * Value object for frontend icon.
 */
public class FrontendIconVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Width and height are primitive ints, so they read as 0 when unset and accept any value,
     * negatives included; nothing checks them against the image.
     */
    private int height;
    private ConfigurationImageVO image;
    private String rel;
    private int width;

    public int getHeight() {
        return height;
    }

    public ConfigurationImageVO getImage() {
        return image;
    }

    public String getRel() {
        return rel;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public void setImage(final ConfigurationImageVO image) {
        this.image = image;
    }

    public void setRel(final String rel) {
        this.rel = rel;
    }

    public void setWidth(final int width) {
        this.width = width;
    }
}
