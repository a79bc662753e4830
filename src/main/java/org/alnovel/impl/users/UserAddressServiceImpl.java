/*
 * Manages users' postal addresses as CRUD entities. It builds validation rules from the configured
 * enabled and required address fields and lists a user's addresses with the default one first,
 * then by name. It keeps exactly one default address through the save and remove hooks, and
 * geocodes unlocated addresses before saving. It also creates, checks and removes an optional
 * contact info that belongs to an address, together with that contact info's custom field values.
 * The user's in-memory address collection is shared state: the after-save and after-remove hooks
 * keep it in step with the database, and the default-flag logic and the maximum-address check read
 * it.
 */
package org.alnovel.impl.users;

import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.entities.marketplace.QBasicAd;
import org.alnovel.entities.users.AddressContactInfo;
import org.alnovel.entities.users.ContactInfo;
import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.ContactInfoFieldValue;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QContactInfoFieldValue;
import org.alnovel.entities.users.QUserAddress;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.LocalizationServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.MaxItemsException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.extensionpoints.UserAddressExtensionPointEvent;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.addresses.AddressDTO;
import org.alnovel.model.users.addresses.AddressFields;
import org.alnovel.model.users.addresses.GeoLocatedAddressDTO;
import org.alnovel.model.users.addresses.IAddress;
import org.alnovel.model.users.addresses.ManageAddressConfirmationField;
import org.alnovel.model.users.addresses.UserAddressDTO;
import org.alnovel.model.users.addresses.UserAddressData;
import org.alnovel.model.users.addresses.UserAddressDataParams;
import org.alnovel.model.users.addresses.UserAddressListData;
import org.alnovel.model.users.addresses.UserAddressVO;
import org.alnovel.model.users.contactinfos.AddressContactInfoDTO;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.FieldVisibility;
import org.alnovel.model.utils.SearchByDistanceData;
import org.alnovel.utils.AddressHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.ValidationResult;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserAddressServiceImpl extends CRUDServiceImpl<UserAddress, QUserAddress, UserAddressDTO, UserAddressData, UserAddressDataParams> implements UserAddressServiceLocal {

    /**
     * Contact info is left out of the generic DTO-to-entity copy because toEntity builds, checks
     * or removes it itself; getExcludedPropertiesToEntity returns this array.
     */
    private static final Object[] EXCLUDED_PROPERTIES = { UserAddressDTO.CONTACT_INFO };

    @Autowired
    private LocalizationServiceLocal localizationService;

    @Autowired
    private ProfileFieldHandler profileFieldHandler;
    @Autowired
    private ConfigurationServiceLocal configurationService;
    @Autowired
    private UserSearchHandler userSearchHandler;
    @Autowired
    private GoogleMapsGeocoder geocoder;
    @Autowired
    private ContactInfoServiceLocal contactInfoService;
    @Autowired
    private ContactInfoFieldServiceLocal contactInfoFieldService;

    public UserAddressServiceImpl() {
        super(UserAddress.class, QUserAddress.userAddress, UserAddressDTO.class);
    }

    /**
     * Gives the name a required rule only when nameMandatory is set and the DTO is geo-located.
     * Each enabled field gets a word-size limit of 100, a required rule when configured, and for
     * COUNTRY a rule that the value must be one of the known country codes. Disabled fields get no
     * rule at all.
     */
    @Override
    public void appendValidations(final Validator validator, final AddressDTO dto, final ConfigurationAccessor configurationAccessor, final boolean nameMandatory) {
        if (nameMandatory && dto instanceof GeoLocatedAddressDTO) {
            validator.property(GeoLocatedAddressDTO.NAME, GeneralKeys.Ui.NAME).required();
        }

        final Set<AddressFields> enabledAddressFields = configurationAccessor.getAddressConfiguration().getEnabledAddressFields();
        final Set<AddressFields> requiredAddressFields = configurationAccessor.getAddressConfiguration().getRequiredAddressFields();
        for (final AddressFields addressField : enabledAddressFields) {
            // resolveKey receives the whole enabled set along with the field, so the label key is
            // chosen with the other enabled fields in view.
            final Property property = validator.property(AddressHelper.getDTOPropertyForField(addressField), AddressHelper.resolveKey(enabledAddressFields, addressField));
            property.maxWordSize(100);
            if (requiredAddressFields.contains(addressField)) {
                property.required();
            }
            if (addressField == AddressFields.COUNTRY) {
                property.anyOf(localizationService.getCountryCodes());
            }
        }

    }

    /**
     * The disabled set is every AddressFields constant minus the enabled ones, and each disabled
     * field is set to null. For example, when COUNTRY is not enabled, the country is cleared even
     * if newEntity prefilled it from configuration.
     */
    @Override
    public void cleanDisabledAddressFields(final IAddress address, final ConfigurationAccessor configurationAccessor) {
        final Set<AddressFields> enabledAddressFields = configurationAccessor.getAddressConfiguration().getEnabledAddressFields();
        final Set<AddressFields> disabledAddressFields = Sets.difference(Sets.newHashSet(AddressFields.values()), enabledAddressFields);
        for (final AddressFields disabledField : disabledAddressFields) {
            AddressHelper.setValue(disabledField, address, null);
        }
    }

    /**
     * Returns 0 for a null or unsaved user without querying. Otherwise it counts through the base
     * query without the privacy filter, so hidden addresses are counted too.
     */
    @Override
    public int count(final User user) {
        if (user == null || user.isTransient()) {
            return 0;
        }
        return getBaseQuery(user, false).count($.id);
    }

    /**
     * Filters are added only as requested: visibleOnly drops hidden addresses, and locatedOnly
     * keeps addresses whose latitude and longitude are both set. Sorting descending on the boolean
     * default flag puts the default address first, and the rest follow by name.
     */
    @Override
    public List<UserAddressVO> getAddresses(final User user, final boolean visibleOnly, final boolean locatedOnly) {
        final DBQuery query = from();
        query.where($.user().eq(user));
        if (visibleOnly) {
            query.where(QUserAddress.userAddress.hidden.eq(false));
        }
        if (locatedOnly) {
            query.where($.location().latitude.isNotNull(),
                    $.location().longitude.isNotNull());
        }
        query.orderBy(QUserAddress.userAddress.defaultAddress.desc(), QUserAddress.userAddress.name.asc());
        return query.list(UserAddressVO.class, $);
    }

    /**
     * Builds the address list screen for the located user. The list comes from listByUser, so
     * hidden addresses are left out when the viewer cannot see them. The product's address limit
     * is exposed only when the session manages that user.
     */
    @Override
    public UserAddressListData getAddressListData(final UserLocatorVO userVO) {
        final SessionData sessionData = getSessionData();
        final UserAddressListData data = new UserAddressListData();

        final User user = userLocatorHandler.locate(userVO).getUser();
        final boolean contactInfoEnabled = contactInfoService.canHaveContactInfos(user);
        final Set<ProfileFieldAction> actions = profileFieldHandler.getFieldActions(user, BasicProfileField.ADDRESS);
        final boolean canCreate = actions.contains(ProfileFieldAction.EDIT);
        final boolean canManagePrivacy = actions.contains(ProfileFieldAction.MANAGE_PRIVACY);

        data.setAddresses(conversionHandler.convertList(UserAddressVO.class, listByUser(user)));
        data.setUser(conversionHandler.convert(UserVO.class, user));
        // Creation needs the EDIT action and room under the limit. For example, with a product
        // maximum of 3 and 3 addresses already present, maxAddressesReached is true and creation
        // is refused even with EDIT.
        data.setCanCreateAddress(canCreate && !maxAddressesReached(user));
        data.setContactInfoEnabled(contactInfoEnabled);
        if (sessionData.manages(user)) {
            data.setMaxAddresses(productsHandler.getAccessor(user).product().getMaxAddresses());
        }
        data.setManagesAddresses(canCreate);
        data.setEnablePrivacy(profileFieldHandler.enablePrivacy(user));
        data.setCanManagePrivacy(canManagePrivacy);
        data.setAddressRequired(configurationHandler.getAccessor(user).isRequiredAddress());
        return data;
    }

    /**
     * Scans the user's in-memory collection and returns the first address flagged as default. It
     * returns null when the collection is empty or no address is flagged.
     */
    @Override
    public UserAddress getDefaultUserAddress(final User user) throws FrameworkException {
        if (CollectionHelper.isNotEmpty(user.getAddresses())) {
            for (final UserAddress userAddress : user.getAddresses()) {
                if (userAddress.isDefaultAddress()) {
                    return userAddress;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the configuration does not use maps. The address list holds only located
     * addresses, hidden ones included.
     */
    @Override
    public SearchByDistanceData getSearchByDistanceData() throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final ConfigurationAccessor accessor = sessionData.getConfiguration();
        final User user = sessionData.getLoggedUser();
        if (!accessor.isUseMap()) {
            return null;
        }
        final SearchByDistanceData data = conversionHandler.convert(SearchByDistanceData.class, accessor);
        if (user != null) {
            data.setAddresses(getAddresses(user, false, true));
        }
        if (user != null) {
            // Creating addresses from this screen needs three things: permission to edit the
            // address field, a product maximum above zero, and a user who is not global unless the
            // session has no network.
            data.setCanCreateAddresses(profileFieldHandler.isAllowed(user, BasicProfileField.ADDRESS, ProfileFieldAction.EDIT) && sessionData.getProducts().product().getMaxAddresses() > 0 && (!user.isGlobal() || sessionData.getNetwork() == null));
        }
        return data;
    }

    /**
     * Unlike resolveValidator, the configuration here is resolved from a group rather than from a
     * user, and the name rule follows the caller's flag.
     */
    @Override
    public Validator getValidator(final AddressDTO dto, final Group group, final boolean nameMandatory) {
        final Validator validator = new Validator();
        final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(group);
        appendValidations(validator, dto, configurationAccessor, nameMandatory);
        return validator;
    }

    /**
     * Returns an empty list for a null or unsaved user. It applies the stored-privacy filter, so
     * hidden addresses are omitted unless the viewer can view hidden ones.
     */
    @Override
    public List<UserAddress> listByUser(final User user) {
        if (user == null || user.isTransient()) {
            return Collections.<UserAddress> emptyList();
        }
        return getBaseQuery(user, true).orderBy(QUserAddress.userAddress.defaultAddress.desc(), QUserAddress.userAddress.name.asc()).list($);
    }

    /**
     * Sets the default flag on the address with the given id and clears it on every other listed
     * address, persisting each one. For example, with addresses 5 and 7, markAsDefault(7) leaves 7
     * as the default and 5 as not default.
     */
    public void markAsDefault(final Long addressId) throws FrameworkException {
        final UserAddress address = find(UserAddress.class, addressId);
        final User user = address.getUser();
        final DBQuery query = from();
        if (QueryHelper.useParameter(user)) {
            query.where($.user().eq(user));
        }
        final List<UserAddress> addresses = query.list(UserAddress.class, $);
        for (final UserAddress userAddress : addresses) {
            if (userAddress.getId().equals(addressId)) {
                userAddress.setDefaultAddress(true);
            } else {
                userAddress.setDefaultAddress(false);
            }
            persist(userAddress);
        }
    }

    /**
     * Compares the product maximum with the size of the in-memory collection, not a database
     * count. With a maximum of 2 and 2 addresses loaded, it returns true.
     */
    public boolean maxAddressesReached(final User user) throws FrameworkException {
        return productsHandler.getAccessor(user).product().getMaxAddresses() <= user.getAddresses().size();
    }

    /**
     * When the params carry no user, a new unsaved User of the given group is built so that
     * configuration can still be resolved. City, country and region are prefilled from
     * configuration, and the address starts hidden when the default address privacy is HIDDEN.
     */
    @Override
    public UserAddress newEntity(final UserAddressDataParams params) {
        User user = conversionHandler.convert(User.class, params.getUser());
        final Group group = conversionHandler.convert(Group.class, params.getGroup());
        if (user == null) {
            user = new User(group);
        }

        final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(user);
        final UserAddress userAddress = new UserAddress();
        userAddress.setUser(user);
        userAddress.setCity(configurationAccessor.getDefaultCity());
        userAddress.setCountry(configurationAccessor.getCountry());
        userAddress.setRegion(configurationAccessor.getDefaultRegion());
        userAddress.setHidden(configurationAccessor.getDefaultAddressPrivacy() == FieldVisibility.HIDDEN);

        if (params.isSuggestAddressName()) {
            // For a new unsaved user, count returns 0, so the suggested name carries no number.
            userAddress.setName(getDefaultAddressName(userAddress));
        }

        // The contact info is linked both ways, to the user and to the address, and only when this
        // user may have contact infos.
        if (contactInfoService.canHaveContactInfos(user)) {
            final AddressContactInfo contactInfo = new AddressContactInfo();
            contactInfo.setUser(user);
            contactInfo.setAddress(userAddress);

            userAddress.setContactInfo(contactInfo);
        }

        return userAddress;
    }

    /**
     * Iterates every address of the user, hidden ones included, and hands each one to this
     * service's remove in batches.
     */
    @Override
    public void removeAll(final User user) {
        processBatch(from().where($.user().eq(user)).iterate($), this::remove);
    }

    /**
     * After the base copy, the contact info is reconciled. If the DTO has none, or the user may
     * not have contact infos, any existing one is detached and removed. Otherwise a new one is
     * created for the address, or the existing one must belong to the address's user or an
     * IllegalActionException is thrown. Its fields and custom values are then filled from the DTO.
     */
    @Override
    public UserAddress toEntity(final UserAddressDTO dto) {
        final UserAddress address = super.toEntity(dto);
        AddressContactInfo contactInfo = address.getContactInfo();
        final AddressContactInfoDTO contactInfoDto = dto.getContactInfo();
        if (contactInfoDto == null || !contactInfoService.canHaveContactInfos(address.getUser())) {
            if (contactInfo != null) {
                address.setContactInfo(null);
                remove(contactInfo);
            }
        } else {
            if (contactInfoDto != null) {
                if (contactInfo == null) {
                    contactInfo = new AddressContactInfo(address);
                    address.setContactInfo(contactInfo);
                } else {
                    if (contactInfo.getUser() == null || !contactInfo.getUser().equals(address.getUser())) {
                        throw new IllegalActionException("Users don't match among address and contact info");
                    }
                }
                // Id and version are excluded so the DTO cannot change the contact info's identity
                // or version. Custom values are excluded because the next lines set them against
                // the enabled fields.
                conversionHandler.fillExcluding(contactInfoDto, contactInfo, EntityDTO.ID, EntityDTO.VERSION, AddressContactInfoDTO.CUSTOM_VALUES);
                final List<ContactInfoField> allFields = contactInfoFieldService.listEnabled(address.getUser());
                // The enabled contact info fields are passed as both field-list arguments.
                customFieldValueHandler.setCustomValues(contactInfo, allFields, allFields, contactInfoDto.getCustomValues());
            }
        }
        return address;
    }

    /**
     * Address names are limited to words of 50 characters, half the limit used for address fields.
     */
    @Override
    protected void addCustomNameValidations(final Property property, final UserAddressDTO dto) {
        property.maxWordSize(50);
    }

    /**
     * The contact info's custom values are removed first, then the contact info itself, and the
     * address's reference to it is cleared before the base removal of the address runs.
     */
    @Override
    protected void doRemove(final UserAddress element, final boolean fullDelete) {
        final AddressContactInfo contactInfo = element.getContactInfo();
        if (contactInfo != null) {
            customFieldValueHandler.removeAll(contactInfo);
            remove(contactInfo);
            element.setContactInfo(null);
        }
        super.doRemove(element, fullDelete);
    }

    /**
     * Builds the editing data from the user's configuration and address field actions.
     * canOnlySetPrivate is true when privacy is enabled and the user can manage privacy but not
     * edit; a user with MANAGE_PRIVACY but without EDIT gets true.
     */
    @Override
    protected UserAddressData getData(final UserAddress entity) {
        final User user = entity.getUser();
        final ConfigurationAccessor settings = configurationHandler.getAccessor(user);

        final UserAddressData data = new UserAddressData();
        data.setDto(toDTO(entity));
        data.setConfiguration(configurationService.toAddressConfiguration(settings));
        final Set<ProfileFieldAction> actions = profileFieldHandler.getFieldActions(user, BasicProfileField.ADDRESS);
        data.setCanManagePrivacy(actions.contains(ProfileFieldAction.MANAGE_PRIVACY));
        data.setEditable(actions.contains(ProfileFieldAction.EDIT));
        data.setEnablePrivacy(profileFieldHandler.enablePrivacy(user));
        data.setCanOnlySetPrivate(data.isEnablePrivacy() && !data.isEditable() && data.isCanManagePrivacy());
        data.setContactInfoEnabled(contactInfoService.canHaveContactInfos(user));
        if (data.isContactInfoEnabled()) {
            AddressContactInfo contactInfo = entity.getContactInfo();
            // When the address has no contact info, an unsaved one is built only to feed the
            // script variables. The DTO gets an empty contact info so that default values have a
            // target.
            if (contactInfo == null) {
                contactInfo = new AddressContactInfo(entity);
                data.getDto().setContactInfo(new AddressContactInfoDTO());
            }

            final List<CustomFieldDetailedVO> contactInfoFields = conversionHandler.convertList(CustomFieldDetailedVO.class, contactInfoFieldService.listEnabled(user));
            // Every field's required flag is cleared, which matches the validation in
            // appendValidations that ignores required.
            contactInfoFields.forEach(vo -> vo.setRequired(false));
            final Map<String, Object> vars = new HashMap<String, Object>();
            vars.put("contactInfo", contactInfo);
            customFieldValueHandler.fillValuesFromScript(ContactInfoField.class, LoadValuesScriptFunction.ENTITY, vars, contactInfoFields);
            data.setContactInfoFields(contactInfoFields);
            customFieldValueHandler.setDefaultValues(contactInfoFields, data.getDto().getContactInfo());

            data.setPhoneConfiguration(configurationService.toPhoneConfiguration(settings));
        }
        return data;
    }

    /**
     * Uses the DTO's name when a DTO is given and the stored entity's name otherwise.
     */
    @Override
    protected CreateDeviceConfirmationParams getDeviceConfirmationParams(final UserAddressDTO dto, final UserAddress entity, final CRUDOperation operation) {
        return ManageAddressConfirmationField.confirmation(dto != null ? dto.getName() : entity.getName());
    }

    @Override
    protected Object[] getExcludedPropertiesToEntity(final UserAddressDTO dto) {
        return EXCLUDED_PROPERTIES;
    }

    /**
     * Removing the address from the in-memory collection keeps maxAddressesReached and
     * getDefaultUserAddress accurate after the delete. The user's search fields are then
     * refreshed.
     */
    @Override
    protected void onAfterRemove(final UserAddress entity) {
        final User user = entity.getUser();
        user.getAddresses().remove(entity);
        userSearchHandler.updateUserFields(user);
    }

    /**
     * Only a new save, where old is null, adds the address to the collection, so updates do not
     * duplicate it. Contact info custom values are post-processed after every save that has a
     * contact info.
     */
    @Override
    protected void onAfterSave(final UserAddress entity, final UserAddress old, final Object context) {
        final User user = entity.getUser();
        if (old == null) {
            user.getAddresses().add(entity);
        }

        userSearchHandler.updateUserFields(user);

        if (entity.getContactInfo() != null) {
            customFieldValueHandler.processAfterSave(entity.getContactInfo());
        }
    }

    /**
     * Clears any of the user's contact infos that point at this address. For a user who is not
     * purged, it refuses to delete the last address when the address field is enabled and
     * required. When the default address is deleted, the first other address the collection yields
     * becomes the default; for example, removing default A from A, B, C makes B the default.
     */
    @Override
    protected void onBeforeRemove(final UserAddress entity) {
        final User user = entity.getUser();

        for (final ContactInfo contactInfo : user.getContactInfos()) {
            if (entity.equals(contactInfo.getAddress())) {
                contactInfo.setAddress(null);
            }
        }

        if (!user.isPurged()) {
            if (profileFieldHandler.isEnabled(user, BasicProfileField.ADDRESS) && configurationHandler.getAccessor(user).isRequiredAddress()) {
                // The database count still includes the address being removed, so a count of 1 or
                // less means it is the only one.
                final boolean lastAddress = getAddressCount(user) <= 1;
                if (lastAddress) {
                    throw new ValidationException(new ValidationResult(translationHandler.message(UsersKeys.Addresses.CANNOT_DELETE)));
                }
            }

            if (entity.isDefaultAddress()) {
                for (final UserAddress a : user.getAddresses()) {
                    if (a.equals(entity)) {
                        continue;
                    }
                    a.setDefaultAddress(true);
                    return;
                }
            }
        }
    }

    @Override
    protected Object onBeforeSave(final UserAddress entity, final UserAddress old) {
        final User user = entity.getUser();

        // Without privacy support for this user, the address is always stored as visible, whatever
        // the DTO asked for.
        if (!profileFieldHandler.enablePrivacy(user)) {
            entity.setHidden(false);
        }

        // The timestamp is set on every save, new or existing.
        entity.setLastModified(new Date());

        // Only new addresses are checked against the limit, using the stored count. With a maximum
        // of 3 and 3 stored, a MaxItemsException carrying 3 is thrown.
        if (entity.isTransient()) {
            final int max = productsHandler.getAccessor(user).product().getMaxAddresses();
            final long count = getAddressCount(user);
            if (count >= max) {
                throw new MaxItemsException(max);
            }
        }

        cleanDisabledAddressFields(entity, configurationHandler.getAccessor(user));

        // An address not marked as default becomes the default only when no other address in the
        // collection is the default. An address marked as default clears the flag on every other
        // address in the collection.
        final boolean hasDefault = entity.isDefaultAddress();
        if (!hasDefault) {
            boolean defaultFound = false;
            for (final UserAddress address : user.getAddresses()) {
                if (address.isDefaultAddress() && !address.equals(entity)) {
                    defaultFound = true;
                    break;
                }
            }
            entity.setDefaultAddress(!defaultFound);
        } else {
            for (final UserAddress address : user.getAddresses()) {
                if (address.isDefaultAddress() && !address.equals(entity)) {
                    address.setDefaultAddress(false);
                }
            }
        }

        // Geocoding runs only for addresses without a location. The failure flag is set when the
        // geocoder reports FAILED.
        if (!entity.isLocated()) {
            try {
                entity.setGeocodeFailed(geocoder.geocode(entity) == GoogleMapsGeocoder.LocalizationStatus.FAILED);
            } catch (final Exception e) {
                // A geocoding error doesn't prevent the address from being saved
            }
        }

        // A first address for the user is always saved as the default, whatever the flag logic
        // above decided.
        if (entity.isTransient() && getAddressCount(user) == 0) {
            entity.setDefaultAddress(true);
        }

        return null;
    }

    /**
     * Which collection is read depends on the field type. Fields of any other type have nothing to
     * load.
     */
    @Override
    protected void preProcessCurrentCopy(final UserAddressDTO dto, final UserAddress entity) {
        final AddressContactInfo contactInfo = entity.getContactInfo();
        if (contactInfo != null) {
            // Touch the lazy collections so they are loaded in the current copy
            for (final ContactInfoFieldValue value : contactInfo.getCustomValues()) {
                switch (value.getField().getType()) {
                    case FILE:
                        value.getFileValues().size();
                        break;
                    case IMAGE:
                        value.getImageValues().size();
                        break;
                    case MULTI_SELECTION:
                    case SINGLE_SELECTION:
                        value.getEnumeratedValues().size();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Addresses are mapped to a network through their user's network.
     */
    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.user().network());
    }

    /**
     * The CRUD operation is mapped to the extension point event of the same constant name.
     * Operations with no matching event make valueOf throw, and the method returns null. The
     * accessor is filtered by the user's group and exposes the address as "address".
     */
    @Override
    protected ExtensionPointAccessor resolveExtensionPointAccessor(final CRUDOperation operation, final UserAddress entity) {
        UserAddressExtensionPointEvent event;
        try {
            event = UserAddressExtensionPointEvent.valueOf(operation.name());
        } catch (final Exception e) {
            return null;
        }
        return extensionPointService.newAccessor(event, new ExtensionPointFilter(entity.getUser().getGroup())).attribute("address", entity);
    }

    /**
     * For a new DTO, the user comes from the DTO or falls back to the current user. For an
     * existing address, the stored address's user is used. With no user, an empty validator is
     * returned.
     */
    @Override
    protected Validator resolveValidator(final UserAddressDTO dto) {
        final Validator validator = new Validator();
        User user;
        if (dto.isTransient()) {
            user = userLocatorHandler.toUserOrCurrent(dto.getUser());
        } else {
            user = find(dto.getId()).getUser();
        }
        if (user != null) {
            appendValidations(validator, dto, user);
        }
        return validator;
    }

    /**
     * The confirmation password is checked only when the address belongs to the logged user.
     */
    @Override
    protected boolean shouldCheckConfirmationPassword(final UserAddress entity, final CRUDOperation operation) {
        return entity.getUser().equals(getLoggedUser());
    }

    /**
     * A persistent DTO is checked against its stored entity, and a new one against an unsaved
     * entity bound to the user; the ad check and the contact info script variables both use that
     * entity. The name is not mandatory on this path.
     */
    private void appendValidations(final Validator validator, final UserAddressDTO dto, final User user) {
        UserAddress entity;
        if (dto.isPersistent()) {
            entity = find(dto.getId());
        } else {
            entity = new UserAddress();
            entity.setUser(user);
        }

        appendValidations(validator, dto, configurationHandler.getAccessor(user), false);

        if (dto.isLocated()) {
            validator.property(UserAddressDTO.LOCATION, UsersKeys.Addresses.LOCATION).required().latLong();
        }
        final QBasicAd basicAd = QBasicAd.basicAd;
        // An address referenced by any basic ad cannot be marked hidden.
        if (dto.isHidden() && from(basicAd).where(basicAd.addresses.contains(entity)).hasResults()) {
            validator.property(UserAddressDTO.HIDDEN, GeneralKeys.Ui.FIELD_VISIBILITY).invalid(UsersKeys.Addresses.ERROR_CANNOT_HIDE);
        }

        // Contact info rules go into a nested validator under the contact info property: an email
        // format, phone formats by nature, and an extension of at most 6 characters. An extension
        // such as "12" given with a blank land line phone is rejected.
        final AddressContactInfoDTO contactInfoDto = dto.getContactInfo();
        if (contactInfoDto != null) {
            AddressContactInfo contactInfo;
            if (contactInfoDto.isPersistent()) {
                contactInfo = find(AddressContactInfo.class, contactInfoDto.getId());
            } else {
                contactInfo = new AddressContactInfo(entity);
            }

            final Validator contactInfoValidator = new Validator();
            validator.nested(UserAddressDTO.CONTACT_INFO, contactInfoValidator);
            final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(user);
            contactInfoValidator.property(AddressContactInfoDTO.EMAIL, UsersKeys.ContactInfos.EMAIL).email();
            contactInfoValidator.property(AddressContactInfoDTO.MOBILE_PHONE, UsersKeys.ContactInfos.MOBILE_PHONE).phoneNumber(configurationAccessor, PhoneNature.MOBILE);
            contactInfoValidator.property(AddressContactInfoDTO.LAND_LINE_PHONE, UsersKeys.ContactInfos.LAND_LINE_PHONE).phoneNumber(configurationAccessor, PhoneNature.LANDLINE);
            final Property landLineExtension = contactInfoValidator.property(AddressContactInfoDTO.LAND_LINE_EXTENSION, UsersKeys.ContactInfos.LAND_LINE_EXTENSION);
            landLineExtension.maxLength(6);
            if (StringHelper.isNotBlank(contactInfoDto.getLandLineExtension()) && StringHelper.isBlank(contactInfoDto.getLandLinePhone())) {
                landLineExtension.invalid(UsersKeys.ContactInfos.ERROR_LAND_LINE_EXTENSION_NO_PHONE);
            }

            final Map<String, Object> vars = Collections.<String, Object> singletonMap("contactInfo", contactInfo);
            for (final ContactInfoField field : contactInfoFieldService.listEnabled(user)) {
                // Custom field values are validated without their required rule, with the contact
                // info available to scripts as "contactInfo".
                customFieldValueHandler.addValueValidationIgnoringRequired(contactInfoValidator, field, QContactInfoFieldValue.contactInfoFieldValue, vars);
            }
        }
    }

    /**
     * Counts all of the user's stored addresses, hidden ones included, and has no unsaved-user
     * shortcut.
     */
    private long getAddressCount(final User user) {
        return from($).where($.user().eq(user)).count($.id);
    }

    /**
     * The hidden filter is added only when applyStoredPrivacy is set and the viewer cannot view
     * the user's hidden addresses.
     */
    private DBQuery<?> getBaseQuery(final User user, final boolean applyStoredPrivacy) {
        final DBQuery query = from($).where($.user().eq(user));
        if (applyStoredPrivacy && !profileFieldHandler.canViewHidden(user)) {
            query.where($.hidden.isFalse());
        }
        return query;
    }

    /**
     * Without a user, the name is numbered 1. Otherwise it is unnumbered when no addresses are
     * stored, or numbered as the stored count plus one; with 2 stored, the suggestion carries 3.
     * Only the user branch trims the message.
     */
    private String getDefaultAddressName(final UserAddress address) {
        if (address.getUser() == null) {
            return message(UsersKeys.Addresses.DEFAULT_ADDRESS_NAME, 1);
        }
        final int count = count(address.getUser());
        return message(UsersKeys.Addresses.DEFAULT_ADDRESS_NAME, count == 0 ? null : count + 1).trim();
    }

}
