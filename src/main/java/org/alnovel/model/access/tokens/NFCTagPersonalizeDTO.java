/*
 * Names a tag by its inherited token type and value, and adds the user it is personalized for, a
 * challenge and a confirmation password.
 */
package org.alnovel.model.access.tokens;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters for personalizing an NFC tag for a user.
 */
public class NFCTagPersonalizeDTO extends TokenActionDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Only the challenge and the user have Property descriptors here. confirmationPassword has
     * none, so no constant of this class names it.
     */
    public static final Property<String, NFCTagPersonalizeDTO> ALNOVEL_CHALLENGE = new Property<>(NFCTagPersonalizeDTO.class, "alnovelChallenge", String.class);
    public static final Property<UserLocatorVO, NFCTagPersonalizeDTO> USER = new Property<>(NFCTagPersonalizeDTO.class, "user", UserLocatorVO.class);

    private String alnovelChallenge;
    /**
     * The confirmation password is held as a plain string, exactly as set, and stays null when
     * none was given.
     */
    private String confirmationPassword;
    private UserLocatorVO user;

    public String getAlnovelChallenge() {
        return alnovelChallenge;
    }

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public void setAlnovelChallenge(final String alnovelChallenge) {
        this.alnovelChallenge = alnovelChallenge;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }

}
