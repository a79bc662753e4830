/*
 * Routes operations on a basic user (group change, edit and view data, removal, saving) to the
 * operator services or the user services, depending on the located user's subtype. The
 * full-profile path has two phases in a fixed order. First, validate(SaveFullProfileParams)
 * collects every owner, permission and count error into one AggregatedFrameworkExceptions and
 * throws them together. Only then does saveFullProfile write basic data, phones, addresses, images
 * and contact infos in turn, nesting any failure under the matching params property name and
 * element index. The passwordHandler is shared state: once the confirmation password has been
 * checked, later confirmation checks are switched off for the rest of the call.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Image;
import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.ContactInfo;
import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.LandLinePhone;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.Phone;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.entities.users.UserImage;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.MaxItemsException;
import org.alnovel.model.Property;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.Role;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.images.ImagesListData;
import org.alnovel.model.system.images.TempImageTarget;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.addresses.UserAddressDTO;
import org.alnovel.model.users.addresses.UserAddressDataParams;
import org.alnovel.model.users.contactinfos.ContactInfoDTO;
import org.alnovel.model.users.groups.BasicChangeGroupData;
import org.alnovel.model.users.groups.ChangeGroupDTO;
import org.alnovel.model.users.groups.ChangeGroupData;
import org.alnovel.model.users.groups.GroupSetVO;
import org.alnovel.model.users.operatorgroups.ChangeOperatorGroupDTO;
import org.alnovel.model.users.operatorgroups.OperatorGroupVO;
import org.alnovel.model.users.operators.OperatorDTO;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.users.phones.LandLinePhoneDTO;
import org.alnovel.model.users.phones.MobilePhoneDTO;
import org.alnovel.model.users.phones.PhoneDTO;
import org.alnovel.model.users.phones.PhoneDataParams;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.users.AbstractViewProfileData;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.BasicUserDTO;
import org.alnovel.model.users.users.BasicUserEditProfileData;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.EditProfileConfirmationField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.UserDTO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.security.users.UserServiceSecurity;
import org.alnovel.server.model.AggregatedFrameworkExceptions;
import org.alnovel.server.model.NestedFrameworkException;
import org.alnovel.server.model.users.users.SaveFullProfileData;
import org.alnovel.server.model.users.users.SaveFullProfileParams;
import org.alnovel.server.model.users.users.SaveFullProfileResult;
import org.alnovel.server.model.users.users.UserProfileAddressesData;
import org.alnovel.server.model.users.users.UserProfileContactInfosData;
import org.alnovel.server.model.users.users.UserProfileImagesData;
import org.alnovel.server.model.users.users.UserProfilePhonesData;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean; the handlers it uses (conversionHandler, profileFieldHandler,
 * configurationHandler, productsHandler, entityManagerHandler and similar) are inherited from
 * BaseServiceImpl.
 */
@Service
public class InternalBasicUserServiceImpl extends BaseServiceImpl implements InternalBasicUserServiceLocal {

    /**
     * Used to helper access the confirmation password
     */
    private static class ConfirmationPasswordAccess implements PropertyAccess {
        /**
         * Casts its argument to SaveFullProfileParams, so this accessor only works against that
         * params type, which is what validate(SaveFullProfileParams) passes.
         */
        @Override
        public Object get(final Object object) {
            return ((SaveFullProfileParams) object).getConfirmationPassword();
        }

        @Override
        public Object getIdentifier() {
            // The identifier is the same string as CONFIRMATION_PASSWORD, so validation errors for
            // this property line up with the key used in the aggregated exception.
            return getPropertyName();
        }

        @Override
        public String getPropertyName() {
            return "confirmationPassword";
        }
    }

    /**
     * Key under which errors from the basic user data are reported, both while validating
     * (afe.set) and while saving (NestedFrameworkException).
     */
    private static final String USER = "user";
    private static final String CONFIRMATION_PASSWORD = "confirmationPassword";

    /**
     * The LAND_LINE_PHONES, MOBILE_PHONES, ADDRESSES, CONTACT_INFOS and IMAGES constants are only
     * error keys for count checks. The CREATE_, MODIFY_, REMOVE_, ADD_ and REORDER_ names are also
     * read reflectively through InvocationContext.wrap(params).getPropertyValue, so they must
     * match property names of SaveFullProfileParams.
     */
    private static final String LAND_LINE_PHONES = "landLinePhones";
    private static final String CREATE_LAND_LINE_PHONES = "createLandLinePhones";
    private static final String MODIFY_LAND_LINE_PHONES = "modifyLandLinePhones";
    private static final String MOBILE_PHONES = "mobilePhones";
    private static final String CREATE_MOBILE_PHONES = "createMobilePhones";
    private static final String MODIFY_MOBILE_PHONES = "modifyMobilePhones";
    private static final String REMOVE_PHONES = "removePhones";

    private static final String ADDRESSES = "addresses";
    private static final String CREATE_ADDRESSES = "createAddresses";
    private static final String MODIFY_ADDRESSES = "modifyAddresses";
    private static final String REMOVE_ADDRESSES = "removeAddresses";

    private static final String CONTACT_INFOS = "contactInfos";
    private static final String CREATE_CONTACT_INFOS = "createContactInfos";
    private static final String MODIFY_CONTACT_INFOS = "modifyContactInfos";
    private static final String REMOVE_CONTACT_INFOS = "removeContactInfos";

