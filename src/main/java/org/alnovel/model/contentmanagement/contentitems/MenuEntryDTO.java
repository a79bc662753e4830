/*
 * Extends ContentItemDTO with an SVG icon string and two flags, showInClassicFrontend and
 * showInNewFrontend. FloatingPageDTO builds on it.
 */
package org.alnovel.model.contentmanagement.contentitems;

import org.alnovel.model.Property;

/**
 * Data used to create or edit menu entry.
 */
public class MenuEntryDTO extends ContentItemDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, MenuEntryDTO> SVG_ICON = new Property<>(MenuEntryDTO.class, "svgIcon", String.class);
    /**
     * Describes the visibility value that is stored in, and accessed through, ContentItemDTO's
     * getVisibility and setVisibility; only the owning class named in this descriptor is
     * MenuEntryDTO.
     */
    public static final Property<ContentItemVisibility, MenuEntryDTO> VISIBILITY = new Property<>(MenuEntryDTO.class, "visibility", ContentItemVisibility.class);

    /**
     * Primitive flags start false, so an entry is marked for neither frontend until a setter turns
     * one on.
     */
    private boolean showInClassicFrontend;
    private boolean showInNewFrontend;
    private String svgIcon;

    public String getSvgIcon() {
        return svgIcon;
    }

    public boolean isShowInClassicFrontend() {
        return showInClassicFrontend;
    }

    public boolean isShowInNewFrontend() {
        return showInNewFrontend;
    }

    public void setShowInClassicFrontend(final boolean showInClassicFrontend) {
        this.showInClassicFrontend = showInClassicFrontend;
    }

    public void setShowInNewFrontend(final boolean showInNewFrontend) {
        this.showInNewFrontend = showInNewFrontend;
    }

    public void setSvgIcon(final String svgIcon) {
        this.svgIcon = svgIcon;
    }
}
