/*
 * Manages a configuration's static contents: headers, footers, home pages, help pages, mobile
 * pages, the email template and others. Each is identified by a StaticContentNature and stored as
 * one entity subclass per nature. It plugs into the generic CRUD base through newEntity, toDTO,
 * the save and remove hooks, the validator and the entity-to-DTO class map. It also adds read
 * paths: getData for editing, list and getListData for one configuration's overview, and preview
 * for rendering unsaved content. Missing contents are resolved through a configuration accessor,
 * help contents in ORIGINAL mode come from bundled HTML resources chosen by the session language,
 * and each save schedules eviction of the matching cached accessor getter.
 */
package org.alnovel.impl.contentmanagement;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.contentmanagement.AdminHelpContent;
import org.alnovel.entities.contentmanagement.BaseHelpContent;
import org.alnovel.entities.contentmanagement.BaseHomeContent;
import org.alnovel.entities.contentmanagement.BaseSectionContent;
import org.alnovel.entities.contentmanagement.BaseStaticContent;
import org.alnovel.entities.contentmanagement.EmailTemplate;
import org.alnovel.entities.contentmanagement.FooterContent;
import org.alnovel.entities.contentmanagement.FrontendDashboardContent;
import org.alnovel.entities.contentmanagement.FrontendFooterContent;
import org.alnovel.entities.contentmanagement.FrontendHelpContent;
import org.alnovel.entities.contentmanagement.FrontendHomeContent;
import org.alnovel.entities.contentmanagement.GuestHomeContent;
import org.alnovel.entities.contentmanagement.HasContentScript;
import org.alnovel.entities.contentmanagement.HeaderContent;
import org.alnovel.entities.contentmanagement.HomeContent;
import org.alnovel.entities.contentmanagement.LoggedUserHomeContent;
import org.alnovel.entities.contentmanagement.LoginFooterContent;
import org.alnovel.entities.contentmanagement.LoginHeaderContent;
import org.alnovel.entities.contentmanagement.MobileHelpContent;
import org.alnovel.entities.contentmanagement.MobilePosHelpContent;
import org.alnovel.entities.contentmanagement.PayFooterContent;
import org.alnovel.entities.contentmanagement.PayHeaderContent;
import org.alnovel.entities.contentmanagement.QBaseHelpContent;
import org.alnovel.entities.contentmanagement.QBaseStaticContent;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.contentmanagement.UserHelpContent;
import org.alnovel.entities.contentmanagement.WelcomeContent;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationAccessorCacheKey;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.notifications.ApplyMailTemplateParams;
import org.alnovel.impl.utils.notifications.MailHandler;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.contentmanagement.HasContentData;
import org.alnovel.model.contentmanagement.staticcontents.AdminHelpContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.BaseFrontendContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.BaseHomeContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.BaseStaticContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.EmailTemplateDTO;
import org.alnovel.model.contentmanagement.staticcontents.FooterContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.FrontendDashboardContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.FrontendFooterContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.FrontendHelpContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.FrontendHomeContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.GuestHomeContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.HeaderContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.HelpContentDefinitionType;
import org.alnovel.model.contentmanagement.staticcontents.HelpStaticContentData;
import org.alnovel.model.contentmanagement.staticcontents.HomeContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.LoggedUserHomeContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.LoginFooterContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.LoginHeaderContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.MobileHelpContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.MobilePosHelpContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.PayFooterContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.PayHeaderContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.PreviewParams;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentData;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentDataParams;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentListData;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentThemeData;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentType;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentVO;
import org.alnovel.model.contentmanagement.staticcontents.UserHelpContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.WelcomeContentDTO;
import org.alnovel.model.contentmanagement.themes.MobileThemeImage;
import org.alnovel.model.contentmanagement.themes.ThemeDefinition;
import org.alnovel.model.contentmanagement.themes.ThemeImageType;
import org.alnovel.model.messaging.notificationsettings.EmailUnsubscribeType;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.configurations.DefaultConfigurationType;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.ResourceHelper;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;

@Service
public class StaticContentServiceImpl extends CRUDServiceImpl<BaseStaticContent, QBaseStaticContent, BaseStaticContentDTO, StaticContentData, StaticContentDataParams> implements StaticContentServiceLocal {

    /**
     * Pairs each entity subclass with its DTO class in both directions; the base class reads it
     * through subClassMappings. Because the map is bidirectional, a DTO class can belong to only
     * one entity class: putting a pair whose DTO is already mapped replaces the earlier pair
     * instead of adding a second one.
     */
    private static final BidiMap<Class<? extends BaseStaticContent>, Class<? extends BaseStaticContentDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap<Class<? extends BaseStaticContent>, Class<? extends BaseStaticContentDTO>>();
    /**
     * Maximum length the validator allows for the content property of every static content DTO,
     * whatever its nature.
     */
    private static final int MAX_CONTENT_SIZE = 512000;
    /**
     * Maximum title length, applied in resolveValidator only to the two home natures and the three
     * frontend content natures.
     */
    private static final int MAX_HOME_PAGE_TITLE_SIZE = 200;

