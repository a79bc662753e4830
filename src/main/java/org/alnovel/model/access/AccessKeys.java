/*
 * Holds the access module's message keys as constants in static nested holder classes, one per
 * group. Each constant is built once, when its holder is initialized, by passing a dotted name to
 * the private key helper, which adds Module.ACCESS through MessageKey.of. The part before the dot
 * is the holder's name in lower camel case and the rest is the field name in lower camel case, so
 * Agreements.ERROR_MISSING becomes agreements.errorMissing. Callers reach the constants as
 * AccessKeys.Group.FIELD. Neither the outer class nor any holder can be instantiated.
 */
package org.alnovel.model.access;

import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;

/**
 * The message keys of the access module, grouped by submodule.
 */
public final class AccessKeys {

    /**
     * The first read of any field here initializes only this holder and runs key once for each of
     * its fields; the other holders stay uninitialized until one of their own fields is read.
     */
    public static final class Agreements {
        public static final MessageKey CONTENT = key("agreements.content");
        public static final MessageKey ERROR_MISSING = key("agreements.errorMissing");
        public static final MessageKey REQUIRED = key("agreements.required");

        /**
         * Private, so the holder is never instantiated and its fields are only reached statically;
         * every holder below repeats this.
         */
        private Agreements() {
        }
    }

    /**
     * Holds a single key; Login, Totps and UserIdentityProviders follow the same layout, with the
     * prefix equal to the holder name in lower camel case.
     */
    public static final class Channels {
        public static final MessageKey ERROR_CHANNEL_CANNOT_BE_REMOVED = key("channels.errorChannelCannotBeRemoved");

        private Channels() {
        }
    }

    /**
     * ACTION and TYPE share field names with Devices.ACTION and with TYPE in IdentityProviders,
     * Passwords and Tokens; the prefixes keep the keys distinct, but a static import of two
     * same-named constants would be ambiguous, so references stay qualified by holder.
     */
    public static final class Clients {
        public static final MessageKey ACTION = key("clients.action");
        /**
         * The same field name appears in Devices and Totps; the three resolve to
         * clients.activationCodeBySms, devices.activationCodeBySms and totps.activationCodeBySms,
         * three separate keys.
         */
        public static final MessageKey ACTIVATION_CODE_BY_SMS = key("clients.activationCodeBySms");
        public static final MessageKey IP_WHITELIST = key("clients.ipWhitelist");
        public static final MessageKey TYPE = key("clients.type");

        private Clients() {
        }
    }

    /**
     * Fields here, as in every holder, are listed in name order, so a new key goes at its sorted
     * place and needs the devices prefix to belong to this group.
     */
    public static final class Devices {
        public static final MessageKey ACTION = key("devices.action");
        public static final MessageKey ACTIVATION_CODE = key("devices.activationCode");
        public static final MessageKey ACTIVATION_CODE_BY_SMS = key("devices.activationCodeBySms");
        /**
         * Same field name as Passwords.CONFIRMATION, but devices.confirmation and
         * passwords.confirmation are different keys.
         */
        public static final MessageKey CONFIRMATION = key("devices.confirmation");
        public static final MessageKey CONFIRMATION_FIELDS = key("devices.confirmationFields");
        public static final MessageKey CONFIRMATION_TYPE = key("devices.confirmationType");
        public static final MessageKey DEVICE_ID = key("devices.deviceId");
        public static final MessageKey ERROR_REQUIRED_DEVICE_FOR_ACTIVATION = key("devices.errorRequiredDeviceForActivation");
        public static final MessageKey MOBILE_PHONE = key("devices.mobilePhone");
        public static final MessageKey NAME = key("devices.name");
        public static final MessageKey SEND_MEDIUM = key("devices.sendMedium");

        private Devices() {
        }
    }

