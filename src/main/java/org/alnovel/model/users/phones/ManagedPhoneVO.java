/*
 * Extends the phone value object with one more field, the date and time a verification code was
 * sent. The field has a plain getter and setter and a typed property constant.
 */
package org.alnovel.model.users.phones;

import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Value object of a managed phone.
 */
public class ManagedPhoneVO extends PhoneVO {

    private static final long serialVersionUID = 1L;

    public static final Property<DateTime, ManagedPhoneVO> VERIFICATION_CODE_SEND_DATE = new Property<>(ManagedPhoneVO.class, "verificationCodeSendDate", DateTime.class);

    private DateTime verificationCodeSendDate;

    public ManagedPhoneVO() {
    }

    /**
     * Sets only the inherited id through setId; the send date and the phone fields stay null.
     */
    public ManagedPhoneVO(final Long id) {
        setId(id);
    }

    public DateTime getVerificationCodeSendDate() {
        return verificationCodeSendDate;
    }

    public void setVerificationCodeSendDate(final DateTime verificationCodeSendDate) {
        this.verificationCodeSendDate = verificationCodeSendDate;
    }
}
