/*
 * Manages principal types on top of the generic CRUD base class. These include built-in types such
 * as username, email and mobile phone, plus user custom fields, tokens, NFC tokens and access
 * clients, and the class supplies the subtype-to-DTO mapping, validation, ordering and save hooks
 * that the base class calls. Lookups by internal name go through a principal-types cache keyed by
 * internal name and network. initialize() must run first, because it obtains that cache, resolves
 * the NFC key setting and registers find as the resolver for built-in types. NFC token types store
 * an encrypted PICC master key: generateEncKey creates it after a save and getPiccMasterKey
 * decrypts it, and both derive the encryption mask from the type's id. The listing methods filter
 * types by channel, context and product settings, and toUserTokenPermissions turns product flags
 * into per-token create and activate permissions.
 */
package org.alnovel.impl.access;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.bootstrap.AlnovelPropertiesFactoryBean;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.AccessClientPrincipalType;
import org.alnovel.entities.access.BuiltInPrincipalType;
import org.alnovel.entities.access.BuiltinPrincipalTypeResolver;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.CustomFieldPrincipalType;
import org.alnovel.entities.access.NFCTokenPrincipalType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.QAccessClientPrincipalType;
import org.alnovel.entities.access.QCustomFieldPrincipalType;
import org.alnovel.entities.access.QPrincipalType;
import org.alnovel.entities.access.QTokenPrincipalType;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QProductAccessClient;
import org.alnovel.entities.users.QProductMyAccessClient;
import org.alnovel.entities.users.QProductMyTokenType;
import org.alnovel.entities.users.QProductTokenType;
import org.alnovel.entities.users.QProductUserTokenType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.system.ChannelConfigurationServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.UserCustomFieldServiceLocal;
import org.alnovel.impl.utils.BooleanProperties;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.cache.AccessorCacheValue;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.principaltypes.AccessClientPrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.ActivatablePrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.BuiltInPrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.CustomFieldPrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.CustomFieldPrincipalTypeData;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.access.principaltypes.PrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.PrincipalTypeData;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.access.principaltypes.TokenPermissionsVO;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeData;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;
import org.alnovel.model.access.principaltypes.TokenType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A service used to manage principal types
 */