    private static final String IMAGES = "images";
    private static final String ADD_IMAGES = "addImages";
    private static final String REMOVE_IMAGES = "removeImages";
    private static final String REORDER_IMAGES = "reorderImages";

    /**
     * One shared instance is enough because the accessor holds no state.
     */
    private static final ConfirmationPasswordAccess CONFIRMATION_PASSWORD_ACCESS = new ConfirmationPasswordAccess();

    @Autowired
    private UserServiceLocal                        userService;
    @Autowired
    private UserServiceSecurity                     userServiceSecurity;
    @Autowired
    private OperatorServiceLocal                    operatorService;
    @Autowired
    private PasswordHandler                         passwordHandler;
    @Autowired
    private ConfigurationServiceLocal               configurationService;
    @Autowired
    private PhoneServiceLocal                       phoneService;
    @Autowired
    private UserAddressServiceLocal                 userAddressService;
    @Autowired
    private ContactInfoServiceLocal                 contactInfoService;
    @Autowired
    private ContactInfoFieldServiceLocal            contactInfoFieldService;
    @Autowired
    private UserImageServiceLocal                   userImageService;
    @Autowired
    private OperatorGroupServiceLocal               operatorGroupService;
    @Autowired
    private UserGroupServiceLocal                   userGroupService;

    /**
     * Neutralises edits the current session may not make: for each simple profile field without
     * the EDIT action, the submitted DTO value is overwritten with the stored one. A field missing
     * from the actions map counts as having no actions. For a UserDTO paired with a User, a field
     * that has a hide property and lacks MANAGE_PRIVACY also gets its hidden flag reset. For a new
     * (transient) user that flag comes from the group default; otherwise it comes from the stored
     * visibility.
     */
    public void applyPermissionsToBasicFields(final BasicUserDTO dto, final BasicUser user) {
        if (getSessionData().isSystem()) {
            // The system user may change all fields
            return;
        }
        final Map<?, Set<ProfileFieldAction>> actionsMap = profileFieldHandler.getFieldActionsMap(user);
        for (final BasicProfileField field : BasicProfileField.simple()) {
            final Set<ProfileFieldAction> actions = actionsMap.get(field);
            final boolean canEditField = actions != null && actions.contains(ProfileFieldAction.EDIT);
            if (!canEditField) {
                // Restore the original value
                final String originalValue = profileFieldHandler.getFieldValue(user, field);
                dto.set(field.property(), originalValue);
            }
            if (dto instanceof UserDTO && user instanceof User) {
                final User user1 = (User) user;
                final Property hideProperty = field.hideProperty();
                if (hideProperty != null) {
                    final boolean canManagePrivacy = actions != null && actions.contains(ProfileFieldAction.MANAGE_PRIVACY);
                    if (!canManagePrivacy) {
                        if (user.isTransient()) {
                            // Apply the defaults
                            dto.set(hideProperty, profileFieldHandler.isDefaultHidden(user1.getGroup(), field));
                        } else {
                            // Restore the original value
                            dto.set(hideProperty, profileFieldHandler.isHidden(user, field, null));
                        }
                    }
                }
            }
        }
    }

    /**
     * Operators are checked by the operator service and users by the user security layer; any
     * other BasicUser subtype cannot edit its profile.
     */
    @Override
    public boolean canEditProfile(final BasicUser user) {
        if (user instanceof Operator) {
            return operatorService.canEditProfile((Operator) user);
        } else if (user instanceof User) {
            return userServiceSecurity.canEditProfile((User) user);
        } else {
            return false;
        }
    }

    /**
     * Operators need their own DTO shape, built by toChangeOperatorGroupDTO, while regular users
     * pass the incoming DTO through unchanged.
     */
    public void changeGroup(final ChangeGroupDTO dto) {
        // Prepare the actual change
        BasicUser user = conversionHandler.convert(BasicUser.class, dto.getUser());
        if (user.isOperator()) {
            ChangeOperatorGroupDTO operatorDto = toChangeOperatorGroupDTO(dto, user);
            operatorGroupService.changeGroup(operatorDto);
        } else {
            userGroupService.changeGroup(dto);
        }
    }

    /**
     * Removes group sets from the candidate list in place, so getPossibleNewGroups must return a
     * mutable list.
     */
    public void filterGroupSets(final BasicChangeGroupData data) {
        data.getPossibleNewGroups().removeIf(GroupSetVO.class::isInstance);
    }

    /**
     * Only the regular-user branch strips group sets; operator group data is returned as the
     * operator service builds it.
     */
    public BasicChangeGroupData getChangeGroupData(UserLocatorVO vo) throws FrameworkException {
        // Depending on the actual subtype, get our data and prepare our result
        BasicUser user = conversionHandler.convert(BasicUser.class, vo);
        if (user.isOperator()) {
            return operatorGroupService.getChangeGroupData(vo);
        } else {
            ChangeGroupData changeGroupData = userGroupService.getChangeGroupData(vo);
            filterGroupSets(changeGroupData);
            return changeGroupData;
        }
    }

    /**
     * Resolves the locator to an entity and delegates by id to the service matching its subtype.
     */
    public BasicUserEditProfileData<?> getEditData(final UserLocatorVO vo) {
        final BasicUser user = conversionHandler.convert(BasicUser.class, vo);
        if (user.isOperator()) {
            return operatorService.getData(user.getId());
        } else {
            return userService.getData(user.getId());
        }
    }

