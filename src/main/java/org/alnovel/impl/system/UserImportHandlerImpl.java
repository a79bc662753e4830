/*
 * Imports users from uploaded files: each imported line is turned into a user registration DTO,
 * validated, registered through the user service and then given a broker and images when the line
 * names them. The group of a line is either the file's fixed group or, when the file takes groups
 * from its data, the line's group column. That group decides which columns apply: profile fields,
 * custom fields, address and phone fields, account settings and password fields. One field-set
 * builder drives header checking, line filtering and the allowed-field predicate, so a change to
 * group configuration changes all three together. Validation and processing both rebuild the DTO
 * from the line, and building it nulls the line's values that do not apply to the group.
 */
package org.alnovel.impl.system;

import com.google.common.collect.Lists;
import com.querydsl.core.Tuple;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.AddressConfiguration;
import org.alnovel.entities.system.ImportedField;
import org.alnovel.entities.system.ImportedImage;
import org.alnovel.entities.system.ImportedLine;
import org.alnovel.entities.system.QImportedLine;
import org.alnovel.entities.system.UserImportedFile;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.entities.users.UserImage;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.users.BrokeringServiceLocal;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.users.GroupsHandler;
import org.alnovel.impl.users.PhoneServiceLocal;
import org.alnovel.impl.users.ProductsHandler;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.users.UserAddressServiceLocal;
import org.alnovel.impl.users.UserImageServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.passwordtypes.PasswordMode;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.banking.accounts.UserRegistrationAccountConfigurationDTO;
import org.alnovel.model.banking.accounttypes.UserAccountTypeVO;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.imports.ImportField;
import org.alnovel.model.system.imports.ImportType;
import org.alnovel.model.system.imports.ImportedFileDataParams;
import org.alnovel.model.system.imports.ImportedFileStatus;
import org.alnovel.model.system.imports.ImportedLineStatus;
import org.alnovel.model.system.imports.UserImportField;
import org.alnovel.model.system.imports.UserImportedFileDTO;
import org.alnovel.model.system.imports.UserImportedFileData;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.addresses.AddressFields;
import org.alnovel.model.users.addresses.UserAddressDTO;
import org.alnovel.model.users.addresses.UserAddressData;
import org.alnovel.model.users.addresses.UserAddressDataParams;
import org.alnovel.model.users.fields.UserCustomFieldValueDTO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.phones.LandLinePhoneDTO;
import org.alnovel.model.users.phones.MobilePhoneDTO;
import org.alnovel.model.users.phones.PhoneData;
import org.alnovel.model.users.phones.PhoneDataParams;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.PasswordRegistrationDTO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserRegistration;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Plugs into the shared import base with users as the imported entity and user custom fields as
 * the custom field type; the image interface lets image columns be attached once the user exists.
 */
@Component
public class UserImportHandlerImpl extends BaseWithFieldsImportHandlerImpl<UserCustomField, UserCustomFieldValueDTO, UserImportedFileDTO, UserImportedFileData, UserImportedFile, User> implements ImportWithImageHandler<UserImportedFileDTO, UserImportedFileData, UserImportedFile, User> {

    /**
     * Cell value, compared case-insensitively, that makes an account's upper credit limit
     * unlimited instead of a parsed amount.
     */
    private static final String UNLIMITED_UPPER_CREDIT_LIMIT = "UNLIMITED";
    /**
     * Immutable header set required when groups come from the file: only the group column, since
     * every other requirement depends on the group each line resolves to.
     */
    private static final Set<String> REQUIRED_HEADERS_WHEN_GROUP_FROM_FILE = Collections.unmodifiableSet(CollectionHelper.asSet(UserImportField.GROUP.getName()));
    @Autowired
    private GroupsHandler groupsHandler;
    @Autowired
    private GroupServiceLocal groupService;
    @Autowired
    private BrokeringServiceLocal brokeringService;
    @Autowired
    private UserImageServiceLocal userImageService;
    @Autowired
    private ProductsHandler productsHandler;
    @Autowired
    private ProfileFieldHandler profileFieldHandler;
    @Autowired
    private UserAddressServiceLocal addressService;
    @Autowired
    private PhoneServiceLocal phoneService;
    @Autowired
    private UserServiceLocal userService;
    @Autowired
    private StoredFileHandler storedFileHandler;
    @Autowired
    private PasswordHandler passwordHandler;

    /**
     * Hands the base class the custom field types and every user import field, so the base knows
     * the full column vocabulary.
     */
    UserImportHandlerImpl() {
        super(UserCustomField.class, UserCustomFieldValueDTO.class, UserImportField.values());
    }

