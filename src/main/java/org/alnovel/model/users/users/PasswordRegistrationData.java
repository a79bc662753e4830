/*
 * Holds two settings for one password registration: the password type value object and whether the
 * user may change the password. Each field has a plain getter and setter, and a static Property
 * descriptor built from this class, the field name as a string and the value type. The boolean
 * flag reads false until its setter is called.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwordtypes.PasswordTypeDetailedVO;

/**
 * Data for a password registration.
 */
public class PasswordRegistrationData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The name string in each descriptor is spelled exactly like the field it describes. Nothing
     * in the class links the two, so renaming a field means editing the string by hand.
     */
    public static final Property<PasswordTypeDetailedVO, PasswordRegistrationData> TYPE = new Property<>(PasswordRegistrationData.class, "type", PasswordTypeDetailedVO.class);
    public static final Property<Boolean, PasswordRegistrationData> USER_CAN_CHANGE_PASSWORD = new Property<>(PasswordRegistrationData.class, "userCanChangePassword", Boolean.class);

    private PasswordTypeDetailedVO type;
    private boolean userCanChangePassword;

    public PasswordTypeDetailedVO getType() {
        return type;
    }

    public boolean isUserCanChangePassword() {
        return userCanChangePassword;
    }

    public void setType(final PasswordTypeDetailedVO type) {
        this.type = type;
    }

    public void setUserCanChangePassword(final boolean userCanChangePassword) {
        this.userCanChangePassword = userCanChangePassword;
    }
}