    /**
     * CLIENT_ID and IMAGE repeat in OidcClients; each resolves under its own prefix, for example
     * identityProviders.clientId versus oidcClients.clientId.
     */
    public static final class IdentityProviders {
        public static final MessageKey ALREADY_LINKED = key("identityProviders.alreadyLinked");
        public static final MessageKey BACKGROUND_COLOR = key("identityProviders.backgroundColor");
        public static final MessageKey BORDER_COLOR = key("identityProviders.borderColor");
        public static final MessageKey CLIENT_ID = key("identityProviders.clientId");
        /**
         * Only a key name: the constant holds the text identityProviders.clientSecret paired with
         * the module, not any credential value.
         */
        public static final MessageKey CLIENT_SECRET = key("identityProviders.clientSecret");
        public static final MessageKey DISCOVERY_URL = key("identityProviders.discoveryUrl");
        public static final MessageKey ERROR_DISABLED_SYSTEM = key("identityProviders.errorDisabledSystem");
        public static final MessageKey ERROR_DISABLED_USER = key("identityProviders.errorDisabledUser");
        public static final MessageKey ERROR_INVALID_STATE = key("identityProviders.errorInvalidState");
        public static final MessageKey IDENTITY_PROVIDER = key("identityProviders.identityProvider");
        public static final MessageKey IMAGE = key("identityProviders.image");
        public static final MessageKey REQUEST_TYPE = key("identityProviders.requestType");
        public static final MessageKey TEXT_COLOR = key("identityProviders.textColor");
        public static final MessageKey TYPE = key("identityProviders.type");

        private IdentityProviders() {
        }
    }

    /**
     * Single key login.principal; no other holder uses the login prefix.
     */
    public static final class Login {
        public static final MessageKey PRINCIPAL = key("login.principal");

        private Login() {
        }
    }

    /**
     * Keys under the oidcClients prefix; ACCOUNTS, PAYMENTS and TICKETS are separate from the
     * SCOPE_ keys in OidcConsent, which resolve under oidcConsent.
     */
    public static final class OidcClients {
        public static final MessageKey ACCESS_TOKEN_EXPIRATION = key("oidcClients.accessTokenExpiration");
        public static final MessageKey ACCOUNTS = key("oidcClients.accounts");
        public static final MessageKey CLIENT_ID = key("oidcClients.clientId");
        public static final MessageKey IMAGE = key("oidcClients.image");
        public static final MessageKey PAYMENTS = key("oidcClients.payments");
        public static final MessageKey PRIVACY_POLICY_URL = key("oidcClients.privacyPolicyUrl");
        public static final MessageKey REDIRECT_URIS = key("oidcClients.redirectUris");
        public static final MessageKey SCOPES = key("oidcClients.scopes");
        public static final MessageKey SECRET = key("oidcClients.secret");
        public static final MessageKey SINGLE_PAYMENT_PER_CONSENT = key("oidcClients.singlePaymentPerConsent");
        public static final MessageKey TERMS_OF_SERVICE_URL = key("oidcClients.termsOfServiceUrl");
        public static final MessageKey TICKETS = key("oidcClients.tickets");
        public static final MessageKey WEBSITE = key("oidcClients.website");

        private OidcClients() {
        }
    }

    /**
     * Name ordering puts the ERROR_ keys first and the SCOPE_ keys after them. Account history,
     * account status and payment each have a plain SCOPE_ key and a _SPECIFIC sibling.
     */
    public static final class OidcConsent {
        public static final MessageKey ERROR_CHANNEL = key("oidcConsent.errorChannel");
        public static final MessageKey ERROR_NO_ACCOUNT_TYPE = key("oidcConsent.errorNoAccountType");
        public static final MessageKey ERROR_NO_PAYMENT_FOR_CURRENCY = key("oidcConsent.errorNoPaymentForCurrency");
        public static final MessageKey ERROR_PASSWORD_STATUS = key("oidcConsent.errorPasswordStatus");
        public static final MessageKey ERROR_PAYEE_NOT_ACCESSIBLE = key("oidcConsent.errorPayeeNotAccessible");
        public static final MessageKey SCOPE_ACCOUNT_HISTORY = key("oidcConsent.scopeAccountHistory");
        public static final MessageKey SCOPE_ACCOUNT_HISTORY_SPECIFIC = key("oidcConsent.scopeAccountHistorySpecific");
        public static final MessageKey SCOPE_ACCOUNT_STATUS = key("oidcConsent.scopeAccountStatus");
        public static final MessageKey SCOPE_ACCOUNT_STATUS_SPECIFIC = key("oidcConsent.scopeAccountStatusSpecific");
        public static final MessageKey SCOPE_PAYMENT = key("oidcConsent.scopePayment");
        /**
         * Sits between SCOPE_PAYMENT and SCOPE_PAYMENT_SPECIFIC because SINGLE sorts before
         * SPECIFIC.
         */
        public static final MessageKey SCOPE_PAYMENT_SINGLE = key("oidcConsent.scopePaymentSingle");
        public static final MessageKey SCOPE_PAYMENT_SPECIFIC = key("oidcConsent.scopePaymentSpecific");

