/*
 * Runs an OpenID Connect and OAuth 2.0 provider on top of the application's users, clients and
 * accounts. A request first passes through authorize, which validates it and stores a pending
 * OidcAuthorization under a random locator. It then goes through the consent page, served by
 * getConsentData, approve and deny, which only find authorizations whose consentDate is still
 * null. For the code flow it ends at token, which redeems the code or a refresh token. Access and
 * ID tokens are JWTs signed by signJWT with an RSA key from getJWK; keys are stored encrypted in
 * OidcKeys, rotated when none is newer than ten days, and published by getPublicKeys through a
 * cache that rotation clears.
 */
package org.alnovel.impl.access;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.jwk.JWKSet;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.math.BigDecimal;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.BaseOidcClient;
import org.alnovel.entities.access.DynamicOidcClient;
import org.alnovel.entities.access.OidcAccessToken;
import org.alnovel.entities.access.OidcAuthorization;
import org.alnovel.entities.access.OidcClientAccessor;
import org.alnovel.entities.access.OidcKeys;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.QOidcAccessToken;
import org.alnovel.entities.access.QOidcAuthorization;
import org.alnovel.entities.access.QOidcKeys;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.DynamicOidcClientConfiguration;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.LandLinePhone;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.Phone;
import org.alnovel.entities.users.QUserCustomFieldPossibleValue;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserCustomFieldPossibleValue;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.entities.users.UserImage;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationImageServiceLocal;
import org.alnovel.impl.system.ImageVOConverter;
import org.alnovel.impl.system.LocalizationServiceLocal;
import org.alnovel.impl.users.LocateUserResult;
import org.alnovel.impl.users.UserCustomFieldServiceLocal;
import org.alnovel.impl.utils.InputOutputProcessingHandler;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.Property;
import org.alnovel.model.RetryException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.InaccessibleChannelException;
import org.alnovel.model.access.InvalidAccessTokenException;
import org.alnovel.model.access.LoginException;
import org.alnovel.model.access.RemoteAddressBlockedException;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.oidcclients.AuthorizationStatus;
import org.alnovel.model.access.oidcclients.BaseOidcClientDTO;
import org.alnovel.model.access.oidcclients.ResponseMode;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.system.configurations.ConfigurationImageType;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.fields.DynamicFieldValueVO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.model.access.oidc.AuthorizeRequest;
import org.alnovel.server.model.access.oidc.AuthorizeResponse;
import org.alnovel.server.model.access.oidc.ClientRequest;
import org.alnovel.server.model.access.oidc.ConsentData;
import org.alnovel.server.model.access.oidc.ConsentParams;
import org.alnovel.server.model.access.oidc.OpenidConfiguration;
import org.alnovel.server.model.access.oidc.RegisterRequest;
import org.alnovel.server.model.access.oidc.RegisterResponse;
import org.alnovel.server.model.access.oidc.RevokeRequest;
import org.alnovel.server.model.access.oidc.TokenRequest;
import org.alnovel.server.model.access.oidc.TokenResponse;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.services.access.OidcException;
import org.alnovel.services.access.OidcRegisterException;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;

/**
 * Spring singleton; apart from injected collaborators its only state is the public key cache
 * assigned in initialize, so request data flows through parameters, the session and persisted
 * entities.
 */
@Service
public class OidcServiceImpl extends BaseServiceImpl implements OidcServiceLocal {

    /**
     * Turns a failed check into an OIDC error. Every raise builds an AuthorizeResponse from the
     * current redirectUri, responseMode and state and throws it as OidcException, so each check
     * either passes or leaves the calling method. redirectUri and responseMode start null and are
     * set by authorize only once the client's redirect_uri and the response mode are settled, so
     * errors raised before that carry neither.
     */
    private static class ErrorBuilder {
        private ResponseMode responseMode;
        private String redirectUri;
        private String state;

        /**
         * Used by the token, revoke and client checks, where there is no state to echo back.
         */
        public ErrorBuilder() {
        }

        public ErrorBuilder(String state) {
            this.state = state;
        }

        /**
         * Shorthand for the invalid_request error code with the given description.
         */
        private void invalid(String description) {
            raise("invalid_request", description);
        }

        /**
         * The condition is evaluated at once, inside this call; passing it as a lambda lets
         * callers write checks that dereference values an earlier check, which would already have
         * thrown, guaranteed non-null.
         */
        private void invalidIf(String description, BooleanSupplier supplier) {
            if (supplier.getAsBoolean()) {
                invalid(description);
            }
        }

        /**
         * Always throws. A blank state or description is left out of the parameters; for example
         * state "abc", error "invalid_scope" and a blank description give {state=abc,
         * error=invalid_scope}.
         */
        private void raise(String error, String description) {
            Map<String, String> params = new HashMap<>();
            if (StringHelper.isNotBlank(state)) {
                params.put("state", state);
            }
            params.put("error", error);
            if (StringHelper.isNotBlank(description)) {
                params.put("error_description", description);
            }
            AuthorizeResponse response = new AuthorizeResponse(redirectUri, responseMode, params);
            throw new OidcException(response);
        }

        private void raiseIf(String error, String description, BooleanSupplier supplier) {
            if (supplier.getAsBoolean()) {
                raise(error, description);
            }
        }

        /**
         * A null, empty or blank value raises invalid_request with the parameter name appended,
         * e.g. "Missing required parameter: scope".
         */
        private void required(String param, String value) {
            raiseIf("invalid_request", "Missing required parameter: " + param, () -> StringHelper.isBlank(value));
        }
    }

    /**
     * Result of parsePaymentParams. All three fields stay null when the payment scope is absent or
     * when neither to nor amount was given, and authorize copies them as they are onto the
     * authorization.
     */
    private static class PaymentParameters {
        private BigDecimal amount;
        private Currency currency;
        private User to;
    }

    /**
     * Generated query roots shared by every from and delete query below.
     */
    private static final QOidcAuthorization qAuthorization = QOidcAuthorization.oidcAuthorization;
    private static final QOidcAccessToken qAccessToken = QOidcAccessToken.oidcAccessToken;
    private static final QOidcKeys qKeys = QOidcKeys.oidcKeys;
    /**
     * Modulus length in bits of each RSA signing key generated by createAndPersistKey.
     */
    private static final int KEY_SIZE = 2048;

    @Autowired
    private OidcClientServiceLocal oidcClientService;
    @Autowired
    private OidcAuthorizationServiceLocal oidcAuthorizationService;
    @Autowired
    private InitializationServiceLocal initializationService;
    @Autowired
    private ConfigurationImageServiceLocal configurationImageService;
    @Autowired
    private SessionHandler sessionHandler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private LockHandler lockHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private CacheHandler cacheHandler;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private UserCustomFieldServiceLocal userCustomFieldService;
    /**
     * Not injected: initialize fills it after construction, and getPublicKeys keeps the whole
     * public key set in it under the single key "JWKS".
     */
    private Cache<String, JWKSet> cache;
    @Autowired
    private FailedActionHandler failedActionHandler;
    @Autowired
    private LocalizationServiceLocal localizationService;
    /**
     * Spring injects a lazy proxy here, so the real bean is resolved on first use in
     * parseAccountParams or parsePaymentParams.
     */
    @Autowired
    @Lazy
    private InputOutputProcessingHandler inputOutputProcessingHandler;
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private LinkGeneratorHandler linkGeneratorHandler;

