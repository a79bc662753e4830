/*
 * Builds the initial setup of a newly created network from a NetworkInitialDataDTO: localization,
 * currency, account and transfer types, transfer filters, ad categories and fields, groups,
 * profile and record fields, products, guest settings, sample content, themes and an optional
 * first administrator. The public populate method runs private builders in a fixed order. Later
 * builders read entities that earlier ones stored in instance fields, such as the currency,
 * account types, groups and custom fields. Each entity saved through the save helper is flushed
 * and reloaded so that values filled in by the database are present. Display names come from
 * translation keys resolved in the base language chosen during localization.
 */
package org.alnovel.impl.system;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.db.DatabasePopulator;
import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.GeneratedTransferType;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QTransferType;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.contentmanagement.MenuEntry;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BrokerGroup;
import org.alnovel.entities.users.BrokerProduct;
import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.MemberGroup;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.banking.AccountTypeServiceLocal;
import org.alnovel.impl.banking.CurrencyServiceLocal;
import org.alnovel.impl.banking.TransferFilterServiceLocal;
import org.alnovel.impl.banking.TransferTypeServiceLocal;
import org.alnovel.impl.contentmanagement.MenuEntryServiceLocal;
import org.alnovel.impl.contentmanagement.StaticContentServiceLocal;
import org.alnovel.impl.contentmanagement.SystemImageCategoryServiceLocal;
import org.alnovel.impl.contentmanagement.ThemeServiceLocal;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.marketplace.AdCategoryImageServiceLocal;
import org.alnovel.impl.marketplace.AdCategoryServiceLocal;
import org.alnovel.impl.marketplace.AdCustomFieldPossibleValueServiceLocal;
import org.alnovel.impl.marketplace.AdCustomFieldServiceLocal;
import org.alnovel.impl.messaging.MessageCategoryServiceLocal;
import org.alnovel.impl.users.ContactInfoFieldPossibleValueServiceLocal;
import org.alnovel.impl.users.ContactInfoFieldServiceLocal;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.users.ProductsGroupServiceLocal;
import org.alnovel.impl.users.RecordCustomFieldPossibleValueServiceLocal;
import org.alnovel.impl.users.RecordCustomFieldServiceLocal;
import org.alnovel.impl.users.RecordTypeServiceLocal;
import org.alnovel.impl.users.UserCustomFieldPossibleValueServiceLocal;
import org.alnovel.impl.users.UserCustomFieldServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.PasswordActionHelper;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.Availability;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.EntityVO;
import org.alnovel.model.access.Role;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.banking.accounttypes.SystemAccountTypeDTO;
import org.alnovel.model.banking.accounttypes.UserAccountTypeDTO;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transferfilters.TransferFilterDTO;
import org.alnovel.model.banking.transfertypes.GeneratedTransferTypeDTO;
import org.alnovel.model.banking.transfertypes.MaturityPolicy;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility;
import org.alnovel.model.contentmanagement.contentitems.MenuGroupDTO;
import org.alnovel.model.contentmanagement.contentitems.MenuGroupPosition;
import org.alnovel.model.contentmanagement.contentitems.MenuGroupVO;
import org.alnovel.model.contentmanagement.contentitems.MenuItemDTO;
import org.alnovel.model.contentmanagement.contentitems.MenuItemType;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryDTO;
import org.alnovel.model.contentmanagement.staticcontents.GuestHomeContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.LoggedUserHomeContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentData;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentDataParams;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;
import org.alnovel.model.contentmanagement.themes.ApplyThemesDTO;
import org.alnovel.model.contentmanagement.themes.ThemeDTO;
import org.alnovel.model.contentmanagement.themes.ThemeData;
import org.alnovel.model.contentmanagement.themes.ThemeDataParams;
import org.alnovel.model.contentmanagement.themes.ThemeVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.marketplace.categories.AdCategoryDTO;
import org.alnovel.model.marketplace.categories.AdCategoryResultType;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.model.marketplace.fields.AdCustomFieldDTO;
import org.alnovel.model.messaging.messagecategories.MessageCategoryDTO;
import org.alnovel.model.messaging.notifications.AccountNotificationType;
import org.alnovel.model.messaging.notifications.BrokeringNotificationType;
import org.alnovel.model.messaging.notifications.FeedbackAndReferenceNotificationType;
import org.alnovel.model.messaging.notifications.MarketplaceBuyerNotificationType;
import org.alnovel.model.messaging.notifications.MarketplaceSellerNotificationType;
import org.alnovel.model.messaging.notifications.PersonalNotificationType;
import org.alnovel.model.messaging.notifications.UserNotificationType;
import org.alnovel.model.system.configurations.ConfigurationDTO;
import org.alnovel.model.system.configurations.ConfigurationData;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.fields.CustomFieldDTO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueDTO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.languages.LanguageDTO;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.model.system.networks.InitialCustomField;
import org.alnovel.model.system.networks.NetworkInitialAdField;
import org.alnovel.model.system.networks.NetworkInitialAdministrator;
import org.alnovel.model.system.networks.NetworkInitialContactInfoField;
import org.alnovel.model.system.networks.NetworkInitialDataDTO;
import org.alnovel.model.system.networks.NetworkInitialProfileField;
import org.alnovel.model.system.networks.NetworkInitialRecord;
import org.alnovel.model.users.contactinfos.ContactInfoFieldDTO;
import org.alnovel.model.users.dashboard.QuickAccessType;
import org.alnovel.model.users.fields.UserCustomFieldDTO;
import org.alnovel.model.users.groups.AdminGroupDTO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.BrokerGroupDTO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.groups.MemberGroupDTO;
import org.alnovel.model.users.products.AccountAccessibility;
import org.alnovel.model.users.products.AccountVisibility;
import org.alnovel.model.users.products.AdminProductDTO;
import org.alnovel.model.users.products.AdminProductData;
import org.alnovel.model.users.products.BrokerMessagesOperation;
import org.alnovel.model.users.products.BrokerProductDTO;
import org.alnovel.model.users.products.BrokerProductData;
import org.alnovel.model.users.products.MemberProductDTO;
import org.alnovel.model.users.products.MemberProductData;
import org.alnovel.model.users.products.MyMessagesForwardOperation;
import org.alnovel.model.users.products.MyMessagesOperation;
import org.alnovel.model.users.products.MyReferencesOperation;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.model.users.products.ProductMyAdFieldDTO;
import org.alnovel.model.users.products.ProductMyProfileFieldDTO;
import org.alnovel.model.users.products.ProductMyRecordFieldDTO;
import org.alnovel.model.users.products.ProductNature;
import org.alnovel.model.users.products.ProductRecordFieldDTO;
import org.alnovel.model.users.products.ProductUserAdFieldDTO;
import org.alnovel.model.users.products.ProductUserProfileFieldDTO;
import org.alnovel.model.users.products.ProductVO;
import org.alnovel.model.users.products.SpecificConfigurationAccess;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.products.UserProductNotificationDTO;
import org.alnovel.model.users.products.UserProfileActivity;
import org.alnovel.model.users.products.ViewManageOperation;
import org.alnovel.model.users.recordfields.RecordCustomFieldDTO;
import org.alnovel.model.users.recordtypes.RecordTypeResultsLayout;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.recordtypes.UserRecordTypeDTO;
import org.alnovel.model.users.references.ReferenceLevel;
import org.alnovel.model.users.references.ReferenceNature;
import org.alnovel.model.users.references.TransactionFeedbackSetting;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.PasswordRegistrationDTO;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.utils.FieldVisibility;
import org.alnovel.model.utils.IntegerRangeDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.ProfileManagementSection;
import org.alnovel.model.utils.QuickAccessDTO;
import org.alnovel.model.utils.SvgIcon;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.UserMainMenu;
import org.alnovel.server.utils.ResourceHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.system.BaseCustomFieldPossibleValueService;
import org.alnovel.services.system.BaseCustomFieldService;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ContentType;
import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Class responsible for populating the basic structure for a network
 */
public class NetworkPopulator {

    private static final Logger LOG = LogManager.getLogger(NetworkPopulator.class);

    /**
     * Used as the currency precision in createCurrency; being public, other code can read the same
     * value.
     */
    public static final int CURRENCY_SCALE = 2;
    /**
     * The network being populated; readData takes its default configuration and its administrators
     * group from it.
     */
    private final Network network;
    /**
     * The caller's choices for the new network. When one of its collections is null (ad fields,
     * profile fields, records or message categories), the matching step creates nothing.
     */
    private final NetworkInitialDataDTO data;

    @Autowired
    private ConfigurationHandler configurationHandler;
    @Autowired
    private ConversionHandler conversionHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private TranslationHandler translationHandler;
    @Autowired
    private ConfigurationServiceLocal configurationService;
    @Autowired
    private LanguageServiceLocal languageService;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private CurrencyServiceLocal currencyService;
    @Autowired
    private AccountTypeServiceLocal accountTypeService;
    @Autowired
    private TransferTypeServiceLocal transferTypeService;
    @Autowired
    private TransferFilterServiceLocal transferFilterService;
    @Autowired
    private AdCategoryServiceLocal adCategoryService;
    @Autowired
    private AdCategoryImageServiceLocal adCategoryImageService;
    @Autowired
    private AdCustomFieldServiceLocal adCustomFieldService;
    @Autowired
    private AdCustomFieldPossibleValueServiceLocal adCustomFieldPossibleValueService;
    @Autowired
    private MessageCategoryServiceLocal messageCategoryService;
    @Autowired
    private SystemImageCategoryServiceLocal systemImageCategoryService;
    @Autowired
    private GroupServiceLocal groupService;
    @Autowired
    private UserCustomFieldServiceLocal userCustomFieldService;
    @Autowired
    private UserCustomFieldPossibleValueServiceLocal userCustomFieldPossibleValueService;
    @Autowired
    private ContactInfoFieldServiceLocal contactInfoFieldService;
    @Autowired
    private ContactInfoFieldPossibleValueServiceLocal contactInfoFieldPossibleValueService;
    @Autowired
    private RecordTypeServiceLocal recordTypeService;
    @Autowired
    private RecordCustomFieldServiceLocal recordCustomFieldService;
    @Autowired
    private RecordCustomFieldPossibleValueServiceLocal recordCustomPossibleValueService;
    @Autowired
    private ProductServiceLocal productService;
    @Autowired
    private UserServiceLocal userService;
    @Autowired
    private ProductsGroupServiceLocal groupProductsService;
    @Autowired
    private MenuEntryServiceLocal menuEntryService;
    @Autowired
    private ThemeServiceLocal themeService;
    @Autowired
    private StaticContentServiceLocal staticContentService;

