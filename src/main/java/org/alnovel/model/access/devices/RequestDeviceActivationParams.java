/*
 * Collects what is needed to request an activation code for a new trusted device: the device name,
 * how the code is sent, an optional mobile phone, and ids of an existing device and pin. The class
 * only stores these values and checks none of them.
 */
package org.alnovel.model.access.devices;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.phones.PhoneVO;
import org.alnovel.model.utils.SendMedium;

/**
 * Parameters for requesting an activation code for a new trusted device.
 */
public class RequestDeviceActivationParams extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each Property constant records the owning class, the bean property name and the value type.
     * Only medium, mobilePhone and name have one, while deviceId and pinId do not.
     */
    public static final Property<SendMedium, RequestDeviceActivationParams> MEDIUM = new Property<>(RequestDeviceActivationParams.class, "medium", SendMedium.class);
    public static final Property<PhoneVO, RequestDeviceActivationParams> MOBILE_PHONE = new Property<>(RequestDeviceActivationParams.class, "mobilePhone", PhoneVO.class);
    public static final Property<String, RequestDeviceActivationParams> NAME = new Property<>(RequestDeviceActivationParams.class, "name", String.class);

    /**
     * A Long wrapper, so it can be null when no existing device is referred to.
     */
    private Long deviceId;
    private SendMedium medium;
    /**
     * A full PhoneVO, unlike IdentityProviderCallbackResult, which keeps phones as plain strings.
     */
    private PhoneVO mobilePhone;
    private String name;
    /**
     * Also a nullable Long wrapper, with no Property constant.
     */
    private Long pinId;

    public Long getDeviceId() {
        return deviceId;
    }

    public SendMedium getMedium() {
        return medium;
    }

    public PhoneVO getMobilePhone() {
        return mobilePhone;
    }

    public String getName() {
        return name;
    }

    public Long getPinId() {
        return pinId;
    }

    public void setDeviceId(final Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setMedium(final SendMedium medium) {
        this.medium = medium;
    }

    public void setMobilePhone(final PhoneVO mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPinId(final Long pinId) {
        this.pinId = pinId;
    }

}