    /**
     * Builds everything a full profile editor needs in one result. Each section (phones,
     * addresses, contact infos, images) is filled only when the user may VIEW that profile field
     * or, for contact infos, may have them at all. Addresses, contact infos and images apply only
     * to User, not to Operator.
     */
    public SaveFullProfileData getEditFullProfileData(final UserLocatorVO vo) throws FrameworkException {
        final BasicUser user = conversionHandler.convert(BasicUser.class, vo);
        final ConfigurationAccessor cfgAccessor = configurationHandler.getAccessor(user);
        final ProductsAccessor productsAccessor = productsHandler.getAccessor(user);
        final SaveFullProfileData data = new SaveFullProfileData();
        data.setUserVO(conversionHandler.convert(BasicUserVO.class, user));

        // Basic user
        BasicUserEditProfileData<?> userEditData;
        if (user instanceof Operator) {
            userEditData = operatorService.getData(user.getId());
        } else {
            userEditData = userService.getData(user.getId());
        }
        data.setUser(userEditData);

        // Ignore the next confirmation passwords
        passwordHandler.ignoreNextConfirmationPasswords();

        // Phones
        if (profileFieldHandler.getFieldActions(user, BasicProfileField.PHONE).contains(ProfileFieldAction.VIEW)) {
            // Configuration
            final UserProfilePhonesData phoneConfig = new UserProfilePhonesData();
            phoneConfig.setConfiguration(configurationService.toPhoneConfiguration(cfgAccessor));
            phoneConfig.setLandLineRequired(cfgAccessor.isLandLineRequired());
            phoneConfig.setMobileRequired(cfgAccessor.isMobileRequired());

            // Create blank phones
            final PhoneDataParams params = new PhoneDataParams();
            params.setSuggestPhoneName(true);
            params.setUser(vo);
            params.setNature(PhoneNature.LANDLINE);
            // The same params object is reused: it is first set to LANDLINE to obtain a blank
            // land-line template, then switched to MOBILE for the second call.
            phoneConfig.setLandLinePhone((LandLinePhoneDTO) phoneService.getDataForNew(params).getDto());
            params.setNature(PhoneNature.MOBILE);
            phoneConfig.setMobilePhone((MobilePhoneDTO) phoneService.getDataForNew(params).getDto());

            // Data
            data.setPhoneConfiguration(phoneConfig);
            // Phones of both natures are fetched in one call and split afterwards by DTO type into
            // the land-line and mobile lists.
            List<PhoneDTO> dtos = phoneService.listByUser(user, null).stream().map(phoneService::toDTO).collect(Collectors.toList());
            data.setLandLinePhones(dtos.stream().filter(LandLinePhoneDTO.class::isInstance).map(LandLinePhoneDTO.class::cast).collect(Collectors.toList()));
            data.setMobilePhones(dtos.stream().filter(MobilePhoneDTO.class::isInstance).map(MobilePhoneDTO.class::cast).collect(Collectors.toList()));

            // Maximum phone numbers
            Map<PhoneNature, Integer> counters = phoneService.counters(user);
            // The remaining allowance is the product maximum minus the phones counted but not in
            // the listed DTOs. For example, max 3, counter 3 and 3 listed gives 3 - (3 - 3) = 3.
            // Max 3, counter 4 and 2 listed gives 3 - 2 = 1. Math.max keeps the result at zero or
            // above.
            phoneConfig.setMaxLandLines(Math.max(0, productsAccessor.product().getMaxLandlinePhones() - (counters.get(PhoneNature.LANDLINE) - data.getLandLinePhones().size())));
            phoneConfig.setMaxMobiles(Math.max(0, productsAccessor.product().getMaxMobilePhones() - (counters.get(PhoneNature.MOBILE) - data.getMobilePhones().size())));
        }

        // Address and contact infos
        if (user instanceof User) {
            final User usr = (User) user;

            // Address
            if (profileFieldHandler.getFieldActions(user, BasicProfileField.ADDRESS).contains(ProfileFieldAction.VIEW)) {
                final UserProfileAddressesData addressConf = new UserProfileAddressesData();
                addressConf.setConfiguration(configurationService.toAddressConfiguration(cfgAccessor));
                addressConf.setRequired(cfgAccessor.isRequiredAddress());
                final UserAddressDataParams dataParams = new UserAddressDataParams();
                dataParams.setUser(vo);
                dataParams.setSuggestAddressName(true);
                addressConf.setAddress(userAddressService.getDataForNew(dataParams).getDto());

                data.setAddressConfiguration(addressConf);
                data.setAddresses(userAddressService.listByUser(usr).stream().map(userAddressService::toDTO).collect(Collectors.toList()));

                // Maximum addresses
                addressConf.setMaxAddresses(Math.max(0, productsAccessor.product().getMaxAddresses() - (userAddressService.count(usr) - data.getAddresses().size())));
            }

            // Contact infos
            final UserProfileContactInfosData contactInfoConfig = new UserProfileContactInfosData();
            data.setContactInfoConfiguration(contactInfoConfig);
            if (contactInfoService.canHaveContactInfos(usr)) {

                // Custom fields
                final List<ContactInfoField> customFields = contactInfoFieldService.listEnabled(usr);
                contactInfoConfig.setCustomFields(conversionHandler.convertList(CustomFieldDetailedVO.class, customFields));

                // A new, unsaved ContactInfo owned by the user is exposed to the load-values
                // scripts as "contactInfo" so custom field values can be computed for a fresh
                // entry.
                Map<String, Object> rootExtraVars = new HashMap<>();
                rootExtraVars.put("contactInfo", new ContactInfo(usr));
                customFieldValueHandler.fillValuesFromScript(ContactInfoField.class, LoadValuesScriptFunction.ENTITY, rootExtraVars, contactInfoConfig.getCustomFields());

                // Maximum contact information
                contactInfoConfig.setMaxContactInfos(productsAccessor.member().getMaxContactInfos());
                contactInfoConfig.setContactInfo(contactInfoService.getDataForNew(vo).getDto());

                // Data
                data.setContactInfos(contactInfoService.list(usr).stream().map(contactInfoService::toDTO).collect(Collectors.toList()));
            } else {
                // Users who cannot have contact infos get an empty field list and a zero maximum,
                // and no contact info list is set.
                contactInfoConfig.setCustomFields(Collections.emptyList());
                contactInfoConfig.setMaxContactInfos(0);
            }

            // Images
            if (profileFieldHandler.getFieldActions(user, BasicProfileField.IMAGE).contains(ProfileFieldAction.VIEW)) {
                // The image settings and current images are copied straight from the image
                // service's list data rather than computed here.
                final UserProfileImagesData imageConfiguration = new UserProfileImagesData();
                final ImagesListData imagesListData = userImageService.getListData(vo);
                imageConfiguration.setRequired(imagesListData.isRequired());
                imageConfiguration.setCanManage(imagesListData.isCanManage());
                imageConfiguration.setMaxImages(imagesListData.getMaxImages());

                data.setImageConfiguration(imageConfiguration);
                data.setImages(imagesListData.getImages());
            }

        }

        return data;
    }