    /**
     * The network's default configuration, read in readData and replaced by the saved copy in
     * configureGuests. Menus, static content, themes and admin permissions are attached to it.
     */
    private Configuration configuration;
    /**
     * The language used to resolve every message key. It is null until configureLocalization sets
     * it, so no translated name can be built before that step.
     */
    private Language baseLanguage;
    private ConfigurationAccessor configurationAccessor;
    private AdminGroup networkAdministratorsGroup;
    /**
     * The access password type configured for the channel of the current session. It is used for
     * admin and member password actions and for the initial administrator's password.
     */
    private PasswordType accessPasswordType;
    private ChannelVO mainChannelVO;
    private ChannelVO webServicesChannelVO;
    private ChannelVO mobileChannelVO;
    private ChannelVO ticketChannelVO;
    private ChannelVO posChannelVO;
    /**
     * Either a clone of baseLanguage or baseLanguage itself, depending on data.isCloneLanguage().
     * setPermissions uses it when limiting translation rights.
     */
    private Language language;
    private Currency currency;
    /**
     * Created only when an unlimited account name is given. When it is null, no initial credit
     * transfer type exists either, and members get no initial credit.
     */
    private SystemAccountType unlimitedAccount;
    private SystemAccountType systemAccount;
    private SystemAccountType additionalSystemAccount;
    private UserAccountType userAccount;
    /**
     * Set only together with unlimitedAccount, under the same condition in createTransferTypes.
     */
    private GeneratedTransferType initialCredit;
    private PaymentTransferType userPayment;
    private AdminGroup accountAdministratorsGroup;
    private MemberGroup usersGroup;
    private BrokerGroup brokersGroup;
    private MemberProduct memberProduct;
    private BrokerProduct brokerProduct;
    /**
     * Filled by createUserCustomFields and read by the product builders, which give permissions on
     * every entry. HashMap iteration order decides the order of those permission lists.
     */
    private Map<NetworkInitialProfileField, UserCustomField> userCustomFields = new HashMap<NetworkInitialProfileField, UserCustomField>();
    private ContactInfoField contactInfoDescription;
    /**
     * Null unless REMARKS was requested. The broker product allows editing only of this record
     * type.
     */
    private RecordType remarks;
    private RecordType helpDeskLog;
    /**
     * Filled by createAdCustomFields and read by createMemberProduct, which lets members manage
     * every entry on their own ads.
     */
    private Map<NetworkInitialAdField, AdCustomField> adCustomFields = new HashMap<NetworkInitialAdField, AdCustomField>();

    /**
     * @param network  the network for which the data will be populated
     * @param data  initial data for the new network
     */
    public NetworkPopulator(Network network, NetworkInitialDataDTO data) {
        // Only stores the arguments. No service or @Autowired field is used until populate runs.
        this.network = network;
        this.data = data;
    }

    /**
     * Populate the basic structure for the network
     */
    public void populate() {
        DatabasePopulator.inPopulator();

        // The order below is required. readData loads the configuration, channels and password
        // type. configureLocalization sets the language that every later message() call uses.
        // Account and transfer types, ad fields and user fields must exist before the products are
        // built. createAdministrator needs the groups and the password type.
        readData();
        configureLocalization();

        createAccountConfiguration();
        createAdConfiguration();
        // Message and image categories are created before createUserConfiguration because
        // setPermissions copies the categories offered by the admin product data.
        createCategories();
        createUserConfiguration();
        // Must follow createUserConfiguration, because it reads usersGroup.
        configureGuests();
        createContent();

        createAdministrator();
        // Runs last, so it loads the network administrators' product after setAdminsPermissions
        // saved it and adds ad field rights on top.
        updateNetworkAdministratorGroup();
    }

    /**
     * Enables personal quick access settings and sets their defaults. With no types given, the
     * defaults come from QuickAccessType.getByRole for the role implied by the DTO class: admin,
     * broker, otherwise member. setPermissions passes none and so gets the admin defaults.
     * Duplicate types collapse because the result is collected into a set.
     */
    protected void setDefaultQuickAccess(ProductDTO dto, QuickAccessType... quickAccesses) {
        dto.setMyQuickAccessSettingsEnable(true);
        Stream<QuickAccessType> stream;
        if (CollectionHelper.isEmpty(quickAccesses)) {
            Role role = dto instanceof AdminProductDTO ? Role.ADMIN : (dto instanceof BrokerProductDTO ? Role.BROKER : Role.MEMBER);
            stream = QuickAccessType.getByRole(role).stream();
        } else {
            stream = Stream.of(quickAccesses);
        }
        dto.setDefaultQuickAccess(stream
                .map(t -> new QuickAccessDTO(QuickAccessDTO.TYPE, t))
                .collect(Collectors.toSet()));
    }

    /**
     * Grants members rights over every basic profile field and every created custom field, both on
     * their own profile and when viewing other users. Login name and full name are the only basic
     * fields a member cannot edit, and the only ones used as user and ad keywords. Custom fields
     * are editable but get no keyword flags. The method reads contactInfoDescription, so
     * createContactInfoFields must run first, or getId() throws a NullPointerException.
     */
    private void addProfileFieldPermissionsToMemberProduct(MemberProductDTO dto) {
        // Default fields
        List<ProductMyProfileFieldDTO> myFields = new ArrayList<>();
        List<ProductUserProfileFieldDTO> userFields = new ArrayList<>();
        Set<BasicProfileField> keywords = EnumSet.of(BasicProfileField.LOGIN_NAME, BasicProfileField.FULL_NAME);
        for (BasicProfileField field : BasicProfileField.values()) {
            ProductMyProfileFieldDTO myDto = new ProductMyProfileFieldDTO();
            myDto.setProfileField(field);
            myDto.setEnabled(true);
            myDto.setEditable(field != BasicProfileField.LOGIN_NAME && field != BasicProfileField.FULL_NAME);
            myDto.setVisible(true);
            myDto.setEditableAtRegistration(true);
            myDto.setManagePrivacy(true);
            myFields.add(myDto);

            boolean keyword = keywords.contains(field);
            ProductUserProfileFieldDTO userDto = new ProductUserProfileFieldDTO();
            userDto.setProfileField(field);
            userDto.setVisible(true);
            userDto.setUserKeywords(keyword);
            userDto.setAdKeywords(keyword);
            userFields.add(userDto);
        }

        // User specified fields
        for (UserCustomField field : userCustomFields.values()) {
            ProductMyProfileFieldDTO myDto = new ProductMyProfileFieldDTO();
            // Each custom field entity is converted once, and the same VO is shared by its
            // own-profile entry and its other-user entry.
            CustomFieldDetailedVO profileField = conversionHandler.convert(CustomFieldDetailedVO.class, field);
            myDto.setProfileField(profileField);
            myDto.setEnabled(true);
            myDto.setEditable(true);
            myDto.setVisible(true);
            myDto.setEditableAtRegistration(true);
            myDto.setManagePrivacy(true);
            myFields.add(myDto);

            ProductUserProfileFieldDTO userDto = new ProductUserProfileFieldDTO();
            userDto.setProfileField(profileField);
            userDto.setVisible(true);
            userFields.add(userDto);
        }

        dto.setMyProfileFields(myFields);
        dto.setUserProfileFields(userFields);

        // Add the description contact info field
        dto.setContactInfoFields(Collections.singleton(new CustomFieldVO(contactInfoDescription.getId())));
    }

    /**
     * Builds the profile field permissions of the users tab for broker and admin products. Only
     * brokers get entries for the basic profile fields, where login name, full name and email are
     * keywords for user, ad and record searches. Any other product, such as the admin product
     * passed by setPermissions, gets just the custom fields. Each custom field is visible and
     * editable with no keyword flags, and the new list replaces what the DTO held.
     */
    private void addUserProfileFieldPermissionsTo(ProductDTO dto) {
        boolean isBroker = dto instanceof BrokerProductDTO;
        List<ProductUserProfileFieldDTO> userFields = new ArrayList<>();
        Set<BasicProfileField> keywords = EnumSet.of(BasicProfileField.LOGIN_NAME, BasicProfileField.FULL_NAME, BasicProfileField.EMAIL);
        if (isBroker) {
            for (BasicProfileField field : BasicProfileField.values()) {
                ProductUserProfileFieldDTO userDto = new ProductUserProfileFieldDTO();
                userDto.setProfileField(field);
                userDto.setVisible(true);
                userDto.setEditable(true);
                boolean keyword = keywords.contains(field);
                userDto.setUserKeywords(keyword);
                userDto.setAdKeywords(keyword);
                userDto.setRecordKeywords(keyword);
                userFields.add(userDto);
            }
        }
        for (UserCustomField field : userCustomFields.values()) {
            CustomFieldDetailedVO profileField = conversionHandler.convert(CustomFieldDetailedVO.class, field);
            ProductUserProfileFieldDTO userDto = new ProductUserProfileFieldDTO();
            userDto.setProfileField(profileField);
            userDto.setVisible(true);
            userDto.setEditable(true);
            userFields.add(userDto);
        }
        dto.setUserProfileFields(userFields);
    }

