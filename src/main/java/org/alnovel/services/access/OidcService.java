/*
 * Declares the OpenID Connect provider endpoints. Consent handling uses a String locator:
 * getConsentData reads the consent data by locator, and approve, given ConsentParams, or deny,
 * given the locator, each return an AuthorizeResponse. token, revoke and userInfo serve tokens,
 * while getOpenidConfiguration, getPublicKeys and register cover discovery and client
 * registration.
 */
package org.alnovel.services.access;

import java.util.Map;

import org.alnovel.model.FrameworkException;
import org.alnovel.server.model.access.oidc.AuthorizeRequest;
import org.alnovel.server.model.access.oidc.AuthorizeResponse;
import org.alnovel.server.model.access.oidc.ConsentData;
import org.alnovel.server.model.access.oidc.ConsentParams;
import org.alnovel.server.model.access.oidc.OpenidConfiguration;
import org.alnovel.server.model.access.oidc.RegisterRequest;
import org.alnovel.server.model.access.oidc.RegisterResponse;
import org.alnovel.server.model.access.oidc.RevokeRequest;
import org.alnovel.server.model.access.oidc.TokenRequest;
import org.alnovel.server.model.access.oidc.TokenResponse;
import org.alnovel.services.Service;

/**
 * Service for the OpenID Connect provider: the authorization, consent, token, revocation, user
 * info, discovery and dynamic client registration endpoints.
 */
public interface OidcService extends Service {

    AuthorizeResponse approve(ConsentParams params) throws FrameworkException;

    /**
     * Invalid requests surface as OidcException, whose AuthorizeResponse is the error to send back
     * to the client.
     */
    AuthorizeResponse authorize(AuthorizeRequest authRequest) throws FrameworkException, OidcException;

    AuthorizeResponse deny(String locator) throws FrameworkException;

    ConsentData getConsentData(String locator) throws FrameworkException;

    OpenidConfiguration getOpenidConfiguration() throws FrameworkException;

    /**
     * Returns Object, so this signature does not fix the shape of the key set.
     */
    Object getPublicKeys() throws FrameworkException;

    /**
     * Refusals come as OidcRegisterException, which carries an error code and a description.
     */
    RegisterResponse register(RegisterRequest req) throws FrameworkException, OidcRegisterException;

    /**
     * revoke declares no checked exception and returns nothing.
     */
    void revoke(RevokeRequest req);

    TokenResponse token(TokenRequest tokenRequest) throws FrameworkException, OidcException;

    /**
     * Returns a map from String keys to values and takes no arguments.
     */
    Map<String, Object> userInfo() throws FrameworkException;

}
