/*
 * Extends the channel-bound wizard DTO with presentation data: a text label, an icon name and an
 * SVG icon string, each with a matching Property constant. SystemWizardDTO and UserWizardDTO build
 * on it and add the admin or user menu entry the wizard belongs to.
 */
package org.alnovel.model.system.wizards;

import org.alnovel.model.Property;

/**
 * Data transfer object for direct wizard.
 */
public class DirectWizardDTO extends WizardWithChannelsDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, DirectWizardDTO> ICON = new Property<>(DirectWizardDTO.class, "icon", String.class);
    public static final Property<String, DirectWizardDTO> LABEL = new Property<>(DirectWizardDTO.class, "label", String.class);
    /**
     * svgIcon is kept apart from icon, and both are plain strings stored as given, so either can
     * be set without the other.
     */
    public static final Property<String, DirectWizardDTO> SVG_ICON = new Property<>(DirectWizardDTO.class, "svgIcon", String.class);

    private String icon;
    private String label;
    private String svgIcon;

    public String getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getSvgIcon() {
        return svgIcon;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setSvgIcon(final String svgIcon) {
        this.svgIcon = svgIcon;
    }
}
