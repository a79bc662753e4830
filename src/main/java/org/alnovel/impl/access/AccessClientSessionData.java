/*
 * Serves session data for calls made with an access client token: the logged user is the access
 * client's owner, and its permissions are that user's own, narrowed by the access client type.
 * Three permission levels map to fixed sets, receiving being a subset of receiving and making, and
 * all covering every permission. The access client is checked once, as system on the same channel,
 * through SessionHandler and then kept. Pending agreements downgrade the level to receiving
 * payments, and expired passwords, PIN and agreement checks are otherwise switched off.
 */
package org.alnovel.impl.access;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.principaltypes.MemberAccessClientPermission;

public class AccessClientSessionData extends UserSessionData {

    private static final Set<Permission> ALL_PERMISSIONS = EnumSet.allOf(Permission.class);
    private static final Set<Permission> RECEIVE_AND_MAKE_PERMISSIONS;
    private static final Set<Permission> RECEIVE_PERMISSIONS = EnumSet.of(
            Permission.MY_PAYMENTS_RECEIVE,
            Permission.MY_AUTHORIZED_PAYMENTS_VIEW,
            Permission.MY_PAYMENT_TICKETS_VIEW,
            Permission.MY_PAYMENT_TICKETS_CREATE,
            Permission.MY_SCHEDULED_PAYMENTS_VIEW,
            Permission.MY_PAYMENT_REQUESTS_VIEW,
            Permission.MY_PAYMENT_REQUESTS_SEND_TO_USER,
            Permission.MY_PAYMENT_REQUESTS_SEND_TO_SYSTEM,
            Permission.MY_VOUCHERS_REDEEM,
            Permission.MY_VOUCHERS_VIEW_REDEEMED,
            Permission.USER_VISIBILITY_SEARCH
    );
    private static final Map<MemberAccessClientPermission, Set<Permission>> MAPPING;

    static {
        // Built from a copy so that adding the payment-making permissions leaves
        // RECEIVE_PERMISSIONS unchanged.
        RECEIVE_AND_MAKE_PERMISSIONS = EnumSet.copyOf(RECEIVE_PERMISSIONS);
        RECEIVE_AND_MAKE_PERMISSIONS.addAll(EnumSet.of(
                Permission.MY_EXTERNAL_PAYMENTS_VIEW,
                Permission.MY_PAYMENT_TICKETS_APPROVE,
                Permission.MY_PAYMENTS_PAY_TO_USER,
                Permission.MY_PAYMENTS_PAY_TO_SYSTEM,
                Permission.MY_EXTERNAL_PAYMENTS_PAY_TO_USER,
                Permission.MY_SCHEDULED_PAYMENTS_PROCESS_INSTALLMENT,
                Permission.MY_SCHEDULED_PAYMENTS_SETTLE_INSTALLMENT
        ));
        // A level missing from this map gives a null set in doHasPermission, which denies every
        // permission.
        MAPPING = new EnumMap<MemberAccessClientPermission, Set<Permission>>(MemberAccessClientPermission.class);
        MAPPING.put(MemberAccessClientPermission.ALL, ALL_PERMISSIONS);
        MAPPING.put(MemberAccessClientPermission.RECEIVE_AND_MAKE_PAYMENT, RECEIVE_AND_MAKE_PERMISSIONS);
        MAPPING.put(MemberAccessClientPermission.RECEIVE_PAYMENT, RECEIVE_PERMISSIONS);
    }

    private final String channelName;
    private final String accessClientToken;

    // Instance data
    private MemberAccessClientPermission typePermission;
    /**
     * Passed on to the access check to tell a login from other calls.
     */
    private boolean forLogin;
    /**
     * Kept after the first check, so the token is validated once per instance.
     */
    private AccessClient accessClient;

    AccessClientSessionData(boolean forLogin, String channelName, String accessClientToken, RequestData requestData) {
        super(requestData);
        this.forLogin = forLogin;
        this.channelName = channelName;
        this.accessClientToken = accessClientToken;
    }

    @Override
    public String getAccessChannelName() {
        // The access channel and the current channel are the same channel here.
        return getChannelName();
    }

    @Override
    public String getChannelName() {
        return channelName;
    }

    @Override
    public Pin getPin() {
        return null;
    }

    @Override
    public boolean hasExpiredSecondaryPassword() {
        return false;
    }

    @Override
    protected Long doGetLoggedBasicUserId() {
        return getAccessClient().getUser().getId();
    }

    @Override
    protected UserPrincipal doGetUserPrincipal() {
        // The check runs only while no client is kept, inside a system session on the same
        // channel, using the login flag, network, channel, remote address and token.
        if (accessClient == null) {
            accessClient = runAsSystem(() -> {
                SessionHandler sessionHandler = InvocationContext.bean(SessionHandler.class);
                return sessionHandler.checkAccessClientAccess(forLogin, getNetwork(), channelName, getRemoteAddress(), accessClientToken);
            });
        }
        return accessClient;
    }

    @Override
    protected boolean doHasExpiredPassword() {
        // AccessClients can not access agreements or change password
        return false;
    }

    @Override
    protected boolean doHasPendingAgreements(ProductsAccessor accessor) {
        return false;
    }

    @Override
    protected boolean doHasPermission(Permission permission) {
        if (typePermission == null) {
            // The level is decided once per instance; super's agreement check is called because
            // this class's own override returns false.
            if (super.doHasPendingAgreements(getProducts())) {
                // Has pending agreements: only allow receiving payments
                this.typePermission = MemberAccessClientPermission.RECEIVE_PAYMENT;
            } else {
                this.typePermission = getAccessClient().getType().getPermission();
            }
        }
        Set<Permission> allowed = MAPPING.get(typePermission);
        // A permission must be in the level's set and also pass the user's check in super. For
        // example, at RECEIVE_PAYMENT, MY_PAYMENTS_PAY_TO_USER is not in the set and is denied
        // even when the user holds it.
        return allowed != null && allowed.contains(permission) && super.doHasPermission(permission);
    }

}