    static {
        SUBCLASS_MAPPINGS.put(LoggedUserHomeContent.class, LoggedUserHomeContentDTO.class);
        SUBCLASS_MAPPINGS.put(GuestHomeContent.class, GuestHomeContentDTO.class);
        SUBCLASS_MAPPINGS.put(HeaderContent.class, HeaderContentDTO.class);
        SUBCLASS_MAPPINGS.put(FooterContent.class, FooterContentDTO.class);
        SUBCLASS_MAPPINGS.put(AdminHelpContent.class, AdminHelpContentDTO.class);
        SUBCLASS_MAPPINGS.put(UserHelpContent.class, UserHelpContentDTO.class);

        SUBCLASS_MAPPINGS.put(FrontendHelpContent.class, FrontendHelpContentDTO.class);
        SUBCLASS_MAPPINGS.put(FrontendHomeContent.class, FrontendHomeContentDTO.class);
        SUBCLASS_MAPPINGS.put(FrontendDashboardContent.class, FrontendDashboardContentDTO.class);
        SUBCLASS_MAPPINGS.put(FrontendFooterContent.class, FrontendFooterContentDTO.class);

        SUBCLASS_MAPPINGS.put(WelcomeContent.class, WelcomeContentDTO.class);
        SUBCLASS_MAPPINGS.put(HomeContent.class, HomeContentDTO.class);
        SUBCLASS_MAPPINGS.put(LoginHeaderContent.class, LoginHeaderContentDTO.class);
        SUBCLASS_MAPPINGS.put(LoginFooterContent.class, LoginFooterContentDTO.class);
        SUBCLASS_MAPPINGS.put(MobileHelpContent.class, MobileHelpContentDTO.class);
        SUBCLASS_MAPPINGS.put(MobilePosHelpContent.class, MobilePosHelpContentDTO.class);
        SUBCLASS_MAPPINGS.put(PayHeaderContent.class, PayHeaderContentDTO.class);
        SUBCLASS_MAPPINGS.put(PayFooterContent.class, PayFooterContentDTO.class);

        SUBCLASS_MAPPINGS.put(EmailTemplate.class, EmailTemplateDTO.class);
    }

    /**
     * Used only to update the configuration's sitemap last-modified mark when guest home content
     * is saved or removed.
     */
    @Autowired
    private ConfigurationServiceLocal configurationService;
    /**
     * Supplies the login background image placed in the theme data of mobile login header and
     * footer contents.
     */
    @Autowired
    private ThemeImageServiceLocal themeImageService;
    /**
     * Runs work in a read-write transaction (ensureLastModifiedDate) or under another session
     * (preview).
     */
    @Autowired
    private InvokerHandler invokerHandler;
    /**
     * Provides the email template variables offered as parameters and renders email template
     * previews.
     */
    @Autowired
    private MailHandler mailHandler;
    /**
     * Supplies the mobile scheme set on every data object built by getData.
     */
    @Autowired
    private LinkGeneratorHandler linkGeneratorHandler;

    /**
     * Hands the entity class, its query root and the DTO class to the generic CRUD base, which
     * drives the shared create, read, update and delete flow.
     */
    public StaticContentServiceImpl() {
        super(BaseStaticContent.class, QBaseStaticContent.baseStaticContent, BaseStaticContentDTO.class);
    }

    /**
     * Raises the content's last-modified date to the configuration's images timestamp when it is
     * older, so the returned date is never earlier than that timestamp. Example: content modified
     * on day 3 and images changed on day 5 gives a content updated to day 5; content on day 6 is
     * returned untouched, and equal dates also leave it untouched because before is strict.
     */
    @Override
    public BaseStaticContent ensureLastModifiedDate(final BaseStaticContent content) {
        final Date imagesLastModified = getSessionData().getConfiguration().getConfiguration().getImagesLastModified();

        if (content.getLastModified().before(imagesLastModified)) {
            // The new date is set and flushed inside a READ_WRITE run, so it is written to the
            // database before the method returns the same instance.
            return invokerHandler.runAsInCurrentOrNewTransaction(getSessionData(), TransactionLevel.READ_WRITE, (final TransactionStatus status) -> {
                content.setLastModified(imagesLastModified);
                entityManagerHandler.flush();
                return content;
            });
        } else {
            return content;
        }
    }

