package org.alnovel.impl.access;

import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.jwk.RSAKey;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.alnovel.entities.access.OidcAccessToken;
import org.alnovel.entities.system.Network;
import org.alnovel.services.access.OidcService;

/**
 * Local interface of the OpenID Connect provider, with the values it supports.
 */
public interface OidcServiceLocal extends OidcService {

    /**
     * The application types of dynamically registered clients
     */
    List<String> APPLICATION_TYPES = Collections.unmodifiableList(Arrays.asList("web", "native"));

    /**
     * The grant types clients may use
     */
    List<String> GRANT_TYPES = Collections.unmodifiableList(Arrays.asList("authorization_code", "implicit", "refresh_token"));

    /**
     * The values which may be combined in a response type
     */
    List<String> RESPONSE_TYPES = Collections.unmodifiableList(Arrays.asList("code", "id_token", "token"));

    /**
     * The supported response types, as published for discovery
     */
    List<String> ALL_RESPONSE_TYPES = Collections.unmodifiableList(Arrays.asList("code", "id_token", "token", "code id_token", "code token",
            "id_token token", "code id_token token"));

    /**
     * The supported response modes
     */
    List<String> RESPONSE_MODES = Collections.unmodifiableList(Arrays.asList("query", "fragment", "form_post"));

    /**
     * The supported subject identifier types
     */
    List<String> SUBJECT_TYPES = Collections.unmodifiableList(Arrays.asList("public"));

    /**
     * The algorithm used to sign tokens
     */
    JWSAlgorithm SIGNING_ALG = JWSAlgorithm.RS256;

    /**
     * The algorithms used to sign tokens, as published for discovery
     */
    List<String> SIGNING_ALGS = Collections.unmodifiableList(Arrays.asList(SIGNING_ALG.getName()));

    /**
     * The supported client authentication methods of the token endpoint
     */
    List<String> ENDPOINT_AUTHS = Collections.unmodifiableList(Arrays.asList("client_secret_basic", "client_secret_post"));

    /**
     * The supported values of the display parameter
     */
    List<String> DISPLAYS = Collections.unmodifiableList(Arrays.asList("page", "popup", "touch", "wap"));

    /**
     * The supported claim types
     */
    List<String> CLAIM_TYPES = Collections.unmodifiableList(Arrays.asList("normal"));

    /**
     * The standard claims which may be returned
     */
    List<String> CLAIMS = Collections.unmodifiableList(Arrays.asList("sub", "iss", "aud", "exp", "iat", "auth_time", "nonce", "azp", "name",
            "preferred_username", "picture", "email", "email_verified", "phone_number", "phone_number_verified", "address", "locale", "zoneinfo"));

    /**
     * Creates a new key for signing tokens, valid from the given date
     */
    RSAKey createKey(Date date);

    /**
     * Returns the valid access token with the given value, checking the client and the remote
     * address
     */
    OidcAccessToken findAccessToken(Network network, String remoteAddress, String accessTokenValue);

    /**
     * Returns the signing key with the given id
     */
    RSAKey getKey(String kid);

    /**
     * Removes the expired authorizations, returning how many were removed
     */
    long purgeAuthorizations();

    /**
     * Removes the expired access tokens, returning how many were removed
     */
    long purgeExpiredTokens();

}
