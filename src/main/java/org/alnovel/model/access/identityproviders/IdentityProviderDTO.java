/*
 * Describes how an identity provider is configured and shown: its type, description, enabled flag,
 * image and three colours. A Property constant is declared for each of its seven fields, so
 * generic code can refer to each field by name and type. The getters and setters simply store
 * values and do no checking.
 */
package org.alnovel.model.access.identityproviders;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.images.ImageVO;

/**
 * Data transfer object for an identity provider.
 */
public class IdentityProviderDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant gives the owner class, the bean property name and the value type. The names
     * must match the getters and setters for the properties to resolve.
     */
    public static final Property<String, IdentityProviderDTO> BACKGROUND_COLOR = new Property<>(IdentityProviderDTO.class, "backgroundColor", String.class);
    public static final Property<String, IdentityProviderDTO> BORDER_COLOR = new Property<>(IdentityProviderDTO.class, "borderColor", String.class);
    public static final Property<String, IdentityProviderDTO> DESCRIPTION = new Property<>(IdentityProviderDTO.class, "description", String.class);
    /**
     * Declared with Boolean.class, while the field is a primitive boolean read through isEnabled.
     */
    public static final Property<Boolean, IdentityProviderDTO> ENABLED = new Property<>(IdentityProviderDTO.class, "enabled", Boolean.class);
    public static final Property<ImageVO, IdentityProviderDTO> IMAGE = new Property<>(IdentityProviderDTO.class, "image", ImageVO.class);
    public static final Property<String, IdentityProviderDTO> TEXT_COLOR = new Property<>(IdentityProviderDTO.class, "textColor", String.class);
    public static final Property<IdentityProviderType, IdentityProviderDTO> TYPE = new Property<>(IdentityProviderDTO.class, "type", IdentityProviderType.class);

    /**
     * The colours are kept as plain strings. Their format is not checked here.
     */
    private String backgroundColor;
    private String borderColor;
    private String description;
    /**
     * A primitive boolean, so a new instance is disabled until set.
     */
    private boolean enabled;
    private ImageVO image;
    private String textColor;
    /**
     * A value of IdentityProviderType, which is also exposed through the TYPE property.
     */
    private IdentityProviderType type;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getDescription() {
        return description;
    }

    public ImageVO getImage() {
        return image;
    }

    public String getTextColor() {
        return textColor;
    }

    public IdentityProviderType getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBackgroundColor(final String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBorderColor(final String borderColor) {
        this.borderColor = borderColor;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setImage(final ImageVO image) {
        this.image = image;
    }

    public void setTextColor(final String textColor) {
        this.textColor = textColor;
    }

    public void setType(final IdentityProviderType type) {
        this.type = type;
    }

}
