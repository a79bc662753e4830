/*
 * Describes the options for sending a one-time password: the possible mediums, an email address
 * and the mobile phones. All references are stored and returned as given, so the set and the list
 * are shared with callers.
 */
package org.alnovel.model.access.passwords;

import java.util.List;
import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.users.phones.PhoneVO;
import org.alnovel.model.utils.SendMedium;

/**
 * Data for sending a one-time password: the possible mediums, email and mobile phones.
 */
public class SendOtpData extends Bean {

    private static final long serialVersionUID = 1L;

    private String email;
    private List<PhoneVO> mobilePhones;
    private Set<SendMedium> sendMediums;
    /**
     * A boxed Integer, so it reads null until set instead of defaulting to zero as an int would.
     */
    private Integer verificationCodeSeconds;

    public String getEmail() {
        return email;
    }

    public List<PhoneVO> getMobilePhones() {
        return mobilePhones;
    }

    public Set<SendMedium> getSendMediums() {
        return sendMediums;
    }

    public Integer getVerificationCodeSeconds() {
        return verificationCodeSeconds;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setMobilePhones(final List<PhoneVO> mobilePhones) {
        this.mobilePhones = mobilePhones;
    }

    public void setSendMediums(final Set<SendMedium> sendMediums) {
        this.sendMediums = sendMediums;
    }

    public void setVerificationCodeSeconds(final Integer verificationCodeSeconds) {
        this.verificationCodeSeconds = verificationCodeSeconds;
    }

}
