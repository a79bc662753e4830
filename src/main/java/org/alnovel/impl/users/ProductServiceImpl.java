/*
 * Manages products, the permission and settings bundles used by admin, broker and member groups,
 * on top of the generic CRUD base class. A write goes from DTO to entity through the first
 * matching ProductConversionHandler, with toEntity running under system session data. It is
 * checked by the Validator built in resolveValidator and normalized in onBeforeSave, which also
 * schedules cache evictions when an existing product is updated. For reads, getData builds the
 * per-nature form data and toActiveProduct builds a session's effective permissions. The
 * relationship helpers add or remove an entity in a product collection found by reflection and
 * keep that property's permissions and the accessor cache in step.
 */
package org.alnovel.impl.users;

import com.querydsl.jpa.impl.JPAQuery;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.AdminProductAuthorizationRole;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BrokerProduct;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.IMemberOrBrokerProduct;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.MyProductPasswordAction;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductMyProfileField;
import org.alnovel.entities.users.ProductMyRecordType;
import org.alnovel.entities.users.ProductPasswordAction;
import org.alnovel.entities.users.ProductSystemRecordType;
import org.alnovel.entities.users.ProductTransferStatusFlow;
import org.alnovel.entities.users.ProductUserProfileField;
import org.alnovel.entities.users.ProductUserRecordType;
import org.alnovel.entities.users.ProductUserTokenType;
import org.alnovel.entities.users.QAdminGroup;
import org.alnovel.entities.users.QBasicGroup;
import org.alnovel.entities.users.QMemberProduct;
import org.alnovel.entities.users.QProduct;
import org.alnovel.entities.users.QProductManagement;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.entities.users.UserManagementProduct;
import org.alnovel.entities.users.UserProductNotification;
import org.alnovel.entities.users.UserProductPasswordAction;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.AgreementServiceLocal;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.banking.AccountFeeServiceLocal;
import org.alnovel.impl.banking.AccountTypeServiceLocal;
import org.alnovel.impl.banking.AuthorizationRoleServiceLocal;
import org.alnovel.impl.banking.CurrencyServiceLocal;
import org.alnovel.impl.banking.TransactionCustomFieldServiceLocal;
import org.alnovel.impl.banking.TransferFilterServiceLocal;
import org.alnovel.impl.banking.TransferTypeServiceLocal;
import org.alnovel.impl.banking.VoucherConfigurationServiceLocal;
import org.alnovel.impl.banking.VoucherCustomFieldServiceLocal;
import org.alnovel.impl.contentmanagement.DocumentCategoryServiceLocal;
import org.alnovel.impl.contentmanagement.SystemImageCategoryServiceLocal;
import org.alnovel.impl.marketplace.AdCustomFieldServiceLocal;
import org.alnovel.impl.messaging.MessageCategoryServiceLocal;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.system.CustomOperationServiceLocal;
import org.alnovel.impl.system.CustomWebServiceServiceLocal;
import org.alnovel.impl.system.CustomWizardServiceLocal;
import org.alnovel.impl.system.LanguageServiceLocal;
import org.alnovel.impl.utils.PasswordActionHelper;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.EntityValidation;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.impl.utils.validation.validations.ValidationErrors;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.Property;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.passwordtypes.PasswordMode;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;
import org.alnovel.model.access.principaltypes.TokenType;
import org.alnovel.model.banking.accountfees.AccountFeeQuery;
import org.alnovel.model.banking.accountfees.AccountFeeWithTypeVO;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeQuery;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.banking.accounttypes.UserAccountTypeVO;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transferfilters.TransferFilterQuery;
import org.alnovel.model.banking.transferfilters.TransferFilterWithAccountTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeQuery;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryVO;
import org.alnovel.model.messaging.notifications.AccountNotificationType;
import org.alnovel.model.messaging.notifications.PersonalNotificationType;
import org.alnovel.model.messaging.notifications.UserNotificationType;
import org.alnovel.model.system.configurations.ConfigurationDetailedVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.model.system.operations.CustomOperationScope;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.webservices.CustomWebServiceVO;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.UsersKeys.Products;
import org.alnovel.model.users.dashboard.QuickAccessType;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.groups.AdminGroupVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.groups.UserGroupVO;
import org.alnovel.model.users.privacycontrols.PrivacyControlVO;
import org.alnovel.model.users.products.AbstractProductProfileFieldDTO;
import org.alnovel.model.users.products.AccountAccessibility;
import org.alnovel.model.users.products.AccountVisibility;
import org.alnovel.model.users.products.ActiveAdminProductsData;
import org.alnovel.model.users.products.ActiveProductsData;
import org.alnovel.model.users.products.ActiveUserAccountData;
import org.alnovel.model.users.products.ActiveUserProductsData;
import org.alnovel.model.users.products.AdminGroupAccessibility;
import org.alnovel.model.users.products.AdminProductDTO;
import org.alnovel.model.users.products.AdminProductData;
import org.alnovel.model.users.products.BrokerMessagesOperation;
import org.alnovel.model.users.products.BrokerProductDTO;
import org.alnovel.model.users.products.BrokerProductData;
import org.alnovel.model.users.products.ImportOperation;
import org.alnovel.model.users.products.MemberProductDTO;
import org.alnovel.model.users.products.MemberProductData;
import org.alnovel.model.users.products.MyMessagesOperation;
import org.alnovel.model.users.products.MyOperatorsOperation;
import org.alnovel.model.users.products.MyProductPasswordActionDTO;
import org.alnovel.model.users.products.ProductAdminVoucherDTO;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.model.users.products.ProductData;
import org.alnovel.model.users.products.ProductMyProfileFieldDTO;
import org.alnovel.model.users.products.ProductNature;
import org.alnovel.model.users.products.ProductQuery;
import org.alnovel.model.users.products.ProductSearchData;
import org.alnovel.model.users.products.ProductUserProfileFieldDTO;
import org.alnovel.model.users.products.ProductUserVoucherDTO;
import org.alnovel.model.users.products.ProductVO;
import org.alnovel.model.users.products.ProductVoucherDTO;
import org.alnovel.model.users.products.ProductWithUserAccountVO;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.products.UserManagementProductDTO;
import org.alnovel.model.users.products.UserManagementProductData;
import org.alnovel.model.users.products.UserProductPasswordActionDTO;
import org.alnovel.model.users.products.ViewManageOperation;
import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.GroupFilterDefault;
import org.alnovel.model.users.users.GroupVisibility;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.QuickAccessDTO;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation class for product service interface
 *
 */
 @Service
public class ProductServiceImpl extends CRUDServiceImpl<Product, QProduct, ProductDTO, ProductData, ProductNature> implements ProductServiceLocal {

    /**
     * Maps each entity type to its DTO type and back. The bidirectional map also requires every
     * DTO type to be used only once.
     */
    private static final BidiMap<Class<? extends Product>, Class<? extends ProductDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap<Class<? extends Product>, Class<? extends ProductDTO>>();
    static {
        // One entity/DTO pair per nature; subClassMappings hands this map to the base class.
        // newEntity, getData and naturesForDTOProperty branch on the same three types, so another
        // product subclass needs an entry here and a branch in each of those methods.
        SUBCLASS_MAPPINGS.put(AdminProduct.class, AdminProductDTO.class);
        SUBCLASS_MAPPINGS.put(MemberProduct.class, MemberProductDTO.class);
        SUBCLASS_MAPPINGS.put(BrokerProduct.class, BrokerProductDTO.class);
    }

    /**
     * Used only by listByAccount, whose query is built through the raw entity manager rather than
     * the base class from().
     */
    @Autowired
    private RawEntityManagerHandler        rawEntityManagerHandler;
    /**
     * Every ProductConversionHandler bean, scanned linearly. Lookups by DTO type and by entity
     * type return the first instance match, while the lookup by active-data type gathers every
     * match.
     */
    @Autowired
    private Collection<ProductConversionHandler<?, ?, ?>> productConverters;
    /**
     * Supplies the my, user and system record type fields placed in the active products data by
     * toActiveProduct.
     */
    @Autowired
    private RecordFieldHandler             recordFieldHandler;
    /**
     * listAll() feeds the broker branch of toActiveProduct, and list() fills the custom fields of
     * the product form data.
     */
    @Autowired
    private UserCustomFieldServiceLocal    userCustomFieldService;
    /**
     * Resolves group visibility for a broker's active data, once with the as-broker flag and once
     * without.
     */
    @Autowired
    protected GroupsHandlerInternal        groupsHandlerInternal;
    /**
     * Gives the groups using a product, the basic user groups for form and registration lists, and
     * the admin groups offered in admin form data.
     */
    @Autowired
    private GroupServiceLocal              groupService;
    /**
     * Searched unpaged for system and for user account types, converted to the VO class each
     * caller asks for.
     */
    @Autowired
    private AccountTypeServiceLocal        accountTypeService;
    /**
     * Searched unpaged for payment, generated and destination-filtered transfer types when the
     * form data lists are filled.
     */
    @Autowired
    private TransferTypeServiceLocal       transferTypeService;
    @Autowired
    private AccountFeeServiceLocal         accountFeeService;
    @Autowired
    private TransferFilterServiceLocal     transferFilterService;
    /**
     * Its list() sets the default send categories of new typed non-global admin products and fills
     * the message lists of admin and member form data.
     */
    @Autowired
    private MessageCategoryServiceLocal    messageCategoryService;
    @Autowired
    private AgreementServiceLocal          agreementServiceLocal;
    @Autowired
    private CurrencyServiceLocal           currencyServiceLocal;
    @Autowired
    private ChannelServiceLocal            channelService;
    @Autowired
    private SystemImageCategoryServiceLocal systemImageCategoryService;
    @Autowired
    private DocumentCategoryServiceLocal   documentCategoryService;
    @Autowired
    private RecordTypeServiceLocal         recordTypeService;
    @Autowired
    private AuthorizationRoleServiceLocal  authorizationRoleService;
    @Autowired
    private LanguageServiceLocal           languageService;
    @Autowired
    private ConfigurationServiceLocal      configurationService;
    /**
     * Evictions are scheduled through partial predicates over PRODUCTS_ACCESSOR and GROUPS cache
     * keys. Each lambda is cast to an intersection with Serializable so that it is compiled as a
     * serializable lambda.
     */
    @Autowired
    private CacheHandler                   cacheHandler;
    @Autowired
    private AdCustomFieldServiceLocal      adCustomFieldService;
    @Autowired
    private CustomOperationServiceLocal    customOperationService;
    @Autowired
    private PrincipalTypeServiceLocal      principalTypeService;
    @Autowired
    private TransactionCustomFieldServiceLocal transactionCustomFieldService;
    @Autowired
    private VoucherCustomFieldServiceLocal voucherCustomFieldService;
    @Autowired
    private VoucherConfigurationServiceLocal voucherConfigurationService;
    /**
     * One shared entity check reused by every chosen-group list: user directory, user search, view
     * profile and default filter groups. Each chosen basic group must be reachable under the
     * product's user group accessibility.
     */
    private BaseEntityValidation<BasicGroup> inSpecificUserGroupValidation = new BaseEntityValidation<BasicGroup>() {
        @Override
        protected boolean isValid(Object property, Object relatedProperty, BasicGroup entity) {
            // The first argument is cast straight to ProductDTO, so this check only works where
            // the validator passes the whole product as the property value; any other value throws
            // ClassCastException.
            ProductDTO dto = (ProductDTO) property;
            // ALL accepts any group and NONE rejects every group. Any other value, including null,
            // requires the group to be listed directly or through its group set.
            if (dto.getUserGroupAccessibility() == UserGroupAccessibility.ALL) {
                return true;
            } else if (dto.getUserGroupAccessibility() == UserGroupAccessibility.NONE) {
                return false;
            }
            // The accessible group VOs are converted to entities on every call, so once per group
            // checked. Example: accessible {group set S} and a checked user group G in S: the
            // first contains is false, the second is true, and G passes.
            Set<BasicGroup> accessible = conversionHandler.convertSet(
                    BasicGroup.class, dto.getAccessibleUserGroups());
            // Only user groups have a group set. For other groups the set stays null, and the
            // second contains check is made with null.
            GroupSet groupSet = null;
            if (entity instanceof UserGroup) {
                groupSet = ((UserGroup) entity).getGroupSet();
            }
            return accessible.contains(entity) || accessible.contains(groupSet);
        }
    };
    /**
     * Lists the contact info fields offered in member form data.
     */
    @Autowired
    private ContactInfoFieldServiceLocal   contactInfoFieldService;
    /**
     * All privacy controls are offered in admin and broker form data.
     */
    @Autowired
    private PrivacyControlServiceLocal     privacyControlService;
    /**
     * Runs the DTO-to-entity conversion of toEntity under system session data.
     */
    @Autowired
    private InvokerHandler                 invokerHandler;
    /**
     * Lists system wizards for admins and user wizards for everyone else, both in form data and in
     * quick access entries.
     */
    @Autowired
    private CustomWizardServiceLocal       customWizardService;
    @Autowired
    private CustomWebServiceServiceLocal   customWebServiceService;
    /**
     * Reports whether archiving is enabled; the value is copied into admin active data and admin
     * form data.
     */
    @Autowired
    private ApplicationHandler             applicationHandler;

    /**
     * Registers Product, its Querydsl root QProduct.product and the base ProductDTO type with the
     * CRUD base class; the concrete subtypes come from subClassMappings.
     */
    public ProductServiceImpl() {
        super(Product.class, QProduct.product, ProductDTO.class);
    }

    /**
     * True with USER_CONFIGURATION_VIEW, or when the caller's admin products accessor has at least
     * one managed product whose view flag is set. filterByVisibleProducts applies the same two
     * sources to queries.
     */
    @Override
    public boolean canViewProducts() {
        return hasPermission(Permission.USER_CONFIGURATION_VIEW) ||
                getProducts().admin().getManagedProducts().isAnyKeySet(QProductManagement.productManagement.view);
    }

