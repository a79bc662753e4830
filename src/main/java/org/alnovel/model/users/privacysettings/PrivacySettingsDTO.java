/*
 * Holds one user's privacy settings: the user, whether privacy control is enabled, and a set of
 * privacy controls. Values are stored as given. Because the controls are a Set, duplicates
 * collapse by PrivacyControlVO equality, which PrivacyControlVO does not define itself.
 */
package org.alnovel.model.users.privacysettings;

import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.users.privacycontrols.PrivacyControlVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data transfer object of a privacy settings.
 */
public class PrivacySettingsDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, PrivacySettingsDTO> USER = new Property<>(PrivacySettingsDTO.class, "user", UserVO.class);
    public static final Property<Boolean, PrivacySettingsDTO> ENABLE_PRIVACY_CONTROL = new Property<>(PrivacySettingsDTO.class, "enablePrivacyControl", Boolean.class);
    /**
     * A SetProperty, matching the Set field; PrivacySettingsData instead holds detailed controls
     * in a List.
     */
    public static final SetProperty<PrivacyControlVO, PrivacySettingsDTO> PRIVACY_CONTROLS = new SetProperty<>(PrivacySettingsDTO.class, "privacyControls", PrivacyControlVO.class);

    private UserVO user;
    private boolean enablePrivacyControl;
    private Set<PrivacyControlVO> privacyControls;

    /**
     * Returns the stored set itself, or null if it was never set.
     */
    public Set<PrivacyControlVO> getPrivacyControls() {
        return privacyControls;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isEnablePrivacyControl() {
        return enablePrivacyControl;
    }

    public void setEnablePrivacyControl(final boolean enablePrivacyControl) {
        this.enablePrivacyControl = enablePrivacyControl;
    }

    public void setPrivacyControls(final Set<PrivacyControlVO> privacyControls) {
        this.privacyControls = privacyControls;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