    /**
     * Builds the editing data for one content: its DTO, whether its configuration is the global
     * default, the content inherited from the parent configuration with that content's theme data,
     * the mobile scheme and its own theme data. Help natures get a HelpStaticContentData that also
     * carries the bundled original help text.
     */
    @Override
    public StaticContentData getData(final BaseStaticContent staticContent) throws FrameworkException {

        Configuration parentConfig = staticContent.getConfiguration().getParent();
        BaseStaticContent inheritedStaticContent = null;
        StaticContentData staticContentData = null;

        StaticContentNature nature = staticContent.getNature();
        // A configuration without a parent has no inherited content; with a parent,
        // getInheritedStaticContent throws IllegalArgumentException when the parent's accessor
        // returns nothing for the nature.
        if (parentConfig != null) {
            inheritedStaticContent = getInheritedStaticContent(nature, parentConfig);
        }

        if (nature.isHelpContent()) {
            staticContentData = new HelpStaticContentData();

            // Reads the resource for the session language, falling back as readOriginalHelp
            // describes; IllegalArgumentException for a nature readOriginalHelp does not switch
            // on.
            final String originalStaticContent = readOriginalHelp(nature);
            ((HelpStaticContentData) staticContentData).setOriginalStaticContent(originalStaticContent);
        } else {
            staticContentData = new StaticContentData();
        }
        // toDTO already fills help DTOs with the custom or original text and sets the DTO
        // configuration.
        staticContentData.setDto(toDTO(staticContent));

        // True only for a GLOBAL default configuration; onBeforeSave marks every content saved
        // under such a configuration as customized.
        staticContentData.setGlobalDefaultConfig(staticContent.getConfiguration().getDefaultType() == DefaultConfigurationType.GLOBAL);

        if (inheritedStaticContent != null) {
            staticContentData.setInheritedStaticContent(toDTO(inheritedStaticContent));
            staticContentData.setInheritedThemeData(getThemeData(staticContentData, inheritedStaticContent));

            // The inherited DTO is tagged with this content's own configuration, replacing the
            // parent configuration that toDTO put on it.
            ConfigurationServiceLocal.setConfiguration(staticContentData.getInheritedStaticContent(), staticContent.getConfiguration());
        }

        staticContentData.setMobileScheme(linkGeneratorHandler.mobileScheme());
        // Stays null for non-mobile natures; see getThemeData.
        staticContentData.setThemeData(this.getThemeData(staticContentData, staticContent));

        return staticContentData;
    }

    /**
     * Returns processed help HTML for the session configuration: admin help for Role.ADMIN, user
     * help for every other role. A missing help content, or one in ORIGINAL mode, uses the bundled
     * file for the matching nature; otherwise the translated custom content is used. The chosen
     * text then goes through the rich-text content accessor built for the help content.
     */
    public String getHelpContent(final Role role) {
        BaseHelpContent helpContent;
        if (Role.ADMIN == role) {
            helpContent = getSessionData().getConfiguration().getAdminHelpContent();
        } else {
            helpContent = getSessionData().getConfiguration().getUserHelpContent();
        }

        String contentToProcess;
        if (helpContent == null || HelpContentDefinitionType.ORIGINAL == helpContent.getDefinitionType()) {
            // If an default (embedded) content, read from file
            contentToProcess = readOriginalHelp(Role.ADMIN == role ? StaticContentNature.ADMIN_HELP : StaticContentNature.USER_HELP);
        } else {
            // Use the translated value for customized help content
            contentToProcess = getTranslatedValue(helpContent, QBaseHelpContent.baseHelpContent.content);
        }
        return richTextHandler.newContentAccessor(helpContent).process(contentToProcess);
    }

    /**
     * Returns the text shown for a help content. ORIGINAL mode reads the bundled file once and
     * keeps it in the entity's originalContent, so later calls on the same instance skip the
     * resource read. Any other definition type returns the translated custom content.
     */
    @Override
    public String getHelpOrOriginalContent(final BaseHelpContent content) {
        if (HelpContentDefinitionType.ORIGINAL == content.getDefinitionType()) {
            // If an default (embedded) content, read from file in memory or from file

            if (content.getOriginalContent() != null) {
                return content.getOriginalContent();
            } else {
                final String originalContent = readOriginalHelp(content.getNature());
                content.setOriginalContent(originalContent);
                return originalContent;
            }
        } else {
            // If a customized content, return the content itself
            return getTranslatedValue(content, QBaseHelpContent.baseHelpContent.content);
        }
    }

    /**
     * Converts the VO to the entity and back, so the returned configuration reflects the stored
     * entity rather than the caller's VO. It then attaches the per-nature entries built by list.
     */
    public StaticContentListData getListData(final ConfigurationVO config) throws FrameworkException {
        final StaticContentListData data = new StaticContentListData();
        Configuration configuration = conversionHandler.convert(Configuration.class, config);
        data.setConfiguration(conversionHandler.convert(ConfigurationVO.class, configuration));

        data.setStaticContents(this.list(config));
        return data;
    }