        private OidcConsent() {
        }
    }

    /**
     * Largest holder, with 27 keys; its prefix passwordTypes differs from the Passwords holder's
     * passwords prefix only by the Types suffix, so check which holder a new key belongs in.
     */
    public static final class PasswordTypes {
        public static final MessageKey ALLOW_REUSE_OTP = key("passwordTypes.allowReuseOtp");
        public static final MessageKey AVOID_OBVIOUS = key("passwordTypes.avoidObvious");
        public static final MessageKey BCRYPT_STRENGTH = key("passwordTypes.bcryptStrength");
        public static final MessageKey BLOCK_TIME = key("passwordTypes.blockTime");
        public static final MessageKey CHARACTERS_PER_BUTTON = key("passwordTypes.charactersPerButton");
        public static final MessageKey DESCRIPTION_ON_REGISTRATION = key("passwordTypes.descriptionOnRegistration");
        public static final MessageKey ERROR_NO_CHARSET_SELECTED = key("passwordTypes.errorNoCharsetSelected");
        public static final MessageKey ERROR_POSSIBLE_CHARACTERS_IN_USE_FOR_ACCESS = key("passwordTypes.errorPossibleCharactersInUseForAccess");
        public static final MessageKey ERROR_VK_LESS_BUTTONS_OTP = key("passwordTypes.errorVkLessButtonsOtp");
        public static final MessageKey EXPIRES_AFTER = key("passwordTypes.expiresAfter");
        public static final MessageKey INPUT_METHOD = key("passwordTypes.inputMethod");
        public static final MessageKey INVALID_ACTION = key("passwordTypes.invalidAction");
        public static final MessageKey INVALID_ATTEMPTS = key("passwordTypes.invalidAttempts");
        public static final MessageKey LENGTH = key("passwordTypes.length");
        public static final MessageKey LOWER_CASE_LETTERS = key("passwordTypes.lowerCaseLetters");
        public static final MessageKey NOT_ALLOW_REPEATED_PASSWORDS = key("passwordTypes.notAllowRepeatedPasswords");
        /**
         * NUMBERS comes before NUMBER_OF_BUTTONS because the order is by character code and S
         * sorts before the underscore.
         */
        public static final MessageKey NUMBERS = key("passwordTypes.numbers");
        public static final MessageKey NUMBER_OF_BUTTONS = key("passwordTypes.numberOfButtons");
        public static final MessageKey NUMBER_OF_ROWS = key("passwordTypes.numberOfRows");
        public static final MessageKey OTP_SEND_MEDIUMS = key("passwordTypes.otpSendMediums");
        public static final MessageKey PASSWORD_MODE = key("passwordTypes.passwordMode");
        public static final MessageKey POSSIBLE_CHARACTERS = key("passwordTypes.possibleCharacters");
        public static final MessageKey REQUIRES_ADMIN_AUTHORIZATION = key("passwordTypes.requiresAdminAuthorization");
        public static final MessageKey SCRIPT = key("passwordTypes.script");
        public static final MessageKey SCRIPT_PARAMETERS = key("passwordTypes.scriptParameters");
        public static final MessageKey SPECIAL_CHARACTERS = key("passwordTypes.specialCharacters");
        public static final MessageKey UPPER_CASE_LETTERS = key("passwordTypes.upperCaseLetters");

        private PasswordTypes() {
        }
    }