    /**
     * Handles the user's approval on the consent page. It reloads the pending authorization and
     * checks the typed credentials as system on the OIDC channel. It then checks that the user can
     * satisfy the requested account and payment constraints, stamps the consent, and builds the
     * redirect back to the client with a code, tokens or both, as the response type stored by
     * authorize asks.
     */
    @Override
    public AuthorizeResponse approve(final ConsentParams params) throws FrameworkException {
        // Throws when the locator is unknown or consent was already given, since locateForConsent
        // only matches a null consentDate and this method sets it below.
        final OidcAuthorization authorization = locateForConsent(params.getLocator());
        // Captured before switching sessions, because the lambda below needs the caller's remote
        // address and network, not those of the system session it runs under.
        final SessionData sessionData = getSessionData();
        SessionHandler.UserCheckResult userCheckResult = null;
        try {
            // The credential check runs under the system session; the locator uses principal type
            // "*" with whatever the user typed, and the OIDC channel's internal name is passed so
            // channel access is checked for that channel.
            userCheckResult = invokerHandler.runAs(SessionDataFactory.system(), () -> {
                final String remoteAddress = sessionData.getRemoteAddress();
                UserLocatorVO userLocatorVO = new UserLocatorVO();
                userLocatorVO.setPrincipalType("*");
                userLocatorVO.setPrincipal(params.getUser());
                return sessionHandler.checkUserAccess(false, false, sessionData.getNetwork(), BuiltInChannel.OIDC.getInternalName(), remoteAddress, userLocatorVO, params.getPassword(), null);
            });
        } catch (LoginException e) {
            // An expired, reset or pending password becomes a validation message naming the
            // application; any other login failure is rethrown unchanged.
            if (ObjectHelper.isOneOf(e.getPasswordStatus(), PasswordStatus.EXPIRED, PasswordStatus.RESET, PasswordStatus.PENDING)) {
                throw new ValidationException(message(AccessKeys.OidcConsent.ERROR_PASSWORD_STATUS, sessionData.getConfiguration().getApplicationName()));
            } else {
                throw e;
            }
        } catch (final InaccessibleChannelException e) {
            throw new ValidationException(message(AccessKeys.OidcConsent.ERROR_CHANNEL));
        }
        final BasicUser user = userCheckResult.getUser();
        final Set<Scope> scopes = authorization.getScopes();
        // Only when authorize preselected an account type: the user must own an account of that
        // type, and the EntityNotFoundException from load becomes a validation message naming the
        // type. With no preselected type nothing is checked here.
        if (CollectionHelper.containsAny(scopes, Scope.ACCOUNT_STATUS, Scope.ACCOUNT_HISTORY)) {
            final UserAccountType grantedAccountType = authorization.getGrantedAccountType();
            if (grantedAccountType != null) {
                try {
                    accountService.load(user, grantedAccountType);
                } catch (EntityNotFoundException e) {
                    throw new ValidationException(message(AccessKeys.OidcConsent.ERROR_NO_ACCOUNT_TYPE, grantedAccountType));
                }
            }
        }
        // For a payment scope the user needs at least one own payment type in the requested
        // currency, and a fixed payee must be a user this user relates to according to
        // authHandler; either failure aborts before anything is stamped.
        if (scopes.contains(Scope.PAYMENT)) {
            final Currency paymentCurrency = authorization.getPaymentCurrency();
            if (paymentCurrency != null) {
                final boolean canPay = productsHandler.getAccessor(user)
                        .member()
                        .getMyPaymentTypes()
                        .stream()
                        .anyMatch(type -> paymentCurrency.equals(type.getCurrency()));
                if (!canPay) {
                    throw new ValidationException(message(AccessKeys.OidcConsent.ERROR_NO_PAYMENT_FOR_CURRENCY, paymentCurrency));
                }
            }
            final User paymentTo = authorization.getPaymentTo();
            if (paymentTo != null) {
                final boolean relatesTo = authHandler.relatesTo(user, paymentTo);
                if (!relatesTo) {
                    throw new ValidationException(message(AccessKeys.OidcConsent.ERROR_PAYEE_NOT_ACCESSIBLE, paymentTo));
                }
            }
        }
        // One timestamp is shared by the consent date, the expiration and the code expiry, so they
        // line up exactly.
        final Date now = new Date();
        // createAccessToken and createIdToken return null without a user and a consent date, so
        // both are set here before any token is built below.
        authorization.initFrom(userCheckResult.getLocateUserResult());
        authorization.setConsentDate(now);
        // A non-offline authorization gets a fixed expiration of now plus the client's access
        // token lifetime, and createAccessToken copies it to every token of this authorization:
        // with one hour and consent at 10:00, tokens issued at 10:00 or 10:40 both expire at
        // 11:00. Offline authorizations keep a null expiration, so each token gets its own.
        if (!authorization.isOfflineAccess()) {
            authorization.setExpirationDate(DateHelper.add(now, oidcClientService.getAccessor(authorization.getClient()).getAccessTokenExpiration()));
        }
        authorization.setConsentRemoteAddress(sessionData.getRequestData().getRemoteAddress());
        // The code is a random UUID valid for one hour; token checks its client, status, expiry
        // and the stored redirect URL before redeeming it.
        if (authorization.isCode()) {
            authorization.setAuthorizationCode(UUID.randomUUID().toString());
            authorization.setAuthorizationCodeExpiration(DateHelper.add(now, TimeField.HOURS, 1));
        }
        // state is added unconditionally, unlike ErrorBuilder, which drops a blank state.
        final Map<String, String> responseParams = new HashMap<>();
        responseParams.put("state", authorization.getState());
        if (authorization.isCode()) {
            responseParams.put("code", authorization.getAuthorizationCode());
        }
        // With token in the response type, an access token is created and persisted now; when
        // id_token is also requested, createAccessToken builds it with the same creation and
        // expiration dates and both are returned.
        if (authorization.isToken()) {
            final OidcAccessToken accessToken = createAccessToken(authorization, authorization.isIdToken());
            responseParams.put("access_token", accessToken.getTokenValue());
            if (authorization.isIdToken()) {
                responseParams.put("id_token", accessToken.getIdToken());
            }
        } else if (authorization.isIdToken()) {
            // With no access token, the ID token takes its issue time from the token request date
            // or, as none is set yet, from the consent date.
            final String idToken = createIdToken(authorization, null);
            responseParams.put("id_token", idToken);
            // A response that carries only an id_token leaves no code and no access token pointing
            // at the authorization, so it is deleted at once rather than left for
            // purgeAuthorizations.
            if (!authorization.isCode()) {
                rawEntityManagerHandler.remove(authorization);
            }
        }
        // The redirect goes to the URL and response mode stored by authorize, never to anything
        // taken from the consent request.
        return new AuthorizeResponse(authorization.getRedirectUrl(), authorization.getResponseMode(), responseParams);
    }

