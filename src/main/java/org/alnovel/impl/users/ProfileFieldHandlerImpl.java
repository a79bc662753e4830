/*
 * Works out which user profile fields, meaning the BasicProfileField constants plus the configured
 * user custom fields, a given user has enabled, and which of them the current session may view,
 * edit or manage privacy for. getFieldsContext sorts the request into one of four cases: own
 * profile, another user's profile, internal registration or public registration. doGetActions (one
 * field) and doGetFieldsByAction (one action) then combine product boolean settings, guest
 * configuration, privacy controls, per-value hidden flags and isEditProfileAllowed. Static maps,
 * filled once, turn each action or search context into the boolean path to query. The handler also
 * reads field values, builds list, search and export field sets, resolves login principals,
 * converts between entities and VOs, and purges data of disabled fields.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.dsl.BooleanPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.BuiltInPrincipalType;
import org.alnovel.entities.access.CustomFieldPrincipalType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.banking.IUserAccount;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.entities.system.ChannelAccessAccessor;
import org.alnovel.entities.system.ConfigurationGuestProfileField;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.Phone;
import org.alnovel.entities.users.PrivacyControl;
import org.alnovel.entities.users.ProfileFieldComparator;
import org.alnovel.entities.users.QProductMyProfileField;
import org.alnovel.entities.users.QProductOperatorProfileField;
import org.alnovel.entities.users.QProductUserProfileField;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.entities.utils.UserPrincipals;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.GuestSessionData;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.TokenServiceLocal;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.utils.BooleanProperties;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.system.fields.BaseValueForSearchDTO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.fields.CustomFieldValueForSearchDTO;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.users.addresses.AddressFields;
import org.alnovel.model.users.addresses.AddressQueryField;
import org.alnovel.model.users.fields.UserCustomFieldDetailedVO;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.products.ProductUserProfileFieldDTO;
import org.alnovel.model.users.products.UserBasicFieldActions;
import org.alnovel.model.users.products.UserCustomFieldActions;
import org.alnovel.model.users.products.UserProfileFieldActions;
import org.alnovel.model.users.users.AddressFieldValueForSearchDTO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.BasicProfileFieldValueForSearchDTO;
import org.alnovel.model.users.users.DataWithBasicProfileFields;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.UserRegistration;
import org.alnovel.model.utils.FieldVisibility;
import org.alnovel.model.utils.ParameterVO;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.utils.AddressHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.CustomFieldHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class ProfileFieldHandlerImpl extends BaseNetworkedHandlerImpl implements ProfileFieldHandler {

    /**
     * Query paths of the product's own-profile settings, used as keys into BooleanProperties
     * (enabled, visible, editable, editableAtRegistration, managePrivacy). getMyProfileFields also
     * reads operator field settings with these same paths.
     */
    private static final QProductMyProfileField mpf = QProductMyProfileField.productMyProfileField;
    /**
     * Query paths of the product's settings for other users' profiles: visible/editable plus the
     * list, map and search flags read by doGetFieldsForList and SEARCH_PATHS.
     */
    private static final QProductUserProfileField upf = QProductUserProfileField.productUserProfileField;

    /**
     * Maps each action to the boolean property that getFieldActions sets to true on the
     * UserProfileFieldActions it builds.
     */
    private static final Map<ProfileFieldAction, Property<Boolean, UserProfileFieldActions>> ACTIONS_PROPERTY = new HashMap<ProfileFieldAction, Property<Boolean, UserProfileFieldActions>>();
    /**
     * Path queried per action in the MY_PROFILE context by doGetFieldsByAction.
     */
    private static final Map<ProfileFieldAction, BooleanPath> MY_PROFILE_FIELD_PATHS = new HashMap<ProfileFieldAction, BooleanPath>();
    /**
     * Path queried per action in both registration contexts; VIEW and EDIT both map to
     * editableAtRegistration, so at registration a field is listed for viewing exactly when it is
     * editable.
     */
    private static final Map<ProfileFieldAction, BooleanPath> MY_PROFILE_FIELD_REGISTRATION_PATHS = new HashMap<ProfileFieldAction, BooleanPath>();
    /**
     * Path queried per action when another user's profile is shown; MANAGE_PRIVACY reuses the
     * editable flag here.
     */
    private static final Map<ProfileFieldAction, BooleanPath> USER_PROFILE_FIELD_PATHS = new HashMap<ProfileFieldAction, BooleanPath>();
    /**
     * Assigned once in the static block below; maps each search context to the flag that marks a
     * field as usable in it.
     */
    private static final Map<ProfileFieldSearchContext, BooleanPath> SEARCH_PATHS;

    static {
        // Fills the three action maps in one pass over the enum, so every map has the same key
        // set: VIEW, EDIT and MANAGE_PRIVACY.
        for (final ProfileFieldAction action : ProfileFieldAction.values()) {
            switch (action) {
                case VIEW: {
                    ACTIONS_PROPERTY.put(action, UserProfileFieldActions.VIEW);
                    MY_PROFILE_FIELD_PATHS.put(action, mpf.visible);
                    MY_PROFILE_FIELD_REGISTRATION_PATHS.put(action, mpf.editableAtRegistration);
                    USER_PROFILE_FIELD_PATHS.put(action, upf.visible);
                    break;
                }
                case EDIT: {
                    ACTIONS_PROPERTY.put(action, UserProfileFieldActions.EDIT);
                    MY_PROFILE_FIELD_PATHS.put(action, mpf.editable);
                    MY_PROFILE_FIELD_REGISTRATION_PATHS.put(action, mpf.editableAtRegistration);
                    USER_PROFILE_FIELD_PATHS.put(action, upf.editable);
                    break;
                }
                case MANAGE_PRIVACY: {
                    ACTIONS_PROPERTY.put(action, UserProfileFieldActions.MANAGE_PRIVACY);
                    MY_PROFILE_FIELD_PATHS.put(action, mpf.managePrivacy);
                    MY_PROFILE_FIELD_REGISTRATION_PATHS.put(action, mpf.managePrivacy);
                    // Privacy management of another user's field is keyed on the editable flag;
                    // doGetFieldsByAction additionally empties the MANAGE_PRIVACY list when the
                    // viewer cannot view hidden fields.
                    USER_PROFILE_FIELD_PATHS.put(action, upf.editable);
                    break;
                }
            }
        }
        SEARCH_PATHS = new HashMap<ProfileFieldSearchContext, BooleanPath>();
        for (final ProfileFieldSearchContext searchContext : ProfileFieldSearchContext.values()) {
            switch (searchContext) {
                case USER_FILTER:
                    SEARCH_PATHS.put(searchContext, upf.userFilter);
                    break;
                case MAP_DIRECTORY_FILTER:
                    SEARCH_PATHS.put(searchContext, upf.mapFilter);
                    break;
                case USER_KEYWORDS:
                // Both keyword contexts share the userKeywords flag, so a field usable as a
                // directory keyword is also a map keyword.
                case MAP_DIRECTORY_KEYWORDS:
                    SEARCH_PATHS.put(searchContext, upf.userKeywords);
                    break;
                case AD_FILTER:
                    SEARCH_PATHS.put(searchContext, upf.adFilter);
                    break;
                case AD_KEYWORDS:
                    SEARCH_PATHS.put(searchContext, upf.adKeywords);
                    break;
                case RECORD_FILTER:
                    SEARCH_PATHS.put(searchContext, upf.recordFilter);
                    break;
                case RECORD_KEYWORDS:
                    SEARCH_PATHS.put(searchContext, upf.recordKeywords);
                    break;
            }
        }
    }
    @Autowired
    @Lazy
    private UserCustomFieldServiceLocal userCustomFieldService;
    @Autowired
    @Lazy
    private UserAddressServiceLocal addressService;
    @Autowired
    @Lazy
    private UserImageServiceLocal userImageService;
    @Autowired
    @Lazy
    private PrincipalTypeServiceLocal principalTypeService;
    @Autowired
    @Lazy
    private TokenServiceLocal tokenService;
    @Autowired
    @Lazy
    private PhoneServiceLocal phoneService;
    @Autowired
    @Lazy
    private CustomFieldValueHandler customFieldValueHandler;
    @Autowired
    @Lazy
    private PrivacySettingsServiceLocal privacySettingsService;
    @Autowired
    private BeanHandler beanHandler;
    @Autowired
    @Lazy
    private AccountServiceLocal accountService;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    @Autowired
    private PhoneNumberHandler phoneNumberHandler;

    @Override
    public boolean canEditProfile(final BasicUser user) {
        // True when at least one field is editable or privacy-manageable; each getFieldsByAction
        // call recomputes the context and products accessor.
        return CollectionHelper.isNotEmpty(getFieldsByAction(user, ProfileFieldAction.EDIT)) ||
                CollectionHelper.isNotEmpty(getFieldsByAction(user, ProfileFieldAction.MANAGE_PRIVACY));
    }

    @Override
    public boolean canViewHidden(final BasicUser user) {
        // Check for viewing it's own profile in a registration flow
        final SessionData sessionData = getSessionData().unwrap();
        // In a guest session, a transient user (a registration in progress) or the user just
        // registered publicly counts as the guest's own profile, so hidden fields are visible.
        if (sessionData instanceof GuestSessionData && (user.isTransient() || (user.getId() != null && user.getId().equals(((GuestSessionData) sessionData).getPublicRegisteredUserId())))) {
            return true;
        }
        // The permission checked depends on the target: operator profiles need
        // USER_OPERATORS_MANAGE, any other user needs USERS_VIEW_HIDDEN_FIELDS, both evaluated
        // against the given user.
        if (user instanceof Operator) {
            return permission(user).user(Permission.USER_OPERATORS_MANAGE).my().granted();
        } else {
            return permission(user).user(Permission.USERS_VIEW_HIDDEN_FIELDS).my().granted();
        }
    }

    @Override
    public boolean enablePrivacy(final BasicUser user) {
        // Operators cannot enable privacy.
        // Global users also cannot enable privacy, they have all fields public
        return !user.isGlobal() && !user.isOperator();
    }

    @Override
    public void fill(final DataWithBasicProfileFields fields) {
        final ConfigurationAccessor configuration = getSessionData().getConfiguration();

        // Fill the account number mask, if enabled
        final AccountNumberConfiguration anc = configuration.getAccountNumberConfiguration();
        // When there is no account number configuration, or it is disabled, the mask on the passed
        // object is left as it was.
        if (anc != null && anc.isEnabled()) {
            fields.setAccountNumberMask(anc.getMask());
        }

        // The mobile phone examples
        final String mobilePhoneExample = phoneNumberHandler.getExampleNumber(PhoneNature.MOBILE, configuration);
        fields.setMobilePhoneExample(mobilePhoneExample);
    }

    /**
     * Removes entries in place from the passed holder: any field missing from the user's
     * own-profile (or operator) settings, or present but not enabled, is dropped. Unlike
     * getEnabledProfileFields, the product limits checked by isPossible are not applied.
     */
    public void filterEnabledForUser(final BasicUser user, final BooleanPropertiesHolder<ProfileField> fields) {
        final ProductsAccessor accessor = productsHandler.getAccessor(user);
        final BooleanPropertiesHolder<ProfileField> myProfileFields = getMyProfileFields(user, accessor);
        fields.entries().removeIf(entry -> {
            final BooleanProperties props = myProfileFields.get(entry.getKey());
            return props == null || !props.isSet(mpf.enabled);
        });
    }

    @Override
    public List<AddressQueryField> getAddressQueryFields() {
        // An EnumSet drops duplicates when several address fields map to the same query field, and
        // the returned list follows the enum's declaration order.
        final Set<AddressQueryField> result = EnumSet.noneOf(AddressQueryField.class);
        final Collection<AddressFields> enabledAddressFields = getConfiguration().getAddressConfiguration().getEnabledAddressFields();
        for (final AddressFields field : enabledAddressFields) {
            result.add(field.queryField());
        }
        return new ArrayList<AddressQueryField>(result);
    }

    @Override
    public List<ProfileField> getAllProfileFields() {
        final List<ProfileField> result = new ArrayList<ProfileField>();
        // Basic fields come first in enum order, then custom fields in the order listAll returns
        // them; the list is new and mutable, which getAllProfileFieldsForOperators relies on.
        result.addAll(EnumSet.allOf(BasicProfileField.class));
        result.addAll(userCustomFieldService.listAll());
        return result;
    }

    @Override
    public List<ProfileField> getAllProfileFieldsForOperators() {
        final List<ProfileField> all = getAllProfileFields();
        // Drops the basic fields whose enum says they are not allowed for operators; every custom
        // field stays (see isAllowedForOperator).
        all.removeIf(value -> !isAllowedForOperator(value));
        return all;
    }

    @Override
    public List<UserCustomField> getCustomFields(final Collection<? extends ProfileField> fields) {
        // Keeps only custom fields, in input order; basic fields and other kinds are skipped.
        final List<UserCustomField> result = new ArrayList<UserCustomField>();
        for (final ProfileField field : fields) {
            if (field instanceof UserCustomField) {
                result.add((UserCustomField) field);
            }
        }
        return result;
    }

    @Override
    public List<ProfileField> getEnabledProfileFields(final BasicUser user) {
        final ProductsAccessor accessor = productsHandler.getAccessor(user);
        final BooleanPropertiesHolder<ProfileField> myProfileFields = getMyProfileFields(user, accessor);
        // Takes fields flagged enabled in the own-profile or operator settings, drops those the
        // product cannot hold (isPossible; for example PHONE when both phone maxima are 0), and
        // sorts with ProfileFieldComparator.
        return myProfileFields.keysSet(mpf.enabled).stream()
                .filter(pf -> isPossible(user, accessor, pf))
                .sorted(ProfileFieldComparator.getInstance())
                .collect(Collectors.toList());
    }

    @Override
    public List<UserProfileFieldActions> getFieldActions(final BasicUser user) {
        final SessionData sessionData = getSessionData();
        final FieldsContext context = getFieldsContext(user);
        final ProductsAccessor accessor = productsHandler.getAccessor(user);

        final Set<ProfileField> allFields = new HashSet<ProfileField>();
        final Map<ProfileFieldAction, List<ProfileField>> actionsMap = new HashMap<ProfileFieldAction, List<ProfileField>>();
        for (final ProfileFieldAction action : ProfileFieldAction.values()) {
            final List<ProfileField> fields = doGetFieldsByAction(user, action, sessionData, context, accessor);
            actionsMap.put(action, fields);
            allFields.addAll(fields);
        }
        final List<ProfileField> allAndSorted = new ArrayList<ProfileField>(allFields);
        Collections.sort(allAndSorted, ProfileFieldComparator.getInstance());

        final List<UserProfileFieldActions> result = new ArrayList<UserProfileFieldActions>();
        for (final ProfileField field : allAndSorted) {
            final Set<ProfileFieldAction> foundActions = EnumSet.noneOf(ProfileFieldAction.class);
            for (final ProfileFieldAction action : ProfileFieldAction.values()) {
                final List<ProfileField> list = actionsMap.get(action);
                if (list != null && list.contains(field)) {
                    foundActions.add(action);
                }
            }

            // Only include fields that can be viewed
            if (!foundActions.contains(ProfileFieldAction.VIEW)) {
                continue;
            }

            UserProfileFieldActions fieldActions;
            if (field instanceof BasicProfileField) {
                // Basic fields carry the enum itself; custom fields are converted to a detailed
                // VO.
                fieldActions = new UserBasicFieldActions();
                ((UserBasicFieldActions) fieldActions).setBasicField((BasicProfileField) field);
            } else if (field instanceof UserCustomField) {
                fieldActions = new UserCustomFieldActions();
                final UserCustomFieldDetailedVO customFieldVO = conversionHandler.convert(UserCustomFieldDetailedVO.class, field);
                ((UserCustomFieldActions) fieldActions).setCustomField(customFieldVO);
            } else {
                // Only the two ProfileField kinds above can be represented in the result.
                throw new IllegalStateException();
            }

            for (final ProfileFieldAction action : foundActions) {
                // Only the found actions are set to true; the rest keep whatever value the new VO
                // starts with.
                fieldActions.set(ACTIONS_PROPERTY.get(action), true);
            }
            result.add(fieldActions);
        }

        return result;
    }

    @Override
    public Set<ProfileFieldAction> getFieldActions(final BasicUser user, final ProfileField field) {
        // Single-field variant of the lookup; session, context and accessor are derived for this
        // one call.
        return doGetActions(user, field, getSessionData(), getFieldsContext(user), productsHandler.getAccessor(user));
    }

    @Override
    public Map<ProfileField, Set<ProfileFieldAction>> getFieldActionsMap(final BasicUser user) {
        final SessionData sessionData = getSessionData();
        final FieldsContext context = getFieldsContext(user);
        final ProductsAccessor productsAccessor = productsHandler.getAccessor(user);
        // Only enabled and possible fields get a key; a field hidden by privacy still appears,
        // mapped to an empty set by doGetActions.
        final List<ProfileField> fields = getEnabledProfileFields(user);
        final Map<ProfileField, Set<ProfileFieldAction>> result = new HashMap<ProfileField, Set<ProfileFieldAction>>();
        for (final ProfileField field : fields) {
            result.put(field, doGetActions(user, field, sessionData, context, productsAccessor));
        }
        return result;
    }

    @Override
    public List<ProfileField> getFieldsByAction(final BasicUser user, final ProfileFieldAction action) {
        return doGetFieldsByAction(user, action, getSessionData(), getFieldsContext(user), productsHandler.getAccessor(user));
    }

    public FieldsContext getFieldsContext(final BasicUser user) {
        // Fails fast on null, since every branch below dereferences the user.
        if (user == null) {
            throw new NullPointerException();
        }
        final SessionData sessionData = getSessionData();
        final BasicUser loggedUser = sessionData.getLoggedBasicUser();
        if (user instanceof Operator) {
            // Own-profile detection for operators compares the getUser() results of the logged
            // user and the target; the transient flag then separates a registration from an
            // existing profile.
            if (loggedUser != null && loggedUser.getUser().equals(user.getUser())) {
                // It's the profile of the logged operator
                return user.isTransient() ? FieldsContext.PUBLIC_REGISTRATION : FieldsContext.MY_PROFILE;
            } else {
                return user.isTransient() ? FieldsContext.INTERNAL_REGISTRATION : FieldsContext.USER_PROFILE;
            }
        } else {
            // A non-operator profile is the viewer's own when it equals the logged user, or when a
            // guest session's publicly registered user id matches the user's id, as right after
            // public registration.
            if ((loggedUser != null && loggedUser.equals(user)) || ((sessionData.unwrap() instanceof GuestSessionData && user.getId() != null && user.getId().equals(((GuestSessionData) sessionData.unwrap()).getPublicRegisteredUserId())))) {
                return FieldsContext.MY_PROFILE;
            } else {
                if (user.isTransient()) {
                    // For a transient user, MEMBER and PUBLIC registration types count as public
                    // registration; every other type is an internal registration.
                    if (ObjectHelper.isOneOf(user.getRegistrationType(), UserRegistration.MEMBER, UserRegistration.PUBLIC)) {
                        return FieldsContext.PUBLIC_REGISTRATION;
                    } else {
                        return FieldsContext.INTERNAL_REGISTRATION;
                    }
                } else {
                    return FieldsContext.USER_PROFILE;
                }
            }
        }
    }

    @Override
    public List<ProfileField> getFieldsInMapResult(final boolean brokered) {
        // Logged-in sessions use the product's mapResult flag; guests use the isMapResult flag of
        // the guest profile field configuration.
        return doGetFieldsForList(brokered, QProductUserProfileField.productUserProfileField.mapResult, ConfigurationGuestProfileField::isMapResult);
    }

    @Override
    public List<ProfileField> getFieldsInUserList(final boolean brokered) {
        // Same selection as above, keyed on the userList flag instead.
        return doGetFieldsForList(brokered, QProductUserProfileField.productUserProfileField.userList, ConfigurationGuestProfileField::isUserList);
    }

    @Override
    public Object getFieldValue(final BasicUser user, final ProfileField field) throws FrameworkException {
        // Returns the raw value per basic field: strings for name, login and email, the phone,
        // address and image collections, and a list of formatted account numbers.
        if (field instanceof BasicProfileField) {
            final BasicProfileField basicField = (BasicProfileField) field;
            switch (basicField) {
                case LOGIN_NAME:
                    return user.getUsername();
                case FULL_NAME:
                    return user.getName();
                case EMAIL:
                    return user.getEmail();
                case PHONE:
                    return user.getPhones();
                case ACCOUNT_NUMBER:
                    if (user instanceof User) {
                        final User u = (User) user;
                        // Loads the user's accounts for the member product's account types, keeps
                        // those with a non-blank number, orders them by account type and formats
                        // each number; non-User principals such as operators get null.
                        return nativeQueryHandler.userAccounts(u, productsHandler.getAccessor(u).member().getUserAccounts(), true, null).values().stream()
                                .filter(a -> StringHelper.isNotBlank(a.getNumber()))
                                .sorted(Comparator.comparing(IUserAccount::getType))
                                .map(accountHandler::getAccountNumber)
                                .collect(Collectors.toList());
                    }
                    return null;
                case ADDRESS:
                    return user instanceof User ? ((User) user).getAddresses() : null;
                case IMAGE:
                    return user instanceof User ? ((User) user).getImages() : null;
            }
        } else if (field instanceof UserCustomField) {
            // Custom fields resolve to the matching entry among the user's custom values.
            return CustomFieldHelper.findValue((UserCustomField) field, user.getCustomValues());
        }
        // Reached for any field kind or basic constant not returned above.
        throw new IllegalStateException("Unhandled profile field: " + field);
    }

    @Override
    public List<ProfileField> getMatchingFields(final BooleanPropertiesHolder<ProfileField> fields, final BooleanPath path) {
        // Shorthand that keeps the fields whose given flag is set to true.
        return getMatchingFields(fields, path, true);
    }

    public List<ProfileField> getMatchingFields(final BooleanPropertiesHolder<ProfileField> fields, final BooleanPath enabled, final Boolean enabledExpected) {
        // A null expected value puts no constraint on that path (see the loop in the overload
        // below).
        return getMatchingFields(fields, Collections.singletonMap(enabled, enabledExpected));
    }

    /**
     * Keeps, in holder order, every field whose properties equal all non-null expected values; a
     * null map, or one holding only nulls, returns every key. Example: {visible=true,
     * editable=false} keeps fields that are visible but not editable.
     */
    public List<ProfileField> getMatchingFields(final BooleanPropertiesHolder<ProfileField> fields, final Map<BooleanPath, Boolean> expectedValues) {
        final List<ProfileField> result = new ArrayList<ProfileField>();
        for (final Map.Entry<ProfileField, BooleanProperties> entry : fields.entries()) {
            final BooleanProperties props = entry.getValue();
            // If all the properties match, add the field
            boolean match = true;
            if (expectedValues != null) {
                for (final Map.Entry<BooleanPath, Boolean> expectedValue : expectedValues.entrySet()) {
                    final Boolean expectedEnabled = expectedValue.getValue();
                    // The null check makes a null expectation a wildcard; only a mismatch against
                    // a definite value rejects the field.
                    if (expectedEnabled != null && expectedEnabled != props.isSet(expectedValue.getKey())) {
                        match = false;
                        break;
                    }
                }
            }
            if (match) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    @Override
    public UserPrincipal getPrincipal(final BasicUser user, final ChannelAccessAccessor channelAccessAccessor) {
        UserPrincipal result = null;
        // The channel's default principal type is tried first; if it is absent or the user has no
        // principal of that type, the loop below decides.
        final PrincipalType defaultPrincipalType = channelAccessAccessor.getDefaultPrincipalType();
        if (defaultPrincipalType != null) {
            result = getPrincipal(user, defaultPrincipalType);
        }
        if (result == null) {
            // Use the principal types sorted, and return the first one found
            final List<PrincipalType> types = new ArrayList<PrincipalType>(channelAccessAccessor.getPrincipalTypes());
            principalTypeService.sort(types);
            for (final PrincipalType type : types) {
                result = getPrincipal(user, type);
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public UserPrincipal getPrincipal(final BasicUser user, final PrincipalType type) {
        return doGetPrincipal(user, type);
    }

    @Override
    public ProfileField getProfileFieldFor(final PrincipalType principalType) {
        // Maps a principal type back to its profile field; TRUSTED_DEVICE and token-like types
        // have no field and give null.
        if (principalType instanceof BuiltInPrincipalType) {
            final BuiltInPrincipalType builtInType = (BuiltInPrincipalType) principalType;
            switch (builtInType.getBuiltInType()) {
                case USERNAME:
                    return BasicProfileField.LOGIN_NAME;
                case EMAIL:
                    return BasicProfileField.EMAIL;
                case MOBILE_PHONE:
                    return BasicProfileField.PHONE;
                case ACCOUNT_NUMBER:
                    return BasicProfileField.ACCOUNT_NUMBER;
                case TRUSTED_DEVICE:
                    return null;
            }
        } else if (principalType instanceof CustomFieldPrincipalType) {
            // A custom field principal type maps to its own custom field.
            return ((CustomFieldPrincipalType) principalType).getCustomField();
        }
        return null;
    }

    @Override
    public List<ProfileField> getProfileFieldsForExport() {
        // Starts from fields visible in the session product's user profile settings; custom fields
        // stay only when flagged for export, basic fields only if one of the four listed.
        final List<ProfileField> result = profileFieldHandler.getMatchingFields(getSessionData().getProducts().product().getUserProfileFields(), upf.visible);
        result.removeIf(field -> {
            if (field instanceof UserCustomField) {
                return !((UserCustomField) field).isIncludeInExport();
            }
            return !Arrays.asList(BasicProfileField.FULL_NAME, BasicProfileField.LOGIN_NAME, BasicProfileField.EMAIL, BasicProfileField.PHONE).contains(field);
        });
        // Always add the account number
        result.add(BasicProfileField.ACCOUNT_NUMBER);
        Collections.<ProfileField>sort(result, ProfileFieldComparator.getInstance());
        return result;
    }

    @Override
    public List<ProfileField> getProfileFieldsInOperatorsList(User owner) {
        final SessionData sessionData = getSessionData();
        // With no owner given, a logged member holding MY_OPERATORS_ENABLE lists their own
        // operators.
        if (owner == null && sessionData.isMember() && sessionData.hasPermission(Permission.MY_OPERATORS_ENABLE)) {
            // Query the operators of the logged member
            owner = sessionData.getLoggedUser();
        }
        if (owner == null) {
            // After all these checks, can't determine the owner user - return no fields
            return Collections.emptyList();
        }
        // This local mpf shadows the static one; it holds the operator profile field paths of the
        // owner's member or broker product.
        final QProductOperatorProfileField mpf = QProductOperatorProfileField.productOperatorProfileField;
        final MemberOrBrokerProductAccessor accessor = productsHandler.getAccessor(owner).memberOrBroker();
        final Set<ProfileField> fields = accessor.getOperatorProfileFields().keysSet(mpf.operatorList);
        // If the logged user is neither the owner nor has the operators manage permission,
        // only keep the basic fields that can't be hidden
        if (!owner.equals(sessionData.getLoggedUser()) && !sessionData.hasPermission(Permission.USER_OPERATORS_MANAGE)) {
            // Viewers who are neither the owner nor holders of USER_OPERATORS_MANAGE keep only
            // basic fields whose canHide is false.
            fields.removeIf(field -> !(field instanceof BasicProfileField) || ((BasicProfileField) field).canHide());
        }
        return CollectionHelper.sort(fields, ProfileFieldComparator.getInstance());
    }

    @Override
    public List<ProfileField> getSearchFilters(final ProfileFieldSearchContext searchContext, final boolean brokered, final Map<String, Object> scriptParams) {
        // Picks the filters for the context, then converts them to VOs with script values loaded
        // when script parameters are given.
        final List<ProfileField> list = doGetSearchFilters(searchContext, brokered);
        return toVOsWithPossibleValuesLoaded(searchContext, brokered, scriptParams, list);
    }

    @Override
    public Set<SendMedium> getSendMediums(final BasicUser user) {
        final Set<SendMedium> result = EnumSet.noneOf(SendMedium.class);
        // Email needs the field enabled and a non-null address; SMS needs the PHONE field enabled
        // and a mobile enabled for SMS. The set is empty if neither holds.
        if (isEnabled(user, BasicProfileField.EMAIL) && user.getEmail() != null) {
            result.add(SendMedium.EMAIL);
        }
        if (isEnabled(user, BasicProfileField.PHONE) && user.hasMobileEnabledForSMS()) {
            result.add(SendMedium.SMS);
        }
        return result;
    }

    @Override
    public Pair<List<ProfileField>, List<ProfileField>> getSimpleAndAdvancedSearchFilters(final ProfileFieldSearchContext searchContext, final boolean brokered, final Map<String, Object> scriptParams) {
        // Splits the context's filters into simple and advanced while keeping their order; guests
        // get every filter as simple.
        final List<ProfileField> all = doGetSearchFilters(searchContext, brokered);
        final SessionData sessionData = getSessionData();
        final List<ProfileField> simplePfs = new ArrayList<ProfileField>();
        final List<ProfileField> advancedPfs = new ArrayList<ProfileField>();
        if (sessionData.isGuest()) {
            // Guests don't use advanced and simple mode - all filters are simple ones
            simplePfs.addAll(all);
        } else {
            final ProductsAccessor products = sessionData.getProducts();
            final List<ProfileField> simple;
            // The simple list comes from the admin product, from the broker product when a broker
            // searches brokered users, and otherwise from the member product.
            if (sessionData.isAdmin()) {
                simple = products.product().getSimpleUserSearchProfileFields();
            } else if (sessionData.isBroker() && brokered) {
                simple = products.broker().getSimpleUserSearchProfileFields();
            } else {
                simple = products.member().getSimpleUserSearchProfileFields();
            }
            for (final ProfileField pf : all) {
                if (simple.contains(pf)) {
                    simplePfs.add(pf);
                } else {
                    advancedPfs.add(pf);
                }
            }
        }
        // Both halves go through script loading separately, with the same parameters.
        final List<ProfileField> simple = toVOsWithPossibleValuesLoaded(searchContext, brokered, scriptParams, simplePfs);
        final List<ProfileField> advanced = toVOsWithPossibleValuesLoaded(searchContext, brokered, scriptParams, advancedPfs);
        return new Pair<List<ProfileField>, List<ProfileField>>(simple, advanced);
    }

    @Override
    public Object getSingleFieldValue(final BasicUser user, final ProfileField field) {
        // Single-value form of getFieldValue: one account number (only when account numbers are
        // enabled), the default address, the preferred phone or the main image; all other fields
        // delegate to getFieldValue.
        if (field == BasicProfileField.ACCOUNT_NUMBER) {
            if (user instanceof User) {
                return accountHandler.getAccountNumber(getAccount((User) user));
            } else {
                return null;
            }
        } else if (field == BasicProfileField.ADDRESS) {
            return user instanceof User ? ((User) user).getDefaultAddress() : null;
        } else if (field == BasicProfileField.PHONE) {
            return user.getPreferredPhone();
        } else if (field == BasicProfileField.IMAGE) {
            return user instanceof User ? ((User) user).getImage() : null;
        } else {
            return getFieldValue(user, field);
        }
    }

    @Override
    public List<ProductUserProfileFieldDTO> getUserProfileFields(final ProductAccessor product) {
        // One DTO per known profile field, built from this product's user profile settings by
        // getProfileFields.
        final BooleanPropertiesHolder<ProfileField> fields = product.getUserProfileFields();
        return getProfileFields(ProductUserProfileFieldDTO.class, fields);
    }

    @Override
    public List<ParameterVO> getUserVariables() {
        // Variables are collected in a fixed order: profile, other profile, one per custom field
        // (internal name and translated name), address, account, general.
        final List<ParameterVO> result = new ArrayList<ParameterVO>();

        // Profile
        UserVariable.addProfileParameters(result, translationHandler);
        UserVariable.addOtherProfileParameters(result, translationHandler);

        // User Custom fields
        for (final UserCustomField uc : userCustomFieldService.listAll()) {
            result.add(new ParameterVO(uc.getInternalName(), getTranslatedName(uc)));
        }

        // Address
        UserVariable.addAddressParameters(result, translationHandler);

        // Account
        UserVariable.addAccountParameters(result, translationHandler);

        // General
        UserVariable.addGeneralParameters(result, translationHandler);

        return result;
    }

    @Override
    public Function<String, String> getUserVariablesFunction(final BasicUser user) {
        // Cached in the current invocation context under a key built from the user id, so repeated
        // calls within one invocation share a single function built by autowiring
        // UserVariablesFunction with the user.
        return (Function<String, String>) InvocationContext.ensure()
                .getAttribute("profileVariablesFunction_" + SimpleEntity.id(user), () -> beanHandler.autowireWithArgs(UserVariablesFunction.class, user));
    }

    @Override
    public List<ProfileField> getVisibleProfileFields(final BasicUser user) {
        // Every field goes through isAllowed, which rebuilds the context and products accessor on
        // each call.
        final List<ProfileField> result = new ArrayList<ProfileField>();
        for (final ProfileField field : getAllProfileFields()) {
            if (isAllowed(user, field, ProfileFieldAction.VIEW)) {
                result.add(field);
            }
        }
        return result;
    }

    @Override
    public boolean isAllowed(final BasicUser user, final ProfileField field, final ProfileFieldAction action) {
        // The action set from doGetActions already holds the enabled, privacy, context and
        // edit-permission checks.
        return doGetActions(user, field, getSessionData(), getFieldsContext(user), productsHandler.getAccessor(user)).contains(action);
    }

    /**
     * Basic fields defer to their enum flag, every custom field is allowed, and any other
     * ProfileField kind is not.
     */
    public boolean isAllowedForOperator(final ProfileField field) {
        if (field instanceof BasicProfileField) {
            return ((BasicProfileField) field).isAllowedForOperator();
        } else if (field instanceof UserCustomField) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isDefaultHidden(final Group group, final ProfileField field) throws FrameworkException {
        // Looks up the configuration accessor of the group and applies the default visibility
        // rules.
        return isDefaultHidden(configurationHandler.getAccessor(group), field);
    }

    @Override
    public boolean isEnabled(final BasicUser user, final ProfileField field) {
        // isPossible runs first, so a field the product cannot hold is never enabled; for example,
        // IMAGE with zero max profile images gives false whatever the settings say.
        final ProductsAccessor accessor = productsHandler.getAccessor(user);
        if (!isPossible(user, accessor, field)) {
            return false;
        }
        final BooleanPropertiesHolder<ProfileField> fields = getMyProfileFields(user, accessor);
        return fields.isSet(field, mpf.enabled);
    }

    /**
     * The value may name a specific element (phone, address or custom field value) to check.
     * Without one, the result comes from user-level flags, and a basic field that cannot be hidden
     * is never hidden.
     */
    @Override
    public boolean isHidden(final BasicUser user, final ProfileField field, final Object value) throws FrameworkException {
        if (field instanceof BasicProfileField) {
            final BasicProfileField bpf = (BasicProfileField) field;
            if (!bpf.canHide()) {
                return false;
            } else {
                // Fields of operators are always considered hidden
                if (user instanceof Operator) {
                    return true;
                }
                switch (bpf) {
                    case EMAIL:
                        // Email hiding is read from the user's own flag.
                        return ((User) user).isHideEmail();
                    case PHONE:
                        if (value instanceof Phone) {
                            final Phone phone = (Phone) value;
                            // A phone owned by another user is rejected with IllegalStateException
                            // rather than answered.
                            if (!user.equals(phone.getUser())) {
                                throw new IllegalStateException("Received a phone of an unexpected user. Got: " + phone.getUser() + ", expected " + user);
                            }
                            return phone.isHidden();
                        } else if (value != null) {
                            throw new IllegalStateException("In a check for hidden phone, received an unexpected object: " + value);
                        }
                        // With no specific phone given, the method ends by returning false.
                        break;
                    case ADDRESS:
                        if (value instanceof UserAddress) {
                            final UserAddress addr = (UserAddress) value;
                            if (!user.equals(addr.getUser())) {
                                throw new IllegalStateException("Received an address of an unexpected user. Got: " + addr.getUser() + ", expected " + user);
                            }
                            return addr.isHidden();
                        } else if (value != null) {
                            throw new IllegalStateException("In a check for hidden address, received an unexpected object: " + value);
                        }
                        // With no specific address given, the method likewise returns false.
                        break;
                    default:
                        break;
                }
            }
        } else if (field instanceof UserCustomField) {
            // Fields of operators are always considered hidden
            if (user instanceof Operator) {
                return true;
            }
            // A passed UserCustomFieldValue is used directly; any other value, including null,
            // leads to a lookup of the stored value.
            UserCustomFieldValue fieldValue = ObjectHelper.ifType(value, UserCustomFieldValue.class);
            if (fieldValue == null) {
                // Try finding the value
                fieldValue = (UserCustomFieldValue) CustomFieldHelper.findValue((UserCustomField) field, user.getCustomValues());
            } else {
                // Validate the field and value
                if (!field.equals(fieldValue.getField())) {
                    throw new IllegalStateException("Received a custom field value which is not of the expected field. Got: " + fieldValue.getField() + ", expected " + field);
                } else if (!user.equals(fieldValue.getOwner())) {
                    throw new IllegalStateException("Received a custom field of an unexpected user. Got: " + fieldValue.getOwner() + ", expected " + user);
                }
            }
            // With no stored value the configured default visibility decides; otherwise the stored
            // value's hidden flag does.
            return fieldValue == null ? isDefaultHidden(configurationHandler.getAccessor(user), field) : fieldValue.isHidden();
        }
        return false;
    }

    @Override
    public boolean isVisible(final ProfileField field, final boolean brokered) {
        final SessionData sessionData = getSessionData();
        // Guests use the guest configuration. Brokers use the broker product for brokered users
        // and the member product otherwise; everyone else uses the main product.
        if (sessionData.isGuest()) {
            return isVisibleByGuest(sessionData, field);
        } else {
            final ProductAccessor product;
            if (sessionData.isBroker()) {
                product = brokered ? sessionData.getProducts().broker() : sessionData.getProducts().member();
            } else {
                product = sessionData.getProducts().product();
            }
            final BooleanPropertiesHolder<ProfileField> fields = product.getUserProfileFields();
            return fields.isSet(field, upf.visible);
        }
    }

    @Override
    public boolean isVisible(final ProfileField field, final String manageableUserIds) {
        // manageableUserIds is a comma-separated id list; for example, with "12, 34" and logged
        // user 34 a broker counts as manager. System sessions see every field, and anonymous
        // sessions fall back to the guest configuration.
        final SessionData sessionData = getSessionData();
        if (sessionData.isSystem()) {
            return true;
        } else if (sessionData.isLoggedIn()) {
            final String loggedUserId = sessionData.getLoggedUser().getId().toString();
            final boolean isManager = sessionData.isBroker() && StringHelper.splitTrimming(manageableUserIds, ",").contains(loggedUserId);
            final BooleanPropertiesHolder<ProfileField> fields;
            if (!sessionData.isMember() || isManager) {
                // Non-members and managing brokers use the product fields
                fields = sessionData.getProducts().product().getUserProfileFields();
            } else {
                // Members use the member fields
                fields = sessionData.getProducts().member().getUserProfileFields();
            }
            return fields.isSet(field, upf.visible);
        } else {
            return isVisibleByGuest(sessionData, field);
        }
    }

    @Override
    public PrincipalType principalTypeFor(final ProfileField field) {
        if (field instanceof BasicProfileField) {
            switch ((BasicProfileField) field) {
                case LOGIN_NAME:
                    return principalTypeService.getUsername();
                case EMAIL:
                    return principalTypeService.getEmail();
                case PHONE:
                    return principalTypeService.getMobilePhone();
                case ACCOUNT_NUMBER:
                    return principalTypeService.getAccountNumber();
            }
        } else if (field instanceof UserCustomField) {
            final UserCustomField customField = (UserCustomField) field;
            try {
                return principalTypeService.getCustomField(customField);
            } catch (final EntityNotFoundException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void purgeDisabled(final BasicUser user) {
        final List<ProfileField> enabledProfileFields = getEnabledProfileFields(user);

        // Basic fields
        if (!enabledProfileFields.contains(BasicProfileField.FULL_NAME)) {
            user.setName(null);
        }
        if (!enabledProfileFields.contains(BasicProfileField.EMAIL)) {
            user.setEmail(null);
        }
        if (!enabledProfileFields.contains(BasicProfileField.PHONE)) {
            final Set<Phone> phones = user.getPhones();
            if (CollectionHelper.isNotEmpty(phones)) {
                // The loop runs over a snapshot list rather than the user's live set, which the
                // service removals act on.
                new LinkedList<Phone>(phones).forEach(phoneService::remove);
            }
        }
        if (user instanceof User) {
            final User u = (User) user;
            final Set<UserAddress> addresses = u.getAddresses();
            if (CollectionHelper.isNotEmpty(addresses)) {
                if (enabledProfileFields.contains(BasicProfileField.ADDRESS)) {
                    // With ADDRESS enabled, addresses are kept but each address subfield not
                    // enabled in the user's configuration is set to null.
                    final Set<AddressFields> enabledFields = configurationHandler.getAccessor(u).getAddressConfiguration().getEnabledAddressFields();
                    for (final UserAddress address : addresses) {
                        for (final AddressFields field : AddressFields.values()) {
                            if (!enabledFields.contains(field)) {
                                AddressHelper.setValue(field, address, null);
                            }
                        }
                    }
                } else {
                    // Address field not enabled. Remove all
                    new LinkedList<UserAddress>(addresses).forEach(addressService::remove);
                }
            }
            if (!enabledProfileFields.contains(BasicProfileField.IMAGE)) {
                userImageService.removeAll(u);
            }
        }

        // Custom fields
        final Set<UserCustomFieldValue> values = CollectionHelper.orEmpty(user.getCustomValues());
        final Set<UserCustomFieldValue> valuesToRemove = values.stream()
                .filter(value -> !enabledProfileFields.contains(value.getField()))
                .collect(Collectors.toSet());
        if (!valuesToRemove.isEmpty()) {
            valuesToRemove.forEach(customFieldValueHandler::remove);
            values.removeAll(valuesToRemove);
        }
    }

    /**
     * Basic fields pass through unchanged; custom fields become a plain CustomFieldVO, lighter
     * than the detailed VO built by toVO.
     */
    public ProfileField toBasicVO(final ProfileField field) {
        if (field instanceof BasicProfileField) {
            return field;
        } else {
            return (ProfileField) conversionHandler.convert(CustomFieldVO.class, field);
        }
    }

    @Override
    public List<ProfileField> toBasicVOs(final Collection<ProfileField> entities) {
        final List<ProfileField> result = new ArrayList<ProfileField>(entities.size());
        for (final ProfileField entity : entities) {
            result.add(toBasicVO(entity));
        }
        return result;
    }

    @Override
    public List<ProfileField> toEntities(final Collection<ProfileField> vos) {
        // Null or empty input gives a new mutable empty list.
        if (CollectionHelper.isEmpty(vos)) {
            return new ArrayList<ProfileField>();
        }
        final List<ProfileField> result = new ArrayList<ProfileField>(vos.size());
        for (final ProfileField vo : vos) {
            result.add(toEntity(vo));
        }
        return result;
    }

    @Override
    public ProfileField toEntity(final ProfileField vo) {
        // Inverse of the VO conversions: basic fields pass through and custom field VOs are
        // converted back to UserCustomField entities.
        if (vo instanceof BasicProfileField) {
            return vo;
        } else {
            return (ProfileField) conversionHandler.convert(UserCustomField.class, vo);
        }
    }

    @Override
    public SortedMap<Object, Object> toSearchFiltersMap(final List<ProfileField> filters, final Collection<? extends BaseValueForSearchDTO> values, final boolean brokered) {
        // Keys mix basic fields, address fields and custom field entities, ordered by
        // ProfileOrAddressFieldComparator. Entries with a null field or value are skipped, and a
        // later value for the same key replaces an earlier one.
        final SortedMap<Object, Object> result = new TreeMap<Object, Object>((Comparator) ProfileOrAddressFieldComparator.getInstance());
        for (final BaseValueForSearchDTO value : CollectionHelper.orEmpty(values)) {
            Object field = null, val = null;
            if (value instanceof BasicProfileFieldValueForSearchDTO) {
                final BasicProfileFieldValueForSearchDTO basic = (BasicProfileFieldValueForSearchDTO) value;
                field = basic.getField();
                // IMAGE filters carry a boolean, for example whether the user has an image; every
                // other basic or address field carries the string value.
                if (field == BasicProfileField.IMAGE) {
                    val = value.getBooleanValue();
                } else {
                    val = value.getStringValue();
                }
            } else if (value instanceof AddressFieldValueForSearchDTO) {
                field = ((AddressFieldValueForSearchDTO) value).getAddressField();
                val = value.getStringValue();
            } else if (value instanceof CustomFieldValueForSearchDTO) {
                final CustomFieldValueForSearchDTO cft = (CustomFieldValueForSearchDTO) value;
                final UserCustomField customField = conversionHandler.convert(UserCustomField.class, cft.getField());
                field = customField;
                // Custom filter values are converted by the field value handler into the form used
                // for searching.
                val = customFieldValueHandler.getValueForSearch(customField, cft, true);
            }
            if (field != null && val != null) {
                result.put(field, val);
            }
        }
        return result;
    }

    @Override
    public ProfileField toVO(final ProfileField entity) {
        // Basic fields pass through; custom fields become detailed VOs, which
        // toVOsWithPossibleValuesLoaded needs for script values.
        if (entity instanceof BasicProfileField) {
            return entity;
        } else {
            return (ProfileField) conversionHandler.convert(UserCustomFieldDetailedVO.class, entity);
        }
    }

    @Override
    public List<ProfileField> toVOs(final Collection<ProfileField> entities) {
        final List<ProfileField> result = new ArrayList<ProfileField>(entities.size());
        for (final ProfileField entity : entities) {
            result.add(toVO(entity));
        }
        return result;
    }

    /**
     * Computes the actions for one field in this order: not enabled gives none, hidden by privacy
     * controls gives none, a system session gives all, then the context-specific flags, and
     * finally edit and privacy are stripped when the profile may not be edited.
     */
    private Set<ProfileFieldAction> doGetActions(final BasicUser user, final ProfileField field, final SessionData sessionData, final FieldsContext context, final ProductsAccessor productsAccessor) {

        // Is it enabled?
        if (!isEnabled(user, field)) {
            return Collections.emptySet();
        }

        // Privacy
        final Set<ProfileField> privacyHiddenFields = getPrivacyHiddenFields(sessionData, user);
        if (privacyHiddenFields.contains(field)) {
            return Collections.emptySet();
        }

        if (sessionData.isSystem()) {
            return EnumSet.allOf(ProfileFieldAction.class);
        }

        boolean viewable = false;
        boolean editable = false;
        boolean hasManagePrivacy = false;
        switch (context) {
            case MY_PROFILE: {
                // The own profile reads the three flags straight from the own-profile (or
                // operator) settings.
                final BooleanProperties props = getMyProfileFields(user, productsAccessor).get(field);
                viewable = props.isSet(mpf.visible);
                editable = props.isSet(mpf.editable);
                hasManagePrivacy = props.isSet(mpf.managePrivacy);
                break;
            }
            case USER_PROFILE:
                // A guest viewing a profile can at most view, and only fields the guest
                // configuration marks visible.
                if (sessionData.isGuest()) {
                    viewable = sessionData.getConfiguration()
                            .getGuestProfileFields()
                            .stream()
                            .anyMatch(gpf -> field.equals(gpf.getProfileField()) && gpf.isVisible());
                } else {
                    // Determine the product to be used if the logged user is a manager of the user
                    final BooleanPropertiesHolder<ProfileField> fields;
                    // Managers of the user read the main product's settings; other viewers read
                    // the member product's.
                    if (sessionData.isManagerOf(user)) {
                        fields = sessionData.getProducts().product().getUserProfileFields();
                    } else {
                        fields = sessionData.getProducts().member().getUserProfileFields();
                    }
                    // A hidden value blocks both view and edit unless the viewer can view hidden
                    // fields. For example, a hidden email seen by a member without
                    // USERS_VIEW_HIDDEN_FIELDS yields no actions; privacy management also requires
                    // editing plus that permission.
                    final boolean canViewHidden = canViewHidden(user);
                    final boolean includeByPrivacy = canViewHidden || !isHidden(user, field, null);
                    final BooleanProperties props = fields.get(field);
                    viewable = includeByPrivacy && props.isSet(upf.visible);
                    editable = includeByPrivacy && props.isSet(upf.editable);

                    // Manage privacy requires more permission
                    hasManagePrivacy = editable && canViewHidden;
                }
                break;
            case INTERNAL_REGISTRATION:
            case PUBLIC_REGISTRATION:
                // Check profile fields at registration
                final BooleanProperties myprops = getMyProfileFields(user, productsAccessor).get(field);
                // At registration a field is viewable exactly when it is editable at registration.
                editable = myprops.isSet(mpf.editableAtRegistration);
                viewable = editable;
                if (context == FieldsContext.INTERNAL_REGISTRATION) {
                    // Internal registration also admits fields editable in the main product's user
                    // profile settings.
                    if (!editable) {
                        // If not editable at registration, check if it's editable in the user profile
                        final BooleanPropertiesHolder<ProfileField> fields = sessionData.getProducts().product().getUserProfileFields();
                        editable = fields.isSet(field, upf.editable);
                        viewable = editable;
                    }
                    // Manage privacy requires more permission
                    hasManagePrivacy = editable && canViewHidden(user);
                } else {
                    // Public registration - manage privacy is available according to the my profile settings
                    hasManagePrivacy = myprops.isSet(mpf.managePrivacy);
                }
                break;
        }
        // Applied after every context, so removed users, a global admin's own profile inside a
        // network and restricted operators without the group flag end up view-only at most.
        if (!isEditProfileAllowed(sessionData.getLoggedBasicUser(), user)) {
            hasManagePrivacy = false;
            editable = false;
        }
        final EnumSet<ProfileFieldAction> foundActions = EnumSet.noneOf(ProfileFieldAction.class);
        CollectionHelper.addOrRemove(foundActions, ProfileFieldAction.VIEW, viewable);
        CollectionHelper.addOrRemove(foundActions, ProfileFieldAction.EDIT, editable);
        CollectionHelper.addOrRemove(foundActions, ProfileFieldAction.MANAGE_PRIVACY, hasManagePrivacy);

        return foundActions;
    }

    /**
     * List form of doGetActions: starts from the enabled fields, removes privacy-hidden ones,
     * builds a candidate list for the context and keeps the enabled fields that are candidates.
     * The checks differ in detail from doGetActions, so the two are not interchangeable.
     */
    private List<ProfileField> doGetFieldsByAction(final BasicUser user, final ProfileFieldAction action, final SessionData sessionData, final FieldsContext context, final ProductsAccessor productsAccessor) {
        if (!isEditProfileAllowed(sessionData.getLoggedBasicUser(), user) && ObjectHelper.isOneOf(action, ProfileFieldAction.EDIT, ProfileFieldAction.MANAGE_PRIVACY)) {
            // Safe guard: no editing nor privacy management when editing the profile is not allowed
            return Collections.emptyList();
        }
        final List<ProfileField> enabledFields = getEnabledProfileFields(user);
        // Computed up front; it decides both the MANAGE_PRIVACY shortcut and the hidden-value
        // filtering below.
        final boolean canViewHidden = canViewHidden(user);
        final Set<ProfileField> privacyHiddenFields = getPrivacyHiddenFields(sessionData, user);
        // The list from getEnabledProfileFields is built fresh for this call, so removing from it
        // affects nothing else.
        privacyHiddenFields.forEach(enabledFields::remove);
        final List<ProfileField> fields;
        if (sessionData.isSystem()) {
            // System sessions get every enabled field for every action.
            fields = enabledFields;
        } else {
            // This applies in every context, including the own profile, so privacy management
            // always needs the view-hidden permission here.
            if (ProfileFieldAction.MANAGE_PRIVACY == action && !canViewHidden) {
                // Ensure the user has no manage privacy if cannot view hidden fields
                fields = Collections.emptyList();
            } else {
                final BooleanPropertiesHolder<ProfileField> myProfileFields = getMyProfileFields(user, productsAccessor);
                switch (context) {
                    case MY_PROFILE:
                        // This user is the logged user
                        fields = getMatchingFields(myProfileFields, MY_PROFILE_FIELD_PATHS.get(action));
                        break;
                    case USER_PROFILE:
                        // Viewing another user profile
                        if (sessionData.isGuest()) {
                            // Guests get visible fields from the user's guest configuration for
                            // VIEW and an empty list for EDIT and MANAGE_PRIVACY.
                            fields = new ArrayList<ProfileField>();
                            if (action == ProfileFieldAction.VIEW) {
                                // Fields visible for guests
                                configurationHandler.getAccessor(user)
                                        .getGuestProfileFields()
                                        .stream()
                                        .filter(gpf -> gpf.isVisible())
                                        .map(ConfigurationGuestProfileField::getProfileField)
                                        .forEach(fields::add);
                            }
                        } else {
                            // Determine the product to be used if the logged user is a manager of the user
                            final BooleanPropertiesHolder<ProfileField> fieldsMap;
                            if (sessionData.isManagerOf(user)) {
                                fieldsMap = sessionData.getProducts().product().getUserProfileFields();
                            } else {
                                fieldsMap = sessionData.getProducts().member().getUserProfileFields();
                            }
                            fields = getMatchingFields(fieldsMap, USER_PROFILE_FIELD_PATHS.get(action));
                        }
                        // Per-user hidden values are filtered for guests as well as members when
                        // the viewer cannot view hidden fields.
                        if (!canViewHidden) {
                            fields.removeIf(pf -> isHidden(user, pf, null));
                        }
                        break;
                    case INTERNAL_REGISTRATION:
                    case PUBLIC_REGISTRATION:
                        // Registration. For internal registration, also include the fields editable in the user profile
                        fields = getMatchingFields(myProfileFields, MY_PROFILE_FIELD_REGISTRATION_PATHS.get(action));
                        if (context == FieldsContext.INTERNAL_REGISTRATION) {
                            final BooleanPropertiesHolder<ProfileField> fieldsMap = sessionData.getProducts().product().getUserProfileFields();
                            // For internal registration the fields editable in the main product's
                            // user profile settings are added for every action, including VIEW and
                            // MANAGE_PRIVACY.
                            fields.addAll(fieldsMap.keysSet(upf.editable));
                        }
                        break;
                    default:
                        throw new IllegalArgumentException("Unhandled context: " + context);
                }
            }
        }

        // Only the enabled and possible for the user
        enabledFields.retainAll(fields);

        return enabledFields;
    }

    /**
     * Logged-in sessions read the given flag from the broker, member or main product (as in
     * isVisible); anonymous sessions use the guest predicate. Binary custom fields, IMAGE and
     * ADDRESS are then dropped, and the rest is sorted.
     */
    private List<ProfileField> doGetFieldsForList(final boolean brokered, final BooleanPath map, final Predicate<ConfigurationGuestProfileField> guestPredicate) {
        final SessionData sessionData = getSessionData();
        final List<ProfileField> result;
        if (sessionData.isLoggedIn()) {
            final ProductsAccessor products = sessionData.getProducts();
            final ProductAccessor product;
            if (sessionData.isBroker()) {
                product = brokered ? products.broker() : products.member();
            } else {
                product = products.product();
            }

            result = new ArrayList<ProfileField>(product.getUserProfileFields().keysSet(map));
        } else {
            result = sessionData.getConfiguration().getGuestProfileFields()
                    .stream()
                    .filter(guestPredicate)
                    .map(ConfigurationGuestProfileField::getProfileField)
                    .collect(Collectors.toList());
        }

        result.removeIf(pf -> {
            if (pf instanceof UserCustomField) {
                return ((UserCustomField) pf).getType().isBinary();
            } else {
                return pf == BasicProfileField.IMAGE || pf == BasicProfileField.ADDRESS;
            }
        });
        Collections.sort(result, ProfileFieldComparator.getInstance());
        return result;
    }

    private UserPrincipal doGetPrincipal(final BasicUser user, final PrincipalType type) {
        // u is null when the principal is not a User, and getAccount then returns null.
        final User u = ObjectHelper.ifType(user, User.class);
        switch (type.getNature()) {
            case BUILT_IN: {
                final BuiltInPrincipalType builtIn = (BuiltInPrincipalType) type;
                switch (builtIn.getBuiltInType()) {
                    case USERNAME:
                        return UserPrincipals.username(user);
                    case EMAIL:
                        return UserPrincipals.email(user);
                    case MOBILE_PHONE:
                        return user.getPreferredMobilePhone();
                    case ACCOUNT_NUMBER:
                        return getAccount(u);
                    case TRUSTED_DEVICE:
                        return null;
                }
            }
            case CUSTOM_FIELD:
                final CustomFieldPrincipalType custom = (CustomFieldPrincipalType) type;
                final UserCustomField customField = custom.getCustomField();
                // A custom field principal is the user's stored value for that field, or null when
                // the user has none.
                return user.getCustomValues().stream()
                        .filter(cf -> cf.getField().equals(customField))
                        .findFirst()
                        .orElse(null);
            case TOKEN:
            case NFC_TOKEN:
                // Get the first active token
                final TokenPrincipalType tokenType = (TokenPrincipalType) type;
                // Token types resolve to the user's first active token of that type.
                return tokenService.firstActive(user, tokenType);
            case ACCESS_CLIENT:
                return null;
        }
        return null;
    }

    private List<ProfileField> doGetSearchFilters(final ProfileFieldSearchContext searchFilterContext, final boolean brokered) {
        final SessionData sessionData = getSessionData();
        // For the map directory context the configured map directory field is moved to the front,
        // or inserted there even if it was not among the filters.
        final boolean map = searchFilterContext == ProfileFieldSearchContext.MAP_DIRECTORY_FILTER;
        final List<ProfileField> result;
        if (sessionData.isGuest()) {
            // Guest user; load from guest fields
            result = sessionData.getConfiguration()
                    .getGuestProfileFields()
                    .stream()
                    .filter(gpf -> {
                        // Guests have no record flags, so the record contexts fall to the default
                        // and give no filters.
                        switch (searchFilterContext) {
                            case USER_FILTER: return gpf.isUserFilter();
                            case MAP_DIRECTORY_FILTER: return gpf.isMapFilter();
                            case USER_KEYWORDS:
                            case MAP_DIRECTORY_KEYWORDS: return gpf.isUserKeywords();
                            case AD_FILTER: return gpf.isAdFilter();
                            case AD_KEYWORDS: return gpf.isAdKeywords();
                            default: return false;
                        }
                    })
                    .map(ConfigurationGuestProfileField::getProfileField)
                    .collect(Collectors.toList());
        } else {
            final BooleanPropertiesHolder<ProfileField> userProfileFields;
            if (sessionData.isBroker()) {
                if (brokered) {
                    userProfileFields = sessionData.getProducts().broker().getUserProfileFields();
                } else {
                    userProfileFields = sessionData.getProducts().member().getUserProfileFields();
                }
            } else {
                userProfileFields = sessionData.getProducts().product().getUserProfileFields();
            }
            // Non-guests read the context's flag from the broker, member or main product, chosen
            // as in isVisible.
            result = getMatchingFields(userProfileFields, SEARCH_PATHS.get(searchFilterContext));
        }
        // Promote the map directory field to the top
        if (map) {
            final UserCustomField mapDirectoryField = sessionData.getConfiguration().getMapDirectoryField();
            if (mapDirectoryField != null) {
                result.remove(mapDirectoryField);
                result.add(0, mapDirectoryField);
            }
        }
        return result;
    }

    private IUserAccount getAccount(final User user) {
        // Returns null for a null user or when account numbers are not enabled in the user's
        // configuration; otherwise returns the first account from a query limited to one result.
        final AccountNumberConfiguration anc = user == null ? null : configurationHandler.getAccessor(user).getAccountNumberConfiguration();
        if (anc == null || !anc.isEnabled()) {
            return null;
        }
        return CollectionHelper.first(nativeQueryHandler.userAccounts(user, productsHandler.getAccessor(user).member().getUserAccounts(), true, 1).values());
    }

    private BooleanPropertiesHolder<ProfileField> getMyProfileFields(final BasicUser user, final ProductsAccessor productsAccessor) {
        // Operators use the operator field settings of their member or broker product; everyone
        // else uses the main product's own-profile settings. Both are read with the mpf paths.
        return user.isOperator() ? productsAccessor.memberOrBroker().getOperatorProfileFields() : productsAccessor.product().getMyProfileFields();
    }

    private Set<ProfileField> getPrivacyHiddenFields(final SessionData sessionData, final BasicUser user) {
        final User u = user.getUser();
        // The system and the profile's owner are never subject to privacy.
        final boolean systemOrProfileOwner = sessionData.isSystem() || u.equals(sessionData.getLoggedUser());
        if (systemOrProfileOwner) {
            // Privacy is never applied
            return Collections.emptySet();
        }
        // Privacy hides fields only when the user has controls, the configuration has
        // privacy-controlled fields and the viewer manages the user. Then the whole controlled set
        // is hidden unless one of the viewer's permission controls is enabled and always shows
        // fields, or the viewer shares a control with the user. Non-managers get an empty set
        // here.
        final Set<PrivacyControl> controls = privacySettingsService.getControls(u);
        if (controls != null) {
            final Set<ProfileField> privacyControlledFields = configurationHandler.getAccessor(u).getPrivacyControlledProfileFields();
            // Ensure the permission has privacy control over the fields
            if (!privacyControlledFields.isEmpty() && sessionData.isManagerOf(u)) {
                final List<PrivacyControl> permissionControls = sessionData.getProducts().userManagement().getPrivacyControls();
                final boolean canView = permissionControls.stream().anyMatch(c -> c.isEnabled() && c.isFieldsAlwaysVisible())
                        || CollectionUtils.containsAny(controls, permissionControls);
                if (!canView) {
                    return privacyControlledFields;
                }
            }
        }
        return Collections.emptySet();
    }

    private <T> List<T> getProfileFields(final Class<T> resultClass, final BooleanPropertiesHolder<ProfileField> fields) {
        final List<T> result = new ArrayList<T>();
        for (final ProfileField profileField : getAllProfileFields()) {
            final BooleanProperties props = fields.get(profileField);
            // Each DTO is created from the field's boolean properties, and its profileField
            // property is then set by reflection to the field's VO.
            final T entity = props.instantiate(resultClass);
            InvocationContext.wrap(entity).setPropertyValue("profileField", toVO(profileField));
            result.add(entity);
        }
        return result;
    }

    private boolean isDefaultHidden(final ConfigurationAccessor accessor, final ProfileField field) throws FrameworkException {
        if (field instanceof UserCustomField) {
            // Custom fields use their own default visibility. Email, address and phone use the
            // configured defaults, and any other basic field counts as hidden by default.
            return ((UserCustomField) field).getDefaultVisibility() == FieldVisibility.HIDDEN;
        } else {
            FieldVisibility visibility = FieldVisibility.HIDDEN;
            if (field == BasicProfileField.EMAIL) {
                visibility = accessor.getDefaultEmailPrivacy();
            } else if (field == BasicProfileField.ADDRESS) {
                visibility = accessor.getDefaultAddressPrivacy();
            } else if (field == BasicProfileField.PHONE) {
                visibility = accessor.getDefaultPhonePrivacy();
            }
            return visibility == FieldVisibility.HIDDEN;
        }
    }

    private boolean isEditProfileAllowed(final BasicUser loggedUser, final BasicUser user) {
        // && binds tighter than ||, so this reads: (own profile and global admin in a network) or
        // the user is removed.
        if (user.equals(loggedUser) && getSessionData().isGlobalAdminInNetwork() || user.isRemoved()) {
            // A global admin in a network can't edit its own profile
            // Besides that, no one can edit a removed user
            return false;
        } else if (user.isRestrictedOperator() && loggedUser != null && loggedUser.equals(user)) {
            // A restricted operator can edit it's own profile according to its group
            return ((Operator) user).getGroup().isEditOwnProfile();
        } else {
            // Other users can edit their profile
            return true;
        }
    }

    /**
     * A field is possible unless the user is an operator and the field is not allowed for
     * operators, or the product allows none of it: PHONE needs a mobile or landline maximum above
     * 0, IMAGE needs profile images above 0, ADDRESS needs addresses above 0.
     */
    private boolean isPossible(final BasicUser user, final ProductsAccessor productsAccessor, final ProfileField field) {
        final ProductAccessor product = productsAccessor.product();
        return (!user.isOperator() || isAllowedForOperator(field)) &&
                (field != BasicProfileField.PHONE || product.getMaxMobilePhones() > 0 || product.getMaxLandlinePhones() > 0) &&
                (field != BasicProfileField.IMAGE || product.getMaxProfileImages() > 0) &&
                (field != BasicProfileField.ADDRESS || product.getMaxAddresses() > 0);
    }

    private boolean isVisibleByGuest(final SessionData sessionData, final ProfileField field) {
        // True when some guest field configuration names this field and marks it visible.
        return sessionData.getConfiguration()
                .getGuestProfileFields()
                .stream()
                .anyMatch(gpf -> field.equals(gpf.getProfileField()) && gpf.isVisible());
    }

    private List<ProfileField> toVOsWithPossibleValuesLoaded(final ProfileFieldSearchContext searchContext, final boolean brokered, final Map<String, Object> scriptParams, final List<ProfileField> list) {
        List<ProfileField> result = list;
        // With null script parameters the list is returned as given, unconverted. Otherwise the
        // fields become detailed VOs, and the caller's parameters are added after searchContext
        // and overBrokeredUsers, so a caller key with the same name replaces those.
        if (scriptParams != null) {
            result = toVOs(list);
            final Map<String, Object> params = new HashMap<String, Object>();
            params.put("searchContext", searchContext);
            params.put("overBrokeredUsers", brokered);
            params.putAll(scriptParams);
            final List<CustomFieldDetailedVO> customFields = result.stream()
                    .filter(CustomFieldDetailedVO.class::isInstance)
                    .map(CustomFieldDetailedVO.class::cast)
                    .collect(Collectors.toList());
            // Only the custom field VOs have their values filled by the filter script; basic
            // fields are left as they are.
            customFieldValueHandler.fillValuesFromScript(UserCustomField.class, LoadValuesScriptFunction.FILTER, params, customFields);
        }
        return result;
    }

}
