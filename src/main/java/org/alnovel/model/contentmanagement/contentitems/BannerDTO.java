/*
 * Adds a content string, with its CONTENT descriptor, to what ContentItemDTO carries.
 * ClassicBannerDTO and FrontendBannerDTO both extend it.
 */
package org.alnovel.model.contentmanagement.contentitems;

import org.alnovel.model.Property;

/**
 * Data used to create or edit banner.
 */
public class BannerDTO extends ContentItemDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, BannerDTO> CONTENT = new Property<>(BannerDTO.class, "content", String.class);

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }
}