    /**
     * A null locator resolves to the current user via toBasicUserOrCurrent; if nothing resolves,
     * the role is null.
     */
    public Role getMainRole(final UserLocatorVO vo) throws FrameworkException {
        final BasicUser user = userLocatorHandler.toBasicUserOrCurrent(vo);
        return user == null ? null : user.getMainRole();
    }

    public AbstractViewProfileData getViewProfileData(final UserLocatorVO vo) throws FrameworkException {
        // Locate and determine the user's type
        final BasicUser user = userLocatorHandler.locate(vo).getBasicUser();
        // The delegate receives an id-only locator, so it resolves the same user that was located
        // here regardless of how the original locator identified it.
        final UserLocatorVO idLocator = new UserLocatorVO(user.getId());

        // Delegate the view data, depending on the subtype
        if (user instanceof Operator) {
            return operatorService.getViewProfileData(idLocator);
        } else {
            return userService.getViewProfileData(idLocator);
        }
    }

    /**
     * The cast follows isOperator, so a non-operator entity is assumed to be a User.
     */
    public void remove(@NotNull final UserLocatorVO vo) {
        final BasicUser user = conversionHandler.convert(BasicUser.class, vo);
        if (user.isOperator()) {
            operatorService.remove((Operator) user);
        } else {
            userService.remove((User) user);
        }
    }

    /**
     * A DTO without an id takes the located user's id; a differing id is rejected as not found.
     * Permissions are then applied, so uneditable fields revert before the subtype service saves
     * with the confirmation password.
     */
    public void save(final UserLocatorVO userLocator, BasicUserDTO dto, final String confirmationPassword) {
        final BasicUser user = conversionHandler.convert(BasicUser.class, userLocator);
        if (dto.getId() == null) {
            dto.setId(user.getId());
        } else if (!dto.getId().equals(user.getId())) {
            throw new EntityNotFoundException(User.class, dto.getId());
        }
        applyPermissionsToBasicFields(dto, user);
        if (user.isOperator()) {
            operatorService.saveWithConfirmationPassword(ensureOperatorDTO(dto), confirmationPassword);
        } else {
            userService.saveWithConfirmationPassword((UserDTO) dto, confirmationPassword);
        }
    }

