/*
 * Seeds an empty database with the baseline data every installation needs: built-in languages,
 * channels, export formats, the global default configuration, principal types, password types,
 * per-channel access settings, themes, voucher templates, a system image category, static page
 * content, the global administrators group and translated names for built-in records. populate
 * runs these steps in a fixed order because later steps read entities that earlier steps store in
 * this object's fields, such as english, username, loginPassword and globalDefaultConfig. The
 * first five steps run directly; the rest run inside a system session whose request data points at
 * the new global configuration. The protected helpers are not called by populate and are left for
 * subclasses that add more data on top of this base.
 */
package org.alnovel.db;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.BuiltInPrincipalType;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.contentmanagement.BaseStaticContent;
import org.alnovel.entities.contentmanagement.QSystemCustomImage;
import org.alnovel.entities.contentmanagement.SystemCustomImage;
import org.alnovel.entities.contentmanagement.SystemImageCategory;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.system.AddressConfiguration;
import org.alnovel.entities.system.CaptchaConfiguration;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CredentialsConfiguration;
import org.alnovel.entities.system.ExportFormat;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.PaymentPrincipalsConfiguration;
import org.alnovel.entities.system.SmsChannelConfiguration;
import org.alnovel.entities.system.SmtpConfiguration;
import org.alnovel.entities.system.UserFormatConfiguration;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.utils.Dimensions;
import org.alnovel.entities.utils.FileSize;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.banking.VoucherTemplateServiceLocal;
import org.alnovel.impl.contentmanagement.DataTranslationServiceLocal;
import org.alnovel.impl.contentmanagement.MobilePageServiceLocal;
import org.alnovel.impl.contentmanagement.StaticContentServiceLocal;
import org.alnovel.impl.contentmanagement.SystemCustomImageServiceLocal;
import org.alnovel.impl.contentmanagement.SystemImageCategoryServiceLocal;
import org.alnovel.impl.contentmanagement.ThemeServiceLocal;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.system.LanguageServiceLocal;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.users.ProductsGroupServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.model.Availability;
import org.alnovel.model.Property;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.channels.ChannelDTO;
import org.alnovel.model.access.channels.IdentificationMethod;
import org.alnovel.model.access.passwordtypes.DefaultPasswordType;
import org.alnovel.model.access.passwordtypes.InvalidPasswordAction;
import org.alnovel.model.access.passwordtypes.PasswordInputMethod;
import org.alnovel.model.access.passwordtypes.PasswordMode;
import org.alnovel.model.access.passwordtypes.PasswordTypeDTO;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.access.principaltypes.PrincipalTypeDTO;
import org.alnovel.model.banking.accounts.AccountStatusIndicator;
import org.alnovel.model.banking.accounts.DefaultAccountHistoryPeriod;
import org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryDTO;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryVO;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageDTO;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageShowInOption;
import org.alnovel.model.contentmanagement.staticcontents.AdminHelpContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.EmailTemplateDTO;
import org.alnovel.model.contentmanagement.staticcontents.FooterContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.FrontendDashboardContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.FrontendFooterContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.FrontendHelpContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.FrontendHomeContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.GuestHomeContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.HeaderContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.HelpContentDefinitionType;
import org.alnovel.model.contentmanagement.staticcontents.HomeContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.LoggedUserHomeContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.LoginFooterContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.LoginHeaderContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.MobileHelpContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.MobilePosHelpContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.PayFooterContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.PayHeaderContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.UserHelpContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.WelcomeContentDTO;
import org.alnovel.model.contentmanagement.themes.ApplyThemesDTO;
import org.alnovel.model.contentmanagement.themes.ThemeVO;
import org.alnovel.model.contentmanagement.translations.DataTranslationDTO;
import org.alnovel.model.contentmanagement.translations.DataTranslationData;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.contentmanagement.translations.DataTranslationValueDTO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.marketplace.advertisements.AdInitialSearchType;
import org.alnovel.model.marketplace.advertisements.AdOrderBy;
import org.alnovel.model.system.channelconfigurations.UserChannelAccess;
import org.alnovel.model.system.configurations.AllowAccessMode;
import org.alnovel.model.system.configurations.ConfigurationDTO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.configurations.DefaultConfigurationType;
import org.alnovel.model.system.configurations.ForgotPasswordMode;
import org.alnovel.model.system.configurations.FormatSeparator;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.model.system.configurations.FrontendDashboardAccounts;
import org.alnovel.model.system.configurations.FrontendLandingPage;
import org.alnovel.model.system.configurations.MenuType;
import org.alnovel.model.system.configurations.ResultType;
import org.alnovel.model.system.configurations.TaskLoggingMode;
import org.alnovel.model.system.exportformats.BuiltInExportFormat;
import org.alnovel.model.system.exportformats.ExportFormatDTO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.model.system.languages.DateFormat;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.model.system.languages.ListSeparator;
import org.alnovel.model.system.languages.NumberFormat;
import org.alnovel.model.system.languages.TimeFormat;
import org.alnovel.model.users.addresses.AddressFields;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.products.ProductMyProfileFieldDTO;
import org.alnovel.model.users.products.ProductUserProfileFieldDTO;
import org.alnovel.model.users.products.ProductVO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.PasswordRegistrationDTO;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserOrderBy;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.users.users.UserRegistrationResult;
import org.alnovel.model.utils.DistanceUnit;
import org.alnovel.model.utils.FieldVisibility;
import org.alnovel.model.utils.FileSizeUnit;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.UserMainMenu;
import org.alnovel.server.utils.ResourceHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.server.utils.ServerImageHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A high level populator with configurations, password types, themes etc.
 */
public class BasicPopulator extends AbstractDatabasePopulator {

    /**
     * Lower and upper bounds of the username length rule; createConfiguration combines them into
     * the range 2 to 16 on the global configuration.
     */
    public static final int DEFAULT_USERNAME_LENGTH_MIN = 2;
    public static final int DEFAULT_USERNAME_LENGTH_MAX = 16;

    public static final int DEFAULT_GENERATED_USERNAME_LENGTH = 10;

    /**
     * Used only by loadGroovyScript, to note an optional script that could not be found.
     */
    private static final Logger logger = LogManager.getLogger(BasicPopulator.class.getName());

    // Pattern to match the files to load
    private static final Pattern FILE_PATTERN = Pattern.compile("\\[\\[([\\w|\\.]+)\\]\\]");

    /**
     * File names compared against Theme.getFileName in createThemes; for each name, the first
     * imported theme with that file name becomes the default for its slot.
     */
    private static final String DEFAULT_MAIN_WEB_THEME = "blue_bkg-grey_menu-solid-full";
    private static final String DEFAULT_MOBILE_THEME = "default_mobile";
    private static final String DEFAULT_PAY_THEME = "default_pay";
    private static final String DEFAULT_APP_THEME = "default_app";

    // Services needed
    @Autowired
    protected ConfigurationServiceLocal configurationService;
    /**
     * Lists every stored channel, so createChannelConfigurations can give each one a disabled
     * configuration before the specific ones are set.
     */
    @Autowired
    protected ChannelServiceLocal channelService;
    @Autowired
    protected GroupServiceLocal groupService;
    /**
     * Used by assignProductToBasicGroup to store a product-to-group link through the service
     * layer.
     */
    @Autowired
    protected ProductsGroupServiceLocal groupProductsService;
    /**
     * Imports the built-in languages in createLanguages; the result is indexed by template into
     * languagesByTemplate.
     */
    @Autowired
    protected LanguageServiceLocal languageService;
    /**
     * Imports the built-in themes and applies the chosen defaults to the global configuration in
     * createThemes.
     */
    @Autowired
    protected ThemeServiceLocal themeService;
    @Autowired
    protected VoucherTemplateServiceLocal voucherTemplateService;
    /**
     * Registers and reloads the administrator user in createGlobalAdmin.
     */
    @Autowired
    protected UserServiceLocal userService;
    @Autowired
    protected ProductServiceLocal productService;
    /**
     * Stores images found in imported HTML content; called from imageKey only when the category
     * does not already hold an image with that name.
     */
    @Autowired
    protected SystemCustomImageServiceLocal systemCustomImageService;
    @Autowired
    protected SystemImageCategoryServiceLocal systemImageCategoryService;
    @Autowired
    protected StaticContentServiceLocal staticContentService;
    @Autowired
    protected MobilePageServiceLocal mobilePageService;
    /**
     * Reads and writes per-language translations of entity properties in createDataTranslation.
     */
    @Autowired
    protected DataTranslationServiceLocal dataTranslationService;
    /**
     * Gives English texts for password type names and descriptions, and the built-in resource
     * bundles read in createDataTranslation.
     */
    @Autowired
    protected TranslationHandler translationHandler;

    // Principal types
    protected BuiltInPrincipalType username;
    /**
     * Each principal type field is filled by createPrincipalTypes and stays null until then;
     * username and mobilePhone are needed by setChannelConfiguration, the others by
     * createDataTranslation.
     */
    protected BuiltInPrincipalType email;
    protected BuiltInPrincipalType mobilePhone;
    protected BuiltInPrincipalType accountNumber;
    protected BuiltInPrincipalType trustedDevice;