    /**
     * Gives the member product to the users group. When brokers are set up, it gives both the
     * member and broker products to the brokers group, so brokers also keep member rights. Both
     * products and groups must already be saved, since their ids are read. brokerProduct and
     * brokersGroup are null unless brokers were set up, which is why the same flag guards them.
     */
    private void assignProductsToGroups() {
        ProductVO memberVO = new ProductVO(memberProduct.getId());
        groupProductsService.assign(memberVO, new BasicGroupVO(usersGroup.getId()));
        if (data.isSetupBrokers()) {
            BasicGroupVO brokerGroup = new BasicGroupVO(brokersGroup.getId());
            groupProductsService.assign(memberVO, brokerGroup);
            groupProductsService.assign(new ProductVO(brokerProduct.getId()), brokerGroup);
        }

    }

    /**
     * Reloads the configuration data, restricts guest registration to the users group, shows that
     * group's ads and allows viewing user ads. The names of the three changed properties are added
     * to the DTO's defined properties together with the values. The saved configuration replaces
     * the field, so createContent and later steps work with the updated entity.
     */
    private void configureGuests() {
        ConfigurationData configurationData = configurationService.getData(configuration.getId());
        ConfigurationDTO dto = configurationData.getDto();
        dto.setPossibleInitialGroups(vos(GroupVO.class, usersGroup));
        dto.setVisibleAdGroups(vos(BasicGroupVO.class, usersGroup));
        dto.setAllowViewUserAd(true);
        dto.getDefinedProperties().addAll(Arrays.asList(
                ConfigurationDTO.POSSIBLE_INITIAL_GROUPS.getName(),
                ConfigurationDTO.VISIBLE_AD_GROUPS.getName(),
                ConfigurationDTO.ALLOW_VIEW_USER_AD.getName()));
        configuration = save(configurationService, dto);
    }

    /**
     * Names the application and the email sender after the network. It then picks baseLanguage:
     * the chosen language when localization is customized, otherwise the configuration's current
     * language. All message() calls, including the ones further down in this method, depend on
     * that assignment coming first.
     */
    private void configureLocalization() {
        // Application name and current domain
        QConfiguration q = QConfiguration.configuration;
        configurationService.setConfiguration(configuration, q.applicationName, network.getName());
        configurationService.setConfiguration(configuration, q.emailName, network.getName());

        // If customizing language settings, use the selected one. Otherwise, use the basic language's
        if (data.isCustomizeLocalization()) {
            baseLanguage = rawEntityManagerHandler.find(Language.class, data.getLanguage().getId());
        } else {
            baseLanguage = configurationAccessor.getLanguage();
        }

        // Clone the language template, if requested
        if (data.isCloneLanguage()) {
            // The clone is named from a translated key with the network name and the template
            // name, cut to 100 characters. Its internal name joins the network internal name and
            // the lower-cased template name; for example, internal name "net1" and template
            // constant X give "net1_x".
            LanguageDTO dto = new LanguageDTO();
            dto.setName(StringHelper.truncate(message(
                    GeneralKeys.InitialData.LANGUAGE,
                    network.getName(),
                    baseLanguage.getTemplate().name()), 100));
            dto.setInternalName(network.getInternalName() + "_" + baseLanguage.getTemplate().name().toLowerCase());
            dto.setParent(conversionHandler.convert(LanguageVO.class, baseLanguage));
            language = save(languageService, dto);
        } else {
            language = baseLanguage;
        }

        // Application username and formats, if customizing
        if (data.isCustomizeLocalization()) {
            // Only customized setups get the translated default application username.
            configurationService.setConfiguration(configuration, q.applicationUsername, message(GeneralKeys.InitialData.CONFIGURATION_APPLICATION_USERNAME));
        }
        // Localization is rewritten when customizing or cloning. Customizing takes the country and
        // time zone from the input. Cloning alone keeps the configuration's current values but
        // points the configuration to the cloned language.
        if (data.isCustomizeLocalization() || data.isCloneLanguage()) {
            String country = data.isCustomizeLocalization() ? data.getCountry() : configurationAccessor.getCountry();
            String timeZone = data.isCustomizeLocalization() ? data.getTimeZoneId() : configurationAccessor.getTimeZoneId();
            configurationService.setLocalization(configuration, ObjectHelper.defaultValue(language, baseLanguage), country, timeZone);
        }
        // The default region and city are stored only when not blank, so blank input leaves the
        // configuration's values untouched.
        if (StringHelper.isNotBlank(data.getDefaultRegion())) {
            configurationService.setConfiguration(configuration, q.defaultRegion, data.getDefaultRegion());
        }
        if (StringHelper.isNotBlank(data.getDefaultCity())) {
            configurationService.setConfiguration(configuration, q.defaultCity, data.getDefaultCity());
        }
    }

    /**
     * Creates the "accountAdmins" group, active on creation, copying the system administrators'
     * profile fields. Accessibility is set directly on the saved group's admin product entity,
     * giving these admins reach over all user groups. setAdminsPermissions later loads that same
     * product to add further rights.
     */
    private AdminGroup createAccountAdministrators() {
        AdminGroupDTO dto = new AdminGroupDTO();
        dto.setName(message(GeneralKeys.InitialData.GROUP_ACCOUNT_ADMINISTRATORS));
        dto.setInternalName("accountAdmins");
        dto.setInitialUserStatus(UserStatus.ACTIVE);
        dto.setEnabled(true);
        dto.setCopySystemAdminProfileFields(true);
        AdminGroup adminGroup = save(groupService, dto);
        adminGroup.getAdminProduct().setUserGroupAccessibility(UserGroupAccessibility.ALL);
        return adminGroup;
    }

    /**
     * The currency comes first because account types reference it. Account types come before the
     * transfer types that link them. Transfer filters come last because they are built by querying
     * the saved transfer types.
     */
    private void createAccountConfiguration() {
        createCurrency();
        createAccountTypes();
        createTransferTypes();
        createTransferFilters();
    }

    /**
     * Creates the system account types and the "user" account type, all in the new currency. The
     * "debit" unlimited type and the "community" type are created only when their names are not
     * blank, while "organization" is always created. The limited system types start with a zero
     * credit limit.
     */
    private void createAccountTypes() {
        CurrencyVO currencyVO = new CurrencyVO(currency.getId());
        if (StringHelper.isNotBlank(data.getUnlimitedAccount())) {
            SystemAccountTypeDTO dto = new SystemAccountTypeDTO();
            dto.setNature(AccountTypeNature.SYSTEM);
            dto.setLimitType(AccountTypeLimitType.UNLIMITED);
            dto.setName(data.getUnlimitedAccount());
            dto.setInternalName("debit");
            dto.setCurrency(currencyVO);
            unlimitedAccount = save(accountTypeService, dto);
        }
        SystemAccountTypeDTO dto = new SystemAccountTypeDTO();
        dto.setNature(AccountTypeNature.SYSTEM);
        dto.setLimitType(AccountTypeLimitType.LIMITED);
        dto.setCreditLimit(BigDecimal.ZERO);
        dto.setName(data.getSystemAccount());
        dto.setInternalName("organization");
        dto.setCurrency(currencyVO);
        systemAccount = save(accountTypeService, dto);
        if (StringHelper.isNotBlank(data.getAdditionalSystemAccount())) {
            dto = new SystemAccountTypeDTO();
            dto.setNature(AccountTypeNature.SYSTEM);
            dto.setLimitType(AccountTypeLimitType.LIMITED);
            dto.setCreditLimit(BigDecimal.ZERO);
            dto.setName(data.getAdditionalSystemAccount());
            dto.setInternalName("community");
            dto.setCurrency(currencyVO);
            additionalSystemAccount = save(accountTypeService, dto);
        }

        new UserAccountTypeDTO();
        UserAccountTypeDTO dto1 = new UserAccountTypeDTO();
        dto1.setNature(AccountTypeNature.USER);
        dto1.setName(data.getUserAccount());
        dto1.setInternalName("user");
        dto1.setCurrency(currencyVO);
        IntegerRangeDTO limits = null;
        BigDecimal creditLimit = data.getDefaultCreditLimit();
        // Worked example: a default credit limit of 500 gives 500 / 5 = 100 and a range of -100 to
        // 100. A limit of 49 gives 9.8, which intValue truncates to 9; that is under 10, so no
        // range is set. abs() makes a negative limit behave like a positive one.
        if (creditLimit != null && !BigDecimalHelper.isZero(creditLimit)) {
            // We have credit limit: chose suggested
            // yellow range = limit * 0.2
            int suggestedYellow = creditLimit.abs().divide(new BigDecimal(5), BigDecimalHelper.MATH_CONTEXT).intValue();
            if (suggestedYellow >= 10) {
                limits = ModelHelper.integerRange(-suggestedYellow, suggestedYellow);
            }
        } else {
            // Reached only when there is no non-zero credit limit. Example: an initial credit of
            // 200 gives 40, so the range is 40 to 80. An initial credit of 45 gives 9, which
            // leaves the range null.
            BigDecimal initialCredit = data.getInitialCredit();
            if (initialCredit != null && !BigDecimalHelper.isZero(initialCredit)) {
                // We have initial credit with not null value: chose the suggested
                // lower bound = initial credit * 0.2, upper bound = initial credit * 0.4
                int suggestedUpper = initialCredit.abs().divide(new BigDecimal(5), BigDecimalHelper.MATH_CONTEXT).intValue();
                if (suggestedUpper >= 10) {
                    limits = ModelHelper.integerRange(suggestedUpper, suggestedUpper * 2);
                }
            }
        }
        // A null range means no default yellow balance range is set on the user account type.
        dto1.setDefaultYellowBalanceRange(limits);
        userAccount = save(accountTypeService, dto1);
    }

    /**
     * Does nothing unless ad categories were requested. Each parent from InitialAdCategories is
     * saved before its children so that each child can reference the saved parent. Only in this
     * case are category results switched to an image list with 6 subcategory results.
     */
    private void createAdCategories() {
        if (!data.isCreateAdCategories()) {
            return;
        }
        for (InitialAdCategories category : InitialAdCategories.getParents()) {
            AdCategory parent = createAdCategory(null, category);
            for (InitialAdCategories subCategory : InitialAdCategories.getChildren(category)) {
                createAdCategory(parent, subCategory);
            }
        }
        QConfiguration q = QConfiguration.configuration;
        configurationService.setConfiguration(configuration, q.adCategoriesResultType, AdCategoryResultType.IMAGE_LIST);
        configurationService.setConfiguration(configuration, q.adSubCategoriesResults, 6);
    }

