/*
 * Serializable holder of optional login parameters: a custom session timeout, a device
 * confirmation id, a device id with an hmac, an identity provider request id, an fcmDeviceToken, a
 * user agent id and a mobile app version. It carries no logic, and each field is read and written
 * through a plain getter and setter pair without checks.
 */
package org.alnovel.services.access;

import java.io.Serializable;

import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Parameters for logging in the user of the current session data, creating a session.
 */
public class LoginDTO implements Serializable {

    /**
     * Fixed serialization version of this class; it is sent as part of every serialized form.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is an object type, so any parameter the caller does not set stays null.
     */
    private TimeIntervalDTO customSessionTimeout;
    private String deviceConfirmationId;
    /**
     * deviceId is a boxed Long so it can be absent, unlike the primitive device id in
     * DeviceConfirmationService.approve.
     */
    private Long deviceId;
    /**
     * Kept as a String next to deviceId; DeviceConfirmationService.approve and reject take the
     * same pair of values.
     */
    private String hmac;
    /**
     * Refers to an identity provider request by its String id.
     */
    private String identityProviderRequestId;
    private String fcmDeviceToken;
    private String userAgentId;
    /**
     * Stored as a plain String, so no version format is checked here.
     */
    private String mobileAppVersion;

    public TimeIntervalDTO getCustomSessionTimeout() {
        return customSessionTimeout;
    }

    public String getDeviceConfirmationId() {
        return deviceConfirmationId;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public String getFcmDeviceToken() {
        return fcmDeviceToken;
    }

    public String getHmac() {
        return hmac;
    }

    public String getIdentityProviderRequestId() {
        return identityProviderRequestId;
    }

    public String getMobileAppVersion() {
        return mobileAppVersion;
    }

    public String getUserAgentId() {
        return userAgentId;
    }

    public void setCustomSessionTimeout(final TimeIntervalDTO customSessionTimeout) {
        this.customSessionTimeout = customSessionTimeout;
    }

    public void setDeviceConfirmationId(final String deviceConfirmationId) {
        this.deviceConfirmationId = deviceConfirmationId;
    }

    public void setDeviceId(final Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setFcmDeviceToken(final String fcmDeviceToken) {
        this.fcmDeviceToken = fcmDeviceToken;
    }

    public void setHmac(final String hmac) {
        this.hmac = hmac;
    }

    public void setIdentityProviderRequestId(final String identityProviderRequestId) {
        this.identityProviderRequestId = identityProviderRequestId;
    }

    public void setMobileAppVersion(final String mobileAppVersion) {
        this.mobileAppVersion = mobileAppVersion;
    }

    public void setUserAgentId(final String userAgentId) {
        this.userAgentId = userAgentId;
    }

}