    // Password types
    protected PasswordType loginPassword;
    /**
     * Password type fields are filled by createPasswordTypes inside the system session, so they
     * are null during the first steps of populate.
     */
    protected PasswordType transactionPassword;
    protected PasswordType pin;
    protected PasswordType oneTimePassword;

    // Languages
    protected Language english;

    // By template
    protected Map<BuiltinLanguage, Language> languagesByTemplate;

    // Channels
    protected Channel mainChannel;
    /**
     * Filled by createChannels from the BuiltInChannel constant of the same kind, and later read
     * to build channel configurations and translation keys.
     */
    protected Channel webServicesChannel;
    protected Channel oidcChannel;
    protected Channel smsChannel;
    protected Channel posChannel;
    protected Channel mobileChannel;
    protected Channel ticketChannel;
    protected Channel easyInvoiceChannel;

    // Export formats
    protected ExportFormat csv;
    /**
     * Filled by createExportFormats from the matching BuiltInExportFormat constant.
     */
    protected ExportFormat xlsx;
    protected ExportFormat pdf;

    /**
     * Created in createConfiguration and replaced twice later: by the saved instance at the end of
     * that method, and by the refreshed instance at the end of createChannelConfigurations.
     */
    protected Configuration globalDefaultConfig;

    // Configurations by channel
    protected ChannelConfiguration globalDefaultMainChannel;
    /**
     * Channel configurations of the global configuration, returned by setChannelConfiguration;
     * they remain reachable here so a subclass can adjust them further.
     */
    protected ChannelConfiguration globalDefaultWebServicesChannel;
    protected ChannelConfiguration globalDefaultOidcChannel;
    protected ChannelConfiguration globalDefaultSmsChannel;
    protected ChannelConfiguration globalDefaultPosChannel;
    protected ChannelConfiguration globalDefaultMobileChannel;
    protected ChannelConfiguration globalDefaultTicketChannel;
    protected ChannelConfiguration globalDefaultEasyInvoiceChannel;

    /**
     * Set by createGlobalAdminsGroup; createGlobalAdmin places the admin user in this group, so it
     * must run after that step.
     */
    protected AdminGroup globalAdminsGroup;
    /**
     * The category created by createGlobalSystemImageCategories, a natural target for
     * loadContentAndImportImages.
     */
    protected SystemImageCategory globalImgCat;

    /**
     * Set only by createGlobalAdmin, to the user loaded back from the user service after
     * registration.
     */
    protected User admin;

    // Default themes
    protected Theme defaultMainWebTheme;
    /**
     * Each default theme remains null if no imported theme has the matching file name;
     * createThemes applies themes only when the main web, mobile and pay themes were all found.
     */
    protected Theme defaultMobileTheme;
    protected Theme defaultPayTheme;
    protected Theme defaultAppTheme;

    @Override
    public String getDisplayName() {
        return "Basic data";
    }

    /**
     * Creates the initial data
     */
    @Override
    public void populate() {
        DatabasePopulator.inPopulator();

        // English is needed by createConfiguration as the default language, so languages are
        // imported first; principal types come before the system session because
        // setChannelConfiguration reads username and mobilePhone.
        createLanguages();
        createChannels();
        createExportFormats();
        createConfiguration();
        createPrincipalTypes();

        // Create the other entities as system
        RequestData requestData = new RequestData();
        // The system session is tied to the global configuration by id, which is why
        // createConfiguration must have stored it before this point.
        requestData.setRemoteAddress("127.0.0.1");
        requestData.setConfigurationId(globalDefaultConfig.getId());
        // Everything below runs as the system; the lambda returns null only because runAs expects
        // a value, which populate ignores.
        invokerHandler.runAs(SessionDataFactory.system(requestData),
                () -> {
                    // Password types must exist before channel configurations, which use
                    // loginPassword as the access password; createDataTranslation comes last
                    // because it reads channels, principal types and password types that are
                    // stored by then.
                    createPasswordTypes();
                    createChannelConfigurations();
                    createThemes();
                    createVoucherTemplates();
                    createGlobalSystemImageCategories();
                    createGlobalContent();
                    createGlobalAdminsGroup();
                    createDataTranslation();

                    return null;
                });
    }

    /**
     * Stores the link through the service, then adds it to both sides of the in-memory association
     * so the passed entities reflect it without being reloaded.
     */
    protected void assignProductToBasicGroup(Product product, BasicGroup group) {
        // Only ids are handed to the service, wrapped in value objects.
        groupProductsService.assign(new ProductVO(product.getId()), new BasicGroupVO(group.getId()));
        group.getProducts().add(product);
        // The groups of a product are typed by product kind (admin products hold admin groups)
        ((Set<BasicGroup>) product.getGroups()).add(group);
    }

    /**
     * Registers a user named admin in globalAdminsGroup with a login password assigned right away
     * and no activation email; both globalAdminsGroup and loginPassword must already be set. Any
     * failure during registration or reload is rethrown as IllegalStateException with the cause
     * attached.
     */
    protected void createGlobalAdmin() {
        UserRegistrationDTO user = new UserRegistrationDTO();
        user.setGroup(new GroupVO(globalAdminsGroup.getId()));
        user.setName("System Administrator");
        user.setUsername("admin");
        user.setEmail("admin@email.com");
        user.setSkipActivationEmail(true);

        PasswordRegistrationDTO password = new PasswordRegistrationDTO();
        password.setType(new PasswordTypeVO(loginPassword.getId()));
        password.setAssign(true);
        // The confirmation is copied from the value so the two always agree when registration
        // compares them.
        password.setValue("123456");
        password.setConfirmationValue(password.getValue());

        user.setPasswords(Arrays.asList(password));

        try {
            UserRegistrationResult result = userService.register(user);
            // The user is looked up again by the id found in the registration result, so the field
            // holds the entity from the user service.
            admin = userService.find(result.getUser().getId());
        } catch (Exception ex) {
            throw new IllegalStateException("Error creating system admin", ex);
        }
    }

    /**
     * Builds the user's own profile field settings for the basic fields, with flags in the order
     * enabled, visible, editable, editable at registration and manage privacy. For example
     * LOGIN_NAME can be filled at registration but not edited afterwards and has no privacy
     * control, while EMAIL, ADDRESS and PHONE are editable and let the user manage privacy.
     */
    protected List<ProductMyProfileFieldDTO> createProductMyBasicProfileFields() {
        List<ProductMyProfileFieldDTO> profileFields = new ArrayList<>();
        profileFields.add(createProductMyProfileField(BasicProfileField.LOGIN_NAME, true, true, false, true, false));
        profileFields.add(createProductMyProfileField(BasicProfileField.FULL_NAME, true, true, false, true, false));
        profileFields.add(createProductMyProfileField(BasicProfileField.EMAIL, true, true, true, true, true));
        profileFields.add(createProductMyProfileField(BasicProfileField.IMAGE, true, true, true, true, false));
        // Account number is shown but can neither be edited nor entered at registration.
        profileFields.add(createProductMyProfileField(BasicProfileField.ACCOUNT_NUMBER, true, true, false, false, false));
        profileFields.add(createProductMyProfileField(BasicProfileField.ADDRESS, true, true, true, true, true));
        profileFields.add(createProductMyProfileField(BasicProfileField.PHONE, true, true, true, true, true));
        return profileFields;
    }

    /**
     * Packs the five flags into a new DTO for the given field; argument order matches the DTO
     * setters called below.
     */
    protected ProductMyProfileFieldDTO createProductMyProfileField(ProfileField profileField, boolean enabled, boolean visible, boolean editable, boolean editableAtRegistration, boolean managePrivacy) {
        ProductMyProfileFieldDTO dto = new ProductMyProfileFieldDTO();
        dto.setProfileField(profileField);
        dto.setEnabled(enabled);
        dto.setVisible(visible);
        dto.setEditable(editable);
        dto.setEditableAtRegistration(editableAtRegistration);
        dto.setManagePrivacy(managePrivacy);
        return dto;
    }

    /**
     * Finds the first DTO in base for the same profile field and changes it in place, or creates a
     * new one when base is null or has no match. The single keywords flag is copied to user, ad
     * and record keyword search alike.
     */
    protected ProductUserProfileFieldDTO createProductUserProfileField(Collection<ProductUserProfileFieldDTO> base, ProfileField profileField,
                                                                       boolean visible, boolean editable, boolean keywords) {
        ProductUserProfileFieldDTO fieldDTO = null;
        if (base != null) {
            for (ProductUserProfileFieldDTO u : base) {
                // Comparison is made from profileField, so a base entry with no profile field
                // simply does not match.
                if (profileField.equals(u.getProfileField())) {
                    fieldDTO = u;
                    break;
                }
            }
        }

        // A fresh DTO gets only its profile field; all other settings come from the setters below.
        if (fieldDTO == null) {
            fieldDTO = new ProductUserProfileFieldDTO();
            fieldDTO.setProfileField(profileField);
        }

        fieldDTO.setVisible(visible);
        fieldDTO.setEditable(editable);
        fieldDTO.setUserKeywords(keywords);
        fieldDTO.setAdKeywords(keywords);
        fieldDTO.setRecordKeywords(keywords);
        return fieldDTO;
    }

