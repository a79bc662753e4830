/*
 * Spring service that manages per-channel settings inside configurations. It builds new records by
 * copying the effective (possibly inherited) settings, converts between entities and DTOs,
 * validates DTOs with nested validators, clears settings a channel cannot use before saving, and
 * assembles the data an edit form needs. A group of private channel predicates
 * (getCredentialAvailability, hasAccessPrincipalTypes, hasIpWhitelist and the like) is shared by
 * onBeforeSave, resolveValidator and getData, so what the form offers, what validation accepts and
 * what is stored follow the same per-channel rules. After each save or removal, matching entries
 * in the configuration-accessor and channel-configuration caches are scheduled for eviction.
 */
package org.alnovel.impl.system;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CredentialsConfiguration;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.InternetAddressList;
import org.alnovel.entities.system.PaymentPrincipalsConfiguration;
import org.alnovel.entities.system.QChannelConfiguration;
import org.alnovel.entities.system.SmsChannelConfiguration;
import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.IdentityProviderServiceLocal;
import org.alnovel.impl.access.PasswordTypeServiceLocal;
import org.alnovel.impl.access.PrincipalTypeContext;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.utils.InternetAddressListHandler;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.model.Availability;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.CredentialType;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.channels.IdentificationMethod;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.system.SystemKeys.ChannelConfigurations;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationDTO;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationData;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationDataParams;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationVO;
import org.alnovel.model.system.channelconfigurations.CredentialsConfigurationDTO;
import org.alnovel.model.system.channelconfigurations.PaymentPrincipalsConfigurationDTO;
import org.alnovel.model.system.channelconfigurations.PinChannelConfigurationDTO;
import org.alnovel.model.system.channelconfigurations.RegistrationWithIdentityProviders;
import org.alnovel.model.system.channelconfigurations.SmsChannelConfigurationDTO;
import org.alnovel.model.system.channelconfigurations.SmsChannelConfigurationData;
import org.alnovel.model.system.channelconfigurations.UserChannelAccess;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationVO;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ChannelConfigurationServiceImpl extends CRUDServiceImpl<ChannelConfiguration, QChannelConfiguration, ChannelConfigurationDTO, ChannelConfigurationData, ChannelConfigurationDataParams> implements ChannelConfigurationServiceLocal {

    /**
     * The SMS password is left out of the generic conversion in both directions. toEntity copies
     * it only when the DTO marks it as set, so an edit that does not resend the password keeps the
     * stored value, and toDTO never places it in the DTO.
     */
    private static final Object[] EXCLUDED_PROPERTIES = new Object[]{SmsChannelConfigurationDTO.PASSWORD};
    /**
     * Entity class to DTO class pairs returned by subClassMappings; being a bidirectional map,
     * each entity class maps to exactly one DTO class and back, so SMS entities always pair with
     * SMS DTOs and every other configuration with the base pair.
     */
    private static final BidiMap<Class<? extends ChannelConfiguration>, Class<? extends ChannelConfigurationDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap();
    static {
        SUBCLASS_MAPPINGS.put(SmsChannelConfiguration.class, SmsChannelConfigurationDTO.class);
        SUBCLASS_MAPPINGS.put(ChannelConfiguration.class, ChannelConfigurationDTO.class);
    }
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private PasswordTypeServiceLocal passwordTypeService;
    @Autowired
    private CacheHandler cacheHandler;
    @Autowired
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private PrincipalTypeServiceLocal principalTypeService;
    @Autowired
    private InternetAddressListHandler internetAddressListHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private IdentityProviderServiceLocal identityProviderService;
    @Autowired
    private AlnovelProperties alnovelProperties;

    /**
     * Hands the base CRUD service the entity class, the query root and the DTO class it works
     * with.
     */
    public ChannelConfigurationServiceImpl() {
        super(ChannelConfiguration.class, QChannelConfiguration.channelConfiguration, ChannelConfigurationDTO.class);
    }

    /**
     * Trusted devices can be activated exactly where a PIN is supported, which isPinSupported
     * limits to service channels.
     */
    @Override
    public boolean canActivateTrustedDevice(final Channel channel) {
        return isPinSupported(channel);
    }

    /**
     * Gated first on credential availability, then by usage. ACCESS is always false.
     * LOGIN_CONFIRMATION is true wherever that usage is enabled, i.e. stateful non-mobile non-pay
     * channels. CONFIRMATION is true for non-mobile channels where it is enabled. Example: a
     * mobile channel with CONFIRMATION passes the availability check (OPTIONAL) but returns false
     * because it is mobile.
     */
    public boolean isDeviceSupported(final CredentialUsage usage, final Channel channel) {
        if (getCredentialAvailability(usage, channel) == Availability.DISABLED) {
            return false;
        }
        switch (usage) {
            case ACCESS:
                return false;
            case CONFIRMATION:
                return !channel.isMobile();
            case LOGIN_CONFIRMATION:
                return true;
            default:
                return false;
        }
    }

    /**
     * Existence query over stored channel configurations: true when at least one record that is
     * both defined and enabled uses the given type as its access password; hasResults stops at the
     * first match instead of loading rows.
     */
    @Override
    public boolean isUsedForAccess(final PasswordType type) throws FrameworkException {
        return rawEntityManagerHandler
                .from(QChannelConfiguration.channelConfiguration)
                .where(QChannelConfiguration.channelConfiguration.defined.isTrue())
                .where(QChannelConfiguration.channelConfiguration.enabled.isTrue())
                .where(QChannelConfiguration.channelConfiguration.accessPassword().eq(type))
                .hasResults();
    }

    /**
     * Walks every channel. Inclusion is decided by the accessor's effective channel configuration,
     * which may come from an ancestor. The reported id is the configuration's own record when it
     * has one (direct = true), otherwise the effective record's id.
     */
    public List<ChannelConfigurationVO> list(final ConfigurationVO config) throws FrameworkException {
        final Configuration configuration = conversionHandler.convert(Configuration.class, config);
        final ConfigurationAccessor acessor = configurationHandler.getAccessor(configuration);
        final List<Channel> channels = channelService.listAll();
        final List<ChannelConfigurationVO> result = new ArrayList<ChannelConfigurationVO>();
        for (final Channel channel : channels) {
            // Don't list channel configurations if it's not defined
            final ChannelConfiguration channelConfiguration = acessor.getChannelConfiguration(channel);
            // Since && binds tighter than ||, a channel is skipped when it is an SMS channel on
            // the global configuration, when there is no effective configuration, or when the
            // effective one cannot be defined.
            if (configuration.isGlobal() && channel.isSms() || channelConfiguration == null || !channelConfiguration.isCanBeDefined()) {
                continue;
            }
            final ChannelConfigurationVO vo = new ChannelConfigurationVO();
            // A record stored on this configuration itself means it overrides instead of
            // inheriting, which is what the direct flag reports.
            final ChannelConfiguration own = configuration.getChannelConfiguration(channel);
            if (own != null) {
                vo.setId(own.getId());
                vo.setDirect(true);
            } else {
                vo.setId(channelConfiguration.getId());
            }
            vo.setChannel(conversionHandler.convert(ChannelVO.class, channel));
            // Enabled is reported only when the effective record is both defined and enabled; an
            // undefined record counts as not enabled even if its enabled flag is set.
            vo.setEnabled(channelConfiguration != null && channelConfiguration.isDefined() && channelConfiguration.isEnabled());
            result.add(vo);
        }
        return result;
    }

    /**
     * Returns the already stored record for the channel and configuration pair if one exists, so
     * repeated calls do not create duplicates. Otherwise it creates the SMS or plain subclass
     * according to the channel and seeds it from the effective configuration for that channel. It
     * then marks the record undefined, attaches it to the target configuration and makes sure the
     * four nested credential and principal sub-objects exist.
     */
    @Override
    public ChannelConfiguration newEntity(final ChannelConfigurationDataParams params) {
        final Channel channel = conversionHandler.convert(Channel.class, params.getChannel());
        final Configuration configuration = conversionHandler.convert(Configuration.class, params.getConfiguration());

        // Check it's not yet defined
        final ChannelConfiguration existing = from()
                .where(QChannelConfiguration.channelConfiguration.channel().eq(channel))
                .where(QChannelConfiguration.channelConfiguration.configuration().eq(configuration))
                .singleResult(QChannelConfiguration.channelConfiguration);
        // singleResult assumes at most one record per channel and configuration pair; that
        // existing record is returned unchanged, including its defined flag.
        if (existing != null) {
            return existing;
        }

        // Create a new one
        ChannelConfiguration result = channel.isSms() ?
                new SmsChannelConfiguration() :
                    new ChannelConfiguration();

                // Initialize the properties
                final Set<Object> excluded = new HashSet<Object>();
                // The id is excluded so the new record stays transient, and custom operations are
                // not copied from the source record.
                excluded.add("customOperations");
                excluded.add("id");
                // Also exclude those complex properties that are entities, but that will
                // not be converted
        for (final PropertyDescriptor pd : InvocationContext.wrap(result).getPropertyDescriptors()) {
            // isAssignableFrom on the property type also catches subtypes, so every property typed
            // as an SMS operation configuration is kept out of the copy as well.
            if (SmsOperationConfiguration.class.isAssignableFrom(pd.getPropertyType())) {
                excluded.add(pd.getName());
            }
        }
        // The source is the effective record for the channel, possibly inherited from a parent
        // configuration, so the new record starts with the values currently in force.
        final ChannelConfiguration source = configurationHandler.getAccessor(configuration).getChannelConfiguration(channel);
        conversionHandler.fillExcluding(source, result, excluded.toArray());

        // Set the required properties
        result.setDefined(false);
        // The copied values belong to another configuration, so the owner is replaced with the
        // target one; login is allowed by default, and onBeforeSave later reverts this only for
        // pay channels that switch it off.
        result.setConfiguration(configuration);
        result.setAllowLogin(true);
        // The nested objects are created when the source lacked them, because onBeforeSave and
        // toDTO dereference them without null checks (for example
        // dto.getPayment().getPrincipalTypes()).
        if (result.getLoginConfirmation() == null) {
            result.setLoginConfirmation(new CredentialsConfiguration());
        }
        if (result.getConfirmation() == null) {
            result.setConfirmation(new CredentialsConfiguration());
        }
        if (result.getPayment() == null) {
            result.setPayment(new PaymentPrincipalsConfiguration());
        }
        if (result.getPos() == null) {
            result.setPos(new PaymentPrincipalsConfiguration());
        }
        return result;
    }

    /**
     * After the base conversion, the email and mobile principal types are removed from the access,
     * payment and POS lists whenever the effective configuration does not treat those values as
     * unique, matching the rejection of such selections in resolveValidator. An incomplete PIN
     * configuration is dropped so the client sees none.
     */
    @Override
    public ChannelConfigurationDTO toDTO(final ChannelConfiguration entity) {
        final ChannelConfigurationDTO dto = super.toDTO(entity);

        final ConfigurationAccessor accessor = configurationHandler.getAccessor(entity.getConfiguration());

        if (!accessor.isEmailUnique()) {
            removePrincipalType(ExistingBuiltInPrincipalType.EMAIL, dto.getPrincipalTypes());
            removePrincipalType(ExistingBuiltInPrincipalType.EMAIL, dto.getPayment().getPrincipalTypes());
            removePrincipalType(ExistingBuiltInPrincipalType.EMAIL, dto.getPos().getPrincipalTypes());
        }
        if (!accessor.isMobileUnique()) {
            removePrincipalType(ExistingBuiltInPrincipalType.MOBILE_PHONE, dto.getPrincipalTypes());
            removePrincipalType(ExistingBuiltInPrincipalType.MOBILE_PHONE, dto.getPayment().getPrincipalTypes());
            removePrincipalType(ExistingBuiltInPrincipalType.MOBILE_PHONE, dto.getPos().getPrincipalTypes());
        }

        // Example: a PIN configuration with a length of 4 but no maximum number of tries counts as
        // empty, so the DTO carries null instead of a partial object.
        if (isPinConfigurationEmpty(dto.getPinConfiguration())) {
            dto.setPinConfiguration(null);
        }

        return dto;
    }

    /**
     * The whitelist text is handed over only while the DTO's whitelist flag is on, so switching
     * the flag off passes no addresses whatever text remains in the DTO. For SMS records the
     * password is copied only when the client flagged it as set.
     */
    @Override
    public ChannelConfiguration toEntity(final ChannelConfigurationDTO dto) {
        final ChannelConfiguration entity = super.toEntity(dto);

        final String addresses = dto.isUseIpWhitelist() ? dto.getIpWhitelist() : null;
        internetAddressListHandler.setInternetAddressList(entity, QChannelConfiguration.channelConfiguration.whitelist(), addresses);

        if (entity instanceof SmsChannelConfiguration) {
            SmsChannelConfiguration smsEntity = (SmsChannelConfiguration) entity;
            // The cast relies on SUBCLASS_MAPPINGS pairing the SMS entity with the SMS DTO, and on
            // resolveValidator rejecting a DTO whose type does not match the channel.
            SmsChannelConfigurationDTO smsDto = (SmsChannelConfigurationDTO) dto;

            // Only set the properties if they were sent at the client side, to avoid wiping previous values, such as password
            if (smsDto.isPasswordSet()) {
                smsEntity.setPassword(smsDto.getPassword());
            }
        }

        return entity;
    }

    /**
     * Brings the entity in line with the channel's capabilities before it is stored, clearing or
     * resetting what the channel cannot use. The order matters: login handling and credential
     * clearing run first, and the trusted-device rules further down read the credentials
     * configuration left by those steps. It returns null, which onAfterSave receives as its
     * context.
     */
    @Override
    protected Object onBeforeSave(final ChannelConfiguration entity, final ChannelConfiguration currentState) {
        final Channel channel = entity.getChannel();

        // The main channel on the default configuration is always enabled
        final boolean fullDefined = channel.isMain() && entity.getConfiguration().isDefaultConfig();
        if (fullDefined) {
            entity.setEnabled(true);
        }

        // Don't set the principal types for channels that don't need them
        if (!hasAccessPrincipalTypes(channel)) {
            // POS and SMS channels carry no access principal types.
            entity.setPrincipalTypes(null);
        }

        // On pay channels, turning login off empties the principal types (an empty set, not null)
        // and drops the default type, the access password and login confirmation. Every other
        // channel is forced to allow login.
        if (channel.isPay()) {
            // When not allowing login, don't allow to set credentials
            if (!entity.isAllowLogin()) {
                entity.setPrincipalTypes(new HashSet<PrincipalType>());
                entity.setDefaultPrincipalType(null);
                entity.setAccessPassword(null);
                entity.setLoginConfirmation(null);
            }
        } else {
            // Allow login for all non-pay channels
            entity.setAllowLogin(true);
        }

        // Depending on the channel, the payment and pos identification methods differ
        final boolean hasIdentificationMethods = hasIdentificationMethods(channel);

        // Example: an SMS channel has no identification methods but does have payment principal
        // types, so payment gets autocomplete and contacts off and PRINCIPAL_TYPE as its default
        // method. It has no POS principal types, so all POS principal settings are nulled.
        onBeforeSavePaymentPrincipals(entity.getPayment(), hasIdentificationMethods, hasPaymentPrincipalTypes(channel));
        onBeforeSavePaymentPrincipals(entity.getPos(), hasIdentificationMethods, hasPosPrincipalTypes(channel));

        // Don't set the channel access password for channels that don't need them
        if (getCredentialAvailability(CredentialUsage.ACCESS, channel) == Availability.DISABLED) {
            entity.setAccessPassword(null);
        }

        // Don't set the confirmation password for channels that don't need it
        if (getCredentialAvailability(CredentialUsage.LOGIN_CONFIRMATION, channel) == Availability.DISABLED) {
            entity.setLoginConfirmation(null);
        }
        // Confirmation is disabled for SMS and OIDC channels. Confirming once per session also
        // needs session state, so stateless channels lose that flag even when confirmation is
        // kept.
        if (getCredentialAvailability(CredentialUsage.CONFIRMATION, channel) == Availability.DISABLED) {
            entity.setConfirmation(null);
            entity.setConfirmationOncePerSession(false);
        } else {
            // Don't allow confirmation once per session for stateless channels
            if (!channel.isStateful()) {
                entity.setConfirmationOncePerSession(false);
            }
        }

        // Don't set the whitelist for channels that don't need it
        if (!hasIpWhitelist(channel)) {
            // POS and OIDC channels never keep an IP whitelist.
            entity.setWhitelist(null);
        }

        if (entity instanceof SmsChannelConfiguration) {
            SmsChannelConfiguration smsEntity = (SmsChannelConfiguration) entity;
            if (smsEntity.getScript() == null) {
                // Script parameters have no meaning without a script, so they are cleared with it.
                smsEntity.setScriptParameters(null);
            }
        }

        // Computed once here and reused by the login-confirmation rules below.
        final boolean canActivateTrustedDevice = canActivateTrustedDevice(channel);
        // Don't require a trusted device for login unless the channel can activate trusted devices
        if (!canActivateTrustedDevice) {
            entity.setRequireTrustedDeviceForLogin(false);
        }

        // Mobile channels never keep the device credential type, whatever the client sent.
        final CredentialsConfiguration loginConfirmation = entity.getLoginConfirmation();
        // Never allow the device credential type on mobile channels
        if (channel.isMobile() && loginConfirmation.isDevice()) {
            // Disable the device when selecting the mobile channel
            loginConfirmation.setDevice(false);
        }
        // Without a device credential: if another credential is defined, both trusted-device flags
        // are cleared. If none is defined, a channel that can activate trusted devices may not
        // both require one and skip confirmation with it, while a channel that can neither
        // activate nor use trusted sessions may not skip at all. With a device credential, a
        // trusted device is never required for login, and skipping is cleared when device is the
        // only credential. Example: a service channel with no login confirmation and
        // requireTrustedDeviceForLogin on ends with skip off.
        if (!loginConfirmation.isDevice()) {
            // Only enabled credentials are allowed to skip the login confirmation for a trusted device
            if (loginConfirmation.isDefined()) {
                entity.setRequireTrustedDeviceForLogin(false);
                entity.setSkipConfirmationForTrustedDevices(false);
            } else {
                // Don't allow set to skip the login confirmation for a trusted device under certain conditions
                if (canActivateTrustedDevice) {
                    if (entity.isRequireTrustedDeviceForLogin()) {
                        entity.setSkipConfirmationForTrustedDevices(false);
                    }
                } else if (!canBeUsedByTrustedSession(channel)) {
                    // Don't allow skip the login confirmation for a channel that can neither activate nor use existing trusted devices
                    entity.setSkipConfirmationForTrustedDevices(false);
                }
            }
        } else {
            // Don't allow reaching and staying in a logged state without authentication
            entity.setRequireTrustedDeviceForLogin(false);
            if (loginConfirmation.isDeviceOnly()) {
                // If selecting device as the only credential type, the skip confirmation for a trusted device doesn't make sense
                entity.setSkipConfirmationForTrustedDevices(false);
            }
        }

        // The skip flag is shared with login confirmation, so an undefined transaction
        // confirmation clears it even when the login-confirmation rules above left it on.
        final CredentialsConfiguration confirmation = entity.getConfirmation();
        // Never allow the device credential type on mobile channels
        if (channel.isMobile() && confirmation.isDevice()) {
            // Disable the device when selecting the mobile channel
            confirmation.setDevice(false);
        }
        if (!confirmation.isDefined()) {
            // Only enabled credentials are allowed to skip the transaction confirmation for a trusted device
            entity.setSkipConfirmationForTrustedDevices(false);
            // Only enabled credentials are allowed to confirm once per session
            entity.setConfirmationOncePerSession(false);
        }

        // Don't allow authentication with trusted devices for confirmation unless the channel can use a trusted device
        if (!canActivateTrustedDevice(channel)) {
            // Authentication for device confirmation is kept only on channels that can activate
            // trusted devices, i.e. service channels.
            entity.setRequireAuthenticationForDeviceConfirmation(false);
        }

        // Without identity providers, registration with them is disabled
        if (CollectionHelper.isEmpty(entity.getIdentityProviders())) {
            // With no identity providers selected, registration through them is forced to
            // DISABLED.
            entity.setRegistrationWithIdentityProviders(RegistrationWithIdentityProviders.DISABLED);
        }

        // No context is passed on to onAfterSave.
        return null;
    }

    /**
     * After a save, the cached accessors and channel configurations for this channel and
     * configuration are scheduled for eviction so that later reads see the new values.
     */
    @Override
    protected void onAfterSave(final ChannelConfiguration entity, final ChannelConfiguration currentState, final Object context) {
        evictCache(entity);
    }

    /**
     * Removal needs the same eviction as a save, because cached accessors may still hold the
     * removed record.
     */
    @Override
    protected void onAfterRemove(final ChannelConfiguration entity) {
        evictCache(entity);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Registers the path from a channel configuration, through its configuration, to that
        // configuration's network with the given registry.
        registry.register(QChannelConfiguration.channelConfiguration.configuration().network());
    }

    /**
     * Builds the validator for the channel and configuration resolved from the DTO. Three early
     * returns keep further checks away from DTOs that are rejected outright or that do not need
     * them: a channel disabled and locked by the parent, a DTO type that does not match the
     * channel, and an undefined or disabled configuration. Past them it adds rules for user
     * access, principal types, session timeout, QR-code types, payment and POS, credentials,
     * whitelist, trusted devices on startup, PIN and the SMS options, each only for channels where
     * onBeforeSave would keep the setting.
     */
    @Override
    protected Validator resolveValidator(final ChannelConfigurationDTO dto) {
        final Channel channel = resolveChannel(dto);
        final Configuration configuration = resolveConfiguration(dto);
        final Validator validator = new Validator();

        // The channel property is obtained through a supplier so it is registered only on the
        // paths that mark it as required or invalid.
        Supplier<Property> channelProperty = () -> validator.property(ChannelConfigurationDTO.CHANNEL, ChannelConfigurations.CHANNEL);
        if (dto.isTransient()) {
            channelProperty.get().required();
            validator.property(ChannelConfigurationDTO.CONFIGURATION, ChannelConfigurations.CONFIGURATION).required();
        }
        // If either reference cannot be resolved, only the required checks above apply.
        if (channel != null && configuration != null) {

            // Don't allow to add channel configurations which inherited parent configuration disables and is locked
            final Configuration parent = configuration.getParent();
            if (parent != null) {
                final ChannelConfiguration scp = configurationHandler.getAccessor(parent).getChannelConfiguration(channel);
                // A parent whose effective record for this channel is defined, disabled and locked
                // forbids this channel configuration, so the channel is marked invalid and nothing
                // else is checked.
                if (scp != null && scp.isDefined() && !scp.isEnabled() && scp.isLocked()) {
                    channelProperty.get().invalid();
                    return validator;
                }
            }

            // SMS channel configurations are mandatory for sms channel configurations, while they are invalid for
            // non sms channel configurations
            boolean sms = channel.isSms();
            // instanceof binds tighter than !=, so this compares whether the channel is SMS with
            // whether the DTO is the SMS subtype; a mismatch in either direction marks the channel
            // invalid.
            if (sms != dto instanceof SmsChannelConfigurationDTO) {
                channelProperty.get().invalid();
                return validator;
            }

            // Undefined or disabled configurations are accepted as they are; all remaining rules
            // apply only to configurations that are defined and enabled.
            if (!dto.isDefined() || !dto.isEnabled()) {
                // Don't need to validate further
                return validator;
            }

            // User access is required, and on the main channel of the default configuration it may
            // not be DEFAULT_DISABLED.
            Property property = validator.property(ChannelConfigurationDTO.USER_ACCESS, ChannelConfigurations.USER_ACCESS).required();
            // If it's the default and the main channel, can't be disabled
            if (configuration.isDefaultConfig() && channel.isMain()) {
                property.noneOf(UserChannelAccess.DEFAULT_DISABLED);
            }

            // Pay channels with login switched off skip the principal-type and access-password
            // rules and the login-confirmation rules further down.
            final boolean payWithoutLogin = channel.isPay() && !dto.isAllowLogin();
            // Don't validate credentials for channels that don't need them
            property = validator.property(ChannelConfigurationDTO.PRINCIPAL_TYPES, ChannelConfigurations.PRINCIPAL_TYPES);
            // From here the variable property refers to the principal types property; the
            // main-channel username check and the email and mobile checks further down report
            // their errors on it, even for pay channels without login.
            if (!payWithoutLogin) {
                if (hasAccessPrincipalTypes(channel)) {
                    property.required();

                    // At least one principal type, which must possess a channel credential
                    final PrincipalTypeValidation accessPrincipalType = new PrincipalTypeValidation(PrincipalTypeContext.ACCESS, configuration, channel);
                    // Each selected type must belong to the list that listForConfiguration returns
                    // for access on this channel, the same list getData offers the client.
                    property.entity(PrincipalType.class, accessPrincipalType);

                    if (CollectionHelper.isNotEmpty(dto.getPrincipalTypes())) {
                        // Avoid that trusted device is the only principal type if configured to use it for access
                        property.add((value, other, extra) -> {
                            // Example: selecting only the trusted device type gives an error,
                            // while selecting username together with the trusted device passes.
                            boolean notAllowed = dto.getPrincipalTypes().size() == 1 &&
                            dto.getPrincipalTypes()
                                    .stream()
                                    .map(f -> conversionHandler.convert(PrincipalType.class, f))
                                    .anyMatch(p -> p.getInternalName().equals(ExistingBuiltInPrincipalType.TRUSTED_DEVICE.getInternalName()));
                            if (notAllowed) {
                                return new ValidationError(ChannelConfigurations.PRINCIPAL_TYPES_ERROR_TRUSTED_DEVICE, principalTypeService.getTrustedDevice());
                            } else {
                                return null;
                            }
                        });

                        // Default principal type
                        final Property defaultProperty = validator.property(ChannelConfigurationDTO.DEFAULT_PRINCIPAL_TYPE, ChannelConfigurations.DEFAULT_PRINCIPAL_TYPE);
                        // The default principal type must be one of the selected types, and it may
                        // not have the access-client nature or be the trusted device type, even
                        // when those are selected.
                        defaultProperty.anyOf(dto.getPrincipalTypes());

                        // Don't allow access client or trusted device principal types as default ones
                        defaultProperty.noneOf(dto.getPrincipalTypes().stream()
                                .map(t -> conversionHandler.convert(PrincipalType.class, t))
                                .filter(t -> t.getNature() == PrincipalTypeNature.ACCESS_CLIENT ||
                                        t.getInternalName().equals(ExistingBuiltInPrincipalType.TRUSTED_DEVICE.getInternalName()))
                                .collect(Collectors.toSet()));

                        if (defaultPrincipalTypeAvailability(channel) == Availability.REQUIRED) {
                            defaultProperty.required();
                        }
                    }
                }
            }
            // Validate the session timeout
            final Property sessionTimeout = validator.property(ChannelConfigurationDTO.SESSION_TIMEOUT, ChannelConfigurations.SESSION_TIMEOUT);
            // With session purging configured, the timeout must be positive and no longer than the
            // purge period; for example, with a purge of 30 days a 45-day timeout is rejected.
            // Otherwise any valid time interval is accepted.
            if (alnovelProperties.getPurgeSessionsDays() > 0) {
                sessionTimeout.positiveNonZero().maxInterval(alnovelProperties.getPurgeSessionsDays(), TimeField.DAYS);
            } else {
                sessionTimeout.timeInterval();
            }

            // Validate the principal types allowing to generate QR-codes
            validator.property(ChannelConfigurationDTO.PRINCIPAL_TYPES_ALLOWING_QR_CODE, ChannelConfigurations.SHOW_QR_CODE_FOR_USER_IDENTIFICATION_METHODS).anyOf(getPrincipalTypesAllowingQrCode(channel));

            // Computed once and shared by the payment and POS nested validators; the default-type
            // availability is REQUIRED on the main channel, DISABLED on OIDC or easy-invoice
            // channels and OPTIONAL elsewhere.
            final boolean hasIdentificationMethods = hasIdentificationMethods(channel);
            final Availability defaultPaymentPtAvailability = defaultPaymentPrincipalTypeAvailability(channel);
            // Validate payment principal types
            if (hasPaymentPrincipalTypes(channel)) {
                // A missing payment section is validated as an empty one, so the nested validator
                // can read its flags without null checks.
                PaymentPrincipalsConfigurationDTO payment = ObjectHelper.defaultValue(dto.getPayment(), PaymentPrincipalsConfigurationDTO::new);
                final boolean easyInvoice = channel.isEasyInvoice();
                validator.nested(ChannelConfigurationDTO.PAYMENT,
                        paymentPrincipalsValidator(PrincipalTypeContext.PAYMENT, ChannelConfigurations.SECTION_PERFORM_PAYMENTS, configuration, channel,
                                payment, hasIdentificationMethods, easyInvoice, defaultPaymentPtAvailability));
            }
            // Validate pos principal types
            if (hasPosPrincipalTypes(channel)) {
                // POS is validated the same way as payment, with the same default-type
                // availability.
                PaymentPrincipalsConfigurationDTO pos = ObjectHelper.defaultValue(dto.getPos(), PaymentPrincipalsConfigurationDTO::new);
                final boolean easyInvoice = false;
                validator.nested(ChannelConfigurationDTO.POS,
                        paymentPrincipalsValidator(PrincipalTypeContext.POS, ChannelConfigurations.SECTION_RECEIVE_PAYMENTS, configuration, channel,
                                pos, hasIdentificationMethods, easyInvoice, defaultPaymentPtAvailability));
            }

            // The selected access types are converted to entities so the membership checks below
            // compare against the service's built-in types.
            final Set<PrincipalType> principalTypes = conversionHandler.convertSet(PrincipalType.class, dto.getPrincipalTypes());

            // The username is always required for the main channel
            if (channel.isMain()) {
                // The username is always required for the main channel
                if (!principalTypes.contains(principalTypeService.getUsername())) {
                    // The main channel must keep username among its access principal types; the
                    // error is reported on the principal types property.
                    property.invalid(ChannelConfigurations.ERROR_MAIN_NEEDS_USERNAME);
                }
            }
            final ConfigurationAccessor accessor = configurationHandler.getAccessor(configuration);
            // Check the E-mail and mobile principal type if they are non-unique
            if (!accessor.isEmailUnique() && principalTypes.contains(principalTypeService.getEmail())) {
                property.invalid();
            }
            if (!accessor.isMobileUnique() && principalTypes.contains(principalTypeService.getMobilePhone())) {
                property.invalid();
            }

            validator.property(ChannelConfigurationDTO.IDENTITY_PROVIDERS, ChannelConfigurations.IDENTITY_PROVIDERS)
            .add((value, other, extra) -> {
                // A missing login confirmation section counts as one with nothing set.
                final CredentialsConfigurationDTO loginConfirmation = ObjectHelper.defaultValue(dto.getLoginConfirmation(), CredentialsConfigurationDTO::new);
                final boolean loginConfirmationDefined = loginConfirmation.getPassword() != null ||
                        loginConfirmation.isDevice() ||
                        loginConfirmation.isTotp();
                final boolean notEmpty = CollectionHelper.isNotEmpty(dto.getIdentityProviders());
                // Example: on a service channel with identity providers selected, trusted device
                // required for login and no password, device or TOTP set for login confirmation,
                // the identity providers property gets an error.
                boolean invalid = !loginConfirmationDefined && canActivateTrustedDevice(channel) && notEmpty && dto.isRequireTrustedDeviceForLogin();
                if (invalid) {
                    return new ValidationError(ChannelConfigurations.IDENTITY_PROVIDERS_ERROR_REQUIRED_TRUSTED_DEVICE);
                } else {
                    return null;
                }
            });

            // Options only available when login is allowed
            if (!payWithoutLogin) {
                // Validate access password
                final Availability accessPasswordAvailability = getCredentialAvailability(CredentialUsage.ACCESS, channel);
                // The access password rules run only while ACCESS is not disabled, which excludes
                // POS channels; there any submitted access password is invalid.
                property = validator.property(ChannelConfigurationDTO.ACCESS_PASSWORD, ChannelConfigurations.ACCESS_PASSWORD);
                if (accessPasswordAvailability != Availability.DISABLED) {
                    // True only when exactly one access type is selected and it has the
                    // access-client nature. In that case every access password type is rejected
                    // and none is required; otherwise a chosen type must report that it can be
                    // used for access.
                    final boolean onlyAccessClient = principalTypes.size() == 1 && CollectionHelper.first(principalTypes).getNature() == PrincipalTypeNature.ACCESS_CLIENT;
                    // Only allow the password types which can be used for access
                    property.entity(PasswordType.class, new BaseEntityValidation<PasswordType>() {
                        @Override
                        protected boolean isValid(final Object object, final Object value, final PasswordType passwordType) {
                            return !onlyAccessClient && passwordType.canBeUsedForAccess();
                        }
                    });
                    if (!onlyAccessClient && accessPasswordAvailability == Availability.REQUIRED) {
                        property.required();
                    }
                } else {
                    if (dto.getAccessPassword() != null) {
                        property.invalid();
                    }
                }

                // Validate login confirmation
                final Availability loginConfirmationAvailability = getCredentialAvailability(CredentialUsage.LOGIN_CONFIRMATION, channel);
                final CredentialsConfigurationDTO loginConfirmation = ObjectHelper.defaultValue(dto.getLoginConfirmation(), CredentialsConfigurationDTO::new);
                // Login confirmation is checked by the shared credentials validator, with device
                // support decided per channel.
                validator.nested(ChannelConfigurationDTO.LOGIN_CONFIRMATION,
                        credentialsValidator(loginConfirmation, ChannelConfigurations.SECTION_LOGIN_CONFIRMATION,
                                loginConfirmationAvailability, isDeviceSupported(CredentialUsage.LOGIN_CONFIRMATION, channel)));
            }

            // Validate confirmation
            final Availability confirmationAvailability = getCredentialAvailability(CredentialUsage.CONFIRMATION, channel);
            final CredentialsConfigurationDTO confirmation = ObjectHelper.defaultValue(dto.getConfirmation(), CredentialsConfigurationDTO::new);
            // Confirmation is validated even for pay channels with login off, because the early
            // return only skips the login-related rules.
            validator.nested(ChannelConfigurationDTO.CONFIRMATION,
                    credentialsValidator(confirmation, ChannelConfigurations.SECTION_CONFIRMATION,
                            confirmationAvailability, isDeviceSupported(CredentialUsage.CONFIRMATION, channel)));

            // Validate the whitelist
            if (hasIpWhitelist(channel) && dto.isUseIpWhitelist()) {
                // The whitelist text is required and must parse as an address list only when the
                // channel supports whitelists and the flag is on, matching toEntity, which ignores
                // the text otherwise.
                validator.property(ChannelConfigurationDTO.IP_WHITELIST, ChannelConfigurations.IP_WHITELIST).required()
                .internetAddressList();
            }

            // Only mobile channels have device on startup settings
            if (channel.isMobile()) {
                // Only mobile channels validate the trusted-device-on-startup value, which must
                // lie between 0 and 9.
                validator.property(ChannelConfigurationDTO.TRUSTED_DEVICE_ON_STARTUP, ChannelConfigurations.TRUSTED_DEVICE_ON_STARTUP)
                .between(0, 9);
            }

            // Only service channels have PIN settings
            if (isPinSupported(channel)) {
                // For service channels the PIN settings go through a nested validator: a length of
                // at least 4, at least one try, a valid expiry interval, and a startup value
                // between 0 and 9. Any other channel that submits a PIN configuration gets an
                // error.
                final Validator pinValidator = new Validator();
                pinValidator.property(PinChannelConfigurationDTO.PIN_LENGTH, ChannelConfigurations.DEVICE_PIN_LENGTH).required()
                .greaterEquals(4);
                pinValidator.property(PinChannelConfigurationDTO.MAX_PIN_TRIES, ChannelConfigurations.DEVICE_PIN_MAX_TRIES).required()
                .positiveIntegerNonZero();
                pinValidator.property(PinChannelConfigurationDTO.PIN_EXPIRES_AFTER, ChannelConfigurations.DEVICE_PIN_EXPIRES_AFTER).required()
                .timeInterval();
                pinValidator.property(PinChannelConfigurationDTO.DEVICE_PIN_ON_STARTUP, ChannelConfigurations.DEVICE_PIN_ON_STARTUP)
                .between(0, 9);
                validator.nested(ChannelConfigurationDTO.PIN_CONFIGURATION, pinValidator);
            } else if (dto.getPinConfiguration() != null) {
                validator.property(ChannelConfigurationDTO.PIN_CONFIGURATION, ChannelConfigurations.DEVICE_PIN).invalid();
            }
            if (sms) {
                final SmsChannelConfigurationDTO smsDto = (SmsChannelConfigurationDTO) dto;
                // Without a script the SMS channel needs both a mobile number source and a message
                // source; with a script, that script must be of the inbound SMS type.
                if (smsDto.getScript() == null) {
                    validator.property(SmsChannelConfigurationDTO.MOBILE_NUMBER_SOURCE, ChannelConfigurations.MOBILE_NUMBER_SOURCE).required();
                    validator.property(SmsChannelConfigurationDTO.SMS_MESSAGE_SOURCE, ChannelConfigurations.SMS_MESSAGE_SOURCE).required();
                } else {
                    validator.property(SmsChannelConfigurationDTO.SCRIPT, ChannelConfigurations.SCRIPT).entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
                        @Override
                        protected boolean isValid(final Object object, final Object value, final CustomScript customScript) {
                            return customScript.getType() == ScriptType.INBOUND_SMS;
                        }
                    });
                }
            }
        }
        return validator;
    }

    @Override
    protected Object[] getExcludedPropertiesToEntity(final ChannelConfigurationDTO dto) {
        // The same exclusion applies in both directions, so the password never travels through the
        // generic conversion.
        return EXCLUDED_PROPERTIES;
    }

    @Override
    protected Object[] getExcludedPropertiesToDTO(final ChannelConfiguration entity) {
        return EXCLUDED_PROPERTIES;
    }

    /**
     * Builds everything the edit form needs. It first checks that the configuration has an
     * effective record for the channel, then creates SMS or plain data, adds inherited SMS
     * operations, and produces the DTO (taken from the parent when this record is stored but
     * undefined). Finally it fills capability flags and availabilities from the same predicates
     * used by validation and onBeforeSave, and loads the principal-type and password-type lists
     * the channel can use.
     */
    @Override
    protected ChannelConfigurationData getData(final ChannelConfiguration entity) {
        final Channel channel = entity.getChannel();
        final Configuration configuration = entity.getConfiguration();
        final ConfigurationAccessor accessor = configurationHandler.getAccessor(configuration);

        // Check the channel configuration to this channel is active
        ChannelConfiguration channelConfiguration = accessor.getChannelConfiguration(channel);
        // Without an effective record the channel is unavailable in this configuration, and this
        // is reported as not found.
        if (channelConfiguration == null) {
            throw new EntityNotFoundException(ChannelConfiguration.class);
        }

        // The entity can be changed later
        entityManagerHandler.clear();

        ChannelConfigurationData result;
        if (!channel.isSms()) {
            result = new ChannelConfigurationData();
        } else {
            // The cast relies on SMS channels always getting the SMS subclass, as newEntity and
            // SUBCLASS_MAPPINGS arrange.
            final SmsChannelConfiguration smsEntity = (SmsChannelConfiguration) entity;

            final SmsChannelConfigurationData smsData = new SmsChannelConfigurationData();

            // Check whether the mobile phone is unique
            smsData.setMobileUnique(accessor.isMobileUnique());

            // Check the full URL
            smsData.setInboundSmsUrl(accessor.getFullUrl() + "/sms");

            // Add the custom operations
            smsData.setOperations(conversionHandler.convertList(SmsOperationConfigurationVO.class, smsEntity.getOperations()));

            // Add the list of inbound scripts
            smsData.setScripts(conversionHandler.convertList(CustomScriptVO.class, customScriptService.listByType(ScriptType.INBOUND_SMS)));
            result = smsData;
        }

        // Add the parent values
        final Configuration parent = configuration.getParent();
        ChannelConfiguration parentChannenConfiguration = null;
        ConfigurationAccessor parentAccessor = null;
        // Inherited SMS operations are added only when the parent's effective record is an SMS
        // record; the cast of the result holds because the same channel already made it SMS data
        // above.
        if (parent != null) {
            parentAccessor = configurationHandler.getAccessor(parent);
            parentChannenConfiguration = parentAccessor.getChannelConfiguration(channel);
            if (parentChannenConfiguration instanceof SmsChannelConfiguration) {
                SmsChannelConfigurationData smsData = (SmsChannelConfigurationData) result;
                SmsChannelConfiguration smsChannelConfiguration = (SmsChannelConfiguration) parentChannenConfiguration;
                smsData.setInheritedOperations(conversionHandler.convertList(SmsOperationConfigurationVO.class, smsChannelConfiguration.getOperations()));
            }
        }

        final ChannelConfigurationDTO dto;
        // A stored record that is still undefined shows the parent's values, but keeps its own id,
        // version and configuration so the DTO identifies this record rather than the parent's.
        // Transient records already carry inherited values from newEntity, so they are converted
        // directly.
        if (entity.isPersistent() && !entity.isDefined() && parent != null) {
            // Not defined - get all the values from the parent
            dto = toDTO(parentAccessor.getChannelConfiguration(channel));
            dto.setDefined(false);
            dto.setConfiguration(conversionHandler.convert(ConfigurationVO.class, configuration));
            // Set the ID and version
            dto.setId(entity.getId());
            dto.setVersion(entity.getVersion());
        } else {
            dto = toDTO(entity);
        }
        result.setDto(dto);

        // Add the credentials availabilities
        setCredentialAvailabilities(result, channel);

        // Capability flags are copied from the shared predicates so the form enables the same
        // options that resolveValidator and onBeforeSave accept.
        result.setPinSupported(isPinSupported(channel));
        result.setCanActivateTrustedDevice(canActivateTrustedDevice(channel));
        result.setCanBeUsedByTrustedSession(canBeUsedByTrustedSession(channel));

        // The main access channel can't be disabled if is defined for the default configuration
        result.setCanDisable(!channel.isMain() || !configuration.isDefaultConfig());
        // Add the inherited data
        result.setInherited(parentChannenConfiguration == null ? null : toDTO(parentChannenConfiguration));
        // Return whether the channel is stateful
        result.setStatefulChannel(channel.isStateful());
        // Return the availabilities for default principal type and identification methods default principal type
        result.setDefaultPrincipalTypeAvailability(defaultPrincipalTypeAvailability(channel));
        // The default-type availabilities and the identification-methods flag come from the same
        // helpers that drive validation.
        result.setDefaultPaymentPrincipalTypeAvailability(defaultPaymentPrincipalTypeAvailability(channel));
        // Add the properties that depend on the channel
        result.setHasIdentificationMethods(hasIdentificationMethods(channel));
        // The offered lists come from listForConfiguration with the same context that
        // PrincipalTypeValidation checks against, so every offered choice passes that validation.
        if (hasAccessPrincipalTypes(channel)) {
            result.setAccessPrincipalTypes(conversionHandler.convertList(
                    PrincipalTypeVO.class,
                    principalTypeService.listForConfiguration(accessor, channel, PrincipalTypeContext.ACCESS)));
        }
        if (hasIdentityProviders(channel)) {
            // Identity providers are listed only for main and service channels.
            result.setIdentityProviders(identityProviderService.list());
        }
        if (hasPaymentPrincipalTypes(channel)) {
            result.setPaymentPrincipalTypes(conversionHandler.convertList(
                    PrincipalTypeVO.class,
                    principalTypeService.listForConfiguration(accessor, channel, PrincipalTypeContext.PAYMENT)));
        }
        if (hasPosPrincipalTypes(channel)) {
            result.setPosPrincipalTypes(conversionHandler.convertList(
                    PrincipalTypeVO.class,
                    principalTypeService.listForConfiguration(accessor, channel, PrincipalTypeContext.POS)));
        }

        // When PIN configuration is enabled for a pay channel, then we must select some access password for mobile channel
        if (channel.isPay()) {
            // For pay channels, the mobile channel's access password type is reported when the
            // mobile configuration is enabled and has PIN settings.
            ChannelConfiguration channelConfig = accessor.getChannelConfiguration(channelService.getMobile());
            if (channelConfig != null && channelConfig.isEnabled() && channelConfig.getPinConfiguration() != null) {
                result.setMobileAccessPasswordForPin(conversionHandler.convert(PasswordTypeVO.class, channelConfig.getAccessPassword()));
            }
        }

        result.setPrincipalTypesAllowingQrCode(getPrincipalTypesAllowingQrCode(channel));

        // Check if there is some password operation
        final boolean passwordOperation = result.getAccessCredential() != Availability.DISABLED ||
                result.getConfirmationCredential() != Availability.DISABLED ||
                result.getLoginConfirmationCredential() != Availability.DISABLED;
        // All password types are loaded once when any credential usage is enabled. The access list
        // keeps only types that can be used for access, while the confirmation list is unfiltered
        // and shared by confirmation and login confirmation.
        if (passwordOperation) {
            final List<PasswordType> allPasswordTypes = passwordTypeService.listAll();

            // Load access password types
            if (result.getAccessCredential() != Availability.DISABLED) {
                final List<PasswordTypeVO> accessPasswordTypes = new ArrayList<PasswordTypeVO>();
                for (final PasswordType pt : allPasswordTypes) {
                    if (pt.canBeUsedForAccess()) {
                        accessPasswordTypes.add(conversionHandler.convert(PasswordTypeVO.class, pt));
                    }
                }
                result.setAccessPasswordTypes(accessPasswordTypes);
            }

            // Load confirmation password types
            if (result.getConfirmationCredential() != Availability.DISABLED || result.getLoginConfirmationCredential() != Availability.DISABLED) {
                result.setConfirmationPasswordTypes(conversionHandler.convertList(PasswordTypeVO.class, allPasswordTypes));
            }
        }

        result.setHasIpWhitelist(hasIpWhitelist(channel));
        // The configuration counts as reachable for login when it is the default one, defines a
        // root URL or has a path.
        result.setConfigurationAccessibleForLogin(configuration.isDefaultConfig() || configuration.isDefineRootUrl() || configuration.getPath() != null);

        return result;
    }

    /**
     * Calling size on each collection, and reading the whitelist addresses, makes lazily loaded
     * associations load while the persistence context is open, so the copy of the current state
     * has their contents.
     */
    @Override
    protected void preProcessCurrentCopy(final ChannelConfigurationDTO dto, final ChannelConfiguration entity) {
        entity.getIdentityProviders().size();
        entity.getPrincipalTypes().size();
        entity.getPrincipalTypesAllowingQrCode().size();
        entity.getPayment().getPrincipalTypes().size();
        entity.getPos().getPrincipalTypes().size();
        final InternetAddressList whitelist = entity.getWhitelist();
        if (whitelist != null) {
            whitelist.getAddresses();
        }
    }

    @Override
    protected BidiMap<Class<? extends ChannelConfiguration>, Class<? extends ChannelConfigurationDTO>> subClassMappings() {
        // Gives the base class the entity/DTO subclass pairs defined above.
        return SUBCLASS_MAPPINGS;
    }

    /**
     * Only pay channels can use an existing trusted session.
     */
    private boolean canBeUsedByTrustedSession(final Channel channel) {
        return channel.isPay();
    }

    /**
     * Builds the nested validator for one credentials section according to its availability.
     * DISABLED forbids a password, device and TOTP. OPTIONAL accepts any choice except device
     * where devices are not supported. REQUIRED demands at least one of password, a supported
     * device or TOTP, and the error lists every credential type except PIN, also dropping DEVICE
     * when devices are not supported.
     */
    private Validator credentialsValidator(final CredentialsConfigurationDTO dto,
            final MessageKey key,
            final Availability availability,
            final boolean deviceSupported) {
        final Validator validator = new Validator();
        validator.setPropertyDisplayPrefix(message(key));

        Property password = validator.property(CredentialsConfigurationDTO.PASSWORD, ChannelConfigurations.CREDENTIALS_PASSWORD);
        Property device = validator.property(CredentialsConfigurationDTO.DEVICE, ChannelConfigurations.CREDENTIALS_DEVICE);
        Property totp = validator.property(CredentialsConfigurationDTO.TOTP, ChannelConfigurations.CREDENTIALS_TOTP);

        switch (availability) {
            case DISABLED:
                // This credential usage is disabled, so none of the properties can be set
                password.invalid();
                device.anyOf(false);
                totp.anyOf(false);
                break;
            case OPTIONAL:
                // The credential is optional, so if defined, it's fine, but not all mechanism may be valid
                if (!deviceSupported) {
                    device.anyOf(false);
                }
                break;
            case REQUIRED:
                // The credential is required, so some of the selections has to be defined
                final boolean passwordDefined = dto.getPassword() != null;
                // A device flag on a channel without device support does not count towards the
                // requirement.
                final boolean deviceDefined = deviceSupported && dto.isDevice();
                final boolean totpDefined = dto.isTotp();

                if (!passwordDefined && !deviceDefined && !totpDefined) {
                    // complementOf yields every credential type except PIN, which is never offered
                    // in these sections.
                    final EnumSet<CredentialType> types = EnumSet.complementOf(EnumSet.of(CredentialType.PIN));
                    if (!deviceSupported) {
                        types.remove(CredentialType.DEVICE);
                    }
                    validator.general(GeneralValidations.invalid(ChannelConfigurations.ERROR_CREDENTIALS_REQUIRED,
                            types.stream()
                                    .map(CredentialType.resolverForChannelConfiguration()::resolveKey)
                                    .collect(Collectors.toList())));
                }
                break;
            default:
                break;
        }
        return validator;
    }

    private Availability defaultPaymentPrincipalTypeAvailability(final Channel channel) {
        // The main channel requires a default payment principal type; OIDC and easy-invoice
        // channels disable it; every other channel leaves it optional.
        return channel.isMain() ? Availability.REQUIRED :
                channel.isOidc() || channel.isEasyInvoice() ? Availability.DISABLED : Availability.OPTIONAL;
    }

    private Availability defaultPrincipalTypeAvailability(final Channel channel) {
        // The access default principal type is disabled for OIDC and easy-invoice channels and
        // optional otherwise.
        return channel.isOidc() || channel.isEasyInvoice() ? Availability.DISABLED : Availability.OPTIONAL;
    }

    private void evictCache(final ChannelConfiguration entity) {
        // Ids are taken first so the predicates capture plain values and not the entity. Every
        // accessor entry for the configuration is evicted, while channel configuration entries are
        // evicted only where both channel and configuration match.
        Long channelId = SimpleEntity.id(entity.getChannel());
        Long configId = SimpleEntity.id(entity.getConfiguration());
        cacheHandler.schedulePartialEvict(CacheType.CONFIGURATION_ACCESSOR, (SerializablePredicate<ConfigurationAccessorCacheKey>) (key) -> key.matchesConfiguration(configId));
        cacheHandler.schedulePartialEvict(CacheType.CHANNEL_CONFIGURATION, (SerializablePredicate<ChannelConfigurationCacheKey>) (key) -> key.matches(channelId, configId));
    }

    /**
     * Availability per usage. ACCESS is disabled on POS and required elsewhere; CONFIRMATION is
     * disabled on SMS and OIDC and optional elsewhere; LOGIN_CONFIRMATION is disabled on
     * stateless, mobile or pay channels and optional elsewhere. Example: a stateful main channel
     * that is neither mobile nor pay gives REQUIRED, OPTIONAL and OPTIONAL.
     */
    private Availability getCredentialAvailability(final CredentialUsage usage, final Channel channel) {
        switch (usage) {
            case ACCESS:
                return channel.isPos() ? Availability.DISABLED : Availability.REQUIRED;
            case CONFIRMATION:
                return channel.isSms() || channel.isOidc() ? Availability.DISABLED : Availability.OPTIONAL;
            case LOGIN_CONFIRMATION:
                return !channel.isStateful() || channel.isMobile() || channel.isPay() ? Availability.DISABLED : Availability.OPTIONAL;
            default:
                return Availability.DISABLED;
        }
    }

    /**
     * Only service channels get a list: every principal type except access-client and NFC-token
     * natures and the trusted device type. Other channels get an immutable empty list, used both
     * for the form and for the anyOf check in resolveValidator.
     */
    private List<PrincipalTypeVO> getPrincipalTypesAllowingQrCode(final Channel channel) {
        List<PrincipalTypeVO> list = Collections.emptyList();
        if (hasQrCodeForPrincipalTypes(channel)) {
            list = principalTypeService.list()
                    .stream()
                    .filter(pt -> ObjectHelper.isNotOneOf(pt.getNature(), PrincipalTypeNature.ACCESS_CLIENT, PrincipalTypeNature.NFC_TOKEN)
                        && !ExistingBuiltInPrincipalType.TRUSTED_DEVICE.getInternalName().equals(pt.getInternalName()))
                    .collect(Collectors.toList());
        }
        return list;
    }

    private boolean hasAccessPrincipalTypes(final Channel channel) {
        // POS and SMS channels have no access principal types; the same test clears them in
        // onBeforeSave and gates their validation and listing.
        return !channel.isPos() && !channel.isSms();
    }

    private boolean hasIdentificationMethods(final Channel channel) {
        // Main and service channels support autocomplete and contacts as identification methods.
        return channel.isMain() || channel.isService();
    }

    private boolean hasIdentityProviders(final Channel channel) {
        return channel.isMain() || channel.isService();
    }

    private boolean hasIpWhitelist(final Channel channel) {
        // Every channel except POS and OIDC may use an IP whitelist.
        return !channel.isPos() && !channel.isOidc();
    }

    private boolean hasPaymentPrincipalTypes(final Channel channel) {
        // Channels that may identify the other party when performing payments.
        return channel.isMain() || channel.isService() || channel.isSms() || channel.isOidc() || channel.isEasyInvoice();
    }

    private boolean hasPosPrincipalTypes(final Channel channel) {
        // Only main and service channels configure principal types for receiving payments.
        return channel.isMain() || channel.isService();
    }

    private boolean hasQrCodeForPrincipalTypes(final Channel channel) {
        return channel.isService();
    }

    private boolean isPinConfigurationEmpty(final PinChannelConfigurationDTO dto) {
        // Also true when the whole PIN DTO is missing, so callers need no separate null check.
        return ObjectHelper.isEmpty(dto) ||
                ObjectHelper.isEmpty(dto.getPinLength()) ||
                ObjectHelper.isEmpty(dto.getMaxPinTries()) ||
                ObjectHelper.isEmpty(dto.getPinExpiresAfter());
    }

    private boolean isPinSupported(final Channel channel) {
        // PIN settings, and with them trusted-device activation, exist only on service channels.
        return channel.isService();
    }

    /**
     * Brings a payment or POS section in line with the channel. Without identification methods,
     * autocomplete and contacts go off and the default method becomes PRINCIPAL_TYPE. Without
     * principal types, all principal settings are nulled. Otherwise the default type survives only
     * with the PRINCIPAL_TYPE method and a non-empty selection, and the default method is dropped
     * when the option it names is unavailable.
     */
    private void onBeforeSavePaymentPrincipals(final PaymentPrincipalsConfiguration configuration, final boolean hasIdentificationMethods, final boolean hasPrincipalTypes) {
        if (!hasIdentificationMethods) {
            // Cannot select autocomplete or contacts for channels that doesn't need identification methods
            configuration.setAutocomplete(false);
            configuration.setContacts(false);
            // The default identification method is forced to be principal type
            configuration.setDefaultIdMethod(IdentificationMethod.PRINCIPAL_TYPE);
        }
        if (!hasPrincipalTypes) {
            // Principal types can't be defined
            configuration.setDefaultIdMethod(null);
            configuration.setPrincipalTypes(null);
            configuration.setDefaultPrincipalType(null);
        } else {
            // Set it as principal type if the identification methods are disabled (cannot select contacts or autocomplete)
            final IdentificationMethod defaultIdMethod = hasIdentificationMethods ? configuration.getDefaultIdMethod() : IdentificationMethod.PRINCIPAL_TYPE;
            // Example: a default method of CONTACTS clears the default principal type, as does
            // PRINCIPAL_TYPE with no principal types selected.
            if (defaultIdMethod != IdentificationMethod.PRINCIPAL_TYPE || CollectionHelper.isEmpty(configuration.getPrincipalTypes())) {
                configuration.setDefaultPrincipalType(null);
            }
            // The default method must point to an enabled option. Example: PRINCIPAL_TYPE with
            // types {A, B} but a default type missing from that set, or already cleared above,
            // sets the default method to null.
            if (defaultIdMethod != null) {
                switch (defaultIdMethod) {
                    case AUTOCOMPLETE:
                        // Don't allow AUTOCOMPLETE when disabled
                        if (!configuration.isAutocomplete()) {
                            configuration.setDefaultIdMethod(null);
                        }
                        break;
                    case CONTACTS:
                        // Don't allow CONTACT when disabled
                        if (!configuration.isContacts()) {
                            configuration.setDefaultIdMethod(null);
                        }
                        break;
                    case PRINCIPAL_TYPE:
                        // Don't allow PRINCIPAL_TYPE when no payment principal type was selected
                        if (CollectionHelper.isEmpty(configuration.getPrincipalTypes()) || !configuration.getPrincipalTypes().contains(configuration.getDefaultPrincipalType())) {
                            configuration.setDefaultIdMethod(null);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Builds the nested validator for a payment or POS section. Selected types must be in the list
     * for the given context. On channels with identification methods, the default method must be
     * one of the enabled options and becomes required once more than one is enabled. The default
     * principal type is checked only when that method is PRINCIPAL_TYPE or the channel has no
     * identification methods.
     */
    private Validator paymentPrincipalsValidator(final PrincipalTypeContext context,
            final MessageKey key,
            final Configuration configuration,
            final Channel channel,
            final PaymentPrincipalsConfigurationDTO dto,
            final boolean hasIdentificationMethods,
            final boolean easyInvoice,
            final Availability defaultPaymentPtAvailability) {
        final Validator validator = new Validator();
        validator.setPropertyDisplayPrefix(message(key));

        // Validate the principal types
        validator.property(PaymentPrincipalsConfigurationDTO.PRINCIPAL_TYPES, ChannelConfigurations.PAYMENTS_PRINCIPAL_TYPES)
        .entity(PrincipalType.class, new PrincipalTypeValidation(context, configuration, channel));

        boolean validatePrincipalType = false;
        if (hasIdentificationMethods) {
            // Validate the default ID method
            final Property property = validator.property(PaymentPrincipalsConfigurationDTO.DEFAULT_ID_METHOD, ChannelConfigurations.PAYMENTS_DEFAULT_ID_METHOD);
            final List<IdentificationMethod> values = new ArrayList<>();
            if (dto.isAutocomplete()) {
                values.add(IdentificationMethod.AUTOCOMPLETE);
            }
            if (dto.isContacts()) {
                values.add(IdentificationMethod.CONTACTS);
            }
            // Example: autocomplete on, contacts off and type {A} selected give [AUTOCOMPLETE,
            // PRINCIPAL_TYPE], so a default method is required and must be one of those two.
            if (CollectionHelper.isNotEmpty(dto.getPrincipalTypes())) {
                values.add(IdentificationMethod.PRINCIPAL_TYPE);
            }
            // With no option enabled, the default method is left unconstrained.
            if (CollectionHelper.isNotEmpty(values)) {
                if (values.size() > 1) {
                    property.required();
                }
                property.anyOf(values);
            }
            // Reads the submitted default method through the property's accessor to decide whether
            // the default principal type needs checking.
            validatePrincipalType = property.getAccess().get(dto) == IdentificationMethod.PRINCIPAL_TYPE;
        } else {
            validatePrincipalType = true;
        }
        // Validate the default principal type
        if (validatePrincipalType) {
            final Property property = validator.property(PaymentPrincipalsConfigurationDTO.DEFAULT_PRINCIPAL_TYPE, ChannelConfigurations.PAYMENTS_DEFAULT_ID_METHOD);
            if (defaultPaymentPtAvailability == Availability.REQUIRED) {
                property.required();
            }
            // The default principal type must be one of the selected types, with a missing
            // selection treated as empty.
            property.anyOf(CollectionHelper.orEmpty(dto.getPrincipalTypes()));
        }

        return validator;
    }

    /**
     * Removes every entry whose internal name equals the built-in type's; the collection must
     * support removal, since removeIf on an unmodifiable collection throws
     * UnsupportedOperationException.
     */
    private void removePrincipalType(final ExistingBuiltInPrincipalType internalName, final Collection<PrincipalTypeVO> list) {
        list.removeIf(f -> internalName.getInternalName().equals(f.getInternalName()));
    }

    private Channel resolveChannel(final ChannelConfigurationDTO dto) {
        // A stored record is validated against its stored channel, whatever channel reference the
        // DTO carries.
        return dto.isPersistent() ? find(dto.getId()).getChannel() : conversionHandler.convert(Channel.class,
                dto.getChannel());
    }

    private Configuration resolveConfiguration(final ChannelConfigurationDTO dto) {
        // As with the channel, a stored record uses its stored configuration rather than the DTO's
        // reference.
        return dto.isPersistent() ? find(dto.getId()).getConfiguration() : conversionHandler.convert(Configuration.class,
                dto.getConfiguration());
    }

    /**
     * Copies the three availabilities into the data and derives the confirmation credential types
     * the form may offer: none when confirmation is disabled, otherwise password, plus device
     * where supported and TOTP on non-pay channels. Example: a mobile service channel gets
     * password and TOTP, and a non-mobile pay channel gets password and device.
     */
    private void setCredentialAvailabilities(final ChannelConfigurationData data, final Channel channel) {
        data.setAccessCredential(getCredentialAvailability(CredentialUsage.ACCESS, channel));
        data.setConfirmationCredential(getCredentialAvailability(CredentialUsage.CONFIRMATION, channel));
        data.setLoginConfirmationCredential(getCredentialAvailability(CredentialUsage.LOGIN_CONFIRMATION, channel));

        Set<CredentialType> allowedConfirmationCredentials;
        if (data.getConfirmationCredential() == Availability.DISABLED) {
            allowedConfirmationCredentials = Collections.emptySet();
        } else {
            allowedConfirmationCredentials = EnumSet.of(CredentialType.PASSWORD);
            if (isDeviceSupported(CredentialUsage.CONFIRMATION, channel)) {
                allowedConfirmationCredentials.add(CredentialType.DEVICE);
            }
            if (!channel.isPay()) {
                allowedConfirmationCredentials.add(CredentialType.TOTP);
            }
        }
        data.setAllowedConfirmationCredentials(allowedConfirmationCredentials);
    }

    /**
     * Entity validation accepting a principal type only when listForConfiguration returns it for
     * the stored context, configuration and channel; the list is queried again on every check.
     */
    private final class PrincipalTypeValidation extends BaseEntityValidation<PrincipalType> {
        private final PrincipalTypeContext context;
        private final Configuration configuration;
        private final Channel channel;

        public PrincipalTypeValidation(final PrincipalTypeContext context, final Configuration configuration, final Channel channel) {
            this.context = context;
            this.configuration = configuration;
            this.channel = channel;
        }

        @Override
        protected boolean isValid(final Object object, final Object value, final PrincipalType principalType) {
            return principalTypeService.listForConfiguration(configurationHandler.getAccessor(configuration), channel,
                    context).contains(principalType);
        }
    }

}
