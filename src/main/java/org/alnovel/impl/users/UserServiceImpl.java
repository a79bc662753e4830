/*
 * Serves user accounts: counting and lookup queries, search screen setup and searching, profile
 * view data with permission-derived action flags, the many ways of registering a user, and the
 * save and remove hooks of the generic CRUD base. Every registration route ends in doRegister,
 * which validates the DTO, builds and persists the user with its extra data, and returns a
 * RegistrationHandler. The caller may attach extra actions, and its endRegistration call runs
 * them, fires the saved extension points, indexes the user and builds the result. Profile viewing
 * goes from getViewProfileData to getProfileActionsData to getProfileTransactionActionsData, each
 * reading permissions from the current SessionData. Updates run through the inherited save flow,
 * where onBeforeSave and onAfterSave reject new users, and resolveValidator builds validators for
 * both registration and update.
 */
package org.alnovel.impl.users;

import com.mysema.commons.lang.CloseableIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.access.BuiltInPrincipalType;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.CustomFieldPrincipalType;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.UserAgent;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.PendingUserAccount;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.entities.system.CaptchaConfiguration;
import org.alnovel.entities.system.ExportFormat;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Brokering;
import org.alnovel.entities.users.Contact;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.InviteToken;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.Phone;
import org.alnovel.entities.users.QAdminProductNotification;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QPhone;
import org.alnovel.entities.users.QProductMyProfileField;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.QUserActivity;
import org.alnovel.entities.users.QUserImage;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.entities.users.UserImage;
import org.alnovel.entities.utils.DateRange;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.AgreementLogServiceLocal;
import org.alnovel.impl.access.AgreementServiceLocal;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.GuestSessionData;
import org.alnovel.impl.access.IdentityProviderServiceLocal;
import org.alnovel.impl.access.InternalIdentityProviderServiceLocal;
import org.alnovel.impl.access.LoginServiceLocal;
import org.alnovel.impl.access.PasswordServiceLocal;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.access.TokenServiceLocal;
import org.alnovel.impl.access.UserChannelServiceLocal;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.AccountTypeServiceLocal;
import org.alnovel.impl.banking.ExternalPaymentServiceLocal;
import org.alnovel.impl.banking.TransferTypeServiceLocal;
import org.alnovel.impl.banking.VoucherConfigurationServiceLocal;
import org.alnovel.impl.contentmanagement.DocumentServiceLocal;
import org.alnovel.impl.marketplace.AdServiceLocal;
import org.alnovel.impl.marketplace.OrderServiceLocal;
import org.alnovel.impl.messaging.InviteServiceLocal;
import org.alnovel.impl.messaging.NotificationSettingsServiceLocal;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.system.CaptchaServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.system.CustomOperationServiceLocal;
import org.alnovel.impl.system.CustomWizardExecutionStorage;
import org.alnovel.impl.system.CustomWizardServiceLocal;
import org.alnovel.impl.system.EntityLogServiceLocal;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ExtensionPointServiceLocal;
import org.alnovel.impl.system.ImportServiceLocal;
import org.alnovel.impl.system.LicenseHandler;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.notifications.MailHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.QueryParseException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.CaptchaInputDTO;
import org.alnovel.model.access.PasswordException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.access.SecurityQuestion;
import org.alnovel.model.access.agreements.AgreementVO;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.model.access.passwords.SetSecurityQuestionDTO;
import org.alnovel.model.access.passwords.SetSecurityQuestionData;
import org.alnovel.model.access.passwordtypes.PasswordMode;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.access.principaltypes.TokenPermissionsVO;
import org.alnovel.model.access.tokens.NFCTagWithChallengeDTO;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.AccountWithCurrencyVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.UserRegistrationAccountConfigurationDTO;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeQuery;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;
import org.alnovel.model.messaging.notifications.AdminNotificationType;
import org.alnovel.model.messaging.notificationsettings.AdminNotificationSettingsDTO;
import org.alnovel.model.messaging.notificationsettings.AdminNotificationSettingsData;
import org.alnovel.model.messaging.notificationsettings.NotificationTypeSettingsDTO;
import org.alnovel.model.system.configurations.ActiveConfigurationData;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.configurations.ForgotPasswordMode;
import org.alnovel.model.system.configurations.ResultType;
import org.alnovel.model.system.entitylogs.EntityActionLog;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.extensionpoints.UserExtensionPointEvent;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.addresses.UserAddressDTO;
import org.alnovel.model.users.addresses.UserAddressData;
import org.alnovel.model.users.addresses.UserAddressDataParams;
import org.alnovel.model.users.addresses.UserAddressResult;
import org.alnovel.model.users.addresses.UserAddressVO;
import org.alnovel.model.users.brokering.BrokeringVO;
import org.alnovel.model.users.contactinfos.ContactInfoDTO;
import org.alnovel.model.users.contactinfos.ContactInfoListData;
import org.alnovel.model.users.fields.UserCustomFieldDetailedVO;
import org.alnovel.model.users.fields.UserCustomFieldValueDTO;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.GroupSetVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.groups.InitialGroupVO;
import org.alnovel.model.users.groups.UserGroupVO;
import org.alnovel.model.users.phones.LandLinePhoneDTO;
import org.alnovel.model.users.phones.MobilePhoneDTO;
import org.alnovel.model.users.phones.MobilePhoneData;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.products.BrokerVisibility;
import org.alnovel.model.users.products.ProductLevel;
import org.alnovel.model.users.products.ProductLevelData;
import org.alnovel.model.users.products.ProductVO;
import org.alnovel.model.users.products.ProductWithUserAccountVO;
import org.alnovel.model.users.products.UserBasicFieldActions;
import org.alnovel.model.users.products.UserCustomFieldActions;
import org.alnovel.model.users.products.UserProfileActivity;
import org.alnovel.model.users.products.UserProfileFieldActions;
import org.alnovel.model.users.references.ReferencePeriodStatisticsVO;
import org.alnovel.model.users.references.ReferenceStatisticsParams;
import org.alnovel.model.users.references.ReferenceType;
import org.alnovel.model.users.users.AbstractRegistrationData;
import org.alnovel.model.users.users.AbstractSimpleRegistrationData;
import org.alnovel.model.users.users.AbstractSimpleUserRegistrationDTO;
import org.alnovel.model.users.users.AbstractUserRegistrationDTO;
import org.alnovel.model.users.users.AbstractUserSearchData;
import org.alnovel.model.users.users.ActivitiesData;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.EditProfileConfirmationField;
import org.alnovel.model.users.users.EditProfileData;
import org.alnovel.model.users.users.EmailValidation;
import org.alnovel.model.users.users.GroupVisibility;
import org.alnovel.model.users.users.PasswordRegistrationDTO;
import org.alnovel.model.users.users.ProfileActionsData;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.ProfileTransactionActionsData;
import org.alnovel.model.users.users.PublicRegistrationDTO;
import org.alnovel.model.users.users.PublicRegistrationData;
import org.alnovel.model.users.users.SecurityAnswerStatus;
import org.alnovel.model.users.users.UserActivitiesData;
import org.alnovel.model.users.users.UserDTO;
import org.alnovel.model.users.users.UserData;
import org.alnovel.model.users.users.UserDataParams;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserMapDirectoryData;
import org.alnovel.model.users.users.UserOrderBy;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserRegistration;
import org.alnovel.model.users.users.UserRegistrationByMemberDTO;
import org.alnovel.model.users.users.UserRegistrationByMemberData;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.users.users.UserRegistrationData;
import org.alnovel.model.users.users.UserRegistrationResult;
import org.alnovel.model.users.users.UserSearchContext;
import org.alnovel.model.users.users.UserSearchData;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.alnovel.model.users.users.UserWithRolesVO;
import org.alnovel.model.users.users.ValidateRegistrationFieldParams;
import org.alnovel.model.users.users.ViewProfileData;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.FieldSelector;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.LatLongDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.UserAgentInfo;
import org.alnovel.security.messaging.MessageServiceSecurity;
import org.alnovel.security.users.ProductsUserServiceSecurity;
import org.alnovel.security.users.UserServiceSecurity;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.SortHelper;
import org.alnovel.server.utils.UserAgentHandler;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.CustomFieldHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.ValidationResult;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean bound to the User entity, its QUser query path and UserDTO. New users are
 * never created through the inherited save: onBeforeSave, onAfterSave and
 * resolveValidator(UserDTO) reject transient users. They go through the registration methods,
 * which share doRegister.
 */
@Service
public class UserServiceImpl extends CRUDServiceImpl<User, QUser, UserDTO, UserData, UserDataParams> implements UserServiceLocal {
    /**
     * Holds the state of a registration between doRegister and the caller's final step. The user
     * is already persisted when this object is built, but the extension point saved event and the
     * search index update happen only in endRegistration. A caller that never calls
     * endRegistration leaves the user stored but neither announced to extensions nor indexed.
     */
    private class RegistrationHandler {
        /**
         * Passwords generated during processRegistration, keyed by type, so callers can return
         * them to the client; registerBySms reads the access password from here.
         */
        private Map<PasswordType, String> generatedPasswords;
        private User user;
        /**
         * At most one extra step per registration; additionalActions replaces any earlier consumer
         * instead of chaining them.
         */
        private Consumer<RegistrationResultAccessor> additionalActions;
        /**
         * CREATE accessor whose fireValidated already ran in doRegister; only fireSaved is left
         * for endRegistration.
         */
        private ExtensionPointAccessor extensionPointAccessor;

        RegistrationHandler(User user, Map<PasswordType, String> generatedPasswords, ExtensionPointAccessor extensionPointAccessor) {
            this.user = user;
            this.generatedPasswords = generatedPasswords;
            this.extensionPointAccessor = extensionPointAccessor;
        }

        /**
         * Stores the caller's post-registration work and returns this handler so the call can be
         * chained straight into endRegistration.
         */
        private RegistrationHandler additionalActions(Consumer<RegistrationResultAccessor> action) {
            this.additionalActions = action;
            return this;
        }

        <T> T endRegistration(Function<RegistrationResultAccessor, T> provider) {
            // Read-only view handed both to the extra actions and to the result provider, so they
            // see the same user and generated passwords.
            RegistrationResultAccessor accessor = new RegistrationResultAccessor() {
                @Override
                public Map<PasswordType, String> generatedPasswords() {
                    return generatedPasswords;
                }

                @Override
                public User user() {
                    return user;
                }
            };
            // Extra actions run before fireSaved and indexing, so changes they make, such as
            // accepted agreements, the inviter or an enabled SMS channel, are already on the user
            // when extensions and the search index see it.
            if (additionalActions != null) {
                additionalActions.accept(accessor);
            }
            extensionPointAccessor.fireSaved();
            userSearchHandler.index(user);
            return provider.apply(accessor);
        }
    }

    /**
     * Narrow view of a finished registration, exposing only the persisted user and the generated
     * passwords to lambdas passed to RegistrationHandler.
     */
    private interface RegistrationResultAccessor {
        Map<PasswordType, String> generatedPasswords();

        User user();
    }

    /**
     * Field-selector names checked in getViewProfileData; a request that doesn't select them skips
     * the contact lookup, the brokers section and the whole permissions and products section.
     */
    private static final String     CONTACT                    = "contact";
    private static final String     BROKERS                    = "brokers";
    private static final String     PERMISSIONS                = "permissions";

    /**
     * Registration DTO properties skipped by the generic DTO-to-entity conversion. Addresses and
     * contact infos are saved one by one through their own services in
     * persistAdditionalRegistrationData after the user exists, because they need the user id.
     */
    private static final Object[]   EXCLUDED_PROPERTIES_TO_ENTITY = new Object[] { AbstractSimpleUserRegistrationDTO.ADDRESSES,
            AbstractSimpleUserRegistrationDTO.CONTACT_INFOS, AbstractSimpleUserRegistrationDTO.LAND_LINE_PHONES,
            AbstractSimpleUserRegistrationDTO.MOBILE_PHONES, AbstractUserRegistrationDTO.PASSWORDS };

    @Autowired
    private BasicUserServiceLocal           basicUserService;
    @Autowired
    private RawEntityManagerHandler         rawEntityManagerHandler;
    @Autowired
    private MessageServiceSecurity          messageServiceSecurity;
    @Autowired
    private AgreementLogServiceLocal        agreementLogService;
    @Autowired
    private PrincipalTypeServiceLocal       principalTypeService;
    @Autowired
    private UserAddressServiceLocal         addressService;
    @Autowired
    private CustomOperationServiceLocal     customOperationService;
    @Autowired
    private CustomWizardServiceLocal        customWizardService;
    @Autowired
    private PhoneServiceLocal               phoneService;
    @Autowired
    private ContactInfoServiceLocal         contactInfoService;
    @Autowired
    private ContactServiceLocal             contactService;
    @Autowired
    private BrokeringServiceLocal           brokeringService;
    @Autowired
    private AccountServiceLocal             accountService;
    @Autowired
    private ProductServiceLocal             productService;
    @Autowired
    private DocumentServiceLocal            documentService;
    @Autowired
    private RecordServiceLocal              recordService;
    @Autowired
    private GeneralReferenceServiceLocal    generalReferenceService;
    @Autowired
    private TransactionFeedbackServiceLocal transactionFeedbackService;
    @Autowired
    private AdServiceLocal                  adService;
    @Autowired
    private UserImageServiceLocal           userImageService;
    @Autowired
    private ExternalPaymentServiceLocal     externalPaymentService;
    @Autowired
    private UserGroupServiceLocal           userGroupService;
    @Autowired
    private OrderServiceLocal               orderService;
    @Autowired
    private ConnectedUserServiceLocal       connectedUserService;
    /**
     * Search index of users, used for searching, exporting and id iteration, and kept current by
     * endRegistration, onAfterSave and doRemove.
     */
    @Autowired
    private UserSearchHandler               userSearchHandler;
    @Autowired
    private UserAgentHandler                userAgentHandler;
    @Autowired
    private ConfigurationServiceLocal       configurationService;
    @Autowired
    private TransferTypeServiceLocal        transferTypeService;
    @Autowired
    private CaptchaServiceLocal             captchaService;
    @Autowired
    private UserStatusServiceLocal          userStatusService;
    @Autowired
    private TokenServiceLocal               tokenService;
    @Autowired
    private UserChannelServiceLocal         userChannelService;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private LicenseHandler                  licenseHandler;
    @Autowired
    private ExtensionPointServiceLocal      extensionPointService;
    @Autowired
    private ProductsUserServiceSecurity     productsUserServiceSecurity;
    @Autowired
    private PasswordServiceLocal            passwordService;
    @Autowired
    private LoginServiceLocal               loginService;
    @Autowired
    private OperatorServiceLocal            operatorService;
    @Autowired
    private MailHandler                     mailHandler;
    @Autowired
    private ExportFormatServiceLocal        exportFormatService;
    @Autowired
    private NotificationSettingsServiceLocal notificationSettingsService;
    /**
     * Runs a block under a different session; used to build public registration data as a guest
     * and to read a new admin's notification settings as that admin.
     */
    @Autowired
    private InvokerHandler                  invokerHandler;
    @Autowired
    private IdentityProviderServiceLocal    identityProviderService;
    @Autowired
    private InternalIdentityProviderServiceLocal    internalIdentityProviderService;
    @Autowired
    private InviteServiceLocal              inviteService;
    @Autowired
    private AgreementServiceLocal           agreementService;
    @Autowired
    private VoucherConfigurationServiceLocal voucherConfigurationService;
    @Autowired
    private ImportServiceLocal              importService;
    @Autowired
    private StoredFileHandler               storedFileHandler;
    @Autowired
    private AccountTypeServiceLocal         accountTypeService;
    @Autowired
    private UserServiceSecurity             userServiceSecurity;
    @Autowired
    private EntityLogServiceLocal           entityLogService;

    /**
     * Gives the generic CRUD base the entity class, root query path and DTO class it works with.
     */
    public UserServiceImpl() {
        super(User.class, QUser.user, UserDTO.class);
    }

    /**
     * Public form always finishes activation through basicUserService.finishActivation;
     * onRegistrationValidation calls the private overload with false instead.
     */
    @Override
    public void activateUserIfNeeded(final User user) {
        activateUserIfNeeded(user, true);
    }

    /**
     * Counts only users in member or broker groups, so administrators are left out, and skips
     * removed and purged users; a blocked or disabled member still counts.
     */
    @Override
    public int countTotalUsers() {
        return rawEntityManagerHandler.from(QUser.user)
                .where(QUser.user.group().nature.in(BasicGroupNature.MEMBER_GROUP, BasicGroupNature.BROKER_GROUP))
                .where(QUser.user.status.notIn(UserStatus.REMOVED, UserStatus.PURGED))
                .count(QUser.user.id);
    }

    /**
     * With no statuses given, the count uses ACTIVE, BLOCKED and DISABLED, so pending, removed and
     * purged users are not counted. For example, with no statuses, groups holding 3 active, 1
     * pending and 2 removed users give 3.
     */
    public int countUsersInGroups(final Collection<? extends Group> groups, final UserStatus... statuses) {
        return from(QUser.user)
                .where(QUser.user.group().in(groups))
                .where(CollectionHelper.isNotEmpty(statuses) ? QUser.user.status.in(statuses) : QUser.user.status.in(UserStatus.ACTIVE, UserStatus.BLOCKED, UserStatus.DISABLED))
                .count(QUser.user.id);
    }

    /**
     * A blank address returns false without querying. Removed and purged users don't count, so
     * their e-mail address is treated as free.
     */
    @Override
    public boolean existsUserWithEmail(final String email) {
        if (StringHelper.isBlank(email)) {
            return false;
        }
        return from(QUser.user)
                .where(QUser.user.email.eq(email))
                .where(QUser.user.status.notIn(UserStatus.REMOVED, UserStatus.PURGED))
                .hasResults();
    }

    /**
     * Matches on the normalized E.164 form, so two raw spellings of the same number both match.
     * Unlike the e-mail check, no status filter is applied, so phones of removed users still
     * count.
     */
    @Override
    public boolean existsUserWithMobilePhone(final PhoneNumberDescriptor number) {
        if (number == null) {
            return false;
        }
        final QPhone phone = QPhone.phone;
        return from(QUser.user).leftJoin(phone)
                .on(QUser.user.eq(phone.user()))
                .where(QUser.user.phones.contains(phone)
                        .and(phone.normalizedNumber.eq(number.toE164()))
                ).hasResults();
    }

    /**
     * Takes the users from the search index as an iterator instead of a page, converts the chosen
     * export format to its entity and writes them in the users-search export context.
     */
    public FileInfo exportUsers(final @NotNull ExportFormatVO format, final @NotNull UserQuery query) throws FrameworkException {
        final DataIterator<User> iterator = userSearchHandler.exportEntities(query);
        final ExportFormat exportFormat = conversionHandler.convert(ExportFormat.class, format);
        return exportFormatService.exportMultiple(exportFormat, ExportFormatContext.USERS_SEARCH, query, iterator);
    }