    /**
     * Validates an authorization request and, if it passes, stores it as a pending
     * OidcAuthorization and returns the consent page URL instead of redirecting to the client. The
     * order of checks matters: required parameters, client and redirect_uri are checked while
     * ErrorBuilder has no redirect target. Once redirect_uri is accepted, later errors are sent
     * back to it, and from the response mode on they also use that mode.
     */
    @Override
    public AuthorizeResponse authorize(final AuthorizeRequest authRequest) throws FrameworkException, OidcException {
        final ErrorBuilder error = new ErrorBuilder(authRequest.getState());
        error.required("client_id", authRequest.getClientId());
        error.required("redirect_uri", authRequest.getRedirectUri());
        error.required("response_type", authRequest.getResponseType());
        error.required("scope", authRequest.getScope());
        // client_id is trimmed before lookup; the invalid check throws first, so the enabled check
        // that follows never sees a null client.
        final String clientId = StringHelper.trimToNull(authRequest.getClientId());
        BaseOidcClient client = clientId == null ? null : oidcClientService.getByClientId(clientId);
        error.invalidIf("The given client is invalid", () -> client == null);
        error.raiseIf("unauthorized_client", "The given client is disabled", () -> !client.isEnabled());
        final OidcClientAccessor accessor = oidcClientService.getAccessor(client);
        // The redirect_uri must be equal, character for character, to one line of the client's
        // configured redirect URIs.
        error.invalidIf("The given redirect_uri is not allowed", () -> !StringHelper.anyLineMatches(client.getRedirectUris(), true, authRequest.getRedirectUri()::equals));
        error.redirectUri = authRequest.getRedirectUri();
        Map<Scope, Map<String, String>> params;
        // Each requested scope maps to its own parameters, such as the type of account_status.
        // raise always throws, so the rethrow below only keeps params definitely assigned for the
        // compiler.
        try {
            params = Scope.parse(authRequest.getScope());
        } catch (final IllegalArgumentException e) {
            error.raise("invalid_scope", e.getMessage());
            throw e;
        }
        // Requested scopes minus those the client may grant; e.g. requesting openid and payment
        // from a client allowing openid and profile leaves payment and fails with invalid_scope.
        final EnumSet<Scope> disallowedScopes = EnumSet.copyOf(params.keySet());
        disallowedScopes.removeAll(accessor.getScopes());
        error.raiseIf("invalid_scope", "The following scopes are not allowed for this client: " + StringHelper.join(disallowedScopes, ", "), () -> !disallowedScopes.isEmpty());
        // Without openid, any requested scope whose dependsOnOpenid is true is rejected, and the
        // error lists those scopes.
        final boolean openid = params.containsKey(Scope.OPENID);
        if (!openid) {
            final EnumSet<Scope> scopesDependingOnOpenid = EnumSet.copyOf(params.keySet());
            scopesDependingOnOpenid.removeIf(s -> !s.dependsOnOpenid());
            error.raiseIf("invalid_scope", "The following scopes cannot be granted because the openind scope isn't granted too: " + StringHelper.join(scopesDependingOnOpenid, ", "), () -> !scopesDependingOnOpenid.isEmpty());
        }
        // Both parsers may raise invalid_scope; their results are only stored here and checked
        // against the user at approval.
        final UserAccountType accountType = parseAccountParams(error, accessor, params);
        final PaymentParameters paymentParameters = parsePaymentParams(error, accessor, params);
        // With openid the response type may combine values, each from RESPONSE_TYPES; without it
        // exactly one value, code or token, is accepted. For instance, "code id_token" without
        // openid fails the multiple-values check.
        final List<String> split = StringHelper.splitTrimming(authRequest.getResponseType(), " ");
        if (openid) {
            error.invalidIf("The given response_type parameter is invalid", () -> split.isEmpty() || split.stream().anyMatch(v -> !RESPONSE_TYPES.contains(v)));
        } else {
            error.invalidIf("When the openid scope is not requested, cannot request multiple response types", () -> split.size() > 1);
            error.invalidIf("The given response_type parameter is invalid", () -> ObjectHelper.isNotOneOf(split.get(0), "code", "token"));
        }
        // A refresh token is only created when a code is exchanged, so offline_access needs code
        // among the response types.
        error.raiseIf("invalid_scope", "The offline_access scope can only be requested with response_type code", () -> params.containsKey(Scope.OFFLINE_ACCESS) && !split.contains("code"));
        // An unknown response_mode is ignored, as is query when an id_token is requested; the
        // default is query when code is requested and fragment otherwise. Example: "id_token
        // token" with response_mode=query ends as fragment, while "code id_token" with query falls
        // back to the default, which is query again.
        String responseMode = authRequest.getResponseMode();
        if (!RESPONSE_MODES.contains(responseMode)) {
            responseMode = null;
        }
        if ("query".equals(responseMode) && split.contains("id_token")) {
            responseMode = null;
        }
        if (responseMode == null) {
            responseMode = split.contains("code") ? "query" : "fragment";
        }
        final ResponseMode mode = ResponseMode.of(responseMode);
        // From here on, errors are returned with the chosen response mode.
        error.responseMode = mode;
        // display is optional; when present it must be one of DISPLAYS.
        final String display = StringHelper.trimToNull(authRequest.getDisplay());
        error.invalidIf("The display parameter is invalid", () -> display != null && !DISPLAYS.contains(display));
        // prompt is only read with openid. A lone none always ends in login_required, since this
        // flow continues on the consent page where credentials are entered; none combined with
        // other values is invalid_request.
        if (openid) {
            final List<String> promptValues = StringHelper.splitTrimming(authRequest.getPrompt(), " ");
            final boolean promptNone = promptValues.contains("none");
            error.invalidIf("The prompt parameter cannot include none together with another value", () -> promptNone && promptValues.size() > 1);
            error.raiseIf("login_required", "Login is required", () -> promptNone);
        }
        // The pending authorization carries no user and no consent date; approve fills those in.
        // The locator, a random UUID, is the only handle the consent page uses to find it again.
        final OidcAuthorization authorization = new OidcAuthorization();
        authorization.setCreationDate(new Date());
        authorization.setLocator(UUID.randomUUID().toString());
        authorization.setClient(client);
        authorization.setResponseType(authRequest.getResponseType());
        authorization.setResponseMode(mode);
        authorization.setScope(authRequest.getScope());
        // oidcOnly is derived from the raw scope string through Scope.isOidc.
        authorization.setOidcOnly(Scope.isOidc(authRequest.getScope()));
        authorization.setGrantedAccountType(accountType);
        authorization.setPaymentTo(paymentParameters.to);
        authorization.setPaymentCurrency(paymentParameters.currency);
        authorization.setPaymentAmount(paymentParameters.amount);
        authorization.setRedirectUrl(authRequest.getRedirectUri());
        authorization.setDisplay(display);
        authorization.setLoginHint(authRequest.getLoginHint());
        authorization.setNonce(authRequest.getNonce());
        authorization.setState(authRequest.getState());
        authorization.setLoginHint(authRequest.getLoginHint());
        // Any persistence failure surfaces as a RetryException instead of the original exception.
        try {
            persist(authorization);
        } catch (final Exception e) {
            throw new RetryException();
        }
        // Built from the current request's base URL, not from the configured API URL used for the
        // discovery endpoints.
        final String consentUrl = getSessionData().getRequestData().getBaseUrl() + "/consent/" + authorization.getLocator();
        return new AuthorizeResponse(consentUrl);
    }

    /**
     * Generates and stores a new signing key dated with the given date and returns it with its
     * private part; getJWK picks it up while that date is within its ten-day window.
     */
    @Override
    public RSAKey createKey(final Date date) {
        return createAndPersistKey(date).getSecond();
    }

    /**
     * Deletes the pending authorization and sends access_denied with the original state to the
     * stored redirect URL; the entity's fields are still read from memory after remove.
     */
    @Override
    public AuthorizeResponse deny(final String locator) throws FrameworkException {
        final OidcAuthorization authorization = locateForConsent(locator);
        remove(authorization);
        final Map<String, String> params = new HashMap<>();
        params.put("state", authorization.getState());
        params.put("error", "access_denied");
        params.put("error_description", "The user has denied the request");
        return new AuthorizeResponse(authorization.getRedirectUrl(), authorization.getResponseMode(), params);
    }

    /**
     * Resolves a bearer token for an API request. Besides matching the exact value, the token's
     * client must be enabled, its user active, and its client bound to the given network, or to no
     * network when network is null. Expiry has a three-minute grace: a token that expired at 10:00
     * is still found at 10:02 but not at 10:04.
     */
    @Override
    public OidcAccessToken findAccessToken(final Network network, final String remoteAddress, final String accessTokenValue) {
        // 3 minutes tolerance for the expiration
        final Date expired = DateHelper.subtract(new Date(), TimeField.MINUTES, 3);
        final OidcAccessToken accessToken = rawEntityManagerHandler.from(qAccessToken)
                .where(qAccessToken.accessToken.eq(accessTokenValue))
                .where(qAccessToken.authorization()
                        .client()
                        .enabled.isTrue())
                .where(qAccessToken.authorization()
                        .user()
                        .status.eq(UserStatus.ACTIVE))
                .where(qAccessToken.expirationDate.after(expired))
                .where(network == null ? qAccessToken.authorization()
                        .client()
                        .network()
                        .isNull() : qAccessToken.authorization()
                                .client()
                                .network()
                                .eq(network))
                .singleResult(qAccessToken);
        // Each failed lookup is counted against the remote address like an invalid username, with
        // the token as principal and "oidc" as principal type, using the configured attempt limit
        // and block time. Once the address is blocked, the caller gets
        // RemoteAddressBlockedException instead of InvalidAccessTokenException.
        if (accessToken == null) {
            // Register the failed access token to prevent brute-force
            ConfigurationAccessor cfg = getSessionData().getConfiguration();
            Integer maxAttempts = cfg.getInvalidUsernameAttempts();
            TimeInterval blockTime = cfg.getRemoteAddressBlockTime();
            UserLocatorVO locator = new UserLocatorVO();
            locator.setPrincipal(accessTokenValue);
            locator.setPrincipalType("oidc");
            boolean blocked = failedActionHandler.recordGuestFailure(FailedAction.FAILED_PRINCIPAL, remoteAddress, locator, maxAttempts, blockTime);
            if (blocked) {
                throw new RemoteAddressBlockedException();
            } else {
                throw new InvalidAccessTokenException();
            }
        }
        return accessToken;
    }

