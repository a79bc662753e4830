/*
 * Extends phone data with three mobile flags: SMS enabled, verified, and whether the number may be
 * verified by hand. All three are primitive booleans, so each reads false until its setter is
 * called.
 */
package org.alnovel.model.users.phones;

import org.alnovel.model.Property;

/**
 * Data for a mobile phone.
 */
public class MobilePhoneData extends PhoneData {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, MobilePhoneData> SMS_ENABLED = new Property<>(MobilePhoneData.class, "smsEnabled", Boolean.class);
    public static final Property<Boolean, MobilePhoneData> VERIFIED = new Property<>(MobilePhoneData.class, "verified", Boolean.class);
    /**
     * Declared with the boxed Boolean type. The name string matches the field canManuallyVerify,
     * which is read through the is-prefixed getter.
     */
    public static final Property<Boolean, MobilePhoneData> CAN_MANUALLY_VERIFY = new Property<>(MobilePhoneData.class, "canManuallyVerify", Boolean.class);

    private boolean smsEnabled;
    private boolean verified;
    private boolean canManuallyVerify;

    public boolean isCanManuallyVerify() {
        return canManuallyVerify;
    }

    public boolean isSmsEnabled() {
        return smsEnabled;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setCanManuallyVerify(final boolean canManuallyVerify) {
        this.canManuallyVerify = canManuallyVerify;
    }

    public void setSmsEnabled(final boolean smsEnabled) {
        this.smsEnabled = smsEnabled;
    }

    public void setVerified(final boolean verified) {
        this.verified = verified;
    }
}