    /**
     * Returns exactly one VO per StaticContentNature, in enum order, with the id of the content
     * that applies. Callers holding SYSTEM_CONFIGURATION_MANAGE, or
     * SPECIFIC_CONFIGURATION_MANAGE_CONTENT for this configuration, see only contents stored on
     * the configuration itself, with null ids for the rest. Other callers get the resolved content
     * for missing natures. Example: a child configuration with its own HEADER but no FOOTER lists
     * the header's id and, for a non-manager, the footer id found through the parent.
     */
    public List<StaticContentVO> list(final ConfigurationVO config) throws FrameworkException {
        final Configuration configuration = conversionHandler.convert(Configuration.class, config);

        final List<StaticContentVO> contents = new ArrayList<StaticContentVO>();

        final boolean hasAdmin = hasPermission(Permission.SYSTEM_CONFIGURATION_MANAGE);
        final boolean fullAccess = hasAdmin || permission(Permission.SPECIFIC_CONFIGURATION_MANAGE_CONTENT).value(configuration).granted();

        final Map<StaticContentNature, BaseStaticContent> byNature = listByConfiguration(configuration);

        // Without manage access, contents not set in this configuration are taken from the inherited ones

        // initially get the parent configuration
        Configuration currentConfiguration = configuration.getParent() == null ? configuration : configuration.getParent();

        // Missing natures resolve through the parent's accessor, or through the configuration's
        // own accessor when it has no parent.
        for (StaticContentNature nature : StaticContentNature.values()) {
            StaticContentVO vo = new StaticContentVO();
            vo.setNature(nature);
            BaseStaticContent content = byNature.get(nature);

            // Without full access, content is never null after this call:
            // getInheritedStaticContent either returns a value or throws IllegalArgumentException,
            // which aborts the whole listing.
            if (content == null && !fullAccess) {
                content = getInheritedStaticContent(nature, currentConfiguration);
            }

            // Only natures with no stored content under full access keep a null id.
            if (content != null) {
                vo.setId(content.getId());
            }

            contents.add(vo);
        }
        return contents;
    }

    /**
     * Returns the configuration's stored content when one already exists for the nature, so asking
     * for a new entity of a stored nature yields that stored entity. Otherwise it instantiates the
     * subclass for the nature and links it to the configuration. A null nature is rejected before
     * any conversion.
     */
    @Override
    public BaseStaticContent newEntity(final StaticContentDataParams params) {
        StaticContentNature nature = params.getNature();
        if (nature == null) {
            throw new IllegalActionException("Static content nature is null!");
        }
        final Configuration configuration = conversionHandler.convert(Configuration.class, params.getConfiguration());
        BaseStaticContent staticContent = configuration.getStaticContent(nature);

        if (staticContent == null) {
            switch (nature) {
                case ADMIN_HELP: staticContent = new AdminHelpContent(); break;
                case FOOTER:     staticContent = new FooterContent(); break;
                case GUEST_HOME: staticContent = new GuestHomeContent(); break;
                case HEADER:     staticContent = new HeaderContent(); break;
                case LOGGED_USER_HOME: staticContent = new LoggedUserHomeContent(); break;
                case FRONTEND_HELP:       staticContent = new FrontendHelpContent(); break;
                case FRONTEND_HOME:        staticContent = new FrontendHomeContent(); break;
                case FRONTEND_DASHBOARD:    staticContent = new FrontendDashboardContent(); break;
                case FRONTEND_FOOTER:   staticContent = new FrontendFooterContent(); break;
                case LOGIN_FOOTER:   staticContent = new LoginFooterContent(); break;
                case LOGIN_HEADER:   staticContent = new LoginHeaderContent(); break;
                case MOBILE_HELP:   staticContent = new MobileHelpContent(); break;
                case MOBILE_POS_HELP:   staticContent = new MobilePosHelpContent(); break;
                case USER_HELP:  staticContent = new UserHelpContent(); break;
                case PAY_FOOTER:   staticContent = new PayFooterContent(); break;
                case PAY_HEADER:   staticContent = new PayHeaderContent(); break;
                case EMAIL_TEMPLATE: staticContent = new EmailTemplate(); break;
                case WELCOME: staticContent = new WelcomeContent(); break;
                case HOME: staticContent = new HomeContent(); break;
            }

            // Reached only when a nature has no case in the switch above, which leaves
            // staticContent null.
            if (staticContent == null) {
                throw new IllegalActionException("Unknown static content nature: " + params.getNature());
            }

            // Only the entity's side of the link is set here; onBeforeSave adds it to the
            // configuration's collection when it is saved for the first time.
            staticContent.setConfiguration(configuration);
        }

        return staticContent;
    }

