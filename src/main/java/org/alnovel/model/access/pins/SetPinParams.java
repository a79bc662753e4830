/*
 * Gathers the inputs for setting a PIN on a device: an access client locator, a device id, a name,
 * the new and current credentials, a creation token and a locator for an existing PIN. Only name
 * and the credentials object have descriptor constants. All fields are plain references stored as
 * given, so which ones a call needs is decided outside this class.
 */
package org.alnovel.model.access.pins;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.access.clients.AccessClientLocatorVO;

/**
 * Parameters for setting a PIN for a device.
 */
public class SetPinParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, SetPinParams> NAME = new Property<>(SetPinParams.class, "name", String.class);
    /**
     * This descriptor's value type is the whole NewCredentialsForPinManage, so it names the nested
     * object rather than its PIN fields, which have their own descriptors in that class.
     */
    public static final Property<NewCredentialsForPinManage, SetPinParams> NEW_AND_CURRENT_CREDENTIALS = new Property<>(SetPinParams.class, "newAndCurrentCredentials", NewCredentialsForPinManage.class);

    private AccessClientLocatorVO accessClient;
    /**
     * deviceId is a nullable Long, not a primitive, so an unset device reads as null rather than
     * zero.
     */
    private Long deviceId;
    private String name;
    private NewCredentialsForPinManage newAndCurrentCredentials;
    private String pinCreationToken;
    private PinLocatorVO pinLocator;

    public AccessClientLocatorVO getAccessClient() {
        return accessClient;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public NewCredentialsForPinManage getNewAndCurrentCredentials() {
        return newAndCurrentCredentials;
    }

    public String getPinCreationToken() {
        return pinCreationToken;
    }

    public PinLocatorVO getPinLocator() {
        return pinLocator;
    }

    public void setAccessClient(final AccessClientLocatorVO accessClient) {
        this.accessClient = accessClient;
    }

    public void setDeviceId(final Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setNewAndCurrentCredentials(final NewCredentialsForPinManage newAndCurrentCredentials) {
        this.newAndCurrentCredentials = newAndCurrentCredentials;
    }

    public void setPinCreationToken(final String pinCreationToken) {
        this.pinCreationToken = pinCreationToken;
    }

    public void setPinLocator(final PinLocatorVO pinLocator) {
        this.pinLocator = pinLocator;
    }

}
