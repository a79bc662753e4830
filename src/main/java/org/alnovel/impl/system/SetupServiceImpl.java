/*
 * Runs first-time installation. getSetupData builds the form shown before setup, and setup applies
 * the submitted form, activates the license and queues follow-up work. isSetupDone returns whether
 * a license is set, and setup refuses to run once it is. Whether any user exists decides the path.
 * With no users, the global default configuration is filled in, the built-in channels, principal
 * types, password types, home contents and system admin group are named in the chosen language,
 * and an admin user is registered. With users present, only the license data is checked and used.
 * Validation always runs before any change is made.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.EntityPath;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.contentmanagement.GuestHomeContent;
import org.alnovel.entities.contentmanagement.LoggedUserHomeContent;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.QUser;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.PasswordServiceLocal;
import org.alnovel.impl.access.PasswordTypeServiceLocal;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.license.api.model.LicenseActivationParameters;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.passwordtypes.DefaultPasswordType;
import org.alnovel.model.access.passwordtypes.PasswordMode;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.model.system.licensing.LicenseAuthenticationException;
import org.alnovel.model.system.licensing.LicenseServerOfflineException;
import org.alnovel.model.system.setup.SetupDTO;
import org.alnovel.model.system.setup.SetupData;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.PasswordRegistrationDTO;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SetupServiceImpl extends BaseServiceImpl implements SetupServiceLocal {

    @Autowired
    private LocalizationServiceLocal localizationService;
    @Autowired
    private ConfigurationServiceLocal configurationService;
    @Autowired
    private LicenseHandler licenseHandler;
    @Autowired
    private LicenseServiceLocal licenseService;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private PasswordServiceLocal passwordService;
    @Autowired
    private UserServiceLocal userService;
    @Autowired
    private PasswordTypeServiceLocal passwordTypeService;
    @Autowired
    private GroupServiceLocal groupService;
    @Autowired
    private LanguageServiceLocal languageService;
    @Autowired
    private CacheHandler cacheHandler;
    @Autowired
    private PrincipalTypeServiceLocal principalTypeService;
    @Autowired
    private InvokerHandler invokerHandler;

    /**
     * Builds the initial form from the configured language and a country guessed from the
     * request's first locale, then adds localization data for that country, all languages and
     * whether users already exist.
     */
    @Override
    public SetupData getSetupData() throws FrameworkException {
        final SessionData sessionData = getSessionData();

        // Get the default language from the configuration
        final Language language = sessionData.getConfiguration().getLanguage();
        final RequestData requestData = sessionData.getRequestData();

        // Try to detect a default country from the language and the locale matching
        final List<Locale> localeList = conversionHandler.convertList(Locale.class, requestData.getLocales());
        String defaultCountry = null;
        // Only the first, preferred locale is consulted. With no locales, defaultCountry stays
        // null and localization data is requested for a null country.
        final Locale locale = CollectionHelper.first(localeList);
        if (locale != null) {
            final String country = locale.getCountry();
            // Example: a pt_BR locale yields "BR", which is used directly if it is a known code.
            // If the country is not known, the default country for the language "pt" is used
            // instead.
            if (localizationService.getCountryCodes().contains(country)) {
                // We got the exact matching
                defaultCountry = country;
            } else {
                // We have a language match: retrieve the default country for this language
                defaultCountry = localizationService.getDefaultCountryForLanguage(locale.getLanguage());
            }
        }

        final SetupDTO dto = new SetupDTO();
        dto.setLanguage(conversionHandler.convert(LanguageVO.class, language));
        dto.setCountry(defaultCountry);
        final SetupData data = new SetupData();
        data.setDto(dto);
        data.setLocalizationData(localizationService.getLocalizationData(defaultCountry, null));
        data.setLanguages(conversionHandler.convertList(LanguageVO.class, languageService.list()));
        // setup uses the same user check to decide whether application and admin data are required
        // and applied.
        data.setHasUsers(from(QUser.user).hasResults());
        return data;
    }

    /**
     * Setup counts as done once a license is set, so after a successful setup any later call to
     * setup throws.
     */
    @Override
    public boolean isSetupDone() throws FrameworkException {
        return licenseHandler.isSet();
    }

    /**
     * Throws IllegalActionException if a license is already set. Otherwise it validates first and
     * changes nothing if validation fails. The license exceptions from activation propagate to the
     * caller.
     */
    public void setup(final SetupDTO dto)
            throws FrameworkException, LicenseServerOfflineException, LicenseAuthenticationException {
        if (isSetupDone()) {
            throw new IllegalActionException();
        }

        // Computed once and passed to validate, so the rules checked and the changes applied
        // follow the same branch.
        final boolean hasResults = from(QUser.user).hasResults();

        validate(dto, hasResults);
        // The global default is changed in place. Its application name is later sent as the
        // instance name at activation, so when users exist the name already stored is used.
        final Configuration globalDefault = configurationHandler.getGlobalDefault();

        if (!hasResults) {
            // Application setup data
            globalDefault.setApplicationName(dto.getApplicationName());
            // The root URL is the request base URL with a trailing "/global" removed, so a base
            // URL ending in ".../app/global" becomes ".../app".
            globalDefault.setRootUrl(StringHelper.removeEnd(getSessionData().getRequestData().getBaseUrl(), "/global"));

            // Localization
            final Language language = conversionHandler.convert(Language.class, dto.getLanguage());
            configurationService.setLocalization(globalDefault, language, dto.getCountry(), dto.getTimeZoneId());

            final TranslationHandler translationHandler = this.translationHandler;
            globalDefault.setName(translationHandler.message(language, GeneralKeys.InitialData.CONFIGURATION_GLOBAL_DEFAULT));
            globalDefault.setApplicationUsername(translationHandler.message(language, GeneralKeys.InitialData.CONFIGURATION_APPLICATION_USERNAME));

            // Translate the default channels
            for (final BuiltInChannel channel : BuiltInChannel.values()) {
                // Channel and principal type lookups are not guarded, unlike the password type
                // lookups below.
                channelService.load(channel.getInternalName())
                        .setName(translationHandler.message(language, channel.getMessageKey()));
            }

            // Translate the principal types
            for (final ExistingBuiltInPrincipalType type : ExistingBuiltInPrincipalType.values()) {
                principalTypeService.find(type.getInternalName(), null)
                        .setName(translationHandler.message(language, type.getMessageKey()));
            }

            // Translate the default password types
            for (final DefaultPasswordType type : DefaultPasswordType.values()) {
                try {
                    // Password types are looked up by display name, and any that are not found are
                    // skipped.
                    final PasswordType passwordTypeEntity = passwordTypeService.getByName(type.getDisplayName());
                    passwordTypeEntity.setName(translationHandler.message(language, type.getMessageKey()));
                } catch (final EntityNotFoundException e) {
                    // Ignore password types that don't exist
                }
            }

            // Static contents
            final GuestHomeContent guestHomeContent = globalDefault.getGuestHomeContent();
            // The guest home title is formatted with the application name set earlier in this
            // branch.
            guestHomeContent.setTitle(translationHandler.message(language, GeneralKeys.InitialData.STATIC_CONTENT_GLOBAL_GUEST_HOME_TITLE, globalDefault.getApplicationName()));
            guestHomeContent.setContent(translationHandler.message(MessageFormat.HTML, language, GeneralKeys.InitialData.STATIC_CONTENT_GLOBAL_GUEST_HOME_CONTENT));
            final LoggedUserHomeContent loggedUserHomeContent = globalDefault.getLoggedUserHomeContent();
            loggedUserHomeContent.setTitle(translationHandler.message(language, GeneralKeys.InitialData.STATIC_CONTENT_GLOBAL_LOGGED_USER_HOME_TITLE));
            loggedUserHomeContent.setContent(translationHandler.message(MessageFormat.HTML, language, GeneralKeys.InitialData.STATIC_CONTENT_GLOBAL_LOGGED_USER_HOME_CONTENT));

            // Translate system admin structures
            final AdminGroup systemAdmins = this.groupService.getSystemAdmins();
            systemAdmins.setName(translationHandler.message(language, GeneralKeys.InitialData.GROUP_GLOBAL_ADMINISTRATORS));

            // Create system admin
            final UserRegistrationDTO userDto = new UserRegistrationDTO();
            // The admin joins the system admins group whose name was just translated.
            userDto.setGroup(new GroupVO(systemAdmins.getId()));
            userDto.setName(dto.getAdminName());
            userDto.setUsername(dto.getAdminUsername());
            userDto.setEmail(dto.getAdminEmail());
            userDto.setSkipActivationEmail(true);

            final PasswordRegistrationDTO passwordDto = new PasswordRegistrationDTO();
            passwordDto.setAssign(true);
            passwordDto.setValue(dto.getAdminPassword());
            // The confirmation is copied from the value itself. The user's own confirmation is
            // compared in validate only when the access password mode is manual.
            passwordDto.setConfirmationValue(passwordDto.getValue());
            passwordDto.setType(new PasswordTypeVO(PasswordTypeVO.INTERNAL_NAME, DefaultPasswordType.LOGIN_PASSWORD.getInternalName()));
            userDto.setPasswords(Arrays.asList(passwordDto));
            userService.register(userDto);
        }

        // Activate the license
        final LicenseActivationParameters parameters = new LicenseActivationParameters();
        parameters.setUsername(dto.getLicenseUsername());
        parameters.setPassword(dto.getLicensePassword());
        parameters.setAlnovelInstanceName(globalDefault.getApplicationName());
        // Activation happens after the local changes in both branches, using the credentials that
        // validate required.
        licenseHandler.activate(parameters);

        // Clear all caches
        for (final CacheType type : CacheType.all()) {
            cacheHandler.scheduleClear(type);
        }

        // After commit, perform an online license update in a parallel transaction
        InvocationContext.ensure().addCommitListener(false, () -> {
            invokerHandler.submitAsInParallelTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
                licenseService.onlineUpdate();
            });
        });
    }

    /**
     * This service registers no network paths.
     */
    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
    }

    /**
     * Collects rules in a Validator and checks the DTO against them through the inherited
     * validate, under the name "setupDTO". License credentials are always required. Application,
     * localization and admin fields are required only when no users exist, matching the branch
     * setup takes.
     */
    private void validate(final SetupDTO dto, final boolean hasResults) {
        final Validator validator = new Validator();

        // License data
        validator.property(SetupDTO.LICENSE_USERNAME, SystemKeys.Setup.LICENSE_USERNAME).required();
        validator.property(SetupDTO.LICENSE_PASSWORD, SystemKeys.Setup.LICENSE_PASSWORD).required();

        if (!hasResults) {
            // Application setup data
            validator.property(SetupDTO.APPLICATION_NAME, SystemKeys.Configurations.APPLICATION_NAME).required().maxLength(100);
            validator.property(SetupDTO.LANGUAGE, SystemKeys.Configurations.DEFAULT_LANGUAGE).required();
            // Country and time zone must each be one of the values listed by localizationService.
            validator.property(SetupDTO.COUNTRY, SystemKeys.Configurations.COUNTRY).required().anyOf(localizationService.listCountryCodes());
            validator.property(SetupDTO.TIME_ZONE_ID, SystemKeys.Configurations.TIME_ZONE_ID).required().anyOf(localizationService.listTimeZoneIds());

            // System admin native attributes
            validator.property(SetupDTO.ADMIN_NAME, UsersKeys.Users.NAME).required().length(5, 100).maxWordSize(50);
            validator.property(SetupDTO.ADMIN_USERNAME, UsersKeys.Users.USERNAME).required().length(3, 20);
            validator.property(SetupDTO.ADMIN_EMAIL, UsersKeys.Users.EMAIL).required().email();

            // Password
            final PasswordType accessPassword = getSessionData().getChannelAccessAccessor().getAccessPassword();
            if (accessPassword.getPasswordMode() == PasswordMode.MANUAL) {
                final org.alnovel.impl.utils.validation.Property adminPasswordProperty = validator.property(SetupDTO.ADMIN_PASSWORD, UsersKeys.Users.PASSWORD).required();
                // Adds the access password type's own rules to the admin password, with the admin
                // username passed along.
                passwordService.addValidations(adminPasswordProperty, null, dto.getAdminUsername(), accessPassword, true);

                final org.alnovel.impl.utils.validation.Property adminConfirmProperty = validator.property(SetupDTO.ADMIN_CONFIRM_PASSWORD, UsersKeys.Users.CONFIRM_PASSWORD).required();
                // A mismatch marks the confirmation invalid. Two nulls compare equal here, but
                // required() already flags a missing confirmation.
                if (!Objects.equals(dto.getAdminPassword(), dto.getAdminConfirmPassword())) {
                    adminConfirmProperty.invalid();
                }
            }
        }

        validate(validator, dto, "setupDTO");
    }
}
