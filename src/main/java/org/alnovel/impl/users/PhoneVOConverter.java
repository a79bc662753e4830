/*
 * Converts phones into PhoneVO objects, choosing the richer ManagedPhoneVO when the current
 * session manages the phone's owner. instantiate picks the type first; fill then copies
 * properties, sets the formatted number and, for an unverified mobile in a managed VO, adds when
 * the verification code was last sent.
 */
package org.alnovel.impl.users;

import java.util.Date;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.Phone;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.OtpHandler;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.access.passwords.OtpType;
import org.alnovel.model.users.phones.ManagedPhoneVO;
import org.alnovel.model.users.phones.PhoneVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PhoneVOConverter extends EntityVOConverter<PhoneVO> {

    @Autowired
    private OtpHandler otpHandler;

    public PhoneVOConverter() {
        super(PhoneVO.class);
    }

    @Override
    protected void fill(Object source, PhoneVO target, Object[] selectedProperties, InvocationContext.ConversionContext context) {
        // Appends the verification code send date to the requested properties before the generic
        // copy runs.
        selectedProperties = ArrayUtils.add(selectedProperties, ManagedPhoneVO.VERIFICATION_CODE_SEND_DATE);
        super.fill(source, target, selectedProperties, context);
        if (source instanceof Phone) {
            Phone phone = (Phone) source;
            target.setFormattedNumber(getFormatter().format(phone));
            if (source instanceof MobilePhone && target instanceof ManagedPhoneVO) {
                MobilePhone mobile = (MobilePhone) phone;
                ManagedPhoneVO managed = (ManagedPhoneVO) target;
                // Verified mobiles skip the OTP lookup, so their send date stays as the generic
                // copy left it.
                if (!mobile.isVerified()) {
                    Date date = otpHandler.getDate(OtpType.PHONE_VERIFICATION, mobile);
                    managed.setVerificationCodeSendDate(conversionHandler.toDateTime(date));
                }
            }
        }
    }

    @Override
    protected PhoneVO instantiate(Class<PhoneVO> voType, Object source, InvocationContext.ConversionContext context) {
        if (voType.equals(PhoneVO.class) && source instanceof Phone) {
            Phone phone = (Phone) source;
            if (context.getSessionData().manages(phone.getUser())) {
                // The cast through Object is needed because ManagedPhoneVO's class token isn't a
                // Class<PhoneVO>; only an exact PhoneVO request is upgraded, so requests for other
                // VO types pass through unchanged.
                voType = (Class<PhoneVO>) (Object) ManagedPhoneVO.class;
            }
        }
        return super.instantiate(voType, source, context);
    }
}
