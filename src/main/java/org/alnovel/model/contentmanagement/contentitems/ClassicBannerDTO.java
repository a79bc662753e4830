/*
 * Extends BannerDTO with a BannerPosition, LEFT or RIGHT, exposed through the POSITION descriptor.
 * A new instance has a null position until setPosition is called.
 */
package org.alnovel.model.contentmanagement.contentitems;

import org.alnovel.model.Property;

/**
 * Data used to create or edit classic banner.
 */
public class ClassicBannerDTO extends BannerDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<BannerPosition, ClassicBannerDTO> POSITION = new Property<>(ClassicBannerDTO.class, "position", BannerPosition.class);

    private BannerPosition position;

    public BannerPosition getPosition() {
        return position;
    }

    public void setPosition(final BannerPosition position) {
        this.position = position;
    }
}