@Service
public class PrincipalTypeServiceImpl extends CRUDServiceImpl<PrincipalType, QPrincipalType, PrincipalTypeDTO, PrincipalTypeData, PrincipalTypeNature>
        implements PrincipalTypeServiceLocal {

    /**
     * Length in bytes of the NFC tag management key. A configured hex key must decode to exactly
     * this many bytes (32 hex chars), and random keys are generated at this size.
     */
    private static final int NFC_TAG_MANAGEMENT_KEY_LEN = 16;
    /**
     * Key used when the setting is "zero". Because it is a single static array, every NFC type
     * then ends up with the same key.
     */
    private static final byte[] DEFAULT_NFC_TAG_MANAGEMENT_KEY = new byte[NFC_TAG_MANAGEMENT_KEY_LEN];
    /**
     * Default label mask placed in TokenPrincipalTypeData for token and NFC token forms.
     */
    private static final String DEFAULT_NFC_TOKEN_LABEL_MASK = "#### #### #### ####";
    /**
     * Two-way map between entity subclasses and DTO classes, handed to the base class through
     * subClassMappings. NFC tokens have no entry here; resolveDTOType and resolveEntityType handle
     * them explicitly.
     */
    private static final BidiMap<Class<? extends PrincipalType>, Class<? extends PrincipalTypeDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap<>();

    static {
        SUBCLASS_MAPPINGS.put(BuiltInPrincipalType.class, BuiltInPrincipalTypeDTO.class);
        SUBCLASS_MAPPINGS.put(CustomFieldPrincipalType.class, CustomFieldPrincipalTypeDTO.class);
        SUBCLASS_MAPPINGS.put(TokenPrincipalType.class, TokenPrincipalTypeDTO.class);
        SUBCLASS_MAPPINGS.put(AccessClientPrincipalType.class, AccessClientPrincipalTypeDTO.class);
    }

    // Helper products
    private static final QProductAccessClient pac = QProductAccessClient.productAccessClient;
    /**
     * Product property paths: the view flag is read through the first and the enable flag through
     * the second, both in listVisibleAccessClients.
     */
    private static final QProductMyAccessClient pmy = QProductMyAccessClient.productMyAccessClient;

    // Services
    @Autowired private UserCustomFieldServiceLocal userCustomFieldService;
    @Autowired private AlnovelProperties alnovelProperties;
    @Autowired private ChannelConfigurationServiceLocal channelConfigurationService;
    @Autowired private ApplicationHandler applicationHandler;
    @Autowired private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired private CacheHandler cacheHandler;

    // Fields
    private byte[] nfcTokenPrincipalTypeKey;
    /**
     * Assigned in initialize(), and find depends on it. nfcTokenPrincipalTypeKey is also set
     * there; when it is null, each NFC type gets its own random key.
     */
    private Cache<PrincipalTypeCacheKey, AccessorCacheValue> cache;

    /**
     * Hands the root entity class, its query root and the base DTO class to the generic CRUD base.
     */
    public PrincipalTypeServiceImpl() {
        super(PrincipalType.class, QPrincipalType.principalType, PrincipalTypeDTO.class);
    }

    @Override
    public PrincipalType find(final String internalName, final Network network) {
        // The network is part of the key because the same internal name can resolve differently
        // depending on whether a network is given.
        final PrincipalTypeCacheKey key = new PrincipalTypeCacheKey(internalName, SimpleEntity.id(network));
        // On a cache miss, the query matches types with no network. When a network is given, it
        // matches types with no network or types of that network. requiredUniqueResult throws
        // EntityNotFoundException when nothing matches.
        final AccessorCacheValue value = cache.get(key, () -> {
            try {
                return AccessorCacheValue.create(rawEntityManagerHandler.from($)
                        .where($.internalName.eq(internalName)
                                .and(network == null
                                        ? $.network().isNull()
                                        : $.network().isNull().or($.network().eq(network)))).requiredUniqueResult($));
            } catch (final EntityNotFoundException e) {
                // Fills in the entity type and the internal name before rethrowing, so the caller
                // sees which principal type could not be found.
                e.setEntityType(PrincipalType.class.getSimpleName());
                e.setKey(internalName);
                throw e;
            }
        });
        // The cached value is unwrapped with the application context to yield the entity, which is
        // then cast back to PrincipalType.
        return (PrincipalType) value.unwrap(getApplicationContext());
    }

    @Override
    public BuiltInPrincipalType getAccountNumber() throws FrameworkException {
        // Built-in types are looked up with a null network, which only matches types without a
        // network. The other built-in getters follow the same pattern.
        return (BuiltInPrincipalType) find(ExistingBuiltInPrincipalType.ACCOUNT_NUMBER.getInternalName(), null);
    }

    @Override
    public CustomFieldPrincipalType getCustomField(final UserCustomField field) throws FrameworkException {
        final QCustomFieldPrincipalType p = QCustomFieldPrincipalType.customFieldPrincipalType;
        // This lookup bypasses the cache. requiredUniqueResult expects exactly one type per custom
        // field, which resolveValidator keeps through its uniqueness check.
        return from(p).where(p.customField().eq(field)).requiredUniqueResult(p);
    }

    @Override
    public BuiltInPrincipalType getEmail() throws FrameworkException {
        return (BuiltInPrincipalType) find(ExistingBuiltInPrincipalType.EMAIL.getInternalName(), null);
    }

    @Override
    public BuiltInPrincipalType getMobilePhone() throws FrameworkException {
        return (BuiltInPrincipalType) find(ExistingBuiltInPrincipalType.MOBILE_PHONE.getInternalName(), null);
    }

    @Override
    public byte[] getPiccMasterKey(final NFCTokenPrincipalType type) {
        // Reverses generateEncKey. It decrypts with the id-derived mask, and the plaintext is a
        // Base64 string, so the result is the raw key bytes.
        final String decryptedKey = applicationHandler.decrypt(type.getPiccMasterKey(), getKeyMask(type));
        return Base64.getDecoder().decode(decryptedKey);
    }

    @Override
    public BuiltInPrincipalType getTrustedDevice() throws FrameworkException {
        return (BuiltInPrincipalType) find(ExistingBuiltInPrincipalType.TRUSTED_DEVICE.getInternalName(), null);
    }

    @Override
    public BuiltInPrincipalType getUsername() throws FrameworkException {
        return (BuiltInPrincipalType) find(ExistingBuiltInPrincipalType.USERNAME.getInternalName(), null);
    }

    @PostConstruct
    public void initialize() {
        // Must come first, because the resolver registered at the end of this method calls find,
        // which reads the cache.
        cache = cacheHandler.getCache(CacheType.PRINCIPAL_TYPES);
        final String nfcTokenTypeKey = alnovelProperties.getNFCTokenTypeKey();
        this.nfcTokenPrincipalTypeKey = null;
        // Three cases. "zero" selects the shared default constant. "random" leaves the field null,
        // so generateEncKey creates a new random key for each NFC type. Any other value is parsed
        // as hex.
        final boolean equalsIgnoreCase = "zero".equalsIgnoreCase(nfcTokenTypeKey);
        if (equalsIgnoreCase || "random".equalsIgnoreCase(nfcTokenTypeKey)) {
            if (equalsIgnoreCase) {
                this.nfcTokenPrincipalTypeKey = DEFAULT_NFC_TAG_MANAGEMENT_KEY;
            }
        } else {
            try {
                // For example, a 32-char hex string decodes to 16 bytes and is accepted, while a
                // 30-char one decodes to 15 bytes and fails the length check. An odd length or
                // non-hex chars raise DecoderException, which is rethrown as
                // IllegalStateException.
                final byte[] k = Hex.decodeHex(nfcTokenTypeKey.toCharArray());
                if (k.length != NFC_TAG_MANAGEMENT_KEY_LEN) {
                    throw new IllegalStateException(String.format("Invalid key defined for property '%s' in %s file: %s (length in bytes %s). It must contains 32 hexdecimal chars (16 bytes long)", "alnovel.nfcTokenTypeKey", AlnovelPropertiesFactoryBean.getAlnovelPropertiesFileName("alnovel.properties"), nfcTokenTypeKey, nfcTokenTypeKey.length() / 2));
                }
                this.nfcTokenPrincipalTypeKey = k;
            } catch (final DecoderException e) {
                throw new IllegalStateException(String.format("Invalid hexadecimal value for property '%s' in %s file: %s", "alnovel.nfcTokenTypeKey", AlnovelPropertiesFactoryBean.getAlnovelPropertiesFileName("alnovel.properties"), nfcTokenTypeKey), e);
            }
        }
        // Built-in types resolved elsewhere through BuiltinPrincipalTypeResolver go through find
        // with no network, so they share the same cache.
        BuiltinPrincipalTypeResolver.register(type -> find(type.getInternalName(), null));
    }

    @Override
    public List<PrincipalTypeVO> list() throws FrameworkException {
        // Converts every type to a VO, keeping the listAll order.
        return conversionHandler.convertList(PrincipalTypeVO.class, listAll());
    }

    @Override
    public List<AccessClientPrincipalType> listAccessClients() {
        final QAccessClientPrincipalType a = QAccessClientPrincipalType.accessClientPrincipalType;
        return from(a).orderBy(a.name.asc()).list(a);
    }

    @Override
    public List<PrincipalType> listAll() throws FrameworkException {
        // The order field is set by calcOrder on every save and groups types by nature; name
        // breaks ties within a group.
        return from().orderBy($.order.asc(), $.name.asc()).list($);
    }

    @Override
    public List<PrincipalType> listByNatures(final PrincipalTypeNature... natures) {
        // Sorted by name only, unlike listAll, which sorts by order first.
        return from().where($.nature.in(natures)).orderBy($.name.asc()).list($);
    }

    @Override
    public List<TokenPrincipalType> listByType(final TokenType type) {
        final QTokenPrincipalType p = QTokenPrincipalType.tokenPrincipalType;
        return from(p).where(p.tokenType.eq(type)).orderBy(p.name.asc()).list(p);
    }

    @Override
    public List<TokenPrincipalType> listEnabledTokenTypes(final BasicUser user) {
        // Token types whose enable flag is set in the user's member products, returned as a sorted
        // list.
        return CollectionHelper.sort(productsHandler.getAccessor(user).member().getMyTokenTypes().keysSet(QProductMyTokenType.productMyTokenType.enable));
    }

    @Override
    public List<PrincipalType> listForConfiguration(final ConfigurationAccessor accessor, final Channel channel, final PrincipalTypeContext context) throws FrameworkException {
        // Checks run in a fixed order, so a type matching a built-in name never reaches the
        // instanceof checks. Email and mobile phone pass only when the configuration marks them
        // unique. Trusted device passes only in ACCESS context on a channel that can activate it.
        // Access clients pass only on service channels in ACCESS. NFC tokens pass only on service
        // channels in PAYMENT or POS. All other types pass.
        return listAll().stream().filter(type -> {
            final String internalName = type.getInternalName();
            if (internalName.equals(ExistingBuiltInPrincipalType.EMAIL.getInternalName())) {
                return accessor.isEmailUnique();
            } else if (internalName.equals(ExistingBuiltInPrincipalType.MOBILE_PHONE.getInternalName())) {
                return accessor.isMobileUnique();
            } else if (internalName.equals(ExistingBuiltInPrincipalType.TRUSTED_DEVICE.getInternalName())) {
                return channelConfigurationService.canActivateTrustedDevice(channel) && context == PrincipalTypeContext.ACCESS;
            } else if (type instanceof AccessClientPrincipalType) {
                return channel.isService() && context == PrincipalTypeContext.ACCESS;
            } else if (type instanceof NFCTokenPrincipalType) {
                return channel.isService() && ObjectHelper.isOneOf(context, PrincipalTypeContext.PAYMENT, PrincipalTypeContext.POS);
            } else {
                return true;
            }
        }).collect(Collectors.toList());
    }

    @Override
    public List<PrincipalType> listForLogin() {
        // Access clients are dropped, and the rest are sorted by PrincipalType's natural ordering
        // rather than the database order.
        return listAll().stream().filter(this::isForLogin).sorted().collect(Collectors.toList());
    }

    @Override
    public List<PrincipalType> listForLogin(final ChannelConfiguration configuration) {
        // Same filter and sort, but starting from the types configured on the channel
        // configuration instead of all types.
        return configuration.getPrincipalTypes().stream().filter(this::isForLogin).sorted().collect(Collectors.toList());
    }

    /**
     * Also used for system sessions when no user limits the enabled token types.
     */
    public List<TokenPrincipalType> listTokens() {
        final QTokenPrincipalType p = QTokenPrincipalType.tokenPrincipalType;
        return from(p).orderBy(p.name.asc()).list(p);
    }

    @Override
    public List<TokenPermissionsVO> listUserTokenPermissions(final BasicUser user) {
        final SessionData sessionData = getSessionData();
        // With no user there is no accessor, so enabled types are not restricted, ownUser is
        // false, and managed means the session is a member that is not a broker. With a user,
        // ownUser means the user is the logged user, and managed means a member session that is
        // not broker of that user.
        return toUserTokenPermissions(
                user == null ? null : productsHandler.getAccessor(user),
                user == null ? false : user.getUser().equals(sessionData.getLoggedUser()),
                user == null ? sessionData.isMember() && !sessionData.isBroker() : sessionData.isMember() && !sessionData.isBrokerOf(user));
    }

    @Override
    public List<TokenPermissionsVO> listUserTokenPermissions(final UserGroup group, final boolean isManaged) {
        // A group is never the session's own user; whether it counts as managed is decided by the
        // caller.
        return toUserTokenPermissions(group == null ? null : productsHandler.getAccessor(group), false, isManaged);
    }

    public List<TokenPermissionsVO> listUserTokenPermissions(final UserLocatorVO vo) throws FrameworkException {
        // Resolves the locator to a user, or to the current user, then delegates to the BasicUser
        // variant.
        return listUserTokenPermissions(userLocatorHandler.toBasicUserOrCurrent(vo));
    }

    @Override
    public List<AccessClientPrincipalType> listVisibleAccessClients(final User user) throws FrameworkException {
        // Stays null when no user is given, meaning no restriction. With a user, only access
        // clients enabled in that user's products count, and an empty set ends early with an empty
        // list.
        Set<AccessClientPrincipalType> enabled = null;
        if (user != null) {
            enabled = productsHandler.getAccessor(user).product().getMyAccessClients().keysSet(pmy.enable);
            if (enabled.isEmpty()) {
                return Collections.emptyList();
            }
        }
        final User loggedUser = getLoggedUser();
        BooleanPropertiesHolder viewProperties;
        // Own access clients use the session's own product settings. Another user, or no user,
        // uses the user-management settings.
        if (user != null && user.equals(loggedUser)) {
            viewProperties = getProducts().product().getMyAccessClients();
        } else {
            viewProperties = getProducts().userManagement().getUserAccessClients();
        }
        final Set<AccessClientPrincipalType> view = viewProperties.keysSet(pac.view);
        if (user != null) {
            // Keeps only visible clients that are also enabled; for example, view {A, B} and
            // enabled {B, C} leave [B].
            view.retainAll(enabled);
        }
        return CollectionHelper.sort(view);
    }

    public PrincipalType load(final String internalName) throws FrameworkException {
        // Uses the session's network, so a type of that network can match as well as a global one.
        return find(internalName, getSessionData().getNetwork());
    }

    @Override
    public PrincipalType newEntity(final PrincipalTypeNature nature) {
        // NFC_TOKEN creates a plain TokenPrincipalType here; the NFC entity class is chosen later
        // by resolveEntityType from the DTO's token type. Built-in types cannot be created.
        switch (nature) {
            case BUILT_IN:
                // could not happen
                throw new IllegalActionException();
            case CUSTOM_FIELD:
                return new CustomFieldPrincipalType();
            case TOKEN:
            case NFC_TOKEN:
                return new TokenPrincipalType();
            case ACCESS_CLIENT:
                return new AccessClientPrincipalType();
        }
        // Reached only for a nature not covered by the switch.
        throw new IllegalStateException("Unhandled principal type nature: " + nature);
    }

    @Override
    public void sort(final List<PrincipalType> list) {
        Collections.sort(list);
    }

    @Override
    protected void addCustomInternalNameValidations(final Property property, final PrincipalTypeDTO dto) {
        // The internal name is always required. For a stored built-in type it also cannot change:
        // it is marked invalid when the DTO name differs from the stored one. New DTOs skip the
        // lookup entirely.
        property.required();
        final PrincipalType type = dto.isPersistent() ? find(dto.getId()) : null;
        if (type instanceof BuiltInPrincipalType && !type.getInternalName().equals(dto.getInternalName())) {
            property.invalid();
        }
    }

    @Override
    protected PrincipalTypeData getData(final PrincipalType type) {
        final PrincipalTypeData data;
        // The nature selects the data subclass. Custom field forms get the unique user custom
        // fields to choose from, token and NFC token forms get the default label mask, and all
        // others get plain data.
        switch (type.getNature()) {
            case CUSTOM_FIELD:
                final CustomFieldPrincipalTypeData cfData = new CustomFieldPrincipalTypeData();
                cfData.setCustomFields(conversionHandler.convertList(CustomFieldVO.class, listPossibleUserCustomFields()));
                data = cfData;
                break;
            case TOKEN:
            case NFC_TOKEN:
                final TokenPrincipalTypeData tokenData = new TokenPrincipalTypeData();
                tokenData.setDefaultNFCLabelMask(DEFAULT_NFC_TOKEN_LABEL_MASK);
                data = tokenData;
                break;
            default:
                data = new PrincipalTypeData();
                break;
        }
        // Every branch gets the converted DTO and the nature.
        data.setDto(toDTO(type));
        data.setNature(type.getNature());
        return data;
    }

    @Override
    protected void onAfterSave(final PrincipalType type, final PrincipalType oldType, final Object extra) {
        // Check the managementKey: not applicable to non-nfc tokens
        if (type instanceof NFCTokenPrincipalType) {
            final NFCTokenPrincipalType nfcType = (NFCTokenPrincipalType) type;
            // A key is generated only for a new type, or when the previous version had none, so an
            // existing key survives later saves. The encryption mask comes from this type's id.
            if (oldType == null || ((NFCTokenPrincipalType) oldType).getPiccMasterKey() == null) {
                nfcType.setPiccMasterKey(generateEncKey(nfcType));
                return;
            }
        }
    }

    @Override
    protected Object onBeforeSave(final PrincipalType type, final PrincipalType oldType) {
        if (type instanceof NFCTokenPrincipalType) {
            final NFCTokenPrincipalType nfcType = (NFCTokenPrincipalType) type;
            // NFC device types carry neither activation nor token mask, so both are cleared. No
            // NFC type ever allows manual input of the value.
            if (nfcType.getTokenType().isNFCDevice()) {
                nfcType.setActivation(null);
                nfcType.setTokenMask(null);
            }
            nfcType.setAllowManualInputOfValue(false);
        }
        // The order is recomputed on each save, so listAll stays grouped by nature even when the
        // nature changes.
        calcOrder(type);
        // No extra object is passed on to onAfterSave.
        return null;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry r) {
        r.register($.network(), true);
    }

    @Override
    protected Class<? extends PrincipalTypeDTO> resolveDTOType(final PrincipalType type) {
        // Check if is a NFC
        if (type.getNature() == PrincipalTypeNature.NFC_TOKEN) {
            // SUBCLASS_MAPPINGS has no NFC entry, so NFC types reuse the token DTO.
            return TokenPrincipalTypeDTO.class;
        }
        return super.resolveDTOType(type);
    }

    @Override
    protected Class<? extends PrincipalType> resolveEntityType(final PrincipalTypeDTO dto) {
        // Check if is a NFC
        if (dto instanceof TokenPrincipalTypeDTO) {
            // The reverse mapping: a token DTO with an NFC token type maps to
            // NFCTokenPrincipalType. A null token type falls through to the base mapping.
            if (((TokenPrincipalTypeDTO) dto).getTokenType() != null && ((TokenPrincipalTypeDTO) dto).getTokenType().isNFC()) {
                return NFCTokenPrincipalType.class;
            }
        }
        return super.resolveEntityType(dto);
    }

    @Override
    protected Validator resolveValidator(final PrincipalTypeDTO dto) {
        // Rules are added per DTO subtype; DTO types outside these branches get no rules from this
        // method.
        final Validator validator = new Validator();
        if (dto instanceof CustomFieldPrincipalTypeDTO) {
            final CustomFieldPrincipalTypeDTO cfDto = (CustomFieldPrincipalTypeDTO) dto;
            final QCustomFieldPrincipalType c = QCustomFieldPrincipalType.customFieldPrincipalType;
            final UserCustomField customField = conversionHandler.convert(UserCustomField.class, cfDto.getCustomField());
            DBQuery query = null;
            String uniqueKey = null;
            if (customField != null) {
                // For a stored DTO, the uniqueness query excludes the DTO's own row; for a new
                // one, "id is not null" matches every row. The key combines network id and field
                // id, for example network 5 and field 12 give "fieldPrincipalType_5_12". Both stay
                // null when no field was given.
                query = from(c).where(dto.isPersistent() ? c.id.ne(dto.getId()) : c.id.isNotNull(), c.customField().eq(customField));
                uniqueKey = "fieldPrincipalType_" + SimpleEntity.id(getSessionData().getNetwork()) + "_" + customField.getId();
            }
            validator.property(CustomFieldPrincipalTypeDTO.CUSTOM_FIELD, AccessKeys.PrincipalTypes.CUSTOM_FIELD).required().unique(uniqueKey, query)
                    .entity(UserCustomField.class, new BaseEntityValidation<UserCustomField>() {
                        @Override
                        protected boolean isValid(final Object fieldProperty, final Object rootProperty, final UserCustomField value) {
                            // Only custom fields flagged unique are accepted, matching the
                            // candidates offered by listPossibleUserCustomFields.
                            return value.isUnique();
                        }
                    });
        } else if (dto instanceof ActivatablePrincipalTypeDTO) {
            // Activatable types, meaning tokens and access clients, need a plural name of at most
            // 100 chars. The maximum per user must be above zero when given, and both subtypes
            // below make it required.
            validator.property(ActivatablePrincipalTypeDTO.PLURAL_NAME, AccessKeys.PrincipalTypes.PLURAL_NAME).required().maxLength(100);
            final Property maxPerUserProperty = validator.property(ActivatablePrincipalTypeDTO.MAXIMUM_PER_USER, AccessKeys.PrincipalTypes.MAXIMUM_PER_USER);
            maxPerUserProperty.positiveIntegerNonZero();
            if (dto instanceof TokenPrincipalTypeDTO) {
                final TokenType type = ((TokenPrincipalTypeDTO) dto).getTokenType();
                final Property tokenTypeProperty = validator.property(TokenPrincipalTypeDTO.TOKEN_TYPE, AccessKeys.PrincipalTypes.TOKEN_TYPE);
                tokenTypeProperty.required();
                maxPerUserProperty.required();
                validator.property(TokenPrincipalTypeDTO.ACTIVATION, AccessKeys.PrincipalTypes.ACTIVATION).timeInterval();
                validator.property(TokenPrincipalTypeDTO.EXPIRATION, AccessKeys.PrincipalTypes.EXPIRATION).timeInterval();
                if (type != null) {
                    final boolean nfc = type.isNFC();
                    // NFC types report mask errors under the NFC label-mask key; other token types
                    // use the value-mask key.
                    final Property tokenMaskProperty = validator.property(TokenPrincipalTypeDTO.TOKEN_MASK, nfc ? AccessKeys.PrincipalTypes.NFC_TOKEN_LABEL_MASK : AccessKeys.PrincipalTypes.TOKEN_VALUE_MASK)
                            .mask(3);
                    if (dto.isPersistent()) {
                        // Can not change the type to a not-nfc, previously a NFC or vice versa.
                        final TokenType oldType = ((TokenPrincipalType) find(dto.getId())).getTokenType();
                        // Switching between two non-NFC token types is allowed. Any change away
                        // from an NFC type or into one is rejected, since the two map to different
                        // entity classes.
                        if ((oldType.isNFC() || type.isNFC()) && (type != oldType)) {
                            tokenTypeProperty.invalid();
                        }
                    }
                    // NFC tags must always define a label mask.
                    if (type.isNFCTag()) {
                        tokenMaskProperty.required();
                    }
                }
            } else if (dto instanceof AccessClientPrincipalTypeDTO) {
                validator.property(AccessClientPrincipalTypeDTO.PERMISSION, AccessKeys.PrincipalTypes.PERMISSION).required();
                maxPerUserProperty.required();
            }
        }

        return validator;
    }

    @Override
    protected BidiMap<Class<? extends PrincipalType>, Class<? extends PrincipalTypeDTO>> subClassMappings() {
        return SUBCLASS_MAPPINGS;
    }

    // Private methods

    private void calcOrder(final PrincipalType type) {
        switch (type.getNature()) {
            case BUILT_IN:
                final ExistingBuiltInPrincipalType builtIn = ExistingBuiltInPrincipalType.getByInternalName(type.getInternalName());
                // Built-in types take their enum ordinal, so they come first while it stays below
                // 20. An unknown built-in name gets values().length + 1; for example, with 5
                // constants it gets 6.
                type.setOrder(builtIn != null ? builtIn.ordinal() : ExistingBuiltInPrincipalType.values().length + 1);
                break;
            case CUSTOM_FIELD:
                type.setOrder(20);
                break;
            case TOKEN:
                type.setOrder(30);
                break;
            case NFC_TOKEN:
                type.setOrder(40);
                break;
            case ACCESS_CLIENT:
                type.setOrder(50);
                break;
            default:
                type.setOrder(99);
                break;
        }
    }

    private byte[] generateEncKey(final NFCTokenPrincipalType type) {
        String key = null;
        // A configured key, either the default or a hex value, is shared by every NFC type. When
        // it is null, each type gets 16 fresh SecureRandom bytes. Either way the key is
        // Base64-encoded and then encrypted with the id mask.
        if (nfcTokenPrincipalTypeKey != null) {
            key = Base64.getEncoder().encodeToString(nfcTokenPrincipalTypeKey);
        } else {
            final byte[] bytes = new byte[NFC_TAG_MANAGEMENT_KEY_LEN];
            new SecureRandom().nextBytes(bytes);
            key = Base64.getEncoder().encodeToString(bytes);
        }
        return applicationHandler.encrypt(key, getKeyMask(type));
    }

    private Set<TokenPrincipalType> getEnabledTokenPrincipalTypes(final ProductsAccessor accessor) {
        // A null accessor yields null, which callers read as "no restriction". This differs from
        // an empty set, which means nothing is enabled.
        return accessor == null ? null : accessor.member().getMyTokenTypes().keysSet(QProductMyTokenType.productMyTokenType.enable);
    }

    private byte[] getKeyMask(final NFCTokenPrincipalType type) {
        // The id as 8 big-endian bytes; for example, id 1 gives seven 0x00 bytes followed by 0x01.
        return ByteBuffer.allocate(8).putLong(type.getId()).array();
    }

    private boolean isForLogin(final PrincipalType pt) {
        // Only access client types are excluded from login.
        return !(pt instanceof AccessClientPrincipalType);
    }

    private List<UserCustomField> listPossibleUserCustomFields() {
        // Candidates for custom field principal types. Only unique fields qualify, which is the
        // same rule resolveValidator enforces.
        final List<UserCustomField> list = new ArrayList<>();
        for (final UserCustomField ucf : userCustomFieldService.listAll()) {
            if (ucf.isUnique()) {
                list.add(ucf);
            }
        }
        return list;
    }

    private List<TokenPermissionsVO> toUserTokenPermissions(final ProductsAccessor accessor, final boolean ownUser, final boolean isManaged) {
        final Set<TokenPrincipalType> enabledTokenPrincipalTypes = getEnabledTokenPrincipalTypes(accessor);

        // Check if there is at least one enabled token type
        if ((enabledTokenPrincipalTypes != null && enabledTokenPrincipalTypes.isEmpty())) {
            return Collections.emptyList();
        }

        final SessionData sessionData = getSessionData();
        // System sessions get both create and activate, on the enabled types or, when
        // unrestricted, on every token type.
        if (sessionData.isSystem()) {
            // System has all permissions
            return (enabledTokenPrincipalTypes == null ? listTokens() : enabledTokenPrincipalTypes).stream().map(type -> {
                final TokenPermissionsVO vo = new TokenPermissionsVO();
                vo.setType(conversionHandler.convert(TokenPrincipalTypeVO.class, type));
                vo.setActivate(true);
                vo.setCreate(true);
                return vo;
            }).collect(Collectors.toList());
        }

        // Managing another user grants activation only. It is limited to types the session's
        // products allow activating for users and that are also enabled for the target.
        if (isManaged && !ownUser) {
            // Only activate permission using activate user token types
            return getProducts().member().getActivateUserTokenTypes().stream().filter(type -> enabledTokenPrincipalTypes == null || enabledTokenPrincipalTypes.contains(type)).map(type -> {
                final TokenPermissionsVO vo = new TokenPermissionsVO();
                vo.setType(conversionHandler.convert(TokenPrincipalTypeVO.class, type));
                vo.setActivate(true); // Can activate
                return vo;
            }).collect(Collectors.toList());
        }
        // User itself or managed by broker not allowed to activate only
        final QProductTokenType pt = QProductTokenType.productTokenType;
        final QProductUserTokenType put = QProductUserTokenType.productUserTokenType;
        // The own user reads the member's own token type settings. Otherwise the user-management
        // settings are used, keeping only entries whose view flag is set.
        final Stream<Map.Entry<TokenPrincipalType, BooleanProperties>> stream = ownUser ? sessionData.getProducts().member().getMyTokenTypes().entries().stream() : sessionData.getProducts()
                .userManagement().getUserTokenTypes().entries().stream().filter(e -> e.getValue().isSet(put.view));
        return stream.filter(e -> enabledTokenPrincipalTypes == null || enabledTokenPrincipalTypes.contains(e.getKey())).map(e -> {
            final BooleanProperties properties = e.getValue();
            final TokenPermissionsVO vo = new TokenPermissionsVO();
            vo.setType(conversionHandler.convert(TokenPrincipalTypeVO.class, e.getKey()));
            // Create is granted by either the create or the initialize flag. Activate is granted
            // by either the activate or the personalize flag. The results are then sorted by type
            // name.
            vo.setCreate(properties.isSet(put.create) || properties.isSet(put.initialize)); // Set create
            vo.setActivate(properties.isSet(pt.activate) || properties.isSet(pt.personalize)); // Can activate or personalize
            return vo;
        }).sorted(Comparator.comparing(vo -> vo.getType().getName())).collect(Collectors.toList());
    }
}
