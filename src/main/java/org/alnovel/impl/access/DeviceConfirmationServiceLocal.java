package org.alnovel.impl.access;

import java.util.Map;

import org.alnovel.entities.access.DeviceConfirmation;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.access.InvalidDeviceConfirmationException;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationField;
import org.alnovel.model.access.devices.DeviceConfirmationType;
import org.alnovel.model.access.devices.DeviceConfirmationVO;
import org.alnovel.services.access.DeviceConfirmationService;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.StringHelper;

public interface DeviceConfirmationServiceLocal extends DeviceConfirmationService {
    /**
     * The creator user travels as a params attribute. The getter and setter must use the same key,
     * and null params give null here.
     */
    static BasicUser getCreatorUserAttr(CreateDeviceConfirmationParams params) {
        return params == null ? null : (BasicUser) params.getAttribute("_creatorUser_");
    }

    /**
     * A no-op when params is null.
     */
    static void setCreatorUserAttr(CreateDeviceConfirmationParams params, BasicUser creatorUser) {
        if (params != null) {
            params.setAttribute("_creatorUser_", creatorUser);
        }
    }

    /**
     * Checks the confirmation with the given id for the given device.
     * @throws InvalidDeviceConfirmationException If the confirmation is invalid
     * @return The trusted device for the confirmation
     * @param confirmationId The confirmation id
     * @param device The device data
     */
    TrustedDevice check(String confirmationId, CreateDeviceConfirmationParams device) throws InvalidDeviceConfirmationException;

    /**
     * Creates a device confirmation for the given parameters.
     */
    DeviceConfirmationVO create(CreateDeviceConfirmationParams params, BasicUser otherUser, BasicUser principal, boolean forceEmail);

    /**
     * Returns the confirmation with the given id, in any state
     */
    DeviceConfirmation find(String id);

    /**
     * Returns the fields which will be included in the QR representation for the given data
     */
    Map<MessageKey, Object> getQRFields(DeviceConfirmationType type, Map<DeviceConfirmationField, Object> data);

    /**
     * A device confirmation is marked by the "confirmation:" prefix, so "confirmation:42" matches.
     * Null or blank never matches.
     */
    default boolean isDeviceConfirmation(String confirmationPassword) {
        return StringHelper.isNotBlank(confirmationPassword) && confirmationPassword.startsWith("confirmation:");
    }

    /**
     * Notifies the creator of the confirmation that it was checked
     */
    void registerFeedback(String id);

    /**
     * Validates that a confirmation was approved by the given device, checking the HMAC of the
     * confirmation's QR content signed with the device key.
     * @throws InvalidDeviceConfirmationException If the confirmation is invalid
     * @param confirmationId The confirmation id being checked
     * @param deviceId The id of the approving device
     * @param hmac The HMAC computed by the device
     * @return The trusted device
     */
    TrustedDevice validate(String confirmationId, long deviceId, String hmac) throws InvalidDeviceConfirmationException;

}
