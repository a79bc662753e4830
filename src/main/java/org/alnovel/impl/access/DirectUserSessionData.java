/*
 * Session data for a user authenticated directly by a principal. Channel names, principal, pin,
 * identity provider and session are fixed at construction. Expired password, pending agreement and
 * login confirmation are reported only when that situation is in the honored set and the
 * superclass check also holds. The public constructor takes channel names and request data from
 * another session data, uses the user's username principal, and passes no urgent situations, so
 * none of them is honored.
 */
package org.alnovel.impl.access;

import java.util.EnumSet;

import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.system.CredentialsConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.entities.utils.UserPrincipals;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.model.access.RequestData;
import org.alnovel.utils.CollectionHelper;

/**
 * Implementation of {@link SessionData} for direct user-based logins
 */
public class DirectUserSessionData extends UserSessionData {

    private final UserPrincipal userPrincipal;
    private final String channelName;
    private final String accessChannelName;
    private EnumSet<UrgentSituation> honorUrgentSituations;
    private Pin pin;
    private IdentityProvider identityProvider;
    private Session session;

    /**
     * Pin, identity provider and session are left null and the honored set ends up empty.
     */
    public DirectUserSessionData(final BasicUser user, final SessionData originalData) {
        this(originalData.getChannelName(), originalData.getAccessChannelName(), UserPrincipals.username(user), null, null, null, originalData.getRequestData(), null);
    }

    DirectUserSessionData(final String channel, final String accessChannel, final UserPrincipal userPrincipal, final Pin pin, final IdentityProvider identityProvider, final Session session, final RequestData requestData, final EnumSet<UrgentSituation> honorUrgentSituations) {
        super(requestData);
        this.userPrincipal = userPrincipal;
        this.pin = pin;
        this.identityProvider = identityProvider;
        channelName = channel;
        accessChannelName = accessChannel;
        this.session = session;
        // An empty set yields a fresh empty EnumSet; otherwise a copy is taken, so later changes
        // to the caller's set do not alter this instance.
        this.honorUrgentSituations = CollectionHelper.isEmpty(honorUrgentSituations) ? EnumSet.noneOf(UrgentSituation.class) : EnumSet.copyOf(honorUrgentSituations);
    }

    @Override
    public String getAccessChannelName() {
        return accessChannelName;
    }

    @Override
    public String getChannelName() {
        return channelName;
    }

    @Override
    public IdentityProvider getIdentityProvider() {
        return identityProvider;
    }

    @Override
    public Pin getPin() {
        return pin;
    }

    @Override
    public Session getSession() {
        return session;
    }

    @Override
    protected Long doGetLoggedBasicUserId() {
        // Reads the id through the principal's basic user, so the principal must carry a user.
        return userPrincipal.getBasicUser().getId();
    }

    @Override
    protected UserPrincipal doGetUserPrincipal() {
        return userPrincipal;
    }

    @Override
    protected boolean doHasExpiredPassword() {
        // Short-circuits: if EXPIRED_PASSWORD is not honored the result is false without calling
        // the superclass, even when the password has actually expired.
        return honorUrgentSituations.contains(UrgentSituation.EXPIRED_PASSWORD) && super.doHasExpiredPassword();
    }

    @Override
    protected boolean doHasPendingAgreements(final ProductsAccessor products) {
        // As with the expired password check, the products are only evaluated when
        // PENDING_AGREEMENT is honored.
        return honorUrgentSituations.contains(UrgentSituation.PENDING_AGREEMENT) && super.doHasPendingAgreements(products);
    }

    @Override
    protected boolean fallbackToDefaultLocales() {
        return false;
    }

    @Override
    protected boolean requiresLoginConfirmation(final CredentialsConfiguration credentials) {
        // Returns false without consulting the credentials unless LOGIN_CONFIRMATION is in the
        // honored set.
        return honorUrgentSituations.contains(UrgentSituation.LOGIN_CONFIRMATION) && super.requiresLoginConfirmation(credentials);
    }
}