    /**
     * Builds the admin product for an admin group being created and returns the stored entity. The
     * DTO starts as a fresh AdminProduct run through its converter, and then one of two branches
     * applies. A group with no type that is not global only copies the network administrators'
     * profile fields, and only on request. Any other group gets the broad defaults. Example: a
     * global group with no type gets user group accessibility NONE and identity providers enabled,
     * while a GLOBAL typed group gets ALL, full management and every language.
     */
    @Override
    public AdminProduct createAdminProduct(AdminGroup adminGroup, boolean copyProfileFields) {
        // Precondition: the admin group must still be transient, so the new product is created
        // together with the group.
        if (adminGroup.isPersistent()) {
            throw new IllegalStateException(
                    "Can only create an admin product to a transient group");
        }
        // The cast relies on the converter matched for AdminProduct producing an AdminProductDTO.
        AdminProductDTO product = (AdminProductDTO) toDTO(newEntity(ProductNature.ADMIN));
        // The group's name is the only value taken from the group itself at this point.
        product.setName(adminGroup.getName());

        AdminGroupType adminType = adminGroup.getAdminType();
        // Groups with no admin type that are not global copy the network administrators' profile
        // fields only on request. Ids are cleared so the copies are saved as new rows instead of
        // rebinding the existing ones.
        if (adminType == null && !adminGroup.isGlobal()) {
            if (copyProfileFields) {
                // Copy the profile fields of the network administrators product to the new product
                ProductDTO adminProduct = toDTO(adminGroup.getNetwork().getAdministrators().getAdminProduct());
                List<ProductMyProfileFieldDTO> myProfileFields = adminProduct.getMyProfileFields();
                ModelHelper.clearIds(myProfileFields);
                product.setMyProfileFields(myProfileFields);
                List<ProductUserProfileFieldDTO> userProfileFields = adminProduct.getUserProfileFields();
                ModelHelper.clearIds(userProfileFields);
                product.setUserProfileFields(userProfileFields);
            }
        } else {
            // Default settings for groups with an admin type or global groups
            boolean channelInactive = adminType == null;
            // Own password actions come from the access password configured for the current
            // session's channel, read through the configuration accessor of the new group.
            Channel channel = getSessionData().getChannel();
            PasswordActionHelper.setMyPasswordActions(product, configurationHandler
                    .getAccessor(adminGroup)
                    .getChannelConfiguration(channel).getAccessPassword());
            PasswordActionHelper.setUserPasswordActions(product);
            product.setMyChannelsAccessEnable(true);
            // Starting limits of one of each contact item and 100 SMS per month, inside the ranges
            // appendGeneralValidations accepts: 0 to 999 for counts and 0 to 99999 for SMS.
            product.setMaxAddresses(1);
            product.setMaxMobilePhones(1);
            product.setMaxSmsPerMonth(100);
            product.setMaxLandlinePhones(1);
            product.setMaxProfileImages(1);
            // Replaces both profile field lists with defaults for the basic fields only; custom
            // fields are not added.
            addProfilesFieldsAdminProduct(product, adminGroup);
            product.setNotifications(true);
            product.setMyNotificationSettingsEnable(true);
            product.setUserGroupAccessibility(channelInactive ? UserGroupAccessibility.NONE : UserGroupAccessibility.ALL);
            product.setAdminGroupAccessibility(AdminGroupAccessibility.ALL);
            product.setErrorLog(ViewManageOperation.MANAGE);
            product.setAccessLog(true);
            product.setConfigurationEntityLog(true);
            product.setUserEntityLog(true);
        }
        // Checked apart from the type, so any global group, typed or not, gets identity providers.
        if (adminGroup.isGlobal()) {
            product.setMyIdentityProvidersEnable(true);
        }
        // Every typed group, GLOBAL or another type, gets this management set on top of the
        // defaults branch above.
        if (adminType != null) {
            product.setSystemConfiguration(ViewManageOperation.MANAGE);
            product.setUserConfiguration(ViewManageOperation.MANAGE);
            product.setBulkActions(ViewManageOperation.MANAGE);
            product.setSystemAlerts(true);
            product.setSystemImageCategories(ViewManageOperation.MANAGE);
            // View covers every category from list(); the manage set below is either this set or a
            // filtered copy of it.
            product.setSystemImageCategoriesView(CollectionHelper.asSet(systemImageCategoryService.list()));
            product.setVoucherTemplates(ViewManageOperation.MANAGE);
            product.setUserGroup(ViewManageOperation.MANAGE);
            product.setViewHiddenProfileFields(true);
            product.setBlockedUsersManage(true);
            product.setPendingUsers(ViewManageOperation.MANAGE);
            product.setDisabledUsers(ViewManageOperation.MANAGE);
            product.setRemovedUsers(ViewManageOperation.MANAGE);
            product.setPurgedUsers(ViewManageOperation.MANAGE);
            product.setUserRegistration(true);
            product.setConnectedUsers(ViewManageOperation.MANAGE);
            // Global administrators translate every language and manage every image category.
            // Others get the listed languages and the non-global image categories only.
            if (adminType == AdminGroupType.GLOBAL) {
                product.setGlobalConfiguration(ViewManageOperation.MANAGE);
                // Set all languages translation for global administrators
                product.setApplicationTranslation(conversionHandler.convertSet(LanguageVO.class, languageService.listAll()));
                product.setSystemImageCategoriesManage(product.getSystemImageCategoriesView());
            } else {
                product.setApplicationTranslation(conversionHandler.convertSet(LanguageVO.class, languageService.list()));
                // Example: view {A global, B not global} gives manage {B}.
                product.setSystemImageCategoriesManage(product.getSystemImageCategoriesView().stream()
                        .filter(vo -> !vo.isGlobal())
                        .collect(Collectors.toSet()));
                product.setMailingLists(ViewManageOperation.MANAGE);
                product.setAccountConfiguration(ViewManageOperation.MANAGE);
                // Manage receives the view set, so both cover every category from list().
                product.setDocumentCategoryView(CollectionHelper.asSet(documentCategoryService.list()));
                product.setDocumentCategoryManage(product.getDocumentCategoryView());
                // Must run before the two lines below, which copy the send categories it sets; it
                // also sets the recipient limit to 10 or 0.
                setMessageCategories(product);
                // Admins may view and manage messages sent to the system in exactly the categories
                // they can send from.
                product.setViewMessagesSentToSysWithCat(product.getSendMessagesFromSysWithCat());
                product.setManageMessagesSentToSysWithCat(product.getSendMessagesFromSysWithCat());
                product.setAccountFeeCharges(ViewManageOperation.MANAGE);
                product.setAdConfiguration(ViewManageOperation.MANAGE);
                product.setUserAuthorizedPaymentsCancel(true);
                product.setDocumentCategories(ViewManageOperation.MANAGE);
                product.setMessageCategories(ViewManageOperation.MANAGE);
                product.setSendMessagesToGroups(true);
                product.setImports(CollectionHelper.asSet(Arrays.asList(
                        ImportOperation.IMPORT_USERS,
                        ImportOperation.IMPORT_ADS,
                        ImportOperation.IMPORT_GENERAL_REFERENCES,
                        ImportOperation.IMPORT_RECORDS,
                        ImportOperation.IMPORT_TRANSFERS,
                        ImportOperation.IMPORT_PAYMENTS,
                        ImportOperation.IMPORT_TOKENS
                )));
                product.setSystemReports(ViewManageOperation.MANAGE);
                product.setUserAgreementLog(true);
                product.setUserBalanceLimit(ViewManageOperation.MANAGE);
                product.setUserPaymentLimit(ViewManageOperation.MANAGE);
                PasswordActionHelper.setUserPasswordActions(product);
                product.setPendingUsers(ViewManageOperation.MANAGE);
                product.setUserBrokers(ViewManageOperation.MANAGE);
                product.setUserDocuments(ViewManageOperation.MANAGE);
                product.setManageTransactionFeedbacks(true);
                product.setManageReferences(true);
                product.setUserAdvertisements(ViewManageOperation.MANAGE);
                product.setUserWebShop(ViewManageOperation.MANAGE);
                // Purchases and sales are view only, while the web shop itself and its settings
                // are fully managed.
                product.setUserWebShopPurchases(ViewManageOperation.VIEW);
                product.setUserWebShopSales(ViewManageOperation.VIEW);
                product.setUserWebShopSettings(ViewManageOperation.MANAGE);
                product.setUserNotificationSettings(ViewManageOperation.MANAGE);
                product.setUserAlerts(true);
                // Only quick access types that need no entity are added by default.
                product.setDefaultQuickAccess(QuickAccessType.getByRole(Role.ADMIN).stream()
                        .filter(type -> !type.hasEntity())
                        .map(type -> new QuickAccessDTO(QuickAccessDTO.TYPE, type))
                        .collect(Collectors.toSet()));
            }
        }
        // Saved through the DTO and read back, so the caller receives the stored AdminProduct.
        Long id = save(product);
        return find(AdminProduct.class, id);
    }

    /**
     * Links one entity to a product through the product collection behind a DTO property, then
     * grants that property's permissions and evicts the cached accessors holding this product.
     * removeRelationship is the mirror: it drops the permissions only once the collection empties.
     * Nothing here saves the product.
     */
    @Override
    public void createRelationship(Product product, Property<?, ?> dtoProperty, SimpleEntity entity) {
        ProductConversionHandler<?, ?, ?> converter = getProductConverter(product);
        // The DTO property is translated into the entity's property name and read by reflection.
        // The cast assumes that property holds a collection of entities.
        String entityProperty = converter.getProductPropertyForDtoProperty(dtoProperty);
        // InvocationContext.wrap yields a Spring BeanWrapper, so the converter's property name is
        // resolved as a bean property path on the entity.
        BeanWrapper context = InvocationContext.wrap(product);
        @SuppressWarnings("unchecked")
        Collection<SimpleEntity> collection = (Collection<SimpleEntity>) context.getPropertyValue(entityProperty);
        // add returns false for an entity already in the collection, so a duplicate call grants no
        // permissions and evicts nothing.
        if (collection.add(entity)) {
            // New relationship created. Update the permissions and evict the accessor cache
            Collection<Permission> permissions = converter.getPermissionsForProperty(dtoProperty);
            product.getPermissions().addAll(permissions);
            evictAccessorCache(product);
        }
    }

    /**
     * Called from toEntity with the incoming DTO. The returned converter is cast to the caller's
     * DTO type without a runtime check.
     */
    public <DTO extends ProductDTO> ProductConversionHandler<? extends Product, DTO, ? extends ActiveProductsData> getProductConverter(DTO dto) {
        // The first converter whose DTO type accepts the instance wins. With overlapping types,
        // the collection's iteration order decides. Having no match is an error, not a null
        // result.
        for (ProductConversionHandler<?, ?, ?> converter : productConverters) {
            if (converter.getDTOType().isInstance(dto)) {
                @SuppressWarnings("unchecked")
                ProductConversionHandler<? extends Product, DTO, ? extends ActiveProductsData> retConverter =
                    (ProductConversionHandler<? extends Product, DTO, ? extends ActiveProductsData>) converter;
                return retConverter;
            }
        }
        throw new IllegalStateException("No product converter for " + dto.getClass());
    }

    /**
     * Called from toDTO, createRelationship and removeRelationship, always with an entity whose
     * runtime class selects the converter.
     */
    @Override
    public <P extends Product, DTO extends ProductDTO, AD extends ActiveProductsData> ProductConversionHandler<P, DTO, AD> getProductConverter(P product) {
        // Same lookup by entity type. The generic types of the result are unchecked and trusted to
        // the caller.
        for (ProductConversionHandler<?, ?, ?> converter : productConverters) {
            if (converter.getEntityType().isInstance(product)) {
                @SuppressWarnings("unchecked")
                ProductConversionHandler<P, DTO, AD> retConverter = (ProductConversionHandler<P, DTO, AD>) converter;
                return retConverter;
            }
        }
        throw new IllegalStateException("No product converter for " + product.getClass());
    }

    /**
     * Builds the product search page data: the skip-view setting, whether the caller may manage
     * products, the visible and accessible basic groups sorted, every user account type and a
     * fresh empty ProductQuery.
     */
    public ProductSearchData getSearchData() {
        SessionData sessionData = getSessionData();
        ProductSearchData data = new ProductSearchData();
        data.setSkipView(sessionData.getConfiguration().isSkipProductsView());
        data.setCanManage(sessionData.hasPermission(Permission.USER_CONFIGURATION_MANAGE));
        data.setGroups(groupsHandler.visibles().accessibles().basic().sorted());
        data.setUserAccountTypes(listUserAccountTypes(UserAccountTypeVO.class));
        data.setQuery(QueryHelper.newQuery(ProductQuery.class));
        return data;
    }

    /**
     * Member products bound to the given user account type. Unlike listByRoles and search, no
     * visibility filter is applied, so the caller's managed products do not narrow the result.
     */
    @Override
    public List<MemberProduct> listByAccount(UserAccountType account) {
        QMemberProduct product = QMemberProduct.memberProduct;
        return rawEntityManagerHandler.from(product)
                .where(product.userAccount().eq(account))
                .list(product);
    }

    /**
     * Each role maps to one nature through ProductNature.fromRole; listMemberOrBrokerVOs calls
     * this with MEMBER and BROKER.
     */
    @Override
    public List<Product> listByRoles(Collection<Role> roles) {
        // An empty or null role list returns an empty list without querying. Results are limited
        // to the products visible to the caller.
        if (CollectionHelper.isEmpty(roles)) {
            return Collections.emptyList();
        }
        QProduct product = QProduct.product;
        List<ProductNature> natures = new ArrayList<>();
        for (Role role : roles) {
            natures.add(ProductNature.fromRole(role));
        }
        // No ordering is set here; listMemberOrBrokerVOs sorts after conversion.
        DBQuery<?> query = from(product).where(product.nature.in(natures));
        filterByVisibleProducts(product, query);
        return query.list(product);
    }

    /**
     * Every product, admin ones included, sorted by nature and then by name, with no visibility
     * filter.
     */
    @Override
    public List<Product> listEntities() {
        QProduct product = QProduct.product;
        return from(product).orderBy(product.nature.asc(), product.name.asc()).list(product);
    }

    /**
     * Creates an unsaved product of the given nature; broker and member products already carry the
     * fixed SMS notifications.
     */
    @Override
    public Product newEntity(ProductNature nature) {
        Product product = null;
        switch (nature) {
            case ADMIN:
                product = new AdminProduct();
                break;
            case BROKER:
                product = new BrokerProduct();
                break;
            case MEMBER:
                product = new MemberProduct();
                break;
            // A null nature never reaches this default, because switching on a null enum throws
            // NullPointerException.
            default:
                throw new IllegalStateException("Unhandled product type: " + nature);
        }
        // Every new product starts with the fixed SMS notification settings, and they are applied
        // again on each save.
        setFixedSMSNotificationSettings(product);
        return product;
    }

    /**
     * Products holding at least one of the given permissions, together with the groups using them.
     * Example: for {A, B} a product with only B is included, and one with neither is not.
     */
    @Override
    public UserProductsQueryResult permissionQuery(Permission... permissions) {
        // No permissions means no query and an empty result.
        List<Product> products = CollectionHelper.isEmpty(permissions)
                ? Collections.<Product> emptyList() : selectFrom($)
                        .where($.permissions.any().in(permissions))
                        .fetch();
        return doPermissionQuery(products);
    }

    /**
     * Same result shape for products the caller has already chosen; no permission filter is
     * applied.
     */
    @Override
    public UserProductsQueryResult productQuery(Collection<? extends Product> products) {
        return doPermissionQuery(products);
    }

    /**
     * Unlinks one entity from every product of the natures the property's DTO class belongs to.
     * Products are loaded by nature only, with no visibility filter, and each one goes through
     * removeRelationship.
     */
    @Override
    public void removeAllRelationships(Property<?, ?> dtoProperty, final SimpleEntity entity) {
        Set<ProductNature> natures = naturesForDTOProperty(dtoProperty);
        listByNatures(natures).forEach(product -> removeRelationship(product, dtoProperty, entity));
    }

    /**
     * Paged product search for the caller. Admin products bound to an admin group never appear.
     * The criteria are a name fragment, natures, a user account type and groups, and the result is
     * ordered by nature and then by name.
     */
    @Override
    public Page<ProductWithUserAccountVO> search(ProductQuery params) {
        QProduct product = QProduct.product;
        QAdminGroup adminGroup = QAdminGroup.adminGroup;
        DBQuery<?> query = from(product);
        // Exclude admin products assigned to an admin group
        query.where(product.instanceOfAny(MemberProduct.class, BrokerProduct.class).or(
                new JPAQuery<>().from(adminGroup)
                        .where(adminGroup.adminProduct().eq(product))
                        .notExists()));

        // Apply criteria
        Set<Group> groups = groupsHandler.flattenVOs(params.getGroups());
        // Case-insensitive substring match: "gold" finds "Gold members".
        if (QueryHelper.useParameter(params.getName())) {
            query.where(product.name.containsIgnoreCase(params.getName()));
        }
        if (QueryHelper.useParameter(params.getNatures())) {
            query.where(product.nature.in(params.getNatures()));
        }
        if (QueryHelper.useParameter(params.getUserAccountType())) {
            UserAccountType account = conversionHandler.convert(UserAccountType.class, params.getUserAccountType());
            query.where(product.userAccount().eq(account));
        }
        // Depending on search parameters, select individual assigned relationships or those assigned to group
        if (params.isIndividualAssignedOnly()) {
            QUser user = QUser.user;
            DBQuery<?> subQuery = subQuery(user);
            subQuery.where(product.users.contains(user._super));
            if (QueryHelper.useParameter(params.getGroups())) {
                subQuery.where(user.group().in(groups));
            }
            query.where(subQuery.exists());
        } else if (QueryHelper.useParameter(params.getGroups())) {
            QBasicGroup group = QBasicGroup.basicGroup;
            DBQuery<?> subQuery = subQuery(group);
            subQuery.where(group.in(product.groups).and(group.in(groups)));
            query.where(subQuery.exists());
        }
        // The visibility filter is added last, so products the caller cannot view are dropped
        // whatever criteria matched.
        query.orderBy(product.nature.asc(), product.name.asc());
        filterByVisibleProducts(product, query);
        return query.page(ProductWithUserAccountVO.class, params, product);
    }

