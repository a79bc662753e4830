/*
 * Guards device confirmation operations. Creating, loading and rendering a barcode require a
 * logged-in caller. Approve and reject both go through doAction, which lets a guest act as the
 * owner of the given trusted device. It refuses when the owner's configuration for the guest's
 * access channel requires authentication. isVisible limits a confirmation to its own user, or to
 * anyone when it has no user, and no entity check is registered.
 */
package org.alnovel.security.access;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.DeviceConfirmation;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.system.ChannelAccessAccessor;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.DeviceConfirmationServiceLocal;
import org.alnovel.impl.access.DirectUserSessionData;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.devices.DeviceConfirmationApprovalData;
import org.alnovel.model.access.devices.DeviceConfirmationBarcodeParams;
import org.alnovel.model.access.devices.DeviceConfirmationVO;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.access.DeviceConfirmationService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class DeviceConfirmationServiceSecurity extends BaseServiceSecurity implements DeviceConfirmationService {

    @Autowired
    private DeviceConfirmationServiceLocal deviceConfirmationService;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private InvokerHandler invokerHandler;

    @Override
    public void approve(final String id, final long deviceId, final String hmac) {
        // Passing true makes doAction call the local approve instead of reject.
        doAction(id, deviceId, hmac, true);
    }

    @Override
    public SerializableInputStream barcode(final DeviceConfirmationBarcodeParams params) {
        checkLoggedIn();
        return deviceConfirmationService.barcode(params);
    }

    @Override
    public DeviceConfirmationVO create(final CreateDeviceConfirmationParams params) {
        checkLoggedIn();
        return deviceConfirmationService.create(params);
    }

    @Override
    public DeviceConfirmationApprovalData getApprovalData(final Long deviceId) {
        // No login check runs here, so guests reach this delegation as well.
        return deviceConfirmationService.getApprovalData(deviceId);
    }

    public boolean isVisible(final DeviceConfirmation confirmation) {
        final Long userId = confirmation.getUserId();
        // A confirmation without a user is visible to anyone. Otherwise the ids must match: user
        // id 5 is visible only when SimpleEntity.id of the logged basic user yields 5.
        return userId == null || userId.equals(SimpleEntity.id(getSessionData().getLoggedBasicUser()));
    }

    @Override
    public DeviceConfirmationVO load(final String id) throws FrameworkException {
        checkLoggedIn();
        return deviceConfirmationService.load(id);
    }

    @Override
    public void reject(final String id, final long deviceId, final String hmac) {
        doAction(id, deviceId, hmac, false);
    }

    @Override
    public void remove(final String id) {
        // The found confirmation is discarded, but because find runs first, any exception it
        // raises stops the removal.
        deviceConfirmationService.find(id);
        deviceConfirmationService.remove(id);
    }

    /**
     * Confirmations are kept in the shared storage, not as entities, so no entity check is
     * registered: {@link #isVisible(DeviceConfirmation)} decides their visibility.
     */
    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        return null;
    }

    private void doAction(final String id, final long deviceId, final String hmac, final boolean approve) {
        // The action is wrapped in a Runnable so the same call can run either directly or inside
        // invokerHandler.runAs.
        final Runnable action = () -> {
            if (approve) {
                deviceConfirmationService.approve(id, deviceId, hmac);
            } else {
                deviceConfirmationService.reject(id, deviceId, hmac);
            }
        };
        final SessionData sessionData = getSessionData();
        if (sessionData.isGuest()) {
            // Perform the action as the device owner if it's a guest trying to approve/reject.
            // Before doing so, make sure the associated channel accepts to do this
            final TrustedDevice device = rawEntityManagerHandler.find(TrustedDevice.class, deviceId);
            final ChannelAccessAccessor channelAccessAccessor = configurationHandler.getAccessAccessor(device.getUser()).
                    getChannelConfiguration(sessionData.getAccessChannel());
            // The flag comes from the device owner's channel configuration for the guest's current
            // access channel, not from the guest.
            final boolean requireAuth = channelAccessAccessor.isRequireAuthenticationForDeviceConfirmation();
            if (requireAuth) {
                // When authentication is required, a guest cannot approve or reject at all and
                // must log in first.
                throw new PermissionDeniedException();
            }

            // The run-as session uses the device owner as user and is built from the guest's
            // session data, so the local approve or reject runs as the owner.
            final DirectUserSessionData runAsSession = new DirectUserSessionData(device.getUser(), sessionData);
            invokerHandler.runAs(runAsSession, () -> {
                action.run();
                // runAs takes a value-returning callback, so null is returned once the action has
                // run.
                return null;
            });
        } else {
            // It's logged in - just run normally
            action.run();
        }
    }

}