    @Override
    public void finishImport(final UserImportedFile file) {
        // The status is read after the base class has finished, so notifications are sent only for
        // a file that ended as imported.
        super.finishImport(file);
        if (file.getStatus() == ImportedFileStatus.IMPORTED) {
            if (!file.isUseGroupFromFile()) {
                // The group is the same of all users
                final int linesImported = importService.getImportProgress(file).getLinesImported();
                notificationHandler.admin().userImportRegistration(file, linesImported, file.getGroup());
            } else {
                // In this situation we notify for each group
                final QImportedLine importedLine = QImportedLine.importedLine;
                final QUser user = QUser.user;
                // Counts this file's lines with imported status, joined to the created user by the
                // line's imported entity id and grouped by that user's group; each tuple holds the
                // group at index 0 and the count as a Long at index 1.
                final List<Tuple> groupAmountMap = from(importedLine)
                        .innerJoin(user).on(user.id.eq(importedLine.importedEntityId))
                        .where(importedLine.importedFile().eq(file), importedLine.status.eq(ImportedLineStatus.IMPORTED))
                        .groupBy(user.group())
                        .list(user.group(), importedLine.count());
                // Send the notification for each group
                groupAmountMap.stream().forEach(item -> {
                    // The query count is a Long narrowed to int; for example a group with 42
                    // imported lines yields one notification carrying 42.
                    final int qty =  item.get(1, Long.class).intValue();
                    notificationHandler.admin().userImportRegistration(file, qty, item.get(0, UserGroup.class));
                });
            }
        }
    }

    @Override
    public Predicate<String> getAllowedImportFieldsPredicate(final UserImportedFile file) {
        if (file.isUseGroupFromFile()) {
            // The fields depends on the imported lines
            return fieldName -> {
                // A field is allowed when it starts with a known field prefix plus a dot, equals
                // the name of a field that has no prefix, or is a custom field column starting
                // with 'field.'; a prefixed field therefore allows any sub-name, but not the bare
                // prefix.
                return Stream.of(UserImportField.values()).anyMatch(mapField -> { 
                    return ((mapField.getPrefix() != null && fieldName.startsWith(mapField.getPrefix() + "."))
                            || (mapField.getPrefix() == null && fieldName.equals(mapField.getName()))
                            || fieldName.startsWith("field."));
                });
            };
        } else {
            // Get the list of fields predicates for the group
            final Set<String> groupFields = getImportFields(file.getGroup(), false, file.isSendActivationEmail());
            // The list has only the canonical field names, so compare with the canonical name of the given field
            return fieldName -> groupFields.contains(ImportHelper.extractCanonicalFieldAndId(fieldName).getFirst());
        }
    }

    @Override
    public UserImportedFileData getData(final UserImportedFile file) {
        final UserImportedFileData data = new UserImportedFileData();
        final UserImportedFileDTO dto = conversionHandler.convert(UserImportedFileDTO.class, file);
        data.setDto(dto);
        // The list of accessible groups is loaded only while the file is transient, so a group can
        // be picked before the file is first saved; stored files get no group list.
        if (file.isTransient()) {
            data.setGroups(groupsHandler.accessibles().basic().sorted());
        }
        return data;
    }

    @Override
    public Class<User> getEntityClass() {
        return User.class;
    }

    @Override
    public ImportedField getImagesField(final UserImportedFile file) {
        // The images column is looked up by the IMAGES field name among the file's recognised
        // columns.
        return file.getField(UserImportField.IMAGES.getName());
    }

    @Override
    public Class<UserImportedFile> getImportedFileClass() {
        return UserImportedFile.class;
    }

    @Override
    public ImportType getImportType() {
        return ImportType.USERS_IMPORT;
    }

    @Override
    public Set<String> getMissingRequiredFields(final UserImportedFile file, final List<String> headers) {
        final Set<String> requiredFields;
        // When groups come from the file, only the group column can be checked up front, because
        // every other requirement differs per line.
        if (file.isUseGroupFromFile()) {
            // When using the group from file, the required field is this one only
            requiredFields = REQUIRED_HEADERS_WHEN_GROUP_FROM_FILE;
        } else {
            // getImportFields returns a new HashSet, so the removals and additions below change
            // only this local set.
            requiredFields = getImportFields(file.getGroup(), true, file.isSendActivationEmail());
            // Optimize the required passwords (considering only one type of password and no activation email)
            final Collection<String> requiredPasswords = CollectionUtils.select(requiredFields, i -> i.startsWith(UserImportField.getPasswordPrefix() + "."));
            // With exactly one required password column, the simplified default and value columns
            // are accepted in its place: if the headers contain any of the three, none of them is
            // reported missing. For example, headers with only the simplified value column drop
            // the per-type value requirement.
            if (requiredPasswords.size() == 1) {
                requiredPasswords.add(UserImportField.PASSWORD_DEFAULT.getName());
                requiredPasswords.add(UserImportField.PASSWORD_VALUE.getName());
                if (CollectionHelper.containsAny(headers, requiredPasswords)) {
                    // One of the password fields is present, so it's not required
                    requiredFields.removeAll(requiredPasswords);
                }
            }
            // Indexed column groups (addresses, land lines, mobiles) are rewritten so that
            // requirements follow the indexes actually present in the headers.
            processMissingFieldsWithIdentifier(headers, requiredFields, UserImportField.getAddressPrefix());
            processMissingFieldsWithIdentifier(headers, requiredFields, UserImportField.getLandlinePrefix());
            processMissingFieldsWithIdentifier(headers, requiredFields, UserImportField.getMobilePrefix());
        }
        // Returns an immutable copy of the required names absent from the headers; an empty set
        // means the header row is acceptable.
        return Set.copyOf(CollectionUtils.subtract(requiredFields, headers));
    }

    @Override
    public Object instantiateContext() {
        // No context
        return null;
    }

    @Override
    public UserImportedFile newEntity(final ImportedFileDataParams params) {
        final UserImportedFile entity = super.newEntity(params);
        // New imported files default to taking the group from each line.
        entity.setUseGroupFromFile(true);
        return entity;
    }