    /**
     * 26 keys; name ordering keeps the CHANGE_FORGOTTEN_, NEW_OTP_BY_SMS and OTP_ERROR_ runs
     * contiguous, so related keys stay together when new ones are inserted in order.
     */
    public static final class Passwords {
        public static final MessageKey ACTION_CHANGE_NEW_PASSWORD = key("passwords.actionChangeNewPassword");
        public static final MessageKey ACTION_CHANGE_NEW_PASSWORD_CONFIRM = key("passwords.actionChangeNewPasswordConfirm");
        public static final MessageKey ACTION_CHANGE_OLD_PASSWORD = key("passwords.actionChangeOldPassword");
        public static final MessageKey CAPTCHA = key("passwords.captcha");
        public static final MessageKey CHANGE_FORGOTTEN_CODE = key("passwords.changeForgottenCode");
        public static final MessageKey CHANGE_FORGOTTEN_ERROR_INVALID_CODE = key("passwords.changeForgottenErrorInvalidCode");
        public static final MessageKey CHANGE_FORGOTTEN_ERROR_NO_SECURITY_QUESTION = key("passwords.changeForgottenErrorNoSecurityQuestion");
        public static final MessageKey CHANGE_FORGOTTEN_ERROR_PASSWORD_STATUS = key("passwords.changeForgottenErrorPasswordStatus");
        public static final MessageKey CHANGE_FORGOTTEN_SEND_MEDIUM = key("passwords.changeForgottenSendMedium");
        public static final MessageKey CHANGE_FORGOTTEN_USER = key("passwords.changeForgottenUser");
        public static final MessageKey CONFIRMATION = key("passwords.confirmation");
        public static final MessageKey CONFIRMATION_PASSWORD = key("passwords.confirmationPassword");
        public static final MessageKey ERROR_CUSTOM_CHARACTERS = key("passwords.errorCustomCharacters");
        public static final MessageKey ERROR_PASSWORD_DOES_NOT_MATCH = key("passwords.errorPasswordDoesNotMatch");
        public static final MessageKey ERROR_USED_IN_PAST = key("passwords.errorUsedInPast");
        public static final MessageKey NEW_OTP_BY_SMS = key("passwords.newOtpBySms");
        /**
         * NEW_OTP_BY_SMS has two variants, REUSE_ALLOWED and REUSE_NOT_ALLOWED, each a separate
         * key; nothing here picks between them, so callers choose.
         */
        public static final MessageKey NEW_OTP_BY_SMS_REUSE_ALLOWED = key("passwords.newOtpBySmsReuseAllowed");
        public static final MessageKey NEW_OTP_BY_SMS_REUSE_NOT_ALLOWED = key("passwords.newOtpBySmsReuseNotAllowed");
        public static final MessageKey NEW_PASSWORD = key("passwords.newPassword");
        public static final MessageKey OTP_ERROR_CANT_RESEND_YET = key("passwords.otpErrorCantResendYet");
        public static final MessageKey OTP_ERROR_INVALID = key("passwords.otpErrorInvalid");
        public static final MessageKey OTP_ERROR_NO_EMAIL = key("passwords.otpErrorNoEmail");
        public static final MessageKey OTP_ERROR_NO_MOBILE = key("passwords.otpErrorNoMobile");
        public static final MessageKey SECURITY_ANSWER = key("passwords.securityAnswer");
        public static final MessageKey SECURITY_QUESTION = key("passwords.securityQuestion");
        public static final MessageKey TYPE = key("passwords.type");

        private Passwords() {
        }
    }

    /**
     * The ERROR_PIN_MANAGE_ keys come in ALL_NOT_NULL and ALL_NULL pairs for both
     * CURRENT_CREDENTIALS and CURRENT_PASSWORD_OR_TOKEN, four keys in all.
     */
    public static final class Pins {
        public static final MessageKey ERROR_PIN_DOES_NOT_MATCH = key("pins.errorPinDoesNotMatch");
        public static final MessageKey ERROR_PIN_MANAGE_CURRENT_CREDENTIALS_ALL_NOT_NULL = key("pins.errorPinManageCurrentCredentialsAllNotNull");
        public static final MessageKey ERROR_PIN_MANAGE_CURRENT_CREDENTIALS_ALL_NULL = key("pins.errorPinManageCurrentCredentialsAllNull");
        public static final MessageKey ERROR_PIN_MANAGE_CURRENT_PASSWORD_OR_TOKEN_ALL_NOT_NULL = key("pins.errorPinManageCurrentPasswordOrTokenAllNotNull");
        public static final MessageKey ERROR_PIN_MANAGE_CURRENT_PASSWORD_OR_TOKEN_ALL_NULL = key("pins.errorPinManageCurrentPasswordOrTokenAllNull");
        public static final MessageKey ERROR_PIN_MANAGE_INVALID_CREATION_TOKEN = key("pins.errorPinManageInvalidCreationToken");
        public static final MessageKey ERROR_PIN_TOO_OBVIOUS = key("pins.errorPinTooObvious");
        public static final MessageKey PIN = key("pins.pin");
        public static final MessageKey PIN_CONFIRMATION = key("pins.pinConfirmation");

