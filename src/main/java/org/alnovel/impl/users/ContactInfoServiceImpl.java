/*
 * Provides the CRUD service for a user's contact info records on top of the generic CRUD base,
 * which calls the protected hooks below. A save runs roughly as resolveValidator, then toEntity,
 * then onBeforeSave, then onAfterSave. The uploaded temp image that toEntity stores on the entity
 * is read back in onAfterSave. Custom field values and the address are filtered both ways by what
 * the owner's enabled fields and profile permissions allow. Listing and form data are built from
 * the owner's product and configuration settings.
 */
package org.alnovel.impl.users;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.Image;
import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.ContactInfo;
import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.ContactInfoImage;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QBaseContactInfo;
import org.alnovel.entities.users.QContactInfo;
import org.alnovel.entities.users.QContactInfoFieldValue;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.system.CustomOperationServiceLocal;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.images.TempImageTarget;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.addresses.UserAddressVO;
import org.alnovel.model.users.contactinfos.ContactInfoDTO;
import org.alnovel.model.users.contactinfos.ContactInfoData;
import org.alnovel.model.users.contactinfos.ContactInfoListData;
import org.alnovel.model.users.contactinfos.ContactInfoVO;
import org.alnovel.model.users.contactinfos.ManageContactInfoConfirmationField;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ContactInfoServiceImpl extends CRUDServiceImpl<ContactInfo, QContactInfo, ContactInfoDTO, ContactInfoData, UserLocatorVO> implements ContactInfoServiceLocal {

    /**
     * Image and custom values are kept out of the generic property copy in both directions because
     * toDTO and toEntity convert them by hand.
     */
    private static final Object[] EXCLUDED_PROPERTIES = { ContactInfoDTO.IMAGE, ContactInfoDTO.CUSTOM_VALUES };
    @Autowired
    private ConfigurationServiceLocal configurationService;
    @Autowired
    private StoredFileHandler storedFileHandler;
    @Autowired
    private UserAddressServiceLocal userAddressService;
    @Autowired
    private ContactInfoFieldServiceLocal contactInfoFieldService;
    @Autowired
    private CustomOperationServiceLocal customOperationService;
    @Autowired
    private ContactInfoImageServiceLocal contactInfoImageService;

    public ContactInfoServiceImpl() {
        super(ContactInfo.class, QContactInfo.contactInfo, ContactInfoDTO.class);
    }

    @Override
    public boolean canHaveContactInfos(final User user) {
        final ProductsAccessor accessor = productsHandler.getAccessor(user);
        return accessor.member().getMaxContactInfos() > 0;
    }

    @Override
    public ContactInfoListData getContactInfoListData(final UserLocatorVO userLocator, final boolean includeOperations) throws FrameworkException {
        final User user = conversionHandler.convert(User.class, userLocator);
        final ProductsAccessor accessor = productsHandler.getAccessor(user);
        final ContactInfoListData data = new ContactInfoListData();
        data.setUser(conversionHandler.convert(UserVO.class, user));
        final int maxContactInfos = accessor.member().getMaxContactInfos();
        final List<ContactInfo> contactInfos = list(user);
        data.setMaxContactInfo(maxContactInfos);
        data.setCanManage(permission(user)
                .my(() -> !getSessionData().isOperator())
                .user(Permission.USER_CONTACT_INFO_MANAGE)
                .granted());
        data.setCanCreate(data.isCanManage() && contactInfos.size() < maxContactInfos);

        final List<ContactInfoField> enabledFields = contactInfoFieldService.listEnabled(user);

        data.setContactInfos(conversionHandler.convertList(ContactInfoVO.class, contactInfos));
        data.setCustomFields(conversionHandler.convertList(CustomFieldDetailedVO.class, enabledFields));

        // Runnable operations are looked up separately for each converted VO, so this costs one
        // service call per contact info.
        if (includeOperations) {
            data.getContactInfos().forEach(ci -> ci
                    .setCustomOperations(customOperationService.getRunnableOperationsForContactInfo(ci)));
        }

        return data;
    }

    @Override
    public ContactInfoData getDataForNew(final Group group) {
        return getData(newEntity(new User(group)));
    }

    @Override
    public List<ContactInfo> list(final User user) {
        final boolean manages = getSessionData().manages(user);
        return from().where($.user().eq(user), //
                manages ? $.id.isNotNull() : $.hidden.isFalse()) //
                .orderBy($.name.asc()) //
                .list($);
    }

    @Override
    public ContactInfo newEntity(final UserLocatorVO locator) {
        return newEntity(userLocatorHandler.toUserOrCurrent(locator));
    }

    @Override
    public void removeAll(final User user) {
        // Each record goes through remove rather than a bulk delete, so doRemove and
        // onBeforeRemove still run for it.
        processBatch(from().where($.user().eq(user)).iterate($), this::remove);
    }

    @Override
    public ContactInfoDTO toDTO(final ContactInfo entity) {
        final ContactInfoDTO dto = super.toDTO(entity);
        if (!profileFieldHandler.isAllowed(entity.getUser(), BasicProfileField.ADDRESS, ProfileFieldAction.VIEW)) {
            dto.setAddress(null);
        }
        dto.setImage(conversionHandler.convert(ImageVO.class, entity.getImage()));
        final List<ContactInfoField> enabledFields = contactInfoFieldService.listEnabled(entity.getUser());
        dto.setCustomValues(entity.getCustomValues().stream()
                .filter(v -> enabledFields.contains(v.getField()))
                .map(conversionHandler.convertingFunction(CustomFieldValueDTO.class))
                .collect(Collectors.toList()));
        return dto;
    }

    @Override
    public ContactInfo toEntity(final ContactInfoDTO dto) {
        UserAddress originalAddress = null;
        ContactInfo original = null;
        if (dto.isPersistent()) {
            original = find(dto.getId());
            originalAddress = original.getAddress();
            if (dto.getImage() == null) {
                contactInfoImageService.removeAll(original);
            }
        }
        final ContactInfo contactInfo = super.toEntity(dto);
        // When the address is not viewable, the DTO never carried it, so the stored address is put
        // back instead of being cleared by the copy.
        if (!profileFieldHandler.isAllowed(contactInfo.getUser(), BasicProfileField.ADDRESS, ProfileFieldAction.VIEW)) {
            contactInfo.setAddress(originalAddress);
        }
        if (!profileFieldHandler.isAllowed(contactInfo.getUser(), BasicProfileField.ADDRESS, ProfileFieldAction.VIEW)) {
            dto.setAddress(null);
        }
        List<ContactInfoField> fields = contactInfoFieldService.listEnabled(contactInfo.getUser());
        // The enabled field list is passed for both field arguments of setCustomValues.
        customFieldValueHandler.setCustomValues(contactInfo, fields, fields, dto.getCustomValues());

        // Only a new TempImage is kept, stored on the entity for onAfterSave to import; an
        // existing image reference changes nothing here.
        if (dto.getImage() != null) {
            final Image image = conversionHandler.convert(Image.class, dto.getImage());
            if (image instanceof TempImage) {
                contactInfo.setUploadedImage((TempImage) image);
            }
        }
        return contactInfo;
    }

    @Override
    protected void doRemove(final ContactInfo contactInfo, final boolean logicalRemoval) {
        customFieldValueHandler.removeAll(contactInfo);
        super.doRemove(contactInfo, logicalRemoval);
    }

    @Override
    protected ContactInfoData getData(final ContactInfo contactInfo) {
        final User user = contactInfo.getUser();
        final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(user);
        final ContactInfoData data = new ContactInfoData();
        data.setDto(toDTO(contactInfo));
        data.setPhoneConfiguration(configurationService.toPhoneConfiguration(configurationAccessor));
        data.setImage(conversionHandler.convert(ImageVO.class, contactInfo.getImage()));
        data.setEditable(productsHandler.getAccessor(user).member().getMaxContactInfos() > 0);
        // Addresses
        if (profileFieldHandler.isAllowed(user, BasicProfileField.ADDRESS, ProfileFieldAction.VIEW)) {
            data.setAddresses(conversionHandler.convertList(UserAddressVO.class, //
                    userAddressService.getAddresses(user, false, false)));
        }
        // Custom fields and default values
        final List<CustomFieldDetailedVO> fields = conversionHandler.convertList(CustomFieldDetailedVO.class, contactInfoFieldService.listEnabled(user));
        final Map<String, Object> context = new HashMap<>();
        context.put("contactInfo", contactInfo);
        customFieldValueHandler.fillValuesFromScript(ContactInfoField.class, LoadValuesScriptFunction.ENTITY, context, fields);
        data.setCustomFields(fields);
        customFieldValueHandler.setDefaultValues(fields, data.getDto());
        // Custom operations
        if (contactInfo.isPersistent()) {
            data.setCustomOperations(customOperationService.getRunnableOperationsForContactInfo(new ContactInfoVO(contactInfo.getId())));
        }
        // Done
        return data;
    }

    @Override
    protected CreateDeviceConfirmationParams getDeviceConfirmationParams(final ContactInfoDTO dto, final ContactInfo entity, final CRUDOperation operation) {
        return ManageContactInfoConfirmationField.confirmation(dto != null ? dto.getName() : entity.getName());
    }

    @Override
    protected Object[] getExcludedPropertiesToDTO(final ContactInfo entity) {
        return EXCLUDED_PROPERTIES;
    }

    @Override
    protected Object[] getExcludedPropertiesToEntity(final ContactInfoDTO dto) {
        return EXCLUDED_PROPERTIES;
    }

    @Override
    protected void onAfterSave(final ContactInfo contactInfo, final ContactInfo originalContactInfo, final Object context) {
        customFieldValueHandler.processAfterSave(contactInfo);
        final TempImage uploadedImage = contactInfo.getUploadedImage();
        if (uploadedImage != null) {
            contactInfoImageService.importTempImage(contactInfo, uploadedImage);
        }
        contactInfo.getUser().getContactInfos().add(contactInfo);
    }

    @Override
    protected void onBeforeRemove(final ContactInfo contactInfo) {
        // Remove files
        CollectionHelper.orEmpty(contactInfo.getImages()).stream().map(SimpleEntity::getId).forEach(storedFileHandler::remove);
    }

    @Override
    protected Object onBeforeSave(final ContactInfo contactInfo, final ContactInfo originalContactInfo) {
        // Maintain the address relationship
        final Long originalAddressId = originalContactInfo == null ? null : SimpleEntity.id(originalContactInfo.getAddress());
        if (!Objects.equals(originalAddressId, SimpleEntity.id(contactInfo.getAddress()))) {
            // Address has changed - make sure we keep it in sync
            if (originalAddressId != null) {
                final UserAddress originalAddress = entityManagerHandler.find(UserAddress.class, originalAddressId);
                originalAddress.removeContactInfo(contactInfo);
            }
            if (contactInfo.getAddress() != null) {
                contactInfo.getAddress().addContactInfo(contactInfo);
            }
        }

        final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(contactInfo.getUser());
        // The landline extension is cleared whenever the owner's configuration disables
        // extensions, whatever was submitted.
        if (!configurationAccessor.isLandLineEnableExtension()) {
            // Set the extension only if the option is enabled
            contactInfo.setLandLineExtension(null);
        }

        return null;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Access by network is resolved through the owner's network.
        registry.register(QBaseContactInfo.baseContactInfo.user().network());
    }

    @Override
    protected Validator resolveValidator(final ContactInfoDTO dto) {
        User user;
        ContactInfo contactInfo;
        if (dto.isTransient()) {
            // When creating the user is specified, maybe missing
            user = userLocatorHandler.toUserOrCurrent(dto.getUser());
            contactInfo = new ContactInfo();
            contactInfo.setUser(user);
        } else {
            // When editing, the user is not part of the DTO
            contactInfo = find(dto.getId());
            user = contactInfo.getUser();
        }

        // Create the base validator
        final Validator v = new Validator();

        // Check required first. If the user could not be discovered, don't check any others, since we would't have a user
        // to convert the DTO to the entity
        if (user == null) {
            v.property(ContactInfoDTO.USER, UsersKeys.Users.USER).required();
            return v;
        }

        // Obtain the configuration for the user
        final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(user);

        v.property(ContactInfoDTO.EMAIL, UsersKeys.ContactInfos.EMAIL).email();
        v.property(ContactInfoDTO.MOBILE_PHONE, UsersKeys.ContactInfos.MOBILE_PHONE).phoneNumber(configurationAccessor, PhoneNature.MOBILE);
        v.property(ContactInfoDTO.LAND_LINE_PHONE, UsersKeys.ContactInfos.LAND_LINE_PHONE).phoneNumber(configurationAccessor, PhoneNature.LANDLINE);
        v.property(ContactInfoDTO.IMAGE, UsersKeys.ContactInfos.IMAGE).entity(Image.class, new BaseEntityValidation<Image>() {
            @Override
            protected boolean isValid(final Object object, final Object property, final Image image) {
                // A temp image is accepted only if it targets contact infos and either has no user
                // or belongs to this owner.
                if (image instanceof TempImage) {
                    final TempImage tempImage = (TempImage) image;
                    return tempImage.getTarget() == TempImageTarget.CONTACT_INFO && (tempImage.getUser() == null || user.equals(tempImage.getUser()));
                } else if (image instanceof ContactInfoImage) {
                    // An existing image must belong to this same contact info. For a new DTO the
                    // id is null, so no existing image passes.
                    return ((ContactInfoImage) image).getContactInfo().getId().equals(dto.getId());
                } else {
                    return false;
                }
            }
        });
        v.property(ContactInfoDTO.ADDRESS, UsersKeys.ContactInfos.ADDRESS).entity(UserAddress.class, new BaseEntityValidation<UserAddress>() {
            @Override
            protected boolean isValid(final Object object, final Object property, final UserAddress addr) {
                // An address is valid only when it belongs to the contact info's owner.
                return addr.getUser().equals(user);
            }
        });

        final Property landLineExtProperty = v.property(ContactInfoDTO.LAND_LINE_EXTENSION, UsersKeys.ContactInfos.LAND_LINE_EXTENSION);
        landLineExtProperty.maxLength(6);

        // An extension given without a landline number, such as "12" with a blank phone, is
        // rejected.
        if (StringHelper.isNotBlank(dto.getLandLineExtension()) && StringHelper.isBlank(dto.getLandLinePhone())) {
            landLineExtProperty.invalid(UsersKeys.ContactInfos.ERROR_LAND_LINE_EXTENSION_NO_PHONE);
        }

        final List<ContactInfoField> enabledFields = contactInfoFieldService.listEnabled(user);
        // Add validation for custom fields
        for (final ContactInfoField field : enabledFields) {
            // Each enabled field gets its own validation, receiving the contact info under the key
            // "contactInfo".
            customFieldValueHandler.addValueValidation(v, field, QContactInfoFieldValue.contactInfoFieldValue, Collections.singletonMap("contactInfo", contactInfo));
        }
        return v;
    }

    @Override
    protected boolean shouldCheckConfirmationPassword(final ContactInfo contactInfo, final CRUDOperation operation) {
        // The confirmation password is checked only when the contact info's owner is the logged
        // user.
        return contactInfo.getUser().equals(getLoggedUser());
    }

    /**
     * Creates an unsaved contact info owned by the given user, with nothing else set.
     */
    private ContactInfo newEntity(final User user) {
        final ContactInfo contactInfo = new ContactInfo();
        contactInfo.setUser(user);
        return contactInfo;
    }

}
