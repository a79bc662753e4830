/*
 * Walks a device confirmation through its life. A TrustedDevice with a known key is stored for a
 * newly registered administrator, and a confirmation is created for that user. The device approves
 * it by sending an HMAC of the confirmation's QR content. Every service call except creation runs
 * through asDevice, in a session built from the device. The tests show the order the service
 * needs: approve before check, each confirmation consumed by its first successful check or
 * validate, and a wrong signature leaving it pending and not checkable.
 */
package org.alnovel.impl.access;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.function.Supplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.users.User;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.access.InvalidDeviceConfirmationException;
import org.alnovel.model.access.SecondaryLoginConfirmationField;
import org.alnovel.model.access.devices.InvalidDeviceConfirmationResult;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.testing.ManagedStart;
import org.apache.commons.codec.binary.Hex;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Device confirmations: a confirmation is approved by the user's trusted device, signing it with the device key, and
 * checked once.
 */
@ExtendWith(ManagedStart.class)
class DeviceConfirmationTest {

    @Test
    void approvedConfirmationIsCheckedOnce() throws Exception {
        final String key = "key" + System.nanoTime();
        final Long deviceId = trustedDevice(key);
        final String id = create(deviceId);

        // The signed text is whatever find reports as QR content, so the test signs exactly what
        // the device would have scanned without rebuilding it.
        final String hmac = hmac(key, asDevice(deviceId, () -> bean(DeviceConfirmationServiceLocal.class).find(id).getQrContent()));
        // Approval must come first; the check below then returns the approving device, and
        // comparing ids ties the approval to this device.
        asDevice(deviceId, () -> {
            bean(DeviceConfirmationServiceLocal.class).approve(id, deviceId, hmac);
            return null;
        });

        // The user's operation checks it was approved by the device
        assertEquals(deviceId, asDevice(deviceId, () -> bean(DeviceConfirmationServiceLocal.class).check(id, SecondaryLoginConfirmationField.confirmation())).getId());
        // Once checked, it is gone
        final InvalidDeviceConfirmationException again = assertThrows(InvalidDeviceConfirmationException.class,
                () -> asDevice(deviceId, () -> bean(DeviceConfirmationServiceLocal.class).check(id, SecondaryLoginConfirmationField.confirmation())));
        // The second check finds nothing left to consume and reports INVALID_CONFIRMATION.
        assertEquals(InvalidDeviceConfirmationResult.INVALID_CONFIRMATION, again.getResult());
    }

    @Test
    void wrongSignatureIsRefused() throws Exception {
        final String key = "key" + System.nanoTime();
        final Long deviceId = trustedDevice(key);
        final String id = create(deviceId);
        // Prefixing the key gives a different HMAC key, so the signature cannot match the one the
        // stored key produces.
        final String hmac = hmac("other" + key, asDevice(deviceId, () -> bean(DeviceConfirmationServiceLocal.class).find(id).getQrContent()));

        final InvalidDeviceConfirmationException e = assertThrows(InvalidDeviceConfirmationException.class,
                () -> asDevice(deviceId, () -> {
                    bean(DeviceConfirmationServiceLocal.class).approve(id, deviceId, hmac);
                    return null;
                }));
        // A bad signature is reported with the same INVALID_CONFIRMATION result that is asserted
        // for a consumed confirmation.
        assertEquals(InvalidDeviceConfirmationResult.INVALID_CONFIRMATION, e.getResult());
        // Still pending, so it cannot be checked
        assertThrows(InvalidDeviceConfirmationException.class,
                () -> asDevice(deviceId, () -> bean(DeviceConfirmationServiceLocal.class).check(id, SecondaryLoginConfirmationField.confirmation())));
    }

    @Test
    void prefixedConfirmationIsValidatedOnce() throws Exception {
        final String key = "key" + System.nanoTime();
        final Long deviceId = trustedDevice(key);
        final String id = create(deviceId);
        // The same signature feeds validate below. validate takes the id with the "confirmation:"
        // prefix, accepts a confirmation that was never approved on its own, consumes it and
        // returns the signing device.
        final String hmac = hmac(key, asDevice(deviceId, () -> bean(DeviceConfirmationServiceLocal.class).find(id).getQrContent()));

        // The device sends the id as the confirmation password carries it
        assertEquals(deviceId, asDevice(deviceId, () -> bean(DeviceConfirmationServiceLocal.class).validate("confirmation:" + id, deviceId, hmac)).getId());
        // Once validated, it is gone
        assertThrows(InvalidDeviceConfirmationException.class,
                () -> asDevice(deviceId, () -> bean(DeviceConfirmationServiceLocal.class).validate("confirmation:" + id, deviceId, hmac)));
    }

    /**
     * Creates the confirmation as system for the device's owner and returns the id that the other
     * steps pass around.
     */
    private String create(final Long deviceId) {
        return asSystem(status -> {
            final TrustedDevice device = bean(EntityManagerHandler.class).find(TrustedDevice.class, deviceId);
            return bean(DeviceConfirmationServiceLocal.class).create(SecondaryLoginConfirmationField.confirmation(), null, device.getUser(), false).getId();
        });
    }

    /**
     * Runs as the device's user, logged in with the device
     */
    private <T> T asDevice(final Long deviceId, final Supplier<T> supplier) {
        final TrustedDevice device = asSystem(status -> bean(EntityManagerHandler.class).find(TrustedDevice.class, deviceId));
        // The device is first loaded in its own asSystem call. The supplier then runs in a
        // READ_WRITE transaction whose session SessionDataFactory.direct builds from that device.
        // Exceptions from the supplier reach the caller, which is how the surrounding assertThrows
        // sees them.
        return bean(InvokerHandler.class).runAsInTransaction(SessionDataFactory.direct(device).build(), TransactionLevel.READ_WRITE, status -> supplier.get());
    }

    private String hmac(final String key, final String content) throws Exception {
        // Standard HMAC-SHA256: the key is taken as UTF-8 bytes and the content as US-ASCII, so
        // any non-ASCII character in the content would be replaced before signing. The 32-byte
        // result is returned as 64 lowercase hex characters.
        final Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Hex.encodeHexString(mac.doFinal(content.getBytes(StandardCharsets.US_ASCII)));
    }

    /**
     * An active trusted device of a registered administrator
     */
    private Long trustedDevice(final String key) {
        // The owner is registered before the device's transaction, since the device must point at
        // an existing User.
        final Long userId = registerAdmin();
        return asSystem(status -> {
            final TrustedDevice device = new TrustedDevice();
            device.setName("Phone");
            device.setUser(bean(EntityManagerHandler.class).find(User.class, userId));
            device.setDate(new Date());
            device.setKey(key);
            bean(EntityManagerHandler.class).persist(device);
            // The id is read after persist, once the entity manager has given the device its
            // identifier.
            return device.getId();
        });
    }
}