    /**
     * Saves one category with its translated name, icon and color, then attaches a PNG image read
     * from the /adCategoryImages/ resources. A missing image only logs a warning, and the category
     * is still returned. A read error is rethrown as UncheckedIOException after try-with-resources
     * has closed the stream.
     */
    private AdCategory createAdCategory(AdCategory parent, InitialAdCategories initialCategory) {
        AdCategoryDTO dto = new AdCategoryDTO();
        dto.setParent(parent == null ? null : new AdCategoryVO(parent.getId()));
        dto.setActive(true);
        dto.setName(message(initialCategory.getMessageKey()));
        dto.setInternalName(initialCategory.getInternalName());
        dto.setSvgIcon(initialCategory.getSvgIcon());
        dto.setSvgIconColor(initialCategory.getSvgIconColor());
        AdCategory category = save(adCategoryService, dto);
        String fileName = initialCategory.getImageFileName();
        URL res = ResourceHelper.getResource("/adCategoryImages/" + fileName);
        if (res == null) {
            LOG.warn("Expected ad category image not found:" + fileName);
        } else {
            try (InputStream in = res.openStream()) {
                adCategoryImageService.save(new AdCategoryVO(category.getId()), fileName,
                        new SerializableInputStream(in), ContentType.PNG.getMimeType());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return category;
    }

    private void createAdConfiguration() {
        createAdCategories();
        createAdCustomFields();
    }

    /**
     * Creates one ad custom field per requested initial field, keeping its search visibility and
     * required flag. Each field is recorded under its initial field for createMemberProduct. A
     * null set creates none, leaving members with no ad field permissions.
     */
    private void createAdCustomFields() {
        Set<NetworkInitialAdField> adFields = data.getAdFields();
        if (adFields != null) {
            for (NetworkInitialAdField adField : adFields) {
                AdCustomFieldDTO dto = new AdCustomFieldDTO();
                dto.setSearchVisibility(adField.getSearchVisibility());
                dto.setRequired(adField.isRequired());
                AdCustomField adCustomField = saveCustomField(dto, adField,
                        adCustomFieldService, adCustomFieldPossibleValueService);
                adCustomFields.put(adField, adCustomField);
            }
        }
    }

    /**
     * Registers the first administrator if one is requested. ACCOUNT puts the user in the account
     * administrators group, and any other value puts it in the network administrators group. The
     * password is assigned with the channel's access password type, and its confirmation is copied
     * from the value, so the two always match. No activation email is sent. Returns null when no
     * administrator was requested.
     */
    private User createAdministrator() {
        // Choose the group of the initial administrator
        NetworkInitialAdministrator administrator = data.getAdministrator();
        if (administrator == null) {
            // No initial administrator requested
            return null;
        }
        AdminGroup group = administrator == NetworkInitialAdministrator.ACCOUNT ? accountAdministratorsGroup : networkAdministratorsGroup;

        UserRegistrationDTO dto = new UserRegistrationDTO();
        dto.setGroup(new GroupVO(group.getId()));
        dto.setUsername(data.getAdminUsername());
        dto.setName(data.getAdminName());
        dto.setEmail(data.getAdminEmail());
        dto.setSkipActivationEmail(true);
        PasswordRegistrationDTO password = new PasswordRegistrationDTO();
        password.setAssign(true);
        password.setValue(data.getAdminPassword());
        password.setType(new PasswordTypeVO(accessPasswordType.getId()));
        password.setConfirmationValue(password.getValue());
        password.setForceChange(data.isAdminForcePasswordChange());
        dto.setPasswords(Arrays.asList(password));
        return userService.registerByPopulator(dto);
    }

    /**
     * Created enabled and active on creation, with the fixed internal name "brokers", which the
     * broker product also uses.
     */
    private BrokerGroup createBrokerGroup(MessageKey name) {
        BrokerGroupDTO dto = new BrokerGroupDTO();
        dto.setEnabled(true);
        dto.setName(message(name));
        dto.setInternalName("brokers");
        dto.setInitialUserStatus(UserStatus.ACTIVE);
        return save(groupService, dto);
    }

    /**
     * Skipped entirely unless brokers are set up. Builds the broker product from the service's
     * template for new broker products. Brokers manage most aspects of their users, can message up
     * to 20 recipients, register new users only into the users group and get every brokering
     * notification.
     */
    private void createBrokerProduct() {
        if (!data.isSetupBrokers()) {
            return;
        }
        BrokerProductData dataVO = (BrokerProductData) productService.getDataForNew(ProductNature.BROKER);
        BrokerProductDTO dto = (BrokerProductDTO) dataVO.getDto();
        dto.setName(message(GeneralKeys.InitialData.PRODUCT_BROKERS));
        dto.setInternalName("brokers");
        dto.setUserGroupAccessibility(UserGroupAccessibility.ALL);

        // Fields at profile management, users tab
        addUserProfileFieldPermissionsTo(dto);

        // Broker tab
        dto.setBlockedUsersManage(true);
        dto.setMyNotificationSettingsEnable(true);
        dto.setMyContactsEnable(true);
        dto.setConnectedUsers(ViewManageOperation.MANAGE);
        dto.setDisabledUsers(ViewManageOperation.MANAGE);
        dto.setRemovedUsers(ViewManageOperation.VIEW);
        dto.setPendingUsers(ViewManageOperation.MANAGE);
        dto.setUserAdvertisements(ViewManageOperation.MANAGE);
        dto.setUserChannelsAccess(ViewManageOperation.MANAGE);
        dto.setUserContactInfoManage(true);
        dto.setBrokerMessages(EnumSet.allOf(BrokerMessagesOperation.class));
        dto.setMaxMessageRecipients(20);
        dto.setUserNotificationSettings(ViewManageOperation.MANAGE);
        dto.setMaxSmsPerMonth(100);

        // Broker registration group
        dto.setUserRegistrationGroups(vos(BasicGroupVO.class, usersGroup));

        // Brokers get the management right matching the reference nature. Any other value,
        // including null, grants neither.
        ReferenceNature references = data.getSetupReferences();
        if (references == ReferenceNature.GENERAL) {
            dto.setManageReferences(true);
        } else if (references == ReferenceNature.TRANSACTION_FEEDBACK) {
            dto.setManageTransactionFeedbacks(true);
        }

        // User records
        for (ProductRecordFieldDTO recordField : dto.getUserRecordTypeFields()) {
            recordField.setView(true);
            recordField.setEdit(remarks != null && recordField.getRecordType().getId().equals(remarks.getId()));
        }

        // Accounts and payments
        dto.setUserAccountsAccess(new HashSet<>(dataVO.getUserAccounts()));
        dto.setSystemPaymentsAsUser(new HashSet<>(dataVO.getPaymentsAsUserToSystem()));
        dto.setUserPaymentsAsUser(new HashSet<>(dataVO.getPaymentsAsUserToUser()));

        // Quick access
        setDefaultQuickAccess(dto,
                QuickAccessType.BROKERED_USERS, QuickAccessType.REGISTER_USER, QuickAccessType.HELP,
                QuickAccessType.SWITCH_FRONTEND, QuickAccessType.SWITCH_THEME);

        // Notifications
        enableNotifications(dto.getNotifications(), EnumSet.allOf(BrokeringNotificationType.class));

        // Password actions
        PasswordActionHelper.setUserPasswordActions(dto);
        brokerProduct = save(productService, dto);
    }

    private void createCategories() {
        createSystemImageCategory();
        createMessageCategories();
    }

    /**
     * Creates only the description contact info field; the cast narrows the generic result of
     * saveCustomField.
     */
    private void createContactInfoFields() {
        contactInfoDescription = (ContactInfoField) saveCustomField(
                new ContactInfoFieldDTO(), NetworkInitialContactInfoField.DESCRIPTION, contactInfoFieldService,
                contactInfoFieldPossibleValueService);
    }

    private void createContent() {
        createMenuItems();
        createStaticContent();
        createThemes();
    }

    /**
     * Example: symbol "U" placed before the amount gives the prefix "U " and no suffix; placed
     * after, it gives the suffix " U" and no prefix. The internal name is always "unit".
     */
    private void createCurrency() {
        CurrencyDTO dto = new CurrencyDTO();
        dto.setName(data.getCurrencyName());
        dto.setInternalName("unit");
        dto.setSymbol(data.getCurrencySymbol());
        dto.setPrefix(data.isCurrencySymbolBefore() ? dto.getSymbol() + " " : null);
        dto.setSuffix(data.isCurrencySymbolBefore() ? null : " " + dto.getSymbol());

        dto.setPrecision(CURRENCY_SCALE);
        currency = save(currencyService, dto);
    }

    /**
     * brokersGroup stays null unless brokers are set up. createBrokerProduct and
     * assignProductsToGroups check the same flag before using it.
     */
    private void createGroups() {
        // Account administrators
        accountAdministratorsGroup = createAccountAdministrators();

        // Users
        usersGroup = createMemberGroup(GeneralKeys.InitialData.GROUP_USERS);

        // Brokers
        if (data.isSetupBrokers()) {
            brokersGroup = createBrokerGroup(GeneralKeys.InitialData.GROUP_BROKERS);
        }
    }

    /**
     * Creates the "helpDeskLog" record type, shown as a list, and then one record custom field per
     * HelpDeskLogField, each taking its search and list flags from the constant. The record type
     * is refreshed at the end so that the entity reflects the fields saved after it.
     */
    private void createHelpDeskLog() {
        UserRecordTypeDTO dto = new UserRecordTypeDTO();
        dto.setName(message(GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG));
        dto.setInternalName("helpDeskLog");
        dto.setPluralName(message(GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_PLURAL));
        dto.setResultsLayout(RecordTypeResultsLayout.LIST);
        dto.setSvgIcon("headset");
        dto.setUserMenu(UserMainMenu.PERSONAL);
        dto.setProfileSection(ProfileManagementSection.INFORMATION);
        dto.setFieldColumns(1);
        helpDeskLog = save(recordTypeService, dto);

        // Create the help desk fields
        for (HelpDeskLogField field : HelpDeskLogField.values()) {
            RecordCustomFieldDTO cf = new RecordCustomFieldDTO();
            cf.setRecordType(new RecordTypeVO(helpDeskLog.getId()));
            cf.setShowInSearch(field.isShowInSearch());
            cf.setShowInList(field.isShowInList());
            cf.setColspan(1);
            saveCustomField(cf, field, recordCustomFieldService, recordCustomPossibleValueService);
        }
        helpDeskLog = rawEntityManagerHandler.refresh(helpDeskLog);
    }

    /**
     * Created enabled and active on creation, with the fixed internal name "members".
     */
    private MemberGroup createMemberGroup(MessageKey name) {
        MemberGroupDTO dto = new MemberGroupDTO();
        dto.setEnabled(true);
        dto.setName(message(name));
        dto.setInternalName("members");
        dto.setInitialUserStatus(UserStatus.ACTIVE);
        return save(groupService, dto);
    }

    /**
     * Builds the member product from the service's template. It reads state left by earlier steps:
     * userAccount, userPayment, initialCredit, adCustomFields, userCustomFields,
     * contactInfoDescription and accessPasswordType. It must therefore run after the account, ad
     * field and user field steps.
     */
    private void createMemberProduct() {
        MemberProductData dataVO = (MemberProductData) productService.getDataForNew(ProductNature.MEMBER);
        MemberProductDTO dto = (MemberProductDTO) dataVO.getDto();
        dto.setName(message(GeneralKeys.InitialData.PRODUCT_MEMBERS));
        dto.setInternalName("members");
        dto.setUserGroupAccessibility(UserGroupAccessibility.ALL);
        dto.setSearchUsersOnGroups(UserGroupAccessibility.ALL);
        dto.setViewProfileOnGroups(UserGroupAccessibility.ALL);
        dto.setUserDirectoryOnGroups(UserGroupAccessibility.ALL);

        // My password actions
        PasswordActionHelper.setMyPasswordActions(dto, accessPasswordType);

        // Max counters
        dto.setMaxAddresses(1);
        dto.setMaxMobilePhones(3);
        dto.setMaxLandlinePhones(1);
        dto.setMaxProfileImages(3);
        dto.setMaxSmsPerMonth(100);

        // Default record types
        for (ProductMyRecordFieldDTO dtoField : dto.getMyRecordTypeFields()) {
            dtoField.setEnabled(true);
        }

        // My account permissions
        dto.setUserAccount(new AccountTypeWithCurrencyVO(userAccount.getId()));
        dto.setAccountAccessibility(AccountAccessibility.ALWAYS);
        dto.setAccountVisibility(AccountVisibility.ALWAYS_VISIBLE);
        dto.setMyTransferFilters(new HashSet<>(dataVO.getTransferFilters()));
        // initialCredit exists exactly when unlimitedAccount does, since createTransferTypes
        // creates it under the same condition. Otherwise no initial credit is granted.
        if (unlimitedAccount != null) {
            dto.setInitialCreditType(new TransferTypeVO(initialCredit.getId()));
            dto.setInitialCredit(data.getInitialCredit());
        }
        // The default credit limit is passed through as given, including null.
        dto.setDefaultCreditLimit(data.getDefaultCreditLimit());
        dto.setSystemPayments(new HashSet<>(dataVO.getSystemPayments()));
        dto.setUserPayments(new HashSet<>(dataVO.getUserPayments()));

        // My ads permissions
        dto.setMyAdsEnable(true);
        dto.setMyNotificationSettingsEnable(true);
        dto.setMyContactsEnable(true);
        dto.setAdInterests(true);
        dto.setMyAdsManage(true);
        dto.setUserAdsView(true);
        dto.setMaxAds(15);
        dto.setMaxAdDescriptionSize(2000);
        dto.setMaxAdImages(3);
        // Ads are published for 3 months by default and for at most 12.
        dto.setDefaultAdPublicationTime(ModelHelper.timeInterval(3, TimeField.MONTHS));
        dto.setMaxAdPublicationTime(ModelHelper.timeInterval(12, TimeField.MONTHS));

        // Enable all ad fields
        List<ProductMyAdFieldDTO> myAdFields = new ArrayList<>();
        for (AdCustomField field : adCustomFields.values()) {
            ProductMyAdFieldDTO myField = new ProductMyAdFieldDTO();
            myField.setCustomField(new CustomFieldVO(field.getId()));
            myField.setEnable(true);
            myField.setView(true);
            myField.setManage(true);
            myAdFields.add(myField);
        }
        dto.setMyAdFields(myAdFields);

        // My profile permissions
        dto.setMyMessages(EnumSet.allOf(MyMessagesOperation.class));
        dto.setMaxMessageRecipients(5);
        dto.setSendMessagesToAdmin(new HashSet<>(dataVO.getSendAdminMessages()));
        dto.setMaxMessageRecipients(1);
        dto.setFwdMessageToEmail(MyMessagesForwardOperation.ENABLED);

        // Fields at profile management, users tab
        Set<UserProfileActivity> showInActivity = CollectionHelper.asSet(
                UserProfileActivity.ACTIVATION_DATE, UserProfileActivity.ADVERTISEMENTS
        );
        ReferenceNature references = data.getSetupReferences();
        if (references == ReferenceNature.GENERAL) {
            dto.setMyReferences(EnumSet.allOf(MyReferencesOperation.class));
            showInActivity.add(UserProfileActivity.REFERENCES);
        } else if (references == ReferenceNature.TRANSACTION_FEEDBACK) {
            dto.setMyTransactionFeedbacks(EnumSet.allOf(MyReferencesOperation.class));
            showInActivity.add(UserProfileActivity.PAYMENT_FEEDBACK);
        }
        dto.setShowActivitiesInProfile(showInActivity);

        // Quick access
        setDefaultQuickAccess(dto,
                QuickAccessType.ACCOUNT, QuickAccessType.PAY_USER, QuickAccessType.RECEIVE_QR_PAYMENT,
                QuickAccessType.CONTACTS, QuickAccessType.SEARCH_USERS, QuickAccessType.SWITCH_THEME,
                QuickAccessType.SWITCH_FRONTEND, QuickAccessType.HELP);

        dto.setFwdMessageToEmail(MyMessagesForwardOperation.ENABLED_AND_DEFAULT);

        // Notifications
        Set<UserNotificationType> enabledNotifications = new HashSet<>();
        enabledNotifications.add(PersonalNotificationType.PASSWORD_STATUS_CHANGED);
        if (isMutualCredit()) {
            enabledNotifications.add(AccountNotificationType.LIMIT_CHANGE);
        }
        enabledNotifications.add(AccountNotificationType.PAYMENT_RECEIVED);
        enabledNotifications.add(MarketplaceSellerNotificationType.AD_QUESTION_CREATED);
        enabledNotifications.add(MarketplaceBuyerNotificationType.AD_QUESTION_ANSWERED);
        enabledNotifications.add(MarketplaceBuyerNotificationType.AD_INTEREST_NOTIFICATION);
        enabledNotifications.add(FeedbackAndReferenceNotificationType.REFERENCE_CREATED);
        enabledNotifications.add(FeedbackAndReferenceNotificationType.REFERENCE_CHANGED);
        enableNotifications(dto.getNotifications(), enabledNotifications);

        // Profile fields
        addProfileFieldPermissionsToMemberProduct(dto);

        // Ticket payments
        dto.setMyCreateTicketPaymentTypes(Collections.singleton(new TransferTypeVO(userPayment.getId())));
        dto.setMyApproveTicketPaymentTypes(Collections.singleton(new TransferTypeVO(userPayment.getId())));
        memberProduct = save(productService, dto);
    }

    /**
     * Skipped unless sample content pages are requested. Creates a horizontal menu group visible
     * to all, then three content items whose name, title and content come from message keys with
     * the item number 1, 2 or 3 as argument. The items are saved directly through the service
     * rather than the save helper, so they are not flushed or refreshed here.
     */
    private void createMenuItems() {
        if (!data.isCreateSampleContentPages()) {
            return;
        }

        ConfigurationVO configurationVO = new ConfigurationVO(configuration.getId());
        MenuGroupDTO dto = new MenuGroupDTO();
        dto.setName(message(GeneralKeys.InitialData.MENU_ENTRY_GROUP));
        dto.setVisibility(ContentItemVisibility.ALL);
        dto.setConfiguration(configurationVO);
        dto.setPosition(MenuGroupPosition.HORIZONTAL_MENU);
        dto.setSvgIcon(SvgIcon.INFO_CIRCLE_FILL.icon());
        MenuEntry menuGroup = save(menuEntryService, dto);
        MenuGroupVO menuGroupVO = new MenuGroupVO(menuGroup.getId());
        for (int i = 1; i <= 3; i++) {
            MenuItemDTO item = new MenuItemDTO();
            item.setType(MenuItemType.CONTENT);
            item.setConfiguration(configurationVO);
            item.setGroup(menuGroupVO);
            item.setVisibility(ContentItemVisibility.ALL);
            item.setName(message(GeneralKeys.InitialData.MENU_ENTRY_TITLE, i));
            item.setTitle(item.getName());
            item.setContent(message(GeneralKeys.InitialData.MENU_ENTRY_CONTENT, i));

            menuEntryService.save(item);
        }
    }

    /**
     * Creates one category per given name, in the collection's iteration order. A null collection
     * creates none.
     */
    private void createMessageCategories() {
        if (data.getMessageCategories() == null) {
            return;
        }
        for (String categoryName : data.getMessageCategories()) {
            MessageCategoryDTO dto = new MessageCategoryDTO();
            dto.setName(categoryName);
            messageCategoryService.save(dto);
        }
    }

    /**
     * The member product is built first. assignProductsToGroups runs last because it needs both
     * saved products.
     */
    private void createProducts() {
        createMemberProduct();
        createBrokerProduct();
        assignProductsToGroups();
    }

    /**
     * Creates the record types named in the requested set. A null set creates none, so remarks and
     * helpDeskLog stay null.
     */
    private void createRecordTypes() {
        Set<NetworkInitialRecord> records = data.getRecords();
        if (records != null) {
            if (records.contains(NetworkInitialRecord.REMARKS)) {
                createRemarks();
            }
            if (records.contains(NetworkInitialRecord.HELP_DESK_LOG)) {
                createHelpDeskLog();
            }
        }
    }

    /**
     * Creates the "remark" record type, shown tiled, and then one record field per RemarkField,
     * each shown in lists. The refresh reloads the record type after its fields were added.
     */
    private void createRemarks() {
        // Create the record type
        UserRecordTypeDTO dto = new UserRecordTypeDTO();
        dto.setInternalName("remark");
        dto.setName(message(GeneralKeys.InitialData.RECORD_TYPE_REMARKS_SINGULAR));
        dto.setPluralName(message(GeneralKeys.InitialData.RECORD_TYPE_REMARKS));
        dto.setResultsLayout(RecordTypeResultsLayout.TILED);
        dto.setUserMenu(UserMainMenu.PERSONAL);
        dto.setProfileSection(ProfileManagementSection.INFORMATION);
        dto.setSvgIcon("chat-left-text");
        dto.setFieldColumns(1);
        remarks = save(recordTypeService, dto);

        // Create the remark field
        for (RemarkField field : RemarkField.values()) {
            RecordCustomFieldDTO cf = new RecordCustomFieldDTO();
            cf.setRecordType(new RecordTypeVO(remarks.getId()));
            cf.setShowInList(true);
            cf.setColspan(1);
            saveCustomField(cf, field, recordCustomFieldService, recordCustomPossibleValueService);
        }
        remarks = rawEntityManagerHandler.refresh(remarks);
    }

    /**
     * Skipped unless sample static content is requested. Creates customized logged-user and guest
     * home pages for the configuration from the service's templates for each nature. The guest
     * title uses the application name, which configureLocalization set to the network name.
     */
    private void createStaticContent() {
        if (!data.isCreateSampleStaticContent()) {
            return;
        }

        StaticContentDataParams paramsVO = new StaticContentDataParams();
        paramsVO.setConfiguration(new ConfigurationVO(configuration.getId()));

        // Logged home
        paramsVO.setNature(StaticContentNature.LOGGED_USER_HOME);
        // This local variable named data hides the field of the same name for the rest of the
        // method.
        StaticContentData data = staticContentService.getDataForNew(paramsVO);
        LoggedUserHomeContentDTO dto = (LoggedUserHomeContentDTO) data.getDto();
        dto.setCustomized(true);
        dto.setTitle(message(GeneralKeys.InitialData.STATIC_CONTENT_NETWORK_LOGGED_USER_HOME_TITLE));
        // Passing MessageFormat.HTML selects the message overload with a format parameter, because
        // it is more specific than the plain varargs one. HTML is therefore not treated as a
        // message argument.
        dto.setContent(message(GeneralKeys.InitialData.STATIC_CONTENT_NETWORK_LOGGED_USER_HOME_CONTENT, MessageFormat.HTML));
        staticContentService.save(dto);

        // Guest home
        paramsVO.setNature(StaticContentNature.GUEST_HOME);
        data = staticContentService.getDataForNew(paramsVO);
        GuestHomeContentDTO guestHomeDto = (GuestHomeContentDTO) data.getDto();
        guestHomeDto.setCustomized(true);
        guestHomeDto.setTitle(message(GeneralKeys.InitialData.STATIC_CONTENT_NETWORK_GUEST_HOME_TITLE, configuration.getApplicationName()));
        guestHomeDto.setContent(message(GeneralKeys.InitialData.STATIC_CONTENT_NETWORK_GUEST_HOME_CONTENT, MessageFormat.HTML));
        staticContentService.save(guestHomeDto);
    }

    /**
     * The image category is named after the network; the saved entity is not kept.
     */
    private void createSystemImageCategory() {
        SystemImageCategoryDTO dto = new SystemImageCategoryDTO();
        dto.setName(network.getName());
        save(systemImageCategoryService, dto);
    }

    /**
     * Skipped unless theme cloning is requested. Clones the configuration's current users, mobile
     * and pay themes into three new themes named after the network, each cut to 100 characters,
     * and then applies them. Guests get the same theme as users.
     */
    private void createThemes() {
        if (!data.isCloneThemes()) {
            return;
        }
        Long id = configuration.getId();
        ConfigurationVO parent = new ConfigurationVO(id);
        Theme defaultTheme = configurationAccessor.getUsersTheme();
        Theme defaultMobileTheme = configurationAccessor.getMobileTheme();
        Theme defaultPayTheme = configurationAccessor.getPayTheme();

        // Clone the template theme for users
        ThemeDataParams paramsVO = new ThemeDataParams();
        paramsVO.setConfiguration(parent);
        paramsVO.setBasedOnId(defaultTheme.getId());
        ThemeData themeData = themeService.getDataForNew(paramsVO);
        ThemeDTO dto = themeData.getDto();
        dto.setName(StringHelper.truncate(message(GeneralKeys.InitialData.THEME_MAIN, network.getName()), 100));
        Long userThemeId = themeService.save(dto);

        // Clone the template theme for mobile
        paramsVO = new ThemeDataParams();
        paramsVO.setConfiguration(parent);
        paramsVO.setBasedOnId(defaultMobileTheme.getId());
        themeData = themeService.getDataForNew(paramsVO);
        dto = themeData.getDto();
        dto.setName(StringHelper.truncate(message(GeneralKeys.InitialData.THEME_MOBILE, network.getName()), 100));
        Long mobileThemeId = themeService.save(dto);

        // Clone the template theme for pay
        paramsVO = new ThemeDataParams();
        paramsVO.setConfiguration(parent);
        paramsVO.setBasedOnId(defaultPayTheme.getId());
        themeData = themeService.getDataForNew(paramsVO);
        dto = themeData.getDto();
        dto.setName(StringHelper.truncate(message(GeneralKeys.InitialData.THEME_PAY, network.getName()), 100));
        Long payThemeId = themeService.save(dto);


        ApplyThemesDTO applyVO = new ApplyThemesDTO();
        applyVO.setConfiguration(new ConfigurationVO(id));
        applyVO.setUsersTheme(new ThemeVO(userThemeId));
        applyVO.setGuestsTheme(new ThemeVO(userThemeId));
        applyVO.setMobileTheme(new ThemeVO(mobileThemeId));
        applyVO.setPayTheme(new ThemeVO(payThemeId));
        themeService.applyThemes(applyVO);
    }

    /**
     * For the system account types and the user account type, and for each account type nature,
     * finds transfer types with that account on one side and an account of that nature on the
     * other. It creates a filter over them, named for user or system payments. No filter is made
     * when the query finds none. Example: the user account with nature USER finds the user-to-user
     * trade and gets a filter with internal name "user".
     */
    private void createTransferFilters() {
        List<AccountType> accounts = new ArrayList<AccountType>();
        accounts.addAll(getAllSystemAccountTypes());
        accounts.add(userAccount);
        QTransferType t = QTransferType.transferType;
        for (AccountType accountType : accounts) {
            for (AccountTypeNature nature : AccountTypeNature.values()) {
                // Transfer types between this account type and any account type of the given nature
                List<TransferType> transfers = rawEntityManagerHandler.from(t)
                        .where(t.from().eq(accountType).and(t.to().nature.eq(nature))
                        .or(t.to().eq(accountType).and(t.from().nature.eq(nature))))
                        .list(t);
                if (CollectionHelper.isNotEmpty(transfers)) {
                    MessageKey messageKey = nature == AccountTypeNature.USER ? GeneralKeys.InitialData.TRANSFER_FILTER_USER_PAYMENTS : GeneralKeys.InitialData.TRANSFER_FILTER_SYSTEM_PAYMENTS;
                    String filterName = message(messageKey);
                    TransferFilterDTO dto = new TransferFilterDTO();
                    dto.setAccountType(new AccountTypeVO(accountType.getId()));
                    dto.setName(filterName);
                    dto.setInternalName(nature.name().toLowerCase());
                    dto.setTransferTypes(vos(TransferTypeVO.class, transfers));
                    transferFilterService.save(dto);
                }
            }
        }
    }

    /**
     * Creates the transfer types between the new account types. These are an optional generated
     * initial credit from the unlimited account to users, the user-to-user trade, a payment each
     * way between each system account and users, and one payment for each ordered pair of distinct
     * system accounts. With unlimited, organization and community present, that makes 3 pairs of
     * system/user types and 6 system-to-system types.
     */
    private void createTransferTypes() {
        AccountTypeVO userVO = conversionHandler.convert(AccountTypeVO.class, userAccount);

        // Payment from unlimited account to user: only one transfer type with customized name
        if (unlimitedAccount != null) {
            GeneratedTransferTypeDTO dto = new GeneratedTransferTypeDTO();
            dto.setName(message(GeneralKeys.InitialData.TRANSFER_TYPE_INITIAL_CREDIT));
            dto.setInternalName("initialCredit");
            dto.setFrom(new AccountTypeVO(unlimitedAccount.getId()));
            dto.setTo(userVO);
            dto.setDescriptionAvailability(Availability.OPTIONAL);
            initialCredit = save(transferTypeService, dto);
        }

        // Trade user to user
        PaymentTransferTypeDTO dto = new PaymentTransferTypeDTO();
        dto.setName(message(GeneralKeys.InitialData.TRANSFER_TYPE_USER_PAYMENT));
        dto.setInternalName("trade");
        dto.setFrom(userVO);
        dto.setTo(userVO);
        dto.setEnabled(true);
        dto.setNotifyPaymentReceived(true);
        dto.setChannels(CollectionHelper.asSet(
                mainChannelVO, webServicesChannelVO, mobileChannelVO, ticketChannelVO, posChannelVO));
        dto.setMaturityPolicy(MaturityPolicy.ALWAYS);
        dto.setDescriptionAvailability(Availability.OPTIONAL);
        // With transaction feedback, every trade requires feedback. It expires after 14 days with
        // a reminder at 13, can be changed for 7 days and replied to within 7 days, and defaults
        // to level NA with a translated comment.
        if (data.getSetupReferences() == ReferenceNature.TRANSACTION_FEEDBACK) {
            dto.setRequiresFeedback(true);
            dto.setFeedbackSetting(TransactionFeedbackSetting.ALWAYS_REQUIRED);
            dto.setFeedbackExpirationDays(14);
            dto.setFeedbackExpirationReminderDays(13);
            dto.setFeedbackReminderDays(0);
            dto.setMaxDaysToChangeFeedback(7);
            dto.setFeedbackReplyExpirationDays(7);
            dto.setDefaultFeedbackLevel(ReferenceLevel.NA);
            dto.setDefaultFeedbackComments(message(GeneralKeys.InitialData.TRANSFER_TYPE_DEFAULT_TRANSACTION_FEDBACK_COMMENTS));
        }
        userPayment = save(transferTypeService, dto);

        List<SystemAccountType> systemAccounts = getAllSystemAccountTypes();
        // System to user and user to system
        for (SystemAccountType systemAccount : systemAccounts) {
            // Converting the entity gives a VO that carries the name. The names of the two
            // payments below are built from these VOs and cut to 100 characters.
            AccountTypeVO systemAccountVO = conversionHandler.convert(AccountTypeVO.class, systemAccount);

            // System to user
            PaymentTransferTypeDTO paymentToUser = new PaymentTransferTypeDTO();
            paymentToUser.setFrom(systemAccountVO);
            paymentToUser.setTo(userVO);
            paymentToUser.setName(StringHelper.truncate(message(GeneralKeys.InitialData.TRANSFER_TYPE_SYSTEM_TO_USER, paymentToUser.getFrom().getName(), paymentToUser.getTo().getName()), 100));
            // Every system-to-user type gets the internal name "toUser"; they differ by source
            // account.
            paymentToUser.setInternalName("toUser");
            paymentToUser.setEnabled(true);
            paymentToUser.setNotifyPaymentReceived(true);
            paymentToUser.setChannels(CollectionHelper.asSet(mainChannelVO));
            paymentToUser.setMaturityPolicy(MaturityPolicy.ALWAYS);
            paymentToUser.setDescriptionAvailability(Availability.OPTIONAL);
            save(transferTypeService, paymentToUser);

            // User to system
            PaymentTransferTypeDTO paymentToSystem = new PaymentTransferTypeDTO();
            paymentToSystem.setFrom(userVO);
            paymentToSystem.setTo(systemAccountVO);
            paymentToSystem.setName(StringHelper.truncate(message(GeneralKeys.InitialData.TRANSFER_TYPE_USER_TO_SYSTEM, paymentToSystem.getFrom().getName(), paymentToSystem.getTo().getName()), 100));
            // The internal name is "to" followed by the capitalized internal name of the target
            // system account.
            paymentToSystem.setInternalName("to" + StringHelper.capitalize(systemAccount.getInternalName()));
            paymentToSystem.setEnabled(true);
            paymentToSystem.setChannels(CollectionHelper.asSet(mainChannelVO));
            paymentToSystem.setMaturityPolicy(MaturityPolicy.ALWAYS);
            paymentToSystem.setDescriptionAvailability(Availability.OPTIONAL);
            save(transferTypeService, paymentToSystem);
        }

        // System to system
        for (SystemAccountType from : systemAccounts) {
            for (SystemAccountType to : systemAccounts) {
                // Comparing references is enough because each account type appears once in the
                // list.
                if (from == to) {
                    continue;
                }
                // These VOs carry only ids, so the names below are taken from the entities.
                AccountTypeVO fromVO = new AccountTypeVO(from.getId());
                AccountTypeVO toVO = new AccountTypeVO(to.getId());

                PaymentTransferTypeDTO paymentToUser = new PaymentTransferTypeDTO();
                paymentToUser.setFrom(fromVO);
                paymentToUser.setTo(toVO);
                String transferName = message(GeneralKeys.InitialData.TRANSFER_TYPE_SYSTEM_TO_SYSTEM, from.getName(), to.getName());
                // The fallback replaces only the source name with its internal name. The result is
                // still cut to 100 characters below.
                if (transferName.length() > 100) {
                    // Name too long: use the source account internal name instead
                    transferName = message(GeneralKeys.InitialData.TRANSFER_TYPE_SYSTEM_TO_SYSTEM, from.getInternalName(), to.getName());
                }
                paymentToUser.setName(StringHelper.truncate(transferName, 100));
                paymentToUser.setInternalName("to" + StringHelper.capitalize(to.getInternalName()));
                paymentToUser.setEnabled(true);
                paymentToUser.setChannels(CollectionHelper.asSet(mainChannelVO));
                paymentToUser.setMaturityPolicy(MaturityPolicy.ALWAYS);
                paymentToUser.setDescriptionAvailability(Availability.OPTIONAL);
                save(transferTypeService, paymentToUser);
            }
        }
    }

    /**
     * Groups, profile fields, the contact info field and record types must exist before
     * createProducts, which grants rights on them. setAdminsPermissions comes last because it
     * edits the admin products of the administrator groups.
     */
    private void createUserConfiguration() {
        createGroups();
        createUserCustomFields();
        createContactInfoFields();
        createRecordTypes();
        createProducts();
        setAdminsPermissions();
    }

    /**
     * Each requested profile field becomes a visible user custom field. When the field has an OIDC
     * claim, the claim is set on the saved entity afterwards. A null set creates none.
     */
    private void createUserCustomFields() {
        Set<NetworkInitialProfileField> profileFields = data.getProfileFields();
        if (profileFields != null) {
            for (NetworkInitialProfileField profileField : profileFields) {
                UserCustomField field = saveCustomField(new UserCustomFieldDTO(), profileField, userCustomFieldService,
                        userCustomFieldPossibleValueService);
                if (profileField.getOidcClaim() != null) {
                    field.setOidcClaim(profileField.getOidcClaim());
                }
                userCustomFields.put(profileField, field);
            }
        }
    }

    /**
     * Turns on each product notification entry whose type is in the given collection and allows
     * mail for it. Other entries keep their template settings.
     */
    private void enableNotifications(List<UserProductNotificationDTO> notifications, final Collection<? extends UserNotificationType> enabledTypes) {
        notifications.stream()
                .filter(n -> enabledTypes.contains(n.getType()))
                .forEach(n -> {
                    n.setEnabled(true);
                    n.setAllowMail(true);
                });
    }

    /**
     * Lists the created system account types in the order unlimited, organization, additional,
     * leaving out the optional ones that were not created. The organization type is always
     * present.
     */
    private List<SystemAccountType> getAllSystemAccountTypes() {
        List<SystemAccountType> systemAccounts = new ArrayList<SystemAccountType>();
        if (unlimitedAccount != null) {
            systemAccounts.add(unlimitedAccount);
        }
        systemAccounts.add(systemAccount);
        if (additionalSystemAccount != null) {
            systemAccounts.add(additionalSystemAccount);
        }
        return systemAccounts;
    }

    /**
     * True only for a non-zero default credit limit; both 0 and null give false.
     */
    private boolean isMutualCredit() {
        BigDecimal creditLimit = data.getDefaultCreditLimit();
        return creditLimit != null && !BigDecimalHelper.isZero(creditLimit);
    }

    /**
     * Resolves a key in baseLanguage using the given message format.
     */
    private String message(MessageKey key, MessageFormat format, Object... args) {
        return translationHandler.message(format, baseLanguage, key, args);
    }

    /**
     * Resolves a key in baseLanguage, not in the cloned language, with the given arguments.
     */
    private String message(MessageKey key, Object... args) {
        return translationHandler.message(baseLanguage, key, args);
    }

    /**
     * Loads the state later steps need: the default configuration and its accessor, the network
     * administrators group and the five standard channels as VOs. It also loads the access
     * password type configured for the channel found in the session data from
     * InvocationContext.ensure().
     */
    private void readData() {
        configuration = network.getDefaultConfiguration();
        configurationAccessor = configurationHandler.getAccessor(configuration);
        networkAdministratorsGroup = network.getAdministrators();

        mainChannelVO = new ChannelVO(channelService.getMain().getId());
        webServicesChannelVO = new ChannelVO(channelService.getWebServices().getId());
        mobileChannelVO = new ChannelVO(channelService.getMobile().getId());
        ticketChannelVO = new ChannelVO(channelService.getTicket().getId());
        posChannelVO = new ChannelVO(channelService.getPos().getId());

        Channel channel = InvocationContext.ensure().sessionData().getChannel();
        accessPasswordType = configurationAccessor.getChannelConfiguration(channel).getAccessPassword();
    }

    /**
     * Saves a DTO, reloads the entity by the returned id, then flushes and refreshes it so that
     * values filled in by the database are present. The result is returned cast to whatever type
     * the caller assigns it to. The cast is unchecked, so a wrong target type fails with a
     * ClassCastException at the call site.
     */
    private <E extends BaseEntity, R extends E, DTO extends EntityDTO> R save(CRUDServiceLocal<E, DTO, ?, ?> service, DTO dto) {
        Long id = service.save(dto);
        E saved = service.find(id);
        // Flush to the database to ensure default field values are provided
        rawEntityManagerHandler.flush();
        // Refresh to ensure default field values are provided
        saved = rawEntityManagerHandler.refresh(saved);
        return (R) saved;
    }

    /**
     * Creates a custom field from an initial field constant: a translated name, an internal name
     * camelized from the constant name, and the type, control, size and value match. User fields
     * are visible by default. For enumerated types, each enumerated value becomes a possible value
     * with a translated name, a camelized internal name and a default flag. The saved field entity
     * is found through a raw cast of the service.
     */
    private <DTO extends CustomFieldDTO, CF extends CustomField<?, ?, ?>, T extends Enum<?>> CF saveCustomField(DTO dto, InitialCustomField field,
            BaseCustomFieldService<DTO, ?, ?> customFieldService, BaseCustomFieldPossibleValueService possibleValueService) {
        dto.setName(message(field.getMessageKey()));
        dto.setInternalName(StringHelper.camelize(field.name()));
        dto.setType(field.getType());
        dto.setControl(field.getControl());
        dto.setSize(field.getSize());
        dto.setValueMatch(field.valueMatch());
        if (dto instanceof UserCustomFieldDTO) {
            UserCustomFieldDTO ucf = (UserCustomFieldDTO) dto;
            ucf.setDefaultVisibility(FieldVisibility.VISIBLE);
        }

        Long fieldId = customFieldService.save(dto);

        if (dto.getType().isEnumerated()) {
            List<T> list = (List<T>) Arrays.asList(field.getEnumeratedValues());
            for (T enumerated : list) {
                // Each enumerated value must implement HasMessageKey, otherwise this cast throws a
                // ClassCastException.
                HasMessageKey enumeratedKey = (HasMessageKey) enumerated;
                boolean defaultValue = field.isDefaultValue(enumerated);
                CustomFieldPossibleValueDTO pv = new CustomFieldPossibleValueDTO();
                pv.setField(new CustomFieldVO(fieldId));
                pv.setValue(message(enumeratedKey.getMessageKey()));
                pv.setInternalName(StringHelper.camelize(enumerated.name()));
                pv.setDefaultValue(defaultValue);
                possibleValueService.save(pv);
            }
        }
        return (CF) ((CRUDServiceLocal) customFieldService).find(fieldId);
    }

    /**
     * Applies the shared admin rights to the products of the account administrators and the
     * network administrators, loading each from the product service and saving it. Account
     * administrators may also get manage or content-manage rights over this network's
     * configuration, according to the requested access. Null grants neither.
     */
    private void setAdminsPermissions() {
        // Account administrators
        AdminProductData adminProductData = (AdminProductData) productService.getData(accountAdministratorsGroup.getAdminProduct().getId());
        AdminProductDTO dto = (AdminProductDTO) adminProductData.getDto();
        setPermissions(adminProductData);
        SpecificConfigurationAccess access = data.getAccountAdminsSpecificConfigurationAccess();
        if (access != null) {
            switch (access) {
                case MANAGE:
                    dto.setManageSpecificConfigurations(vos(ConfigurationVO.class, configuration));
                    break;
                case MANAGE_CONTENT:
                    dto.setManageContentSpecificConfigurations(vos(ConfigurationVO.class, configuration));
                    break;
            }
        }
        productService.save(dto);

        // Network administrators
        adminProductData = (AdminProductData) productService.getData(networkAdministratorsGroup.getAdminProduct().getId());
        dto = (AdminProductDTO) adminProductData.getDto();
        setPermissions(adminProductData);
        dto.setOidcClients(ViewManageOperation.MANAGE);
        dto.setConfigurationEntityLog(true);
        dto.setChargebackPaymentsToSystem(new HashSet<>(adminProductData.getChargebackPaymentsToSystem()));
        productService.save(dto);
    }

    /**
     * Sets the rights common to both admin products on the DTO held by the given data, which the
     * caller then saves. Sets copied from the data's offered options grant every listed account,
     * payment, filter and image category.
     */
    private void setPermissions(AdminProductData dataVO) {
        AdminProductDTO dto = (AdminProductDTO) dataVO.getDto();

        // General tab permissions
        setDefaultQuickAccess(dto);
        dto.setMaxAddresses(3);
        dto.setMaxProfileImages(1);
        dto.setMaxLandlinePhones(3);
        dto.setMaxMobilePhones(3);
        dto.setMaxSmsPerMonth(100);
        PasswordActionHelper.setMyPasswordActions(dto, accessPasswordType);
        dto.setMyNotificationSettingsEnable(true);
        dto.setMyContactsEnable(true);
        dto.setAdConfiguration(ViewManageOperation.MANAGE);

        // Accounts and payments
        dto.setSystemAccounts(new HashSet<>(dataVO.getSystemAccounts()));
        dto.setSystemToSystemPayments(new HashSet<>(dataVO.getSystemToSystemPayments()));
        dto.setSystemToUserPayments(new HashSet<>(dataVO.getSystemToUserPayments()));
        dto.setSystemTransferFilters(new HashSet<>(dataVO.getSystemTransferFilters()));
        dto.setChargebackPaymentsToUser(new HashSet<>(dataVO.getChargebackPaymentsToUser()));
        dto.setUserTransferFilters(new HashSet<>(dataVO.getUserTransferFilters()));

        // Fields at profile management, users tab
        dto.setViewHiddenProfileFields(true);
        addUserProfileFieldPermissionsTo(dto);

        // Users tab permissions
        dto.setUserRegistration(true);
        dto.setUserGroup(ViewManageOperation.MANAGE);
        dto.setBlockedUsersManage(true);
        dto.setDisabledUsers(ViewManageOperation.MANAGE);
        dto.setRemovedUsers(ViewManageOperation.MANAGE);
        dto.setPendingUsers(ViewManageOperation.MANAGE);
        dto.setUserChannelsAccess(ViewManageOperation.MANAGE);
        dto.setUserContactInfoManage(true);
        dto.setConnectedUsers(ViewManageOperation.MANAGE);
        ReferenceNature references = data.getSetupReferences();
        // Both flags are cleared before one is set, so a null or unlisted reference nature leaves
        // both off.
        dto.setManageReferences(false);
        dto.setManageTransactionFeedbacks(false);
        if (references == ReferenceNature.GENERAL) {
            dto.setManageReferences(true);
        } else if (references == ReferenceNature.TRANSACTION_FEEDBACK) {
            dto.setManageTransactionFeedbacks(true);
        }
        PasswordActionHelper.setUserPasswordActions(dto);
        dto.setUserAccountsAccess(new HashSet<>(dataVO.getUserAccounts()));
        dto.setSystemPaymentsAsUser(new HashSet<>(dataVO.getPaymentsAsUserToSystem()));
        dto.setUserPaymentsAsUser(new HashSet<>(dataVO.getPaymentsAsUserToUser()));
        // Managing the user balance limit is granted only with mutual credit.
        if (isMutualCredit()) {
            dto.setUserBalanceLimit(ViewManageOperation.MANAGE);
        }
        dto.setUserAdvertisements(ViewManageOperation.MANAGE);
        dto.setUserNotificationSettings(ViewManageOperation.MANAGE);
        dto.setUserQuickAccessSettings(ViewManageOperation.MANAGE);
        // Admins get full view, create, edit and remove rights on every user record type.
        for (ProductRecordFieldDTO recordField : dto.getUserRecordTypeFields()) {
            recordField.setView(true);
            recordField.setCreate(true);
            recordField.setEdit(true);
            recordField.setRemove(true);
        }

        // Messages
        dto.setNotifications(true);
        // The same category set, read back from the DTO, is used for viewing, managing and sending
        // system messages. Sending to groups is enabled only when categories exist.
        Set msgCategories = new HashSet<>(dataVO.getMessageCategories());
        dto.setViewMessagesSentToSysWithCat(msgCategories);
        dto.setManageMessagesSentToSysWithCat((Set) dto.getViewMessagesSentToSysWithCat());
        dto.setSendMessagesFromSysWithCat((Set) dto.getViewMessagesSentToSysWithCat());
        if (CollectionHelper.isNotEmpty(msgCategories)) {
            dto.setSendMessagesToGroups(true);
            dto.setMaxMessageRecipients(1);
        }

        // Images
        dto.setSystemImageCategoriesView(new HashSet<>(dataVO.getSystemImageCategoriesToView()));
        dto.setSystemImageCategoriesManage(new HashSet<>(dataVO.getSystemImageCategoriesToManage()));

        // System tab permissions
        if (data.isCloneLanguage()) {
            dto.setApplicationTranslation(vos(LanguageVO.class, language));
        } else {
            dto.setApplicationTranslation(new HashSet<>(dataVO.getAppTranslationLanguages()));
        }
        dto.setSystemAlerts(true);
        dto.setUserAlerts(true);
        dto.setErrorLog(ViewManageOperation.MANAGE);
        dto.setSystemReports(ViewManageOperation.MANAGE);
    }

    /**
     * Lets the network administrators view and manage all user ad fields
     */
    private void updateNetworkAdministratorGroup() {
        // Loads the product that setAdminsPermissions saved, grants view and manage on every user
        // ad field, and saves it through the save helper, discarding the returned entity.
        AdminProductDTO dto = (AdminProductDTO) productService.load(networkAdministratorsGroup.getAdminProduct().getId());
        for (ProductUserAdFieldDTO dtoAdField : dto.getUserAdFields()) {
            dtoAdField.setView(true);
            dtoAdField.setManage(true);
        }
        save(productService, dto);
    }

    /**
     * Converts each element to the given VO class through the conversion handler and returns the
     * resulting set.
     */
    private <VO extends EntityVO> Set<VO> vos(Class<VO> voClass, Iterable<?> elements) {
        return conversionHandler.convertSet(voClass, elements);
    }

    /**
     * The varargs form used for single entities. A List argument binds to the Iterable overload
     * instead, because overload resolution tries methods without varargs first, as with the
     * transfer type list in createTransferFilters.
     */
    private <VO extends EntityVO> Set<VO> vos(Class<VO> voClass, Object... elements) {
        return vos(voClass, Arrays.asList(elements));
    }

}
