/*
 * Holds the parameters for changing a user's password: the old value, the new value and its
 * confirmation, the password type, the user and a force-change flag. Each field is set and read on
 * its own. Nothing here compares the new password with its confirmation or requires the old one.
 */
package org.alnovel.model.access.passwords;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Parameters for changing a password.
 */
public class ChangePasswordDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Typed property handles whose name strings match the field names exactly, so renaming a field
     * also means renaming its string. forceChange is the only field without a handle.
     */
    public static final Property<String, ChangePasswordDTO> CONFIRM_NEW_PASSWORD = new Property<>(ChangePasswordDTO.class, "confirmNewPassword", String.class);
    public static final Property<String, ChangePasswordDTO> NEW_PASSWORD = new Property<>(ChangePasswordDTO.class, "newPassword", String.class);
    public static final Property<String, ChangePasswordDTO> OLD_PASSWORD = new Property<>(ChangePasswordDTO.class, "oldPassword", String.class);
    public static final Property<PasswordTypeVO, ChangePasswordDTO> TYPE = new Property<>(ChangePasswordDTO.class, "type", PasswordTypeVO.class);
    public static final Property<UserVO, ChangePasswordDTO> USER = new Property<>(ChangePasswordDTO.class, "user", UserVO.class);

    private String confirmNewPassword;
    /**
     * Primitive, so it reads false until set, while the other fields read null.
     */
    private boolean forceChange;
    private String newPassword;
    private String oldPassword;
    private PasswordTypeVO type;
    private UserVO user;

    public String getConfirmNewPassword() {
        return confirmNewPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public PasswordTypeVO getType() {
        return type;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isForceChange() {
        return forceChange;
    }

    public void setConfirmNewPassword(final String confirmNewPassword) {
        this.confirmNewPassword = confirmNewPassword;
    }

    public void setForceChange(final boolean forceChange) {
        this.forceChange = forceChange;
    }

    public void setNewPassword(final String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(final String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setType(final PasswordTypeVO type) {
        this.type = type;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

}