    /**
     * Renders unsaved content, running as the given user or, with no user, as the system on the
     * channel for the nature. The configuration comes from the user's accessor when a user is
     * given, otherwise from the params. EMAIL_TEMPLATE, WELCOME, and HOME with a user produce
     * HTML; HOME without a user and every other nature return null.
     */
    public String preview(final @NotNull PreviewParams params) throws FrameworkException {
        final User user = conversionHandler.convert(User.class, params.getUser());
        final Configuration config = user != null ? configurationHandler.getAccessor(user).getConfiguration() : conversionHandler.convert(Configuration.class, params.getConfiguration());
        final StaticContentNature type = params.getType();

        // Natures whose type is MOBILE preview under the MOBILE channel; all others use MAIN.
        BuiltInChannel channel = type.type() == StaticContentType.MOBILE ? BuiltInChannel.MOBILE : BuiltInChannel.MAIN;
        final SessionData sessionData;
        if (user == null) {
            sessionData = SessionDataFactory.system(getSessionData().getRequestData(), channel.getInternalName());
        } else {
            sessionData = SessionDataFactory.direct(user).channel(channel).accessChannel(channel).build();
        }

        // Processes text with the given item's content script inside runAs with the preview
        // session, and with the preview user set on the content accessor.
        BiFunction<String, HasContentScript, String> function = (s, hasContentScript) ->
                invokerHandler.runAs(sessionData, () ->
                        richTextHandler.newContentAccessor(hasContentScript).setUser(user).process(s)
                );

        switch (type) {
            case EMAIL_TEMPLATE:
                // Applies the submitted template to fixed preview subject and message texts,
                // addressed to the user (null when none is given), with a fixed email string and
                // the notification unsubscribe type, all under the preview session.
                return invokerHandler.runAs(sessionData, () -> {
                    final ApplyMailTemplateParams mailParams = new ApplyMailTemplateParams();
                    mailParams.setConfiguration(configurationHandler.getAccessor(config));
                    mailParams.setTemplate(params.getContent());
                    mailParams.setTo(user);
                    mailParams.setSubject(message(ContentManagementKeys.Emails.PREVIEW_SUBJECT));
                    mailParams.setMessage(message(ContentManagementKeys.Emails.PREVIEW_MESSAGE));
                    mailParams.setUnsubscribeType(EmailUnsubscribeType.NOTIFICATION);
                    mailParams.setEmail("preview@example.com");

                    return mailHandler.applyTemplate(mailParams);
                });
            case HOME:
                if (user != null) {
                    // Wraps the content in nested home-page container markup with vertical
                    // scrolling and processes it with the configuration's home content script.
                    return function.apply("<div class=\"mainContainer mainContainer-homePage " +
                                    "mainContainer-customHome\" style=\"overflow-y: scroll\">" +
                            "     <div class=\"mainPanel\">" +
                            "         <div class=\"homePage\">" +
                            "             <div class=\"customHome\">" +
                            "                 <div class=\"appContent\" style=\"margin-bottom: 10px\">" + params.getContent() +
                            "</div></div></div></div></div>", config.getHomeContent());
                }
                // Without a user, HOME leaves the switch and the method returns null.
                break;
            case WELCOME:
                // Welcome preview needs no user; without one, processing runs under the system
                // session and setUser receives null.
                return function.apply("<div class=\"mainContainer mainContainer-welcomePage\" " +
                        "style=\"overflow-y: scroll\">" +
                        "     <div class=\"mainPanel\">" +
                        "             <div class=\"welcomePage\">" +
                        "                 <div class=\"customHeader\">" + params.getContent() +
                        "</div></div></div></div>", config.getWelcomeContent());
        }
        return null;
    }

    /**
     * Resolves the bundled help HTML in the language template of the session configuration. It
     * tries language plus country, then language only, then the unsuffixed file, and a null result
     * moves on to the next name. Example: USER_HELP with language "pt" and country "BR" tries
     * help-user_pt_BR.html, help-user_pt.html, then help-user.html. Only ADMIN_HELP, MOBILE_HELP,
     * MOBILE_POS_HELP and USER_HELP are accepted; other natures throw IllegalArgumentException.
     */
    @Override
    public String readOriginalHelp(final StaticContentNature nature) {
        String type;
        switch (nature) {
            case ADMIN_HELP: type = "admin"; break;
            case MOBILE_HELP: type = "mobile"; break;
            case MOBILE_POS_HELP: type = "mobilePos"; break;
            case USER_HELP: type = "user"; break;
            default:
                throw new IllegalArgumentException("Invalid nature for help content: " + nature);
        }

        // Get correspondent content
        final BuiltinLanguage builtinTemplate = getSessionData().getConfiguration().getLanguage().getTemplate();

        String content = null;
        // The country attempt runs only when a country is set; if the language is null, the
        // private reader drops the country as well and reads the unsuffixed file.
        if (builtinTemplate.getIsoCountry() != null) {
            content = readOriginalHelp(type, builtinTemplate.getIsoLanguage(), builtinTemplate.getIsoCountry());
        }
        if (content == null && builtinTemplate.getIsoLanguage() != null) {
            content = readOriginalHelp(type, builtinTemplate.getIsoLanguage(), null);
        }
        if (content == null) {
            content = readOriginalHelp(type, null, null);
        }
        return content;
    }