    /**
     * Builds the profile field list for seeing and managing other users: the seven basic fields in
     * a fixed order, then one entry per custom field. Entries in base that match a field are
     * reused and mutated; base entries for any other field are left out of the result.
     */
    protected List<ProductUserProfileFieldDTO> createProductUserProfileFields(Collection<ProductUserProfileFieldDTO> base, boolean editable, UserCustomField... customFields) {
        List<ProductUserProfileFieldDTO> fields = new ArrayList<>();
        fields.add(createProductUserProfileField(base, BasicProfileField.LOGIN_NAME, true, editable, true));
        fields.add(createProductUserProfileField(base, BasicProfileField.FULL_NAME, true, editable, true));
        // Email is searchable by keyword only when editable is true; for example editable false
        // gives a visible, non-editable, non-searchable email.
        fields.add(createProductUserProfileField(base, BasicProfileField.EMAIL, true, editable, editable));
        fields.add(createProductUserProfileField(base, BasicProfileField.IMAGE, true, editable, false));
        // Account number is never editable here, whatever editable says, but is always searchable.
        fields.add(createProductUserProfileField(base, BasicProfileField.ACCOUNT_NUMBER, true, false, true));
        fields.add(createProductUserProfileField(base, BasicProfileField.ADDRESS, true, editable, true));
        fields.add(createProductUserProfileField(base, BasicProfileField.PHONE, true, editable, true));
        // With no custom fields the list holds only the seven basic entries; custom fields are
        // never used as keywords.
        for (UserCustomField field : customFields) {
            fields.add(createProductUserProfileField(base, field, true, editable, false));
        }
        return fields;
    }

    /**
     * Subclasses may override this; createPasswordTypes rejects any value under 3 and uses the
     * result as the lower bound of a range ending at 50.
     */
    protected int getLoginPasswordMinLength() {
        return 6;
    }

