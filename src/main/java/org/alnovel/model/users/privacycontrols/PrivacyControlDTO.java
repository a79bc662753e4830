/*
 * Transfer object for one privacy control. It extends ConfigurationEntityDTO with an information
 * text, a description, an enabled flag and a flag for fields that are always visible. Each field
 * has a getter, a setter and a typed property constant whose name string matches the field.
 */
package org.alnovel.model.users.privacycontrols;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;

/**
 * Data transfer object of a privacy control.
 */
public class PrivacyControlDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, PrivacyControlDTO> INFORMATION_TEXT = new Property<>(PrivacyControlDTO.class, "informationText", String.class);
    /**
     * fieldsAlwaysVisible and enabled are primitive booleans, so both read false on a new object,
     * even though their property constants declare Boolean.class.
     */
    public static final Property<Boolean, PrivacyControlDTO> FIELDS_ALWAYS_VISIBLE = new Property<>(PrivacyControlDTO.class, "fieldsAlwaysVisible", Boolean.class);
    public static final Property<Boolean, PrivacyControlDTO> ENABLED = new Property<>(PrivacyControlDTO.class, "enabled", Boolean.class);
    public static final Property<String, PrivacyControlDTO> DESCRIPTION = new Property<>(PrivacyControlDTO.class, "description", String.class);

    /**
     * The text fields are stored as given and stay null until set; nothing here trims or limits
     * them.
     */
    private String informationText;
    private boolean fieldsAlwaysVisible;
    private boolean enabled;
    private String description;

    public String getDescription() {
        return description;
    }

    public String getInformationText() {
        return informationText;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFieldsAlwaysVisible() {
        return fieldsAlwaysVisible;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setFieldsAlwaysVisible(final boolean fieldsAlwaysVisible) {
        this.fieldsAlwaysVisible = fieldsAlwaysVisible;
    }

    public void setInformationText(final String informationText) {
        this.informationText = informationText;
    }
}