    @Override
    public UserImportedFile newImportedFile(final UserImportedFileDTO dto) {
        final UserImportedFile entity = new UserImportedFile();
        // The file keeps this group even when groups come from lines, because resolveGroup uses it
        // as the fallback.
        final UserGroup group = conversionHandler.convert(UserGroup.class, dto.getGroup());
        entity.setGroup(group);
        entity.setSendActivationEmail(dto.isSendActivationEmail());
        entity.setUseGroupFromFile(dto.isUseGroupFromFile());
        return entity;
    }

    @Override
    public void processImportedImages(final User entity, final List<ImportedImage> images) {
        // Each image is converted without its category, has the imported stored file copied onto
        // it and is then added to the user; the name is cut to its last path element afterwards.
        for (final ImportedImage importedImage : images) {
            final UserImage image = conversionHandler.convertExcluding(UserImage.class, importedImage, "category");
            storedFileHandler.copy(importedImage, image);
            userImageService.addImage(entity, image);
            // Extract only the image name
            image.setName(new File(importedImage.getName()).getName());
        }
    }

    @Override
    public User processImportedLine(final ImportedLine line, final Object context) {
        // Building the DTO also nulls the line's non-applicable values, and the activation flag is
        // taken from the file as in convertToDTO.
        final UserRegistrationDTO dto = convertToDTO(line);
        dto.setSkipActivationEmail(!((UserImportedFile) line.getImportedFile()).isSendActivationEmail());
        // The user must exist before the broker is linked, since the link uses the new user's id.
        final User user = userService.importUser(dto);
        // Add the broker if specified
        final String brokerValue = line.getValue(UserImportField.BROKER);
        if (StringHelper.isNotBlank(brokerValue)) {
            // The broker column holds a username, matched through the username locator.
            final UserLocatorVO brokerLocator = new UserLocatorVO(UserLocatorVO.USERNAME, brokerValue);
            final UserLocatorVO userLocator = new UserLocatorVO(user.getId());
            brokeringService.addBroker(userLocator, brokerLocator, true);
        }
        // Change the password properties to '****' so when showing the line values, we do not show the passwords
        final String passwordPrefix = UserImportField.getPasswordPrefix();
        // Password value cells are masked after registration so the stored line never shows them;
        // this matches the bare password prefix and any per-type column whose last segment is the
        // value field's simple name.
        line.getValues().forEach(val -> {
            final String fieldName = val.getImportedField().getFieldName();
            if (fieldName.equals(passwordPrefix) || (fieldName.startsWith(passwordPrefix + ".") && fieldName.endsWith("." + UserImportField.PASSWORD_VALUE.getSimpleName()))) {
                val.setValue("****");
            }
        });
        return user;
    }

    @Override
    public Validator resolveValidator(final UserImportedFileDTO dto) {
        final Validator validator = new Validator();
        // Group checks apply only to a new file with a fixed group; files that take groups from
        // lines check each line's group in resolveGroup instead.
        if (dto.isTransient() && !dto.isUseGroupFromFile()) {
            validator.property(UserImportedFileDTO.GROUP, SystemKeys.Imports.GROUP).required();
            // If the group is set, validate it's not disabled
            if (dto.getGroup() != null) {
                final UserGroup group = conversionHandler.convert(UserGroup.class, dto.getGroup());
                if (!group.isEnabled()) {
                    // A disabled group fails at once with an exception instead of being reported
                    // through the validator.
                    throw new ValidationException(message(SystemKeys.Imports.ERROR_GROUP_DISABLED, group));
                }
            }
        }
        return validator;
    }

    @Override
    public void validateImportedLine(final ImportedLine line, final Object context) {
        // Builds the same DTO as processing does, so validation sees the filtered values and the
        // resolved group; a missing or disabled group surfaces here as a ValidationException.
        final UserRegistrationDTO dto = convertToDTO(line);
        // The IMPORT registration context matches the one used to look up password types for the
        // line.
        userService.validate(dto, UserRegistration.IMPORT, null);
        // Validate the broker exists
        final String brokerValue = line.getValue(UserImportField.BROKER);
        if (StringHelper.isNotBlank(brokerValue)) {
            // The broker is located by the column value; a user who is inactive or not flagged as
            // a broker rejects the line.
            final User broker = (User) locateUser(brokerValue);
            if (!broker.isActive() || !broker.isBroker()) {
                final String message = message(SystemKeys.Imports.ERROR_INVALID_BROKER);
                throw new ValidationException(message);
            }
        }
    }

    @Override
    protected List<ImportField> doGetFieldsInList(final UserImportedFile importedFile) {
        // Only name and username are shown when imported lines are listed.
        return Arrays.asList(UserImportField.NAME, UserImportField.USERNAME);
    }

    @Override
    protected UserCustomFieldValueDTO getCustomFieldValueDto(final Object modelEntity, final UserCustomField field, final ImportedLine line) {
        final UserCustomFieldValueDTO valueDTO = new UserCustomFieldValueDTO();
        // The value is copied from the model entity first; the hidden flag comes from the field's
        // separate private column and stays untouched when that column parses to null.
        customFieldValueHandler.setModelValue(field, modelEntity, valueDTO);
        final Boolean privateValue = parseBoolean(line.getValue(getPrivateImportFieldName(field)));
        if (privateValue != null) {
            valueDTO.setHidden(privateValue);
        }
        return valueDTO;
    }

