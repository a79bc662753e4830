/*
 * Models the OpenID Connect provider metadata document as a mutable bean, with one field per
 * metadata key. Field, getter and setter names keep the standard's snake_case keys, so under
 * JavaBeans rules getJwks_uri and setJwks_uri map to a property named jwks_uri; renaming a field
 * or accessor to camelCase changes that property name. Single values are strings, capability lists
 * are lists of strings held by reference, and four capability switches are primitive booleans.
 * There is no logic: nothing fills defaults, checks the lists against each other, or derives
 * endpoints from the issuer.
 */
package org.alnovel.server.model.access.oidc;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * The OpenID Connect provider configuration, published for discovery.
 */
public class OpenidConfiguration extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Authentication context class references the provider supports; null until set, like every
     * list field here.
     */
    private List<String> acr_values_supported;
    /**
     * The URL of the authorize endpoint, one of the keys the standard requires in the document.
     */
    private String authorization_endpoint;
    /**
     * Claim types in the standard's vocabulary: normal, aggregated and distributed.
     */
    private List<String> claim_types_supported;
    /**
     * Language tags for claim values, kept apart from ui_locales_supported, which lists languages
     * for the user interface.
     */
    private List<String> claims_locales_supported;
    /**
     * A primitive, so it reads false until set and can never be null; unlike the list fields, it
     * cannot be left absent.
     */
    private boolean claims_parameter_supported;
    /**
     * Names of the claims the provider can return about a user, such as sub or email.
     */
    private List<String> claims_supported;
    /**
     * Values accepted for the display parameter of an authorize request.
     */
    private List<String> display_values_supported;
    /**
     * Grant types offered, for example authorization_code and refresh_token; the standard assumes
     * authorization_code and implicit when the key is omitted.
     */
    private List<String> grant_types_supported;
    /**
     * The three id_token lists split algorithm families: the alg lists name key-management or
     * signing algorithms, and the enc list names the content-encryption algorithms used with them.
     */
    private List<String> id_token_encryption_alg_values_supported;
    private List<String> id_token_encryption_enc_values_supported;
    /**
     * Signing algorithms for ID tokens; the standard requires this list and requires RS256 among
     * its entries.
     */
    private List<String> id_token_signing_alg_values_supported;
    /**
     * The issuer identifier; ID tokens the provider issues carry this same value in their iss
     * claim, so the two must match exactly.
     */
    private String issuer;
    /**
     * Where clients fetch the provider's JSON Web Key Set to check token signatures.
     */
    private String jwks_uri;
    /**
     * The two op_ URLs point to human-readable policy and terms-of-service pages for the provider.
     */
    private String op_policy_uri;
    private String op_tos_uri;
    /**
     * Where clients register dynamically, sending metadata such as redirect URIs and grant types.
     */
    private String registration_endpoint;
    /**
     * The request_object lists cover request objects, the signed or encrypted JWTs a client may
     * send in place of plain authorize parameters.
     */
    private List<String> request_object_encryption_alg_values_supported;
    private List<String> request_object_encryption_enc_values_supported;
    private List<String> request_object_signing_alg_values_supported;
    /**
     * These three switches follow the standard's request and request_uri parameters; as primitives
     * they read false until set. In the standard an omitted request_uri_parameter_supported means
     * true, so advertising true here needs an explicit setter call.
     */
    private boolean request_parameter_supported;
    private boolean request_uri_parameter_supported;
    private boolean require_request_uri_registration;
    /**
     * Response modes such as query, fragment and form_post, which decide where authorize results
     * are placed on the redirect.
     */
    private List<String> response_modes_supported;
    /**
     * Response types the provider handles; the standard requires this list, and a combined value
     * like code id_token is one space-separated entry.
     */
    private List<String> response_types_supported;
    /**
     * The token revocation endpoint URL, a key defined by OAuth server metadata rather than by the
     * core OpenID discovery keys.
     */
    private String revocation_endpoint;
    /**
     * Scopes the provider supports; the standard recommends including openid.
     */
    private List<String> scopes_supported;
    private String service_documentation;
    /**
     * Subject identifier types, public or pairwise; the standard requires this list.
     */
    private List<String> subject_types_supported;
    /**
     * Where clients exchange an authorization code for tokens.
     */
    private String token_endpoint;
    /**
     * Client authentication methods at the token endpoint, such as client_secret_basic or
     * client_secret_post; the standard assumes client_secret_basic when omitted.
     */
    private List<String> token_endpoint_auth_methods_supported;
    /**
     * Signing algorithms for the JWTs used by the private_key_jwt and client_secret_jwt
     * authentication methods.
     */
    private List<String> token_endpoint_auth_signing_alg_values_supported;
    private List<String> ui_locales_supported;
    /**
     * As with the id_token lists, the userinfo alg and enc lists name algorithms for encrypting
     * userinfo replies, and the signing list names those for signing them.
     */
    private List<String> userinfo_encryption_alg_values_supported;
    private List<String> userinfo_encryption_enc_values_supported;
    /**
     * The endpoint that returns claims about the authenticated user for a valid access token.
     */
    private String userinfo_endpoint;
    private List<String> userinfo_signing_alg_values_supported;

    public List<String> getAcr_values_supported() {
        return acr_values_supported;
    }

    public String getAuthorization_endpoint() {
        return authorization_endpoint;
    }

    public List<String> getClaim_types_supported() {
        return claim_types_supported;
    }

    public List<String> getClaims_locales_supported() {
        return claims_locales_supported;
    }

    public List<String> getClaims_supported() {
        return claims_supported;
    }

    public List<String> getDisplay_values_supported() {
        return display_values_supported;
    }

    public List<String> getGrant_types_supported() {
        return grant_types_supported;
    }

    public List<String> getId_token_encryption_alg_values_supported() {
        return id_token_encryption_alg_values_supported;
    }

    public List<String> getId_token_encryption_enc_values_supported() {
        return id_token_encryption_enc_values_supported;
    }

    public List<String> getId_token_signing_alg_values_supported() {
        return id_token_signing_alg_values_supported;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getJwks_uri() {
        return jwks_uri;
    }

    public String getOp_policy_uri() {
        return op_policy_uri;
    }

    public String getOp_tos_uri() {
        return op_tos_uri;
    }

    public String getRegistration_endpoint() {
        return registration_endpoint;
    }

    public List<String> getRequest_object_encryption_alg_values_supported() {
        return request_object_encryption_alg_values_supported;
    }

    public List<String> getRequest_object_encryption_enc_values_supported() {
        return request_object_encryption_enc_values_supported;
    }

    public List<String> getRequest_object_signing_alg_values_supported() {
        return request_object_signing_alg_values_supported;
    }

    public List<String> getResponse_modes_supported() {
        return response_modes_supported;
    }

    public List<String> getResponse_types_supported() {
        return response_types_supported;
    }

    public String getRevocation_endpoint() {
        return revocation_endpoint;
    }

    public List<String> getScopes_supported() {
        return scopes_supported;
    }

    public String getService_documentation() {
        return service_documentation;
    }

    public List<String> getSubject_types_supported() {
        return subject_types_supported;
    }

    public String getToken_endpoint() {
        return token_endpoint;
    }

    public List<String> getToken_endpoint_auth_methods_supported() {
        return token_endpoint_auth_methods_supported;
    }

    public List<String> getToken_endpoint_auth_signing_alg_values_supported() {
        return token_endpoint_auth_signing_alg_values_supported;
    }

    public List<String> getUi_locales_supported() {
        return ui_locales_supported;
    }

    public List<String> getUserinfo_encryption_alg_values_supported() {
        return userinfo_encryption_alg_values_supported;
    }

    public List<String> getUserinfo_encryption_enc_values_supported() {
        return userinfo_encryption_enc_values_supported;
    }

    public String getUserinfo_endpoint() {
        return userinfo_endpoint;
    }

    public List<String> getUserinfo_signing_alg_values_supported() {
        return userinfo_signing_alg_values_supported;
    }

    public boolean isClaims_parameter_supported() {
        return claims_parameter_supported;
    }

    public boolean isRequest_parameter_supported() {
        return request_parameter_supported;
    }

    public boolean isRequest_uri_parameter_supported() {
        return request_uri_parameter_supported;
    }

    public boolean isRequire_request_uri_registration() {
        return require_request_uri_registration;
    }

    public void setAcr_values_supported(final List<String> acr_values_supported) {
        this.acr_values_supported = acr_values_supported;
    }

    public void setAuthorization_endpoint(final String authorization_endpoint) {
        this.authorization_endpoint = authorization_endpoint;
    }

    public void setClaim_types_supported(final List<String> claim_types_supported) {
        this.claim_types_supported = claim_types_supported;
    }

    public void setClaims_locales_supported(final List<String> claims_locales_supported) {
        this.claims_locales_supported = claims_locales_supported;
    }

    public void setClaims_parameter_supported(final boolean claims_parameter_supported) {
        this.claims_parameter_supported = claims_parameter_supported;
    }

    public void setClaims_supported(final List<String> claims_supported) {
        this.claims_supported = claims_supported;
    }

    public void setDisplay_values_supported(final List<String> display_values_supported) {
        this.display_values_supported = display_values_supported;
    }

    public void setGrant_types_supported(final List<String> grant_types_supported) {
        this.grant_types_supported = grant_types_supported;
    }

    public void setId_token_encryption_alg_values_supported(final List<String> id_token_encryption_alg_values_supported) {
        this.id_token_encryption_alg_values_supported = id_token_encryption_alg_values_supported;
    }

    public void setId_token_encryption_enc_values_supported(final List<String> id_token_encryption_enc_values_supported) {
        this.id_token_encryption_enc_values_supported = id_token_encryption_enc_values_supported;
    }

    public void setId_token_signing_alg_values_supported(final List<String> id_token_signing_alg_values_supported) {
        this.id_token_signing_alg_values_supported = id_token_signing_alg_values_supported;
    }

    public void setIssuer(final String issuer) {
        this.issuer = issuer;
    }

    public void setJwks_uri(final String jwks_uri) {
        this.jwks_uri = jwks_uri;
    }

    public void setOp_policy_uri(final String op_policy_uri) {
        this.op_policy_uri = op_policy_uri;
    }

    public void setOp_tos_uri(final String op_tos_uri) {
        this.op_tos_uri = op_tos_uri;
    }

    public void setRegistration_endpoint(final String registration_endpoint) {
        this.registration_endpoint = registration_endpoint;
    }

    public void setRequest_object_encryption_alg_values_supported(final List<String> request_object_encryption_alg_values_supported) {
        this.request_object_encryption_alg_values_supported = request_object_encryption_alg_values_supported;
    }

    public void setRequest_object_encryption_enc_values_supported(final List<String> request_object_encryption_enc_values_supported) {
        this.request_object_encryption_enc_values_supported = request_object_encryption_enc_values_supported;
    }

    public void setRequest_object_signing_alg_values_supported(final List<String> request_object_signing_alg_values_supported) {
        this.request_object_signing_alg_values_supported = request_object_signing_alg_values_supported;
    }

    public void setRequest_parameter_supported(final boolean request_parameter_supported) {
        this.request_parameter_supported = request_parameter_supported;
    }

    public void setRequest_uri_parameter_supported(final boolean request_uri_parameter_supported) {
        this.request_uri_parameter_supported = request_uri_parameter_supported;
    }

    public void setRequire_request_uri_registration(final boolean require_request_uri_registration) {
        this.require_request_uri_registration = require_request_uri_registration;
    }

    public void setResponse_modes_supported(final List<String> response_modes_supported) {
        this.response_modes_supported = response_modes_supported;
    }

    public void setResponse_types_supported(final List<String> response_types_supported) {
        this.response_types_supported = response_types_supported;
    }

    public void setRevocation_endpoint(final String revocation_endpoint) {
        this.revocation_endpoint = revocation_endpoint;
    }

    public void setScopes_supported(final List<String> scopes_supported) {
        this.scopes_supported = scopes_supported;
    }

    public void setService_documentation(final String service_documentation) {
        this.service_documentation = service_documentation;
    }

    public void setSubject_types_supported(final List<String> subject_types_supported) {
        this.subject_types_supported = subject_types_supported;
    }

    public void setToken_endpoint(final String token_endpoint) {
        this.token_endpoint = token_endpoint;
    }

    public void setToken_endpoint_auth_methods_supported(final List<String> token_endpoint_auth_methods_supported) {
        this.token_endpoint_auth_methods_supported = token_endpoint_auth_methods_supported;
    }

    public void setToken_endpoint_auth_signing_alg_values_supported(final List<String> token_endpoint_auth_signing_alg_values_supported) {
        this.token_endpoint_auth_signing_alg_values_supported = token_endpoint_auth_signing_alg_values_supported;
    }

    public void setUi_locales_supported(final List<String> ui_locales_supported) {
        this.ui_locales_supported = ui_locales_supported;
    }

    public void setUserinfo_encryption_alg_values_supported(final List<String> userinfo_encryption_alg_values_supported) {
        this.userinfo_encryption_alg_values_supported = userinfo_encryption_alg_values_supported;
    }

    public void setUserinfo_encryption_enc_values_supported(final List<String> userinfo_encryption_enc_values_supported) {
        this.userinfo_encryption_enc_values_supported = userinfo_encryption_enc_values_supported;
    }

    public void setUserinfo_endpoint(final String userinfo_endpoint) {
        this.userinfo_endpoint = userinfo_endpoint;
    }

    public void setUserinfo_signing_alg_values_supported(final List<String> userinfo_signing_alg_values_supported) {
        this.userinfo_signing_alg_values_supported = userinfo_signing_alg_values_supported;
    }

}
