/*
 * Stores and queries OIDC clients of two kinds, static and dynamic. SUBCLASS_MAPPINGS maps each
 * entity type to its DTO type for the inherited CRUD base. Static clients are edited through DTOs.
 * For them, resolveValidator checks the input, toEntity converts it and stages an uploaded image,
 * and onBeforeSave fills in generated values and clears grants whose scope is absent. onAfterSave
 * imports the staged image and onBeforeRemove deletes stored image files. Dynamic clients are
 * created only by registerDynamic, which uses the URL validators built in initialize. getAccessor
 * resolves the runtime grant settings of either kind.
 */
package org.alnovel.impl.access;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.validator.routines.UrlValidator;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.BaseOidcClient;
import org.alnovel.entities.access.DynamicOidcClient;
import org.alnovel.entities.access.OidcClient;
import org.alnovel.entities.access.OidcClientAccessor;
import org.alnovel.entities.access.QBaseOidcClient;
import org.alnovel.entities.access.QDynamicOidcClient;
import org.alnovel.entities.access.QOidcAuthorization;
import org.alnovel.entities.access.QOidcClient;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.DynamicOidcClientConfiguration;
import org.alnovel.entities.system.Image;
import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.OidcClientImage;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.banking.AccountTypeServiceLocal;
import org.alnovel.impl.banking.TransferTypeServiceLocal;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.impl.utils.validation.validations.BasePropertyValidation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.oidcclients.BaseOidcClientDTO;
import org.alnovel.model.access.oidcclients.DynamicOidcClientDTO;
import org.alnovel.model.access.oidcclients.OidcClientDTO;
import org.alnovel.model.access.oidcclients.OidcClientData;
import org.alnovel.model.access.oidcclients.OidcClientQuery;
import org.alnovel.model.access.oidcclients.OidcClientSearchData;
import org.alnovel.model.access.oidcclients.OidcClientVO;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeQuery;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.images.TempImageTarget;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.model.access.oidc.RegisterRequest;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.services.access.OidcRegisterException;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.URIHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OidcClientServiceImpl extends CRUDServiceImpl<BaseOidcClient, QBaseOidcClient, BaseOidcClientDTO, OidcClientData, Void> implements OidcClientServiceLocal {

    /**
     * Null-object accessor used when a client is missing or disabled: it grants no accounts,
     * payments, tickets or scopes, uses a one-minute token expiry and reports itself as disabled.
     */
    private static class DisabledOidcClientAccessor implements OidcClientAccessor {
        /**
         * The class has no fields, so this one shared instance serves every caller.
         */
        private static final DisabledOidcClientAccessor INSTANCE = new DisabledOidcClientAccessor();

        @Override
        public TimeInterval getAccessTokenExpiration() {
            return TimeInterval.ONE_MINUTE;
        }

        @Override
        public Set<UserAccountType> getAccounts() {
            return Collections.emptySet();
        }

        @Override
        public Set<PaymentTransferType> getPayments() {
            return Collections.emptySet();
        }

        @Override
        public Set<Scope> getScopes() {
            return Collections.emptySet();
        }

        public Set<PaymentTransferType> getTickets() {
            return Collections.emptySet();
        }

        public boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isSinglePaymentPerConsent() {
            return false;
        }
    }
    /**
     * Bidirectional map between entity subclasses and DTO subclasses. The static initializer fills
     * it once and subClassMappings hands it to the base class.
     */
    private static final BidiMap<Class<? extends BaseOidcClient>, Class<? extends BaseOidcClientDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap<>();

    /**
     * Properties the generic DTO-to-entity copy skips. The image is converted separately in
     * toEntity because it may be a temporary upload.
     */
    private static final Object[] EXCLUDED_PROPERTIES = new Object[]{OidcClientDTO.IMAGE};

    @Autowired
    private OidcClientImageServiceLocal oidcClientImageService;
    @Autowired
    private StoredFileHandler storedFileHandler;
    @Autowired
    private AccountTypeServiceLocal accountTypeService;
    @Autowired
    private TransferTypeServiceLocal transferTypeService;
    @Autowired
    private LinkGeneratorHandler linkGenerationHandler;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private AlnovelProperties alnovelProperties;
    /**
     * HTTPS-only validator for web clients. All three validators are assigned in initialize and
     * stay null until it runs.
     */
    private UrlValidator webUrlValidator;
    /**
     * Accepts https or http, for web clients when the dynamic configuration allows unencrypted
     * URIs.
     */
    private UrlValidator webPlainUrlValidator;
    /**
     * Accepts any scheme and local hosts, for native clients.
     */
    private UrlValidator nativeUrlValidator;

    static {
        SUBCLASS_MAPPINGS.put(OidcClient.class, OidcClientDTO.class);
        SUBCLASS_MAPPINGS.put(DynamicOidcClient.class, DynamicOidcClientDTO.class);
    }

    public OidcClientServiceImpl() {
        // Hands the entity class, the Querydsl root and the DTO class to the generic CRUD base.
        super(BaseOidcClient.class, QBaseOidcClient.baseOidcClient, BaseOidcClientDTO.class);
    }

    @Override
    public OidcClientAccessor getAccessor(BaseOidcClient client) {
        // A null or disabled client gets the disabled accessor whatever its type.
        if (client == null || !client.isEnabled()) {
            return DisabledOidcClientAccessor.INSTANCE;
        } else if (client instanceof DynamicOidcClient) {
            // Dynamic clients hold no grants of their own. Their settings come from the dynamic
            // client configuration of the Configuration they were bound to when first saved, and
            // they fall back to the disabled accessor when that is null.
            Configuration configuration = ((DynamicOidcClient) client).getConfiguration();
            return ObjectHelper.defaultValue(configurationHandler.getAccessor(configuration).getDynamicOidcClientConfiguration(), DisabledOidcClientAccessor.INSTANCE);
        } else {
            // Static clients implement the accessor themselves, so the entity is returned as is.
            return (OidcClient) client;
        }
    }

    @Override
    public BaseOidcClient getByClientId(String clientId) {
        // fetchFirst yields null when no client has this id.
        return selectFrom($).where($.clientId
                .eq(clientId))
                .fetchFirst();
    }

    public OidcClientSearchData getSearchData() throws FrameworkException {
        OidcClientSearchData data = new OidcClientSearchData();
        // The search data carries only a fresh query object.
        data.setQuery(QueryHelper.newQuery(OidcClientQuery.class));
        return data;
    }

    /**
     * Built after injection because alnovelProperties is not available in the constructor. Local
     * URLs are accepted for web clients only in development mode.
     */
    @PostConstruct
    public void initialize() {
        String[] secureSchemes = {"https"};
        String[] allSchemes = {"https", "http"};
        // Bitmask of UrlValidator options. Zero keeps the library defaults, which reject local
        // hosts.
        long options = 0;
        if (alnovelProperties.isDevelopment()) {
            // Allow local URLs
            options += UrlValidator.ALLOW_LOCAL_URLS;
        }
        webUrlValidator = new UrlValidator(secureSchemes, options);
        webPlainUrlValidator = new UrlValidator(allSchemes, options);
        // Native clients get ALLOW_ALL_SCHEMES and ALLOW_LOCAL_URLS in every mode, not only in
        // development.
        this.nativeUrlValidator = new UrlValidator(UrlValidator.ALLOW_LOCAL_URLS | UrlValidator.ALLOW_ALL_SCHEMES);
    }

    @Override
    public List<OidcClient> listStaticEnabled() {
        // Querying the QOidcClient root returns static clients only, sorted by name.
        final QOidcClient oidcClient = QOidcClient.oidcClient;
        return from(oidcClient)
                .where(oidcClient.enabled.isTrue())
                .orderBy(oidcClient.name.asc())
                .list(oidcClient);
    }

    @Override
    public BaseOidcClient newEntity(Void context) {
        // Defaults for a new static client: enabled, openid/profile/email scopes, a random
        // 64-character secret and a one-minute access token.
        final OidcClient client = new OidcClient();
        client.setEnabled(true);
        client.setScopes(CollectionHelper.asSet(Scope.OPENID, Scope.PROFILE, Scope.EMAIL));
        client.setSecret(newSecret());
        client.setAccessTokenExpiration(new TimeInterval(1, TimeField.MINUTES));
        return client;
    }

    @Override
    public DynamicOidcClient registerDynamic(RegisterRequest request) {
        // The configuration comes from the current session. When dynamic registration is absent or
        // disabled, the request is rejected before any of its fields are checked.
        final DynamicOidcClientConfiguration cfg = getSessionData().getConfiguration().getDynamicOidcClientConfiguration();
        if (cfg == null || !cfg.isEnabled()) {
            OidcRegisterException.throwDisabled();
        }
        // A null application_type is accepted and becomes "web" below. Any other value outside
        // APPLICATION_TYPES is rejected.
        if (request.getApplicationType() != null && !OidcServiceLocal.APPLICATION_TYPES.contains(request.getApplicationType())) {
            OidcRegisterException.throwClient("Invalid parameter: application_type. Allowed values are: " + StringHelper.join(OidcServiceLocal.APPLICATION_TYPES, ", "));
        }
        final String applicationType = ObjectHelper.defaultValue(request.getApplicationType(), "web");
        // The default is written back into the request, so later readers of it see "web" too.
        request.setApplicationType(applicationType);
        final boolean isNative = "native".equals(applicationType);
        // If no Unencrypted URIs are allowed for Web apps, forbid plain URLs
        final UrlValidator urlValidator = isNative ? nativeUrlValidator : cfg.isAllowUnencryptedUris() ? webPlainUrlValidator : webUrlValidator;
        // A null redirect list becomes empty, which the next check rejects. The redirect URIs must
        // be non-empty, all valid for the chosen validator and all in the same origin.
        final List<String> redirectUris = CollectionHelper.orEmpty(request == null ? null : request.getRedirectUris());
        // redirect_uris is required, must be valid as defined by the validator and share the same origin
        if (redirectUris.isEmpty() || !redirectUris.stream().allMatch(urlValidator::isValid) || !URIHelper.inSameOrigin(redirectUris.stream())) {
            // Whether plain URIs were allowed for this Web client
            OidcRegisterException.throwRedirectUri(!isNative && cfg.isAllowUnencryptedUris());
        }

        // Each optional URI, when given, must share the origin of the redirect URIs, as
        // URIHelper.inSameOrigin decides. Absent URIs are skipped.
        checkInSameDomain(redirectUris, "logo_uri", request.getLogoUri());
        checkInSameDomain(redirectUris, "client_uri", request.getClientUri());
        checkInSameDomain(redirectUris, "policy_uri", request.getPolicyUri());
        checkInSameDomain(redirectUris, "tos_uri", request.getTosUri());
        
        // Validate response_types
        List<String> responseTypes = request.getResponseTypes();
        if (CollectionHelper.isEmpty(responseTypes)) {
            // A missing or empty response_types defaults to ["code"]. A given list must contain
            // only values from RESPONSE_TYPES.
            responseTypes = Collections.singletonList("code");
        } else if (!responseTypes.stream().allMatch(OidcServiceLocal.RESPONSE_TYPES::contains)) {
            OidcRegisterException.throwClient("Invalid parameter: response_types. Allowed values are:" + StringHelper.join(OidcServiceLocal.RESPONSE_TYPES, ", "));
        }
        List<String> grantTypes = request.getGrantTypes();
        if (CollectionHelper.isEmpty(grantTypes)) {
            // A missing or empty grant_types defaults to ["authorization_code"]. A given list must
            // contain only values from GRANT_TYPES.
            grantTypes = Collections.singletonList("authorization_code");
        } else if (!grantTypes.stream().allMatch(OidcServiceLocal.GRANT_TYPES::contains)) {
            OidcRegisterException.throwClient("Invalid parameter: grant_types. Allowed values are:" + StringHelper.join(OidcServiceLocal.GRANT_TYPES, ", "));
        }
        // Check response_types and grant_types values are compatible
        if ((responseTypes.contains("code") && !grantTypes.contains("authorization_code")) ||
                (CollectionHelper.containsAny(responseTypes, "id_token", "token") && !grantTypes.contains("implicit"))) {
            // Example: response_types ["code","id_token"] needs both authorization_code and
            // implicit in grant_types. The defaults, code with authorization_code, pass.
            OidcRegisterException.throwClient("Incompatible parameter values: grant_types / response_types");
        }

        final DynamicOidcClient client = new DynamicOidcClient();
        // 32-character random client id and 64-character secret. The secret length matches the
        // fixed length the validator requires.
        client.setClientId(StringHelper.randomAlphanumeric(32));
        client.setSecret(StringHelper.randomAlphanumeric(64));
        client.setApplicationType(applicationType);
        // Redirect URIs are stored newline-separated. Grant and response types below are stored
        // space-separated.
        client.setRedirectUris(StringHelper.join(request.getRedirectUris(), "\n"));
        client.setCreationDate(new Date());
        // The logo URI is stored as the image URL. It has already passed the same-origin check.
        client.setImageUrl(request.getLogoUri());
        // Set the name to the client_name if defined, or to the host
        client.setName(ObjectHelper.defaultValue(
                request.getClientName(),
                () -> URIHelper.of(CollectionHelper.first(redirectUris)).getHost())
        );
        client.setWebsite(request.getClientUri());
        client.setTermsOfServiceUrl(request.getTosUri());
        client.setPrivacyPolicyUrl(request.getPolicyUri());
        client.setGrantTypes(StringHelper.join(grantTypes, " "));
        client.setResponseTypes(StringHelper.join(responseTypes, " "));
        // The client is persisted here and returned with its generated credentials.
        persist(client);
        return client;
    }

    public Page<OidcClientVO> search(OidcClientQuery params) {
        // Starts from the base root, so every kind of client matches when no nature is given.
        QBaseOidcClient client = $;
        // Nature
        if (params.getNature() != null) {
            switch (params.getNature()) {
                case DYNAMIC:
                    // Using the subclass root's _super limits results to that subtype while
                    // keeping the base-typed paths the filters below use.
                    client = QDynamicOidcClient.dynamicOidcClient._super;
                    break;
                case STATIC:
                    client = QOidcClient.oidcClient._super;
                    break;
                default:
                    break;
            }
        }
        DBQuery dbQuery = from(client);

        // Keywords
        if (StringHelper.isNotBlank(params.getKeywords())) {
            dbQuery.where(client.name.containsIgnoreCase(params.getKeywords()));
        }

        // User
        final BasicUser user = conversionHandler.convert(BasicUser.class, params.getUser());
        if (user != null) {
            final QOidcAuthorization oidcAuthorization = QOidcAuthorization.oidcAuthorization;
            dbQuery.where(
                    entityManagerHandler.subQuery(oidcAuthorization)
                            .where(oidcAuthorization.client().eq(client),
                                    oidcAuthorization.basicUser().eq(user)
                            ).exists()
            );
        }

        // Enabled
        if (params.getEnabled() != null) {
            dbQuery.where(client.enabled.eq(params.getEnabled()));
        }
        dbQuery.orderBy(client.name.asc());
        // Results are paged according to the query parameters and projected to OidcClientVO from
        // the chosen root.
        return dbQuery.page(OidcClientVO.class, params, client);
    }

    @Override
    public BaseOidcClient toEntity(BaseOidcClientDTO dto) {
        // When the image was cleared, remove the existing images
        if (dto instanceof OidcClientDTO) {
            OidcClientDTO oidcDto = (OidcClientDTO) dto;
            // An image cleared on an already persistent static client removes that client's stored
            // images before the conversion.
            if (oidcDto.getImage() == null && oidcDto.isPersistent()) {
                BaseOidcClient client = find(dto.getId());
                oidcClientImageService.removeAll((OidcClient) client);
            }
        }
        // The base conversion skips the image property, as listed in EXCLUDED_PROPERTIES.
        BaseOidcClient client = super.toEntity(dto);
        if (dto instanceof OidcClientDTO) {
            OidcClientDTO oidcDto = (OidcClientDTO) dto;
            if (oidcDto.getImage() != null) {
                final Image image = conversionHandler.convert(Image.class, oidcDto.getImage());
                // Only a temporary upload is staged on the entity for onAfterSave to import. An
                // existing stored image leaves the images unchanged.
                if (image instanceof TempImage) {
                    ((OidcClient) client).setUploadedImage((TempImage) image);
                }
            }
        }
        return client;
    }

    @Override
    protected OidcClientData getData(BaseOidcClient entity) {
        OidcClientData model = new OidcClientData();
        model.setDto(toDTO(entity));
        model.setDiscoveryUrl(StringHelper.removeEnd(linkGenerationHandler.root(null), "/") + "/.well-known/openid-configuration");
        if (entity instanceof OidcClient) {
            // Only static clients get the selectable lists. Accounts are limited to user account
            // types.
            model.setAccounts(accountTypeService.listAll().stream()
                    .filter(type -> type instanceof UserAccountType)
                    .map(conversionHandler.convertingFunction(AccountTypeVO.class))
                    .collect(Collectors.toList())
            );

            final TransferTypeQuery payments = new TransferTypeQuery();
            payments.setUnlimited();
            payments.setDirection(TransferTypeDirection.USER_TO_USER);
            payments.setNatures(Collections.singleton(TransferTypeNature.PAYMENT));
            final List<TransferTypeVO> paymentTypes = transferTypeService.search(TransferTypeVO.class, payments).getPageItems();
            // Payment types are sorted by source account type, then by the natural order of
            // TransferTypeVO.
            paymentTypes.sort(Comparator.comparing(TransferTypeVO::getFrom).thenComparing(Comparator.naturalOrder()));
            model.setPayments(paymentTypes);
            final TransferTypeQuery tickets = new TransferTypeQuery();
            tickets.setUnlimited();
            tickets.setDirection(TransferTypeDirection.USER_TO_USER);
            tickets.setNatures(Collections.singleton(TransferTypeNature.PAYMENT));
            // Ticket types use the same user-to-user payment query, further restricted to the
            // ticket channel.
            tickets.setChannel(new ChannelVO(channelService.getTicket().getId()));
            final List<TransferTypeVO> ticketTypes = transferTypeService.search(TransferTypeVO.class, tickets).getPageItems();
            ticketTypes.sort(Comparator.comparing(TransferTypeVO::getFrom).thenComparing(Comparator.naturalOrder()));
            model.setTickets(ticketTypes);
        }
        return model;
    }

    @Override
    protected MessageKey getEntityInternalNameKey(BaseOidcClientDTO dto) {
        if (dto instanceof OidcClientDTO) {
            // Static clients show the internal name under the client id label. Other DTOs use the
            // base label.
            return AccessKeys.OidcClients.CLIENT_ID;
        } else {
            return super.getEntityInternalNameKey(dto);
        }
    }

    @Override
    protected Object[] getExcludedPropertiesToEntity(BaseOidcClientDTO dto) {
        // Exclude the image field, which requires special handling
        return EXCLUDED_PROPERTIES;
    }

    @Override
    protected boolean isEntityInternalNameRequired(BaseOidcClientDTO dto) {
        // Only static clients require the client id
        return dto instanceof OidcClientDTO;
    }

    @Override
    protected void onAfterSave(BaseOidcClient entity, BaseOidcClient previous, Object context) {
        // Handle the temporary image, if any
        if (entity instanceof OidcClient) {
            final OidcClient client = (OidcClient) entity;
            // This is the temporary image staged by toEntity, if one was uploaded.
            TempImage image = client.getUploadedImage();
            if (image != null) {
                oidcClientImageService.importTempImage(client, image);
            }
        }
    }

    @Override
    protected void onBeforeRemove(BaseOidcClient entity) {
        // Remove all attached images
        if (entity instanceof OidcClient) {
            // Deletes the stored file of each attached image by its id. A null image collection is
            // treated as empty.
            CollectionHelper.orEmpty(((OidcClient) entity).getImages()).stream()
                    .map(SimpleEntity::getId)
                    .forEach(storedFileHandler::remove);
        }
    }

    @Override
    protected Object onBeforeSave(BaseOidcClient entity, BaseOidcClient previous) {
        // Creation date, client id, secret and configuration binding are set only on the first
        // save of a not-yet-persisted entity.
        if (entity.isTransient()) {
            entity.setCreationDate(new Date());
            // Assign the client id automatically
            maybeAssignClientId(entity);
            // Auto-assign a secret when not specified
            if (StringHelper.isBlank(entity.getSecret())) {
                entity.setSecret(newSecret());
            }
            if (entity instanceof DynamicOidcClient) {
                // A dynamic client is bound to the configuration of the current session when it is
                // created.
                final Configuration configuration = getSessionData().getConfiguration().getConfiguration();
                ((DynamicOidcClient) entity).setConfiguration(configuration);
            }
        }
        if (entity instanceof OidcClient) {
            final OidcClient client = ((OidcClient) entity);
            // For static clients the client id is then set to the internal name on every save. The
            // internal name is required for static DTOs by isEntityInternalNameRequired.
            client.setClientId(client.getInternalName());
            final Set<Scope> scopes = client.getScopes();
            // Clears grants whose scope is absent. For example, scopes {OPENID, PAYMENT} keep the
            // payments but clear the accounts and tickets.
            if (!scopes.contains(Scope.ACCOUNT_STATUS) && !scopes.contains(Scope.ACCOUNT_HISTORY)) {
                client.setAccounts(new HashSet<>());
            }
            if (!scopes.contains(Scope.PAYMENT)) {
                client.setPayments(new HashSet<>());
            }
            if (!scopes.contains(Scope.TICKETS)) {
                client.setTickets(new HashSet<>());
            }
        }
        return null;
    }

    @Override
    protected void preProcessCurrentCopy(BaseOidcClientDTO dto, BaseOidcClient toSave) {
        // Ensure both account types and payments are loaded into the persistent entity
        if (toSave instanceof OidcClient) {
            final OidcClient oidcClient = (OidcClient) toSave;
            // Calling size() loads the lazy collections into the persistent copy.
            oidcClient.getAccounts().size();
            oidcClient.getPayments().size();
        }
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register($.network(), true);
    }

    @Override
    protected Validator resolveValidator(BaseOidcClientDTO dto) {
        final Validator validator = new Validator();
        // The secret is required and must be exactly 64 characters, the length newSecret and
        // registerDynamic produce.
        validator.property(OidcClientDTO.SECRET, AccessKeys.OidcClients.SECRET)
                .required().fixedLength(64);
        validator.property(OidcClientDTO.SCOPES, AccessKeys.OidcClients.SCOPES)
                .required().add(new BasePropertyValidation() {
            @Override
            protected boolean isValid(Object obj, Object property, Object value) {
                @SuppressWarnings("unchecked")
                final Set<Scope> scopes = CollectionHelper.orEmpty((Set<Scope>) value);
                // For example, a set without OPENID fails if any member dependsOnOpenid. An empty
                // set passes this check, but the required rule above rejects it.
                if (!scopes.contains(Scope.OPENID)) {
                    // If openid is not selected, ensure no other scope depends on it
                    return scopes.stream().noneMatch(Scope::dependsOnOpenid);
                }
                return true;
            }
        });
        // The remaining rules apply to static DTOs only. Other DTOs are checked just for secret
        // and scopes.
        if (dto instanceof OidcClientDTO) {
            final Set<Scope> scopes = CollectionHelper.orEmpty(((OidcClientDTO) dto).getScopes());
            // Mirrors onBeforeSave: each grant selection is required exactly when its scope is
            // chosen.
            if (scopes.contains(Scope.ACCOUNT_STATUS) || scopes.contains(Scope.ACCOUNT_HISTORY)) {
                validator.property(OidcClientDTO.ACCOUNTS, AccessKeys.OidcClients.ACCOUNTS).required();
            }
            if (scopes.contains(Scope.PAYMENT)) {
                validator.property(OidcClientDTO.PAYMENTS, AccessKeys.OidcClients.PAYMENTS).required();
            }
            if (scopes.contains(Scope.TICKETS)) {
                validator.property(OidcClientDTO.TICKETS, AccessKeys.OidcClients.TICKETS).required();
            }
            // The token expiry must be present, a positive non-zero integer and a valid time
            // interval.
            validator.property(OidcClientDTO.ACCESS_TOKEN_EXPIRATION, AccessKeys.OidcClients.ACCESS_TOKEN_EXPIRATION).required()
                    .positiveIntegerNonZero().timeInterval();
            validator.property(OidcClientDTO.REDIRECT_URIS, AccessKeys.OidcClients.REDIRECT_URIS).required();

            validator.property(OidcClientDTO.IMAGE, AccessKeys.OidcClients.IMAGE).
                    entity(Image.class, new BaseEntityValidation<Image>() {
                        @Override
                        protected boolean isValid(Object obj, Object property, Image image) {
                            // Valid only as a temporary upload targeted at OIDC clients, or as a
                            // stored image whose category id equals this DTO's id. For a new DTO
                            // with a null id, an existing stored image fails.
                            if (image instanceof TempImage) {
                                return ((TempImage) image).getTarget() == TempImageTarget.OIDC_CLIENT;
                            } else if (image instanceof OidcClientImage) {
                                return ((OidcClientImage) image).getCategory().getId().equals(dto.getId());
                            }
                            return false;
                        }
                    });
            // Website, privacy policy and terms URLs are optional, but when set they must be
            // well-formed and at most 255 characters.
            validator.property(OidcClientDTO.WEBSITE, AccessKeys.OidcClients.WEBSITE)
                    .url().maxLength(255);
            validator.property(OidcClientDTO.PRIVACY_POLICY_URL, AccessKeys.OidcClients.PRIVACY_POLICY_URL)
                    .url().maxLength(255);
            validator.property(OidcClientDTO.TERMS_OF_SERVICE_URL, AccessKeys.OidcClients.TERMS_OF_SERVICE_URL)
                    .url().maxLength(255);
        }
        return validator;
    }

    @Override
    protected BidiMap<Class<? extends BaseOidcClient>, Class<? extends BaseOidcClientDTO>> subClassMappings() {
        return SUBCLASS_MAPPINGS;
    }

    private void checkInSameDomain(List<String> redirectUris, String fieldName, String uri) {
        // Adds the candidate URI to the redirect URIs and requires all of them to share one
        // origin. A null URI is skipped.
        if (uri != null && !URIHelper.inSameOrigin(Stream.concat(redirectUris.stream(), Stream.of(uri)))) {
            OidcRegisterException.throwClient("If " + fieldName + " is specified, it must be in the same domain as redirect_uris");
        }
    }

    private void maybeAssignClientId(BaseOidcClient client) {
        // Only a blank client id is generated. It tries ten random 32-character ids, and any
        // candidate that no existing client uses is assigned.
        if (StringHelper.isBlank(client.getClientId())) {
            for (int i = 0; i < 10; i++) {
                final String clientId = RandomStringUtils.randomAlphanumeric(32);
                if (from().where($.clientId.eq(clientId)).hasEmptyResults()) {
                    client.setClientId(clientId);
                }
            }
            // Fails with IllegalStateException when no unused id was found in those attempts.
            if (StringHelper.isBlank(client.getClientId())) {
                throw new IllegalStateException("Couldn't assign a valid client id");
            }
        }
    }

    private String newSecret() {
        // 64 characters of letters and digits drawn with SecureRandom. Start and end of 0 let the
        // library use its full default character range, filtered to letters and digits.
        return RandomStringUtils.random(64, 0, 0, true, true, null, new SecureRandom());
    }
}
