/*
 * Holds the editable values of an ad category on top of ConfigurationEntityDTO: an active flag, an
 * image, a parent category, and an SVG icon with its color, each stored as given.
 */
package org.alnovel.model.marketplace.categories;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.images.ImageVO;

/**
 * Data used to create or edit ad category.
 */
public class AdCategoryDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Property handle that pairs the name "image" with ImageVO on this class; the string matches
     * the image field, so keep the two in step when renaming.
     */
    public static final Property<ImageVO, AdCategoryDTO> IMAGE = new Property<>(AdCategoryDTO.class, "image", ImageVO.class);

    /**
     * Defaults to false, so a new DTO reports isActive() as false until setActive(true) is called.
     */
    private boolean active;
    private ImageVO image;
    private AdCategoryVO parent;
    private String svgIcon;
    private String svgIconColor;

    public ImageVO getImage() {
        return image;
    }

    public AdCategoryVO getParent() {
        return parent;
    }

    public String getSvgIcon() {
        return svgIcon;
    }

    public String getSvgIconColor() {
        return svgIconColor;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    public void setImage(final ImageVO image) {
        this.image = image;
    }

    public void setParent(final AdCategoryVO parent) {
        this.parent = parent;
    }

    public void setSvgIcon(final String svgIcon) {
        this.svgIcon = svgIcon;
    }

    public void setSvgIconColor(final String svgIconColor) {
        this.svgIconColor = svgIconColor;
    }
}