    /**
     * Touches each lazy collection with size() so its contents are loaded while the persistence
     * context is open; preProcessCurrentCopy relies on this before the entity is copied.
     */
    @Override
    public void fetchCollections(final User user) {
        // The first size() call loads the custom values, so the emptiness check on the next line
        // sees the real contents.
        user.getCustomValues().size();
        if (CollectionHelper.isNotEmpty(user.getCustomValues())) {
            for (final UserCustomFieldValue value : user.getCustomValues()) {
                value.getEnumeratedValues().size();
                value.getFileValues().size();
                value.getImageValues().size();
            }
        }
    }

    /**
     * Shared filling of search data for callers outside the search screen; always uses the plain
     * user filter context, not the map directory one.
     */
    @Override
    public void fill(final AbstractUserSearchData data, final boolean brokered) throws FrameworkException {
        doFill(data, brokered, ProfileFieldSearchContext.USER_FILTER);
    }

    /**
     * The configuration comes from the located user's group, not from the logged user, so an admin
     * sees what applies to that user.
     */
    public ActiveConfigurationData getActiveConfiguration(final UserLocatorVO user) throws EntityNotFoundException {
        final User user1 = userLocatorHandler.locate(user).getUser();
        final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(user1);
        return configurationService.toActiveConfiguration(ActiveConfigurationData.class, configurationAccessor);
    }

    /**
     * Converts the logged BasicUser, which may be an operator or admin, into the VO carrying
     * roles.
     */
    public UserWithRolesVO getCurrentUser() throws FrameworkException {
        return conversionHandler.convert(UserWithRolesVO.class, getLoggedBasicUser());
    }

    @Override
    public Object[] getExcludedPropertiesToEntity() {
        return EXCLUDED_PROPERTIES_TO_ENTITY;
    }

    /**
     * Builds the transaction buttons on a profile. The first three branches are exclusive: system
     * sessions get every flag, the profiled user viewing themself gets own-payment flags, and a
     * manager gets system and as-user flags. The logged-member block at the end runs independently
     * of these. Each flag needs a permission and, for payments, at least one matching transfer
     * type from hasTransferTypes.
     */
    @Override
    public ProfileTransactionActionsData getProfileTransactionActionsData(User profiledUser) {
        SessionData sessionData = getSessionData();
        ProductsAccessor accessor = sessionData.getProducts();
        BasicUser loggedUser = sessionData.getLoggedBasicUser();
        boolean self = profiledUser.equals(sessionData.getLoggedUser());
        boolean owner = sessionData.isManagerOf(profiledUser);

        ProfileTransactionActionsData data = new ProfileTransactionActionsData();

        if (sessionData.isSystem()) {
            // Sets every Boolean or boolean property of the data to true; properties of other
            // types stay at their defaults.
            data.properties().forEach(p -> {
                if (Boolean.class.equals(p.getType()) || boolean.class.equals(p.getType())) {
                    data.set(p, true);
                }
            });
        } else if (self) {
            MemberProductAccessor memProd = accessor.member();
            // The arguments of hasTransferTypes are the source, the target and the direction. Here
            // the source is the profiled user's own accounts and the target is any user-nature
            // account, limited to the transfer types the member product allows for user payments.
            data.setPaymentSelfToUser(sessionData.hasPermission(Permission.MY_PAYMENTS_PAY_TO_USER) && hasTransferTypes(profiledUser, AccountTypeNature.USER, TransferTypeDirection.USER_TO_USER, memProd.getUserPayments()));
            data.setPaymentSelfToSystem(sessionData.hasPermission(Permission.MY_PAYMENTS_PAY_TO_SYSTEM) && hasTransferTypes(profiledUser, AccountTypeNature.SYSTEM, TransferTypeDirection.USER_TO_SYSTEM, memProd.getSystemPayments()));
            data.setPaymentSelfToSelf(sessionData.hasPermission(Permission.MY_PAYMENTS_PAY_TO_SELF) && hasTransferTypes(profiledUser, profiledUser, TransferTypeDirection.USER_TO_SELF, memProd.getSelfPayments()));
            data.setViewTickets(sessionData.hasPermission(Permission.MY_PAYMENT_TICKETS_VIEW));
            // For payment requests the roles swap: the requested payer is the source (any user or
            // the system) and the profiled user is the receiver.
            data.setRequestPaymentSelfToUser(sessionData.hasPermission(Permission.MY_PAYMENT_REQUESTS_SEND_TO_USER) && hasTransferTypes(AccountTypeNature.USER, profiledUser, TransferTypeDirection.USER_TO_USER, memProd.getMyPaymentRequestsSendToUser()));
            data.setRequestPaymentSelfToSystem(sessionData.hasPermission(Permission.MY_PAYMENT_REQUESTS_SEND_TO_SYSTEM) && hasTransferTypes(AccountTypeNature.SYSTEM, profiledUser, TransferTypeDirection.SYSTEM_TO_USER, memProd.getMyPaymentRequestsSendToSystem()));
            data.setViewPaymentRequests(sessionData.hasPermission(Permission.MY_PAYMENT_REQUESTS_VIEW));
            data.setExternalPaymentAsSelf(sessionData.hasPermission(Permission.MY_EXTERNAL_PAYMENTS_PAY_TO_USER) && hasTransferTypes(profiledUser, AccountTypeNature.USER, TransferTypeDirection.USER_TO_USER, memProd.getMyExternalPaymentTypes()));
            data.setViewExternalPayments(sessionData.hasPermission(Permission.MY_EXTERNAL_PAYMENTS_VIEW));
        } else if (owner) {
            UserManagementProductAccessor userMgmt = accessor.userManagement();
            AdminProductAccessor admin = accessor.admin();
            // The view flags for tickets, payment requests, external, scheduled and pending
            // payments also require that the manager can reach at least one of the user's account
            // types.
            boolean acctsVisible = accountTypeService.hasAccessible(profiledUser);
            data.setPaymentSystemToUser(sessionData.hasPermission(Permission.SYSTEM_PAYMENTS_PAY_TO_USER) && hasTransferTypes(AccountTypeNature.SYSTEM, profiledUser, TransferTypeDirection.SYSTEM_TO_USER, admin.getSystemToUserPayments()));
            data.setPaymentAsUserToUser(sessionData.hasPermission(Permission.USER_PAYMENTS_PAY_TO_USER) && hasTransferTypes(profiledUser, AccountTypeNature.USER, TransferTypeDirection.USER_TO_USER, userMgmt.getUserPaymentsAsUser()));
            data.setPaymentAsUserToSystem(sessionData.hasPermission(Permission.USER_PAYMENTS_PAY_TO_SYSTEM) && hasTransferTypes(profiledUser, AccountTypeNature.SYSTEM, TransferTypeDirection.USER_TO_SYSTEM, userMgmt.getSystemPaymentsAsUser()));
            data.setPaymentAsUserToSelf(sessionData.hasPermission(Permission.USER_PAYMENTS_PAY_TO_SELF) && hasTransferTypes(profiledUser, profiledUser, TransferTypeDirection.USER_TO_SELF, userMgmt.getSelfPaymentsAsUser()));
            // Requests sent by the system to the user are checked with the user as source and the
            // system nature as target, limited to the admin product's allowed types.
            data.setRequestPaymentSystemToUser(sessionData.hasPermission(Permission.SYSTEM_PAYMENT_REQUESTS_SEND_TO_USER) && hasTransferTypes(profiledUser, AccountTypeNature.SYSTEM, TransferTypeDirection.USER_TO_SYSTEM, admin.getSystemPaymentRequestsSendToUser()));
            data.setRequestPaymentAsUserToUser(sessionData.hasPermission(Permission.USER_PAYMENT_REQUESTS_SEND_TO_USER) && hasTransferTypes(AccountTypeNature.USER, profiledUser, TransferTypeDirection.USER_TO_USER, userMgmt.getUserPaymentRequestsSendToUser()));
            data.setRequestPaymentAsUserToSystem(sessionData.hasPermission(Permission.USER_PAYMENT_REQUESTS_SEND_TO_SYSTEM) && hasTransferTypes(AccountTypeNature.SYSTEM, profiledUser, TransferTypeDirection.SYSTEM_TO_USER, userMgmt.getUserPaymentRequestsSendToSystem()));
            data.setViewPaymentRequests(acctsVisible && sessionData.hasPermission(Permission.USER_PAYMENT_REQUESTS_VIEW));
            data.setViewTickets(acctsVisible && sessionData.hasPermission(Permission.USER_PAYMENT_TICKETS_VIEW));
            data.setExternalPaymentAsUser(sessionData.hasPermission(Permission.USER_EXTERNAL_PAYMENTS_PAY_TO_USER) && hasTransferTypes(profiledUser, AccountTypeNature.USER, TransferTypeDirection.USER_TO_USER, userMgmt.getExternalPaymentsAsUser()));
            data.setViewExternalPayments(acctsVisible && sessionData.hasPermission(Permission.USER_EXTERNAL_PAYMENTS_VIEW));
            data.setViewScheduledPayments(acctsVisible && sessionData.hasPermission(Permission.USER_SCHEDULED_PAYMENTS_VIEW));
            // Pending transactions show to a manager holding either the broker or the admin
            // authorization view permission.
            data.setViewPendingTransactions(acctsVisible && (sessionData.hasPermission(Permission.BROKER_AUTHORIZED_PAYMENTS_VIEW) || sessionData.hasPermission(Permission.ADMIN_AUTHORIZATIONS_VIEW)));
        }

        if (loggedUser != null && loggedUser.isMember()) {
            // Payments from the logged member to the profiled user
            MemberProductAccessor member = accessor.member();
            boolean canPayTo = true;
            // Restricted operators may be limited to paying a set of users. An empty set means no
            // limit; a non-empty set without the profiled user turns the pay-to flag off. The
            // payment request flag is not affected.
            if (loggedUser.isRestrictedOperator()) {
                Set<User> payableUsers = ((Operator) loggedUser).getGroup().getRestrictPaymentsToUsers();
                if (!CollectionHelper.isEmpty(payableUsers) && !payableUsers.contains(profiledUser)) {
                    canPayTo = false;
                }
            }
            // Uses the logged member, not the profiled user, as the source, so these flags
            // describe paying or requesting from the person being viewed.
            data.setPaymentUserToUser(canPayTo && sessionData.hasPermission(Permission.MY_PAYMENTS_PAY_TO_USER) && hasTransferTypes(loggedUser, profiledUser, TransferTypeDirection.USER_TO_USER, member.getUserPayments()));
            data.setRequestPaymentUserToUser(sessionData.hasPermission(Permission.MY_PAYMENT_REQUESTS_SEND_TO_USER) && hasTransferTypes(loggedUser, profiledUser, TransferTypeDirection.USER_TO_USER, member.getMyPaymentRequestsSendToUser()));
        }

        return data;
    }

    @Override
    public InviteToken inviteToken(final String token) {
        return inviteService.inviteToken(token);
    }

    /**
     * Removed users never show their active configuration; otherwise the products permission over
     * that user decides.
     */
    @Override
    public boolean canViewActiveConfiguration(final User user) {
        return user != null && !user.isRemoved() && permission(user).user(Permission.USERS_ACTIVE_CONFIGURATION_AND_PRODUCTS).granted();
    }

    /**
     * Managers always view the profile; others need the profile visibility permission over the user.
     */
    @Override
    public boolean canViewProfile(final User user) {
        // A null user can't be viewed, which callers can pass straight through after a failed
        // lookup.
        if (user == null) {
            return false;
        }
        if (getSessionData().manages(user)) {
            return true;
        }
        return permission(user).my().user(Permission.USER_VISIBILITY_PROFILE).granted();
    }

    /**
     * Public registration without an external payment, so no principal is pre-filled from a
     * payment.
     */
    @Override
    public PublicRegistrationData getPublicRegistrationData(final InitialGroupVO initialGroup, final String inviteToken) throws FrameworkException {
        return getPublicRegistrationData(initialGroup, inviteToken, null);
    }

    @Override
    public PublicRegistrationData getPublicRegistrationData(final InitialGroupVO initialGroup, final String inviteToken, final String paymentToken)
            throws FrameworkException {
        // Only the id and internal name of the initial group are copied, which is enough for the
        // group to be resolved later.
        final UserDataParams params = new UserDataParams();
        final GroupVO group = new GroupVO();
        group.setId(initialGroup.getId());
        group.setInternalName(initialGroup.getInternalName());
        params.setGroup(group);
        params.setInviteToken(inviteToken);
        params.setExternalPaymentToken(paymentToken);
        SessionData sessionData = getSessionData();
        // Built as a guest of the same request and channel, whatever the current session is.
        final SessionData guestSession = SessionDataFactory.guest(sessionData.getRequestData(), sessionData.getChannelName());
        // While the guest session is active, resolveUserRegistration yields PUBLIC, which getData
        // maps to PublicRegistrationData, the type this cast expects.
        return invokerHandler.runAs(guestSession, () -> (PublicRegistrationData) getDataForNew(params));
    }

    @Override
    public List<InitialGroupVO> getPublicRegistrationGroups() throws FrameworkException {
        return groupsHandler.getPossiblePublicInitialGroups();
    }