    /**
     * Builds the DTO through the base class, then for help contents replaces its content with the
     * text from getHelpOrOriginalContent, so ORIGINAL-mode DTOs carry the bundled file text. Every
     * DTO then gets its entity's configuration.
     */
    @Override
    public BaseStaticContentDTO toDTO(final BaseStaticContent staticContent) {
        BaseStaticContentDTO dto = super.toDTO(staticContent);
        if (staticContent instanceof BaseHelpContent) {
            dto.setContent(getHelpOrOriginalContent((BaseHelpContent) staticContent));
        }
        ConfigurationServiceLocal.setConfiguration(dto, staticContent.getConfiguration());
        return dto;
    }

    /**
     * Natures that do not allow variables get no parameters at all, not even the base class ones.
     * For EMAIL_TEMPLATE, the list becomes the mail template variables followed by the base
     * parameters.
     */
    @Override
    protected void addParametersToHasContentData(final BaseStaticContent entity, final HasContentData data) {
        final StaticContentNature nature = entity.getNature();
        if (!nature.allowVariables()) {
            return;
        }
        super.addParametersToHasContentData(entity, data);
        if (nature == StaticContentNature.EMAIL_TEMPLATE) {
            final List variables = mailHandler.getMailTemplateVariables();
            variables.addAll(data.getParameters());
            data.setParameters(variables);
        }
    }

    /**
     * Removing guest home content updates the configuration's sitemap last-modified date; removing
     * any other nature does nothing extra.
     */
    @Override
    protected void onAfterRemove(final BaseStaticContent entity) {
        if (entity instanceof GuestHomeContent) {
            configurationService.updateSitemapLastModified(entity.getConfiguration());
        }
    }

    /**
     * After saving, schedules eviction of configuration-accessor cache entries for this
     * configuration and the getter named after the entity class. It also updates the sitemap date
     * for guest home content.
     */
    @Override
    protected void onAfterSave(final BaseStaticContent entity, final BaseStaticContent original, final Object extraData) {
        final Long configId = SimpleEntity.id(entity.getConfiguration());
        // Example: a GuestHomeContent gives getGuestHomeContent and an EmailTemplate gives
        // getEmailTemplate, the same names as the accessor getters called in
        // getInheritedStaticContent; renaming a subclass changes which cached getter this evicts.
        final String getterName = "get" + entity.getClass().getSimpleName();
        // The intersection cast with Serializable makes the Java compiler produce a serializable
        // lambda for the scheduled eviction.
        cacheHandler.schedulePartialEvict(CacheType.CONFIGURATION_ACCESSOR, (SerializablePredicate<ConfigurationAccessorCacheKey> & Serializable) key -> {
            return key.matchesConfigurationAndMethod(configId, getterName);
        });
        if (entity instanceof GuestHomeContent) {
            configurationService.updateSitemapLastModified(entity.getConfiguration());
        }
    }

    /**
     * Stamps the current time as last modified, then decides whether the content keeps its own
     * values. Under a configuration whose default type is GLOBAL, every nature is marked
     * customized, not only email templates. Otherwise a content that is not customized loses its
     * content, plus the themed flag for FOOTER and the title for the two home natures. Returns
     * null, so no extra data reaches onAfterSave.
     */
    @Override
    protected Object onBeforeSave(final BaseStaticContent entity, final BaseStaticContent original) {
        entity.setLastModified(new Date());
        final Configuration configuration = entity.getConfiguration();
        final boolean globalDefaultEmailTemplate =
                (configuration.getDefaultType() == DefaultConfigurationType.GLOBAL);

        if (globalDefaultEmailTemplate) {
            markAsCustomized(entity);
        } else if (!entity.isCustomized()) {
            // Not customized: clear the own values
            switch (entity.getNature()) {
                case FOOTER:
                    ((FooterContent) entity).setThemed(null); break;
                case GUEST_HOME:
                case LOGGED_USER_HOME:
                    ((BaseHomeContent) entity).setTitle(null); break;
            }
            entity.setContent(null);
        }
        // A null original means a first save; only then is the entity added to the configuration's
        // static contents.
        if (original == null) {
            configuration.addStaticContent(entity);
        }
        // Evaluated after markAsCustomized may have changed the flag; a content that is still not
        // customized loses its script and script parameters.
        if (!entity.isCustomized()) {
            entity.setContentScript(null);
            entity.setContentScriptParameters(null);
        }
        return null;
    }

