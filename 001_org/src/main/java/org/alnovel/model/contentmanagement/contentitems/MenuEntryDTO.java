package org.alnovel.model.contentmanagement.contentitems;

import org.alnovel.model.Property;

/**
 * Data used to create or edit menu entry.
 */
public class MenuEntryDTO extends ContentItemDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, MenuEntryDTO> SVG_ICON = new Property<>(MenuEntryDTO.class, "svgIcon", String.class);
    public static final Property<ContentItemVisibility, MenuEntryDTO> VISIBILITY = new Property<>(MenuEntryDTO.class, "visibility", ContentItemVisibility.class);

    private String svgIcon;
    private ContentItemVisibility visibility;

    public String getSvgIcon() {
        return svgIcon;
    }

    public ContentItemVisibility getVisibility() {
        return visibility;
    }

    public void setSvgIcon(final String svgIcon) {
        this.svgIcon = svgIcon;
    }

    public void setVisibility(final ContentItemVisibility visibility) {
        this.visibility = visibility;
    }
}