    private UserRegistrationDTO convertToDTO(final ImportedLine line) {
        final UserImportedFile file = (UserImportedFile) line.getImportedFile();
        // The group is resolved first because filtering, password types and the address and phone
        // data all depend on it.
        final UserGroup group = resolveGroup(line);
        final GroupVO groupVO = conversionHandler.convert(GroupVO.class, group);

        final UserRegistrationDTO dto = new UserRegistrationDTO();
        // The group must be on the DTO before the address and phone steps, which read it back for
        // their data params.
        dto.setGroup(groupVO);
        dto.setSkipActivationEmail(!file.isSendActivationEmail());

        // Basic fields are read before filtering, so they are not affected by it; every later step
        // reads values after the non-applicable ones have been nulled.
        dto.setName(line.getValue(UserImportField.NAME));
        dto.setUsername(line.getValue(UserImportField.USERNAME));
        dto.setEmail(line.getValue(UserImportField.EMAIL));
        dto.setCreationDate(parseDateTime(line.getValue(UserImportField.CREATION_DATE)));

        // Filter the not applicable fields
        filterNotApplicableFields(line, group);

        // passwords
        setPasswords(line, dto, group);

        // addresses
        setAddressValues(line, dto);

        // phones
        setPhoneValues(line, dto);

        // custom fields
        setCustomFieldValues(line, dto);

        // account configuration
        setAccountConfigurations(line, dto);
        return dto;
    }

    /**
     * assign true carries a password to set; false marks a type that the line does not give.
     */
    private PasswordRegistrationDTO createPasswordRegistrationDTO(final PasswordTypeVO type, final boolean assign) {
        final PasswordRegistrationDTO pwdDto = new PasswordRegistrationDTO();
        pwdDto.setType(type);
        pwdDto.setAssign(assign);
        return pwdDto;
    }

    private void filterNotApplicableFields(final ImportedLine line, final Group group) {
        // Uses the full field set with activation email treated as off, so password columns are
        // kept whatever the file's setting.
        final Set<String> groupFields = getImportFields(group, false, false);
        line.getValues().forEach(value -> {
            // Check keeping only the required/optional fields
            final String fieldName = value.getImportedField().getFieldName();
            // Matching is on the exact column name, and any value not in the set is nulled in
            // place on the line.
            if (!groupFields.contains(fieldName)) {
                value.setValue(null);
            }
        });
    }

    /**
     * Builds a group's column names: with onlyRequired false every applicable column, with it true
     * only those that must be present. Custom fields, basic profile fields, account fields and
     * password fields are added in turn; sendActivationEmail matters only in required mode, where
     * it suppresses password requirements.
     */
    private Set<String> getImportFields(final Group group, final boolean onlyRequired, final boolean sendActivationEmail) {
        final Set<String> fields = new HashSet<>();
        // Gets the custom fields
        final var profileFields = profileFieldHandler.getEnabledProfileFields(new User(group));
        final List<UserCustomField> customFields = profileFieldHandler.getCustomFields(profileFields);
        if (onlyRequired) {
            // If only mandatory, filter the non required custom fields
            customFields.removeIf(customField -> !customField.isRequired());
        }
        if (!onlyRequired) {
            // The private-flag columns of custom fields are never required.
            fields.addAll(getPrivateImportFieldNames(customFields));
        }
        fields.addAll(getImportFieldNames(customFields));
        // Add simple fields
        for (final UserImportField mapField : UserImportField.values()) {
            final BasicProfileField profileField = mapField.getProfileField();
            // Fields without a profile field always apply; the others apply only when the group
            // enables that profile field.
            if (profileField == null || profileFields.contains(profileField)) {
                if (onlyRequired) {
                    // Add only required
                    if (profileField == BasicProfileField.ADDRESS) {
                        final AddressConfiguration addressConfiguration = configurationHandler.getAccessor(group).getAddressConfiguration();
                        final AddressFields addressField = mapField.getAddressField();
                        if (addressField == null) {
                            // This is the case of the ADDRESS field
                            if (!onlyRequired) {
                                fields.add(mapField.getName());
                            }
                        } else if (addressConfiguration.getEnabledAddressFields().contains(addressField)) {
                            // Check if is required
                            if (!onlyRequired || addressConfiguration.getRequiredAddressFields().contains(addressField)) {
                                fields.add(mapField.getName());
                            }
                        }
                    } else if (profileField != null && isRequired(group, profileField, mapField)) {
                        fields.add(mapField.getName());
                    }
                } else {
                    // All fields
                    if (profileField == null || profileFields.contains(profileField)) {
                        fields.add(mapField.getName());
                    }
                }
            }
        }
        if (!onlyRequired) {
            // Account fields
            for (final UserAccountType accountType : productsHandler.getAccessor(group).member().getUserAccounts()) {
                final String accountTypeInternalName = accountType.getInternalName();
                if (!StringHelper.isNotBlank(accountTypeInternalName)) {
                    continue;
                }
                for (final UserImportField field : UserImportField.getFieldsByPrefix(UserImportField.getAccountPrefix())) {
                    fields.add(field.getName().replaceFirst("\\.", "." + accountTypeInternalName + "."));
                }
            }
        }
        // Password columns are listed in full mode, and in required mode only when no activation
        // email is sent.
        if (!onlyRequired || !sendActivationEmail) {
            // Only password types that can be set manually at import registration are considered.
            final var accessibleTypes = passwordHandler.getPasswordTypesAtRegistration(group, UserRegistration.IMPORT, PasswordMode.MANUAL);
            for (final PasswordType type : accessibleTypes.keySet()) {
                final String internalName = type.getInternalName();
                if (!StringHelper.isNotBlank(internalName)) {
                    continue;
                }
                // In required mode only the value column of each type is added, with the same
                // internal-name insertion.
                if (!onlyRequired) {
                    // Login and Transaction passwords
                    for (final UserImportField mapField : UserImportField.getFieldsByPrefix(UserImportField.getPasswordPrefix())) {
                        fields.add(mapField.getName().replaceFirst("\\.", "." + internalName + "."));
                    }
                } else {
                    // If required
                    fields.add(UserImportField.PASSWORD_VALUE.getName().replaceFirst("\\.", "." + internalName + "."));
                }
            }
            // A single manual type also accepts the simplified value, default and force change
            // columns that carry no type name.
            if (!onlyRequired && accessibleTypes.size() == 1) {
                // Support to simplified password forming mode for when there is only one password type
                fields.add(UserImportField.PASSWORD_VALUE.getName());
                fields.add(UserImportField.PASSWORD_DEFAULT.getName());
                fields.add(UserImportField.PASSWORD_FORCE_CHANGE.getName());
            }
        }
        return fields;
    }