    /**
     * Builds a session's effective products data from its accessor. The combined product is
     * converted to admin or user active data, and each matching converter fills the
     * permission-derived values. Profile fields are sorted in the global field order, then
     * role-specific parts are added. User data gets channels, principal types, accounts and
     * registration groups, with extra as-broker settings for brokers. Admin data gets user and
     * system record fields and the archiving flag.
     */
    @Override
    public ActiveProductsData toActiveProduct(ProductsAccessor accessor) {
        boolean broker = false;
        // The class depends on the role
        Class<? extends ActiveProductsData> dataClass;
        Set<Role> roles = accessor.product().getRoles();
        // The admin role takes precedence. The broker flag is only evaluated for non-admin
        // products.
        if (roles.contains(Role.ADMIN)) {
            dataClass = ActiveAdminProductsData.class;
        } else {
            dataClass = ActiveUserProductsData.class;
            broker = roles.contains(Role.BROKER);
        }
        // Convert the product itself
        ActiveProductsData productActiveData = conversionHandler.convert(dataClass, accessor.product());
        // Fill "base" active data
        Set<Permission> permissions = accessor.product().getPermissions();
        Collection<ProductConversionHandler<?, ?, ?>> converters = getProductConvertersForActiveData(productActiveData);
        // Every converter whose active-data type matches fills the data, not just the first one,
        // so several converters can contribute permissions to one result.
        for (ProductConversionHandler converter : converters) {
            converter.fill(permissions, productActiveData);
        }

        final List<?> allProfileFields = profileFieldHandler.getAllProfileFields();
        // Sorter for the profile fields: get the first position where the field is found in the allProfileFields list
        ToIntFunction<AbstractProductProfileFieldDTO> sorter = f -> {
            ProfileField pf = f.getProfileField();
            if (pf instanceof BasicProfileField) {
                return allProfileFields.indexOf(pf);
            }
            // Every non-basic field must implement IInternalNamedEntity; anything else fails this
            // cast.
            String internalName = ((IInternalNamedEntity) pf).getInternalName();
            for (int i = 0; i < allProfileFields.size(); i++) {
                UserCustomField cf = ObjectHelper.ifType(allProfileFields.get(i), UserCustomField.class);
                if (cf != null && cf.getInternalName().equals(internalName)) {
                    return i;
                }
            }
            return Integer.MAX_VALUE;
        };
        // Sort by comparing the first positions (the max integer if not found in the allProfileFields list)
        Comparator<AbstractProductProfileFieldDTO> comparator = (o1, o2) -> Integer.compare(sorter.applyAsInt(o1), sorter.applyAsInt(o2));

        // Both lists are sorted in place, so the converted lists must be mutable.
        productActiveData.getMyProfileFields().sort(comparator);
        productActiveData.getUserProfileFields().sort(comparator);
        // My own record fields
        productActiveData.setMyRecordTypeFields((List) recordFieldHandler.getProductRecordFields(accessor,
                ProductMyRecordType.class));

        if (productActiveData instanceof ActiveUserProductsData) {
            ActiveUserProductsData memberActiveData = (ActiveUserProductsData) productActiveData;
            // Operator profile fields can be null, so they are sorted only when present.
            if (memberActiveData.getOperatorProfileFields() != null) {
                memberActiveData.getOperatorProfileFields().sort(comparator);
            }
            // Every channel and principal type the services list, not only those assigned to the
            // product.
            memberActiveData.setChannels(channelService.list());
            memberActiveData.setPrincipalTypes(principalTypeService.list());

            // Account settings
            List<ActiveUserAccountData> activeAccounts = new ArrayList<>();
            // One entry per user account of the member accessor. Each entry is converted from an
            // accessor scoped to that single account, plus the account type with its currency.
            List<UserAccountType> userAccounts = accessor.member().getUserAccounts();
            for (UserAccountType userAccount : userAccounts) {
                MemberProductAccessor memberAccessor = accessor.member(userAccount);
                ActiveUserAccountData activeAccountData = conversionHandler.convert(ActiveUserAccountData.class, memberAccessor);
                activeAccountData.setUserAccount(conversionHandler.convert(AccountTypeWithCurrencyVO.class, userAccount));
                activeAccounts.add(activeAccountData);
            }
            memberActiveData.setAccounts(activeAccounts);

            // Group settings
            memberActiveData.setUserRegistrationGroups(conversionHandler.convertList(UserGroupVO.class,
                    accessor.member().getUserRegistrationGroups()));

            if (broker) {
                // Management of members as broker
                List<ProfileField> profileFields = new ArrayList<>();
                profileFields.addAll(EnumSet.allOf(BasicProfileField.class));
                profileFields.addAll(userCustomFieldService.listAll());
                // As-broker fields come from the broker accessor, and the plain user fields are
                // replaced by those of the member accessor; both lists use the same comparator.
                memberActiveData.setUserProfileFieldsAsBroker(profileFieldHandler.getUserProfileFields(accessor.broker()));
                memberActiveData.getUserProfileFieldsAsBroker().sort(comparator);
                // Managed users profile fields and groups
                memberActiveData.setUserProfileFields(profileFieldHandler.getUserProfileFields(accessor.member()));
                memberActiveData.getUserProfileFields().sort(comparator);
                memberActiveData.setSimpleUserSearchProfileFieldsAsBroker(profileFieldHandler.toBasicVOs(accessor.broker().getSimpleUserSearchProfileFields()));
                memberActiveData.setSimpleUserSearchProfileFields(CollectionHelper.asSet(profileFieldHandler.toBasicVOs(accessor.member().getSimpleUserSearchProfileFields())));
                // The boolean selects the as-broker visibility (true) or the one for own
                // membership (false).
                memberActiveData.setGroupVisibilityAsBroker(groupsHandlerInternal.getGroupVisibility(accessor, true));
                memberActiveData.setGroupVisibility(groupsHandlerInternal.getGroupVisibility(accessor, false));

                // Payment custom field settings
                memberActiveData.setVisibleTransactionFields(conversionHandler.convertList(CustomFieldVO.class, accessor.member().getVisibleTransactionFields()));
                memberActiveData.setVisibleTransactionFieldsAsBroker(conversionHandler.convertList(CustomFieldVO.class, accessor.broker().getVisibleTransactionFields()));

                // Voucher custom field settings
                memberActiveData.setVisibleVoucherFields(conversionHandler.convertList(CustomFieldVO.class, accessor.member().getVisibleVoucherFields()));
                memberActiveData.setVisibleVoucherFieldsAsBroker(conversionHandler.convertList(CustomFieldVO.class, accessor.broker().getVisibleVoucherFields()));

                // Other record types
                memberActiveData.setUserRecordTypeFields(recordFieldHandler.getProductRecordFields(
                        accessor, ProductUserRecordType.class));
                // Group settings
                memberActiveData.setUserRegistrationGroupsAsBroker(conversionHandler.convertList(UserGroupVO.class,
                        accessor.broker().getUserRegistrationGroups()));
            } else {
                // Outside the broker branch only the simple search fields are set here; visibility
                // relies on the converters and the null default below.
                memberActiveData.setSimpleUserSearchProfileFields(CollectionHelper.asSet(profileFieldHandler.toBasicVOs(accessor.member().getSimpleUserSearchProfileFields())));
            }
            // A missing group visibility is reported as NONE.
            if (memberActiveData.getGroupVisibility() == null) {
                memberActiveData.setGroupVisibility(GroupVisibility.NONE);
            }
        } else {
            // Non-user data can only come from the admin choice of dataClass above.
            ActiveAdminProductsData adminActiveData = (ActiveAdminProductsData) productActiveData;
            adminActiveData.setUserRecordTypeFields(recordFieldHandler.getProductRecordFields(accessor,
                    ProductUserRecordType.class));
            adminActiveData.setSystemRecordTypeFields(recordFieldHandler.getProductRecordFields(accessor,
                    ProductSystemRecordType.class));

            adminActiveData.setSimpleUserSearchProfileFields(CollectionHelper.asSet(
                    profileFieldHandler.toBasicVOs(accessor.admin().getSimpleUserSearchProfileFields())));

            adminActiveData.setArchivingEnabled(applicationHandler.isArchivingEnabled());
        }
        return productActiveData;
    }

    /**
     * Delegates to the converter for the entity's runtime type; a type no converter accepts raises
     * IllegalStateException.
     */
    @Override
    public ProductDTO toDTO(Product product) {
        return getProductConverter(product).toDTO(product);
    }

    /**
     * The converter is picked from the DTO's runtime type inside the system run.
     */
    @Override
    public Product toEntity(ProductDTO dto) {
        // Conversion runs under system session data instead of the caller's session.
        return invokerHandler.runAs(SessionDataFactory.system(), () -> {
            return getProductConverter(dto).toEntity(dto);
        });
    }

    /**
     * Adds matching own and user password actions to every admin product for a non-network
     * password type whose mode allows actions. Example: MANUAL mode gives change on both actions.
     * Any other mode that allows actions gives reset and unblock on the user action but no change
     * on either.
     */
    @Override
    public void updateProductPasswordActions(PasswordType passwordType) {
        // Network-specific password types are skipped. Modes that allow no actions change nothing.
        if (passwordType.getNetwork() != null) {
            return;
        }
        // Converted once and shared by the action DTOs of every product.
        PasswordTypeVO passwordTypeVO = conversionHandler.convert(PasswordTypeVO.class, passwordType);
        PasswordMode passwordMode = passwordType.getPasswordMode();

        if (!passwordMode.allowActions()) {
            return;
        }
        List<AdminProduct> adminProducts = listAdminProducts();
        // Every admin product gets an enabled user action with reset and unblock. Change is
        // granted, in both actions, only for MANUAL password mode. Each product is persisted in
        // turn.
        for (AdminProduct adminProduct : adminProducts) {
            UserProductPasswordActionDTO userPasswordActionDto = new UserProductPasswordActionDTO();
            userPasswordActionDto.setPasswordType(passwordTypeVO);
            userPasswordActionDto.setEnable(true);
            userPasswordActionDto.setChange(passwordMode == PasswordMode.MANUAL);
            userPasswordActionDto.setReset(true);
            userPasswordActionDto.setUnblock(true);

            MyProductPasswordActionDTO productPasswordActionDto = new MyProductPasswordActionDTO();
            productPasswordActionDto.setPasswordType(passwordTypeVO);
            productPasswordActionDto.setChange(passwordMode == PasswordMode.MANUAL);
            // Both actions reference the product by id only.
            ProductVO productVO = new ProductVO(adminProduct.getId());
            productPasswordActionDto.setProduct(productVO);
            userPasswordActionDto.setProduct(productVO);
            adminProduct.getUserPasswordActions().add(conversionHandler.convert(UserProductPasswordAction.class, userPasswordActionDto));
            adminProduct.getPasswordActions().add(conversionHandler.convert(MyProductPasswordAction.class, productPasswordActionDto));
            persist(adminProduct);
        }
    }

    /**
     * Actions are gathered into a separate set first, so the set being streamed is not modified
     * during the stream. Actions whose password mode disallows actions are the ones removed.
     */
    protected void fixPasswordActions(Set<? extends ProductPasswordAction> passwordActions) {
        // Example: actions for type X, whose mode allows actions, and type Y, whose mode does not,
        // leave only X in the set.
        Set<ProductPasswordAction> toRemoveActions = passwordActions.stream()
                .filter(passwordAction -> !passwordAction.getPasswordType().getPasswordMode().allowActions())
                .collect(Collectors.toSet());
        passwordActions.removeAll(toRemoveActions);
        toRemoveActions.forEach(passwordAction -> {
            // Transient actions were never stored, so dropping them from the set is enough; stored
            // ones are also removed through the base class.
            if (!passwordAction.isTransient()) {
                remove(passwordAction);
            }
        });
    }

    /**
     * Form data per nature, made of the admin, member or broker specific lists plus the product's
     * own DTO.
     */
    @Override
    protected ProductData getData(Product product) {
        // Only the three known product types have data. Any other subclass is an error.
        ProductData productData;
        if (product instanceof AdminProduct) {
            productData = getAdminData((AdminProduct) product);
        } else if (product instanceof MemberProduct) {
            productData = getMemberData((MemberProduct) product);
        } else if (product instanceof BrokerProduct) {
            productData = getBrokerData((BrokerProduct) product);
        } else {
            throw new IllegalStateException("Unhandled product data");
        }
        productData.setDto(toDTO(product));
        return productData;
    }

    @Override
    protected void onAfterRemove(Product product) {
        // Evict the cached product accessors and groups of the product's network
        final Long networkId = SimpleEntity.id(product.getNetwork());
        // Let's evict all accessors that has this network id
        cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR,
                (SerializablePredicate<ProductsAccessorCacheKey> & Serializable) key -> key.matchesNetwork(networkId));

