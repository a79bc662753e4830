/*
 * Declares local operations on trusted devices: checking a login from a remote address with a
 * device confirmation id and HMAC, finding and loading devices by id, reading the activation mode
 * and purging pending activations.
 */
package org.alnovel.impl.access;

import java.util.Date;

import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.access.devices.DeviceActivationMode;

/**
 * Local interface of the trusted devices service.
 */
public interface TrustedDeviceServiceLocal {

    void checkForLogin(String remoteAddress, String deviceConfirmationId, String hmac);

    boolean exists(long id);

    DeviceActivationMode getDeviceActivationMode();

    boolean hasActiveDevices(BasicUser user);

    TrustedDevice loadForOperate(long id);

    long purgePendingActivations(Date date);

}