    /**
     * Returns true if the given import field is required, given the group configuration, but does not consider the password fields
     */
    private boolean isRequired(final Group group, final BasicProfileField profileField, final UserImportField importField) {
        // FULL_NAME is always required, the login name unless usernames are generated, and the
        // address when the group requires one; other profile fields not listed are optional.
        final ConfigurationAccessor accessor = configurationHandler.getAccessor(group);
        switch (profileField) {
            case FULL_NAME:
                return true;
            case LOGIN_NAME:
                return !accessor.isGeneratedUsername();
            case EMAIL:
                return accessor.isEmailRequired();
            case PHONE:
                // For phones only the number columns can be required, each by the setting for its
                // own phone nature.
                if (importField == UserImportField.LANDLINE_NUMBER || importField == UserImportField.MOBILE_NUMBER) {
                    // Consider the required phone type for the imported field
                    return importField.getPhoneNature() == PhoneNature.LANDLINE ? accessor.isLandLineRequired() : accessor.isMobileRequired();
                } else {
                    return false;
                }
            case ADDRESS:
                return accessor.isRequiredAddress();
            default:
                return false;
        }
    }

    /**
     * Process the specific field that has the structure [0] inside the prefix field (for example ADDRESS[0], ADDRESS[1], etc). We need to consider the posible 'holes' and optimize the required
     * fields
     */
    private void processMissingFieldsWithIdentifier(final List<String> headers, final Set<String> requiredFields, final String prefix) {
        // Example with prefix P and required P.zip: headers P[0].city and P[1].zip give ids {0,1};
        // with no bare P. column, P.zip is dropped, P[0].zip is added as missing and P[1].zip,
        // being present, is not. A header P.zip puts null in the ids, so P.zip stays required and
        // is then removed as present. With no P columns at all the ids are empty and the
        // requirement disappears.
        final Collection<String> specificIdFields = CollectionUtils.select(requiredFields, i -> i.startsWith(prefix + "."));
        if (!specificIdFields.isEmpty()) {
            // Names are the part after the first dot, so P.zip gives zip.
            final Collection<String> names = specificIdFields.stream().map(field -> field.substring(field.indexOf(".") + 1)).collect(Collectors.toList());
            final Set<String> ids = headers.stream().filter(i -> i.startsWith(prefix + "[") || i.startsWith(prefix + ".")).map(i -> {
                // Bare prefixed columns map to null and indexed ones to the text between the
                // brackets.
                return i.startsWith(prefix + ".") ? null : i.substring(i.indexOf("[") + 1, i.indexOf("]"));
            }).collect(Collectors.toSet());
            if (!ids.contains(null)) {
                requiredFields.removeAll(specificIdFields);
            }
            names.forEach(name -> ids.forEach(id -> {
                final String newField = prefix + (id == null ? "." : "[" + id + "].") + name;
                if (headers.contains(newField)) {
                    if (id == null) {
                        requiredFields.remove(newField);
                    }
                } else if (id != null) {
                    requiredFields.add(newField);
                }
            }));
        }
    }

    private UserGroup resolveGroup(final ImportedLine line) throws ValidationException {
        final UserImportedFile file = (UserImportedFile) line.getImportedFile();
        // The file group is the fallback when the line has no usable group value.
        UserGroup group = file.getGroup();
        if (file.isUseGroupFromFile()) {
            // When using the group from file, the line group value has priority over the file group
            String value = line.getValue(UserImportField.GROUP);
            if (StringHelper.isNotBlank(value)) {
                try {
                    // The value is first tried as an identifier the conversion handler
                    // understands; on EntityNotFoundException it is looked up by name, and a match
                    // that is not a user group leaves the fallback in place.
                    group = conversionHandler.convert(UserGroup.class, value);
                } catch (final EntityNotFoundException e) {
                    // Try find by name
                    final Group foundGroup = groupService.findByName(value);
                    if (foundGroup instanceof UserGroup) {
                        group = (UserGroup) foundGroup;
                    }
                }
            }
        }
        // Both checks run on the final group, so a blank group cell with no file group is reported
        // as missing.
        if (group == null) {
            throw new ValidationException(message(SystemKeys.Imports.MISSING_GROUP));
        }
        if (!group.isEnabled()) {
            throw new ValidationException(message(SystemKeys.Imports.ERROR_GROUP_DISABLED, group));
        }
        return group;
    }

