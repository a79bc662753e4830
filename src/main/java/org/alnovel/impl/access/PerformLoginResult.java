package org.alnovel.impl.access;

import org.alnovel.entities.access.Session;
import org.alnovel.model.access.identityproviders.IdentityProviderNotLinkReason;

/**
 * The result of performing a login: the created session and, when an identity provider was to
 * be linked and could not, the reason why.
 */
public class PerformLoginResult {

    private final Session session;
    private final IdentityProviderNotLinkReason idpNotLinkReason;

    public PerformLoginResult(final Session session, final IdentityProviderNotLinkReason idpNotLinkReason) {
        this.session = session;
        this.idpNotLinkReason = idpNotLinkReason;
    }

    public IdentityProviderNotLinkReason getIdpNotLinkReason() {
        return idpNotLinkReason;
    }

    public Session getSession() {
        return session;
    }

}