    /**
     * Registers the path from a static content through its configuration to the network.
     */
    @Override
    protected void registerNetworkMappings(NetworkPathRegistry networkPaths) {
        networkPaths.register($.configuration().network(), true);
    }

    /**
     * Configuration is required only for new DTOs, and content length is capped for all of them.
     * Title length is capped for GUEST_HOME, LOGGED_USER_HOME and the three frontend natures, all
     * using the home title message key.
     */
    @Override
    protected Validator resolveValidator(BaseStaticContentDTO dto) {
        final Validator validator = new Validator();
        if (dto.isTransient()) {
            validator.property(BaseStaticContentDTO.CONFIGURATION, ContentManagementKeys.ContentItems.CONFIGURATION).required();
        }
        validator.property(BaseStaticContentDTO.CONTENT, ContentManagementKeys.StaticContents.CONTENT).maxLength(MAX_CONTENT_SIZE);

        if (StaticContentNature.GUEST_HOME == dto.getNature() || StaticContentNature.LOGGED_USER_HOME == dto.getNature()) {
            validator.property(BaseHomeContentDTO.TITLE, ContentManagementKeys.StaticContents.HOME_TITLE).maxLength(MAX_HOME_PAGE_TITLE_SIZE);
        }
        if (StaticContentNature.FRONTEND_DASHBOARD == dto.getNature() || StaticContentNature.FRONTEND_HELP == dto.getNature() || StaticContentNature.FRONTEND_HOME == dto.getNature()) {
            validator.property(BaseFrontendContentDTO.TITLE, ContentManagementKeys.StaticContents.HOME_TITLE).maxLength(MAX_HOME_PAGE_TITLE_SIZE);
        }
        return validator;
    }

    /**
     * Gives the base class the entity and DTO subclass pairs filled in the static block.
     */
    @Override
    protected BidiMap<Class<? extends BaseStaticContent>, Class<? extends BaseStaticContentDTO>> subClassMappings() {
        return SUBCLASS_MAPPINGS;
    }

    /**
     * Reads the content that applies for a nature through the given configuration's accessor. A
     * null from the accessor ends in IllegalArgumentException, except for FRONTEND_FOOTER, where a
     * new empty FrontendFooterContent replaces a null.
     */
    private BaseStaticContent getInheritedStaticContent(final StaticContentNature nature, final Configuration configuration) {
        ConfigurationAccessor accessor = configurationHandler.getAccessor(configuration);
        Object inheritedStaticContent = null;
        switch (nature) {
            case ADMIN_HELP: inheritedStaticContent = accessor.getAdminHelpContent(); break;
            case FOOTER: inheritedStaticContent = accessor.getFooterContent(); break;
            case GUEST_HOME:  inheritedStaticContent = accessor.getGuestHomeContent(); break;
            case HEADER:  inheritedStaticContent = accessor.getHeaderContent(); break;
            case LOGGED_USER_HOME:  inheritedStaticContent = accessor.getLoggedUserHomeContent(); break;
            case FRONTEND_HELP:   inheritedStaticContent = accessor.getFrontendHelpContent(); break;
            case FRONTEND_HOME:   inheritedStaticContent = accessor.getFrontendHomeContent(); break;
            case FRONTEND_DASHBOARD:   inheritedStaticContent = accessor.getFrontendDashboardContent(); break;
            case FRONTEND_FOOTER: inheritedStaticContent = ObjectHelper.defaultValue(accessor.getFrontendFooterContent(), new FrontendFooterContent()); break;
            case LOGIN_FOOTER:   inheritedStaticContent = accessor.getLoginFooterContent(); break;
            case LOGIN_HEADER:   inheritedStaticContent = accessor.getLoginHeaderContent(); break;
            case MOBILE_HELP:  inheritedStaticContent = accessor.getMobileHelpContent(); break;
            case MOBILE_POS_HELP:  inheritedStaticContent = accessor.getMobilePosHelpContent(); break;
            case USER_HELP:   inheritedStaticContent = accessor.getUserHelpContent(); break;
            case PAY_FOOTER:   inheritedStaticContent = accessor.getPayFooterContent(); break;
            case PAY_HEADER:   inheritedStaticContent = accessor.getPayHeaderContent(); break;
            case EMAIL_TEMPLATE: inheritedStaticContent = accessor.getEmailTemplate(); break;
            case WELCOME: inheritedStaticContent = accessor.getWelcomeContent(); break;
            case HOME: inheritedStaticContent = accessor.getHomeContent(); break;
        }

        if (inheritedStaticContent != null) {
            return (BaseStaticContent) inheritedStaticContent;
        }

        // Also reached for a nature without a case in the switch, since the value then stays null.
        throw new IllegalArgumentException("Unknown static content:" + nature);
    }