    private void setAccountConfigurations(final ImportedLine line, final UserRegistrationDTO dto) {
        // Both maps are keyed by the account type id taken from the column name, so the columns of
        // one type share a DTO.
        final Map<String, UserRegistrationAccountConfigurationDTO> accountConfiDTOs = new HashMap<>();
        final Map<String, AccountType> accountTypes = new HashMap<>();
        // Account types whose upper credit limit is given in the line
        final Set<String> customUpperCreditLimits = new HashSet<>();
        final Map<String, String> values = ImportHelper.getFieldValuesForPrefix(line, UserImportField.getAccountPrefix());
        for (final String key : values.keySet()) {
            // The key is split on dots; the second part is taken as the account type id and the
            // third as the field's simple name, rebuilt with the account prefix for comparison.
            final String[] split = key.split("\\.");
            final String accountTypeId = split[1];
            final String fieldName = UserImportField.getAccountPrefix() + "." + split[2];
            UserRegistrationAccountConfigurationDTO accountConfiDTO = accountConfiDTOs.get(accountTypeId);
            if (accountConfiDTO == null) {
                accountConfiDTO = new UserRegistrationAccountConfigurationDTO();
                accountConfiDTOs.put(accountTypeId, accountConfiDTO);
                // Find the account type
                AccountType accountType;
                try {
                    // An unknown id is stored as null, so later columns of that type are skipped
                    // without another lookup.
                    accountType = entityManagerHandler.find(AccountType.class, accountTypeId);
                    accountConfiDTO.setAccountType(conversionHandler.convert(UserAccountTypeVO.class, accountType));
                } catch (final EntityNotFoundException e) {
                    accountType = null;
                }
                accountTypes.put(accountTypeId, accountType);
            }
            final AccountType accountType = accountTypes.get(accountTypeId);
            if (accountType == null) {
                // No account type
                continue;
            }
            final String value = values.get(key);
            // The product's upper limit is kept unless this column sets one.
            boolean upperCreditLimitFromProduct = true;
            if (fieldName.equals(UserImportField.ACCOUNT_NUMBER.getName())) {
                accountConfiDTO.setAccountNumber(value);
            } else if (fieldName.equals(UserImportField.ACCOUNT_CREDIT_LIMIT.getName())) {
                // Set the credit limit. DTO has the amount only so we parse it using the account currency
                if (value != null) {
                    // The amount is parsed in the account currency and only its numeric amount is
                    // kept.
                    accountConfiDTO.setCreditLimit(parseAmount(value, accountType.getCurrency()).getAmount());
                }
            } else if (fieldName.equals(UserImportField.ACCOUNT_UPPER_CREDIT_LIMIT.getName())) {
                // A null upper limit with the product flag off means unlimited; a null cell leaves
                // the product's limit in use.
                if (UNLIMITED_UPPER_CREDIT_LIMIT.equalsIgnoreCase(value)) {
                    // Set the DTO instance so the upper credit limit is unlimited
                    accountConfiDTO.setUpperCreditLimit(null);
                    upperCreditLimitFromProduct = false;
                } else if (value != null) {
                    accountConfiDTO.setUpperCreditLimit(parseAmount(value, accountType.getCurrency()).getAmount());
                    upperCreditLimitFromProduct = false;
                }
            }
            if (!upperCreditLimitFromProduct) {
                customUpperCreditLimits.add(accountTypeId);
            }
            // Recomputed for every column from the set, so once any column of a type has set the
            // upper limit, later columns of that type cannot restore the product flag; the
            // HashMap's key order does not matter.
            accountConfiDTO.setUpperCreditLimitFromProduct(!customUpperCreditLimits.contains(accountTypeId));
        }
        // Set the list of account configurations to the DTO
        dto.setAccountConfigurations(new ArrayList<UserRegistrationAccountConfigurationDTO>(accountConfiDTOs.values()));
    }