        private Pins() {
        }
    }

    /**
     * TOKEN_TYPE and TOKEN_VALUE_MASK resolve under principalTypes and are distinct from
     * Tokens.TYPE and Tokens.VALUE, which resolve under tokens.
     */
    public static final class PrincipalTypes {
        public static final MessageKey ACTIVATION = key("principalTypes.activation");
        public static final MessageKey ALLOW_IP_WHITELIST = key("principalTypes.allowIpWhitelist");
        public static final MessageKey ALLOW_MANUAL_CREATION = key("principalTypes.allowManualCreation");
        public static final MessageKey ALLOW_MANUAL_INPUT_OF_VALUE = key("principalTypes.allowManualInputOfValue");
        public static final MessageKey AUTO_GENERATION_ON_USER_CREATION = key("principalTypes.autoGenerationOnUserCreation");
        public static final MessageKey CUSTOM_FIELD = key("principalTypes.customField");
        public static final MessageKey EXPIRATION = key("principalTypes.expiration");
        public static final MessageKey INFORMATION_MESSAGE = key("principalTypes.informationMessage");
        public static final MessageKey MAXIMUM_PER_USER = key("principalTypes.maximumPerUser");
        public static final MessageKey NFC_TOKEN_LABEL_MASK = key("principalTypes.nfcTokenLabelMask");
        public static final MessageKey PERMISSION = key("principalTypes.permission");
        public static final MessageKey PLURAL_NAME = key("principalTypes.pluralName");
        public static final MessageKey TOKEN_TYPE = key("principalTypes.tokenType");
        public static final MessageKey TOKEN_VALUE_MASK = key("principalTypes.tokenValueMask");

        private PrincipalTypes() {
        }
    }

    /**
     * TYPE shares its field name with three other holders, so references should stay qualified as
     * Tokens.TYPE to pick tokens.type.
     */
    public static final class Tokens {
        public static final MessageKey ACTIVATION_DATE = key("tokens.activationDate");
        public static final MessageKey ACTIVATION_DEADLINE = key("tokens.activationDeadline");
        public static final MessageKey CHALLENGE = key("tokens.challenge");
        public static final MessageKey CREATION_DATE = key("tokens.creationDate");
        public static final MessageKey ERROR_INVALID_HEXA_CHALLENGE = key("tokens.errorInvalidHexaChallenge");
        public static final MessageKey ERROR_MAX_TOKENS_REACHED = key("tokens.errorMaxTokensReached");
        public static final MessageKey ERROR_NOT_ENABLED_TOKEN_TYPE = key("tokens.errorNotEnabledTokenType");
        public static final MessageKey EXPIRY_DATE = key("tokens.expiryDate");
        public static final MessageKey LABEL = key("tokens.label");
        public static final MessageKey STATUS = key("tokens.status");
        public static final MessageKey TYPE = key("tokens.type");
        public static final MessageKey USER = key("tokens.user");
        public static final MessageKey VALUE = key("tokens.value");

        private Tokens() {
        }
    }

    /**
     * Single key totps.activationCodeBySms; Clients and Devices have fields of the same name under
     * their own prefixes.
     */
    public static final class Totps {
        public static final MessageKey ACTIVATION_CODE_BY_SMS = key("totps.activationCodeBySms");

        private Totps() {
        }
    }

    /**
     * The prefix userIdentityProviders differs from identityProviders, so ERROR_LINK_OTHER_USER
     * collides with nothing in the IdentityProviders holder.
     */
    public static final class UserIdentityProviders {
        public static final MessageKey ERROR_LINK_OTHER_USER = key("userIdentityProviders.errorLinkOtherUser");

        private UserIdentityProviders() {
        }
    }

    /**
     * Every constant is built through here, so all of them share Module.ACCESS, and changing this
     * argument would move every key at once. The helper only forwards the dotted name and the
     * module to MessageKey.of, so any check on the name is left to that method. Calling it from a
     * holder's initializer also initializes AccessKeys, which has no static fields, so
     * initialization order raises no issue.
     */
    private static MessageKey key(final String key) {
        return MessageKey.of(Module.ACCESS, key);
    }

    /**
     * Private, so AccessKeys serves only as a namespace for the holders and key; no instance is
     * created anywhere in the class.
     */
    private AccessKeys() {
    }
}
