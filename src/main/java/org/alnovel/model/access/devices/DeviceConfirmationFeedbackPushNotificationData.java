/*
 * Pairs a device confirmation with whether it succeeded, for sending as push notification data.
 */
package org.alnovel.model.access.devices;

import org.alnovel.model.Bean;

/**
 * The data of the push notification telling the outcome of a device confirmation.
 */
public class DeviceConfirmationFeedbackPushNotificationData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Identifies the confirmation by its id and type, as held in DeviceConfirmationVO.
     */
    private DeviceConfirmationVO deviceConfirmation;
    /**
     * A Boolean object rather than a primitive, so it stays null when no outcome has been set.
     */
    private Boolean successful;

    public DeviceConfirmationVO getDeviceConfirmation() {
        return deviceConfirmation;
    }

    public Boolean getSuccessful() {
        return successful;
    }

    public void setDeviceConfirmation(final DeviceConfirmationVO deviceConfirmation) {
        this.deviceConfirmation = deviceConfirmation;
    }

    public void setSuccessful(final Boolean successful) {
        this.successful = successful;
    }

}