    /**
     * Nothing is written until validate(params) has passed. Saving then runs in this order: basic
     * data, phones, and, for User only, addresses, images (add, remove, reorder) and contact
     * infos. In each group, creations come before modifications and removals. Created ids and
     * images are returned in the result.
     */
    public SaveFullProfileResult saveFullProfile(SaveFullProfileParams params) throws FrameworkException {

        // Validate first
        BasicUser user = validate(params);

        // Check the confirmation password for self edit
        if (user.equals(getSessionData().getLoggedBasicUser())) {
            // validate(params) only checked that a confirmation password is present; here its
            // actual value is checked, and only when users edit their own profile.
            passwordHandler.accessor(CredentialUsage.CONFIRMATION)
                    .check(params.getConfirmationPassword(), EditProfileConfirmationField.confirmation());
        }

        // The confirmation password was already checked, so ignore the next ones
        passwordHandler.ignoreNextConfirmationPasswords();

        // Save
        SaveFullProfileResult result = new SaveFullProfileResult();

        // Basic data
        BasicUserDTO userDTO = params.getUser();
        if (userDTO != null) {
            try {
                // Fields the session may not edit are reverted before saving, and any failure is
                // reported under the "user" key.
                applyPermissionsToBasicFields(userDTO, user);
                if (user.isOperator()) {
                    operatorService.save(ensureOperatorDTO(userDTO));
                } else {
                    userService.save((UserDTO) userDTO);
                }
            } catch (FrameworkException e) {
                throw new NestedFrameworkException(e, USER);
            }
        }

        // Phones
        result.setCreatedLandLinePhones(save(params, CREATE_LAND_LINE_PHONES, phoneService));
        save(params, MODIFY_LAND_LINE_PHONES, phoneService);
        result.setCreatedMobilePhones(save(params, CREATE_MOBILE_PHONES, phoneService));
        save(params, MODIFY_MOBILE_PHONES, phoneService);
        remove(params, REMOVE_PHONES, phoneService);

        // Users only
        if (user instanceof User) {
            User usr = (User) user;

            // Addresses
            result.setCreatedAddresses(save(params, CREATE_ADDRESSES, userAddressService));
            save(params, MODIFY_ADDRESSES, userAddressService);
            remove(params, REMOVE_ADDRESSES, userAddressService);

            // Images
            Map<TempImage, UserImage> imagesMap = new HashMap<>();
            // Each added temporary image is imported and the resulting UserImage is recorded
            // against its TempImage, so the reorder step can swap temporary references for real
            // images.
            result.setCreatedImages(doThrowing(params, ADD_IMAGES, (ImageVO imageVO) -> {
                TempImage tempImage = conversionHandler.convert(TempImage.class, imageVO);
                Long imageId = userImageService.importTempImage(usr, tempImage);
                UserImage userImage = userImageService.find(imageId);
                imagesMap.put(tempImage, userImage);
                return conversionHandler.convert(ImageVO.class, userImage);
            }));
            // Removal is best-effort: an image that can no longer be resolved is skipped instead
            // of failing the whole save.
            processEach(params, REMOVE_IMAGES, object -> {
                try {
                    final UserImage image = conversionHandler.convert(UserImage.class, object);
                    userImageService.remove(image.getId());
                } catch (final EntityNotFoundException e) {
                    // Ignore images that no longer exist
                }
            });

            // Images ordering, replace temp images by the real ones
            List<UserImage> orderedImages = CollectionHelper.orEmpty(params.getReorderImages()).stream()
                    .map(conversionHandler.convertingFunction(Image.class))
                    .map((image) -> {
                        if (image instanceof TempImage) {
                            return imagesMap.get(image);
                        } else {
                            return (UserImage) image;
                        }
                    })
                    .collect(Collectors.toList());
            // The order is saved only when a non-empty reorder list was sent, leaving the existing
            // order untouched otherwise.
            if (CollectionHelper.isNotEmpty(orderedImages)) {
                List<ImageVO> imagesVO = orderedImages.stream().map(i -> new ImageVO(i.getId())).collect(Collectors.toList());
                userImageService.saveOrder(new UserLocatorVO(usr.getId()), imagesVO);
            }

            // Contact infos
            result.setCreatedContactInfos(save(params, CREATE_CONTACT_INFOS, contactInfoService));
            save(params, MODIFY_CONTACT_INFOS, contactInfoService);
            remove(params, REMOVE_CONTACT_INFOS, contactInfoService);

        }
        return result;
    }

    /**
     * Copies the comment and maps the group to an OperatorGroupVO by id. A null converted group
     * gives a null group in the operator DTO.
     */
    public ChangeOperatorGroupDTO toChangeOperatorGroupDTO(ChangeGroupDTO dto, BasicUser user) {
        OperatorGroup operatorGroup = conversionHandler.convert(OperatorGroup.class, dto.getGroup());
        ChangeOperatorGroupDTO operatorDto = new ChangeOperatorGroupDTO();
        operatorDto.setOperator(new OperatorVO(user.getId()));
        operatorDto.setGroup(operatorGroup == null ? null : new OperatorGroupVO(operatorGroup.getId()));
        operatorDto.setComment(dto.getComment());
        return operatorDto;
    }

