/*
 * Declares the lifecycle of a device confirmation, which is always referenced by a String id.
 * create returns the confirmation, load and barcode read it, a device approves or rejects it, and
 * remove deletes it.
 */
package org.alnovel.services.access;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationApprovalData;
import org.alnovel.model.access.devices.DeviceConfirmationBarcodeParams;
import org.alnovel.model.access.devices.DeviceConfirmationVO;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.Service;

/**
 * Service for device confirmations: operations confirmed by approving a QR code on a trusted
 * device.
 */
public interface DeviceConfirmationService extends Service {

    /**
     * approve and reject take the same arguments: the confirmation id, a primitive device id that
     * cannot be null, and an hmac string.
     */
    void approve(String id, long deviceId, String hmac);

    SerializableInputStream barcode(DeviceConfirmationBarcodeParams params);

    DeviceConfirmationVO create(CreateDeviceConfirmationParams params);

    /**
     * getApprovalData takes a boxed Long device id, unlike the primitive one used by approve and
     * reject.
     */
    DeviceConfirmationApprovalData getApprovalData(Long deviceId);

    DeviceConfirmationVO load(String id) throws FrameworkException;

    void reject(String id, long deviceId, String hmac);

    void remove(String id);

}