    /**
     * Collects what the consent page shows for a pending authorization: client, requested scopes,
     * token lifetime, the preselected account type or fixed payment, translation and branding
     * data, and the password input. Like approve, it throws when the locator is unknown or already
     * consented.
     */
    @Override
    public ConsentData getConsentData(final String locator) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final FormatterImpl formatter = getFormatter();
        final ConfigurationAccessor cfg = sessionData.getConfiguration();

        final OidcAuthorization authorization = locateForConsent(locator);

        final Set<Scope> scopes = authorization.getScopes();
        final BaseOidcClient client = authorization.getClient();
        final ConsentData data = new ConsentData();
        final OidcClientAccessor clientAccessor = oidcClientService.getAccessor(client);
        data.setClient(oidcClientService.toDTO(client));
        data.setLoginHint(authorization.getLoginHint());
        // Scope is an enum, so sorted lists the scopes in declaration order; each is described in
        // the context of this authorization.
        data.setScopes(scopes.stream()
                .sorted()
                .map(s -> oidcAuthorizationService.toScopeVO(s, authorization))
                .collect(Collectors.toList()));

        // Offline access has no fixed lifetime, so no expiry text is sent.
        data.setExpiresAfter(authorization.isOfflineAccess() ? null : formatter.format(clientAccessor.getAccessTokenExpiration()));

        // The account type shown is the one preselected by authorize; when several were grantable
        // and none was requested it is null and nothing is shown.
        if (CollectionHelper.containsAny(scopes, Scope.ACCOUNT_STATUS, Scope.ACCOUNT_HISTORY) && authorization.getGrantedAccountType() != null) {
            data.setAccountType(getTranslatedName(authorization.getGrantedAccountType()));
        }
        // Only a fixed payee makes this a single payment; the amount is formatted together with
        // its currency.
        if (scopes.contains(Scope.PAYMENT) && authorization.getPaymentTo() != null) {
            data.setPaymentTo(formatter.format(authorization.getPaymentTo()));
            data.setPaymentAmount(formatter.format(authorization.getCurrencyAmount()));
            data.setSinglePayment(true);
        }

        // Translation data
        data.setResourceCacheKey(initializationService.getResourceCacheKey());
        data.setCountry(cfg.getCountry());
        data.setLocale(LocaleHelper.mapLocale(cfg.getLanguage().getTemplate()).toString());

        // Configuration data
        data.setApplicationName(cfg.getApplicationName());
        final ConfigurationVO configVO = new ConfigurationVO(cfg.getConfiguration().getId());
        data.setShortcutIcon(configurationImageService.getImageVO(configVO, ConfigurationImageType.SHORTCUT_ICON));
        data.setApplicationLogo(configurationImageService.getImageVO(configVO, ConfigurationImageType.PAY_LOGO));

        // Describes how the password field for access must be rendered for the current session's
        // channel.
        data.setPasswordInput(passwordHandler.getCredentialInput(sessionData.getChannelAccessAccessor(), CredentialUsage.ACCESS, null));