    /**
     * This service registers no network paths.
     */
    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
    }

    /**
     * Checks if in-memory list size on minimum/maximum range. Doesn't conside the number of required items
     */
    private void checkMinMax(final AggregatedFrameworkExceptions afe, String property, int initialSize, int inserts, int removes, int max) throws ValidationException {
        checkMinMax(afe, property, initialSize, inserts, removes, max, false, null);
    }

    /**
     * Checks if in-memory list size on minimum/range. Consider the number of required items if required is <code>true</code>
     */
    private void checkMinMax(final AggregatedFrameworkExceptions afe, String property, int initialSize, int inserts, int removes, int max, boolean required, MessageKey propertyMessageKey) throws ValidationException {
        // The projected size is initial plus inserts minus removes. For example, initial 2,
        // inserts 1, removes 0 and max 2 gives 3 > 2, so a MaxItemsException is set. A max of zero
        // or less disables the upper bound. The maximum is tested first, so one property gets at
        // most one error.
        int finalSize = initialSize + inserts - removes;
        if (max > 0 && finalSize > max) {
            afe.set(property, new MaxItemsException(max));
        } else if (finalSize <= 0 && required) {
            // The required error embeds the localized name of the property, taken from
            // propertyMessageKey.
            final String message = message(propertyMessageKey);
            afe.set(property, new ValidationException(message(GeneralKeys.Errors.REQUIRED, message)));
        }
    }

    /**
     * Execute a function, for each element in a list found under the params bean. Collect results and send them to the return list.<br>
     * When a FrameworkException is thrown, it is rethrown nested under the property name and the element index.
     *
     * @param params
     *            SaveFullProfileParams instance, used to find the corresponding list
     * @param property
     *            Property name used in exception to indicates were is the error
     * @param fn
     *            Function to be called for each element in the list
     * @return List of resulting elements
     */
    private <T, R> List<R> doThrowing(SaveFullProfileParams params, String property, Function<T, R> fn) {

        // Get the list.
        List<T> list = (List<T>) InvocationContext.wrap(params).getPropertyValue(property);
        if (CollectionHelper.isEmpty(list)) {
            // Nothing to process
            return Collections.emptyList();
        }

        // Iterate, apply the function on each element and collect results
        List<R> result = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            T element = list.get(i);
            try {
                R in = fn.apply(element);
                result.add(in);
            } catch (FrameworkException e) {
                // Rethrow, nested under the property and index
                throw new NestedFrameworkException(e, property, i);
            }
        }
        return result;
    }

    /**
     * If the collection is not empty, add a validation error in the aggregated exception
     */
    private void ensureEmpty(AggregatedFrameworkExceptions afe, String param, Collection<?> collection) {
        if (CollectionHelper.isNotEmpty(collection)) {
            afe.add(param, new ValidationException());
        }
    }

    /**
     * Accepts any BasicUserDTO for an operator: a non-operator DTO is replaced by a new
     * OperatorDTO carrying the copied properties, and the argument itself is left untouched.
     */
    private OperatorDTO ensureOperatorDTO(BasicUserDTO dto) {
        if (!(dto instanceof OperatorDTO)) {
            // If not an operator, copy all properties to an operator DTO
            BasicUserDTO newDto = new OperatorDTO();
            dto.copyPropertiesTo(newDto);
            dto = newDto;
        }
        return (OperatorDTO) dto;
    }

    /**
     * If the collection is not null, check if the owner is the same as the owner provided by the function. If different, set a {@link FrameworkException} in the
     * aggregated exception
     */
    private <E extends BaseEntity> void ensureUser(BasicUser user, AggregatedFrameworkExceptions afe, SaveFullProfileParams params, String property, Class<E> entityClass, Function<E, ? extends BasicUser> ownerFunction) {
        ensureUser(user, afe, params, property, entityClass, ownerFunction, null);
    }

    /**
     * If the collection is not null, check if the owner is the same as the owner provided by the function and if the predicate against each element
     *
     * If either fail, set a {@link FrameworkException} in the aggregated exception
     */
    private <E extends BaseEntity> void ensureUser(BasicUser user, AggregatedFrameworkExceptions afe, SaveFullProfileParams params, String property, Class<E> entityClass, Function<E, ? extends BasicUser> ownerFunction, Predicate<E> predicate) {
        final List<E> collection = CollectionHelper.orEmpty(conversionHandler.convertList(entityClass, (List<?>) InvocationContext.wrap(params).getPropertyValue(property)));
        collection.forEach(e -> {
            final BasicUser owner = ownerFunction.apply(e);
            FrameworkException ownerException = null;
            if (!user.equals(owner) || (predicate != null && !predicate.test(e))) {
                ownerException = new EntityNotFoundException(e.getClass(), e.getId());
            }
            afe.add(property, ownerException);
        });
    }

    /**
     * Adapts a consumer to doThrowing by returning null for each element, so errors are still
     * nested by property and index.
     */
    private <T> void processEach(SaveFullProfileParams params, String param, Consumer<T> fn) {
        doThrowing(params, param, (T element) -> {
            fn.accept(element);
            return null;
        });
    }

    /**
     * The listed elements are entity ids passed straight to the service's remove.
     */
    private void remove(SaveFullProfileParams params, String param, CRUDServiceLocal<?, ?, ?, ?> service) {
        this.<Long> processEach(params, param, service::remove);
    }

    /**
     * Each DTO is saved through the service, and the returned ids are collected in input order.
     */
    private <DTO extends EntityDTO, ADTO extends DTO, E extends BaseEntity> List<Long> save(SaveFullProfileParams params, String param, CRUDServiceLocal<E, DTO, ?, ?> service) {
        return doThrowing(params, param, service::save);
    }

    /**
     * Per element, a persistent DTO must belong to the user, while a new DTO first gets the user
     * attached through prepareNew. Service validation then runs only when ownership passed.
     * Exactly one afe.add is made per element, with null, the ownership error or the validation
     * error. A missing list is skipped.
     */
    private <DTO extends EntityDTO, ADTO extends DTO, E extends BaseEntity> void validate(BasicUser user,
                                                                                          final AggregatedFrameworkExceptions afe,
                                                                                          final SaveFullProfileParams params,
                                                                                          final String param,
                                                                                          final CRUDServiceLocal<E, DTO, ?, ?> service,
                                                                                          final Function<E, ? extends BasicUser> ownerFunction,
                                                                                          final Consumer<DTO> prepareNew) {

        final List<DTO> list = (List<DTO>) InvocationContext.wrap(params).getPropertyValue(param);
        if (list == null) {
            return;
        }
        for (final DTO dto : list) {
            FrameworkException ownerException = null;
            if (dto.isPersistent()) {
                // Check the corresponding entity
                final E entity = service.find(dto.getId());
                final BasicUser owner = ownerFunction.apply(entity);
                if (!user.equals(owner)) {
                    ownerException = new EntityNotFoundException(entity.getClass(), entity.getId());
                }
            } else {
                // New DTOs get the owner before service.validate, so validation sees them attached
                // to this user.
                prepareNew.accept(dto);
            }
            FrameworkException error = null;
            if (ownerException == null) {
                try {
                    service.validate(dto);
                } catch (final FrameworkException e) {
                    error = e;
                }
            } else {
                error = ownerException;
            }
            afe.add(param, error);
        }
    }

    /**
     * Runs every pre-save check and gathers the failures in one aggregated exception. A basic DTO
     * whose id mismatches the located user is the one case thrown immediately. Returns the located
     * user for saveFullProfile to use.
     */
    private BasicUser validate(SaveFullProfileParams params) {
        final BasicUser loggedUser = getSessionData().getLoggedBasicUser();
        final BasicUser user = conversionHandler.convert(BasicUser.class, params.getLocator());
        final BasicUserVO userVO = new BasicUserVO(user.getId());
        AggregatedFrameworkExceptions afe = new AggregatedFrameworkExceptions();

        // Check the password
        if (user.equals(loggedUser)) {
            // Only a presence check for the confirmation password is set up here; its value is
            // checked later in saveFullProfile. The check applies only when users edit their own
            // profile.
            final Validator confirmValidator = new Validator();
            passwordHandler.accessor(CredentialUsage.CONFIRMATION).addRequiredValidation(confirmValidator, CONFIRMATION_PASSWORD_ACCESS);
            try {
                validate(confirmValidator, params, "validate_" + CONFIRMATION_PASSWORD);
            } catch (FrameworkException e) {
                afe.set(CONFIRMATION_PASSWORD, e);
            }
        }

        // Basic data
        if (params.getUser() != null) {
            final BasicUserDTO dto = params.getUser();
            if (dto.getId() == null) {
                dto.setId(user.getId());
            } else if (!dto.getId().equals(user.getId())) {
                // An id mismatch is thrown at once rather than aggregated, aborting all further
                // validation.
                throw new EntityNotFoundException(User.class, dto.getId());
            }
            try {
                if (user.isOperator()) {
                    operatorService.validate(ensureOperatorDTO(dto));
                } else {
                    userService.validate((UserDTO) dto);
                }
            } catch (FrameworkException e) {
                afe.set(USER, e);
            }
        }

        // Phones
        Consumer<PhoneDTO> prepareNew = p -> p.setUser(userVO);
        Function<Phone, BasicUser> ownerFunction = Phone::getUser;
        validate(user, afe, params, CREATE_LAND_LINE_PHONES, phoneService, ownerFunction, prepareNew);
        validate(user, afe, params, MODIFY_LAND_LINE_PHONES, phoneService, ownerFunction, prepareNew);
        validate(user, afe, params, CREATE_MOBILE_PHONES, phoneService, ownerFunction, prepareNew);
        validate(user, afe, params, MODIFY_MOBILE_PHONES, phoneService, ownerFunction, prepareNew);
        // Phone removals are only checked for ownership here; they are not validated as DTOs.
        ensureUser(user, afe, params, REMOVE_PHONES, Phone.class, ownerFunction);

        // User fields
        if (user instanceof User) {

            final User usr = (User) user;
            final UserVO usrVO = new UserVO(usr.getId());
            // Addresses
            Consumer<UserAddressDTO> prepareAddressesNew = a -> a.setUser(usrVO);
            Function<UserAddress, BasicUser> addressOwnerFunction = UserAddress::getUser;
            validate(usr, afe, params, CREATE_ADDRESSES, userAddressService, addressOwnerFunction, prepareAddressesNew);
            validate(usr, afe, params, MODIFY_ADDRESSES, userAddressService, addressOwnerFunction, prepareAddressesNew);
            ensureUser(usr, afe, params, REMOVE_ADDRESSES, UserAddress.class, addressOwnerFunction);

            // Contact infos
            Consumer<ContactInfoDTO> prepareContactInfosNew = c -> c.setUser(usrVO);
            Function<ContactInfo, BasicUser> contactInfosOwnerFunction = ContactInfo::getUser;
            validate(usr, afe, params, CREATE_CONTACT_INFOS, contactInfoService, contactInfosOwnerFunction, prepareContactInfosNew);
            validate(usr, afe, params, MODIFY_CONTACT_INFOS, contactInfoService, contactInfosOwnerFunction, prepareContactInfosNew);
            ensureUser(usr, afe, params, REMOVE_CONTACT_INFOS, ContactInfo.class, contactInfosOwnerFunction);

            // Images
            Function<TempImage, BasicUser> tempImagesOwnerFunction = TempImage::getUser;
            // A temporary image may be added only if it targets the user profile and was uploaded
            // by the logged user, besides belonging to the edited user.
            ensureUser(usr, afe, params, ADD_IMAGES, TempImage.class, tempImagesOwnerFunction,
                    i -> i.getTarget() == TempImageTarget.USER_PROFILE && i.getByUser() != null && i.getByUser().equals(loggedUser));
            Function<UserImage, BasicUser> userImageOwnerFunction = UserImage::getUser;
            ensureUser(usr, afe, params, REMOVE_IMAGES, UserImage.class, userImageOwnerFunction);
            // Reorder entries may be temporary or stored images. A temporary image failing the
            // upload rules, or any other image type, yields a null owner and so an error.
            Function<Image, BasicUser> imageOwnerFunction = p -> {
                if (p instanceof TempImage) {
                    TempImage i = (TempImage) p;
                    if (i.getTarget() == TempImageTarget.USER_PROFILE && i.getByUser() != null && i.getByUser().equals(loggedUser)) {
                        return i.getUser();
                    }
                } else if (p instanceof UserImage) {
                    UserImage i = (UserImage) p;
                    return i.getUser();
                }
                return null;
            };
            ensureUser(usr, afe, params, REORDER_IMAGES, Image.class, imageOwnerFunction);

        } else {
            // Non-user cannot have all those fields
            ensureEmpty(afe, CREATE_ADDRESSES, params.getCreateAddresses());
            ensureEmpty(afe, MODIFY_ADDRESSES, params.getModifyAddresses());
            ensureEmpty(afe, REMOVE_ADDRESSES, params.getRemoveAddresses());
            ensureEmpty(afe, CREATE_CONTACT_INFOS, params.getCreateContactInfos());
            ensureEmpty(afe, MODIFY_CONTACT_INFOS, params.getModifyContactInfos());
            ensureEmpty(afe, REMOVE_CONTACT_INFOS, params.getRemoveContactInfos());
            ensureEmpty(afe, ADD_IMAGES, params.getAddImages());
            ensureEmpty(afe, REMOVE_IMAGES, params.getRemoveImages());
            ensureEmpty(afe, REORDER_IMAGES, params.getReorderImages());
        }

        // Check min/max collections
        final ConfigurationAccessor cfgAccessor = configurationHandler.getAccessor(user);
        final ProductsAccessor productsAccessor = productsHandler.getAccessor(user);
        // Count limits for phones, addresses and images are enforced only for profile fields the
        // session may edit.
        final List<?> fields = profileFieldHandler.getFieldsByAction(user, ProfileFieldAction.EDIT);

        // Phones
        List<Phone> removePhonesList = CollectionHelper.orEmpty(params.getRemovePhones()).stream()
                .map(id -> entityManagerHandler.<Phone>find(Phone.class, id))
                .collect(Collectors.toList());

        if (fields.contains(BasicProfileField.PHONE)) {

            // Land line count
            int landLines = CollectionHelper.size(params.getCreateLandLinePhones());
            int landLinesToRemove = (int) removePhonesList.stream()
                    .filter(LandLinePhone.class::isInstance)
                    .count();
            final Map<PhoneNature, Integer> counters = phoneService.counters(user);
            checkMinMax(afe, LAND_LINE_PHONES, counters.get(PhoneNature.LANDLINE), landLines, landLinesToRemove, productsAccessor.product().getMaxLandlinePhones(),  cfgAccessor.isLandLineRequired(), UsersKeys.Users.LAND_LINE_PHONE);

            // Mobiles count
            int mobiles = CollectionHelper.size(params.getCreateMobilePhones());
            int mobilesToRemove = (int) removePhonesList.stream()
                    .filter(MobilePhone.class::isInstance)
                    .count();
            checkMinMax(afe, MOBILE_PHONES, counters.get(PhoneNature.MOBILE), mobiles, mobilesToRemove, productsAccessor.product().getMaxMobilePhones(),  cfgAccessor.isMobileRequired(), UsersKeys.Users.MOBILE_PHONE);
        }

        if (user instanceof User) {
            User usr = (User) user;

            // Addresses count
            if (fields.contains(BasicProfileField.ADDRESS)) {
                int addresses = CollectionHelper.size(params.getCreateAddresses());
                // Unlike phones, address removals are counted straight from the submitted list
                // without resolving the entities.
                int addressesToRemove = CollectionHelper.size(params.getRemoveAddresses());
                checkMinMax(afe, ADDRESSES, userAddressService.count(usr), addresses, addressesToRemove, productsAccessor.product().getMaxAddresses(), cfgAccessor.isRequiredAddress(), UsersKeys.Users.ADDRESS);
            }

            // Contact infos count
            int contactInfos = CollectionHelper.size(params.getCreateContactInfos());
            int contactInfosToRemove = CollectionHelper.size(params.getRemoveContactInfos());
            // Contact infos are bounded by the member limit regardless of field permissions and
            // are never required.
            checkMinMax(afe, CONTACT_INFOS, contactInfoService.list(usr).size(), contactInfos, contactInfosToRemove, productsAccessor.member().getMaxContactInfos());

            // Images count
            if (fields.contains(BasicProfileField.IMAGE)) {
                int images = CollectionHelper.size(params.getAddImages());
                int imagesToRemove = CollectionHelper.size(params.getRemoveImages());
                // Images are checked against the product's profile image maximum and are never
                // required by this check.
                checkMinMax(afe, IMAGES, userImageService.listByCategory(usr).size(), images, imagesToRemove, productsAccessor.product().getMaxProfileImages());
            }

        }

        // If has validation exceptions, throw them
        afe.throwIfHasExceptions();
        return user;
    }

}