    /**
     * Returns null for non-mobile natures. For mobile ones it uses the configuration's own mobile
     * theme or, when that is null, the accessor's. It reads colors from the theme definitions, and
     * a theme with no definitions uses the default value of each definition instead.
     */
    private StaticContentThemeData getThemeData(final StaticContentData staticContentData, final BaseStaticContent content) {
        StaticContentThemeData themeData = null;
        // theme data is only applied to mobile contents
        if (content.getNature().type() == StaticContentType.MOBILE) {
            themeData = new StaticContentThemeData();
            ConfigurationAccessor accessor = configurationHandler.getAccessor(content.getConfiguration());
            Theme mobileTheme = content.getConfiguration().getMobileTheme();
            if (mobileTheme == null) {
                mobileTheme = accessor.getMobileTheme();
            }
            themeData.setThemeId(mobileTheme.getId());

            final boolean useDefaults = mobileTheme.getDefinitions().isEmpty();

            switch (content.getNature()) {
                case LOGIN_FOOTER:
                case LOGIN_HEADER:
                    themeData.setBackgroundColor(
                            useDefaults
                                    ? ThemeDefinition.LOGIN_BACKGROUND_COLOR.defaultValue()
                                    : mobileTheme.getDefinitions().get(ThemeDefinition.LOGIN_BACKGROUND_COLOR));
                    themeData.setBackgroundPosition(
                            useDefaults
                                    ? ThemeDefinition.LOGIN_IMAGE_ALIGN.defaultValue()
                                    : mobileTheme.getDefinitions().get(ThemeDefinition.LOGIN_IMAGE_ALIGN));
                    // The background image is included when defaults are used or SHOW_LOGIN_IMAGE
                    // is exactly "true"; any other stored value, or none, omits it.
                    if (useDefaults || Boolean.TRUE.toString().equals(mobileTheme.getDefinitions()
                            .get(ThemeDefinition.SHOW_LOGIN_IMAGE))) {
                        themeData.setBackgroundImage(themeImageService.getImageVO(mobileTheme.getId(), ThemeImageType.MOBILE, MobileThemeImage.LOGIN_BACKGROUND.name()));
                    }
                    themeData.setTextColor(
                            useDefaults
                                    ? ThemeDefinition.LOGIN_CONTENT_COLOR.defaultValue()
                                    : mobileTheme.getDefinitions().get(ThemeDefinition.LOGIN_CONTENT_COLOR));
                    break;
                // Every other mobile nature gets only a text color, with no background values.
                default:
                    themeData.setTextColor(
                            useDefaults
                                    ? ThemeDefinition.BASE_TEXT_COLOR.defaultValue()
                                    : mobileTheme.getDefinitions().get(ThemeDefinition.BASE_TEXT_COLOR));
                    break;
            }
        }
        return themeData;
    }

    /**
     * Maps each nature to the content stored on this configuration, queried in ascending nature
     * order; if two rows share a nature, the later one replaces the earlier. Natures without a row
     * are absent from the map.
     */
    private Map<StaticContentNature, BaseStaticContent> listByConfiguration(final Configuration configuration) throws FrameworkException {
        final Map<StaticContentNature, BaseStaticContent> result = new HashMap<StaticContentNature, BaseStaticContent>();
        for (final BaseStaticContent content : from($).where($.configuration().eq(configuration)).orderBy($.nature.asc()).list($)) {
            result.put(content.getNature(), content);
        }
        return result;
    }

    /**
     * Sets the customized flag on section contents. For help contents only INHERIT becomes CUSTOM,
     * so ORIGINAL and CUSTOM stay as they are; other subclasses are left unchanged.
     */
    private void markAsCustomized(final BaseStaticContent entity) {
        if (entity instanceof BaseSectionContent) {
            ((BaseSectionContent) entity).setCustomized(true);
        } else if (entity instanceof BaseHelpContent) {
            final BaseHelpContent helpContent = (BaseHelpContent) entity;
            if (helpContent.getDefinitionType() == HelpContentDefinitionType.INHERIT) {
                helpContent.setDefinitionType(HelpContentDefinitionType.CUSTOM);
            }
        }
    }

    /**
     * Builds the resource path /helps/help-<type>[_<lang>[_<country>]].html, appending the country
     * only together with a language, and reads it; an IOException becomes an IllegalStateException
     * that names the path.
     */
    private String readOriginalHelp(final String type, final String lang, final String country) {
        final StringBuilder sb = new StringBuilder("/helps/help-");
        sb.append(type);
        if (lang != null) {
            sb.append("_").append(lang);
            if (country != null) {
                sb.append("_").append(country);
            }
        }
        sb.append(".html");
        try {
            return ResourceHelper.readContent(sb.toString());
        } catch (final IOException e) {
            throw new IllegalStateException("Error reading help file from " + sb, e);
        }
    }

}