        return data;
    }

    /**
     * Looks up a stored key by its kid; requiredUniqueResult throws when no key has that id. The
     * decrypted key includes its private part.
     */
    @Override
    public RSAKey getKey(final String kid) {
        final String json = from(qKeys).where(qKeys.kid.eq(kid))
                .requiredUniqueResult(qKeys.jwk);
        return decryptKey(json);
    }

    /**
     * Builds the discovery document. Endpoint URLs hang off the configured API URL, while the
     * issuer comes from the link generator's root. The registration endpoint is advertised only
     * when dynamic client registration is configured and enabled.
     */
    @Override
    public OpenidConfiguration getOpenidConfiguration() throws FrameworkException {
        final ConfigurationAccessor cfg = getSessionData().getConfiguration();
        final DynamicOidcClientConfiguration dynamicClientRegistrationConfig = cfg.getDynamicOidcClientConfiguration();
        final String baseUrl = cfg.getApiUrl();

        final OpenidConfiguration c = new OpenidConfiguration();
        c.setIssuer(linkGeneratorHandler.root(null));
        c.setAuthorization_endpoint(baseUrl + "/oidc/authorize");
        c.setToken_endpoint(baseUrl + "/oidc/token");
        c.setRevocation_endpoint(baseUrl + "/oidc/revoke");
        c.setUserinfo_endpoint(baseUrl + "/oidc/userinfo");
        c.setJwks_uri(baseUrl + "/oidc/jwks");
        c.setRegistration_endpoint(dynamicClientRegistrationConfig == null || !dynamicClientRegistrationConfig.isEnabled() ? null : baseUrl + "/oidc/register");
        c.setScopes_supported(Scope.NAMES);
        c.setResponse_types_supported(ALL_RESPONSE_TYPES);
        c.setResponse_modes_supported(RESPONSE_MODES);
        c.setGrant_types_supported(GRANT_TYPES);
        c.setAcr_values_supported(Collections.emptyList());
        c.setSubject_types_supported(SUBJECT_TYPES);
        c.setId_token_signing_alg_values_supported(SIGNING_ALGS);
        c.setId_token_encryption_alg_values_supported(Collections.emptyList());
        c.setId_token_encryption_enc_values_supported(Collections.emptyList());
        c.setUserinfo_signing_alg_values_supported(SIGNING_ALGS);
        c.setUserinfo_encryption_alg_values_supported(Collections.emptyList());
        c.setUserinfo_encryption_enc_values_supported(Collections.emptyList());
        c.setRequest_object_signing_alg_values_supported(Collections.emptyList());
        c.setRequest_object_encryption_alg_values_supported(Collections.emptyList());
        c.setRequest_object_encryption_enc_values_supported(Collections.emptyList());
        c.setToken_endpoint_auth_methods_supported(ENDPOINT_AUTHS);
        c.setToken_endpoint_auth_signing_alg_values_supported(Collections.emptyList()); // No private_key_jwt or client_secret_jwt
        c.setDisplay_values_supported(DISPLAYS);
        c.setClaim_types_supported(CLAIM_TYPES);
        // Standard claims plus the claim names mapped to user custom fields, which
        // appendProfileClaims emits only in userinfo.
        final List<String> claimsSupported = new ArrayList<>(CLAIMS);
        claimsSupported.addAll(userCustomFieldService.listOidcClaims());

        c.setClaims_supported(claimsSupported);

        // Points to the API reference only when that is enabled in the application properties.
        c.setService_documentation(alnovelProperties.isRestReference() ? baseUrl : null);
        c.setClaims_locales_supported(Collections.emptyList());
        // The default language comes first, followed by each allowed language, each as a locale
        // with '-' as separator.
        final List<String> uiLocales = new ArrayList<>();
        uiLocales.add(cfg.getLanguage().getTemplate().getLocale('-'));
        cfg.getAllowedLanguages().forEach(l -> uiLocales.add(l.getTemplate().getLocale('-')));
        c.setUi_locales_supported(uiLocales);
        c.setClaims_parameter_supported(false);
        c.setRequest_parameter_supported(false);
        c.setRequest_uri_parameter_supported(false);
        c.setRequire_request_uri_registration(false);
        c.setOp_policy_uri(null);
        c.setOp_tos_uri(null);
        return c;
    }

    /**
     * The loader runs only when the cache has no "JWKS" entry: it decrypts every stored key,
     * newest first, parses each as a JWK and strips the private parts with toPublicJWKSet. getJWK
     * clears this cache after rotating, so the next call reloads the set with the new key, and
     * without any key deleted in that rotation.
     */
    @Override
    public Object getPublicKeys() throws FrameworkException {
        return cache.get("JWKS", () -> {
            final List<JWK> jwks = from(qKeys)
                    .orderBy(qKeys.date.desc())
                    .stream(qKeys.jwk)
                    .map(encrypted -> applicationHandler.decrypt(encrypted, null))
                    .map(json -> {
                        try {
                            return JWK.parse(json);
                        } catch (final ParseException e) {
                            // A stored key that does not parse fails the whole load.
                            throw new IllegalStateException(e);
                        }
                    })
                    .collect(Collectors.toList());
            return new JWKSet(jwks).toPublicJWKSet();
        });
    }

    /**
     * Runs after injection; getPublicKeys depends on the cache obtained here.
     */
    @PostConstruct
    public void initialize() {
        cache = cacheHandler.getCache(CacheType.PUBLIC_JWKS);
    }

    /**
     * Deletes authorizations created over an hour ago that have neither a refresh token nor access
     * tokens. This covers consent pages never answered and approved code authorizations whose code
     * was never exchanged; e.g. one created at 09:00 and never redeemed is removed by a run after
     * 10:00.
     */
    @Override
    public long purgeAuthorizations() {
        final Date cutoffDate = DateHelper.subtract(new Date(), TimeField.HOURS, 1);
        return rawEntityManagerHandler.delete(qAuthorization)
                .where(qAuthorization.creationDate.before(cutoffDate))
                .where(qAuthorization.refreshToken.isNull())
                .where(qAuthorization.accessTokens.isEmpty())
                .execute();
    }

    /**
     * Deletes by expiration alone, without the three-minute grace findAccessToken allows, so a
     * token purged here is gone even inside that grace.
     */
    @Override
    public long purgeExpiredTokens() {
        return rawEntityManagerHandler.delete(qAccessToken)
                .where(qAccessToken.expirationDate.past())
                .execute();
    }

    /**
     * Creation and validation are delegated to the client service. client_id_issued_at is the
     * creation time in whole seconds since the epoch, and a secret expiry of 0 states that the
     * secret does not expire.
     */
    @Override
    public RegisterResponse register(final RegisterRequest req) throws FrameworkException, OidcRegisterException {
        final DynamicOidcClient client = oidcClientService.registerDynamic(req);
        final RegisterResponse resp = new RegisterResponse();
        resp.setClientId(client.getClientId());
        resp.setClientSecret(client.getSecret());
        resp.setClientIdIssuedAt((int) (client.getCreationDate().getTime() / 1000));
        resp.setClientSecretExpiresAt(0);
        return resp;
    }

    /**
     * Revokes a token for an authenticated client. Access tokens are compact signed JWTs and
     * contain dots, while refresh tokens are UUIDs with hyphens; since a JWT may also contain
     * hyphens, the dot check comes first. An unknown token, or one belonging to another client, is
     * silently ignored.
     */
    @Override
    public void revoke(final RevokeRequest req) {
        final ErrorBuilder error = new ErrorBuilder();
        error.required("token", req.getToken());
        final BaseOidcClient client = validateAndGetClient(req);
        final String token = req.getToken();
        final boolean isAccess = token.contains(".");
        if (isAccess) {
            rawEntityManagerHandler.delete(qAccessToken)
                    .where(qAccessToken.accessToken.eq(token))
                    .where(qAccessToken.authorization().client().eq(client))
                    .execute();
        } else if (token.contains("-")) {
            // Revoking a refresh token ends the whole grant: every access token of the
            // authorization is deleted before the authorization itself.
            final OidcAuthorization authorization = getAuthByRefreshToken(token);
            if (authorization != null && authorization.getClient().equals(client)) {
                rawEntityManagerHandler.delete(qAccessToken)
                        .where(qAccessToken.authorization().eq(authorization))
                        .execute();
                rawEntityManagerHandler.remove(authorization);
            }
        }
    }

    /**
     * Token endpoint for the authorization_code and refresh_token grants. The client is
     * authenticated first; then either the code is redeemed or the authorization is found by its
     * refresh token. Both paths create a new access token, with an ID token when the authorization
     * includes openid.
     */
    public TokenResponse token(final TokenRequest tokenRequest) throws FrameworkException, OidcException {
        final ErrorBuilder error = new ErrorBuilder();
        error.required("grant_type", tokenRequest.getGrantType());
        final boolean forCode = "authorization_code".equals(tokenRequest.getGrantType());
        final boolean forRefreshToken = "refresh_token".equals(tokenRequest.getGrantType());
        error.invalidIf("Invalid grant_type ", () -> !forCode && !forRefreshToken);
        final BaseOidcClient client = validateAndGetClient(tokenRequest);
        OidcAuthorization authorization;
        String newRefreshToken = null;
        if (forCode) {
            error.required("code", tokenRequest.getCode());
            error.required("redirect_uri", tokenRequest.getRedirectUri());
            authorization = getAuthByCode(tokenRequest.getCode());
            // Each raiseIf throws on failure, so this null check lets the later lambdas
            // dereference authorization.
            error.raiseIf("invalid_grant", "Invalid authorization code", () -> authorization == null || !authorization.getClient().equals(client));
            // A status other than CODE means the code was already exchanged.
            error.raiseIf("invalid_grant", "This authorization code has already been used", () -> authorization.getStatus() != AuthorizationStatus.CODE);
            error.raiseIf("invalid_grant", "This authorization code has already expired", authorization::isAuthorizationCodeExpired);
            error.raiseIf("invalid_grant", "Invalid redirect_uri", () -> !authorization.getRedirectUrl().equals(tokenRequest.getRedirectUri()));
            // createIdToken falls back to this date for the issue time when it is given no access
            // token.
            authorization.setTokenRequestDate(new Date());

            // If the offline_access scope was requested, a refresh token is provided
            if (authorization.isOfflineAccess()) {
                // The refresh token is created once, at the code exchange, and returned only in
                // this response.
                newRefreshToken = UUID.randomUUID().toString();
                authorization.setRefreshToken(newRefreshToken);
            }
        } else {
            error.required("refresh_token", tokenRequest.getRefreshToken());
            // The refresh grant issues no new refresh token, so the response leaves it null and
            // the client keeps using the one it has.
            authorization = getAuthByRefreshToken(tokenRequest.getRefreshToken());
            error.raiseIf("invalid_grant", "Invalid refresh token", () -> authorization == null || !authorization.getClient().equals(client));
        }

        final OidcAccessToken oidcAccessToken = createAccessToken(authorization, authorization.isOpenid());
        final TokenResponse tokenResponse = new TokenResponse();
        tokenResponse.setAccessToken(oidcAccessToken.getTokenValue());
        tokenResponse.setIdToken(oidcAccessToken.getIdToken());
        // Remaining lifetime in whole seconds; with a fixed authorization expiry at 11:00, a
        // request at 10:30 gets 1800.
        final int expiresIn = (int) ((oidcAccessToken.getExpirationDate().getTime() - System.currentTimeMillis()) / 1000);
        tokenResponse.setExpiresIn(expiresIn);
        tokenResponse.setState(authorization.getState());
        tokenResponse.setTokenType("Bearer");
        tokenResponse.setRefreshToken(newRefreshToken);
        return tokenResponse;
    }

    /**
     * Requires the access token bound to the current session, with the openid scope. Claims are
     * built for userinfo, so they include the verified flags, address, locale, zone and custom
     * field claims that the ID token leaves out.
     */
    @Override
    public Map<String, Object> userInfo() throws FrameworkException {
        final OidcAccessToken accessToken = getSessionData().getAccessToken();
        final OidcAuthorization oidcAuthorization = accessToken == null ? null : accessToken.getAuthorization();
        if (accessToken == null || !oidcAuthorization.getScopes().contains(Scope.OPENID)) {
            throw new IllegalActionException();
        }
        final BasicUser user = oidcAuthorization.getBasicUser();
        final JWTClaimsSet.Builder claims = getClaims(user, false, oidcAuthorization.getScopes());
        return claims.build().getClaims();
    }

    /**
     * This service registers no network-specific paths.
     */
    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry networkPathRegistry) {
    }

    /**
     * Address is never put into the ID token. Only a User, not any other BasicUser, has a default
     * address, and without one no address claim is added; country is sent as a localized name, not
     * as a code.
     */
    private void appendAddressClaims(final boolean idToken, final BasicUser user, final List<ProfileField> fields, final ConfigurationAccessor cfg, final JWTClaimsSet.Builder builder) {
        if (idToken || !fields.contains(BasicProfileField.ADDRESS)) {
            return;
        }
        final UserAddress da = user instanceof User ? ((User) user).getDefaultAddress() : null;
        if (da != null) {
            final Map<String, Object> address = new LinkedHashMap<>();
            final String formatted = getFormatter(user).format(da);
            address.put("formatted", formatted);
            // Streets address might allow multiple lines, but all under the standard key
            address.put("street_address", formatted);
            if (StringHelper.isNotBlank(da.getCity())) {
                address.put("locality", da.getCity());
            }
            if (StringHelper.isNotBlank(da.getRegion())) {
                address.put("region", da.getRegion());
            }
            if (StringHelper.isNotBlank(da.getZip())) {
                address.put("postal_code", da.getZip());
            }
            if (StringHelper.isNotBlank(da.getCountry())) {
                address.put("country", localizationService.getCountryName(da.getCountry()));
            }
            builder.claim("address", address);
        }
    }

    /**
     * email_verified is left out of the ID token; with no email neither claim is added.
     */
    private void appendEmailClaims(final boolean idToken, final BasicUser user, final List<ProfileField> fields, final ConfigurationAccessor cfg, final JWTClaimsSet.Builder builder) {
        if (!fields.contains(BasicProfileField.EMAIL)) {
            return;
        }
        final String email = user.getEmail();
        if (email != null) {
            builder.claim("email", email);
            if (!idToken) {
                builder.claim("email_verified", user.isEmailVerified());
            }
        }
    }

    /**
     * The normalized number is used, with any landline extension appended, e.g. number +15551234
     * and extension 12 give "+15551234;ext=12". Only mobile phones can report verified; landlines
     * are always sent as unverified in userinfo.
     */
    private void appendPhoneClaims(final boolean idToken, final BasicUser user, final List<ProfileField> fields, final ConfigurationAccessor cfg, final JWTClaimsSet.Builder builder) {
        if (!fields.contains(BasicProfileField.PHONE)) {
            return;
        }
        final Phone phone = user.getPreferredPhone();
        if (phone != null) {
            // Use the normalized phone number
            String phoneNumber = phone.getNormalizedNumber();
            boolean verified = false;
            if (phone instanceof LandLinePhone) {
                // The extension is appended after ;ext=
                final String ext = ((LandLinePhone) phone).getExtension();
                if (StringHelper.isNotBlank(ext)) {
                    phoneNumber += ";ext=" + ext;
                }
            } else if (phone instanceof MobilePhone) {
                verified = ((MobilePhone) phone).isVerified();
            }
            builder.claim("phone_number", phoneNumber);
            if (!idToken) {
                builder.claim("phone_number_verified", verified);
            }
        }
    }

    /**
     * name is always present: the full name when that profile field is enabled, otherwise the user
     * as the formatter displays it. preferred_username uses the principal for the main channel's
     * configuration, and picture points at the API's image content URL; these can appear in the ID
     * token, the claims after the early return cannot.
     */
    private void appendProfileClaims(final boolean idToken, final BasicUser user, final List<ProfileField> fields, final ConfigurationAccessor cfg, final JWTClaimsSet.Builder builder) {
        builder.claim("name", fields.contains(BasicProfileField.FULL_NAME) ? user.getName() : getFormatter().format(user));
        final UserPrincipal principal = profileFieldHandler.getPrincipal(user, cfg.getChannelConfiguration(channelService.getMain()));
        if (principal != null) {
            final String principalStr = principal.getPrincipal();
            if (principalStr != null) {
                builder.claim("preferred_username", principalStr);
            }
        }
        UserImage image = null;
        if (user instanceof User) {
            image = ((User) user).getImage();
        }
        if (image != null && fields.contains(BasicProfileField.IMAGE)) {
            // Append an URL from where the image can be fetched. The URL is on
            // the API
            final String url = cfg.getApiUrl() + "/images/content/" + ImageVOConverter.getKey(image);
            builder.claim("picture", url);
        }
        if (idToken) {
            // The following claims should not be in the id_token
            return;
        }
        // Built from the language's ISO code and the configured country, e.g. "pt" and "BR" give
        // "pt-BR".
        final String isoLang = cfg.getLanguage().getTemplate().getIsoLanguage();
        final String locale = isoLang + "-" + cfg.getCountry();
        builder.claim("locale", locale);
        builder.claim("zoneinfo", cfg.getTimeZoneId());
        // Only custom fields enabled as profile fields and carrying an OIDC claim name are
        // emitted, each as a top-level claim; a null converted value omits the claim.
        final List<UserCustomField> customFields = (List<UserCustomField>) (List) profileFieldHandler.getCustomFields(fields);
        for (final UserCustomField customField : customFields) {
            // Map the field as a top-level claim
            final String claim = customField.getOidcClaim();
            if (claim != null) {
                final UserCustomFieldValue value = (UserCustomFieldValue) profileFieldHandler.getFieldValue(user, customField);
                final Object claimValue = claimValue(cfg, value);
                if (claimValue != null) {
                    builder.claim(claim, claimValue);
                }
            }
        }
    }

    /**
     * Converts a custom field value into a claim value, recursing through wrappers. Dates become
     * yyyy-MM-dd in the configured time zone, decimals become plain strings (1E+3 gives "1000"),
     * longs become masked ids, and booleans and integers pass through unchanged. Possible values
     * and entities prefer their internal name, and anything else is formatted as text.
     */
    private Object claimValue(final ConfigurationAccessor cfg, final Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Date) {
            // Send just a day
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            formatter.setTimeZone(cfg.getTimeZone());
            return formatter.format((Date) obj);
        }
        if (obj instanceof BigDecimal) {
            return ((BigDecimal) obj).toPlainString();
        }
        if (obj instanceof Long) {
            // Must be an id - mask it with the IdMask
            final Long id = (Long) obj;
            return applicationHandler.getIdMask().apply(id).toString();
        }
        if (obj instanceof Boolean || obj instanceof Integer) {
            return obj;
        }
        // Checked before the SimpleEntity branch below; a possible value without an internal name
        // is sent as its translated value.
        if (obj instanceof UserCustomFieldPossibleValue) {
            // Prefer the internal name of the possible value
            final UserCustomFieldPossibleValue value = (UserCustomFieldPossibleValue) obj;
            final String internalName = value.getInternalName();
            if (internalName != null) {
                return internalName;
            }
            // Get the translated value of the possible value
            return getTranslatedValue(value, QUserCustomFieldPossibleValue.userCustomFieldPossibleValue.value);
        }
        if (obj instanceof UserCustomFieldValue) {
            // Multi-valued fields yield a sorted list
            final UserCustomFieldValue value = (UserCustomFieldValue) obj;
            final CustomField field = value.getField();
            final Object dereferencedValue = customFieldValueHandler.getValue(field, value, false);

            // Each element is converted first and the converted values are sorted by natural
            // order, e.g. internal names "b" and "a" give ["a", "b"].
            if (dereferencedValue instanceof Collection) {
                return ((Collection<?>) dereferencedValue).stream()
                        .map(v -> claimValue(cfg, v))
                        .sorted()
                        .collect(Collectors.toList());
            } else {
                return claimValue(cfg, dereferencedValue);
            }
        }
        if (obj instanceof DynamicFieldValueVO) {
            // Dynamic field values
            final DynamicFieldValueVO value = (DynamicFieldValueVO) obj;
            return value.getValue();
        }
        // An entity without an internal name falls back to its id, which the Long branch masks.
        if (obj instanceof SimpleEntity) {
            // Related entities
            final SimpleEntity entity = (SimpleEntity) obj;
            if (entity instanceof IInternalNamedEntity) {
                final String internalName = ((IInternalNamedEntity) entity).getInternalName();
                if (internalName != null) {
                    return internalName;
                }
            }
            return claimValue(cfg, entity.getId());
        }
        // Format it to string
        return getFormatter(cfg).format(obj);
    }

    /**
     * Builds, signs and persists an access token for a consented authorization, returning null if
     * the authorization has no user or consent date yet. The subject is the masked user id,
     * audience and azp are the client's internal name, and the scope string and nonce are copied
     * unchanged.
     */
    private OidcAccessToken createAccessToken(final OidcAuthorization authorization, boolean includeIdToken) {
        final BasicUser user = authorization.getBasicUser();
        if (user == null || authorization.getConsentDate() == null) {
            return null;
        }
        final ConfigurationAccessor cfg = configurationHandler.getDefaultAccessor();
        final OidcClientAccessor client = oidcClientService.getAccessor(authorization.getClient());
        // Use Nimbus to generate the JWT
        final OidcAccessToken token = new OidcAccessToken();
        token.setAuthorization(authorization);
        token.setCreationDate(new Date());
        // The expiration date is set when the consent is given
        Date expirationDate = authorization.getExpirationDate();
        if (expirationDate == null) {
            // Offline access authorizations have no expiration date
            expirationDate = DateHelper.add(new Date(), client.getAccessTokenExpiration());
        }
        token.setExpirationDate(expirationDate);

        final JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder()
                .jwtID(UUID.randomUUID().toString())
                .claim("active", true)
                .claim("scope", authorization.getScope())
                .issuer(cfg.getFullUrl())
                .audience(authorization.getClient().getInternalName())
                .claim("azp", authorization.getClient().getInternalName())
                .issueTime(token.getCreationDate())
                .claim("auth_time", authorization.getConsentDate())
                .expirationTime(token.getExpirationDate())
                // The subject is the masked user id
                .subject(applicationHandler.getIdMask()
                        .apply(user.getId())
                        .toString())
                // The nonce is sent without modification
                .claim("nonce", authorization.getNonce())
                .claim("token_type", "Bearer");
        // The signed value is the compact JWT that findAccessToken later matches exactly and that
        // revoke recognises by its dots.
        final String value = signJWT(builder);
        token.setTokenValue(value);
        // The ID token reuses this token's creation and expiration dates, so both tokens agree.
        if (includeIdToken) {
            final String idToken = createIdToken(authorization, token);
            token.setIdToken(idToken);
        }
        // Persisted only after signing, so the stored row has its value and any ID token from the
        // start.
        persist(token);
        return token;
    }

    /**
     * Generates an RSA pair and wraps it as a JWK whose kid is "rsa." followed by the date's epoch
     * milliseconds. The full JWK, private key included, is encrypted before it is stored; both the
     * stored row and the usable key are returned.
     */
    private Pair<OidcKeys, RSAKey> createAndPersistKey(final Date date) {
        final KeyPairGenerator g;
        try {
            g = KeyPairGenerator.getInstance("RSA");
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        g.initialize(KEY_SIZE);
        final KeyPair pair = g.generateKeyPair();
        final RSAPublicKey publicKey = (RSAPublicKey) pair.getPublic();
        final RSAPrivateKey privateKey = (RSAPrivateKey) pair.getPrivate();
        final String kid = "rsa." + date.getTime();
        final RSAKey jwk = new RSAKey.Builder(publicKey)
                .privateKey(privateKey)
                .keyID(kid) // Id used in the JWT header
                .build();
        final OidcKeys keys = new OidcKeys();
        keys.setDate(date);
        keys.setKid(kid);
        keys.setJwk(applicationHandler.encryptAsString(jwk.toJSONString(), null));
        rawEntityManagerHandler.persist(keys);
        return Pair.create(keys, jwk);
    }

    /**
     * Builds and signs an ID token with the identity claims for the granted scopes. Without an
     * access token, the issue time is the token request date or else the consent date, and expiry
     * adds the client's access token lifetime: consent at 10:00 with one hour gives iat 10:00 and
     * exp 11:00. With an access token, both dates are copied from it.
     */
    private String createIdToken(final OidcAuthorization authorization, final OidcAccessToken accessToken) {
        final BasicUser user = authorization.getBasicUser();
        if (user == null || authorization.getConsentDate() == null) {
            return null;
        }
        final ConfigurationAccessor cfg = configurationHandler.getDefaultAccessor();
        final OidcClientAccessor client = oidcClientService.getAccessor(authorization.getClient());
        // Use Nimbus to generate the JWT

        final Date iat = accessToken == null ? ObjectHelper.defaultValue(authorization.getTokenRequestDate(), authorization.getConsentDate()) : accessToken.getCreationDate();
        final Date exp = accessToken == null ? DateHelper.add(iat, client.getAccessTokenExpiration()) : accessToken.getExpirationDate();

        final JWTClaimsSet.Builder builder = getClaims(user, true, authorization.getScopes())
                .jwtID(UUID.randomUUID().toString())
                .issuer(cfg.getFullUrl())
                .audience(authorization.getClient().getInternalName())
                .claim("azp", authorization.getClient().getInternalName())
                .claim("auth_time", authorization.getConsentDate())
                // The nonce should also be included if sent in the authorization request
                .claim("nonce", authorization.getNonce())
                .issueTime(iat)
                .expirationTime(exp);
        return signJWT(builder);
    }

    /**
     * Every stored key is created as RSA by createAndPersistKey, which the cast relies on; JSON
     * that does not parse ends in IllegalStateException.
     */
    private RSAKey decryptKey(final String encrypted) {
        final String json = applicationHandler.decrypt(encrypted, null);
        try {
            return (RSAKey) JWK.parse(json);
        } catch (final ParseException e) {
            throw new IllegalStateException("Error parsing JWK from the stored JSON", e);
        }
    }

    /**
     * A null code matches nothing; singleResult yields null when no authorization has the code,
     * which token turns into invalid_grant.
     */
    private OidcAuthorization getAuthByCode(final String code) {
        if (code == null) {
            return null;
        }
        return from(qAuthorization).where(qAuthorization.authorizationCode.eq(code)).singleResult(qAuthorization);
    }

    /**
     * The same lookup by refresh token, used by both token and revoke; a null value returns null.
     */
    private OidcAuthorization getAuthByRefreshToken(final String asString) {
        if (asString == null) {
            return null;
        }
        return from(qAuthorization).where(qAuthorization.refreshToken.eq(asString)).singleResult(qAuthorization);
    }

    /**
     * Starts every claim set with the masked user id as subject and adds one group per granted
     * scope, limited to the profile fields enabled for the user; idToken drops the claims reserved
     * for userinfo.
     */
    private JWTClaimsSet.Builder getClaims(final BasicUser user, final boolean idToken, final Set<Scope> scopes) {
        final ConfigurationAccessor cfg = configurationHandler.getAccessor(user);
        // The subject is the masked user id
        final JWTClaimsSet.Builder builder = new JWTClaimsSet.Builder()
                .subject(applicationHandler.getIdMask()
                        .apply(user.getId())
                        .toString());
        final List<ProfileField> fields = profileFieldHandler.getEnabledProfileFields(user);
        if (scopes.contains(Scope.PROFILE)) {
            appendProfileClaims(idToken, user, fields, cfg, builder);
        }
        if (scopes.contains(Scope.EMAIL)) {
            appendEmailClaims(idToken, user, fields, cfg, builder);
        }
        if (scopes.contains(Scope.PHONE)) {
            appendPhoneClaims(idToken, user, fields, cfg, builder);
        }
        if (scopes.contains(Scope.ADDRESS)) {
            appendAddressClaims(idToken, user, fields, cfg, builder);
        }
        return builder;
    }

    /**
     * Returns the current signing key. Any key dated within the last ten days is used. If none
     * exists, a read-write transaction run as system takes the OIDC key lock and checks again, so
     * concurrent signers create only one key; it then stores a new key, deletes keys older than
     * twenty days and clears the public key cache. A key made on day 0 signs until day 10 and
     * stays published until day 20.
     */
    private RSAKey getJWK() {
        // Look in the last 10 days
        final Date now = new Date();
        final Date old = DateHelper.subtract(now, TimeField.DAYS, 10);
        final Supplier<String> getter = () -> from(qKeys)
                .where(qKeys.date.goe(old))
                .select(qKeys.jwk)
                .fetchFirst();
        // The first read takes no lock; only the missing-key path pays for the lock and the
        // transaction.
        final String json = getter.get();
        if (json == null) {
            return decryptKey(invokerHandler.runAsInCurrentOrNewTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, (final TransactionStatus status) -> {
                lockHandler.lock(LockType.OIDC_KEYS.nullKey());
                // Another transaction may have created the key meanwhile
                final String existing = getter.get();
                if (existing != null) {
                    return existing;
                }
                // The new key is dated now, so lookups over the next ten days find it.
                final OidcKeys ok = createAndPersistKey(now).getFirst();
                final Date removeDate = DateHelper.subtract(now, TimeField.DAYS, 20); // Remove keys older than twice the lookup interval
                rawEntityManagerHandler.delete(qKeys).where(qKeys.date.lt(removeDate)).execute();
                // The cached public key set is cleared, so getPublicKeys reloads it with the new
                // key and without the deleted ones.
                cacheHandler.scheduleClear(CacheType.PUBLIC_JWKS);
                return ok.getJwk();
            }));
        } else {
            return decryptKey(json);
        }
    }

    /**
     * Finds an authorization still waiting for consent. A null locator, an unknown one or one
     * already consented throws, so a consent page cannot be reused.
     */
    private OidcAuthorization locateForConsent(final String locator) {
        if (locator == null) {
            throw new EntityNotFoundException(OidcAuthorization.class);
        }
        return from(qAuthorization)
                .where(qAuthorization.locator.eq(locator))
                .where(qAuthorization.consentDate.isNull())
                .requiredUniqueResult(qAuthorization);
    }

    /**
     * Parses the account_history and account_status scopes
     */
    private UserAccountType parseAccountParams(final ErrorBuilder error, final OidcClientAccessor accessor, final Map<Scope, Map<String, String>> params) {
        // Validate the account_status parameters
        final Map<String, String> accountStatusParams = params.get(Scope.ACCOUNT_STATUS);
        // Both account scopes may be requested together only with the same type parameter, or both
        // without one; e.g. type=a on one and type=b on the other fails.
        final Map<String, String> accountHistoryParams = params.get(Scope.ACCOUNT_HISTORY);
        error.raiseIf("invalid_scope",
                "Cannot request both account_status and account_history scopes with different 'type' parameter",
                () -> accountStatusParams != null && accountHistoryParams != null
                && !Objects.equals(accountStatusParams.get("type"), accountHistoryParams.get("type")));
        // The type is read from account_status when present, else from account_history. Without a
        // type, a client with exactly one grantable account type gets it preselected; with several
        // none is, and approve then skips the account check.
        final Set<UserAccountType> grantableAccountTypes = accessor.getAccounts();
        final String accountTypeString = StringHelper.trimToNull(ObjectHelper.coalesce(accountStatusParams, accountHistoryParams, Collections.emptyMap()).get("type"));
        if (accountTypeString == null) {
            // No specific account type was requested
            if (grantableAccountTypes.size() == 1) {
                // Only a single account grantable: use that
                return CollectionHelper.first(grantableAccountTypes);
            } else {
                // Otherwise, no account type is preselected
                return null;
            }
        } else {
            // Try to retrieve the existing grantable account types
            final AccountTypeVO accountTypeVO = ModelHelper.voFromString(AccountTypeVO.class, accountTypeString);
            // The string becomes a VO processed as client input and is matched against the
            // client's grantable types; no match raises invalid_scope, whose throw means the null
            // return is never reached.
            inputOutputProcessingHandler.processFromClient(accountTypeVO, false);
            return grantableAccountTypes.stream().filter(accountTypeVO::matches).findFirst().orElseGet(() -> {
                // Use a scope error in this case
                error.raise("invalid_scope", "The requested account type cannot be used " + accountTypeString);
                return null;
            });
        }
    }

    /**
     * Parses the payment scope
     */
    private PaymentParameters parsePaymentParams(final ErrorBuilder error, final OidcClientAccessor accessor, final Map<Scope, Map<String, String>> params) {
        // Fills PaymentParameters from the payment scope. When neither to nor amount is given, the
        // scope is accepted only if the client does not require a single payment per consent.
        // Otherwise both are required, and the payee, the currency and the amount are validated in
        // turn.
        final PaymentParameters parameters = new PaymentParameters();
        if (!params.containsKey(Scope.PAYMENT)) {
            // No payment scope... Nothing to do
            return parameters;
        }
        final Map<String, String> paramMap = CollectionHelper.orEmpty(params.get(Scope.PAYMENT));
        final String toStr = paramMap.get("to");
        final String amountStr = paramMap.get("amount");
        final String currencyStr = paramMap.get("currency");
        if (toStr == null && amountStr == null) {
            // Payment parameters not specified. Verify if the client config
            // allows an undetermined payment
            error.raiseIf("invalid_scope", "The payment to and amount parameters are required", accessor::isSinglePaymentPerConsent);
        } else {
            // The payment parameters have been specified. All must be
            // validated.
            // They must all be specified
            error.raiseIf("invalid_scope", "Either both or none of payment to and amount must be informed", () -> toStr == null || amountStr == null);
            // The payee is located as system, using the system channel's principal types; any
            // lookup failure becomes invalid_scope.
            final SessionData systemData = SessionDataFactory.system();

            parameters.to = toStr == null ? null : invokerHandler.runAs(systemData, () -> {
                final Set<PrincipalType> principalTypes = systemData.getChannelAccessAccessor().getPrincipalTypes();
                final UserLocatorVO locatorVO = new UserLocatorVO((Property) UserLocatorVO.PRINCIPAL, toStr);
                try {
                    return userLocatorHandler.locate(locatorVO, Collections.emptySet(), principalTypes, null);
                } catch (final Exception e) {
                    error.raise("invalid_scope", "Invalid payment destination");
                    throw e;
                }
            }).getUser();

            // Valid currencies are those of the client's payment types. An explicit currency must
            // match one of them; without one, several valid currencies make the request ambiguous
            // and raise an error, while a single one is taken.
            final Set<Currency> validCurrencies = accessor.getPayments().stream()
                    .map(TransferType::getCurrency)
                    .collect(Collectors.toSet());
            if (currencyStr != null) {
                final CurrencyVO currencyVO = ModelHelper.voFromString(CurrencyVO.class, currencyStr);
                inputOutputProcessingHandler.processFromClient(currencyVO, false);
                parameters.currency = validCurrencies.stream().filter(currencyVO::matches).findFirst().orElseGet(() -> {
                    error.raise("invalid_scope", "The requested currency be used: " + currencyStr);
                    return null;
                });
            } else {
                error.raiseIf("invalid_scope", "Missing the currency parameter for the payment scope", () -> validCurrencies.size() > 1);
                parameters.currency = CollectionHelper.first(validCurrencies);
            }
            // The payee needs a granted account type in that currency; e.g. a payee with only a
            // euro account cannot be paid in dollars.
            if (parameters.to != null) {
                // Validate to can receive in the given currency
                error.raiseIf("invalid_scope",
                        "The given payment to (" + toStr + ") cannot receive payments in the given currency (" + parameters.currency.getName() + ")",
                        () -> !productsHandler.getAccessor(parameters.to).grantedAccountTypes().stream().anyMatch(p -> p.getCurrency().equals(parameters.currency)));
            }

            // Validate the amount
            try {
                // The amount must coerce to a positive number: "10.50" passes, while "0", "-5" or
                // "abc" end in invalid_scope.
                parameters.amount = CoercionHelper.coerce(BigDecimal.class, amountStr);
                if (parameters.amount == null || BigDecimalHelper.isNegativeOrZero(parameters.amount)) {
                    throw new Exception();
                }
            } catch (final Exception e) {
                error.raise("invalid_scope", "Invalid payment amount");
            }
        }
        return parameters;
    }

    /**
     * Signs with the current key from getJWK, which may rotate it first; the header carries the
     * key id so a verifier can pick the matching public key from the published set.
     */
    private String signJWT(final JWTClaimsSet.Builder builder) {
        final RSAKey jwk = getJWK();
        final JWSHeader.Builder headerBuilder = new JWSHeader.Builder(SIGNING_ALG)
                .keyID(jwk.getKeyID());
        final SignedJWT signedJWT = new SignedJWT(headerBuilder.build(), builder.build());
        try {
            signedJWT.sign(new RSASSASigner(jwk));
        } catch (final JOSEException e) {
            throw new IllegalStateException(e);
        }
        return signedJWT.serialize();
    }

    /**
     * Authenticates a client from the client_id and client_secret sent in the request. A missing
     * value is invalid_request, an unknown or disabled client is invalid_client, and a secret not
     * equal to the stored one is invalid_grant. The null check in the first raiseIf keeps the
     * secret comparison from seeing a null client.
     */
    private BaseOidcClient validateAndGetClient(final ClientRequest clientRequest) throws OidcException {
        ErrorBuilder error = new ErrorBuilder();
        error.required("client_id", clientRequest.getClientId());
        error.required("client_secret", clientRequest.getClientSecret());
        final String clientId = clientRequest.getClientId();
        final BaseOidcClient client = clientId == null ? null : oidcClientService.getByClientId(clientId);
        error.raiseIf("invalid_client", "The given client is invalid", () -> client == null || !client.isEnabled());
        error.raiseIf("invalid_grant", "invalid client_secret", () -> !clientRequest.getClientSecret().equals(client.getSecret()));
        return client;
    }

}
