package org.alnovel.services.access;

import java.util.Date;
import java.util.Map;

import com.nimbusds.jose.jwk.RSAKey;
import org.alnovel.entities.access.OidcAccessToken;
import org.alnovel.entities.system.Network;
import org.alnovel.model.FrameworkException;
import org.alnovel.server.model.access.oidc.AuthorizeRequest;
import org.alnovel.server.model.access.oidc.AuthorizeResponse;
import org.alnovel.server.model.access.oidc.ConsentData;
import org.alnovel.server.model.access.oidc.ConsentParams;
import org.alnovel.server.model.access.oidc.OpenidConfiguration;
import org.alnovel.server.model.access.oidc.RegisterRequest;
import org.alnovel.server.model.access.oidc.RegisterResponse;
import org.alnovel.server.model.access.oidc.RevokeRequest;
import org.alnovel.services.Service;

/**
 * Service interface for Oidc.
 */
public interface OidcService extends Service {

    AuthorizeResponse approve(ConsentParams params) throws FrameworkException;

    AuthorizeResponse authorize(AuthorizeRequest authRequest) throws FrameworkException, OidcException;

    RSAKey createKey(Date date);

    AuthorizeResponse deny(String locator) throws FrameworkException;

    OidcAccessToken findAccessToken(Network network, String remoteAddress, String accessTokenValue);

    ConsentData getConsentData(String locator) throws FrameworkException;

    RSAKey getKey(String kid);

    OpenidConfiguration getOpenidConfiguration() throws FrameworkException;

    Object getPublicKeys() throws FrameworkException;

    long purgeAuthorizations();

    long purgeExpiredTokens();

    RegisterResponse register(RegisterRequest req) throws FrameworkException, OidcRegisterException;

    void revoke(RevokeRequest req);

    Map<String, Object> userInfo() throws FrameworkException;

}
