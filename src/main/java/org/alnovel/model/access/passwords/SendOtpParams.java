/*
 * Holds one request to send a one-time password: a single medium, a mobile phone and the locator
 * of the user. Unlike SendOtpData, which offers a set of mediums, it carries one chosen medium. No
 * check here ties the phone to the medium.
 */
package org.alnovel.model.access.passwords;

import org.alnovel.model.Bean;
import org.alnovel.model.users.phones.PhoneVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.SendMedium;

/**
 * Parameters for sending a one-time password.
 */
public class SendOtpParams extends Bean {

    private static final long serialVersionUID = 1L;

    private SendMedium medium;
    private PhoneVO mobilePhone;
    private UserLocatorVO user;

    public SendMedium getMedium() {
        return medium;
    }

    public PhoneVO getMobilePhone() {
        return mobilePhone;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public void setMedium(final SendMedium medium) {
        this.medium = medium;
    }

    public void setMobilePhone(final PhoneVO mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }

}