    private void setAddressValues(final ImportedLine line, final UserRegistrationDTO dto) {
        // Params to get the data for a new address of the group
        final UserAddressDataParams params = new UserAddressDataParams();
        // The group is read back from the DTO, which convertToDTO set before this call.
        params.setGroup(dto.getGroup());
        // Set the addresses
        int lineNumber = 0;
        final List<String> fieldIds = ImportHelper.getFieldIdsForPrefix(line, UserImportField.getAddressPrefix());
        final List<UserAddressDTO> addresses = new ArrayList<>();
        for (final String fieldId : fieldIds) {
            // The counter advances for every id, including skipped empty ones, so default names
            // follow id position: with ids 0, 1, 2 and id 1 empty, default names are built with 1
            // and 3.
            lineNumber++;
            // A fresh DTO with the group's defaults is fetched for each id, before the empty
            // check.
            final UserAddressDTO addressDTO = addressService.getDataForNew(params).getDto();
            // Check any if value is there
            if (ImportHelper.areAllEmptyValues(line, fieldId, UserImportField.ADDRESS_LINE1, UserImportField.ADDRESS_LINE2, UserImportField.ADDRESS_NAME, UserImportField.ADDRESS_NEIGHBORHOOD, UserImportField.ADDRESS_POBOX, UserImportField.ADDRESS_ZIP, UserImportField.ADDRESS_CITY, UserImportField.ADDRESS_COUNTRY, UserImportField.ADDRESS_REGION, UserImportField.ADDRESS_BUILDING_NUMBER, UserImportField.ADDRESS_COMPLEMENT, UserImportField.ADDRESS_STREET)) {
                continue;
            }
            ImportHelper.setFieldValue(line, fieldId, UserImportField.ADDRESS_LINE1, addressDTO, UserAddressDTO.ADDRESS_LINE_1);
            ImportHelper.setFieldValue(line, fieldId, UserImportField.ADDRESS_LINE2, addressDTO, UserAddressDTO.ADDRESS_LINE_2);
            // The translated default name is passed along with the name column.
            final String name = translationHandler.message(UsersKeys.Addresses.DEFAULT_ADDRESS_NAME, lineNumber);
            ImportHelper.setFieldValue(line, fieldId, UserImportField.ADDRESS_NAME, addressDTO, UserAddressDTO.NAME, name);
            ImportHelper.setFieldValue(line, fieldId, UserImportField.ADDRESS_NEIGHBORHOOD, addressDTO, UserAddressDTO.NEIGHBORHOOD);
            ImportHelper.setFieldValue(line, fieldId, UserImportField.ADDRESS_POBOX, addressDTO, UserAddressDTO.PO_BOX);
            ImportHelper.setFieldValue(line, fieldId, UserImportField.ADDRESS_ZIP, addressDTO, UserAddressDTO.ZIP);
            ImportHelper.setFieldValue(line, fieldId, UserImportField.ADDRESS_CITY, addressDTO, UserAddressDTO.CITY);
            ImportHelper.setFieldValue(line, fieldId, UserImportField.ADDRESS_COUNTRY, addressDTO, UserAddressDTO.COUNTRY);
            ImportHelper.setFieldValue(line, fieldId, UserImportField.ADDRESS_REGION, addressDTO, UserAddressDTO.REGION);
            ImportHelper.setFieldValue(line, fieldId, UserImportField.ADDRESS_COMPLEMENT, addressDTO, UserAddressDTO.COMPLEMENT);
            ImportHelper.setFieldValue(line, fieldId, UserImportField.ADDRESS_STREET, addressDTO, UserAddressDTO.STREET);
            ImportHelper.setFieldValue(line, fieldId, UserImportField.ADDRESS_BUILDING_NUMBER, addressDTO, UserAddressDTO.BUILDING_NUMBER);
            // Hidden is changed only when the private column has a value; otherwise the default
            // from getDataForNew stays.
            final String privateValue = line.getValue(UserImportField.ADDRESS_PRIVATE, fieldId);
            if (privateValue != null) {
                addressDTO.setHidden(parseBoolean(privateValue));
            }
            addresses.add(addressDTO);
        }
        dto.setAddresses(addresses);
    }

    private void setPasswords(final ImportedLine line, final UserRegistrationDTO dto, final UserGroup group) {
        // Check if only one password type and the value is present in the line
        boolean setPasswordDTOs = true;
        // A copy, as the types named in the line are removed from it, and a group without network gets an immutable one
        final var accessibleTypes = new HashMap<>(passwordHandler.getPasswordTypesAtRegistration(group, UserRegistration.IMPORT, PasswordMode.MANUAL));
        // If only 1 password type, accept a simplified way of inform the password
        if (accessibleTypes.size() == 1) {
            // Simplified form: the default column wins and the value column is the fallback; a
            // missing force change value counts as false.
            String value = line.getValue(UserImportField.PASSWORD_DEFAULT);
            final Boolean forceChange = parseBoolean(line.getValue(UserImportField.PASSWORD_FORCE_CHANGE));
            if (StringHelper.isBlank(value)) {
                value = line.getValue(UserImportField.PASSWORD_VALUE);
            }
            // With a blank simplified value, the per-type columns below are used instead.
            if (StringHelper.isNotBlank(value)) {
                // Just a single password
                setPasswordDTOs = false;
                // The only accessible type receives the value, set as both value and confirmation.
                final PasswordType passwordType = accessibleTypes.keySet().iterator().next();
                final PasswordRegistrationDTO pwdDto = createPasswordRegistrationDTO(new PasswordTypeVO(passwordType.getId()), true);
                pwdDto.setConfirmationValue(value);
                pwdDto.setValue(value);
                pwdDto.setForceChange(Boolean.TRUE.equals(forceChange));
                dto.setPasswords(Lists.newArrayList(pwdDto));
            }
        }
        if (setPasswordDTOs) {
            final Map<String, PasswordRegistrationDTO> passwordMap = new HashMap<>();
            // The prefix includes its dot; the code takes the first dotted part of each key as the
            // type's internal name and the second as the field's simple name.
            final Map<String, String> values = ImportHelper.getFieldValuesForPrefix(line, UserImportField.getPasswordPrefix() + ".");
            for (final String key : values.keySet()) {
                final String[] split = key.split("\\.");
                final String passwordTypeInternalName = split[0];
                final String fieldName = UserImportField.getPasswordPrefix() + "." + split[1];
                PasswordRegistrationDTO pwdDto = passwordMap.get(passwordTypeInternalName);
                if (pwdDto == null) {
                    pwdDto = createPasswordRegistrationDTO(new PasswordTypeVO(PasswordTypeVO.INTERNAL_NAME, passwordTypeInternalName), true);
                    passwordMap.put(passwordTypeInternalName, pwdDto);
                    // A type named in the line is removed from the remaining types by internal
                    // name, so it is not also added as unassigned.
                    accessibleTypes.keySet().removeIf(i -> passwordTypeInternalName.equals(i.getInternalName()));
                }
                final String value = values.get(key);
                // The value doubles as the confirmation, since the import has a single column for
                // it.
                if (fieldName.equals(UserImportField.PASSWORD_VALUE.getName())) {
                    // Set the value
                    pwdDto.setValue(value);
                    pwdDto.setConfirmationValue(value);
                } else if (fieldName.equals(UserImportField.PASSWORD_FORCE_CHANGE.getName())) {
                    // Set the force change flag
                    final Boolean forceChange = parseBoolean(value);
                    // Force change is set only when the cell parses to a value.
                    if (forceChange != null) {
                        pwdDto.setForceChange(forceChange);
                    }
                }
            }
            // The password types not given in the line are not assigned
            accessibleTypes.keySet().forEach(i -> passwordMap.put(i.getInternalName(), createPasswordRegistrationDTO(new PasswordTypeVO(i.getId()), false)));
            // Types the line does not name are added unassigned by id: with manual types A and B
            // and only A columns present, A is assigned with its value and B is added unassigned.
            dto.setPasswords(Lists.newArrayList(passwordMap.values()));
        }
    }

