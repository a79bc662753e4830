/*
 * Bundles three things: the profile fields under privacy control, privacy controls as detailed
 * value objects, and the settings as a PrivacySettingsDTO. The controls here are a List of
 * PrivacyControlDetailedVO, while the DTO keeps its controls as a Set of PrivacyControlVO. This
 * class does not match the two against each other.
 */
package org.alnovel.model.users.privacysettings;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.privacycontrols.PrivacyControlDetailedVO;
import org.alnovel.model.users.users.ProfileField;

/**
 * Data for a privacy settings.
 */
public class PrivacySettingsData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<ProfileField, PrivacySettingsData> PRIVACY_CONTROLLED_PROFILE_FIELDS = new ListProperty<>(PrivacySettingsData.class, "privacyControlledProfileFields", ProfileField.class);
    public static final ListProperty<PrivacyControlDetailedVO, PrivacySettingsData> PRIVACY_CONTROLS = new ListProperty<>(PrivacySettingsData.class, "privacyControls", PrivacyControlDetailedVO.class);
    /**
     * The property string is setting, singular, matching the field, which stays null until
     * setSetting is called.
     */
    public static final Property<PrivacySettingsDTO, PrivacySettingsData> SETTING = new Property<>(PrivacySettingsData.class, "setting", PrivacySettingsDTO.class);

    private List<ProfileField> privacyControlledProfileFields;
    private List<PrivacyControlDetailedVO> privacyControls;
    private PrivacySettingsDTO setting;

    /**
     * Returns the stored list without copying, or null if it was never set.
     */
    public List<ProfileField> getPrivacyControlledProfileFields() {
        return privacyControlledProfileFields;
    }

    public List<PrivacyControlDetailedVO> getPrivacyControls() {
        return privacyControls;
    }

    public PrivacySettingsDTO getSetting() {
        return setting;
    }

    public void setPrivacyControlledProfileFields(final List<ProfileField> privacyControlledProfileFields) {
        this.privacyControlledProfileFields = privacyControlledProfileFields;
    }

    public void setPrivacyControls(final List<PrivacyControlDetailedVO> privacyControls) {
        this.privacyControls = privacyControls;
    }

    public void setSetting(final PrivacySettingsDTO setting) {
        this.setting = setting;
    }
}