    /**
     * Load the receiving content and import the images needed to the given category
     *
     * @param resource The backend resource
     * @param category The category to import the images
     * @return The modified html with link to images
     */
    protected String loadContentAndImportImages(final String resource, final SystemImageCategory category) {
        try {
            // A missing resource comes back as null and is turned into FileNotFoundException,
            // which the catch below wraps like any other error.
            String html = ResourceHelper.readContent(resource);
            if (html == null) {
                throw new FileNotFoundException(resource);
            }

            // Image names in markers are resolved relative to the folder holding this resource.
            String parent = ResourceHelper.getParentName(resource);
            // Each marker is two brackets around letters, digits, underscores, dots or pipes; for
            // example [[logo.png]] becomes #SYSTEM_CUSTOM: followed by the key from imageKey and a
            // closing #.
            Matcher matcher = FILE_PATTERN.matcher(html);
            // appendReplacement copies the text between matches into this buffer before each
            // reference.
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                // Importing happens while scanning, so an image is stored the first time its
                // marker is met and reused by imageKey for later markers with the same name.
                String imageName = imageKey(category, parent, matcher.group(1));
                String reference = "#SYSTEM_CUSTOM:" + imageName + "#";
                matcher.appendReplacement(sb, reference);
            }
            // Copies the text after the last marker; without it the rest of the HTML would be
            // lost.
            matcher.appendTail(sb);

            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException("Error importing resource " + resource, e);
        }
    }

    /**
     * Treats the script as optional, so a missing file yields null instead of an error.
     */
    protected String loadGroovyScript(String resource) {
        return loadGroovyScript(resource, true);
    }

    /**
     * Load a Groovy script.
     *
     * @param resource the full resource name to load. An '.groovy' it is appended if missing
     * @param optional when true, a missing script is only logged and null is returned
     * @return The read script
     */
    protected String loadGroovyScript(final String resource, final boolean optional) {
        // For example a/b becomes a/b.groovy, while a/b.groovy stays as it is.
        String res = StringUtils.appendIfMissing(resource, ".groovy");
        try {
            String loadedResource = ResourceHelper.readContent(res);
            // A missing required script throws FileNotFoundException, which is an IOException and
            // so ends up wrapped by the catch below; a missing optional one is logged and null is
            // returned.
            if (loadedResource == null && !optional) {
                throw new FileNotFoundException(String.format("Missing script file: %s", res));
            } else if (loadedResource == null) {
                logger.info("Optional script not found: {}", res);
            }
            return loadedResource;
        } catch (final IOException e) {
            throw new IllegalStateException(String.format("Error loading script %s", res), e);
        }
    }

    /**
     * Sets the value on the DTO and also records the property name among its defined properties,
     * so both change together.
     */
    protected <T> void set(final ConfigurationDTO config, final Property<T, ? super ConfigurationDTO> property, final T value) {
        config.set(property, value);
        config.getDefinedProperties().add(property.getName());
    }

    /**
     * Finds the configuration's existing entry for the channel or creates one, then overwrites its
     * access settings. The channel is enabled only when an access password is given, and any
     * earlier payment settings are replaced. username and mobilePhone must already be set by
     * createPrincipalTypes.
     */
    protected ChannelConfiguration setChannelConfiguration(final Configuration config, final Channel channel,
                                                           final UserChannelAccess userAccess, final PasswordType accessPassword,
                                                           final PasswordType confirmationPassword, final TimeInterval sessionTimeout) {
        ChannelConfiguration channelConfig = config.getChannelConfiguration(channel);
        if (channelConfig == null) {
            // SMS channels get the SMS-specific subclass; every other channel gets the plain type.
            channelConfig = channel.isSms() ? new SmsChannelConfiguration() : new ChannelConfiguration();
            channelConfig.setConfiguration(config);
            channelConfig.setChannel(channel);
            // New entries are added to the configuration's collection at once, so a later call for
            // the same channel finds and reuses this one.
            config.getChannelConfigurations().add(channelConfig);
        }
        channelConfig.setDefined(true);
        channelConfig.setAllowLogin(true);
        // A null access password leaves the channel disabled; createChannelConfigurations relies
        // on this for its first pass and for POS.
        channelConfig.setEnabled(accessPassword != null);
        channelConfig.setUserAccess(userAccess);
        channelConfig.setAccessPassword(accessPassword);
        // With a null confirmation password an existing confirmation setting is kept as it was,
        // not cleared.
        if (confirmationPassword != null) {
            channelConfig.setConfirmation(new CredentialsConfiguration(confirmationPassword));
        }
        channelConfig.setSessionTimeout(sessionTimeout);
        // Login is by username alone, whatever principal types the entry had before.
        Set<PrincipalType> defaultPrincipalTypes = CollectionHelper.asSet(username);
        channelConfig.setPrincipalTypes(defaultPrincipalTypes);
        // A new payment settings object replaces the previous one and identifies the payee by
        // principal type.
        channelConfig.setPayment(ObjectHelper.with(PaymentPrincipalsConfiguration::new, payment -> {
            payment.setDefaultIdMethod(IdentificationMethod.PRINCIPAL_TYPE);
            // SMS also accepts a mobile phone number to identify the payee; other channels use the
            // username only.
            if (channel.isSms()) {
                payment.setPrincipalTypes(CollectionHelper.asSet(username, mobilePhone));
            } else {
                payment.setPrincipalTypes(defaultPrincipalTypes);
            }
            // Only the main channel gets a default principal type here.
            if (channel.isMain()) {
                payment.setDefaultPrincipalType(username);
            }
        }));
        // Only new entries are persisted; reused ones are already stored.
        if (channelConfig.isTransient()) {
            persist(channelConfig);
        }
        // Flushing here writes the entry before the next channel is configured or queried.
        entityManagerHandler.flush();
        return channelConfig;
    }

    /**
     * Moves the group to the given configuration through the group service, passing only ids.
     */
    protected void setGroupConfiguration(BasicGroup group, Configuration config) {
        groupService.changeConfiguration(new BasicGroupVO(group.getId()), new ConfigurationVO(config.getId()));
    }

    /**
     * Stores the message key for one property of one entity in a map keyed first by entity id and
     * then by property name, creating the inner map on first use; a second key for the same entity
     * and property replaces the first.
     */
    private void addKey(final Map<Long, Map<String, MessageKey>> map, final SimpleEntity entity,
                        final String property, final MessageKey key) {
        Map<String, MessageKey> props = map.get(entity.getId());
        if (props == null) {
            props = new HashMap<>();
            map.put(entity.getId(), props);
        }
        props.put(property, key);
    }

    /**
     * Two passes: every channel first gets a disabled entry with no password, then each built-in
     * channel is configured again, which reuses that entry. Several channels then get new payment
     * settings that replace those built inside setChannelConfiguration.
     */
    private void createChannelConfigurations() {
        // All channels are disabled for everyone by default
        for (Channel channel : channelService.listAll()) {
            // No access password is given, so every channel starts disabled and users cannot
            // enable it unless a later call here changes that.
            setChannelConfiguration(globalDefaultConfig, channel, UserChannelAccess.DEFAULT_DISABLED, null, null, null);
        }

        // Make the main channel enabled and enforced
        globalDefaultMainChannel = setChannelConfiguration(globalDefaultConfig, this.mainChannel,
                UserChannelAccess.ENFORCED_ENABLED, loginPassword, null, new TimeInterval(20, TimeField.MINUTES));

        // Also allow identification by autocomplete
        globalDefaultMainChannel.setPayment(ObjectHelper.with(PaymentPrincipalsConfiguration::new, payment -> {
            // This replaces the payment settings from setChannelConfiguration, so autocomplete
            // becomes the default way to identify a payee and the default principal type set there
            // no longer applies.
            payment.setAutocomplete(true);
            payment.setContacts(true);
            payment.setDefaultIdMethod(IdentificationMethod.AUTOCOMPLETE);
        }));

        // Web services starts initially enabled
        globalDefaultWebServicesChannel = setChannelConfiguration(globalDefaultConfig, webServicesChannel,
                UserChannelAccess.DEFAULT_DISABLED, loginPassword, null, new TimeInterval(5, TimeField.MINUTES));
        // The new payment settings object gets the username added to its own principal type
        // collection, since the one from setChannelConfiguration is discarded.
        globalDefaultWebServicesChannel.setPayment(ObjectHelper.with(PaymentPrincipalsConfiguration::new, payment -> {
            payment.setAutocomplete(true);
            payment.setContacts(true);
            payment.getPrincipalTypes().add(username);
            payment.setDefaultIdMethod(IdentificationMethod.PRINCIPAL_TYPE);
        }));

        // OIDC channel starts initially enabled
        globalDefaultOidcChannel = setChannelConfiguration(globalDefaultConfig, this.oidcChannel,
                UserChannelAccess.DEFAULT_DISABLED, loginPassword, null, null);
        // The OIDC channel has no session timeout and offers neither autocomplete nor contacts
        // when paying.
        globalDefaultOidcChannel.setPayment(ObjectHelper.with(PaymentPrincipalsConfiguration::new, payment -> {
            payment.setAutocomplete(false);
            payment.setContacts(false);
            payment.getPrincipalTypes().add(username);
            payment.setDefaultIdMethod(IdentificationMethod.PRINCIPAL_TYPE);
        }));

        // Mobile starts initially enabled, with 5 minutes or trusted device
        globalDefaultMobileChannel = setChannelConfiguration(globalDefaultConfig, this.mobileChannel,
                UserChannelAccess.DEFAULT_DISABLED, loginPassword, null, new TimeInterval(5, TimeField.MINUTES));
        globalDefaultMobileChannel.setTrustedDeviceOnStartup(5);
        // Only the username may be shown or read as a QR code on mobile.
        globalDefaultMobileChannel.setPrincipalTypesAllowingQrCode(CollectionHelper.asSet(username));
        globalDefaultMobileChannel.setPayment(ObjectHelper.with(PaymentPrincipalsConfiguration::new, payment -> {
            payment.setAutocomplete(true);
            payment.setContacts(true);
            payment.getPrincipalTypes().add(username);
            payment.setDefaultIdMethod(IdentificationMethod.AUTOCOMPLETE);
        }));

        // SMS is disabled by default for users
        globalDefaultSmsChannel = setChannelConfiguration(globalDefaultConfig, this.smsChannel,
                UserChannelAccess.DEFAULT_DISABLED, loginPassword, null, null);

        // Pos initially disabled
        globalDefaultPosChannel = setChannelConfiguration(globalDefaultConfig, this.posChannel,
                UserChannelAccess.DEFAULT_DISABLED, null, null, null);

        // Ticket initially enabled
        globalDefaultTicketChannel = setChannelConfiguration(globalDefaultConfig, this.ticketChannel,
                UserChannelAccess.DEFAULT_ENABLED, loginPassword, null, new TimeInterval(10, TimeField.MINUTES));

        // Easy invoices initially enabled
        globalDefaultEasyInvoiceChannel = setChannelConfiguration(globalDefaultConfig, this.easyInvoiceChannel,
                UserChannelAccess.DEFAULT_ENABLED, loginPassword, null, new TimeInterval(10, TimeField.MINUTES));
        // Like the main channel, easy invoice identifies payees by autocomplete by default.
        globalDefaultEasyInvoiceChannel.setPayment(ObjectHelper.with(PaymentPrincipalsConfiguration::new, payment -> {
            payment.setAutocomplete(true);
            payment.setContacts(true);
            payment.setDefaultIdMethod(IdentificationMethod.AUTOCOMPLETE);
        }));

        // Reload the configuration with its channel configurations
        globalDefaultConfig = entityManagerHandler.refresh(globalDefaultConfig);
    }

    /**
     * Stores one channel per BuiltInChannel constant, using its internal and display names, and
     * keeps each in the field for its kind; a constant without a case below is still stored but
     * not kept in a field.
     */
    private void createChannels() {
        for (BuiltInChannel builtin : BuiltInChannel.values()) {
            Channel channel = new Channel();
            channel.setInternalName(builtin.getInternalName());
            channel.setName(builtin.getDisplayName());
            persist(channel);
            switch (builtin) {
                case MAIN:
                    this.mainChannel = channel;
                    break;
                case WEB_SERVICES:
                    this.webServicesChannel = channel;
                    break;
                case OIDC:
                    this.oidcChannel = channel;
                    break;
                case SMS:
                    this.smsChannel = channel;
                    break;
                case POS:
                    this.posChannel = channel;
                    break;
                case MOBILE:
                    this.mobileChannel = channel;
                    break;
                case TICKET:
                    this.ticketChannel = channel;
                    break;
                case EASY_INVOICE:
                    this.easyInvoiceChannel = channel;
                    break;
            }
        }
    }

    /**
     * Builds the global default configuration in memory, stores it, then loads it back through the
     * configuration service and saves that result, which becomes globalDefaultConfig. english must
     * already be set by createLanguages.
     */
    private void createConfiguration() {
        Configuration globalDefault = new Configuration();
        globalDefault.setDefaultType(DefaultConfigurationType.GLOBAL);
        globalDefault.setName("Global default");
        globalDefault.setInternalName("globalDefault");
        globalDefault.setDefaultLanguage(this.english);
        globalDefault.setCountry("US");
        globalDefault.setApplicationName("Alnovel");
        globalDefault.setApplicationUsername("Administration");
        // Root URL used for links the application builds; here it points at a local address.
        globalDefault.setRootUrl("http://localhost:8888");
        globalDefault.setAllowAccessMode(AllowAccessMode.CURRENT_OR_ANCESTORS);
        globalDefault.setIncludeInSitemap(true);
        globalDefault.setAutocompleteResults(8);
        globalDefault.setMaxResults(1000);
        // Size limits in pixels: full images up to 960 by 960, then medium, small and tiny
        // thumbnails at 240, 150 and 80.
        globalDefault.setMaxImageDimensions(new Dimensions(960, 960));
        globalDefault.setMaxMediumThumbDimensions(new Dimensions(240, 240));
        globalDefault.setMaxSmallThumbDimensions(new Dimensions(150, 150));
        globalDefault.setMaxTinyThumbDimensions(new Dimensions(80, 80));
        // Uploads are limited to 5 megabytes and PNG images to 300 kilobytes.
        globalDefault.setMaxUploadSize(new FileSize(5, FileSizeUnit.M));
        globalDefault.setMaxPngSize(new FileSize(300, FileSizeUnit.K));
        globalDefault.setJpegQuality(80);
        // Together with the pattern below, john.doe is accepted, while john-doe fails the pattern
        // and a one-letter name fails the range.
        globalDefault.setUsernameLength(new IntegerRange(DEFAULT_USERNAME_LENGTH_MIN, DEFAULT_USERNAME_LENGTH_MAX));
        globalDefault.setGeneratedUsername(false);
        globalDefault.setRegexForUsername("^[\\w\\.]*$");
        AddressConfiguration addressConfiguration = new AddressConfiguration();
        addressConfiguration.setEnabledAddressFields(CollectionHelper.asSet(AddressFields.STREET, AddressFields.BUILDING_NUMBER, AddressFields.COMPLEMENT,
                AddressFields.NEIGHBORHOOD, AddressFields.CITY, AddressFields.COUNTRY, AddressFields.ZIP));
        globalDefault.setAddressConfiguration(addressConfiguration);
        UserFormatConfiguration userFormatConfiguration = new UserFormatConfiguration();
        userFormatConfiguration.setSeparator(FormatSeparator.DASH);
        // One format object, showing only the full name with a dash separator, is shared by the
        // settings for managers and for everyone else.
        userFormatConfiguration.setProfileFields(Collections.<ProfileField>singletonList(BasicProfileField.FULL_NAME));
        globalDefault.setUserFormatForManagers(userFormatConfiguration);
        globalDefault.setUserFormatForOthers(userFormatConfiguration);
        globalDefault.setDateFormat(DateFormat.DMY_SLASH);
        globalDefault.setTimeFormat(TimeFormat.H24);
        globalDefault.setNumberFormat(NumberFormat.COMMA_AS_DECIMAL);
        globalDefault.setDistanceUnit(DistanceUnit.KILOMETER);
        globalDefault.setListSeparator(ListSeparator.SEMI_COLON);
        globalDefault.setUsersResultType(ResultType.TILED);
        globalDefault.setAdsResultType(ResultType.TILED);
        globalDefault.setAdInitialSearchType(AdInitialSearchType.CATEGORIES);
        globalDefault.setUsersSortOrder(UserOrderBy.RELEVANCE);
        globalDefault.setAdsSortOrder(AdOrderBy.DATE);
        globalDefault.setTimeZoneId("GMT");
        // All three timestamps start at the moment the data is created.
        globalDefault.setApiDescriptorLastModified(new Date());
        globalDefault.setImagesLastModified(new Date());
        globalDefault.setSitemapLastModified(new Date());
        globalDefault.setMaxUserTempImages(50);
        globalDefault.setMaxGuestTempImages(20);
        globalDefault.setDefaultAccountHistoryPeriod(DefaultAccountHistoryPeriod.LAST_12_MONTHS);
        globalDefault.setAccountStatusIndicators(EnumSet.allOf(AccountStatusIndicator.class));

        SmtpConfiguration smtp = new SmtpConfiguration();
        smtp.setHost("localhost");
        smtp.setPort(25);
        smtp.setFromAddress("noreply@localdomain.com");
        globalDefault.setSmtpConfiguration(smtp);
        // Emails are sent under the configuration's name, Global default.
        globalDefault.setEmailName(globalDefault.getName());
        globalDefault.setEmailRequired(true);
        globalDefault.setEmailUnique(true);
        globalDefault.setMobileUnique(true);

        globalDefault.setUseMap(false);
        globalDefault.setMaxResultsOnMap(1000);
        globalDefault.setDefaultMapZoomWeb(15);
        globalDefault.setDefaultMapZoomMobile(16);
        globalDefault.setUseLeftSpaceForGuests(true);

        // Limits on wrong username, POS payer and TOTP attempts; together with the limits below,
        // an address is blocked for 15 minutes, or for a day once 5 users have been blocked from
        // it.
        globalDefault.setInvalidUsernameAttempts(10);
        globalDefault.setInvalidPosPayerAttempts(40);
        globalDefault.setInvalidTotpAttempts(10);
        globalDefault.setRemoteAddressBlockTime(new TimeInterval(15, TimeField.MINUTES));
        globalDefault.setMaxBlockedUsers(5);
        globalDefault.setRemoteAddressBlockTimeByBlockedUsers(new TimeInterval(1, TimeField.DAYS));

        globalDefault.setUsersMenuType(MenuType.TOP_AND_LEFT);
        globalDefault.setGuestsMenuType(MenuType.TOP);

        globalDefault.setEnableServicesLog(true);
        globalDefault.setTasksLoggingMode(TaskLoggingMode.VERBOSE);
        globalDefault.setMaxLogEntries(1000);
        globalDefault.setLogServicesForGuests(false);
        globalDefault.setLogServicesParameters(true);
        globalDefault.setLogServicesResults(false);

        // Mark as explicitly defined all configuration properties
        globalDefault.setDefinedProperties(new HashSet<String>(configurationHandler.getConfigurableProperties()));

        // User default configs
        globalDefault.setDefaultAddressPrivacy(FieldVisibility.VISIBLE);
        // Users' phone and email start hidden to others, while the address starts visible.
        globalDefault.setDefaultPhonePrivacy(FieldVisibility.HIDDEN);
        globalDefault.setDefaultEmailPrivacy(FieldVisibility.HIDDEN);

        // Reports
        globalDefault.setAllowMultipleReports(true);

        // Forgot password is initially disabled for all configurations
        globalDefault.setForgotPasswordMode(ForgotPasswordMode.DISABLED);

        // Classic frontend by default
        globalDefault.setFrontend(Frontend.CLASSIC);
        globalDefault.setAllowFrontendSwitching(false);
        globalDefault.setFrontendTitle("Alnovel");
        globalDefault.setFrontendMobileTitle("Alnovel");
        globalDefault.setFrontendMobileMenuTitle("Alnovel");
        globalDefault.setFrontendMobileLandingPage(FrontendLandingPage.HOME);
        globalDefault.setFrontendMenuBar(false);
        globalDefault.setFrontendDashboardAccounts(FrontendDashboardAccounts.MERGED);
        globalDefault.setFrontendDashboardUsers(false);
        globalDefault.setFrontendDashboardAds(true);

        // Default captcha configuration
        globalDefault.setCaptchaConfiguration(new CaptchaConfiguration());

        // Voucher buying is shown in the banking menu
        globalDefault.setVoucherBuyingMenu(UserMainMenu.BANKING);

        // Enabled by default
        globalDefault.setNotifyLoginsOnNewDevices(true);

        // The configuration needs an id before the service can load it; the saved result replaces
        // the local variable.
        persist(globalDefault);
        globalDefault = save(configurationService, configurationService.load(globalDefault.getId()));
        this.globalDefaultConfig = globalDefault;
    }

    /**
     * Builds a map from translation type to entity id to property name to message key, then, for
     * each built-in language, fills the stored translation values of channels, principal types and
     * password types from that language's bundle of the GENERAL module. All entities named here
     * must already be stored so their ids are known.
     */
    private void createDataTranslation() {
        Map<DataTranslationType, Map<Long, Map<String, MessageKey>>> allKeys = new HashMap<>();

        // Channels
        Map<Long, Map<String, MessageKey>> keys = new HashMap<>();
        String p = ChannelDTO.NAME.getName();
        addKey(keys, mainChannel, p, GeneralKeys.InitialData.CHANNEL_MAIN);
        addKey(keys, webServicesChannel, p, GeneralKeys.InitialData.CHANNEL_WEB_SERVICES);
        addKey(keys, oidcChannel, p, GeneralKeys.InitialData.CHANNEL_OIDC);
        addKey(keys, smsChannel, p, GeneralKeys.InitialData.CHANNEL_SMS);
        addKey(keys, posChannel, p, GeneralKeys.InitialData.CHANNEL_POS);
        addKey(keys, mobileChannel, p, GeneralKeys.InitialData.CHANNEL_MOBILE);
        addKey(keys, ticketChannel, p, GeneralKeys.InitialData.CHANNEL_TICKET);
        addKey(keys, easyInvoiceChannel, p, GeneralKeys.InitialData.CHANNEL_EASY_INVOICE);
        allKeys.put(DataTranslationType.CHANNEL, keys);

        // Export formats
        keys = new HashMap<>();
        p = ExportFormatDTO.NAME.getName();
        addKey(keys, csv, p, GeneralKeys.InitialData.EXPORT_FORMAT_CSV);
        addKey(keys, xlsx, p, GeneralKeys.InitialData.EXPORT_FORMAT_XLSX);
        addKey(keys, pdf, p, GeneralKeys.InitialData.EXPORT_FORMAT_PDF);
        allKeys.put(DataTranslationType.EXPORT_FORMAT, keys);

        // Principal types
        keys = new HashMap<>();
        p = PrincipalTypeDTO.NAME.getName();
        addKey(keys, username, p, GeneralKeys.InitialData.PRINCIPAL_TYPE_USERNAME);
        addKey(keys, email, p, GeneralKeys.InitialData.PRINCIPAL_TYPE_EMAIL);
        addKey(keys, mobilePhone, p, GeneralKeys.InitialData.PRINCIPAL_TYPE_MOBILE_PHONE);
        addKey(keys, accountNumber, p, GeneralKeys.InitialData.PRINCIPAL_TYPE_ACCOUNT_NUMBER);
        addKey(keys, trustedDevice, p, GeneralKeys.InitialData.PRINCIPAL_TYPE_TRUSTED_DEVICE);
        allKeys.put(DataTranslationType.PRINCIPAL_TYPE, keys);

        // Password types
        keys = new HashMap<>();
        p = PasswordTypeDTO.NAME.getName();
        addKey(keys, loginPassword, p, GeneralKeys.InitialData.PASSWORD_TYPE_LOGIN_PASSWORD);
        addKey(keys, transactionPassword, p, GeneralKeys.InitialData.PASSWORD_TYPE_TRANSACTION_PASSWORD);
        addKey(keys, pin, p, GeneralKeys.InitialData.PASSWORD_TYPE_PIN);
        addKey(keys, oneTimePassword, p, GeneralKeys.InitialData.PASSWORD_TYPE_ONE_TIME_PASSWORD);
        // Password types get a second translated property; the one-time password has a name key
        // only.
        p = PasswordTypeDTO.DESCRIPTION_ON_REGISTRATION.getName();
        addKey(keys, loginPassword, p, GeneralKeys.InitialData.PASSWORD_TYPE_LOGIN_DESC);
        addKey(keys, transactionPassword, p, GeneralKeys.InitialData.PASSWORD_TYPE_TRANSACTION_DESC);
        addKey(keys, pin, p, GeneralKeys.InitialData.PASSWORD_TYPE_PIN_DESC);
        allKeys.put(DataTranslationType.PASSWORD_TYPE, keys);

        // languagesByTemplate must hold a language for every BuiltinLanguage constant, since
        // language is used without a null check.
        for (BuiltinLanguage template : BuiltinLanguage.values()) {
            Language language = languagesByTemplate.get(template);
            ResourceBundle bundle = translationHandler.getBuiltinResourceBundle(template, org.alnovel.utils.Module.GENERAL);
            for (DataTranslationType type : EnumSet.of(DataTranslationType.CHANNEL, DataTranslationType.PRINCIPAL_TYPE, DataTranslationType.PASSWORD_TYPE)) {
                // The service returns the translation records for one language and one type, each
                // with values per translatable property.
                DataTranslationData data = dataTranslationService.getData(new LanguageVO(language.getId()), type);
                for (DataTranslationDTO values : data.getTranslations()) {
                    // Entities are matched by id against the keys collected above.
                    Map<String, MessageKey> props = allKeys.get(type).get(values.getEntityId());
                    for (String property : props.keySet()) {
                        MessageKey message = props.get(property);
                        // Find the value
                        String value;
                        // The bundle key is the message's submodule name and its key joined by a
                        // dot.
                        String key = message.submodule().name() + "." + message.key();
                        try {
                            value = bundle.getString(key);
                        } catch (MissingResourceException e) {
                            // A missing bundle entry gives null, which is then written as that
                            // property's value.
                            value = null;
                        }

                        // Only the first value with a matching property name is changed; other
                        // properties keep what the service returned.
                        for (DataTranslationValueDTO valueDTO : values.getValues()) {
                            if (valueDTO.getProperty().equals(property)) {
                                valueDTO.setValue(value);
                                break;
                            }
                        }
                    }
                }
                // The changed list is written once per language and type, after all its values are
                // filled.
                dataTranslationService.translate(new LanguageVO(language.getId()), data.getTranslations());
            }
        }

    }

    /**
     * Stores one export format per BuiltInExportFormat constant, all enabled, and keeps CSV, XLSX
     * and PDF in their fields; only non-binary formats get UTF-8 as encoding.
     */
    private void createExportFormats() {
        for (BuiltInExportFormat e : BuiltInExportFormat.values()) {
            ExportFormat ef = new ExportFormat();
            ef.setInternalName(e.getInternalName());
            ef.setName(e.getDisplayName());
            ef.setBinary(e.isBinary());
            ef.setEnabled(true);
            if (!e.isBinary()) {
                ef.setEncoding("UTF-8");
            }
            ef.setContentType(e.getContentType());
            ef.setFileExtension(e.getFileExtension());
            persist(ef);
            switch (e) {
                case CSV:
                    this.csv = ef;
                    break;
                case XLSX:
                    this.xlsx = ef;
                    break;
                case PDF:
                    this.pdf = ef;
                    break;
            }
        }
    }

    /**
     * Creates the group of global administrators on the global configuration; its admin product
     * comes from the product service before the group is persisted.
     */
    private void createGlobalAdminsGroup() {
        globalAdminsGroup = new AdminGroup();
        globalAdminsGroup.setName("Global administrators");
        globalAdminsGroup.setInternalName("globalAdmins");
        globalAdminsGroup.setAdminType(AdminGroupType.GLOBAL);
        globalAdminsGroup.setConfiguration(globalDefaultConfig);
        globalAdminsGroup.setAdminProduct(productService.createAdminProduct(globalAdminsGroup, true));
        persist(globalAdminsGroup);
    }

    /**
     * Create the global content
     */
    private void createGlobalContent() {
        // Every content item below is tied to the global default configuration through this value
        // object.
        ConfigurationVO globalDefaultVO = new ConfigurationVO(ConfigurationVO.ID, globalDefaultConfig.getId());

        HeaderContentDTO headerContentDTO = new HeaderContentDTO();
        headerContentDTO.setCustomized(true);
        // Header and footer HTML, like most of the items below, come from files under
        // /staticContent/ on the class path.
        headerContentDTO.setContent(readStaticContent("header.html"));
        headerContentDTO.setConfiguration(globalDefaultVO);
        save(staticContentService, headerContentDTO);

        FooterContentDTO footerContentDTO = new FooterContentDTO();
        footerContentDTO.setCustomized(true);
        footerContentDTO.setThemed(true);
        footerContentDTO.setConfiguration(globalDefaultVO);
        footerContentDTO.setContent(readStaticContent("footer.html"));
        save(staticContentService, footerContentDTO);

        // The logged user home is marked as customized but gets no content.
        LoggedUserHomeContentDTO loggedUserContentDTO = new LoggedUserHomeContentDTO();
        loggedUserContentDTO.setCustomized(true);
        loggedUserContentDTO.setConfiguration(globalDefaultVO);
        save(staticContentService, loggedUserContentDTO);

        GuestHomeContentDTO guestContentDTO = new GuestHomeContentDTO();
        guestContentDTO.setCustomized(true);
        guestContentDTO.setConfiguration(globalDefaultVO);
        guestContentDTO.setContent(readStaticContent("guestsHome.html"));
        save(staticContentService, guestContentDTO);

        FrontendHomeContentDTO frontendHome = new FrontendHomeContentDTO();
        frontendHome.setCustomized(true);
        frontendHome.setConfiguration(globalDefaultVO);
        frontendHome.setLayout(FrontendContentLayout.FULL);
        frontendHome.setContent(readStaticContent("frontendHome.html"));
        save(staticContentService, frontendHome);

        FrontendHelpContentDTO frontendHelp = new FrontendHelpContentDTO();
        frontendHelp.setCustomized(true);
        frontendHelp.setEnabled(true);
        frontendHelp.setConfiguration(globalDefaultVO);
        frontendHelp.setLayout(FrontendContentLayout.CARD);
        frontendHelp.setContent(readStaticContent("frontendHelp.html"));
        save(staticContentService, frontendHelp);

        FrontendDashboardContentDTO frontendDashboard = new FrontendDashboardContentDTO();
        frontendDashboard.setCustomized(true);
        frontendDashboard.setConfiguration(globalDefaultVO);
        frontendDashboard.setLayout(FrontendContentLayout.CARD_TIGHT);
        frontendDashboard.setTitle("Upcoming events (example)");
        frontendDashboard.setContent(readStaticContent("frontendDashboard.html"));
        save(staticContentService, frontendDashboard);

        FrontendFooterContentDTO frontendFooter = new FrontendFooterContentDTO();
        frontendFooter.setCustomized(true);
        frontendFooter.setConfiguration(globalDefaultVO);
        frontendFooter.setContent(readStaticContent("frontendFooter.html"));
        save(staticContentService, frontendFooter);

        EmailTemplateDTO emailTemplate = new EmailTemplateDTO();
        emailTemplate.setConfiguration(globalDefaultVO);
        emailTemplate.setCustomized(true);
        emailTemplate.setContent(readStaticContent("emailTemplate.html"));
        save(staticContentService, emailTemplate);

        // The four help contents keep the original definition and get no content of their own.
        AdminHelpContentDTO adminHelp = new AdminHelpContentDTO();
        adminHelp.setConfiguration(globalDefaultVO);
        adminHelp.setDefinitionType(HelpContentDefinitionType.ORIGINAL);
        save(staticContentService, adminHelp);

        UserHelpContentDTO userHelp = new UserHelpContentDTO();
        userHelp.setConfiguration(globalDefaultVO);
        userHelp.setDefinitionType(HelpContentDefinitionType.ORIGINAL);
        save(staticContentService, userHelp);

        MobileHelpContentDTO mobileHelp = new MobileHelpContentDTO();
        mobileHelp.setConfiguration(globalDefaultVO);
        mobileHelp.setDefinitionType(HelpContentDefinitionType.ORIGINAL);
        save(staticContentService, mobileHelp);

        MobilePosHelpContentDTO mobilePosHelp = new MobilePosHelpContentDTO();
        mobilePosHelp.setConfiguration(globalDefaultVO);
        mobilePosHelp.setDefinitionType(HelpContentDefinitionType.ORIGINAL);
        save(staticContentService, mobilePosHelp);

        LoginHeaderContentDTO loginHeader = new LoginHeaderContentDTO();
        loginHeader.setCustomized(true);
        // Placeholders between # signs are left as literal text here; they are stored unchanged.
        loginHeader.setContent("<img src=\"#CURRENT_CONFIGURATION:MOBILE_LOGO#\">");
        loginHeader.setConfiguration(globalDefaultVO);
        save(staticContentService, loginHeader);

        LoginFooterContentDTO loginFooter = new LoginFooterContentDTO();
        loginFooter.setCustomized(true);
        loginFooter.setContent("<div>Welcome to the Alnovel mobile app. This is a welcome message that can be changed by the admin.</div>");
        loginFooter.setConfiguration(globalDefaultVO);
        save(staticContentService, loginFooter);

        WelcomeContentDTO welcomeScreenContent = new WelcomeContentDTO();
        welcomeScreenContent.setConfiguration(globalDefaultVO);
        welcomeScreenContent.setContent("<img src=\"#CURRENT_CONFIGURATION:MOBILE_LOGO#\" />" +
                "<div style=\"text-align: center;margin: 30px 0;font-size: 16px;\">Welcome on board! Thank you for installing our app.<br><br>Please, register or login if you have an active user. </div>");
        welcomeScreenContent.setCustomized(true);
        save(staticContentService, welcomeScreenContent);

        HomeContentDTO homeContent = new HomeContentDTO();
        homeContent.setConfiguration(globalDefaultVO);
        // The mobile home page is a large markup template kept inline rather than read from a
        // resource file.
        homeContent.setContent("<div class=\"grid grid-radius\">  <div th:if=\"${#accounts.first()}\" th:attr=\"onclick=|handleOpenURL('alnovel://history?typeId=${#format.maskId(#accounts.first().type.id)}'); return false;|\" class=\"balance\">${account.balance}</div>  <div class=\"welcome\">Current balance</div>  <button class=\"pay\" onclick=\"scanQRAndPay()\">    <img src=\"#IMAGE:system_image_mobile_pay.png#\"/>    <span class=\"imageText\">Pay</span>  </button>  <button th:if=\"${#permissions.has('MY_PAYMENT_TICKETS_CREATE')}\" class=\"receive\" onclick=\"handleOpenURL('alnovel://createTicket')\">    <img src=\"#IMAGE:system_image_mobile_receive.png#\"/>        <span class=\"imageText\">Receive</span>  </button>  <button th:unless=\"${#permissions.has('MY_PAYMENT_TICKETS_CREATE')}\" class=\"receive\" onclick=\"handleOpenURL('alnovel://viewUserIdentification?tokenValue={username}&amp;tokenTypeId=username')\">    <img src=\"#IMAGE:system_image_mobile_receive.png#\"/>        <span class=\"imageText\">Receive</span>  </button></div><div class=\"homeTitle\">Last transactions</div><div class=\"listWrapper listWrapper-smallSpace\">    <div class=\"listContainer\">        <div class=\"listContent\">            <th:block th:if=\"${#accounts.first()}\" th:with=\"firstAccount = ${#accounts.first()}\">                <th:block th:with=\"transfers = ${firstAccount.lastTransfers(3)}\">                    <div th:if=\"${transfers.empty}\" class=\"noResults\">No transfers</div>                          <div th:each=\"t : ${transfers}\" th:attr=\"onclick=|handleOpenURL('alnovel://transferDetails?id=${#format.maskId(t.id)}'); return false;|\" style=\"display: block\" class=\"rowWrapper\" >                        <div class=\"rowContent\">                                <th:block th:if=\"${t.relatedUser}\">                                <div th:if=\"${t.relatedUser.image}\" class=\"thumbnailHolder listPicture\" th:style=\"|background-image: url('${#format.url(t.relatedUser.image)}'); background-color: transparent;|\"></div>                                <div th:unless=\"${t.relatedUser.image}\" class=\"thumbnailHolder listPicture thumbnailHolder-noIcon\">                                                                     <span th:text=\"${#format.truncate(#format.object(t.relatedUser),1)}\"></span>                                </div>                                                  </th:block>                                                                                                                                             <th:block th:unless=\"${t.relatedUser}\">                                <div class=\"thumbnailHolder listPicture\">                                    <span>w</span>                                </div>                            </th:block>                            <div class=\"rowInfoContainer\">                                <div class=\"rowInfoLeft\">                                    <div class=\"rowTitle\"><th:block th:text=\"${#format.object(t.related)}\"></th:block></div>                                    <div class=\"rowSub\"><th:block th:text=\"${#format.object(t.date)}\"></th:block></div>                                    <div class=\"rowDescription\"><th:block th:text=\"${t.description}\"></th:block></div>                                </div>                                <div class=\"rowInfoRight\">                                     <div th:if=\"${#decimals.isPositive(t.amount)}\" class=\"infoBoxLabelNormalRight rowInfoAmount amountPlus\">                                          <th:block th:text=\"${#format.object(t.currencyAmount)}\"></th:block>                                                                        </div>                                     <div th:if=\"${#decimals.isNegative(t.amount)}\" class=\"infoBoxLabelNormalRight rowInfoAmount amountMin\">                                          <th:block th:text=\"${#format.object(t.currencyAmount)}\"></th:block>                                                                        </div>                                </div>                            </div>                                                 </div>                    </div>                    <div th:unless=\"${transfers.empty}\" th:attr=\"onclick=|handleOpenURL('alnovel://history?typeId=${#format.maskId(firstAccount.type.id)}'); return false;|\" class=\"rowWrapper more\" >                                    Show more >                    </div>                </th:block>             </th:block>                   </div>    </div></div>");

        homeContent.setCustomized(true);
        // The home content and the custom page below are shown both in the mobile app and in
        // mobile POS.
        homeContent.setShowIn(MobilePageShowInOption.MOBILE_APP_AND_MOBILE_POS);
        save(staticContentService, homeContent);

        MobilePageDTO mobilePage = new MobilePageDTO();
        // A custom mobile page saved through the mobile page service instead of the static content
        // service.
        mobilePage.setIcon("N");
        mobilePage.setConfiguration(globalDefaultVO);
        mobilePage.setName("Information");
        mobilePage.setShowIn(MobilePageShowInOption.MOBILE_APP_AND_MOBILE_POS);
        mobilePage.setContent("This is a custom page, the admin can change it by going to:<br>Content management > Menu & content > Mobile pages");
        save(mobilePageService, mobilePage);

        PayHeaderContentDTO payHeaderContentDTO = new PayHeaderContentDTO();
        payHeaderContentDTO.setCustomized(true);
        payHeaderContentDTO.setContent("empty");
        payHeaderContentDTO.setConfiguration(globalDefaultVO);
        // The DTO carries only the text empty; the logo markup is then set on the saved entity,
        // and the flush at the end of this method writes that change.
        BaseStaticContent payHeaderContent = save(staticContentService, payHeaderContentDTO);
        payHeaderContent.setContent("<img src=\"#CURRENT_CONFIGURATION:SYSTEM_LOGO#\">");

        PayFooterContentDTO payFooterContentDTO = new PayFooterContentDTO();
        payFooterContentDTO.setCustomized(true);
        payFooterContentDTO.setContent("");
        payFooterContentDTO.setConfiguration(globalDefaultVO);
        save(staticContentService, payFooterContentDTO);

        // Writes all content before the next step of populate runs.
        entityManagerHandler.flush();
    }

    private void createGlobalSystemImageCategories() {
        // A DTO built from a blank entity supplies default values, and only the name is set before
        // saving.
        SystemImageCategoryDTO globalImg = systemImageCategoryService.toDTO(new SystemImageCategory());
        globalImg.setName("General system images");
        globalImgCat = save(systemImageCategoryService, globalImg);
    }

    private void createLanguages() {
        // Keys are the language templates; two imported languages with the same template would
        // make toMap throw IllegalStateException.
        languagesByTemplate = languageService.importBuiltin().stream().collect(Collectors.toMap(Language::getTemplate, value -> value));
        // english stays null if no imported language uses the English template, and
        // createConfiguration would then store no default language.
        english = languagesByTemplate.get(BuiltinLanguage.EN);
    }

    /**
     * Stores the four built-in password types with English names taken from the translation
     * handler: login password, transaction password, PIN and one-time password. Their ids feed the
     * channel configurations and the translation step that follow.
     */
    private void createPasswordTypes() {
        loginPassword = new PasswordType();
        loginPassword.setName(translationHandler.message(english, GeneralKeys.InitialData.PASSWORD_TYPE_LOGIN_PASSWORD));
        loginPassword.setInternalName(DefaultPasswordType.LOGIN_PASSWORD.getInternalName());
        loginPassword.setDescriptionOnRegistration(translationHandler.message(english, GeneralKeys.InitialData.PASSWORD_TYPE_LOGIN_DESC));
        int minLength = getLoginPasswordMinLength();
        // For example an override returning 2 fails here, before any password type is persisted.
        if (minLength < 3) {
            throw new IllegalStateException("Min password length must gte to: 3");
        }
        // By default the login password is 6 to 50 characters long, with every character class
        // optional.
        loginPassword.setLength(new IntegerRange(minLength, 50));
        loginPassword.setInvalidAttempts(3);
        loginPassword.setExpiresAfter(new TimeInterval(5, TimeField.YEARS));
        loginPassword.setPasswordMode(PasswordMode.MANUAL);
        loginPassword.setInvalidAction(InvalidPasswordAction.TEMPORARILY_BLOCK);
        loginPassword.setBlockTime(new TimeInterval(15, TimeField.MINUTES));
        loginPassword.setAvoidRepeatedValue(false);
        loginPassword.setAvoidObvious(false);
        loginPassword.setInputMethod(PasswordInputMethod.TEXT_BOX);
        // bcrypt cost factor 10, that is 2 to the power of 10 rounds; the one-time password uses
        // 4, making its hashing far cheaper.
        loginPassword.setBcryptStrength(10);
        loginPassword.setLowerCaseLetters(Availability.OPTIONAL);
        loginPassword.setUpperCaseLetters(Availability.OPTIONAL);
        loginPassword.setNumbers(Availability.OPTIONAL);
        loginPassword.setSpecialCharacters(Availability.OPTIONAL);
        persist(loginPassword);

        transactionPassword = new PasswordType();
        transactionPassword.setName(translationHandler.message(english, GeneralKeys.InitialData.PASSWORD_TYPE_TRANSACTION_PASSWORD));
        transactionPassword.setInternalName(DefaultPasswordType.TRANSACTION_PASSWORD.getInternalName());
        transactionPassword.setDescriptionOnRegistration(translationHandler.message(english, GeneralKeys.InitialData.PASSWORD_TYPE_TRANSACTION_DESC));
        // The transaction password is generated, exactly 4 characters, picked from the letters
        // listed below and typed on a virtual keyboard of 10 buttons in 2 rows, one letter per
        // button.
        transactionPassword.setLength(new IntegerRange(4, 4));
        transactionPassword.setPasswordMode(PasswordMode.GENERATED);
        transactionPassword.setInvalidAttempts(3);
        transactionPassword.setExpiresAfter(new TimeInterval(1, TimeField.YEARS));
        // Wrong transaction passwords block the password indefinitely, while the login password
        // and PIN are blocked for 15 minutes.
        transactionPassword.setInvalidAction(InvalidPasswordAction.INDEFINITELY_BLOCK);
        transactionPassword.setInputMethod(PasswordInputMethod.VIRTUAL_KEYBOARD);
        transactionPassword.setPossibleCharacters("ABCDEFGHIJ");
        transactionPassword.setUpperCaseLetters(Availability.DISABLED);
        transactionPassword.setSpecialCharacters(Availability.DISABLED);
        transactionPassword.setCharactersPerButton(1);
        transactionPassword.setNumberOfButtons(10);
        transactionPassword.setNumberOfRows(2);
        persist(transactionPassword);

        pin = new PasswordType();
        pin.setName(translationHandler.message(english, GeneralKeys.InitialData.PASSWORD_TYPE_PIN));
        pin.setInternalName(DefaultPasswordType.PIN.getInternalName());
        pin.setDescriptionOnRegistration(translationHandler.message(english, GeneralKeys.InitialData.PASSWORD_TYPE_PIN_DESC));
        pin.setPasswordMode(PasswordMode.MANUAL);
        // The PIN is 4 to 12 characters of digits only, and repeating an earlier value is
        // rejected.
        pin.setLength(new IntegerRange(4, 12));
        pin.setInvalidAttempts(3);
        pin.setExpiresAfter(new TimeInterval(1, TimeField.YEARS));
        pin.setInvalidAction(InvalidPasswordAction.TEMPORARILY_BLOCK);
        pin.setBlockTime(new TimeInterval(15, TimeField.MINUTES));
        pin.setAvoidRepeatedValue(true);
        pin.setInputMethod(PasswordInputMethod.TEXT_BOX);
        pin.setLowerCaseLetters(Availability.DISABLED);
        pin.setUpperCaseLetters(Availability.DISABLED);
        pin.setSpecialCharacters(Availability.DISABLED);
        pin.setNumbers(Availability.REQUIRED);
        persist(pin);

        oneTimePassword = new PasswordType();
        oneTimePassword.setName(translationHandler.message(english, GeneralKeys.InitialData.PASSWORD_TYPE_ONE_TIME_PASSWORD));
        oneTimePassword.setInternalName(DefaultPasswordType.ONE_TIME_PASSWORD.getInternalName());
        // One-time passwords are 6 characters, may be sent by every send medium and expire after
        // one hour.
        oneTimePassword.setLength(new IntegerRange(6, 6));
        oneTimePassword.setPasswordMode(PasswordMode.OTP);
        oneTimePassword.setOtpSendMediums(CollectionHelper.asSet(SendMedium.values()));
        oneTimePassword.setInvalidAttempts(3);
        oneTimePassword.setExpiresAfter(new TimeInterval(1, TimeField.HOURS));
        oneTimePassword.setInvalidAction(InvalidPasswordAction.INDEFINITELY_BLOCK);
        oneTimePassword.setInputMethod(PasswordInputMethod.TEXT_BOX);
        oneTimePassword.setBcryptStrength(4);
        oneTimePassword.setLowerCaseLetters(Availability.DISABLED);
        oneTimePassword.setNumbers(Availability.OPTIONAL);
        oneTimePassword.setUpperCaseLetters(Availability.DISABLED);
        oneTimePassword.setSpecialCharacters(Availability.DISABLED);
        persist(oneTimePassword);
    }

    /**
     * Stores one principal type per ExistingBuiltInPrincipalType constant and keeps each in its
     * field; order starts at 1, so the first constant gets order 1 and the third gets 3.
     */
    private void createPrincipalTypes() {
        for (ExistingBuiltInPrincipalType builtin : ExistingBuiltInPrincipalType.values()) {
            BuiltInPrincipalType principal = new BuiltInPrincipalType();
            principal.setInternalName(builtin.getInternalName());
            principal.setName(builtin.getDisplayName());
            principal.setOrder(builtin.ordinal() + 1);
            persist(principal);
            switch (builtin) {
                case USERNAME:
                    this.username = principal;
                    break;
                case EMAIL:
                    this.email = principal;
                    break;
                case MOBILE_PHONE:
                    this.mobilePhone = principal;
                    break;
                case ACCOUNT_NUMBER:
                    this.accountNumber = principal;
                    break;
                case TRUSTED_DEVICE:
                    this.trustedDevice = principal;
                    break;
            }
        }

    }

    /**
     * Import the available themes
     */
    private void createThemes() {
        // Pending entities are written first so the theme import works against stored data.
        entityManagerHandler.flush();
        // The else-if chain lets each theme fill at most one slot, and the loop stops early once
        // all four defaults are found.
        for (Theme theme : themeService.importBuiltin()) {
            if (defaultMainWebTheme == null && DEFAULT_MAIN_WEB_THEME.equals(theme.getFileName())) {
                defaultMainWebTheme = theme;
            } else if (defaultMobileTheme == null && DEFAULT_MOBILE_THEME.equals(theme.getFileName())) {
                defaultMobileTheme = theme;
            } else if (defaultPayTheme == null && DEFAULT_PAY_THEME.equals(theme.getFileName())) {
                defaultPayTheme = theme;
            } else if (defaultAppTheme == null && DEFAULT_APP_THEME.equals(theme.getFileName())) {
                defaultAppTheme = theme;
            }

            if (defaultMainWebTheme != null && defaultMobileTheme != null && defaultPayTheme != null && defaultAppTheme != null) {
                break;
            }
        }

        // Apply themes
        if (defaultMainWebTheme != null && defaultMobileTheme != null && defaultPayTheme != null) {
            ApplyThemesDTO applyThemes = new ApplyThemesDTO();
            applyThemes.setConfiguration(new ConfigurationVO(globalDefaultConfig.getId()));
            // The main web theme serves both logged users and guests.
            applyThemes.setUsersTheme(new ThemeVO(defaultMainWebTheme.getId()));
            applyThemes.setGuestsTheme(new ThemeVO(defaultMainWebTheme.getId()));
            applyThemes.setMobileTheme(new ThemeVO(defaultMobileTheme.getId()));
            applyThemes.setPayTheme(new ThemeVO(defaultPayTheme.getId()));
            if (defaultAppTheme != null) {
                applyThemes.setAppTheme(new ThemeVO(defaultAppTheme.getId()));
            }
            themeService.applyThemes(applyThemes);
        }
    }

    /**
     * Delegates to the voucher template service, which imports the built-in templates.
     */
    private void createVoucherTemplates() {
        voucherTemplateService.importBuiltin();
    }

    /**
     * Saves the image to system and get the resource name
     *
     * @throws IOException
     */
    private String imageKey(final SystemImageCategory category, final String parentName, final String imageName) throws IOException {
        QSystemCustomImage systemCustomImage = QSystemCustomImage.systemCustomImage;
        // Looks for an image with the same category and name; singleResult gives null when there
        // is none.
        SystemCustomImage customImage = from(systemCustomImage).where(systemCustomImage.category().eq(category), systemCustomImage.name.eq(imageName))
                .singleResult(systemCustomImage);
        ImageVO dto;
        if (customImage == null) {
            // Get the image from resource
            String imageResource = ResourceHelper.getFullName(parentName, imageName);
            SerializableInputStream input = new SerializableInputStream(ResourceHelper.openStream(imageResource));
            // The content type is chosen from the file name, so the extension decides how the
            // image is stored.
            ServerImageHelper.ImageType imageType = ServerImageHelper.ImageType.getByFileName(imageName);
            String contentType = imageType.getContentType();
            dto = systemCustomImageService.save(new SystemImageCategoryVO(category.getId()), imageName, input, contentType);
        } else {
            // No need to save duplicate under another name
            dto = conversionHandler.convert(ImageVO.class, customImage);
        }
        return dto.getKey();
    }

    /**
     * Reads a file from the /staticContent/ folder on the class path, so header.html resolves to
     * /staticContent/header.html; read errors surface as UncheckedIOException so callers need no
     * checked exception handling.
     */
    private String readStaticContent(String name) {
        try {
            return ResourceHelper.readContent("/staticContent/" + name);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}