        // Group cache entries of the same network are evicted too, the same partial eviction
        // onBeforeSave schedules when an existing product is updated.
        cacheHandler.schedulePartialEvict(CacheType.GROUPS,
                (SerializablePredicate<GroupsCacheKey> & Serializable) key -> key.matchesNetwork(networkId));
    }

    /**
     * Example: an admin product bound to a group throws IllegalActionException here, so on this
     * path canRemove never refuses it for its group. A member product still assigned to a group
     * fails canRemove and gives the CANNOT_REMOVE validation message.
     */
    @Override
    protected void onBeforeRemove(Product product) {
        // Admin products bound to a group are never removable. Others need the canRemove check to
        // pass.
        if (product instanceof AdminProduct && ((AdminProduct) product).getAdminGroup() != null) {
            throw new IllegalActionException();
        }
        if (!canRemove(product)) {
            throw new ValidationException(message(Products.CANNOT_REMOVE));
        }
    }

    /**
     * Normalizes a product before it is stored so its settings cannot contradict each other:
     * dependent settings are cleared, missing modes get defaults and stale lists are dropped. A
     * non-null currentProduct is treated as an update. Example for the id strings: channels with
     * ids 12 and 3 give "3,12", since ids are sorted as numbers before becoming text. No channels
     * give an empty string, which is stored as null.
     */
    @Override
    protected Object onBeforeSave(final Product product, Product currentProduct) {

        // Set the sorted and trimmed channel ids
        product.setChannelIds(StringHelper.trimToNull(product.getChannels().stream()
                .map(SimpleEntity::id)
                .sorted()
                .map(id -> id.toString())
                .collect(Collectors.joining(","))));
        // Set the sorted and trimmed principal type ids
        product.setPrincipalTypeIds(StringHelper.trimToNull(product.getPrincipalTypes().stream()
                .map(SimpleEntity::id)
                .sorted()
                .map(id -> id.toString())
                .collect(Collectors.joining(","))));

        // Make sure own password actions are compatible with their types configuration
        fixPasswordActions(product.getPasswordActions());

        // Reapplied on every save, after whatever the DTO carried, so those two SMS notification
        // settings cannot be changed.
        setFixedSMSNotificationSettings(product);

        if (product instanceof IMemberOrBrokerProduct) {
            // Runs after the fixed SMS settings, so those notifications are also dropped if their
            // type's role differs from the product's role.
            ensureNotificationType((IMemberOrBrokerProduct) product);
        }
        // Access clients of a type that disallows manual creation always have unassign turned off.
        CollectionHelper.orEmpty(product.getMyAccessClients()).stream()
                .filter(k -> !k.getAccessClientType().isAllowManualCreation())
                .forEach(k -> k.setUnassign(false));
        if (product instanceof MemberProduct) {
            MemberProduct memberProduct = (MemberProduct) product;
            // A member product without an account keeps no account-dependent settings at all.
            if (memberProduct.getUserAccount() == null) {
                // Reset settings related to a limit account
                resetAccountSettings(memberProduct);
            } else {
                // Without a positive initial credit there is no initial credit type
                if (!BigDecimalHelper.isPositive(memberProduct.getInitialCredit())) {
                    // Example: a credit of 0 with a type passes validation, which only requires a
                    // type for a non-null credit, and the type is then cleared here.
                    memberProduct.setInitialCreditType(null);
                }

                // At product level just the absolute value has sense
                BigDecimal amount = memberProduct.getDefaultCreditLimit();
                if (amount != null) {
                    // Example: a default credit limit of -500 is stored as 500.
                    memberProduct.setDefaultCreditLimit(amount.abs());
                }
                amount = memberProduct.getIndividualCreditLimit();
                if (amount != null) {
                    memberProduct.setIndividualCreditLimit(amount.abs());
                }
                amount = memberProduct.getDefaultUpperCreditLimit();
                if (amount != null) {
                    memberProduct.setDefaultUpperCreditLimit(amount.abs());
                }
            }

            // Each group setting below defaults to NONE when missing. The related group list is
            // kept only for SPECIFIC, so a stale list cannot linger behind another mode.
            if (memberProduct.getGroupFilterDefault() == null) {
                memberProduct.setGroupFilterDefault(GroupFilterDefault.NONE);
            }
            if (memberProduct.getGroupFilterDefault() != GroupFilterDefault.SPECIFIC) {
                memberProduct.setDefaultFilterGroups(null);
            }

            if (memberProduct.getSearchUsersOnGroups() == null) {
                memberProduct.setSearchUsersOnGroups(UserGroupAccessibility.NONE);
            }
            if (memberProduct.getSearchUsersOnGroups() != UserGroupAccessibility.SPECIFIC) {
                memberProduct.setGroupsForUserSearch(null);
            }

            if (memberProduct.getViewProfileOnGroups() == null) {
                memberProduct.setViewProfileOnGroups(UserGroupAccessibility.NONE);
            }
            if (memberProduct.getViewProfileOnGroups() != UserGroupAccessibility.SPECIFIC) {
                memberProduct.setGroupsForViewProfile(null);
            }
            GroupVisibility groupVisibility = memberProduct.getGroupVisibility();
            // The local variable is updated too, so the checks below see NONE rather than null.
            if (groupVisibility == null) {
                memberProduct.setGroupVisibility(groupVisibility = GroupVisibility.NONE);
            }
            Set<Permission> permissions = memberProduct.getPermissions();
            // Without the operators permission, the operator limit and operator profile fields are
            // cleared.
            if (!permissions.contains(Permission.MY_OPERATORS_ENABLE)) {
                // Cleared by permission here, while the validation requires a max operators value
                // when the ENABLE operators operation is chosen.
                memberProduct.setMaxOperators(null);
                memberProduct.getOperatorProfileFields().clear();
            }
            // Ad fields are kept only while one of the ad or webshop permissions, own or user, is
            // present.
            if (!permissions.contains(Permission.MY_ADS_ENABLE)
                    && !permissions.contains(Permission.MY_WEB_SHOP_ENABLE)
                    && !permissions.contains(Permission.USER_ADS_VIEW)
                    && !permissions.contains(Permission.USER_WEB_SHOP_VIEW)) {
                memberProduct.getMyAdFields().clear();
            }

            // Example: visibility NONE with default OWN_GROUP becomes default NONE, so this case
            // never reaches the exception below.
            if (groupVisibility == GroupVisibility.NONE) {
                memberProduct.setGroupFilterDefault(GroupFilterDefault.NONE);
            }
            GroupFilterDefault groupFilterDefault = memberProduct.getGroupFilterDefault();
            if (groupFilterDefault == null) {
                memberProduct.setGroupFilterDefault(GroupFilterDefault.NONE);
            }
            // Rejects a default filter the visibility cannot show: OWN_GROUP needs more than
            // GROUP_SET or NONE visibility, and OWN_GROUP_SET needs more than NONE. The default
            // was already forced to NONE when visibility is NONE, so in practice only OWN_GROUP
            // combined with GROUP_SET visibility reaches the exception.
            if ((groupFilterDefault == GroupFilterDefault.OWN_GROUP && ObjectHelper.isOneOf(
                    groupVisibility,
                    GroupVisibility.GROUP_SET,
                    GroupVisibility.NONE))
                    || (groupFilterDefault == GroupFilterDefault.OWN_GROUP_SET && groupVisibility == GroupVisibility.NONE)) {
                // The rejection is an IllegalArgumentException without message, not a
                // ValidationException with a field error.
                throw new IllegalArgumentException();
            }

            // NFC devices cannot be activated from the product, and personalizing is kept only for
            // NFC tags.
            CollectionHelper.orEmpty(memberProduct.getMyTokenTypes()).stream()
                    .forEach(myTokenType -> {
                        if (myTokenType.getTokenType().getTokenType().isNFCDevice()) {
                            myTokenType.setActivate(false);
                        }
                        if (!myTokenType.getTokenType().getTokenType().isNFCTag()) {
                            myTokenType.setPersonalize(false);
                        }
                    });

            // Refunding requires buying, so refund is switched off for vouchers that cannot be
            // bought.
            memberProduct.getVouchers().stream()
                    .filter(voucher -> !voucher.isBuy())
                    .forEach(voucher -> voucher.setRefund(false));

            // When accounts are never accessible, the visibility, filters and every payment type
            // set are cleared. Otherwise a missing visibility defaults to ALWAYS_VISIBLE.
            if (memberProduct.getAccountAccessibility() == AccountAccessibility.NEVER) {
                memberProduct.setAccountVisibility(null);
                memberProduct.setMyTransferFilters(null);

                // Payment/receive
                memberProduct.setMyPaymentTypes(null);
                memberProduct.setMyExternalPaymentTypes(null);
                memberProduct.setMakePosPaymentTypes(null);
                memberProduct.setReceivePosPaymentTypes(null);
                memberProduct.setMyCreateTicketPaymentTypes(null);
                memberProduct.setMyApproveTicketPaymentTypes(null);
                memberProduct.setChargebackPaymentTypes(null);
                memberProduct.setMyPaymentRequestTypes(null);
            } else if (memberProduct.getAccountVisibility() == null) {
                memberProduct.setAccountVisibility(AccountVisibility.ALWAYS_VISIBLE);
            }
        }
        boolean evictAccessorCache = false;
        boolean evictGroupsCache = false;
        // Only an update of an existing product evicts caches. Creating a product schedules no
        // eviction here.
        if (currentProduct != null) {
            evictAccessorCache = true;
            evictGroupsCache = true;
        }

        // Set proper permissions for profile field visibility checkboxes
        Set<ProductMyProfileField> myProfileFields = product.getMyProfileFields();
        if (myProfileFields != null) {
            for (ProductMyProfileField field : myProfileFields) {
                // A disabled field cannot be visible, editable or privacy-managed. An invisible
                // field can be neither edited nor privacy-managed.
                if (!field.isEnabled()) {
                    field.setVisible(false);
                    field.setEditable(false);
                    field.setEditableAtRegistration(false);
                    field.setManagePrivacy(false);
                } else if (!field.isVisible()) {
                    field.setEditable(false);
                    field.setManagePrivacy(false);
                }
                ProfileField profileField = field.getProfileField();
                if (profileField instanceof BasicProfileField) {
                    BasicProfileField basic = (BasicProfileField) profileField;
                    // Basic fields that disallow privacy or are read-only override whatever the
                    // product sets.
                    if (!basic.allowManagePrivacy()) {
                        field.setManagePrivacy(false);
                    }
                    // Read only basic fields can never be edited
                    if (basic.readOnly()) {
                        field.setEditable(false);
                        field.setEditableAtRegistration(false);
                    }
                }
            }
        }
        Set<ProductUserProfileField> userProfileFields = product.getUserProfileFields();
        if (userProfileFields != null) {
            // Members can never edit other users' fields. Brokers and admins can, except read-only
            // basic fields. An invisible field also loses every filter and keyword flag.
            boolean brokerOrAdmin = product.getNature() == ProductNature.BROKER || product.getNature() == ProductNature.ADMIN;
            for (ProductUserProfileField field : userProfileFields) {
                if (!field.isVisible()) {
                    field.setEditable(false);
                    field.setUserFilter(false);
                    field.setUserKeywords(false);
                    field.setAdFilter(false);
                    field.setAdKeywords(false);
                    field.setRecordFilter(false);
                    field.setRecordKeywords(false);
                }
                // Only brokers and admins can edit other users' fields, and never the read only ones
                boolean readOnly = false;
                ProfileField profileField = field.getProfileField();
                if (profileField instanceof BasicProfileField) {
                    readOnly = ((BasicProfileField) profileField).readOnly();
                }
                if (!brokerOrAdmin || readOnly) {
                    field.setEditable(false);
                }
            }
        }
        Set<ProductTransferStatusFlow> transferStatusFlows = product.getTransferStatusFlows();
        if (transferStatusFlows != null) {
            for (ProductTransferStatusFlow flow : transferStatusFlows) {
                // An invisible status flow cannot be editable.
                if (!flow.isVisible()) {
                    flow.setEditable(false);
                }
            }
        }

        if (product instanceof AdminProduct) {
            AdminProduct adminProduct = (AdminProduct) product;
            if (adminProduct.getAdminGroup() != null) {
                // Groups with an admin type always get access to all user and admin groups. For
                // other groups, the specific list is kept only while accessibility is SPECIFIC.
                if (adminProduct.getAdminGroup().getAdminType() != null) {
                    // Example: a typed group with SPECIFIC admin group accessibility is switched
                    // to ALL. The admin group list is cleared only for untyped groups whose
                    // accessibility is not SPECIFIC.
                    adminProduct.setUserGroupAccessibility(UserGroupAccessibility.ALL);
                    adminProduct.setAdminGroupAccessibility(AdminGroupAccessibility.ALL);
                } else if (adminProduct.getAdminGroupAccessibility() != AdminGroupAccessibility.SPECIFIC) {
                    adminProduct.setAccessibleAdminGroups(null);
                }
            }

            Set<AdminProductAuthorizationRole> authorizationRoles = adminProduct.getAuthorizationRoles();
            if (authorizationRoles != null) {
                for (AdminProductAuthorizationRole relationship : authorizationRoles) {
                    // Managing an authorization role requires viewing it.
                    if (!relationship.isView()) {
                        // Managing requires viewing
                        relationship.setManage(false);
                    }
                }
            }
            // Admin can not have product channels
            adminProduct.setChannels(Collections.emptySet());
            // Managing the whole user configuration already covers every product, so the
            // individually managed products are dropped.
            if (product.getPermissions().contains(Permission.USER_CONFIGURATION_MANAGE)) {
                // If the admin is allowed to manage the users config, the individual managed products are not needed
                adminProduct.getManagedProducts().clear();
            }
            // Remove all notification values if notifications are not enabled
            if (!product.getPermissions().contains(Permission.MY_NOTIFICATIONS_ENABLE)) {
                adminProduct.getDefaultNotifications().clear();
                adminProduct.getAuthorizablePaymentsToNotify().clear();
                adminProduct.getExternalPaymentsExpiredToNotify().clear();
                adminProduct.getExternalPaymentsFailedToNotify().clear();
                adminProduct.getFwdMessageCategoriesToEmailToNotify().clear();
                adminProduct.getPaymentsToNotify().clear();
                adminProduct.getSystemAlertsToNotify().clear();
                adminProduct.getUserAlertsToNotify().clear();
                adminProduct.getUserGroupsToNotify().clear();
                adminProduct.getVoucherConfigurationsBuyingToNotify().clear();
                adminProduct.getVoucherConfigurationsToNotify().clear();
            }

            // The global permission supersedes the per-configuration lists, so both lists and both
            // specific permissions are cleared.
            if (product.getPermissions().contains(Permission.SYSTEM_CONFIGURATION_MANAGE)) {
                // If the product has the global permission, remove specific permissions
                adminProduct.getManageContentSpecificConfigurations().clear();
                adminProduct.getManageSpecificConfigurations().clear();
                // Both specific permissions are removed even when they were granted explicitly.
                product.getPermissions().remove(Permission.SPECIFIC_CONFIGURATION_MANAGE);
                product.getPermissions().remove(Permission.SPECIFIC_CONFIGURATION_MANAGE_CONTENT);
            } else {
                // Content management is redundant for configurations that are fully managed
                adminProduct.getManageContentSpecificConfigurations().removeAll(adminProduct.getManageSpecificConfigurations());
                if (adminProduct.getManageContentSpecificConfigurations().isEmpty()) {
                    product.getPermissions().remove(Permission.SPECIFIC_CONFIGURATION_MANAGE_CONTENT);
                }
            }
            // Without message categories, sending to groups is disabled and the recipient limit is
            // set to 0, the only value the validation accepts in that case.
            if (CollectionHelper.isEmpty(adminProduct.getSendMessagesFromSysWithCat())) {
                adminProduct.setSysMsgSendToGroupsEnabled(false);
                adminProduct.setMaxMessageRecipients(0);
            }
        }
        // Admin and broker products are both user management products, so this block runs for
        // both.
        if (product instanceof UserManagementProduct) {
            // Pending ads and pending webshop permissions are kept only while the matching view or
            // manage permission exists.
            if (!(product.getPermissions().contains(Permission.USER_ADS_VIEW)
                    || product.getPermissions().contains(Permission.USER_ADS_MANAGE))) {
                // Example: USER_PENDING_ADS_MANAGE without USER_ADS_VIEW or USER_ADS_MANAGE is
                // removed.
                product.getPermissions().remove(Permission.USER_PENDING_ADS_VIEW);
                product.getPermissions().remove(Permission.USER_PENDING_ADS_MANAGE);
            }

            if (!(product.getPermissions().contains(Permission.USER_WEB_SHOP_VIEW)
                    || product.getPermissions().contains(Permission.USER_WEB_SHOP_MANAGE))) {
                product.getPermissions().remove(Permission.USER_PENDING_WEB_SHOP_VIEW);
                product.getPermissions().remove(Permission.USER_PENDING_WEB_SHOP_MANAGE);
            }

            UserManagementProduct userProduct = (UserManagementProduct) product;
            // View and edit product record types
            Set<ProductUserRecordType> userRecordTypes = userProduct.getUserRecordTypes();
            if (userRecordTypes != null) {
                for (ProductUserRecordType relationship : userRecordTypes) {
                    // Editing a user record type requires viewing it.
                    if (!relationship.isView()) {
                        // Editing requires viewing
                        relationship.setEdit(false);
                    }
                }
            }
            // Example: an NFC tag type with initialize gets cancel and then loses create and
            // activate. A non-NFC type keeps create and activate but loses personalize and
            // initialize.
            Set<ProductUserTokenType> userTokenTypes = userProduct.getUserTokenTypes();
            if (userTokenTypes != null) {
                for (ProductUserTokenType relationship : userTokenTypes) {
                    // Personalize and initialize apply only to NFC tags. Whoever can initialize a
                    // tag always gets cancel too. Create and activate are turned off for every NFC
                    // type, tag or device.
                    if (!relationship.getTokenType().getTokenType().isNFCTag()) {
                        // Personalize and initialize available only for NFC tag types
                        relationship.setPersonalize(false);
                        relationship.setInitialize(false);
                    } else if (relationship.isInitialize()) {
                        // Always allow the cancel permission to those who can initialize
                        relationship.setCancel(true);
                    }
                    if (relationship.getTokenType().getTokenType().isNFC()) {
                        // NFC tokens can't be created or activated here
                        relationship.setCreate(false);
                        relationship.setActivate(false);
                    }
                }
            }

            // User password actions follow the same mode rule already applied to the product's own
            // actions above.
            fixPasswordActions(userProduct.getUserPasswordActions());
        }
        // Brokers reach users only through their brokered members, so direct group access and the
        // user directory are always cleared.
        if (product instanceof BrokerProduct) {
            // Brokers can never access user groups directly, only by broked members
            product.setUserGroupAccessibility(null);
            product.setAccessibleUserGroups(null);
            // Brokers can never use directory, only by broked members
            product.setUserDirectoryOnGroups(null);
            product.setGroupsForUserDirectory(null);
        }

        // Eviction is scheduled before the final accessibility and invitation normalizations
        // below; these change only this product's own fields.
        if (evictAccessorCache) {
            // Only scheduled here, and the flag is true only for updates.
            evictAccessorCache(product);
        }
        if (evictGroupsCache) {
            final Long networkId = SimpleEntity.id(product.getNetwork());
            cacheHandler.schedulePartialEvict(CacheType.GROUPS,
                    (SerializablePredicate<GroupsCacheKey> & Serializable) key -> key.matchesNetwork(networkId));
        }
        // Runs for every nature: the accessible group list survives only for SPECIFIC, the
        // directory defaults to NONE, and its groups survive only for SPECIFIC.
        if (product.getUserGroupAccessibility() != UserGroupAccessibility.SPECIFIC) {
            product.setAccessibleUserGroups(null);
        }
        if (product.getUserDirectoryOnGroups() == null) {
            // Brokers arrive here with null from the block above and end with NONE, not null.
            product.setUserDirectoryOnGroups(UserGroupAccessibility.NONE);
        }
        if (product.getUserDirectoryOnGroups() != UserGroupAccessibility.SPECIFIC) {
            product.setGroupsForUserDirectory(null);
        }

        // The invitation limit is kept only while invitations are allowed.
        if (!product.getPermissions().contains(Permission.USER_INVITE)) {
            // Matches the validation, which requires a positive limit when user invite is set on
            // the DTO.
            product.setMaxInvitationRecipients(null);
        }
        // The base hook receives null.
        return null;
    }

    /**
     * Each size() call forces a lazy collection to load, so the product is fully populated when
     * this returns. Member products take the first branch, and any other user management product
     * is loaded as a broker or an admin. A collection added to an entity but not touched here
     * stays uninitialized.
     */
    @Override
    protected void preProcessCurrentCopy(ProductDTO dto, Product product) {
        // Initialize collections that may be lazy loaded
        product.getUserProfileFields().size();
        product.getSimpleUserSearchProfileFields().size();
        product.getMyRecordTypes().stream()
                .forEach(type -> type.getProductRecordCustomFields().size());
        product.getAccessibleUserGroups().size();
        product.getAgreements().size();
        product.getChannels().size();
        product.getDefaultQuickAccess().size();
        product.getDocumentCategoryView().size();
        product.getGroupsForUserDirectory().size();
        product.getMyAccessClients().size();
        product.getMyContactFields().size();
        product.getMyProfileFields().size();
        product.getPasswordActions().size();
        product.getPrincipalTypes().size();
        product.getRunTransferCustomOperations().size();
        product.getTransferStatusFlows().size();
        product.getVisibleTransactionFields().size();
        product.getVisibleVoucherFields().size();
        product.getPermissions().size();
        if (product instanceof MemberProduct) {
            MemberProduct memberProduct = (MemberProduct) product;
            memberProduct.getUserRegistrationGroups().size();
            memberProduct.getActivateUserTokenTypes().size();
            memberProduct.getAccountFees().size();
            memberProduct.getChargebackPaymentTypes().size();
            memberProduct.getContactInfoFields().size();
            memberProduct.getCustomOperations().size();
            memberProduct.getDefaultFilterGroups().size();
            memberProduct.getGroupsForUserSearch().size();
            memberProduct.getGroupsForViewProfile().size();
            memberProduct.getMyAdFields().size();
            memberProduct.getMyApproveTicketPaymentTypes().size();
            memberProduct.getMyCreateTicketPaymentTypes().size();
            memberProduct.getMyExternalPaymentTypes().size();
            memberProduct.getMyPaymentRequestsSendToSystem().size();
            memberProduct.getMyPaymentRequestsSendToUser().size();
            memberProduct.getMyTokenTypes().size();
            memberProduct.getMyTransferFilters().size();
            memberProduct.getNotifications().size();
            memberProduct.getOperatorProfileFields().size();
            memberProduct.getReceivePaymentRequestTypes().size();
            memberProduct.getMakePosPaymentTypes().size();
            memberProduct.getReceivePosPaymentTypes().size();
            memberProduct.getSelfPayments().size();
            memberProduct.getSendMessagesToAdmin().size();
            memberProduct.getSystemPayments().size();
            memberProduct.getUserPayments().size();
            memberProduct.getViewAdsInOtherCurrencies().size();
            memberProduct.getVouchers().size();
        } else if (product instanceof UserManagementProduct) {
            UserManagementProduct bcp = (UserManagementProduct) product;
            bcp.getChargebackPaymentsToUser().size();
            bcp.getExternalPaymentsAsUser().size();
            bcp.getPrivacyControls().size();
            bcp.getSelfPaymentsAsUser().size();
            bcp.getSystemPaymentsAsUser().size();
            bcp.getUserAccessClients().size();
            bcp.getUserAccountsAccess().size();
            bcp.getUserAdFields().size();
            bcp.getUserContactFields().size();
            bcp.getUserCustomOperationsRun().size();
            bcp.getExternalPaymentsAsUser().size();
            bcp.getUserPasswordActions().size();
            bcp.getUserPaymentRequestsSendToSystem().size();
            bcp.getUserPaymentRequestsSendToUser().size();
            bcp.getUserPaymentsAsUser().size();
            // Record types are walked one by one so that each one's own custom fields get loaded
            // as well.
            bcp.getUserRecordTypes()
                    .stream()
                    .forEach(type -> type.getProductRecordCustomFields().size());
            bcp.getUserTokenTypes().size();
            bcp.getUserTransferFilters().size();
            // Any user management product that is not a broker product is cast to AdminProduct
            // here. Another subtype would throw ClassCastException.
            if (product instanceof BrokerProduct) {
                BrokerProduct bp = (BrokerProduct) product;
                bp.getNotifications().size();
                bp.getOperatorProfileFields().size();
                bp.getUserRegistrationGroups().size();
                bp.getUserVouchers().size();
            } else {
                bcp.getDocumentCategoryManage().size();
                AdminProduct ap = (AdminProduct) product;
                ap.getAccessibleAdminGroups().size();
                ap.getAccessibleVoucherConfigurations().size();
                ap.getApplicationTranslation().size();
                ap.getAuthorizationRoles().size();
                ap.getChargebackPaymentsToSystem().size();
                ap.getManageSpecificConfigurations().size();
                ap.getManageContentSpecificConfigurations().size();
                ap.getManageIndividualProducts().size();
                ap.getManageMessagesSentToSysWithCat().size();
                ap.getManagedProducts().size();
                ap.getSendMessagesFromSysWithCat().size();
                ap.getSystemAccounts().size();
                ap.getSystemCustomOperationsRun().size();
                ap.getSystemImageCategoriesManage().size();
                ap.getSystemImageCategoriesView().size();
                ap.getSystemPaymentRequestsSendToUser().size();
                ap.getSystemRecordTypes()
                        .stream()
                        .forEach(type -> type.getProductRecordCustomFields().size());
                ap.getSystemToSystemPayments().size();
                ap.getSystemToUserExternalPayments().size();
                ap.getSystemToUserPayments().size();
                ap.getSystemTransferFilters().size();
                ap.getViewMessagesSentToSysWithCat().size();
                ap.getVouchers().size();

                // Notifications
                ap.getAuthorizablePaymentsToNotify().size();
                ap.getDefaultNotifications().size();
                ap.getExternalPaymentsExpiredToNotify().size();
                ap.getExternalPaymentsFailedToNotify().size();
                ap.getFwdMessageCategoriesToEmailToNotify().size();
                ap.getPaymentsToNotify().size();
                ap.getSystemAlertsToNotify().size();
                ap.getUserAlertsToNotify().size();
                ap.getUserGroupsToNotify().size();
                ap.getVoucherConfigurationsBuyingToNotify().size();
                ap.getVoucherConfigurationsToNotify().size();
            }
        }
    }

    /**
     * Products are tied to a network through their own network reference.
     */
    @Override
    protected void registerNetworkMappings(NetworkPathRegistry networkPathRegistry) {
        networkPathRegistry.register(QProduct.product.network());
    }

    /**
     * Each nature runs appendGeneralValidations exactly once: admin and broker products through
     * appendUserManagementValidations, members directly.
     */
    @Override
    protected Validator resolveValidator(ProductDTO product) {
        // The instanceof checks are independent, so a DTO matching several types would collect the
        // validations of each.
        Validator validator = new Validator();
        if (product instanceof AdminProductDTO) {
            appendAdminValidations(validator, (AdminProductDTO) product);
        }
        if (product instanceof BrokerProductDTO) {
            appendBrokerValidations(validator, (BrokerProductDTO) product);
        }
        if (product instanceof MemberProductDTO) {
            appendMemberValidations(validator, (MemberProductDTO) product);
        }
        return validator;
    }

    /**
     * One static map shared by every instance of this service.
     */
    @Override
    protected BidiMap<Class<? extends Product>, Class<? extends ProductDTO>> subClassMappings() {
        return SUBCLASS_MAPPINGS;
    }

    /**
     * My fields enable only login name, full name, email, address, phone and image. User fields
     * are all visible and editable. Keyword search covers login name, full name and email. Privacy
     * management starts off.
     */
    private void addProfilesFieldsAdminProduct(AdminProductDTO product, AdminGroup adminGroup) {
        // Populate some default settings for the admin product
        Set<BasicProfileField> searchableFields = EnumSet.of(
                BasicProfileField.LOGIN_NAME,
                BasicProfileField.FULL_NAME,
                BasicProfileField.EMAIL
                );

        Set<BasicProfileField> myGlobalEnabledFields = EnumSet.of(
                BasicProfileField.LOGIN_NAME,
                BasicProfileField.FULL_NAME,
                BasicProfileField.EMAIL,
                BasicProfileField.ADDRESS,
                BasicProfileField.PHONE,
                BasicProfileField.IMAGE
                );

        Set<BasicProfileField> userGlobalEnabledFields = EnumSet.allOf(BasicProfileField.class);

        List<ProductMyProfileFieldDTO> myProfileFields = new ArrayList<ProductMyProfileFieldDTO>();
        List<ProductUserProfileFieldDTO> userProfileFields = new ArrayList<ProductUserProfileFieldDTO>();
        // Example: EMAIL is enabled, visible, editable and editable at registration for the admin
        // itself, and has keywords for user, ad and record search. ADDRESS is enabled for the
        // admin but has no keywords. Every basic field starts visible and editable on other users,
        // and onBeforeSave later removes editing from read-only ones.
        for (BasicProfileField profileField : BasicProfileField.values()) {
            boolean enabled = myGlobalEnabledFields.contains(profileField);
            ProductMyProfileFieldDTO myProfileField = new ProductMyProfileFieldDTO();
            myProfileField.setProfileField(profileField);
            myProfileField.setEnabled(enabled);
            myProfileField.setVisible(enabled);
            myProfileField.setEditable(enabled);
            myProfileField.setEditableAtRegistration(enabled);
            myProfileField.setManagePrivacy(false);
            myProfileFields.add(myProfileField);

            enabled = userGlobalEnabledFields.contains(profileField);
            ProductUserProfileFieldDTO userProfileField = new ProductUserProfileFieldDTO();
            userProfileField.setProfileField(profileField);
            userProfileField.setVisible(enabled);
            userProfileField.setEditable(enabled);
            boolean keywordsEnabled = searchableFields.contains(profileField);
            userProfileField.setUserKeywords(keywordsEnabled);
            userProfileField.setAdKeywords(keywordsEnabled);
            userProfileField.setRecordKeywords(keywordsEnabled);
            userProfileFields.add(userProfileField);
        }
        product.setMyProfileFields(myProfileFields);
        product.setUserProfileFields(userProfileFields);
    }

    /**
     * Admin checks: the shared user management checks, with vouchers counted as viewable or
     * sendable from the admin voucher list. On top of these come the message recipient limit, the
     * voucher and admin group lists and the system payment directions.
     */
    private void appendAdminValidations(Validator validator, AdminProductDTO product) {
        appendUserManagementValidations(validator, product,
                hasConfigurations(product.getVouchers(), ProductAdminVoucherDTO::isView),
                hasConfigurations(product.getVouchers(), ProductVoucherDTO::isSend));
        // Individual products may only be member or broker products visible to the caller.
        validator.property(AdminProductDTO.MANAGE_INDIVIDUAL_PRODUCTS, Products.MANAGE_INDIVIDUAL_PRODUCTS).anyOf(listMemberOrBrokerVOs());
        Set<?> sendMessagesFromSysWithCat = product.getSendMessagesFromSysWithCat();
        org.alnovel.impl.utils.validation.Property maxMessageRecipientsProperty = validator.property(AdminProductDTO.MAX_MESSAGE_RECIPIENTS, Products.MAX_MESSAGE_RECIPIENTS);
        // With categories, the limit must be 1 to 999. Without them it must be exactly 0, which
        // matches what the save step and setMessageCategories store.
        if (CollectionHelper.isNotEmpty(sendMessagesFromSysWithCat)) {
            // Example: with categories a limit of 1000 fails, and with none a limit of 10 fails,
            // because only 0 passes.
            maxMessageRecipientsProperty.required().between(1, 999);
        } else {
            maxMessageRecipientsProperty.anyOf(Integer.valueOf(0));
        }
        ViewManageOperation voucherTypes = product.getVoucherTypes();
        // Viewing or managing voucher types needs at least one accessible voucher configuration.
        if (voucherTypes == ViewManageOperation.VIEW || voucherTypes == ViewManageOperation.MANAGE) {
            validator.property(AdminProductDTO.ACCESSIBLE_VOUCHER_CONFIGURATIONS, Products.ACCESSIBLE_VOUCHER_CONFIGURATIONS).required();
        }
        if (product.getAdminGroupAccessibility() == AdminGroupAccessibility.SPECIFIC) {
            validator.property(AdminProductDTO.ACCESSIBLE_ADMIN_GROUPS, Products.ACCESSIBLE_ADMIN_GROUPS).required();
        }

        // System payment settings
        validator.property(AdminProductDTO.SYSTEM_TO_SYSTEM_PAYMENTS, Products.SYSTEM_TO_SYSTEM_PAYMENTS)
                .entity(TransferType.class, isValid(transferType -> transferType.getDirection() == TransferTypeDirection.SYSTEM_TO_SYSTEM));
        validator.property(AdminProductDTO.SYSTEM_TO_USER_PAYMENTS, Products.SYSTEM_TO_USER_PAYMENTS)
                .entity(TransferType.class, isValid(transferType -> transferType.getDirection() == TransferTypeDirection.SYSTEM_TO_USER));
        validator.property(AdminProductDTO.SYSTEM_PAYMENT_REQUESTS_SEND_TO_USER, Products.SYSTEM_PAYMENT_REQUESTS_SEND_TO_USER)
                .entity(TransferType.class, isValid(transferType -> transferType.getDirection() == TransferTypeDirection.USER_TO_SYSTEM));
        validator.property(AdminProductDTO.CHARGEBACK_PAYMENTS_TO_SYSTEM, Products.CHARGEBACK_PAYMENTS_TO_SYSTEM)
                .entity(TransferType.class, isValid(TransferType::isToSystem));
        validator.property(AdminProductDTO.SYSTEM_TO_USER_EXTERNAL_PAYMENTS, Products.SYSTEM_TO_USER_EXTERNAL_PAYMENTS)
                .entity(TransferType.class, isValid(transferType -> transferType.getDirection() == TransferTypeDirection.SYSTEM_TO_USER));
    }

    /**
     * Broker checks: user management checks with vouchers taken from the user voucher list, plus
     * the message recipient limit.
     */
    private void appendBrokerValidations(Validator validator, BrokerProductDTO product) {
        appendUserManagementValidations(validator, product,
                hasConfigurations(product.getUserVouchers(), ProductUserVoucherDTO::isViewVouchers),
                hasConfigurations(product.getUserVouchers(), ProductVoucherDTO::isSend));
        Set<BrokerMessagesOperation> brokerMessages = product.getBrokerMessages();
        org.alnovel.impl.utils.validation.Property maxMessageRecipientsProperty = validator.property(BrokerProductDTO.MAX_MESSAGE_RECIPIENTS, Products.MAX_MESSAGE_RECIPIENTS);
        // Same rule as for admins: sending to brokered users needs a limit of 1 to 999, otherwise
        // only 0 is accepted. A null set counts as not sending.
        if (brokerMessages != null && brokerMessages.contains(BrokerMessagesOperation.SEND_TO_BROKERED)) {
            maxMessageRecipientsProperty.required().between(1, 999);
        } else {
            maxMessageRecipientsProperty.anyOf(Integer.valueOf(0));
        }
    }

    /**
     * General checks shared by every nature: count ranges, consistency of user group accessibility
     * with the directory, the scope of transfer custom operations and the invitation limit.
     */
    private void appendGeneralValidations(Validator validator, ProductDTO product) {
        // Counts run from 0 to 999, and SMS per month from 0 to 99999.
        validator.property(ProductDTO.MAX_ADDRESSES, Products.MAX_ADDRESSES).between(0, 999);
        validator.property(ProductDTO.MAX_CUSTOM_IMAGES, Products.MAX_CUSTOM_IMAGES).between(0, 999);
        validator.property(ProductDTO.MAX_LANDLINE_PHONES, Products.MAX_LANDLINE_PHONES).between(0, 999);
        validator.property(ProductDTO.MAX_MOBILE_PHONES, Products.MAX_MOBILE_PHONES).between(0, 999);
        validator.property(ProductDTO.MAX_SMS_PER_MONTH, Products.MAX_SMS_PER_MONTH).between(0, 99999);
        validator.property(ProductDTO.MAX_PROFILE_IMAGES, Products.MAX_PROFILE_IMAGES).between(0, 999);

        // Null user group accessibility is treated as NONE, and then the directory must also be
        // NONE.
        UserGroupAccessibility ugaDefault = ObjectHelper.defaultValue(product.getUserGroupAccessibility(), UserGroupAccessibility.NONE);
        if (ugaDefault == UserGroupAccessibility.NONE) {
            validator.property(ProductDTO.USER_DIRECTORY_ON_GROUPS, Products.USER_DIRECTORY_ON_GROUPS).anyOf(UserGroupAccessibility.NONE);
        }
        // Brokers skip the group checks here, since their group settings are cleared on save.
        if (!(product instanceof BrokerProductDTO)) {
            // Brokers don't validate groups accessibility
            if (ugaDefault == UserGroupAccessibility.SPECIFIC) {
                validator.property(ProductDTO.ACCESSIBLE_USER_GROUPS, Products.ACCESSIBLE_USER_GROUPS).required();
            }
            if (product.getUserDirectoryOnGroups() == UserGroupAccessibility.SPECIFIC) {
                // Example: accessibility SPECIFIC with {G1} and directory groups {G1, G2} rejects
                // G2 unless G2's group set is in the accessible list.
                validator.property(ProductDTO.GROUPS_FOR_USER_DIRECTORY, Products.GROUPS_FOR_USER_DIRECTORY).required().entity(BasicGroup.class, inSpecificUserGroupValidation);
            }
        }
        validator.property(ProductDTO.RUN_TRANSFER_CUSTOM_OPERATIONS, Products.RUN_TRANSFER_CUSTOM_OPERATIONS).entity(CustomOperation.class, new BaseEntityValidation<CustomOperation>() {
            @Override
            protected boolean isValid(Object property, Object relatedProperty, CustomOperation entity) {
                // Only custom operations with TRANSFER scope may be run from transfers.
                return entity.getScope() == CustomOperationScope.TRANSFER;
            }
        });
        if (product.isUserInvite()) {
            // 0 is rejected and 1 is accepted; onBeforeSave clears this limit again when
            // USER_INVITE is missing.
            validator.property(ProductDTO.MAX_INVITATION_RECIPIENTS, Products.MAX_INVITATION_RECIPIENTS).required().positiveIntegerNonZero();
        }
    }

    /**
     * Member checks: the general ones plus ad publication times, initial credit, group access
     * consistency, message and operator limits, chosen group lists, and payment type directions
     * and channels.
     */
    private void appendMemberValidations(Validator validator, MemberProductDTO product) {
        appendGeneralValidations(validator, product);

        validator.general(validated -> {
            // Checked only when both intervals have a field set. A default of 30 days with a
            // maximum of 7 days is rejected.
            if (product.getDefaultAdPublicationTime() != null && product.getDefaultAdPublicationTime().getField() != null
                    && product.getMaxAdPublicationTime() != null && product.getMaxAdPublicationTime().getField() != null
                    && DateHelper.getTime(product.getDefaultAdPublicationTime()) > DateHelper.getTime(product.getMaxAdPublicationTime())) {
                return new ValidationError(Products.ERROR_PUBLICATION_DATES, message(Products.DEFAULT_AD_PUBLICATION_TIME), message(Products.MAX_AD_PUBLICATION_TIME));
            }
            return null;
        });
        validator.property(MemberProductDTO.DEFAULT_AD_PUBLICATION_TIME, Products.DEFAULT_AD_PUBLICATION_TIME).timeInterval();
        validator.property(MemberProductDTO.MAX_AD_PUBLICATION_TIME, Products.MAX_AD_PUBLICATION_TIME).timeInterval();
        validator.general(validated -> {
            // Any initial credit, even zero, needs a transfer type at validation time.
            if (product.getInitialCredit() != null && product.getInitialCreditType() == null) {
                return new ValidationError(Products.ERROR_INITIAL_CREDIT_TRANSFER_TYPE_MISSING);
            }
            return null;
        });
        // Same null-as-NONE default as in appendGeneralValidations.
        UserGroupAccessibility ugaDefault = ObjectHelper.defaultValue(product.getUserGroupAccessibility(), UserGroupAccessibility.NONE);
        // Without user group access, user search, profile viewing and group visibility must all be
        // NONE.
        if (ugaDefault == UserGroupAccessibility.NONE) {
            validator.property(MemberProductDTO.SEARCH_USERS_ON_GROUPS, Products.SEARCH_USERS_ON_GROUPS).anyOf(UserGroupAccessibility.NONE);
            validator.property(MemberProductDTO.VIEW_PROFILE_ON_GROUPS, Products.VIEW_PROFILE_ON_GROUPS).anyOf(UserGroupAccessibility.NONE);
            validator.property(MemberProductDTO.GROUP_VISIBILITY, Products.GROUP_VISIBILITY).anyOf(GroupVisibility.NONE);
        }
        // Sending messages to admins is invalid unless the product can view its messages. A null
        // message set counts as no view.
        if (CollectionHelper.isNotEmpty(product.getSendMessagesToAdmin())
                && (product.getMyMessages() == null || !product.getMyMessages().contains(MyMessagesOperation.VIEW))) {
            validator.property(MemberProductDTO.SEND_MESSAGES_TO_ADMIN, Products.SEND_MESSAGES_TO_ADMIN).invalid();
        }
        // Description size must be between 50 and 1048576, which is 1024 * 1024.
        validator.property(MemberProductDTO.MAX_AD_DESCRIPTION_SIZE, Products.MAX_AD_DESCRIPTION_SIZE).between(50, 1048576);

        if (product.getMyMessages() != null && product.getMyMessages().contains(MyMessagesOperation.SEND_TO_USER)) {
            validator.property(MemberProductDTO.MAX_MESSAGE_RECIPIENTS, Products.MAX_MESSAGE_RECIPIENTS).required().positiveIntegerNonZero();
        }
        // Example: ENABLE chosen with a null or 0 limit fails.
        if (product.getMyOperators() != null && product.getMyOperators().contains(MyOperatorsOperation.ENABLE)) {
            validator.property(MemberProductDTO.MAX_OPERATORS, Products.MAX_OPERATORS).required().positiveIntegerNonZero();
        }
        // An unset limit is allowed, and a set one must be at least 1.
        if (product.getMaxCategoriesPerAd() != null) {
            validator.property(MemberProductDTO.MAX_CATEGORIES_PER_AD, Products.MAX_CATEGORIES_PER_AD).required().positiveIntegerNonZero();
        }

        // Group filters
        if (product.getSearchUsersOnGroups() == UserGroupAccessibility.SPECIFIC) {
            // Each chosen search group must pass inSpecificUserGroupValidation against the
            // accessible groups.
            validator.property(MemberProductDTO.GROUPS_FOR_USER_SEARCH, Products.GROUPS_FOR_USER_SEARCH).required().entity(BasicGroup.class, inSpecificUserGroupValidation);
        }
        if (product.getViewProfileOnGroups() == UserGroupAccessibility.SPECIFIC) {
            validator.property(MemberProductDTO.GROUPS_FOR_VIEW_PROFILE, Products.GROUPS_FOR_VIEW_PROFILE).required().entity(BasicGroup.class, inSpecificUserGroupValidation);
        }
        if (product.getGroupFilterDefault() == GroupFilterDefault.SPECIFIC) {
            validator.property(MemberProductDTO.DEFAULT_FILTER_GROUPS, Products.DEFAULT_FILTER_GROUPS).required().entity(BasicGroup.class, inSpecificUserGroupValidation);
        }

        // Payment settings
        validator.property(MemberProductDTO.MY_APPROVE_TICKET_PAYMENT_TYPES, Products.MY_APPROVE_TICKET_PAYMENT_TYPES)
                .entity(PaymentTransferType.class, isValid(transferType -> transferType.getChannels().stream().filter(Channel::isTicket).findFirst().isPresent() && transferType.getDirection() == TransferTypeDirection.USER_TO_USER));
        validator.property(MemberProductDTO.MY_CREATE_TICKET_PAYMENT_TYPES, Products.MY_CREATE_TICKET_PAYMENT_TYPES)
                .entity(PaymentTransferType.class, isValid(transferType -> transferType.getChannels().stream().filter(Channel::isTicket).findFirst().isPresent() && transferType.getDirection() == TransferTypeDirection.USER_TO_USER));

        // POS types need a POS channel and USER_TO_USER direction, both for making and for
        // receiving payments.
        validator.property(MemberProductDTO.MAKE_POS_PAYMENT_TYPES, Products.MAKE_POS_PAYMENT_TYPES)
                .entity(PaymentTransferType.class, isValid(transferType -> transferType.getChannels().stream().anyMatch(Channel::isPos) && transferType.getDirection() == TransferTypeDirection.USER_TO_USER));
        validator.property(MemberProductDTO.RECEIVE_POS_PAYMENT_TYPES, Products.RECEIVE_POS_PAYMENT_TYPES)
                .entity(PaymentTransferType.class, isValid(transferType -> transferType.getChannels().stream().anyMatch(Channel::isPos) && transferType.getDirection() == TransferTypeDirection.USER_TO_USER));

        validator.property(MemberProductDTO.SYSTEM_PAYMENTS, Products.SYSTEM_PAYMENTS)
                .entity(TransferType.class, isValid(transferType -> transferType.getDirection() == TransferTypeDirection.USER_TO_SYSTEM));
        validator.property(MemberProductDTO.USER_PAYMENTS, Products.USER_PAYMENTS)
                .entity(TransferType.class, isValid(transferType -> transferType.getDirection() == TransferTypeDirection.USER_TO_USER));
        validator.property(MemberProductDTO.SELF_PAYMENTS, Products.SELF_PAYMENTS)
                .entity(TransferType.class, isValid(transferType -> transferType.getDirection() == TransferTypeDirection.USER_TO_SELF));
        validator.property(MemberProductDTO.CHARGEBACK_PAYMENT_TYPES, Products.CHARGEBACK_PAYMENT_TYPES)
                .entity(TransferType.class, isValid(TransferType::isToUser));
        // Received payment requests may use USER_TO_SYSTEM or USER_TO_USER types.
        validator.property(MemberProductDTO.RECEIVE_PAYMENT_REQUEST_TYPES, Products.RECEIVE_PAYMENT_REQUEST_TYPES)
                .entity(TransferType.class, isValid(transferType -> transferType.getDirection() == TransferTypeDirection.USER_TO_SYSTEM
                        || transferType.getDirection() == TransferTypeDirection.USER_TO_USER));
    }

    /**
     * Shared by admins and brokers: the general checks, payment directions for operations done as
     * managed users, and the batch voucher check. The two booleans come from each caller's own
     * voucher list.
     */
    private void appendUserManagementValidations(Validator validator, UserManagementProductDTO dto, boolean viewVouchers, boolean sendVouchers) {
        appendGeneralValidations(validator, dto);
        // Payment settings
        validator.property(UserManagementProductDTO.CHARGEBACK_PAYMENTS_TO_USER, Products.CHARGEBACK_PAYMENTS_TO_USER)
                .entity(TransferType.class, isValid(TransferType::isToUser));
        validator.property(UserManagementProductDTO.SYSTEM_PAYMENTS_AS_USER, Products.SYSTEM_PAYMENTS_AS_USER)
                .entity(TransferType.class, isValid(transferType -> transferType.getDirection() == TransferTypeDirection.USER_TO_SYSTEM));
        validator.property(UserManagementProductDTO.SELF_PAYMENTS_AS_USER, Products.SELF_PAYMENTS_AS_USER)
                .entity(TransferType.class, isValid(transferType -> transferType.getDirection() == TransferTypeDirection.USER_TO_SELF));
        validator.property(UserManagementProductDTO.USER_PAYMENTS_AS_USER, Products.USER_PAYMENTS_AS_USER)
                .entity(TransferType.class, isValid(transferType -> transferType.getDirection() == TransferTypeDirection.USER_TO_USER));
        validator.property(UserManagementProductDTO.USER_PAYMENT_REQUESTS_SEND_TO_USER, Products.USER_PAYMENT_REQUESTS_SEND_TO_USER)
                .entity(TransferType.class, isValid(transferType -> transferType.getDirection() == TransferTypeDirection.USER_TO_USER));
        validator.property(UserManagementProductDTO.USER_PAYMENT_REQUESTS_SEND_TO_SYSTEM, Products.USER_PAYMENT_REQUESTS_SEND_TO_SYSTEM)
                .entity(TransferType.class, isValid(transferType -> transferType.getDirection() == TransferTypeDirection.SYSTEM_TO_USER));
        validator.property(UserManagementProductDTO.EXTERNAL_PAYMENTS_AS_USER, Products.EXTERNAL_PAYMENTS_AS_USER)
                .entity(TransferType.class, isValid(transferType -> transferType.getDirection() == TransferTypeDirection.USER_TO_USER));
        // Batch voucher sending
        ViewManageOperation userVouchersBatchSend = dto.getUserVouchersBatchSend();
        org.alnovel.impl.utils.validation.Property property = validator.property(UserManagementProductDTO.USER_VOUCHERS_BATCH_SEND, Products.USER_VOUCHERS_BATCH_SEND);
        // Batch viewing needs some voucher configuration with view access, and batch managing
        // needs one with send access.
        if (userVouchersBatchSend == ViewManageOperation.VIEW && !viewVouchers) {
            property.invalid(Products.ERROR_VIEW_USER_SEND_VOUCHERS_IMPORT, Products.GENERAL_VIEW);
        } else if (userVouchersBatchSend == ViewManageOperation.MANAGE && !sendVouchers) {
            property.invalid(Products.ERROR_MANAGE_USER_SEND_VOUCHERS_IMPORT, Products.GENERAL_MANAGE);
        }
    }

    /**
     * Used by onBeforeRemove after its own group check.
     */
    private boolean canRemove(Product product) {
        // Bound admin products are refused before the database is queried.
        if (product instanceof AdminProduct && ((AdminProduct) product).getAdminGroup() != null) {
            return false;
        }
        // Returns a row only when this product has no groups and no users. Any assignment makes
        // hasResults false, and the removal is refused.
        return from($).where(
                $.eq(product)
                .and($.groups.isEmpty())
                .and($.users.isEmpty())).hasResults();
    }

    /**
     * The raw casts adapt the flattened group collection and the product collection to the
     * result's element types.
     */
    @SuppressWarnings("unchecked")
    private UserProductsQueryResult doPermissionQuery(Collection<? extends Product> products) {
        if (CollectionHelper.isEmpty(products)) {
            return new UserProductsQueryResult(Collections.emptySet(), Collections.emptySet());
        } else {
            // A HashSet, so a group used by several products is collected once before flattening.
            Set<BasicGroup> groups = new HashSet<>();
            products.forEach(p -> groups.addAll(p.getGroups()));
            return new UserProductsQueryResult((Collection<BasicGroup>) (Collection) groupsHandler.flatten(groups), (Collection<Product>) products);
        }
    }

    /**
     * Find-or-create by type. A new notification is added to the given set and bound to the
     * product.
     */
    private UserProductNotification ensureNotification(UserNotificationType type, Product product, Set<UserProductNotification> notifications) {
        UserProductNotification result = null;
        // Linear search; the first notification whose type equals the requested one is reused.
        for (UserProductNotification notification : notifications) {
            if (notification.getType().equals(type)) {
                result = notification;
                break;
            }
        }
        if (result == null) {
            result = new UserProductNotification();
            result.setProduct(product);
            result.setType(type);
            notifications.add(result);
        }
        return result;
    }

    /**
     * Only broker and member products carry these notifications. Any other nature returns null,
     * and a null set is replaced by a fresh one attached to the product.
     */
    private Set<UserProductNotification> ensureNotificationsIfNeeded(Product product) {
        // Switches on the stored nature, so a product's nature must match its class for the cast
        // to hold.
        Set<UserProductNotification> notifications;
        switch (product.getNature()) {
            case BROKER:
                notifications = ((BrokerProduct) product).getNotifications();
                if (notifications == null) {
                    notifications = new HashSet<>();
                    ((BrokerProduct) product).setNotifications(notifications);
                }
                return notifications;
            case MEMBER:
                notifications = ((MemberProduct) product).getNotifications();
                if (notifications == null) {
                    notifications = new HashSet<>();
                    ((MemberProduct) product).setNotifications(notifications);
                }
                return notifications;
            default:
                return null;
        }
    }

    private void ensureNotificationType(IMemberOrBrokerProduct product) {
        // Notifications whose type belongs to another role than the product's are dropped.
        product.getNotifications().removeIf(notification -> notification.getType().getRole() != product.getRole());
    }

    /**
     * Called when relationships change and when an existing product is saved.
     */
    private void evictAccessorCache(Product product) {
        final Long productId = SimpleEntity.id(product);
        // Let's evict all accessors that includes this product id
        cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR,
                (SerializablePredicate<ProductsAccessorCacheKey> & Serializable) key -> key.matchesProduct(productId));
    }

    /**
     * Groups using the product are looked up only for persistent products.
     */
    private void fillProductData(ProductData productData, Product product) {
        productData.setSkipView(getSessionData().getConfiguration().isSkipProductsView());
        if (product.isPersistent()) {
            productData.setUsedByGroups(conversionHandler.convertList(BasicGroupVO.class, groupService.getGroupsUsingProduct(product)));
        }
        productData.setUserGroups(groupsHandler.viewFactory(groupService.getBasicUserGroups()).basic().sorted());
        productData.setAgreements(agreementServiceLocal.list());
        productData.setUserCustomFields(userCustomFieldService.list());
        productData.setTransactionCustomFields(conversionHandler.convertList(CustomFieldVO.class, transactionCustomFieldService.listAll()));
        productData.setVoucherCustomFields(conversionHandler.convertList(CustomFieldVO.class, voucherCustomFieldService.listAll()));
        productData.setDocumentCategories(documentCategoryService.list());
        productData.setChannels(channelService.list());
        productData.setPrincipalTypes(principalTypeService.list());
        productData.setTransferCustomOperations(conversionHandler.convertList(CustomOperationVO.class, customOperationService.listByScope(CustomOperationScope.TRANSFER)));
        productData.setUserWizards(conversionHandler.convertList(CustomWizardVO.class, customWizardService.listUserWizards()));
        productData.setCustomWebServices(conversionHandler.convertList(CustomWebServiceVO.class, customWebServiceService.listUser()));
        // Quick access choices depend on the product's role.
        productData.setQuickAccess(listAllQuickAccess(product.getRole()));
    }

    private void fillUserManagementProductData(UserManagementProductData userProductData, UserManagementProduct product) {
        fillProductData(userProductData, product);

        userProductData.setUserAccounts(listUserAccountTypes(AccountTypeWithCurrencyVO.class));
        // Payments performed as the managed users
        userProductData.setPaymentsAsUserToUser(listPaymentTypes(null, TransferTypeDirection.USER_TO_USER));
        userProductData.setExternalPaymentsAsUser(listPaymentTypes(null, TransferTypeDirection.USER_TO_USER));
        userProductData.setPaymentsAsUserToSystem(listPaymentTypes(null, TransferTypeDirection.USER_TO_SYSTEM));
        userProductData.setPaymentsAsUserToSelf(listPaymentTypes(null, TransferTypeDirection.USER_TO_SELF));
        userProductData.setPaymentsFromSystemToUser(listPaymentTypes(null, TransferTypeDirection.SYSTEM_TO_USER));
        userProductData.setChargebackPaymentsToUser(listTransferTypesTo(null, AccountTypeNature.USER));
        userProductData.setTicketPayments(listPaymentTypes(null, TransferTypeDirection.USER_TO_USER, BuiltInChannel.TICKET));
        userProductData.setUserTransferFilters(listTransferFilters(null, AccountTypeNature.USER));
        userProductData.setRecordTypes(recordTypeService.list());

        // listByScope must return a mutable list, since record-scoped operations are appended to
        // it.
        List<CustomOperation> userCustomOperations = customOperationService.listByScope(CustomOperationScope.USER,
                CustomOperationScope.CONTACT, CustomOperationScope.CONTACT_INFO,
                CustomOperationScope.BULK_ACTION, CustomOperationScope.ADVERTISEMENT);
        userCustomOperations.addAll(customOperationService.listWithRecordScope(RecordTypeNature.USER));
        userProductData.setUserCustomOperations(conversionHandler.convertList(CustomOperationVO.class, userCustomOperations));

        userProductData.setPrivacyControls(conversionHandler.convertList(PrivacyControlVO.class, privacyControlService.listAll()));
    }

    private void filterByVisibleProducts(QProduct product, DBQuery<?> query) {
        QProductManagement productManagement = QProductManagement.productManagement;
        // Ids of the products the caller manages with the view flag, read from the admin accessor;
        // they are computed even when the permission leaves them unused.
        List<Long> visibleProductIds = getSessionData().getProducts().admin()
                .getManagedProducts()
                .keysSet(productManagement.view)
                .stream()
                .map(SimpleEntity::getId)
                .collect(Collectors.toList());
        // Without USER_CONFIGURATION_VIEW the caller sees only the products it manages with view
        // access. When there are none, "id is null" matches no persisted product and the result is
        // empty. With the permission no filter is added.
        if (!hasPermission(Permission.USER_CONFIGURATION_VIEW) && visibleProductIds.isEmpty()) {
            query.where(product.id.isNull());
        } else if (!hasPermission(Permission.USER_CONFIGURATION_VIEW)) {
            query.where(product.id.in(visibleProductIds));
        }
    }

    private AdminProductData getAdminData(AdminProduct product) {
        AdminProductData adminData = new AdminProductData();
        adminData.setAdminGroup(conversionHandler.convert(AdminGroupVO.class, product.getAdminGroup()));

        // The shared lists are filled first, then the admin-only lists.
        fillUserManagementProductData(adminData, product);

        adminData.setAdminGroups(conversionHandler.convertList(GroupVO.class, groupService.getAdminGroups()));
        // System payments:
        new AccountTypeQuery().setNature(AccountTypeNature.SYSTEM);
        adminData.setSystemAccounts(listSystemAccountTypes());
        adminData.setSystemTransferFilters(listTransferFilters(null, AccountTypeNature.SYSTEM));
        adminData.setSystemToSystemPayments(listPaymentTypes(null, TransferTypeDirection.SYSTEM_TO_SYSTEM));
        adminData.setSystemToUserPayments(listPaymentTypes(null, TransferTypeDirection.SYSTEM_TO_USER));
        adminData.setSystemToUserExternalPayments(listPaymentTypes(null, TransferTypeDirection.SYSTEM_TO_USER));
        adminData.setChargebackPaymentsToSystem(listTransferTypesTo(null, AccountTypeNature.SYSTEM));
        adminData.setUserToSystemPayments(listPaymentTypes(null, TransferTypeDirection.USER_TO_SYSTEM));
        // Authorization roles for payments
        adminData.setAuthorizationRoles(conversionHandler.convertList(AuthorizationRoleVO.class, authorizationRoleService.listAll()));

        // The same member and broker list that limits MANAGE_INDIVIDUAL_PRODUCTS in validation.
        adminData.setPossibleIndividualProducts(listMemberOrBrokerVOs());
        List<SystemImageCategoryVO> systemImageCategories = systemImageCategoryService.list();
        adminData.setSystemImageCategoriesToView(systemImageCategories);
        // Without a network every image category can be managed. Inside a network the global ones
        // are excluded.
        adminData.setSystemImageCategoriesToManage(systemImageCategories.stream()
                .filter(v -> getSessionData().getNetwork() == null || !v.isGlobal())
                .collect(Collectors.toList()));
        adminData.setAppTranslationLanguages(conversionHandler.convertList(LanguageVO.class, languageService.list()));
        adminData.setConfigurations(conversionHandler.convertList(ConfigurationDetailedVO.class, configurationService.listAll()));
        adminData.setVoucherConfigurations(conversionHandler.convertList(VoucherConfigurationVO.class, voucherConfigurationService.listAll()));
        adminData.setLoginUsersPrincipalTypes(conversionHandler.convertList(PrincipalTypeVO.class, principalTypeService.listForLogin()));
        adminData.setMessageCategories(messageCategoryService.list());

        // listByScope must return a mutable list, since record-scoped system operations are
        // appended.
        List<CustomOperation> adminOperations = customOperationService.listByScope(CustomOperationScope.SYSTEM);
        adminOperations.addAll(customOperationService.listWithRecordScope(RecordTypeNature.SYSTEM));
        adminData.setSystemCustomOperations(conversionHandler.convertList(CustomOperationVO.class, adminOperations));

        adminData.setSystemWizards(conversionHandler.convertList(CustomWizardVO.class, customWizardService.listSystemWizards()));
        adminData.setArchivingEnabled(applicationHandler.isArchivingEnabled());
        return adminData;
    }

    private BrokerProductData getBrokerData(BrokerProduct product) {
        BrokerProductData brokerProductData = new BrokerProductData();
        fillUserManagementProductData(brokerProductData, product);

        // true limits registration groups to basic user groups.
        brokerProductData.setUserRegistrationGroups(getUserRegistrationGroups(true));
        return brokerProductData;
    }

    /**
     * Member form data: account-dependent payment and fee lists when applicable, plus message,
     * document, ad field, access client, token, registration group, contact field and currency
     * lists.
     */
    private MemberProductData getMemberData(MemberProduct product) {
        MemberProductData memberData = new MemberProductData();
        fillProductData(memberData, product);

        UserAccountType account = product.getUserAccount();
        // Account-dependent lists are filled for new products or products with an account. With no
        // account, every user account type is offered and the lists are not limited to one
        // account.
        if (product.isTransient() || account != null) {
            AccountFeeQuery query = new AccountFeeQuery();
            // Unlimited, so every fee arrives on a single page.
            query.setUnlimited();
            // Include the possible assigned disabled account fee
            query.setReturnDisabled(true);
            memberData.setAccountFees(accountFeeService.search(AccountFeeWithTypeVO.class, query).getPageItems());
            // Example: a product with account A offers only A, and a new product without account
            // offers every user account type.
            memberData.setUserAccounts(account == null ? listUserAccountTypes(AccountTypeWithCurrencyVO.class) :
                    Collections.singletonList(conversionHandler.convert(AccountTypeWithCurrencyVO.class, account)));
            memberData.setSelfPayments(listPaymentTypes(account, TransferTypeDirection.USER_TO_SELF));
            memberData.setSystemPayments(listPaymentTypes(account, TransferTypeDirection.USER_TO_SYSTEM));
            memberData.setUserPayments(listPaymentTypes(account, TransferTypeDirection.USER_TO_USER));
            memberData.setMyExternalPayments(listPaymentTypes(account, TransferTypeDirection.USER_TO_USER));
            memberData.setChargebackPayments(listTransferTypesTo(account, AccountTypeNature.USER));
            memberData.setPosPayments(listPaymentTypes(account, TransferTypeDirection.USER_TO_USER, BuiltInChannel.POS));
            memberData.setTicketPayments(listPaymentTypes(account, TransferTypeDirection.USER_TO_USER, BuiltInChannel.TICKET));
            memberData.setSystemToUserPayments(listPaymentTypes(account, TransferTypeDirection.SYSTEM_TO_USER));
            memberData.setSystemToUserGeneratedTypes(listGeneratedTypes(account, AccountTypeNature.SYSTEM, AccountTypeNature.USER));
            memberData.setTransferFilters(listTransferFilters(account, AccountTypeNature.USER));
        }

        memberData.setSendAdminMessages(messageCategoryService.list());
        memberData.setDocumentCategories(documentCategoryService.list());
        memberData.setAdCustomFields(adCustomFieldService.list());
        memberData.setAccessClientTypes(conversionHandler.convertList(PrincipalTypeVO.class, principalTypeService.listAccessClients()));
        // Only NFC tag token types are offered for activation.
        memberData.setActivateUserTokenTypes(conversionHandler.convertList(TokenPrincipalTypeVO.class, principalTypeService.listByType(TokenType.NFC_TAG)));

        memberData.setUserRegistrationGroups(getUserRegistrationGroups(false));

        memberData.setContactInfoFields(contactInfoFieldService.list());

        memberData.setViewAdsInOtherCurrencies(conversionHandler.convertList(CurrencyVO.class, currencyServiceLocal.listAll()));
        return memberData;
    }

    private Collection<ProductConversionHandler<?, ?, ?>> getProductConvertersForActiveData(ActiveProductsData activeData) {
        // A HashSet, so the converters run in no particular order.
        Collection<ProductConversionHandler<?, ?, ?>> accepted = new HashSet<>();
        for (ProductConversionHandler<?, ?, ?> converter : productConverters) {
            if (converter.getActiveDataType().isInstance(activeData)) {
                accepted.add(converter);
            }
        }
        return accepted;
    }

    private List<? extends BasicGroupVO> getUserRegistrationGroups(boolean filterByBase) {
        GroupListViewFactory groups = groupsHandler.viewFactory(groupService.getBasicUserGroups());
        // Broker data lists only basic user groups. Member data lists all user groups.
        return filterByBase ? groups.basicUsers().sorted() : groups.users().sorted();
    }

    /**
     * A null list counts as empty and gives false.
     */
    private <DTO extends ProductVoucherDTO> boolean hasConfigurations(List<DTO> list, Predicate<DTO> predicate) {
        return CollectionHelper.orEmpty(list).stream().anyMatch(predicate);
    }

    private <TT extends TransferType> EntityValidation<TT> isValid(Predicate<TT> validationFn) {
        // Adapts a predicate to the validation API: true gives null, meaning valid.
        return (property, relatedProperty, entity) -> validationFn.test(entity) ? null : ValidationErrors.invalid();
    }

    /**
     * Every admin product with no visibility filter; used by updateProductPasswordActions.
     */
    private List<AdminProduct> listAdminProducts() {
        QProduct product = QProduct.product;
        return from(product).where(
                product.nature.eq(ProductNature.ADMIN)).list(AdminProduct.class, product);
    }

    /**
     * Example: for ADMIN, OPERATION lists SYSTEM scope operations and RECORD lists system record
     * types. For MEMBER the same entries use USER scope operations and user record types.
     */
    private List<QuickAccessDTO> listAllQuickAccess(final Role role) {
        // Operation, wizard and record types expand to one entry per matching entity, system ones
        // for admins and user ones otherwise. Every other type gives a single entry.
        Function<QuickAccessType, Stream<QuickAccessDTO>> toStream = type -> {
            switch (type) {
                case OPERATION:
                    return customOperationService.listByScope(role == Role.ADMIN ? CustomOperationScope.SYSTEM : CustomOperationScope.USER).stream()
                            .map(operation -> {
                                QuickAccessDTO dto = new QuickAccessDTO();
                                dto.setType(type);
                                dto.setEntity(conversionHandler.convert(CustomOperationVO.class, operation));
                                return dto;
                            });
                case WIZARD:
                    return (role == Role.ADMIN ? customWizardService.listSystemWizards() : customWizardService.listUserWizards()).stream()
                            .map(wizard -> {
                                QuickAccessDTO dto = new QuickAccessDTO();
                                dto.setType(type);
                                dto.setEntity(conversionHandler.convert(CustomWizardVO.class, wizard));
                                return dto;
                            });
                case RECORD:
                    return recordTypeService.listRecordTypes().stream().filter(recordType -> role == Role.ADMIN ? recordType instanceof SystemRecordType : recordType instanceof UserRecordType).map(recordType -> {
                        QuickAccessDTO dto = new QuickAccessDTO();
                        dto.setType(type);
                        dto.setEntity(conversionHandler.convert(RecordTypeVO.class, recordType));
                        return dto;
                    });
                default:
                    return Stream.of(new QuickAccessDTO(QuickAccessDTO.TYPE, type));
            }
        };
        // Entries follow the order QuickAccessType.getByRole returns.
        return QuickAccessType.getByRole(role).stream().flatMap(toStream).collect(Collectors.toList());
    }

    @SuppressWarnings("rawtypes")
    private List<Product> listByNatures(Set<ProductNature> natures) {
        // An empty set returns at once, so no query is built with an empty IN list.
        if (CollectionHelper.isEmpty(natures)) {
            return Collections.emptyList();
        }
        // from() is used with a raw query type, hence the rawtypes suppression.
        return from().where($.nature.in(natures)).list($);
    }

    /**
     * Generated transfer types from fromNature to toNature accounts, optionally touching one
     * account type. Unlike the payment lists, includeDisabled is not set here.
     */
    private List<TransferTypeVO> listGeneratedTypes(AccountType fromOrToAccountType, AccountTypeNature fromNature, AccountTypeNature toNature) {
        TransferTypeQuery query = new TransferTypeQuery();
        query.setUnlimited();
        query.setNatures(Collections.singleton(TransferTypeNature.GENERATED));
        query.setFromNature(fromNature);
        query.setToNature(toNature);
        // A null account type leaves the query unrestricted by account.
        if (fromOrToAccountType != null) {
            query.setFromOrToAccountTypes(Collections.singleton(new AccountTypeVO(fromOrToAccountType.getId())));
        }
        return transferTypeService.search(query).getPageItems();
    }

    /**
     * Member and broker products visible to the caller, as VOs sorted by CollectionHelper.sort.
     */
    private List<ProductVO> listMemberOrBrokerVOs() {
        List<Product> products = listByRoles(Arrays.asList(Role.MEMBER, Role.BROKER));
        List<ProductVO> ret = conversionHandler.convertList(ProductVO.class, products);
        return CollectionHelper.sort(ret);
    }

    /**
     * Same list without channel filter, so POS-only types are dropped.
     */
    private List<TransferTypeVO> listPaymentTypes(AccountType account, TransferTypeDirection direction) {
        return listPaymentTypes(account, direction, null);
    }

    /**
     * Payment types of one direction, disabled ones included, optionally restricted to one account
     * type and one built-in channel.
     */
    private List<TransferTypeVO> listPaymentTypes(AccountType account, TransferTypeDirection direction, BuiltInChannel channel) {
        TransferTypeQuery query = new TransferTypeQuery();
        query.setUnlimited();
        query.setDirection(direction);
        query.setIncludeDisabled(true);
        if (account != null) {
            query.setFromOrToAccountTypes(Collections.singleton(new AccountTypeVO(account.getId())));
        }
        query.setNatures(Collections.singleton(TransferTypeNature.PAYMENT));
        // The channel is looked up by its internal name; null adds no channel filter.
        query.setChannel(channel == null ? null : ModelHelper.channel(channel.getInternalName()));
        // Unless POS was asked for, types whose only channel is POS are dropped. {POS} is
        // excluded, {POS, WEB} is kept, and a type with no channels is also excluded, because its
        // size is 0 and anyMatch on an empty stream is false.
        return transferTypeService.search(PaymentTransferType.class, query).getPageItems().stream().filter(tt -> {
            if (channel == BuiltInChannel.POS) {
                // Return all types if the inquired channel was POS
                return true;
            } else {
                // Otherwise, don't include POS-only transfer types, include the ones also assigned to other channels
                return tt.getChannels().size() > 1 || tt.getChannels().stream().anyMatch(ttChannel -> !ttChannel.isPos());
            }
        }).map(conversionHandler.convertingFunction(TransferTypeVO.class)).collect(Collectors.toList());
    }

    /**
     * Every system account type with its currency, unpaged.
     */
    private List<AccountTypeWithCurrencyVO> listSystemAccountTypes() {
        AccountTypeQuery query = new AccountTypeQuery();
        query.setUnlimited();
        query.setNature(AccountTypeNature.SYSTEM);
        return accountTypeService.search(AccountTypeWithCurrencyVO.class, query).getPageItems();
    }

    /**
     * Transfer filters whose owner account type has the given nature, optionally one specific
     * account type.
     */
    private List<TransferFilterWithAccountTypeVO> listTransferFilters(AccountType ownerAccountType, AccountTypeNature ownerAccountTypeNature) {
        TransferFilterQuery query = new TransferFilterQuery();
        query.setOwnerAccountTypeNature(ownerAccountTypeNature);
        if (ownerAccountType != null) {
            query.setOwnerAccountType(new AccountTypeVO(ownerAccountType.getId()));
        }
        query.setUnlimited();
        return transferFilterService.search(TransferFilterWithAccountTypeVO.class, query).getPageItems();
    }

    /**
     * Only the destination side is restricted: the account type limits the to-account type, not
     * either side.
     */
    private List<TransferTypeVO> listTransferTypesTo(AccountType account, AccountTypeNature toNature) {
        TransferTypeQuery query = new TransferTypeQuery();
        query.setUnlimited();
        query.setToNature(toNature);
        query.setIncludeDisabled(true);
        if (account != null) {
            query.setToAccountTypes(Collections.singleton(new AccountTypeVO(account.getId())));
        }
        return transferTypeService.search(query).getPageItems();
    }

    /**
     * Every user account type, unpaged and converted to the requested VO class.
     */
    private <T extends AccountTypeVO> List<T> listUserAccountTypes(Class<T> accountClass) {
        AccountTypeQuery query = new AccountTypeQuery();
        query.setUnlimited();
        query.setNature(AccountTypeNature.USER);
        return accountTypeService.search(accountClass, query).getPageItems();
    }

    /**
     * The more specific DTO types are tested first, because every subclass is also assignable to
     * ProductDTO. UserManagementProductDTO covers admin and broker products, and the base DTO
     * covers all three natures. An unrelated bean type yields an empty set, so
     * removeAllRelationships then touches no product.
     */
    private Set<ProductNature> naturesForDTOProperty(Property<?, ?> dtoProperty) {
        Set<ProductNature> natures = EnumSet.noneOf(ProductNature.class);
        Class<?> beanType = dtoProperty.getBeanType();
        // Example: a property declared on MemberProductDTO maps to MEMBER only, and one declared
        // on ProductDTO maps to all three natures.
        if (AdminProductDTO.class.isAssignableFrom(beanType)) {
            natures.add(ProductNature.ADMIN);
        } else if (BrokerProductDTO.class.isAssignableFrom(beanType)) {
            natures.add(ProductNature.BROKER);
        } else if (MemberProductDTO.class.isAssignableFrom(beanType)) {
            natures.add(ProductNature.MEMBER);
        } else if (UserManagementProductDTO.class.isAssignableFrom(beanType)) {
            natures.add(ProductNature.ADMIN);
            natures.add(ProductNature.BROKER);
        } else if (ProductDTO.class.isAssignableFrom(beanType)) {
            natures.add(ProductNature.ADMIN);
            natures.add(ProductNature.BROKER);
            natures.add(ProductNature.MEMBER);
        }
        return natures;
    }

    /**
     * Mirror of createRelationship; called once per product from removeAllRelationships.
     */
    private void removeRelationship(Product product, Property<?, ?> dtoProperty, SimpleEntity entity) {
        ProductConversionHandler<?, ?, ?> converter = getProductConverter(product);
        String entityProperty = converter.getProductPropertyForDtoProperty(dtoProperty);
        BeanWrapper context = InvocationContext.wrap(product);
        @SuppressWarnings("unchecked")
        Collection<SimpleEntity> collection = (Collection<SimpleEntity>) context.getPropertyValue(entityProperty);
        // remove returns false when the entity was not related, and then nothing changes.
        // Permissions tied to the property are dropped only once the collection becomes empty,
        // while the accessor cache is evicted on every actual removal.
        if (collection.remove(entity)) {
            if (collection.isEmpty()) {
                Collection<Permission> permissions = converter.getPermissionsForProperty(dtoProperty);
                // Example: removing the last entity of a property drops its permissions, while
                // removing one of two keeps them.
                product.getPermissions().removeAll(permissions);
            }
            evictAccessorCache(product);
        }
    }

    /**
     * Scalar settings become null and collections become empty sets.
     */
    private void resetAccountSettings(MemberProduct product) {
        // Called from onBeforeSave when a member product has no user account.
        product.setAccountAccessibility(null);
        product.setAccountVisibility(null);
        product.setShowAccountInProfile(null);
        // Collections.EMPTY_SET is the raw, immutable shared empty set.
        product.setMyTransferFilters(Collections.EMPTY_SET);
        product.setInitialCredit(null);
        product.setInitialCreditType(null);
        product.setDefaultCreditLimit(null);
        product.setDefaultUpperCreditLimit(null);
        product.setIndividualCreditLimit(null);
        product.setDefaultPaymentAmountLimit(null);
        product.setDefaultPaymentAmountPerDayLimit(null);
        product.setDefaultPaymentAmountPerWeekLimit(null);
        product.setDefaultPaymentAmountPerMonthLimit(null);

        product.setChargebackPaymentTypes(Collections.EMPTY_SET);
        product.setMyApproveTicketPaymentTypes(Collections.EMPTY_SET);
        product.setMyCreateTicketPaymentTypes(Collections.EMPTY_SET);
        product.setMyExternalPaymentTypes(Collections.EMPTY_SET);
        product.setMyPaymentRequestTypes(Collections.EMPTY_SET);
        product.setMyPaymentTypes(Collections.EMPTY_SET);
        product.setAccountFees(Collections.EMPTY_SET);
        product.setReceivePaymentRequestTypes(Collections.EMPTY_SET);
        product.setReceivePosPaymentTypes(Collections.EMPTY_SET);
        product.setMakePosPaymentTypes(Collections.EMPTY_SET);
    }

    /**
     * Ensure the SMS notification settings for this product (users and brokers): SMS is enabled for Max SMS/Month reached, and
     * disabled for performed payments
     */
    private void setFixedSMSNotificationSettings(Product product) {
        // SMS is always on for the monthly SMS limit and always off for performed payments. Admin
        // products have no such notifications, so nothing is set for them.
        Set<UserProductNotification> notifications = ensureNotificationsIfNeeded(product);
        if (notifications != null) {
            // Found or created, then enabled with SMS allowed and on by default.
            UserProductNotification relationship = ensureNotification(PersonalNotificationType.MAX_SMS_PER_MONTH_REACHED, product, notifications);
            relationship.setEnabled(true);
            relationship.setAllowSms(true);
            relationship.setDefaultSms(true);

            // Only the SMS flags are set here; the enabled flag keeps whatever value it had.
            relationship = ensureNotification(AccountNotificationType.SMS_PERFORMED_PAYMENT, product, notifications);
            relationship.setAllowSms(false);
            relationship.setDefaultSms(false);
        }
    }

    /**
     * The default limit is 10 when any category exists and 0 otherwise, the two values the admin
     * validation accepts.
     */
    private void setMessageCategories(AdminProductDTO product) {
        // Every message category from list() becomes a send category.
        product.setSendMessagesFromSysWithCat(CollectionHelper.asSet(messageCategoryService.list()));
        if (CollectionHelper.isEmpty(product.getSendMessagesFromSysWithCat())) {
            product.setMaxMessageRecipients(0);
        } else {
            product.setMaxMessageRecipients(10);
        }
    }

}
