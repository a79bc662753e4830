/*
 * Input for changing a forgotten password: the user locator, a code, a security answer, the new
 * password with its confirmation, and a send medium, each with a getter and setter. Five fields
 * have Property constants giving name and type; sendMedium has none.
 */
package org.alnovel.model.access.passwords;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.SendMedium;

/**
 * Parameters for changing a forgotten password.
 */
public class ChangeForgottenPasswordDTO extends Bean implements IForgotPasswordParams {

    private static final long serialVersionUID = 1L;

    public static final Property<String, ChangeForgottenPasswordDTO> CODE = new Property<>(ChangeForgottenPasswordDTO.class, "code", String.class);
    /**
     * The confirmation is a separate field; nothing in this class compares it with newPassword.
     */
    public static final Property<String, ChangeForgottenPasswordDTO> CONFIRM_NEW_PASSWORD = new Property<>(ChangeForgottenPasswordDTO.class, "confirmNewPassword", String.class);
    public static final Property<String, ChangeForgottenPasswordDTO> NEW_PASSWORD = new Property<>(ChangeForgottenPasswordDTO.class, "newPassword", String.class);
    public static final Property<String, ChangeForgottenPasswordDTO> SECURITY_ANSWER = new Property<>(ChangeForgottenPasswordDTO.class, "securityAnswer", String.class);
    public static final Property<UserLocatorVO, ChangeForgottenPasswordDTO> USER = new Property<>(ChangeForgottenPasswordDTO.class, "user", UserLocatorVO.class);

    /**
     * Every field is null until its setter is called; setters store values as given, with no
     * checks.
     */
    private String code;
    private String confirmNewPassword;
    /**
     * Passwords are held as plain Strings in this object.
     */
    private String newPassword;
    private String securityAnswer;
    private SendMedium sendMedium;
    private UserLocatorVO user;

    public String getCode() {
        return code;
    }

    public String getConfirmNewPassword() {
        return confirmNewPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    /**
     * Returns the stored medium, null if never set.
     */
    public SendMedium getSendMedium() {
        return sendMedium;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    /**
     * Stores the code as given, with no trimming or checks.
     */
    public void setCode(final String code) {
        this.code = code;
    }

    public void setConfirmNewPassword(final String confirmNewPassword) {
        this.confirmNewPassword = confirmNewPassword;
    }

    public void setNewPassword(final String newPassword) {
        this.newPassword = newPassword;
    }

    public void setSecurityAnswer(final String securityAnswer) {
        this.securityAnswer = securityAnswer;
    }

    public void setSendMedium(final SendMedium sendMedium) {
        this.sendMedium = sendMedium;
    }

    /**
     * Stored by reference; a caller changing the locator afterwards changes what this object
     * holds.
     */
    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }

}