    @Override
    public UserSearchData getSearchData(UserSearchContext context, final UserLocatorVO relatedUser) throws FrameworkException {
        // A missing context is treated as the regular search.
        if (context == null) {
            context = UserSearchContext.REGULAR;
        }
        final SessionData sessionData = getSessionData();
        final boolean isBroker = sessionData.isBroker();
        final boolean mapDirectory = context == UserSearchContext.MAP_DIRECTORY;
        // A broker doing a bulk action is handled as a brokered search, so the broker's own
        // brokered-user rules apply.
        final boolean brokered = context == UserSearchContext.BROKERED || (context == UserSearchContext.BULK_ACTION && isBroker);
        final boolean contacts = context == UserSearchContext.CONTACTS;

        UserSearchData data = mapDirectory ? new UserMapDirectoryData() : new UserSearchData();

        doFill(data, brokered, context == UserSearchContext.MAP_DIRECTORY ? ProfileFieldSearchContext.MAP_DIRECTORY_FILTER : ProfileFieldSearchContext.USER_FILTER);

        User related = null;
        if (brokered) {
            // Resolve the broker whose brokered users are searched
            related = userLocatorHandler.toUserOrCurrent(relatedUser);
            if (brokered && (related == null || !related.isBroker())) {
                throw new IllegalActionException("Invalid broker: " + related);
            }
            data.setBroker(conversionHandler.convert(UserVO.class, related));
        }

        final ConfigurationAccessor cfg = sessionData.getConfiguration();
        // Registration groups for a "create new" action are offered only to admins on the regular
        // or menu search, or on a brokered search.
        if (((context == UserSearchContext.REGULAR || context == UserSearchContext.MENU) && sessionData.isAdmin()) || brokered) {
            Set<Group> registrationGroups = groupsHandler.getPossibleRegistrationGroups(false, false);
            final GroupVisibility groupVisibility = groupsHandler.getGroupVisibility(brokered);
            Set<BasicGroup> registerableGroups;
            // When group sets may be seen, each group's set is also added, so the list holds both
            // groups and their sets; with visibility NONE only plain groups are listed.
            if (groupVisibility != GroupVisibility.NONE) {
                registerableGroups = new HashSet<BasicGroup>();
                for (Group registrationGroup : registrationGroups) {
                    registerableGroups.add(registrationGroup);
                    if (registrationGroup instanceof UserGroup) {
                        final GroupSet groupSet = ((UserGroup) registrationGroup).getGroupSet();
                        if (groupSet != null) {
                            registerableGroups.add(groupSet);
                        }
                    }
                }
            } else {
                registerableGroups = new HashSet<>(registrationGroups);
            }
            // An admin registering for a specific broker needs the broker management permission.
            // With it, admin groups are dropped from the list; without it, nothing may be
            // registered and the create flag below ends up false.
            if (related != null && sessionData.isAdmin()) {
                // Admins registering for a broker need permission to manage brokers, and cannot use administrative groups
                if (sessionData.hasPermission(Permission.USER_BROKER_MANAGE)) {
                    registerableGroups.removeIf(AdminGroup.class::isInstance);
                } else {
                    registerableGroups = Collections.emptySet();
                }
            }
            data.setInitialGroups(groupsHandler.viewFactory(registerableGroups).basic().sorted());
            // When groups are not visible, the group set is cleared from each user group VO so the
            // client doesn't learn it.
            if (groupVisibility == GroupVisibility.NONE) {
                data.getInitialGroups().stream()
                        .filter(UserGroupVO.class::isInstance)
                        .forEach(initialGroup -> ((UserGroupVO) initialGroup).setGroupSet(null));
            }
            data.setCanCreateNew(hasPermission(Permission.USERS_REGISTER) && CollectionHelper.isNotEmpty(registerableGroups));
        }

        Set<BasicGroupVO> groups = null;
        // Only contexts that allow group filtering get a group list; the list comes from the
        // directory, menu or users view matching the context.
        if (context.allowFilterByGroup()) {
            GroupListViewFactoryAccessor groupViewFactory = groupsHandler.visibles();
            GroupListView groupView;
            switch (context) {
                case MAP_DIRECTORY:
                    groupView = groupViewFactory.directory().basic();
                    break;
                case MENU:
                    groupView = groupViewFactory.menu().basic();
                    break;
                default:
                    groupView = groupViewFactory.users().basic();
                    break;
            }
            data.setGroups(groupView.sorted());
            // When browsing over brokered users, the group filter must be empty
            if (context != UserSearchContext.BROKERED) {
                groups = groupView.defaultFilter();
            }
        }

        data.setStatuses(userStatusService.getStatusesForUserSearch(brokered));
        // The columns shown differ between the map result and the list result, and both depend on
        // whether the search is brokered.
        final List<ProfileField> fields = mapDirectory ? profileFieldHandler.getFieldsInMapResult(brokered) : profileFieldHandler.getFieldsInUserList(brokered);
        data.setProfileFieldsInList(profileFieldHandler.toVOs(fields));

        // For the map directory, the configured map field becomes the first simple filter. If it
        // is among the simple filters it is moved to position 0; if it is among the advanced ones
        // it is moved from there to the simple front; if it is in neither, a fresh VO is built and
        // placed first.
        if (data instanceof UserMapDirectoryData) {
            UserMapDirectoryData mapData = (UserMapDirectoryData) data;
            UserCustomField mapDirectoryField = cfg.getMapDirectoryField();
            data.setResultType(ResultType.MAP);
            if (mapDirectoryField != null) {
                mapData.setMapDirectoryField(conversionHandler.convert(CustomFieldDetailedVO.class, mapDirectoryField));
                ProfileField searchField = data.getSimpleProfileFields().stream()
                        .filter(p -> p instanceof CustomFieldVO && mapDirectoryField.getId().equals(((CustomFieldVO) p).getId()))
                        .findFirst()
                        .orElse(null);
                if (searchField == null) {
                    searchField = data.getAdvancedProfileFields().stream()
                            .filter(p -> p instanceof CustomFieldVO && mapDirectoryField.getId().equals(((CustomFieldVO) p).getId()))
                            .findFirst()
                            .orElse(null);
                    if (searchField != null) {
                        data.getAdvancedProfileFields().remove(searchField);
                    }
                } else {
                    data.getSimpleProfileFields().remove(searchField);
                }
                if (searchField == null) {
                    searchField = conversionHandler.convert(CustomFieldDetailedVO.class, mapDirectoryField);
                }
                data.getSimpleProfileFields().add(0, searchField);
            }
            // Map defaults come from the active configuration: the starting location and separate
            // zoom levels for web and mobile.
            mapData.setDefaultMapLocation(conversionHandler.convert(LatLongDTO.class, cfg.getDefaultMapLocation()));
            mapData.setDefaultMapZoomWeb(cfg.getDefaultMapZoomWeb());
            mapData.setDefaultMapZoomMobile(cfg.getDefaultMapZoomMobile());
        } else {
            data.setResultType(cfg.getUsersResultType());
            // Export formats are offered only to admins or on brokered searches, and only in the
            // list layout, never on the map.
            if (sessionData.isAdmin() || brokered) {
                List<ExportFormat> exportFormats = exportFormatService.listByContext(ExportFormatContext.USERS_SEARCH);
                data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormats));
            }
        }

        final UserQuery query = QueryHelper.newQuery(UserQuery.class);
        if (mapDirectory) {
            // On the map the page size is the configured maximum of results on the map, not the
            // default page size.
            query.setPageSize(cfg.getMaxResultsOnMap());
        }
        query.setMapDirectory(mapDirectory);
        query.setFromMenu(context == UserSearchContext.MENU);
        query.setOnlyContacts(contacts);
        // Contacts are always sorted alphabetically; other contexts use the configured user sort
        // order.
        query.setOrderBy(contacts ? UserOrderBy.ALPHABETICALLY_ASC : cfg.getUsersSortOrder());
        // Collects the detailed custom fields from both simple and advanced filters, in a set so a
        // field in both lists counts once, to resolve their default search values.
        final Set<CustomFieldDetailedVO> profileFields = new HashSet<>();
        data.getSimpleProfileFields().forEach(p -> {
            if (p instanceof CustomFieldDetailedVO) {
                profileFields.add((CustomFieldDetailedVO) p);
            }
        });
        data.getAdvancedProfileFields().forEach(p -> {
            if (p instanceof CustomFieldDetailedVO) {
                profileFields.add((CustomFieldDetailedVO) p);
            }
        });
        query.setProfileFields(new HashSet<>(customFieldValueHandler.resolveDefaultSearchValues(profileFields)));
        // Pending searches look only at PENDING users; all other contexts start with ACTIVE and
        // BLOCKED users.
        if (context == UserSearchContext.PENDING) {
            query.setUserStatus(EnumSet.of(UserStatus.PENDING));
        } else {
            query.setUserStatus(EnumSet.of(UserStatus.ACTIVE, UserStatus.BLOCKED));
        }
        // A broker's own brokered search is limited to users brokered by the logged broker.
        if (isBroker && brokered) {
            query.setBrokers(CollectionHelper.asSet(conversionHandler.convert(UserVO.class, sessionData.getLoggedUser())));
        }
        query.setGroups(groups);
        data.setQuery(query);
        return data;
    }

    /**
     * Sorts the list returned by groupsHandler in place, by name.
     */
    public List<InitialGroupVO> getUserRegistrationGroups(final boolean member) {
        final List<InitialGroupVO> groups = groupsHandler.getPossibleRegistrationInitialGroups(member);
        groups.sort(Comparator.comparing(InitialGroupVO::getName));
        return groups;
    }

    @Override
    public ViewProfileData getViewProfileData(final UserLocatorVO user) {
        // Locate the user
        final User user1 = userLocatorHandler.locate(user).getUser();
        final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(user1);
        final ProductsAccessor productsAccessor = productsHandler.getAccessor(user1);
        final ProductAccessor productAccessor = productsAccessor.product();
        final SessionData sessionData = getSessionData();
        final FieldSelector selector = sessionData.getRequestData().getFields();
        final boolean canManage = sessionData.manages(user1);
        final boolean isBroker = sessionData.isBrokerOf(user1);
        final boolean isAdmin = sessionData.isAdminOf(user1);
        final boolean loggedInAdmin = sessionData.isUserManager();
        // True when the viewer may see at least one profile field; several sections below are
        // hidden from managers when this is false and they are not the user.
        final boolean hasVisibleProfileFields = profileFieldHandler.getVisibleProfileFields(user1).size() > 0;

        boolean self = sessionData.isSelf(user1);
        ViewProfileData data = new ViewProfileData();
        data.setNameLabel(getNameLabelByConfiguration(configurationAccessor));
        data.setDisplay(getFormatter().format(user1));
        data.setId(user1.getId());
        data.setAdmin(user1.isAdmin());
        data.setBroker(user1.isBroker());
        if (selector.includes(ViewProfileData.ENABLED_PROFILE_FIELDS.getName())) {
            data.setEnabledProfileFields(profileFieldHandler.toBasicVOs(profileFieldHandler.getEnabledProfileFields(user1)));
        }
        if (sessionData.isLoggedIn() && selector.includes(ViewProfileData.RELATIONSHIP.getName())) {
            data.setRelationship(authHandler.getRelationship(sessionData.getLoggedBasicUser(), user1));
        }
        if (selector.includes(CONTACT) && sessionData.hasPermission(Permission.MY_CONTACTS_ENABLE)) {
            final Contact contact = contactService.getByOwnerAndContact(sessionData.getLoggedUser(), user1);
            if (contact != null) {
                data.setContactData(contactService.getData(contact.getId()));
            }
        }
        // Only the user's managers see who invited the user.
        if (sessionData.isManagerOf(user1)) {
            data.setInvitedBy(conversionHandler.convert(BasicUserVO.class, user1.getInvitedBy()));
        }

        if (canRemovePendingUser(user1)) {
            // Managers can physically remove a pending user
            data.setCanPhysicallyRemove(true);
        }

        final Group group = user1.getGroup();
        final GroupSet groupSet = group instanceof UserGroup ? ((UserGroup) group).getGroupSet() : null;
        // The group itself shows only with GROUP visibility; the group set also shows with any
        // visibility other than NONE.
        final GroupVisibility groupVisibility = groupsHandler.getGroupVisibility(isBroker);
        if (groupVisibility == GroupVisibility.GROUP) {
            data.setGroup(conversionHandler.convert(GroupVO.class, group));
        }
        if (groupVisibility != GroupVisibility.NONE) {
            data.setGroupSet(conversionHandler.convert(GroupSetVO.class, groupSet));
        }
        // The status is shown only to user managers who hold the blocked, disabled, removed or
        // purged status permissions.
        if (loggedInAdmin && sessionData.hasPermission(Permission.BLOCKED_USERS_MANAGE, Permission.DISABLED_USERS_VIEW, Permission.REMOVED_USERS_VIEW, Permission.PURGED_USERS_VIEW)) {
            data.setStatus(user1.getStatus());
        }
        basicUserService.fillProfileFields(user1, data);

        // Contact infos for members

        if (productsAccessor.member().getMaxContactInfos() > 0) {
            final ContactInfoListData listData = contactInfoService.getContactInfoListData(user, true);
            // Hide the contact infos from managers when no profile field is visible
            if (loggedInAdmin && !hasVisibleProfileFields) {
                listData.setContactInfos(null);
            }
            data.setContactInfoListData(listData);
        }

        // Accounts
        List<UserAccount> accounts = Collections.emptyList();
        // Accounts are loaded only for managers viewing a member with account view permission;
        // otherwise the empty list means no account-based actions.
        if (sessionData.manages(user1) && user1.isMember() && sessionData.hasPermission(Permission.USER_ACCOUNTS_VIEW)) {
            accounts = accountService.listVisible(user1);
        }

        // Process permissions
        if (selector.includes(PERMISSIONS)) {
            // Permissions
            data.setActions(getProfileActionsData(data, user1, accounts));

            // Active products
            if (productsUserServiceSecurity.canViewActiveProducts(user1)
                    // Not for administrators
                    && !user1.isAdmin()
                    // Not for REST requests
                    && !sessionData.isRest() &&
                    // Only send the product levels if user has at most 50 products on all levels.
                    user1.getProducts().size() + group.getProducts().size() + (groupSet == null ? 0 : groupSet.getProducts().size()) <= 50) {
                final ProductLevelData productLevelData = new ProductLevelData();
                final List<ProductWithUserAccountVO> userProducts = conversionHandler.convertList(ProductWithUserAccountVO.class, user1.getProducts());
                productLevelData.setLevel(ProductLevel.INDIVIDUAL);
                productLevelData.setThisLevelsProducts(CollectionHelper.sort(userProducts));
                final List<ProductWithUserAccountVO> groupProducts = conversionHandler.convertList(ProductWithUserAccountVO.class, group.getProducts());
                // Each higher level lists only products not already on a lower one: the group
                // level drops the individual products, and the group-set level drops both.
                groupProducts.removeAll(userProducts);
                final ProductLevelData groupProductLevelData = new ProductLevelData();
                groupProductLevelData.setLevel(ProductLevel.GROUP);
                groupProductLevelData.setThisLevelsProducts(CollectionHelper.sort(groupProducts));
                productLevelData.setLevelUp(groupProductLevelData);
                if (groupSet != null) {
                    final List<ProductWithUserAccountVO> groupSetProducts = conversionHandler.convertList(ProductWithUserAccountVO.class, groupSet.getProducts());
                    groupSetProducts.removeAll(groupProducts);
                    groupSetProducts.removeAll(userProducts);
                    final ProductLevelData groupSetProductLevelData = new ProductLevelData();
                    groupSetProductLevelData.setLevel(ProductLevel.GROUP_SET);
                    groupSetProductLevelData.setThisLevelsProducts(CollectionHelper.sort(groupSetProducts));
                    groupProductLevelData.setLevelUp(groupSetProductLevelData);
                }
                data.setProducts(productLevelData);
            }
        }
        data.setCanManage(canManage);
        data.setHasVisibleDocuments(documentService.hasDocuments(user1));

        // Brokers
        if (selector.includes(BROKERS)) {
            // Broker details depend on the viewer being a manager and on the member's product or
            // the viewer's permission; see setBrokersData.
            setBrokersData(user1, productsAccessor, sessionData, canManage, data);
        }

        // The configuration hierarchy
        if (userServiceSecurity.canViewActiveConfiguration(user1)) {
            final List<?> configs = configurationService.getConfigurationTreePath(configurationAccessor.getConfiguration());
            data.setConfigurationHierarchy(conversionHandler.convertList(ConfigurationVO.class, configs));
        }

        // Some info is only shown to managers or self if any other profile field is visible
        if (canManage && (self || hasVisibleProfileFields)) {
            data.setUserCreationDate(toDateTime(user1.getCreationDate()));
            if (!user1.isRemoved()) {
                data.setPendingAgreements(conversionHandler.convertList(AgreementVO.class, agreementLogService.getUserPendingAgreements(user1)));
                data.setSecurityAnswerStatus(getSecurityAnswerStatus(user1));
            }
        }

        // Process the user activities. Guests, purged users and users in a validation pending state will have no activities.
        boolean processActivities = !isGuest() && !user1.isPendingValidation() && !user1.isPurged();
        if (processActivities) {
            final List<UserProfileActivity> allowedProfileActivities = productsAccessor.member().getShowActivitiesInProfile();
            boolean showLastAccess = canManage && sessionData.hasPermission(Permission.CONNECTED_USERS_VIEW);
            // Managers see the activation date under the same rule as the creation date; other
            // viewers see it only when the member product lists it as a profile activity.
            boolean showActivationDate = canManage ? (self || hasVisibleProfileFields) : allowedProfileActivities.contains(UserProfileActivity.ACTIVATION_DATE);
            ActivitiesData activities = null;
            // Admin profiles get only the generic activities (activation date, logins); the
            // user-specific statistics are not computed.
            if (user1.isAdmin()) {
                activities = new ActivitiesData();
            } else {
                UserActivitiesData userActivities = new UserActivitiesData();
                activities = userActivities;
                boolean references = false;
                boolean feedbacks = false;
                boolean ads = false;
                boolean webShopProducts = false;
                // Each statistic needs the viewer's permission and, except for self, that the
                // profiled user's product allows it. Non-managers also need the activity listed in
                // the product's profile activities.
                if (self) {
                    references = hasPermission(Permission.MY_REFERENCES_VIEW, Permission.MY_REFERENCES_RECEIVE);
                    feedbacks = hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_VIEW, Permission.MY_TRANSACTION_FEEDBACKS_RECEIVE);
                    ads = sessionData.hasPermission(Permission.MY_ADS_ENABLE);
                    webShopProducts = sessionData.hasPermission(Permission.MY_WEB_SHOP_ENABLE);
                } else if (canManage) {
                    references = sessionData.hasPermission(Permission.USER_REFERENCES_MANAGE) &&
                            productAccessor.hasPermission(Permission.MY_REFERENCES_RECEIVE);
                    feedbacks = sessionData.hasPermission(Permission.USER_TRANSACTION_FEEDBACKS_MANAGE) &&
                            productAccessor.hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_RECEIVE);
                    ads = sessionData.hasPermission(Permission.USER_ADS_VIEW)
                            && productAccessor.hasPermission(Permission.MY_ADS_ENABLE);
                    webShopProducts = sessionData.hasPermission(Permission.USER_WEB_SHOP_VIEW)
                            && productAccessor.hasPermission(Permission.MY_WEB_SHOP_ENABLE);
                } else {
                    references = sessionData.hasPermission(Permission.MY_REFERENCES_VIEW)
                            && productAccessor.hasPermission(Permission.MY_REFERENCES_RECEIVE)
                            && allowedProfileActivities.contains(UserProfileActivity.REFERENCES);
                    feedbacks = sessionData.hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_VIEW)
                            && productAccessor.hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_RECEIVE)
                            && allowedProfileActivities.contains(UserProfileActivity.PAYMENT_FEEDBACK);
                    ads = sessionData.hasPermission(Permission.USER_ADS_VIEW) && isMember()
                            && productAccessor.hasPermission(Permission.MY_ADS_ENABLE)
                            && allowedProfileActivities.contains(UserProfileActivity.ADVERTISEMENTS);
                    webShopProducts = sessionData.hasPermission(Permission.USER_WEB_SHOP_VIEW) && isMember()
                            && productAccessor.hasPermission(Permission.MY_WEB_SHOP_ENABLE)
                            && allowedProfileActivities.contains(UserProfileActivity.WEBSHOP_PRODUCTS);
                }
                data.setAccountsData(accountService.getUserAccountsData(user1));
                // An admin viewer sees account data only for accounts also present in the visible
                // accounts list built above.
                if (isAdmin) {
                    final Set<Long> allowedAccountIds = SimpleEntity.uniqueIds(accounts);
                    data.getAccountsData().removeIf(ad -> !allowedAccountIds.contains(ad.getAccount().getId()));
                }
                int referencesCount = 0;
                int feedbacksCount = 0;
                if (references) {
                    userActivities.setReferenceStatisticsVisible(true);
                    userActivities.setReferenceStatistics(getGeneralReferenceStatisticsVO(user1.getId()));
                    // A statistics block counts as visible content only when it has at least one
                    // received item, so an empty reference statistic alone still leaves the
                    // section hidden.
                    referencesCount = userActivities.getReferenceStatistics().getTotal() > 0 ? 1 : 0;
                }
                if (feedbacks) {
                    userActivities.setFeedbackStatisticsVisible(true);
                    userActivities.setFeedbackStatistics(getTransactionFeedbackStatisticsVO(user1.getId()));
                    feedbacksCount = userActivities.getFeedbackStatistics().getTotal() > 0 ? 1 : 0;
                }
                if (ads) {
                    userActivities.setAdvertisementsVisible(true);
                    userActivities.setAdvertisements(adService.getAdvertisementsCount(user1, AdType.ADVERTISEMENT));
                }
                if (webShopProducts) {
                    userActivities.setWebshopProductsVisible(true);
                    userActivities.setWebshopProducts(adService.getAdvertisementsCount(user1, AdType.WEB_SHOP));
                }
                // Set the hidden activities flag if no activities is visible
                userActivities.setHidden(!showActivationDate && !showLastAccess &&
                        referencesCount == 0 && feedbacksCount == 0 &&
                        !ads && !webShopProducts);
            }
            if (showActivationDate) {
                activities.setUserActivationDateVisible(true);
                activities.setUserActivationDate(toDateTime(user1.getActivationDate()));
            }
            if (showLastAccess) {
                activities.setLastLoginVisible(true);
                activities.setOnline(connectedUserService.isOnline(user1));
                // First and last login come from a single range; with no recorded logins the range
                // is null and both stay unset.
                final DateRange range = loginService.getFirstAndLastLogin(user1);
                if (range != null) {
                    activities.setFirstLogin(toDateTime(range.getMin()));
                    activities.setLastLogin(toDateTime(range.getMax()));
                }
            }
            data.setActivities(activities);
        }
        return data;
    }

    @Override
    public User importUser(final UserRegistrationDTO dto) {
        return doRegister(dto, UserRegistration.IMPORT, null).endRegistration(RegistrationResultAccessor::user);
    }

    public boolean isBuiltinRegistrationEnabled() {
        // Builtin registration is disabled if wizards are defined and can be used for all sizes
        ConfigurationAccessor configuration = getSessionData().getConfiguration();
        return configuration.getLargeScreenRegistrationWizard() == null
                || configuration.getMediumScreenRegistrationWizard() == null
                || configuration.getSmallScreenRegistrationWizard() == null;
    }

    @Override
    public CloseableIterator<Long> iterateIds(final UserQuery query) throws QueryParseException {
        return userSearchHandler.iterateIds(query);
    }

    public UserVO locate(final UserLocatorVO user) throws FrameworkException {
        final User user1 = userLocatorHandler.locate(user).getUser();
        return conversionHandler.convert(UserVO.class, user1);
    }

    @Override
    public User newEntity(final UserDataParams params) {
        final SessionData sessionData = getSessionData();
        final Group group = conversionHandler.convert(Group.class, params.getGroup());
        final User user = new User(group);
        final User broker = params.isAsMember() ? null :
                sessionData.isBroker() ? sessionData.getLoggedUser() :
                        conversionHandler.convert(User.class, params.getBroker());
        if (broker != null) {
            user.setBrokers(Collections.singleton(broker));
        }
        user.setRegistrationType(resolveUserRegistration(params.isAsMember()));

        // Process the external payment and invite token information
        fillExternalPaymentInfo(params, user);
        if (sessionData.isGuest()) {
            // An unknown or blank token returns null, leaving the user without a token or
            // pre-filled e-mail.
            InviteToken inviteToken = inviteService.inviteToken(params.getInviteToken());
            if (inviteToken != null) {
                user.setInviteToken(inviteToken.getToken());
                user.setEmail(inviteToken.getEmail());
            }
        }

        return user;
    }

    @Override
    public void onRegistrationValidation(final User user) throws FrameworkException {
        // Trigger the activated extension points before the invocation ends
        InvocationContext.ensure().addBeforeEndListener(() -> agreementLogService.triggerActivatedExtensionPoints(user));

        // Check if we can activate the user
        activateUserIfNeeded(user, false);

        // Notify admins about the new registration
        if (user.getRegistrationType() != UserRegistration.IMPORT) {
            // Imported users don't trigger the admin notice of a new registration.
            notificationHandler.admin().userRegistration(user);
        }
    }

    @Override
    public UserRegistrationResult publicRegister(final PublicRegistrationDTO dto) throws FrameworkException {
        return doPublicRegister(dto, null);
    }

    @Override
    public UserRegistrationResult register(final UserRegistrationDTO dto) throws PasswordException {
        UserRegistration registrationType;
        if (isBroker()) {
            registrationType = UserRegistration.BROKER;
        } else if (isAdmin()) {
            registrationType = UserRegistration.ADMIN;
        } else if (isSystem()) {
            registrationType = UserRegistration.POPULATOR;
        } else {
            throw new IllegalStateException("Unexpected context for registering a user");
        }
        return doRegister(dto, registrationType, null)
                .additionalActions(accessor -> {
                    User user = accessor.user();
                    // Accept the agreements when registering without a logged user
                    if (!isLoggedIn()) {
                        final ProductsAccessor productsAccessor = productsHandler.getAccessor(user);
                        final ProductAccessor productAccessor = productsAccessor.product();
                        final List<Agreement> agreements = productAccessor.getAgreements();
                        if (CollectionHelper.isNotEmpty(agreements)) {
                            // Accept any agreements
                            for (final Agreement agreement : agreements) {
                                agreementLogService.accept(agreement, user);
                            }
                        }
                    }
                })
                .endRegistration(accessor -> basicUserService.buildRegistrationResult(accessor.user(), accessor.generatedPasswords().keySet()));
    }

    /**
     * Member registrations build the result without generated password types.
     */
    public UserRegistrationResult registerByMember(final UserRegistrationByMemberDTO dto) throws FrameworkException {
        return doRegister(dto, UserRegistration.MEMBER, null)
                .endRegistration(accessor -> basicUserService.buildRegistrationResult(accessor.user(), null));
    }

    @Override
    public User registerByPopulator(final UserRegistrationDTO dto) throws FrameworkException {
        return doRegister(dto, UserRegistration.POPULATOR, null).endRegistration(RegistrationResultAccessor::user);
    }

    @Override
    public RegisterUserBySmsResult registerBySms(RegisterUserBySmsParams params) throws FrameworkException {
        Channel sms = channelService.getSms();
        PasswordType accessPassword = configurationHandler.getAccessor(params.getGroup()).getChannelConfiguration(sms).getAccessPassword();

        UserRegistrationDTO dto = new UserRegistrationDTO();
        if (accessPassword.getPasswordMode() == PasswordMode.MANUAL) {
            // Assign the password
            PasswordRegistrationDTO pwdDTO = new PasswordRegistrationDTO();
            pwdDTO.setAssign(true);
            pwdDTO.setValue(params.getPassword());
            pwdDTO.setType(new PasswordTypeVO(accessPassword.getId()));
            // The confirmation is set to the same value, so confirmation never fails for SMS
            // registrations.
            pwdDTO.setConfirmationValue(pwdDTO.getValue());
            dto.setPasswords(Arrays.asList(pwdDTO));
        }
        dto.setGroup(new GroupVO(SimpleEntity.id(params.getGroup())));
        dto.setUsername(params.getUsername());
        dto.setName(params.getName());
        // No activation e-mail is sent, since the user registered over SMS.
        dto.setSkipActivationEmail(true);

        MobilePhoneDTO phoneDTO = new MobilePhoneDTO();
        phoneDTO.setName(message(UsersKeys.Phones.MOBILE_DEFAULT_NAME, 1));
        phoneDTO.setRawNumber(params.getPhoneNumber());
        dto.setMobilePhones(Arrays.asList(phoneDTO));

        UserValidationFields validationFields = new UserValidationFields(false);
        // Validation is limited to the name and phone profile fields and to mobile phones, so
        // other fields of the group are not required here.
        validationFields.setProfileFields(Arrays.asList(BasicProfileField.FULL_NAME, BasicProfileField.FULL_NAME, BasicProfileField.PHONE));
        validationFields.setPhoneNatures(EnumSet.of(PhoneNature.MOBILE));

        return doRegister(dto, UserRegistration.SMS, validationFields)
                .additionalActions(accessor -> {
                    User user = accessor.user();
                    userChannelService.enableChannel(user, sms);
                    // The registration DTO carries a single mobile phone, and it is taken as the
                    // first phone of the saved user.
                    MobilePhone phone = (MobilePhone) CollectionHelper.first(user.getPhones());
                    phoneService.verifyAndEnableForSms(phone);
                })
                .endRegistration(accessor -> {
                    RegisterUserBySmsResult result = new RegisterUserBySmsResult();
                    result.setResult(basicUserService.buildRegistrationResult(accessor.user(), accessor.generatedPasswords().keySet()));
                    // Null when the access password was set manually, because only generated
                    // passwords are in the map.
                    result.setGeneratedPassword(accessor.generatedPasswords().get(accessPassword));
                    return result;
                });

    }

    @Override
    public UserRegistrationResult registerByWizard(final PublicRegistrationDTO dto) {
        UserValidationFields validationFields = new UserValidationFields(false);
        CustomWizardExecutionStorage storage = customWizardService.getStorage(dto);
        if (storage == null) {
            throw new IllegalActionException("The parameter isn't valid for a registration by wizard");
        }
        String paymentToken = storage.getExternalPaymentToken();
        if (paymentToken != null) {
            dto.setExternalPaymentToken(paymentToken);
            ExternalPayment externalPayment = externalPaymentService.findByToken(paymentToken);
            String internalName = externalPayment.getToPrincipalType().getInternalName();
            if (internalName.equals(ExistingBuiltInPrincipalType.EMAIL.getInternalName())) {
                // The external payment principal counts as a verified e-mail
                storage.setVerifiedEmail(externalPayment.getToPrincipalValue());
            } else if (internalName.equals(ExistingBuiltInPrincipalType.MOBILE_PHONE.getInternalName())) {
                // The external payment principal counts as a verified mobile phone
                storage.setVerifiedSms(externalPayment.getToPrincipalValue());
            }
        }
        return doPublicRegister(dto, validationFields);
    }

    @Override
    public Page<UserWithFieldsVO> search(final UserQuery query) {
        if (query.isLocateFirst() && StringHelper.isNotBlank(query.getKeywords())) {
            final UserLocatorVO userLocator = new UserLocatorVO(UserLocatorVO.PRINCIPAL, query.getKeywords());
            try {
                final LocateUserResult locatedResult = userLocatorHandler.locate(userLocator);
                // Only regular users qualify; a located operator or other basic user leaves the
                // query unchanged.
                if (locatedResult.getBasicUser() instanceof User) {
                    final User user = locatedResult.getUser();
                    boolean include = true;
                    if (CollectionHelper.isNotEmpty(query.getUsersToInclude())) {
                        // Check if the user is on the allowed list
                        final Set<User> included = conversionHandler.convertSet(User.class, query.getUsersToInclude());
                        // When an include list exists, the located user must be in it and must not
                        // be in the exclude list; failing either keeps the keyword search.
                        include = included.contains(user);
                    }
                    if (CollectionHelper.isNotEmpty(query.getUsersToExclude())) {
                        // Check if the user is on the denied list
                        final Set<User> excluded = conversionHandler.convertSet(User.class, query.getUsersToExclude());
                        include = include && !excluded.contains(user);
                    }
                    if (include) {
                        query.setUsersToInclude(CollectionHelper.asSet(new UserVO(user.getId())));
                        query.setKeywords(null);
                    }
                }
            } catch (final EntityNotFoundException e) {
                // Nothing to do, not found
            }
        }

        // Nearest-address results need a valid distance; without one the default address is
        // returned instead.
        if (query.getAddressResult() == UserAddressResult.NEAREST_ADDRESS && !ModelHelper.isValid(query.getDistance())) {
            query.setAddressResult(UserAddressResult.DEFAULT_ADDRESS);
        } else if (query.isMapDirectory() && query.getAddressResult() == null) {
            query.setAddressResult(UserAddressResult.ALL_LOCATED_ADDRESSES);
        }
        if (query.isMapDirectory() || query.getAddressResult() == UserAddressResult.ALL_LOCATED_ADDRESSES) {
            // Map-style results are capped to the configured maximum.
            QueryHelper.applyMaxResultsOnMap(query);
        }
        return userSearchHandler.search(query);
    }

    @Override
    public UserDTO toDTO(final User entity) {
        if (entity == null) {
            return null;
        }
        Class<? extends UserDTO> dtoType = resolveDTOType(entity);
        Set<Object> excluded = new HashSet<Object>();

        // Check the permission to see the group
        SessionData sessionData = getSessionData();
        boolean permission = false;
        // Admin and system sessions always see the group; guests only when it is one of the
        // possible initial groups.
        if (sessionData.isAdmin() || sessionData.isSystem()) {
            permission = true;
        } else if (sessionData.isGuest()) {
            permission = sessionData.getConfiguration().getPossibleInitialGroups().contains(entity.getGroup());
        } else {
            boolean self = entity.equals(sessionData.getLoggedUser());
            boolean manager = sessionData.manages(entity);
            // Self or non-managers follow the member product's group visibility; managers follow
            // the broker product's visibility for saved users and always see the group of a user
            // being created.
            if (self || !manager) {
                permission = sessionData.getProducts().member().getGroupVisibility() == GroupVisibility.GROUP;
            } else if (manager) {
                if (entity.isPersistent()) {
                    permission = sessionData.getProducts().broker().getGroupVisibility() == GroupVisibility.GROUP;
                } else {
                    permission = true;
                }
            }
        }
        if (!permission) {
            excluded.add(UserDTO.GROUP);
        }

        // Check the profile fields which are visible
        final List<ProfileField> fieldActions = profileFieldHandler.getFieldsByAction(entity, ProfileFieldAction.VIEW);
        for (BasicProfileField basic : BasicProfileField.simple()) {
            if (!fieldActions.contains(basic)) {
                excluded.add(basic.property());
            }
        }
        // Custom values are excluded from the generic conversion and added after it, filtered to
        // the viewable fields.
        excluded.add(UserDTO.CUSTOM_VALUES);
        excluded.addAll(CollectionHelper.asSet(getExcludedPropertiesToDTO(entity)));

        // For new users with an editable e-mail, initialize hideEmail with the profile field default
        final List<ProfileField> editableFields = profileFieldHandler.getFieldsByAction(entity, ProfileFieldAction.EDIT);
        // For a new user whose e-mail is editable, the hide-e-mail flag starts from the group's
        // default privacy for that field.
        if (entity.isTransient() && editableFields.contains(BasicProfileField.EMAIL)) {
            final Group group = entity.getGroup();
            final boolean hideEmail = profileFieldHandler.isDefaultHidden(group, BasicProfileField.EMAIL);
            entity.setHideEmail(hideEmail);
        }

        // Only convert the custom values of the visible fields
        final List<UserCustomFieldValue> customValues = new ArrayList<UserCustomFieldValue>();
        final List<UserCustomField> viewFields = profileFieldHandler.getCustomFields(fieldActions);
        viewFields.stream()
                .map(field -> (UserCustomFieldValue) CustomFieldHelper.findValue(field, entity.getCustomValues()))
                .filter(value -> value != null)
                .forEach(value -> customValues.add(value));
        final UserDTO dto = conversionHandler.convertExcluding(dtoType, entity, excluded.toArray());
        dto.setCustomValues(conversionHandler.convertList(UserCustomFieldValueDTO.class, customValues));

        // Admins also get the broker on registration DTOs
        if (sessionData.isAdmin() && dto instanceof UserRegistrationDTO) {
            final UserRegistrationDTO reg = (UserRegistrationDTO) dto;
            final User broker = CollectionHelper.first(entity.getBrokers());
            reg.setBroker(conversionHandler.convert(UserVO.class, broker));
        }

        return dto;
    }

    @Override
    public <VO extends UserVO> VO toUserVO(final Class<VO> targetClass, final SessionData sessionData, final Long id,
            final String name, final String username, final String groupName, final ImageVO image) {
        final VO vo = ClassHelper.instantiate(targetClass);
        vo.setId(id);

        // Only calculate the display if any of the display properties is loaded
        if (name != null || username != null) {
            final String display = StringHelper.trimToNull(QueryHelper.getUserDisplay(sessionData, id, groupName, name, username));
            vo.setDisplay(display == null ? message(GeneralKeys.Ui.USER) : display);
        }

        if (profileFieldHandler.isVisible(BasicProfileField.IMAGE, groupName)) {
            vo.setImage(image);
        }
        return vo;
    }

    @Override
    public UserVO toUserVO(final SessionData data, final Long id, final String name, final String username, final String groupName, final ImageVO image) {
        return toUserVO(UserVO.class, data, id, name, username, groupName, image);
    }

    @Override
    public void validate(final UserDTO dto, final UserRegistration type, final UserValidationFields fields) {
        // Make sure everything is valid
        validate(resolveValidator(dto, type, fields), dto, "userDTO");
    }

    @Override
    public String validateRegistrationField(final ValidateRegistrationFieldParams params) throws FrameworkException {
        final Validator validator = new Validator();
        validator.property(ValidateRegistrationFieldParams.GROUP, UsersKeys.Users.GROUP).required();
        validator.property(ValidateRegistrationFieldParams.FIELD, GeneralKeys.Ui.FIELD).required();
        validator.property(ValidateRegistrationFieldParams.VALUE, GeneralKeys.Ui.VALUE).required();
        validate(validator, params, "validateRegistrationField");
        final SessionData data = getSessionData();
        final AbstractSimpleUserRegistrationDTO dto;
        UserRegistration registrationType;
        if (data.isLoggedIn()) {
            if (params.isAsMember()) {
                dto = new UserRegistrationByMemberDTO();
                registrationType = UserRegistration.MEMBER;
            } else {
                dto = new UserRegistrationDTO();
                registrationType = data.isAdmin() ? UserRegistration.ADMIN : UserRegistration.BROKER;
            }
        } else {
            dto = new PublicRegistrationDTO();
            registrationType = UserRegistration.PUBLIC;
        }
        dto.setGroup(params.getGroup());
        final Group group = conversionHandler.convert(Group.class, params.getGroup());
        // Check if the field is present
        boolean present;
        final ProductsAccessor productsAccessor = productsHandler.getAccessor(group);
        final List<ProfileField> productFields = profileFieldHandler.getMatchingFields(productsAccessor.product().getMyProfileFields(), QProductMyProfileField.productMyProfileField.editableAtRegistration);
        final String rawField = params.getField();
        final String rawValue = params.getValue();
        String field = null;
        int cnt = 0;
        final UserValidationFields fields = new UserValidationFields();
        // Each known field name fills the matching DTO property and records which property path to
        // read errors from; for example "mobilePhone" fills a one-phone list and reads errors
        // under "mobilePhones.number".
        if (AbstractSimpleUserRegistrationDTO.NAME.getName().equals(rawField)) {
            present = productFields.contains(BasicProfileField.FULL_NAME);
            field = AbstractSimpleUserRegistrationDTO.NAME.getName();
            dto.setName(rawValue);
            fields.addProfileField(BasicProfileField.FULL_NAME);
        } else if (AbstractSimpleUserRegistrationDTO.USERNAME.getName().equals(rawField)) {
            // A username is not an input when the configuration generates usernames, so validating
            // it is refused.
            present = productFields.contains(BasicProfileField.LOGIN_NAME) && !configurationHandler.getAccessor(group).isGeneratedUsername();
            field = AbstractSimpleUserRegistrationDTO.USERNAME.getName();
            dto.setUsername(rawValue);
            fields.addProfileField(BasicProfileField.LOGIN_NAME);
        } else if (AbstractSimpleUserRegistrationDTO.EMAIL.getName().equals(rawField)) {
            present = productFields.contains(BasicProfileField.EMAIL);
            field = AbstractSimpleUserRegistrationDTO.EMAIL.getName();
            fields.addProfileField(BasicProfileField.EMAIL);
            dto.setEmail(rawValue);
        } else if ("landLinePhone".equals(rawField)) {
            present = productFields.contains(BasicProfileField.PHONE);
            field = "landLinePhones.number";
            fields.addProfileField(BasicProfileField.PHONE);
            fields.addPhoneNature(PhoneNature.LANDLINE);
            final LandLinePhoneDTO phone = new LandLinePhoneDTO();
            // The placeholder phone name gives the phone a name, so only the number is being
            // checked.
            phone.setName("temp");
            phone.setRawNumber(rawValue);
            dto.setLandLinePhones(Arrays.asList(phone));
        } else if ("mobilePhone".equals(rawField)) {
            present = productFields.contains(BasicProfileField.PHONE);
            field = "mobilePhones.number";
            fields.addProfileField(BasicProfileField.PHONE);
            fields.addPhoneNature(PhoneNature.MOBILE);
            final MobilePhoneDTO phone = new MobilePhoneDTO();
            phone.setName("temp");
            phone.setRawNumber(rawValue);
            dto.setMobilePhones(Arrays.asList(phone));
        } else {
            // Any other name is looked up as a custom field internal name; when no such field is
            // editable at registration, present is false and the call fails.
            final List<UserCustomField> customFields = profileFieldHandler.getCustomFields(productFields);
            final UserCustomField customField = customFields.stream().filter(c -> c.getInternalName().equals(rawField)).findFirst().orElse(null);
            present = customFields.contains(customField);
            if (customField != null) {
                final UserCustomFieldValueDTO customValue = new UserCustomFieldValueDTO();
                customValue.setField(new CustomFieldVO(customField.getId()));
                customValue.setReferenceValue(rawValue);
                dto.setCustomValues(Arrays.asList(customValue));
                fields.addProfileField(customField);
            }
        }
        if (!present) {
            throw new ValidationException(ValidateRegistrationFieldParams.FIELD.getName(), message(GeneralKeys.Errors.INVALID, GeneralKeys.Ui.FIELD));
        }
        try {
            validate(dto, registrationType, fields);
        } catch (final ValidationException e) {
            final ValidationResult result = e.getValidation();
            List<String> errors;
            // Custom field errors are keyed by the field's internal name; basic fields by their
            // property path.
            if (CollectionHelper.isNotEmpty(dto.getCustomValues())) {
                errors = result.getCustomFieldErrors(rawField);
            } else {
                errors = result.getPropertyErrors(field);
            }
            return CollectionHelper.first(errors);
        }
        return null;
    }

    @Override
    protected void addCustomNameValidations(final org.alnovel.impl.utils.validation.Property property, final UserDTO dto) {
        basicUserService.addNameValidations(property, dto);
    }

    @Override
    protected void doRemove(final User entity, final boolean physical) {
        userImageService.removeAll(entity);
        customFieldValueHandler.removeAll(entity);
        contactInfoService.removeAll(entity);
        userSearchHandler.remove(entity.getId());
        this.entityLogService.removeAll(entity);
        this.entityLogService.log(entity, message(UsersKeys.Users.STATUS), "status", getFormatter().format(UserStatus.PENDING), getFormatter().format(UserStatus.PURGED), EntityActionLog.CHANGE_USER_STATUS);
        super.doRemove(entity, physical);
    }

    /**
     * Pre-fills the principal an external payment was sent to, so the registration form shows it.
     * A built-in mobile principal adds a mobile phone, a built-in e-mail principal sets the
     * e-mail, and a custom field principal writes into the matching custom value. Without a token
     * nothing changes.
     */
    protected void fillExternalPaymentInfo(final UserDataParams params, final User user) {
        if (params.getExternalPaymentToken() != null) {
            final ExternalPayment externalPayment = externalPaymentService.findByToken(params.getExternalPaymentToken());
            user.setExternalPayment(externalPayment);
            final PrincipalType prType = externalPayment.getToPrincipalType();
            if (prType.getNature() == PrincipalTypeNature.BUILT_IN) {
                final BuiltInPrincipalType biPt = (BuiltInPrincipalType) prType;
                if (biPt.getBuiltInType() == ExistingBuiltInPrincipalType.MOBILE_PHONE) {
                    final MobilePhone phone = new MobilePhone();
                    phone.setRawNumber(externalPayment.getToPrincipalValue());
                    user.getPhones().add(phone);
                } else if (biPt.getBuiltInType() == ExistingBuiltInPrincipalType.EMAIL) {
                    user.setEmail(externalPayment.getToPrincipalValue());
                }
            } else if (prType.getNature() == PrincipalTypeNature.CUSTOM_FIELD) {
                final CustomFieldPrincipalType cfl = (CustomFieldPrincipalType) prType;
                final UserCustomField uc = cfl.getCustomField();
                // The custom field is filled only when the user already has a value object for it;
                // otherwise the payment value is not stored.
                for (final UserCustomFieldValue cfv : user.getCustomValues()) {
                    if (cfv.getField().equals(uc)) {
                        CustomFieldHelper.setCustomFieldValue(cfv, externalPayment.getToPrincipalValue());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Copies only the first mobile phone found into the form's phone DTO; landlines are skipped.
     */
    protected void fillFirstMobilePhone(final User user, final MobilePhoneData data) {
        for (final Phone phone : user.getPhones()) {
            if (phone instanceof MobilePhone) {
                data.getDto().setRawNumber(phone.getRawNumber());
                break;
            }
        }
    }

    @Override
    protected boolean generateLogOnRemove() {
        // Removal writes its own status log in doRemove instead of the generic removal log.
        return false;
    }

    @Override
    protected UserData getData(final User entity) {
        if (entity.isPersistent()) {
            return getEditProfileData(entity);
        } else {
            switch (entity.getRegistrationType()) {
                case ADMIN:
                case BROKER:
                    return getUserRegistrationData(entity);
                case MEMBER:
                    return getUserRegistrationByMemberData(entity);
                case PUBLIC:
                    return getPublicRegistrationData(entity);
                case POPULATOR:
                    return getUserRegistrationData(entity);
            }
            throw new IllegalArgumentException("Invalid user registration when getting UserData: " + entity.getRegistrationType());
        }
    }

    @Override
    protected CreateDeviceConfirmationParams getDeviceConfirmationParams(final UserDTO dto, final User entity, final CRUDOperation operation) {
        // Every edit of a profile uses the same device confirmation settings, regardless of
        // operation.
        return EditProfileConfirmationField.confirmation();
    }

    @Override
    protected Object[] getExcludedPropertiesToEntity(final UserDTO dto) {
        return getExcludedPropertiesToEntity();
    }

    @Override
    protected String getNameLabel(final UserDTO dto) {
        // The label is read from the configuration of the DTO's group, so it can differ between
        // groups.
        return getNameLabelByConfiguration(configurationHandler.getAccessor((BasicGroup) conversionHandler.convert(Group.class, dto.getGroup())));
    }

    @Override
    protected Pair<DBQuery<?>, String> getUniqueNameQuery(final UserDTO dto) {
        // Null means no unique-name query; user names may repeat.
        return null;
    }

    @Override
    protected boolean isNameRequired(final UserDTO dto) {
        return basicUserService.isNameRequired(dto);
    }

    @Override
    protected void onAfterSave(final User entity, final User previous, final Object savedEntityInfo) {
        if (previous == null) {
            throw new IllegalActionException("Cannot persist users with the save() methd");
        }
        customFieldValueHandler.processAfterSave(entity);

        // On update, reindex this user
        basicUserService.reindex(entity);

        userSearchHandler.updateUserFields(entity, false);
    }

    @Override
    protected void onBeforeRemove(final User entity) {
        if (!entity.isPendingValidation()) {
            // Only can physically remove pending-validation users
            throw new IllegalActionException();
        }
    }

    @Override
    protected Object onBeforeSave(final User entity, final User previous) {
        if (entity.isTransient()) {
            throw new IllegalActionException("This method only supports updating a user. For new users, use the register() method");
        }

        basicUserService.updateDisplay(entity);

        // If the e-mail changed, set the new e-mail change validation, and send notification to
        // previous address
        if (!entity.isPendingValidation() && !Objects.equals(entity.getEmail(), previous.getEmail())) {
            if (basicUserService.requiresEmailChangeValidation(entity)) {
                basicUserService.setEmailChangeValidation(entity, previous.getEmail());
            } else if (StringHelper.isNotBlank(entity.getEmail())) {
                // A new email was set: mark as not verified
                entity.setEmailVerified(false);
                if (StringHelper.isNotBlank(previous.getEmail())) {
                    mailHandler.send(null, previous, MailContext.EMAIL_CHANGE, mailContentBuilder()
                            .subject(ContentManagementKeys.Emails.CHANGE_OF_EMAIL_NOTIFICATION_SUBJECT)
                            .body(ContentManagementKeys.Emails.CHANGE_OF_EMAIL_NOTIFICATION_BODY, entity.getEmail()));
                }
            }
        }

        // Process external payments
        externalPaymentService.processExternalPayments(entity);

        return null;
    }

    @Override
    protected void preProcessCurrentCopy(final UserDTO dto, final User entity) {
        // Loads lazy collections before the current state is copied for later comparison.
        fetchCollections(entity);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register(QBasicUser.basicUser.network(), true);
        registry.register(QUserActivity.userActivity.basicUser().network(), true);
    }

    @Override
    protected Class<? extends UserDTO> resolveDTOType(final User entity) {
        if (entity.isTransient()) {
            switch (entity.getRegistrationType()) {
                case ADMIN:
                case BROKER:
                    return UserRegistrationDTO.class;
                case MEMBER:
                    return UserRegistrationByMemberDTO.class;
                case PUBLIC:
                    return PublicRegistrationDTO.class;
                case POPULATOR:
                    return UserRegistrationDTO.class;
            }
            throw new IllegalArgumentException("Invalid user registration when resolving UserDTO subclass: " + entity.getRegistrationType());
        }
        return UserDTO.class;
    }

    @Override
    protected ExtensionPointAccessor resolveExtensionPointAccessor(final CRUDOperation operation, final User entity) {
        if (operation != CRUDOperation.CREATE && operation != CRUDOperation.UPDATE) {
            return null;
        }
        final UserExtensionPointEvent event = operation == CRUDOperation.CREATE ? UserExtensionPointEvent.CREATE : UserExtensionPointEvent.UPDATE;
        // Filtered by the user's group, with the user passed to extensions under the attribute
        // "user".
        return extensionPointService.newAccessor(event, new ExtensionPointFilter(entity.getGroup())).attribute("user", entity);
    }

    @Override
    protected Validator resolveValidator(final UserDTO dto) {
        if (dto.isTransient()) {
            throw new IllegalActionException("This method only supports updating a user. For new users, use the register(), registerByMmber() or publicRegister() methods");
        }
        return resolveValidator(dto, null, null);
    }

    @Override
    protected boolean shouldCheckConfirmationPassword(final User entity, final CRUDOperation operation) {
        return basicUserService.shouldCheckConfirmationPassword(entity, operation);
    }

    /**
     * Two independent steps. Users past validation get their accounts adjusted and pending
     * external payments processed. Active users without an activation date are activated:
     * registration tokens are generated, ACTIVATE extensions validate, the date is set, activation
     * is optionally finished, and the saved event is deferred to the end of the invocation. Since
     * the date is then set, a later call doesn't activate again.
     */
    private void activateUserIfNeeded(final User user, boolean finishActivation) {
        if (!user.isPendingValidation()) {
            // Adjust the accounts
            accountService.adjustAccounts(user, true);
            // Process external payments for the user
            externalPaymentService.processExternalPayments(user);
        }

        if (user.isActive() && user.getActivationDate() == null) {
            // Generate the tokens configured for registration
            tokenService.generateOnRegistrationTokens(user);

            // Check if all extension points accept the user activation
            final ExtensionPointAccessor extensionAccessor = extensionPointService
                    .newAccessor(UserExtensionPointEvent.ACTIVATE, new ExtensionPointFilter(user.getGroup()))
                    .attribute("user", user);
            // Runs before the activation date is set, so its listeners still see the user as not
            // yet activated.
            extensionAccessor.fireValidated();

            // Finally, set the activation date
            if (user.getRegistrationType() == UserRegistration.IMPORT) {
                // When the user registration was imported, let the activation date be the same as the creation date
                user.setActivationDate(user.getCreationDate());
            } else {
                user.setActivationDate(DateHelper.now());
            }

            if (finishActivation) {
                basicUserService.finishActivation(user);
            }

            // Fire the saved extension points before the invocation ends
            InvocationContext.ensure().addBeforeEndListener(extensionAccessor::fireSaved);
        }
    }

    /**
     * Adds one general validation per given account number; entries without a number are skipped
     * and get a generated number later in saveAccountConfigurations. Only called for
     * UserRegistrationDTO instances, which the cast relies on.
     */
    private void addAccountNumberValidations(final UserDTO dto, final Validator validator,
                                             final ConfigurationAccessor configurationAccessor) {
        final List<UserRegistrationAccountConfigurationDTO> accountConfigurations = ((UserRegistrationDTO) dto).getAccountConfigurations();
        if (accountConfigurations == null) {
            return;
        }

        final AccountNumberConfiguration configuration = configurationAccessor.getAccountNumberConfiguration();
        final String mask = configuration == null ? null : configuration.getMask();
        for (final UserRegistrationAccountConfigurationDTO accountConfiguration : accountConfigurations) {
            if (accountConfiguration.getAccountNumber() != null) {
                validator.general(v -> {
                    String accountNumber = accountConfiguration.getAccountNumber();

                    // Validations for the account number
                    if (mask != null && !MaskHelper.isValidMaskedValue(mask, accountNumber)) {
                        // Treat the given number as a non-formatted number
                        accountNumber = MaskHelper.applyMask(mask, accountNumber);
                    }

                    // Numbers are rejected when numbering isn't configured or enabled, or the
                    // value still doesn't match the mask.
                    if (configuration == null || !configuration.isEnabled() || (mask != null && !MaskHelper.isValidMaskedValue(mask, accountNumber))) {
                        return new ValidationError(BankingKeys.Accounts.ERROR_INVALID_ACCOUNT_NUMBER);
                    }

                    // Check if the account number is already being used
                    final String unmasked = MaskHelper.removeMask(mask, accountNumber);
                    if (accountService.accountNumberExistsOrIsReserved(configuration, unmasked)) {
                        return new ValidationError(BankingKeys.Accounts.ERROR_ACCOUNT_NUMBER_EXISTS);
                    }

                    return null;
                });
            }
        }
    }

    /**
     * Applies an admin product's default notification settings to one type. Without a consumer,
     * the type has no selection and defaults apply directly. With one, the selection is the
     * overlap of product defaults and what the admin may choose. If it is non-empty it is stored
     * and the defaults apply; if it is empty the type is left unchanged. For example, defaults {A,
     * B} and allowed {B, C} store {B}.
     */
    private <T> void applyDefaultsNotifications(final NotificationTypeSettingsDTO dto, final BooleanPropertiesHolder<AdminNotificationType> defaultNotifications,
                                                final Collection<T> defaults, final Collection<T> allowed, final Consumer<Set<T>> allowedConsumer) {
        boolean byInternal = true;
        if (allowedConsumer != null) {
            final Set<T> ids = CollectionHelper.asSet(CollectionUtils.intersection(CollectionHelper.orEmpty(defaults), CollectionHelper.orEmpty(allowed)));
            if (CollectionHelper.isNotEmpty(ids)) {
                allowedConsumer.accept(ids);
            } else {
                byInternal = false;
            }
        }

        if (byInternal) {
            final QAdminProductNotification an = QAdminProductNotification.adminProductNotification;
            // E-mail and SMS follow the product defaults, while internal notification is always
            // turned on.
            final boolean byEmail = defaultNotifications.get((AdminNotificationType) dto.getType()).isSet(an.defaultMail);
            final boolean bySms = defaultNotifications.get((AdminNotificationType) dto.getType()).isSet(an.defaultSms);
            dto.setNotifyByEmail(byEmail);
            dto.setNotifyBySms(bySms);
            dto.setNotifyByInternal(true);
        }
    }

    /**
     * Needs management of the user, the pending-users permission and that the user is still
     * pending validation.
     */
    private boolean canRemovePendingUser(final User user) {
        final SessionData sessionData = getSessionData();
        if (!sessionData.manages(user)) {
            return false;
        }
        return sessionData.hasPermission(Permission.PENDING_USERS_MANAGE) && user.isPendingValidation();
    }

    /**
     * Gives a new admin notification settings from their admin product defaults. The current
     * settings are read as that admin, so the listed choices reflect the new user's own
     * permissions. An empty list of notification types means no permission, and nothing is saved.
     */
    private void createAdminNotificationSettings(final User user) {
        final AdminNotificationSettingsData notificationSettingsData =
                invokerHandler.runAs(SessionDataFactory.user(user),
                        () -> (AdminNotificationSettingsData) notificationSettingsService.getData(new UserLocatorVO(user.getId())));

        if (CollectionHelper.isEmpty(notificationSettingsData.getNotificationSettings().getNotificationTypeSettings())) {
            // If user has no permission, no data will be returned
            return;
        }

        final AdminProductAccessor adminProductAccessor = productsHandler.getAccessor(user).admin();
        final AdminNotificationSettingsDTO notificationSettings = notificationSettingsData.getNotificationSettings();

        // Forwarded message categories are limited to the product defaults that the admin may
        // actually choose.
        notificationSettings.setFwdMessageCategoriesToEmail(CollectionHelper.asSet(
                CollectionUtils.intersection(
                        conversionHandler.convertSet(MessageCategoryVO.class, adminProductAccessor.getFwdMessageCategoriesToEmailToNotify()),
                        notificationSettingsData.getMessageCategories()
                )));

        // Settings are keyed by notification type; Collectors.toMap throws an
        // IllegalStateException if two settings share a type.
        final Map<Object, NotificationTypeSettingsDTO> dtos =
                notificationSettings.getNotificationTypeSettings().stream()
                        .collect(Collectors.toMap(NotificationTypeSettingsDTO::getType,
                                notificationTypeSettingsDTO -> notificationTypeSettingsDTO));
        final BooleanPropertiesHolder<AdminNotificationType> defaultNotifications = adminProductAccessor.getDefaultNotifications();

        // Only types present in both the product defaults and the admin's settings are changed;
        // types not handled by the switch keep the values returned by getData.
        defaultNotifications.keys()
                .stream()
                .filter(aNT -> dtos.containsKey(aNT))
                .forEach(aNT -> {
                    final NotificationTypeSettingsDTO notificationTypeSettingsDTO = dtos.get(aNT);
                    switch (aNT) {
                        // These types have no selection list, so only the channel defaults apply.
                        case AD_PENDING_AUTHORIZATION:
                        case APPLICATION_ERROR:
                            applyDefaultsNotifications(notificationTypeSettingsDTO, defaultNotifications, null, null, null);
                            break;
                        case EXTERNAL_PAYMENT_EXPIRED:
                            applyDefaultsNotifications(
                                    notificationTypeSettingsDTO,
                                    defaultNotifications,
                                    this.conversionHandler.convertSet(TransferTypeVO.class, adminProductAccessor.getExternalPaymentsExpiredToNotify()),
                                    notificationSettingsData.getExternalPayments(),
                                    transferTypes -> notificationSettings.setExternalPaymentsExpired(transferTypes));
                            break;
                        case EXTERNAL_PAYMENT_PERFORMED_FAILED:
                            applyDefaultsNotifications(
                                    notificationTypeSettingsDTO,
                                    defaultNotifications,
                                    this.conversionHandler.convertSet(TransferTypeVO.class, adminProductAccessor.getExternalPaymentsFailedToNotify()),
                                    notificationSettingsData.getExternalPayments(),
                                    transferTypes -> notificationSettings.setExternalPaymentsFailed(transferTypes));
                            break;
                        case GENERATED_VOUCHERS_EXPIRED:
                            applyDefaultsNotifications(
                                    notificationTypeSettingsDTO,
                                    defaultNotifications,
                                    this.conversionHandler.convertSet(VoucherConfigurationVO.class, adminProductAccessor.getVoucherConfigurationsToNotify()),
                                    notificationSettingsData.getVoucherConfigurations(),
                                    voucherConfigurationVOS -> notificationSettings.setVoucherConfigurations(voucherConfigurationVOS));
                            break;
                        case PAYMENT_AWAITING_AUTHORIZATION:
                            applyDefaultsNotifications(
                                    notificationTypeSettingsDTO,
                                    defaultNotifications,
                                    this.conversionHandler.convertSet(TransferTypeVO.class, adminProductAccessor.getAuthorizablePaymentsToNotify()),
                                    notificationSettingsData.getNewPendingPayments(),
                                    transferTypes -> notificationSettings.setAuthorizablePayments(transferTypes));
                            break;
                        case PAYMENT_PERFORMED:
                            applyDefaultsNotifications(
                                    notificationTypeSettingsDTO,
                                    defaultNotifications,
                                    this.conversionHandler.convertSet(TransferTypeVO.class, adminProductAccessor.getPaymentsToNotify()),
                                    notificationSettingsData.getPayments(),
                                    transferTypes -> notificationSettings.setPayments(transferTypes));
                            break;
                        case SYSTEM_ALERT:
                            applyDefaultsNotifications(
                                    notificationTypeSettingsDTO,
                                    defaultNotifications,
                                    adminProductAccessor.getSystemAlertsToNotify(),
                                    notificationSettingsData.getSystemAlerts(),
                                    messageCategories -> notificationSettings.setSystemAlerts(messageCategories));
                            break;
                        case USER_ALERT:
                            applyDefaultsNotifications(
                                    notificationTypeSettingsDTO,
                                    defaultNotifications,
                                    adminProductAccessor.getUserAlertsToNotify(),
                                    notificationSettingsData.getUserAlerts(),
                                    messageCategories -> notificationSettings.setUserAlerts(messageCategories));
                            break;
                        case USER_REGISTRATION:
                            applyDefaultsNotifications(
                                    notificationTypeSettingsDTO,
                                    defaultNotifications,
                                    this.conversionHandler.convertSet(GroupVO.class, adminProductAccessor.getUserGroupsToNotify()),
                                    notificationSettingsData.getNewUsers(),
                                    userGroups -> notificationSettings.setUserGroups(userGroups));
                            break;
                        case VOUCHER_BUYING_ABOUT_TO_EXPIRE:
                            applyDefaultsNotifications(
                                    notificationTypeSettingsDTO,
                                    defaultNotifications,
                                    this.conversionHandler.convertSet(VoucherConfigurationVO.class, adminProductAccessor.getVoucherConfigurationsBuyingToNotify()),
                                    notificationSettingsData.getVoucherConfigurations(),
                                    voucherConfigurationVOS -> notificationSettings.setVoucherConfigurationsBuying(voucherConfigurationVOS));
                            break;
                    }
                });

        notificationSettingsService.save(notificationSettings);
    }

    /**
     * Fills the parts of search data shared by the search screen and other user filters: profile
     * field filters, keyword availability, image visibility, broker existence, distance search
     * data, admin product filters, agreements and the address query fields.
     */
    private void doFill(final AbstractUserSearchData data, final boolean brokered, final ProfileFieldSearchContext searchContext) {
        final SessionData sessionData = getSessionData();

        // Fill the global stuff
        profileFieldHandler.fill(data);

        // Fill the user search specific stuff
        data.setAllowKeywords(CollectionHelper.isNotEmpty(profileFieldHandler.getSearchFilters(ProfileFieldSearchContext.USER_KEYWORDS, brokered, null)));
        data.setCanViewImages(profileFieldHandler.isVisible(BasicProfileField.IMAGE, brokered));
        data.setBrokersExist(groupsHandler.accessibles().brokers().isNotEmpty());
        data.setSearchByDistanceData(addressService.getSearchByDistanceData());
        // Admins with the configuration view permission filter by every member and broker product;
        // with only the assign permission, by the products they may assign; otherwise the filter
        // list is empty.
        if (sessionData.isAdmin()) {
            List<?> products = new ArrayList<>();
            if (sessionData.hasPermission(Permission.USER_CONFIGURATION_VIEW)) {
                products = productService.listByRoles(EnumSet.of(Role.MEMBER, Role.BROKER));
            } else if (sessionData.hasPermission(Permission.PRODUCTS_ASSIGN_TO_USER)) {
                products = productsHandler.getAccessor(getLoggedUser()).admin().getManageIndividualProducts();
            }
            data.setProducts(conversionHandler.convertList(ProductVO.class, products));
        }
        if (sessionData.hasPermission(Permission.USER_AGREEMENT_LOG_VIEW) &&
                (sessionData.isAdmin() || sessionData.isBroker() && brokered)) {
            data.setAgreements(agreementService.list());
        }
        Pair<List<ProfileField>, List<ProfileField>> fields = profileFieldHandler.getSimpleAndAdvancedSearchFilters(searchContext, brokered, Collections.emptyMap());
        data.setSimpleProfileFields(fields.getFirst());
        data.setAdvancedProfileFields(fields.getSecond());

        // Address query fields are needed only when address is among the simple or advanced
        // filters.
        if (fields.getFirst().contains(BasicProfileField.ADDRESS) || fields.getSecond().contains(BasicProfileField.ADDRESS)) {
            data.setAddressFields(profileFieldHandler.getAddressQueryFields());
        }
    }

    /**
     * Shared public registration, used directly and by wizards. The invite token is read first
     * because it is removed during the extra actions. An external payment's e-mail replaces the
     * DTO's e-mail, and a mobile principal leaves a single verified phone with that number. The
     * type is WIZARD when the DTO carries a "storage" attribute, else PUBLIC.
     */
    private UserRegistrationResult doPublicRegister(final PublicRegistrationDTO dto, UserValidationFields validationFields) {
        final InviteToken inviteToken = StringHelper.isNotBlank(dto.getInviteToken()) ? inviteService.inviteToken(dto.getInviteToken()) : null;
        if (dto.getExternalPaymentToken() != null) {
            final ExternalPayment externalPayment = externalPaymentService.findByToken(dto.getExternalPaymentToken());
            String internalName = externalPayment.getToPrincipalType().getInternalName();
            if (internalName.equals(ExistingBuiltInPrincipalType.EMAIL.getInternalName())) {
                dto.setEmail(externalPayment.getToPrincipalValue());
            } else if (internalName.equals(ExistingBuiltInPrincipalType.MOBILE_PHONE.getInternalName())) {
                // Keeps the matching phone the user typed, or a new one, but in both cases the DTO
                // ends with only that phone, so other mobile phones sent are dropped.
                MobilePhoneDTO mobilePhone = CollectionHelper.orEmpty(dto.getMobilePhones()).stream()
                        .filter(phone -> phone.getRawNumber().equals(externalPayment.getToPrincipalValue()))
                        .findFirst()
                        .orElse(new MobilePhoneDTO());
                mobilePhone.setVerified(true);
                mobilePhone.setRawNumber(externalPayment.getToPrincipalValue());
                dto.setMobilePhones(Arrays.asList(mobilePhone));
            }
        }

        return doRegister(dto, dto.getAttribute("storage") == null ? UserRegistration.PUBLIC : UserRegistration.WIZARD, validationFields)
                .additionalActions(accessor -> {
                    User user = accessor.user();

                    // Accept the agreements
                    final Collection<Agreement> userAgreements = productsHandler.getAccessor(user).product().getAgreements();
                    if (CollectionHelper.isNotEmpty(userAgreements)) {
                        Collection<Agreement> agreementsToAccept;
                        // Ticking the general agreement accepts every agreement of the product;
                        // otherwise only the listed ones that belong to the product are accepted.
                        if (dto.isAgreement()) {
                            agreementsToAccept = userAgreements;
                        } else {
                            agreementsToAccept = conversionHandler.convertSet(Agreement.class, dto.getAgreements());
                            agreementsToAccept.retainAll(userAgreements);
                        }
                        for (Agreement agreement : agreementsToAccept) {
                            agreementLogService.accept(agreement, user);
                        }
                    }
                    internalIdentityProviderService.finishRegistration(user, dto);

                    // A used invite records the inviter, adds the invite's broker when set, and is
                    // removed so it can't be reused.
                    if (inviteToken != null) {
                        user.setInvitedBy(inviteToken.getBy());
                        if (inviteToken.getBroker() != null) {
                            brokeringService.addBroker(user, inviteToken.getBroker(), true, true);
                        }
                        remove(inviteToken);
                    }

                    // When the client sent an agent id, a user agent marked as created at
                    // registration is stored with device details parsed from the request.
                    if (StringHelper.isNotBlank(dto.getUserAgentId())) {
                        UserAgentInfo userAgentInfo = userAgentHandler.parse(getSessionData().getRequestData().getRequestInfo());
                        UserAgent userAgent = new UserAgent();
                        userAgent.setUser(user);
                        userAgent.setAgentId(dto.getUserAgentId());
                        userAgent.setDeviceType(userAgentInfo.getDeviceType());
                        userAgent.setDevice(userAgentInfo.getDevice());
                        userAgent.setOperatingSystem(userAgentInfo.getOperatingSystem());
                        userAgent.setAgent(userAgentInfo.getAgent());
                        userAgent.setUserRegistration(true);
                        persist(userAgent);
                    }
                })
                .endRegistration(accessor -> basicUserService.buildRegistrationResult(accessor.user(), accessor.generatedPasswords().keySet()));
    }

    /**
     * Registration steps in order: validate, build the entity, fire CREATE validated, read the
     * editable fields, persist, optionally set the security question, process custom values and
     * add the broker. Then it refreshes the entity, records the id for guest sessions, persists
     * the extra data, processes registration to get generated passwords, and adds the default
     * image. Indexing and the saved event are left to the returned handler.
     */
    private RegistrationHandler doRegister(final AbstractSimpleUserRegistrationDTO dto, final UserRegistration type, final UserValidationFields fields) {
        final SessionData sessionData = getSessionData();

        // Make sure everything is valid
        validate(resolveValidator(dto, type, fields), dto, "doRegister");

        // Build the user entity
        final User entity = (User) basicUserService.preProcessRegistration(dto, type);
        final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(entity);

        final ExtensionPointAccessor extensionAccessor = resolveExtensionPointAccessor(CRUDOperation.CREATE, entity);
        // Runs before persisting, so extension listeners see the validated but not yet stored
        // user.
        extensionAccessor.fireValidated();

        // Read before persisting, while the user is still new, so the registration edit rules
        // decide which extra data is stored later.
        final List<ProfileField> fieldActions = profileFieldHandler.getFieldsByAction(entity, ProfileFieldAction.EDIT);

        // Persist it
        persist(entity);

        // Possibly set the security question
        if (dto instanceof AbstractUserRegistrationDTO && configurationAccessor.getForgotPasswordMode() == ForgotPasswordMode.SECURITY_QUESTION) {
            final AbstractUserRegistrationDTO registrationDto = (AbstractUserRegistrationDTO) dto;
            final SecurityQuestion question = registrationDto.getSecurityQuestion();
            final String answer = registrationDto.getSecurityAnswer();
            if (question != null && StringHelper.isNotBlank(answer)) {
                final SetSecurityQuestionDTO setSecurityQuestionDTO = new SetSecurityQuestionDTO();
                setSecurityQuestionDTO.setSecurityQuestion(question);
                setSecurityQuestionDTO.setSecurityAnswer(answer);
                passwordService.setSecurityQuestion(entity, setSecurityQuestionDTO);
                flush();
            }
        }

        customFieldValueHandler.processAfterSave(entity);

        // Sets a broker (when the dto is a UserRegistrationDTO)
        if (dto instanceof UserRegistrationDTO) {
            final UserRegistrationDTO reg = (UserRegistrationDTO) dto;
            // A registering broker always becomes the broker; otherwise the broker chosen in the
            // DTO, if any.
            final User broker = sessionData.isBroker() ? sessionData.getLoggedUser() : conversionHandler.convert(User.class, reg.getBroker());
            if (broker != null) {
                brokeringService.addBroker(entity, broker, true, false);
            }
        }

        // Reloads the entity so the collections changed by the steps above are current before more
        // data is attached.
        refresh(entity);

        // Guest sessions remember the new user id, so later steps of the same public session can
        // find the user.
        sessionData.ifWraps(GuestSessionData.class, s -> s.setPublicRegisteredUserId(entity.getId()));

        basicUserService.persistAdditionalRegistrationData(entity, dto, fieldActions);
        persistAdditionalRegistrationData(dto, entity, fieldActions);

        // Further processing of the specific registration types
        final Map<PasswordType, String> generatedPasswords = basicUserService.processRegistration(entity, dto);

        // A user without an image gets a copy of the configured default image, when one exists.
        if (entity.getImage() == null) {
            if (configurationAccessor.getDefaultUserImage() != null) {
                final UserImage image = new UserImage();
                image.setCategory(entity);
                storedFileHandler.copy(configurationAccessor.getDefaultUserImage(), image);
                userImageService.addImage(entity, image);
            }
        }
        return new RegistrationHandler(entity, generatedPasswords, extensionAccessor);
    }

    /**
     * Fills the form data shared by edit and registration. It sets the DTO, the group set when
     * visible, field actions and privacy, script-loaded and default custom values, and sorted
     * images. Saved users also get pending e-mail, addresses, phones and contact infos. Address,
     * phone and image settings go only to forms where those fields are viewable.
     */
    private void fill(final UserData data, final User entity, final ProductsAccessor productsAccessor) {
        final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(entity);
        final SessionData sessionData = getSessionData();

        data.setDto(toDTO(entity));

        // Load the group set
        final Group group = entity.getGroup();
        final GroupSet groupSet = group instanceof UserGroup ? ((UserGroup) group).getGroupSet() : null;
        if (groupSet != null) {
            // Admins see the group set; the user themself follows the member product's visibility
            // and other viewers the broker product's.
            boolean broker = sessionData.isAdmin();
            if (!broker) {
                if (entity.equals(sessionData.getLoggedUser())) {
                    broker = sessionData.getProducts().member().getGroupVisibility() != GroupVisibility.NONE;
                } else {
                    broker = sessionData.getProducts().broker().getGroupVisibility() != GroupVisibility.NONE;
                }
            }
            if (broker) {
                data.setGroupSet(conversionHandler.convert(GroupSetVO.class, groupSet));
            }
        }

        // Store if email is required
        data.setEmailRequired(configurationAccessor.isEmailRequired());
        data.setNameLabel(getNameLabelByConfiguration(configurationAccessor));
        data.setImageRequired(configurationAccessor.isProfileImageRequired());

        // Fill and load the field actions and values
        final List<UserProfileFieldActions> fieldActions = profileFieldHandler.getFieldActions(entity);
        data.setProfileFieldActions(fieldActions);
        data.setEnablePrivacy(profileFieldHandler.enablePrivacy(entity));
        // Only basic fields the viewer may see are used to decide which sections below are filled.
        final Set<BasicProfileField> basicFields = CollectionHelper.filterByType(fieldActions.stream(), UserBasicFieldActions.class)
                .filter(UserProfileFieldActions::isView)
                .map(UserBasicFieldActions::getBasicField)
                .collect(Collectors.toSet());
        final List<UserCustomFieldDetailedVO> customFields = CollectionHelper.filterByType(fieldActions.stream(), UserCustomFieldActions.class)
                .map(UserCustomFieldActions::getCustomField)
                .collect(Collectors.toList());

        // Fill values first from script configurations
        final Map<String, Object> scriptParameters = new HashMap<String, Object>();
        scriptParameters.put("user", entity);
        // An empty operator entry is passed, since the values are loaded for the user and not for
        // an operator.
        scriptParameters.put("operator", null);
        customFieldValueHandler.fillValuesFromScript(UserCustomField.class, LoadValuesScriptFunction.ENTITY, scriptParameters, customFields);

        // Set the default custom field values
        customFieldValueHandler.setDefaultValues(customFields, (ModelWithCustomValues) data.getDto(),
                (field) -> new UserCustomFieldValueDTO(UserCustomFieldValueDTO.FIELD, field));

        // Images are sorted by their stored order before conversion.
        final List<UserImage> sortedImages = SortHelper.sortBy(entity.getImages(), QUserImage.userImage.order);
        data.setImages(conversionHandler.convertList(ImageVO.class, sortedImages));

        // For edit, we may have pending e-mail, addresses and phones. Load those
        if (entity.isPersistent()) {
            final EditProfileData editData = (EditProfileData) data;
            final UserLocatorVO locator = new UserLocatorVO(entity.getId());
            if (basicFields.contains(BasicProfileField.EMAIL)) {
                editData.setEmailPendingValidation(entity.getNewEmail());
            }
            if (basicFields.contains(BasicProfileField.ADDRESS)) {
                editData.setAddressListData(addressService.getAddressListData(locator));
            }
            if (basicFields.contains(BasicProfileField.PHONE)) {
                editData.setPhoneListData(phoneService.getPhoneListData(locator));
            }
            if (productsAccessor.member().getMaxContactInfos() > 0) {
                editData.setContactInfoListData(contactInfoService.getContactInfoListData(locator, false));
            }
        }

        // Only send data if address, phone and image are visible

        // Address data
        if (basicFields.contains(BasicProfileField.ADDRESS)) {
            data.setAddressConfiguration(configurationService.toAddressConfiguration(configurationAccessor));
        }

        // Phone data
        if (basicFields.contains(BasicProfileField.PHONE)) {
            data.setPhoneConfiguration(configurationService.toPhoneConfiguration(configurationAccessor));
        }

        if (basicFields.contains(BasicProfileField.IMAGE)) {
            data.setMaxImages(productsAccessor.product().getMaxProfileImages());
        }
    }

    /**
     * Adds registration-only data on top of fill. It sets the initial group, disables image
     * editing when no temporary uploads are allowed, and prepares a default address form, the
     * first mobile phone, contact info and image options. It also lists NFC token types and adds
     * security questions for full registration forms.
     */
    private void fillRegistrationData(final AbstractSimpleRegistrationData data, final User user, final UserRegistration type) {
        final SessionData sessionData = getSessionData();
        final Group group = user.getGroup();
        final ProductsAccessor productsAccessor = productsHandler.getAccessor(group);
        final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(group);
        final ProductAccessor productAccessor = productsAccessor.product();
        data.setGroup(groupsHandler.toInitialGroupVO(group));

        fill(data, user, productsAccessor);

        final UserProfileFieldActions addressActions = CustomFieldHelper.findActions(BasicProfileField.ADDRESS, data.getProfileFieldActions());
        final UserProfileFieldActions imageActions = CustomFieldHelper.findActions(BasicProfileField.IMAGE, data.getProfileFieldActions());

        final int maxTempImages = sessionData.isGuest() ? sessionData.getConfiguration().getMaxGuestTempImages() : sessionData.getConfiguration().getMaxUserTempImages();
        // Registration images are uploaded as temporary images first, so a limit of zero or less
        // makes the image field read-only.
        if (maxTempImages <= 0 && imageActions != null) {
            imageActions.setEdit(false);
        }

        basicUserService.fillRegistrationData(data, type, user);

        // An address form is prepared only when the field is editable and the product allows at
        // least one address; that first address is marked as the default.
        final boolean canCreateAddress = addressActions != null &&
                addressActions.isEdit() && productAccessor.getMaxAddresses() > 0;
        data.setCanCreateAddress(canCreateAddress);
        data.setMaxAddresses(productsAccessor.product().getMaxAddresses());
        final GroupVO initialGroup = new GroupVO(group.getId());
        if (canCreateAddress) {
            final UserAddressDataParams params = new UserAddressDataParams();
            params.setGroup(initialGroup);
            params.setSuggestAddressName(true);
            final UserAddressData addressData = addressService.getDataForNew(params);
            addressData.getDto().setDefaultAddress(true);
            data.setAddressData(addressData);
        }
        // Mobile phones
        if (data.isCanCreateMobilePhone()) {
            // Set at least one phone field
            fillFirstMobilePhone(user, data.getMobilePhoneData());
        }
        // Contact infos
        final int maxContactInfos = productsAccessor.member().getMaxContactInfos();
        if (maxContactInfos > 0) {
            data.setCanCreateContactInfos(maxContactInfos > 0);
            data.setMaxContactInfos(maxContactInfos);
            data.setContactInfoData(contactInfoService.getDataForNew(group));
            // Linked entity fields are not offered on public registration
            if (data instanceof PublicRegistrationData) {
                data.getContactInfoData().getCustomFields().removeIf(e -> e.getType() == CustomFieldType.LINKED_ENTITY);
                data.getContactInfoData().getDto().getCustomValues().removeIf(e -> e.getField().getType() == CustomFieldType.LINKED_ENTITY);
                if (canCreateAddress) {
                    data.getAddressData().getContactInfoFields().removeIf(e -> e.getType() == CustomFieldType.LINKED_ENTITY);
                    data.getAddressData().getDto().getContactInfo().getCustomValues().removeIf(e -> e.getField().getType() == CustomFieldType.LINKED_ENTITY);
                }
            }
        }
        // Images
        data.setCanCreateImages(imageActions != null && imageActions.isEdit() && productAccessor.getMaxProfileImages() > 0);

        // NFC Tags
        if (user.isMember()) {
            final boolean asMember = data instanceof UserRegistrationByMemberData;
            final List<TokenPermissionsVO> tokenTypes = principalTypeService.listUserTokenPermissions((UserGroup) group, asMember);
            data.setNfcTokenTypes(tokenTypes.stream()
                    .filter(t -> t.getType().getTokenType().isNFCTag() && t.isActivate())
                    .map(TokenPermissionsVO::getType)
                    .collect(Collectors.toList()));
        }

        // Security question
        if ((Object) data instanceof AbstractRegistrationData && configurationAccessor.getForgotPasswordMode() == ForgotPasswordMode.SECURITY_QUESTION) {
            final SetSecurityQuestionData setSecurityQuestionData = passwordService.getSetSecurityQuestionData();
            ((AbstractRegistrationData) (Object) data).setSecurityQuestions(setSecurityQuestionData.getSecurityQuestions());
            ((AbstractRegistrationData) (Object) data).setRequireSecurityQuestion(configurationAccessor.isRequireSecurityQuestionOnRegistration());
        }
    }

    /**
     * Edit form data: the shared fill plus the formatted display of the user.
     */
    private EditProfileData getEditProfileData(final User user) {
        final EditProfileData data = new EditProfileData();
        // Fill the common info, related to the user entity
        fill(data, user, productsHandler.getAccessor(user));

        // Fill the view related info
        data.setDisplay(getFormatter().format(user));
        return data;
    }

    /**
     * Asks the reference service for received references with a single null period and returns the
     * first period's statistics.
     */
    private ReferencePeriodStatisticsVO getGeneralReferenceStatisticsVO(final Long ownerId) {
        final ReferenceStatisticsParams params = new ReferenceStatisticsParams();
        params.setOwner(new UserLocatorVO(ownerId));
        params.setReferenceType(ReferenceType.RECEIVED);
        params.setPeriods(Arrays.asList((DatePeriodDTO) null));
        return CollectionHelper.first(generalReferenceService.getStatistics(params).getPeriods());
    }

    /**
     * Falls back to the generic name label when the configuration leaves it blank.
     */
    private String getNameLabelByConfiguration(final ConfigurationAccessor configurationAccessor) {
        String nameLabel = configurationAccessor.getNameLabel();
        if (StringHelper.isBlank(nameLabel)) {
            nameLabel = message(UsersKeys.Users.NAME);
        }
        return nameLabel;
    }

    /**
     * Computes what the viewer may do on a profile. Pending-validation actions are set first, so
     * they survive the early return for new users, guests and self. Custom operations and wizards
     * come next, then pending users stop. The rest depends on being a manager, on the user not
     * being removed, and on the viewer's and the user's product permissions.
     */
    private ProfileActionsData getProfileActionsData(final ViewProfileData data, final User user, final List<UserAccount> accounts) {
        ProfileActionsData actions = new ProfileActionsData();

        final SessionData sessionData = getSessionData();
        final boolean canManage = sessionData.manages(user);
        final boolean removed = user.isRemoved();
        final boolean isSelf = user.equals(sessionData.getLoggedUser());

        // Pending user actions
        if (user.isPendingValidation() && sessionData.hasPermission(Permission.PENDING_USERS_MANAGE)) {
            // Option to resend the e-mail (but not change the e-mail during this process)
            // and to manually validate it
            actions.setResendRegistrationValidationEmail(true);
            actions.setManuallyValidateRegistration(true);
        }

        if (user.isTransient() || sessionData.isGuest() || isSelf) {
            return actions;
        }
        if (!removed) {
            actions.setCustomOperations(conversionHandler.convertList(RunnableCustomOperationVO.class, customOperationService.getRunnableOperationsForUser(user)));
            // Wizards
            actions.setWizards(conversionHandler.convertList(CustomWizardVO.class, customWizardService.listForRun(user)));
        }

        if (user.isPendingValidation()) {
            return actions;
        }
        final ProductsAccessor products = sessionData.getProducts();
        final ProductsAccessor membersProducts = productsHandler.getAccessor(user);
        final ConfigurationAccessor configs = configurationHandler.getAccessor(user);
        final ProductAccessor memberProduct = membersProducts.product();

        // Show the history log for anybody that can see any profile field
        actions.setViewHistoryLog(isSelf || profileFieldHandler.getVisibleProfileFields(user).size() > 0);

        // View-only
        if (!removed) {
            if (canManage) {
                actions.setManageAddresses(profileFieldHandler.isAllowed(user, BasicProfileField.ADDRESS, ProfileFieldAction.EDIT));
                actions.setManagePhones(profileFieldHandler.isAllowed(user, BasicProfileField.PHONE, ProfileFieldAction.EDIT));
                actions.setManageUserImages(profileFieldHandler.isAllowed(user, BasicProfileField.IMAGE, ProfileFieldAction.EDIT));
                actions.setViewChannelsAccess(sessionData.hasPermission(Permission.USER_CHANNELS_ACCESS_VIEW));
                actions.setViewPrivacySettings(sessionData.hasPermission(Permission.USER_PRIVACY_SETTINGS_VIEW));
                actions.setViewQuickAccess(sessionData.hasPermission(Permission.USER_QUICK_ACCESS_SETTINGS_VIEW));
                actions.setImportTypes(importService.importsWithPermission(user));
            }

            // Contact list
            if (sessionData.getNetwork() != null && sessionData.hasPermission(Permission.MY_CONTACTS_ENABLE)) {
                if (user.isActive() || user.isBlocked()) {
                    boolean addedToContactList = data.getContactData() != null;
                    actions.setAddToContactList(!addedToContactList);
                    actions.setRemoveFromContactList(addedToContactList);
                }
            }

            // Message
            actions.setSendMessage(messageServiceSecurity.canSendMessageToUser(user));

            // Transactions
            actions.setTransactions(getProfileTransactionActionsData(user));

            // Ads / Web shop
            boolean viewAds = sessionData.hasPermission(Permission.USER_ADS_VIEW) && memberProduct.hasPermission(Permission.MY_ADS_ENABLE);
            boolean viewWebShop = sessionData.hasPermission(Permission.USER_WEB_SHOP_VIEW) && memberProduct.hasPermission(Permission.MY_WEB_SHOP_ENABLE);
            actions.setViewAds(viewAds);
            actions.setViewWebShop(viewWebShop);
            actions.setViewUserAds(viewAds || viewWebShop);
            actions.setViewFavoriteAds(sessionData.hasPermission(Permission.USER_FAVORITE_ADS_VIEW) && (viewAds || viewWebShop));

            // Access client types
            actions.setAccessClientTypes(conversionHandler.convertList(PrincipalTypeVO.class, principalTypeService.listVisibleAccessClients(user)));

            // Vouchers
            actions.setVoucherTopUpEnabled(CollectionUtils.intersection(
                    voucherConfigurationService.listEnabled(user),
                    voucherConfigurationService.listVisible(getLoggedUser())
            ).stream().anyMatch(vc -> vc.getTopUpType() != null));
        }
        // References
        final boolean showReferences = !user.isPurged() && memberProduct.hasPermission(Permission.MY_REFERENCES_RECEIVE);
        final boolean showFeedbacks = !user.isPurged() && memberProduct.hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_RECEIVE);
        if (canManage) {
            // Only show for managers if the user can receive transaction feedbacks/references
            actions.setViewReferences(sessionData.hasPermission(Permission.USER_REFERENCES_MANAGE) && showReferences);
            actions.setViewTransactionFeedbacks(sessionData.hasPermission(Permission.USER_TRANSACTION_FEEDBACKS_MANAGE) && showFeedbacks);
            actions.setDisconnect(connectedUserService.isOnline(user) && hasPermission(Permission.CONNECTED_USERS_MANAGE));
            if (user.isMember() && sessionData.hasPermission(Permission.USER_OPERATORS_VIEW)) {
                // Operators show for members still in place whose product enables operators, or
                // for removed members that still have operators.
                actions.setViewOperators((!user.isRemoved() && membersProducts.memberOrBroker().hasPermission(Permission.MY_OPERATORS_ENABLE))
                        || (user.isRemoved() && operatorService.hasOperators(user)));
            }
        } else {
            actions.setViewReferences(sessionData.hasPermission(Permission.MY_REFERENCES_VIEW) && showReferences);
            actions.setViewTransactionFeedbacks(sessionData.hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_VIEW) && showFeedbacks);
        }

        if (canManage && !removed) {
            // Products
            actions.setViewProducts(productsUserServiceSecurity.canViewActiveProducts(user));
            // View the active configuration
            actions.setViewConfiguration(userServiceSecurity.canViewActiveConfiguration(user));
            // Passwords
            actions.setManagePasswords((sessionData.hasPermission(Permission.USER_PASSWORDS_MANAGE)));
            actions.setViewTotpSecret((sessionData.hasPermission(Permission.USER_TOTP_VIEW)));
            actions.setViewTrustedDevices((sessionData.hasPermission(Permission.USER_TRUSTED_DEVICES_VIEW)));
            // Resetting the security question needs password management and the security question
            // recovery mode.
            actions.setResetSecurityQuestion(actions.isManagePasswords()
                    && configs.getForgotPasswordMode() == ForgotPasswordMode.SECURITY_QUESTION);

            // Pending e-mail change (manual validation only if the e-mail is editable)
            if (user.isPendingNewEmailValidation()) {
                actions.setResendEmailChangeEmail(true);
                // Manual validation of a pending e-mail change is offered only when the e-mail
                // field is editable by the viewer.
                actions.setManuallyValidateEmail(profileFieldHandler.isAllowed(user, BasicProfileField.EMAIL, ProfileFieldAction.EDIT));
            }
        }

        actions.setViewGroupHistory(sessionData.hasPermission(Permission.USER_GROUP_VIEW));

        actions.setViewOidcAuthorizations(sessionData.hasPermission(Permission.USER_OIDC_AUTHORIZATIONS_VIEW));
        actions.setViewIdentityProviders(sessionData.hasPermission(Permission.USER_IDENTITY_PROVIDERS_VIEW));

        actions.setViewStatusHistory(sessionData.hasPermission(Permission.BLOCKED_USERS_MANAGE)
                || sessionData.hasPermission(Permission.DISABLED_USERS_VIEW)
                || sessionData.hasPermission(Permission.REMOVED_USERS_VIEW)
                || sessionData.hasPermission(Permission.PURGED_USERS_VIEW));
        actions.setPossibleNewStatuses(userStatusService.getPossibleNewStatuses(user));
        actions.setViewRecordTypes(recordService.getRecordTypeCount(user));

        // Account, voucher, token, document and shop actions apply only to managers viewing a
        // non-admin user.
        if (canManage && !user.isAdmin()) {
            // Account-related stuff (only for members)

            // First, all account-related actions (including viewing accounts itself)
            final boolean anyAccountVisible = !accounts.isEmpty();
            actions.setViewAccounts(anyAccountVisible);
            actions.setAccounts(conversionHandler.convertList(AccountWithCurrencyVO.class, accounts));
            actions.setViewAccountsVisibilitySettings(sessionData.hasPermission(Permission.USER_ACCOUNT_VISIBILITY_VIEW));

            // Vouchers
            actions.setViewVouchers(sessionData.hasPermission(Permission.USER_VOUCHERS_VIEW_VOUCHERS));
            actions.setViewVoucherTransactions(anyAccountVisible && sessionData.hasPermission(Permission.USER_VOUCHERS_VIEW_TRANSACTIONS));

            if (!removed) {
                actions.setViewCreditLimit(anyAccountVisible && sessionData.hasPermission(Permission.USER_ACCOUNT_LIMIT_VIEW));
                actions.setViewPaymentLimits(anyAccountVisible && sessionData.hasPermission(Permission.USER_ACCOUNT_PAYMENT_LIMIT_VIEW));
                actions.setBuyVouchers(anyAccountVisible && sessionData.hasPermission(Permission.USER_VOUCHERS_BUY));
                actions.setSendVoucher(anyAccountVisible && sessionData.hasPermission(Permission.USER_VOUCHERS_SEND));
                actions.setRedeemVoucher(anyAccountVisible && sessionData.hasPermission(Permission.USER_VOUCHERS_REDEEM));
                actions.setTopUpVoucher(anyAccountVisible && sessionData.hasPermission(Permission.USER_VOUCHERS_TOP_UP));

                // Notifications
                actions.setViewNotificationSettings(sessionData.hasPermission(Permission.USER_NOTIFICATION_SETTINGS_VIEW)
                        && (memberProduct.hasPermission(Permission.MY_NOTIFICATIONS_ENABLE) || memberProduct.hasPermission(Permission.MY_MESSAGES_FORWARD_TO_EMAIL)));

                // Manage products
                actions.setManageProducts(sessionData.hasPermission(Permission.PRODUCTS_ASSIGN_TO_USER));
            }

            // Tokens
            actions.setTokens(principalTypeService.listUserTokenPermissions(user));

            boolean manageSharedDocuments = false;
            boolean manageUserDocuments = false;
            if (!removed) {
                // Documents
                final List<?> viewFolders = products.product().getDocumentCategoryView();
                viewFolders.retainAll(memberProduct.getDocumentCategoryView());
                manageSharedDocuments = sessionData.hasPermission(Permission.DOCUMENTS_VIEW) && CollectionHelper.isNotEmpty(viewFolders);
                manageUserDocuments = sessionData.hasPermission(Permission.USER_DOCUMENTS_VIEW) && memberProduct.hasPermission(Permission.MY_INDIVIDUAL_DOCUMENTS_VIEW);

                // Web shop
                actions.setViewWebShopSettings(sessionData.hasPermission(Permission.USER_WEB_SHOP_SETTINGS_VIEW) && memberProduct.hasPermission(Permission.MY_WEB_SHOP_ENABLE));
                actions.setViewBrokers(sessionData.hasPermission(Permission.USER_BROKER_VIEW));
                actions.setViewBrokeredUsers(user.isBroker() && sessionData.isAdmin());
                actions.setManageWebShopSettings(sessionData.hasPermission(Permission.USER_WEB_SHOP_SETTINGS_MANAGE) && memberProduct.hasPermission(Permission.MY_WEB_SHOP_ENABLE));
                actions.setManageAds(sessionData.hasPermission(Permission.USER_ADS_MANAGE) && memberProduct.hasPermission(Permission.MY_ADS_ENABLE));
                actions.setManagePendingAds(sessionData.hasPermission(Permission.USER_PENDING_ADS_MANAGE) && membersProducts.member().isAdsRequireAuthorization());
                actions.setViewPendingAds(sessionData.hasPermission(Permission.USER_PENDING_ADS_VIEW) && membersProducts.member().isAdsRequireAuthorization());
                actions.setManageWebShop(sessionData.hasPermission(Permission.USER_WEB_SHOP_MANAGE) && memberProduct.hasPermission(Permission.MY_WEB_SHOP_ENABLE));
                actions.setManagePendingWebShop(sessionData.hasPermission(Permission.USER_PENDING_WEB_SHOP_MANAGE) && membersProducts.member().isWebShopAdsRequireAuthorization());
                actions.setViewPendingWebShop(sessionData.hasPermission(Permission.USER_PENDING_ADS_VIEW) && membersProducts.member().isWebShopAdsRequireAuthorization());
                actions.setPurchase(sessionData.hasPermission(Permission.USER_WEB_SHOP_PURCHASE) && memberProduct.hasPermission(Permission.MY_WEB_SHOP_ENABLE));
                actions.setViewPurchases(sessionData.hasPermission(Permission.USER_WEB_SHOP_PURCHASES_VIEW) && memberProduct.hasPermission(Permission.USER_WEB_SHOP_VIEW));
                actions.setViewSales(sessionData.hasPermission(Permission.USER_WEB_SHOP_SALES_VIEW) && memberProduct.hasPermission(Permission.MY_WEB_SHOP_ENABLE));

                // Ad interests
                actions.setViewAdInterests(sessionData.hasPermission(Permission.USER_AD_INTERESTS_VIEW) && memberProduct.hasPermission(Permission.MY_AD_INTERESTS_ENABLE));
                actions.setManageAdInterests(sessionData.hasPermission(Permission.USER_AD_INTERESTS_MANAGE) && memberProduct.hasPermission(Permission.MY_AD_INTERESTS_ENABLE));

                // Contacts
                actions.setViewContacts(sessionData.hasPermission(Permission.USER_CONTACTS_VIEW) && memberProduct.hasPermission(Permission.MY_CONTACTS_ENABLE)
                        && (user.isActive() || user.isBlocked()));

            } else {
                // For removed users the document and shop actions depend on existing documents,
                // purchases and sales rather than on the product.
                manageSharedDocuments = sessionData.hasPermission(Permission.DOCUMENTS_VIEW) && documentService.hasSharedDocuments(user);
                manageUserDocuments = sessionData.hasPermission(Permission.USER_DOCUMENTS_VIEW) && documentService.hasIndividualDocuments(user);
                actions.setViewDocuments(manageSharedDocuments || manageUserDocuments);
                actions.setViewPurchases(sessionData.hasPermission(Permission.USER_WEB_SHOP_PURCHASES_VIEW) && orderService.hasPurchases(user));
                actions.setViewSales(sessionData.hasPermission(Permission.USER_WEB_SHOP_SALES_VIEW) && orderService.hasSales(user));
            }

            // Either document kind turns on the documents view and loads the document count.
            if (manageSharedDocuments || manageUserDocuments) {
                actions.setViewDocuments(true);
                actions.setDocumentCount(documentService.getDocumentCount(user));
            }
            // Agreement log
            actions.setViewAgreementLog(sessionData.hasPermission(Permission.USER_AGREEMENT_LOG_VIEW));

            // Custom profile images
            actions.setManageUserCustomImages(sessionData.hasPermission(Permission.USER_CUSTOM_IMAGES_MANAGE));

        }
        return actions;
    }

    private PublicRegistrationData getPublicRegistrationData(final User user) {
        // Public registration form. On top of the shared registration data it adds the invite's
        // broker, the agreements, a captcha unless an external payment is present, and enabled
        // identity providers for the channel. For an external payment, the principal's field
        // becomes read-only and not required; if that field isn't offered, a validation error is
        // thrown.
        final boolean hasExternalPayment = user.getExternalPayment() != null;
        final PublicRegistrationData data = new PublicRegistrationData();
        fillRegistrationData(data, user, UserRegistration.PUBLIC);

        // Broker from the invite token
        final InviteToken token = inviteService.inviteToken(user.getInviteToken());
        if (token != null) {
            data.setBroker(conversionHandler.convert(UserVO.class, token.getBroker()));
        }

        final ProductsAccessor productsAccessor = productsHandler.getAccessor(user);
        data.setAgreements(conversionHandler.convertList(AgreementVO.class, productsAccessor.product().getAgreements()));

        // Captcha input
        final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(user);
        final CaptchaConfiguration captchaConfiguration = configurationAccessor.getCaptchaConfiguration();
        // A registration started from an external payment is not asked for a captcha;
        // resolveValidator skips its check in the same case.
        if (captchaConfiguration.isUseOnPublicRegistration()) {
            if (!hasExternalPayment) {
                data.setCaptchaInput(conversionHandler.convert(CaptchaInputDTO.class, captchaConfiguration));
            }
        }

        // Public registration identity providers
        if (configurationAccessor.getChannelConfiguration(getSessionData().getChannel()).getRegistrationWithIdentityProviders().enabled()) {
            data.setIdentityProviders(conversionHandler.convertList(IdentityProviderVO.class, identityProviderService.listEnabled(user)));
        }

        if (hasExternalPayment) {
            final String internalName = user.getExternalPayment().getToPrincipalType().getInternalName();
            UserProfileFieldActions actions = null;
            BasicProfileField field = null;
            if (internalName.equals(ExistingBuiltInPrincipalType.EMAIL.getInternalName())) {
                actions = CustomFieldHelper.findActions(BasicProfileField.EMAIL, data.getProfileFieldActions());
                field = BasicProfileField.EMAIL;
                data.setEmailRequired(false);
            } else if (internalName.equals(ExistingBuiltInPrincipalType.MOBILE_PHONE.getInternalName())) {
                actions = CustomFieldHelper.findActions(BasicProfileField.PHONE, data.getProfileFieldActions());
                field = BasicProfileField.PHONE;
                data.setMobileRequired(false);
            }
            if (actions == null) {
                throw new ValidationException(message(UsersKeys.Users.ERROR_PRINCIPAL_REQUIRED_FOR_REGISTRATION, message(field.getMessageKey())));

            } else {
                actions.setEdit(false);
            }
        }
        return data;
    }
    /**
     * NOT_USED unless the group's recovery mode uses security questions; then PENDING when no
     * answer is stored yet, ACTIVE otherwise.
     */
    private SecurityAnswerStatus getSecurityAnswerStatus(final User user1) {
        final Group group = user1.getGroup();
        if (configurationHandler.getAccessor(group).getForgotPasswordMode() != ForgotPasswordMode.SECURITY_QUESTION) {
            return SecurityAnswerStatus.NOT_USED;
        } else {
            return StringHelper.isBlank(user1.getSecurityAnswer()) ? SecurityAnswerStatus.PENDING : SecurityAnswerStatus.ACTIVE;
        }
    }

    /**
     * Same pattern as the reference statistics, using the transaction feedback service.
     */
    private ReferencePeriodStatisticsVO getTransactionFeedbackStatisticsVO(final Long ownerId) {
        final ReferenceStatisticsParams params = new ReferenceStatisticsParams();
        params.setOwner(new UserLocatorVO(ownerId));
        params.setReferenceType(ReferenceType.RECEIVED);
        params.setPeriods(Arrays.asList((DatePeriodDTO) null));
        return CollectionHelper.first(transactionFeedbackService.getStatistics(params).getPeriods());
    }

    private UserRegistrationByMemberData getUserRegistrationByMemberData(final User user) {
        final UserRegistrationByMemberData data = new UserRegistrationByMemberData();
        fillRegistrationData(data, user, UserRegistration.MEMBER);
        return data;
    }

    /**
     * Registration form for admins and brokers. The send-activation-e-mail option appears only
     * when the e-mail is not validated for this kind of registration, the e-mail field is enabled
     * and an SMTP host is set. For example, an admin with REGISTRATION_BY_ADMIN in the e-mail
     * validation set never gets the option.
     */
    private UserRegistrationData getUserRegistrationData(final User user) {
        final SessionData sessionData = getSessionData();
        final boolean fromAdmin = sessionData.isAdmin();
        final boolean fromBroker = sessionData.isBroker();

        // The activation e-mail option is not offered when the e-mail is validated on this kind of registration
        final Set<EmailValidation> emailValidation = configurationHandler.getAccessor(user).getEmailValidation();
        final boolean fromAdminPermissionForEmailChange = fromAdmin && emailValidation.contains(EmailValidation.REGISTRATION_BY_ADMIN);
        final boolean fromBrokerPermissionForEmailChange = fromBroker && emailValidation.contains(EmailValidation.REGISTRATION_BY_BROKER);
        final boolean canSetEmail = fromAdminPermissionForEmailChange || fromBrokerPermissionForEmailChange;

        final UserRegistrationData data = new UserRegistrationData();
        fillRegistrationData(data, user, fromAdmin ? UserRegistration.ADMIN : UserRegistration.BROKER);
        final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(user.getGroup());

        // Only allow to send activation e-mail if the e-mail field is enabled and the SMTP server is configured
        final boolean smtpEnabled = profileFieldHandler.isEnabled(user, BasicProfileField.EMAIL)
                && StringHelper.isNotBlank(configurationAccessor.getSmtpConfiguration().getHost());
        data.setAllowSetSendActivationEmail(!canSetEmail && smtpEnabled);
        return data;
    }

    /**
     * Tells whether at least one transfer type connects the source and target in the given
     * direction. It is limited to the given types and usable on the current channel. Each side may
     * be an account owner, an account type nature or null for no limit; any other object throws.
     * Only a count is requested.
     */
    private boolean hasTransferTypes(final Object from, final Object to, final TransferTypeDirection direction,
                                     final Collection<PaymentTransferType> types) {
        final TransferTypeQuery q = new TransferTypeQuery();
        q.setCountOnly();
        if (from instanceof AccountOwner) {
            q.setFromOwner((InternalAccountOwner) from);
        } else if (from instanceof AccountTypeNature) {
            q.setFromNature((AccountTypeNature) from);
        } else if (from != null) {
            throw new IllegalArgumentException("Invalid from argument: " + from);
        }
        if (to instanceof AccountOwner) {
            q.setToOwner((InternalAccountOwner) to);
        } else if (to instanceof AccountTypeNature) {
            q.setToNature((AccountTypeNature) to);
        } else if (to != null) {
            throw new IllegalArgumentException("Invalid to argument: " + to);
        }
        q.setDirection(direction);
        q.setChannel(new ChannelVO(getSessionData().getChannel().getId()));
        q.setPossibleTransferTypes(conversionHandler.convertSet(TransferTypeVO.class, types));
        return transferTypeService.search(q).getTotalCount().intValue() > 0;
    }

    /**
     * Saves registration data that needs the persisted user. Addresses are saved only when
     * editable, and contact infos when the product allows them, linked to the first address. It
     * also creates admin notification settings, consumes the captcha or saves account
     * configurations, imports uploaded images and personalizes an NFC tag. Finally it writes the
     * entity, group and status logs.
     */
    private void persistAdditionalRegistrationData(final AbstractSimpleUserRegistrationDTO dto, final User user, final List<ProfileField> fieldActions) {
        final UserVO vo = new UserVO(user.getId());
        // Addresses
        if (fieldActions.contains(BasicProfileField.ADDRESS) && CollectionHelper.isNotEmpty(dto.getAddresses())) {
            for (final UserAddressDTO address : dto.getAddresses()) {
                address.setUser(vo);
                final Long addressId = addressService.save(address);
                // Each saved address is loaded and added to the user, so the contact infos below
                // can link to the first one.
                final UserAddress entity = rawEntityManagerHandler.find(UserAddress.class, addressId);
                user.getAddresses().add(entity);
            }
        }
        // Contact infos
        if (productsHandler.getAccessor(user).member().getMaxContactInfos() > 0 && CollectionHelper.isNotEmpty(dto.getContactInfos())) {
            for (final ContactInfoDTO contactInfo : dto.getContactInfos()) {
                contactInfo.setUser(vo);
                final UserAddress address = CollectionHelper.first(user.getAddresses());
                if (address != null) {
                    contactInfo.setAddress(new UserAddressVO(address.getId()));
                }
                contactInfoService.save(contactInfo);
            }
        }

        final CaptchaConfiguration captchaConfiguration = configurationHandler.getAccessor(user).getCaptchaConfiguration();

        if (user.isAdmin()) {
            createAdminNotificationSettings(user);
        }

        if (dto instanceof PublicRegistrationDTO) {
            // Public registrations remove the internal captcha once used, so the same answer can't
            // be replayed.
            captchaService.removeInternalCaptcha(captchaConfiguration, ((PublicRegistrationDTO) dto).getCaptchaResponse());
        } else if (dto instanceof UserRegistrationDTO) {
            saveAccountConfigurations((UserRegistrationDTO) dto, user);
        }

        if (fieldActions.contains(BasicProfileField.IMAGE)) {
            // Move the uploaded image as a user image entity
            userImageService.importTempImages(user, user.getUploadedImages());
        }
        NFCTagWithChallengeDTO nfcToken = dto.getNfcToken();
        if (nfcToken != null) {
            tokenService.personalizeNFCTag(nfcToken, user);
        }

        // Log the new user at entity log
        logEntity(null, user);
        // Create the initial group history log
        userGroupService.createInitialGroupHistoryLog(user);
        // Create the initial user status log
        userStatusService.createStatusLog(user);
    }

    /**
     * Order matters: system and guest sessions are checked before roles. A broker registering as a
     * member gets MEMBER, otherwise BROKER; an admin always gets ADMIN.
     */
    private UserRegistration resolveUserRegistration(final boolean asMember) {
        final SessionData sessionData = getSessionData();
        if (sessionData.isSystem()) {
            return UserRegistration.POPULATOR;
        } else if (sessionData.isGuest()) {
            return UserRegistration.PUBLIC;
        } else if (sessionData.isAdmin()) {
            return UserRegistration.ADMIN;
        } else if (sessionData.isBroker()) {
            return asMember ? UserRegistration.MEMBER : UserRegistration.BROKER;
        } else if (sessionData.isMember()) {
            return UserRegistration.MEMBER;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Builds the validator for updates and registrations. Saved users are validated against their
     * stored group, which overwrites the DTO's group. New users need a group; without one only the
     * group is required. A temporary unsaved user carrying the group, e-mail, username and type
     * lets products and configuration resolve the rules.
     */
    private Validator resolveValidator(final UserDTO dto, final UserRegistration userRegistrationMode, UserValidationFields fields) {
        if (fields == null) {
            fields = new UserValidationFields();
        }

        final User user;
        if (dto.isPersistent()) {
            user = find(dto.getId());
            // Equals to the group from the persisted entity
            final Group group = user.getGroup();
            dto.setGroup(new GroupVO(group.getId()));
        } else {
            final Group group = conversionHandler.convert(Group.class, dto.getGroup());
            if (group == null) {
                // Without a group, only the group itself is validated
                final Validator validator = new Validator();
                validator.property(UserDTO.GROUP, UsersKeys.Users.GROUP).required();
                return validator;
            }
            // Registering into a user group runs the license registration check first.
            if (group instanceof UserGroup) {
                licenseHandler.checkUserRegistration();
            }
            // When creating, create and fill a temporary user entity
            user = new User(group);
            user.setEmail(dto.getEmail());
            user.setUsername(dto.getUsername());
            user.setRegistrationType(userRegistrationMode);
        }
        final Validator validator = new Validator();

        final ProductsAccessor productsAccessor = productsHandler.getAccessor(user);
        final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(user);

        basicUserService.addValidations(validator, dto, user, fields);
        if (dto instanceof AbstractSimpleUserRegistrationDTO) {
            final AbstractSimpleUserRegistrationDTO simpleDto = (AbstractSimpleUserRegistrationDTO) dto;
            basicUserService.addRegistrationValidations(validator, simpleDto, userRegistrationMode, user, fields);
            if (simpleDto instanceof AbstractUserRegistrationDTO) {
                final AbstractUserRegistrationDTO userRegistrationDto = (AbstractUserRegistrationDTO) simpleDto;
                // Validate the security question / answer (if mode equals SECURITY_QUESTION)
                if (configurationAccessor.getForgotPasswordMode() == ForgotPasswordMode.SECURITY_QUESTION && userRegistrationDto.getSecurityQuestion() != null) {
                    validator.property(PublicRegistrationDTO.SECURITY_ANSWER, UsersKeys.Users.PUBLIC_REGISTRATION_SECURITY_QUESTION_ANSWER).required();
                }
                // Images
                if (fields.has(BasicProfileField.IMAGE) && configurationAccessor.isProfileImageRequired()) {
                    validator.property(AbstractUserRegistrationDTO.UPLOADED_IMAGES, UsersKeys.Users.IMAGES).required();
                }
                // Only available for public registrations
                if (simpleDto instanceof PublicRegistrationDTO) {
                    PublicRegistrationDTO publicDto = (PublicRegistrationDTO) simpleDto;

                    CustomWizardExecutionStorage storage = customWizardService.getStorage(publicDto);
                    final boolean hasRegistrationProfile = internalIdentityProviderService.getRegistrationProfile(publicDto) != null;
                    // A registration counts as coming from an identity provider when it has a
                    // registration profile or the wizard storage names an identity provider.
                    boolean fromIdentityProvider = hasRegistrationProfile;
                    if (!fromIdentityProvider) {
                        fromIdentityProvider = storage != null && storage.getIdentityProviderId() != null;
                    }
                    // Validate the agreements
                    if (fields.isAgreements() && !hasRegistrationProfile && fields.isAgreements()) {
                        final List<Agreement> agreements = productsAccessor.product().getAgreements();
                        if (!agreements.isEmpty() && !publicDto.isAgreement()) {
                            agreementLogService.appendValidations(validator, agreements, publicDto.getAgreements());
                        }
                    }
                    // Validate the captcha
                    CaptchaConfiguration captchaConfiguration = configurationAccessor.getCaptchaConfiguration();
                    boolean captchaValidated = storage != null && storage.isCaptchaValidated();
                    // The captcha is skipped for identity provider registrations, when the wizard
                    // already validated it, and for external payment registrations.
                    if (fields.isCaptcha() &&
                            captchaConfiguration.isUseOnPublicRegistration() && !fromIdentityProvider
                            && !captchaValidated && publicDto.getExternalPaymentToken() == null) {
                        validator.property(PublicRegistrationDTO.CAPTCHA_RESPONSE, AccessKeys.Passwords.CAPTCHA).captcha(captchaConfiguration);
                    }
                } else if (dto instanceof UserRegistrationDTO) {
                    addAccountNumberValidations(dto, validator, configurationAccessor);
                }
            }
        }
        return validator;
    }

    /**
     * Creates one pending account per account configuration of an admin or broker registration; an
     * empty or missing list does nothing. With account numbering enabled, numbers lose their mask
     * and a blank one is replaced by a generated number. Credit limits are copied from each
     * configuration.
     */
    private void saveAccountConfigurations(AbstractUserRegistrationDTO dto, User user) {
        final List<UserRegistrationAccountConfigurationDTO> accountConfigurations = dto instanceof UserRegistrationDTO
                ? ((UserRegistrationDTO) dto).getAccountConfigurations()
                : null;
        if (CollectionHelper.isEmpty(accountConfigurations)) {
            return;
        }

        final AccountNumberConfiguration configuration = configurationHandler.getAccessor(user).getAccountNumberConfiguration();
        final boolean useAccountNumber = configuration != null && configuration.isEnabled();
        final String mask = configuration == null ? null : configuration.getMask();

        UserRegistrationAccountConfigurationDTO config;
        String accountNumber;
        UserAccountType accountType;
        PendingUserAccount pendingUserAccount;
        for (final Iterator<UserRegistrationAccountConfigurationDTO> iterator = accountConfigurations.iterator(); iterator.hasNext(); ) {
            config = iterator.next();
            accountType = conversionHandler.convert(UserAccountType.class, config.getAccountType());
            pendingUserAccount = new PendingUserAccount(user, accountType);

            if (useAccountNumber) {
                accountNumber = MaskHelper.removeMask(mask, config.getAccountNumber());
                if (mask != null && accountNumber != null && MaskHelper.isValidMaskedValue(mask, accountNumber)) {
                    accountNumber = MaskHelper.removeMask(mask, accountNumber);
                }
                // Generate the number when none was given
                if (StringHelper.isBlank(accountNumber)) {
                    accountNumber = accountService.generateNumber(accountType, user);
                }
                pendingUserAccount.setNumber(accountNumber);
            }
            pendingUserAccount.setCreditLimit(config.getCreditLimit());
            pendingUserAccount.setUpperCreditLimit(config.getUpperCreditLimit());
            pendingUserAccount.setUpperCreditLimitFromProduct(config.isUpperCreditLimitFromProduct());
            persist(pendingUserAccount);
        }
    }

    /**
     * Fills the broker section only for managers of a member that has a main broker. The user
     * themself sees brokers as the member product allows: ALL shows main and others, ONLY_MAIN
     * only the main one. Others need the broker view permission, though the main broker always
     * sees their own brokering. Other brokers exclude the main one and are sorted by display.
     */
    private void setBrokersData(final User user, final ProductsAccessor productsAccessor,
                                final SessionData sessionData, final boolean canManage, final ViewProfileData data) {

        final User loggedUser = getLoggedUser();
        boolean showMainBroker = false;
        boolean showOtherBrokers = false;
        final User mainBroker = user.getMainBroker();

        if (canManage && user.isMember() && mainBroker != null) {
            final Set<User> brokers = user.getBrokers();
            if (user.equals(loggedUser)) {
                final BrokerVisibility visibility = productsAccessor.member().getShowBrokers();
                showMainBroker = visibility == BrokerVisibility.ALL || visibility == BrokerVisibility.ONLY_MAIN;
                showOtherBrokers = visibility == BrokerVisibility.ALL;
            } else {
                showMainBroker = sessionData.hasPermission(Permission.USER_BROKER_VIEW) || (mainBroker != null && mainBroker.equals(loggedUser));
                showOtherBrokers = sessionData.hasPermission(Permission.USER_BROKER_VIEW);
            }
            if (showMainBroker) {
                final Brokering mainBrokering = brokeringService.
                        getActiveBrokering(user, mainBroker);
                data.setMainBroker(conversionHandler.convert(BrokeringVO.class, mainBrokering));
            }
            List<BrokeringVO> otherBrokers = null;
            if (showOtherBrokers) {
                final List<User> otherBrokersUser = new ArrayList<User>(brokers);
                if (mainBroker != null) {
                    otherBrokersUser.remove(mainBroker);
                }
                final List<Brokering> otherBrokerings = otherBrokersUser.stream()
                        .map(broker -> brokeringService.getActiveBrokering(user, broker))
                        .collect(Collectors.toList());
                otherBrokers = conversionHandler.convertList(BrokeringVO.class, otherBrokerings);
            }
            if (otherBrokers != null) {
                data.setOtherBrokers(CollectionHelper.sort(otherBrokers, Comparator.comparing((BrokeringVO vo) -> vo.getBroker().getDisplay())));
            }
        }
    }

}