    private void setPhoneValues(final ImportedLine line, final UserRegistrationDTO dto) {
        // Params to get the data for a new land-line phone of the group
        PhoneDataParams params = new PhoneDataParams();
        // Land lines come first, with params for the land line nature and the line's group.
        params.setNature(PhoneNature.LANDLINE);
        params.setGroup(dto.getGroup());

        // Set the land lines
        int lineNumber = 0;
        final List<String> fieldIds = ImportHelper.getFieldIdsForPrefix(line, UserImportField.getLandlinePrefix());
        final List<LandLinePhoneDTO> landLinePhones = new ArrayList<>();
        for (final String fieldId : fieldIds) {
            lineNumber++;
            // Unlike addresses, the empty check comes before the new phone data is fetched; the
            // counter still advances for skipped ids.
            if (ImportHelper.areAllEmptyValues(line, fieldId, UserImportField.LANDLINE_NAME, UserImportField.LANDLINE_NUMBER)) {
                continue;
            }
            // The params ask for the land line nature, so the returned DTO is cast to the land
            // line type.
            final LandLinePhoneDTO phoneDTO = (LandLinePhoneDTO) phoneService.getDataForNew(params).getDto();
            final String name = translationHandler.message(UsersKeys.Phones.LANDLINE_DEFAULT_NAME, lineNumber);
            ImportHelper.setFieldValue(line, fieldId, UserImportField.LANDLINE_NAME, phoneDTO, LandLinePhoneDTO.NAME, name);
            ImportHelper.setFieldValue(line, fieldId, UserImportField.LANDLINE_NUMBER, phoneDTO, LandLinePhoneDTO.RAW_NUMBER);
            final String privateValue = line.getValue(UserImportField.LANDLINE_PRIVATE, fieldId);
            if (privateValue != null) {
                phoneDTO.setHidden(parseBoolean(privateValue));
            }
            landLinePhones.add(phoneDTO);
        }
        dto.setLandLinePhones(landLinePhones);

        // Now the mobile
        params = new PhoneDataParams();
        // New params are built for mobiles so the land line nature does not carry over.
        params.setNature(PhoneNature.MOBILE);
        params.setGroup(dto.getGroup());

        // A separate counter numbers mobile default names from 1, apart from the land lines.
        int lineNumber2 = 0;
        final List<String> fieldIds2 = ImportHelper.getFieldIdsForPrefix(line, UserImportField.getMobilePrefix());
        final List<MobilePhoneDTO> mobilePhones = new ArrayList<>();
        for (final String fieldId : fieldIds2) {
            lineNumber2++;
            if (ImportHelper.areAllEmptyValues(line, fieldId, UserImportField.MOBILE_NAME, UserImportField.MOBILE_NUMBER)) {
                continue;
            }
            final MobilePhoneDTO phoneDTO = (MobilePhoneDTO) phoneService.getDataForNew(params).getDto();
            final String name = translationHandler.message(UsersKeys.Phones.MOBILE_DEFAULT_NAME, lineNumber2);
            ImportHelper.setFieldValue(line, fieldId, UserImportField.MOBILE_NAME, phoneDTO, MobilePhoneDTO.NAME, name);
            ImportHelper.setFieldValue(line, fieldId, UserImportField.MOBILE_NUMBER, phoneDTO, MobilePhoneDTO.RAW_NUMBER);
            final String privateValue = line.getValue(UserImportField.MOBILE_PRIVATE, fieldId);
            if (privateValue != null) {
                phoneDTO.setHidden(parseBoolean(privateValue));
            }
            mobilePhones.add(phoneDTO);
        }
        dto.setMobilePhones(mobilePhones);
    }

}
