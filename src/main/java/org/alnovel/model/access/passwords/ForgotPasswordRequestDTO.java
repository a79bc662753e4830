/*
 * Holds a request to start changing a forgotten password: how the user is located, the medium for
 * sending the code and the captcha response. All three fields are plain stored references, each
 * with a matching typed property handle.
 */
package org.alnovel.model.access.passwords;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.access.CaptchaResponseDTO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.SendMedium;

/**
 * Parameters for requesting to change a forgotten password.
 */
public class ForgotPasswordRequestDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each handle's name string matches its field name exactly, so renaming a field means renaming
     * the string too.
     */
    public static final Property<CaptchaResponseDTO, ForgotPasswordRequestDTO> CAPTCHA_RESPONSE = new Property<>(ForgotPasswordRequestDTO.class, "captchaResponse", CaptchaResponseDTO.class);
    public static final Property<SendMedium, ForgotPasswordRequestDTO> SEND_MEDIUM = new Property<>(ForgotPasswordRequestDTO.class, "sendMedium", SendMedium.class);
    /**
     * The user is identified through a UserLocatorVO, not through a UserVO as in
     * ChangePasswordDTO.
     */
    public static final Property<UserLocatorVO, ForgotPasswordRequestDTO> USER = new Property<>(ForgotPasswordRequestDTO.class, "user", UserLocatorVO.class);

    private CaptchaResponseDTO captchaResponse;
    private SendMedium sendMedium;
    private UserLocatorVO user;

    public CaptchaResponseDTO getCaptchaResponse() {
        return captchaResponse;
    }

    public SendMedium getSendMedium() {
        return sendMedium;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public void setCaptchaResponse(final CaptchaResponseDTO captchaResponse) {
        this.captchaResponse = captchaResponse;
    }

    public void setSendMedium(final SendMedium sendMedium) {
        this.sendMedium = sendMedium;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }

}
