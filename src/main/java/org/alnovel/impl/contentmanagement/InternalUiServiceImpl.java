/*
 * Builds the UI start-up data sent to clients. This covers initialization and locale data, login
 * and registration data for guests, device and cart data for logged-in users, the current auth,
 * and the header, footer and theme picked by theme type. Header, footer and theme are filled only
 * when they differ from the versions the client reports in GetVersionedDataParams; otherwise they
 * stay null. For static content, change is judged from the data translation in the current
 * language, the content's last-modified date and a SHA-256 hash of its text, with each check
 * feeding the next.
 */
package org.alnovel.impl.contentmanagement;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.function.Supplier;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.contentmanagement.BaseHelpContent;
import org.alnovel.entities.contentmanagement.BaseStaticContent;
import org.alnovel.entities.contentmanagement.DataTranslation;
import org.alnovel.entities.contentmanagement.QDataTranslation;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.InitializationServiceLocal;
import org.alnovel.impl.access.InternalAuthServiceLocal;
import org.alnovel.impl.access.LoginServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.TrustedDeviceServiceLocal;
import org.alnovel.impl.marketplace.OrderServiceLocal;
import org.alnovel.impl.mobile.InternalMobileServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.UserRegionalSettingsServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.RichTextHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.TranslatableUIElementResultVO;
import org.alnovel.model.TranslatableVersionedVO;
import org.alnovel.model.VersionedVO;
import org.alnovel.model.access.pins.PinLocatorVO;
import org.alnovel.model.contentmanagement.GetVersionedDataParams;
import org.alnovel.model.contentmanagement.ThemeResultVO;
import org.alnovel.model.contentmanagement.UIElementResultVO;
import org.alnovel.model.contentmanagement.staticcontents.ContentVO;
import org.alnovel.model.contentmanagement.staticcontents.HelpContentDefinitionType;
import org.alnovel.model.contentmanagement.themes.ThemeType;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.server.model.contentmanagement.UiData;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.utils.MutableObject;
import org.alnovel.utils.Pair;
import org.eclipse.persistence.internal.helper.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InternalUiServiceImpl extends BaseServiceImpl implements InternalUiServiceLocal {

    @Autowired
    private InternalMobileServiceLocal internalMobileService;
    @Autowired
    private InitializationServiceLocal initializationServiceLocal;
    @Autowired
    private TrustedDeviceServiceLocal trustedDeviceService;
    @Autowired
    private ThemeServiceLocal themeService;
    @Autowired
    private StaticContentServiceLocal staticContentService;
    @Autowired
    private UserServiceLocal userService;
    @Autowired
    private LoginServiceLocal loginService;
    @Autowired
    private InternalAuthServiceLocal internalAuthService;
    @Autowired
    private OrderServiceLocal orderService;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private UserRegionalSettingsServiceLocal userRegionalSettingsService;
    @Autowired
    private RichTextHandler richTextHandler;

    @Override
    public UiData getData(final ThemeType themeType, boolean adminTheme, Long guestGroupId, PinLocatorVO pinToBeCheckedForLoginWizard, GetVersionedDataParams params) {
        // The session supplies the guest flag, the channel and the configuration used throughout.
        SessionData sessionData = getSessionData();

        // Fetch the configuration
        ConfigurationAccessor configuration = sessionData.getConfiguration();
        Theme theme = null;
        BaseEntity footer = null, header = null;

        UiData uiData = new UiData();
        uiData.setBasicInitializationData(initializationServiceLocal.getBasicInitializationData());
        uiData.setHideUserSearchInMenu(initializationServiceLocal.isHideUserSearchInMenu());
        uiData.setLocalesData(userRegionalSettingsService.getLocalesData());

        if (sessionData.isGuest()) {
            // Guests get login data plus the registration wizards for large, medium and small
            // screens, each converted from the configuration.
            uiData.setLoginData(loginService.getLoginData(sessionData.getChannel(), guestGroupId, pinToBeCheckedForLoginWizard));
            uiData.setPublicRegistrationGroups(userService.getPublicRegistrationGroups());
            uiData.setLargeScreenRegistrationWizard(conversionHandler.convert(CustomWizardVO.class, configuration.getLargeScreenRegistrationWizard()));
            uiData.setMediumScreenRegistrationWizard(conversionHandler.convert(CustomWizardVO.class, configuration.getMediumScreenRegistrationWizard()));
            uiData.setSmallScreenRegistrationWizard(conversionHandler.convert(CustomWizardVO.class, configuration.getSmallScreenRegistrationWizard()));
        } else {
            // Logged-in users get device activation mode and the web shop cart count instead of
            // login data.
            uiData.setDeviceActivationMode(trustedDeviceService.getDeviceActivationMode());
            uiData.setShoppingCartWebShopCount(orderService.countCartItems());
        }

        // Add the authentication data
        uiData.setAuth(internalAuthService.getCurrentAuth());

        // With no theme type, header, footer and theme are all left unset, but the store URLs
        // below are still filled.
        if (themeType != null) {
            switch (themeType) {
                case MAIN_WEB:
                    header = configuration.getHeaderContent();
                    footer = configuration.getFooterContent();
                    // The main web theme depends on whether the caller is a guest.
                    theme = isGuest() ? configuration.getGuestsTheme() : configuration.getUsersTheme();
                    break;
                case PAY:
                    header = configuration.getPayHeaderContent();
                    footer = configuration.getPayFooterContent();
                    theme = configuration.getPayTheme();
                    break;
                case APP:
                    // Only a theme is chosen here. Header and footer stay null, which the
                    // conversion below turns into null results.
                    theme = configuration.getAppTheme();
                    break;
                case MOBILE:
                    // Mobile delegates header, footer and theme to the mobile content handler and
                    // returns at once, so the store URLs are never set for it.
                    internalMobileService.getContentHandler(params).setHeader(uiData::setHeader).setFooter(uiData::setFooter).setTheme(uiData::setTheme, true);
                    return uiData;
            }

            // The header is cast to BaseStaticContent, so the BaseStaticContent overload is
            // chosen, not the help content one. params must be non-null whenever a theme type is
            // given.
            uiData.setHeader(toTranslatableUIElementResultVO((BaseStaticContent) header, params.getHeader()));
            uiData.setFooter(toTranslatableUIElementResultVO((BaseStaticContent) footer, params.getFooter()));
            uiData.setTheme(toThemeResultVO(theme, adminTheme, params.getTheme(), params.getAlnovelVersion()));
        }

        if (themeType != ThemeType.MOBILE) {
            // Reached for every theme type other than mobile, including a null theme type.
            uiData.setAppleStoreUrlMobile(configuration.getAppleStoreUrlMobile());
            uiData.setPlayStoreUrlMobile(configuration.getPlayStoreUrlMobile());

        }
        return uiData;
    }

    /**
     * Returns null when the theme is unchanged relative to the client's version and Alnovel
     * version. The admin variant carries the raw definitions and custom style, with no content.
     * Otherwise the generated CSS is the content.
     */
    public ThemeResultVO toThemeResultVO(Theme theme, boolean adminTheme, VersionedVO versionedVO, String alnovelVersion) {
        if (!InternalUiServiceLocal.changed(() -> theme, versionedVO, alnovelVersion)) {
            return null;
        } else {
            if (adminTheme) {
                ThemeResultVO t = toUIElementResultVO(ThemeResultVO.class, theme.getId(), theme.getVersion(), null);
                // Definitions are rendered to text by the theme service, while advanced
                // definitions and custom style are copied from the entity.
                t.setDefinitions(themeService.getDefinitionsAsString(theme));
                t.setAdvancedDefinitions(theme.getAdvancedDefinitions());
                t.setCustomStyle(theme.getCustomStyle());
                return t;
            } else {
                return toUIElementResultVO(ThemeResultVO.class, theme.getId(), theme.getVersion(), themeService.getCSS(theme));
            }
        }
    }

    public TranslatableUIElementResultVO toTranslatableUIElementResultVO(BaseHelpContent helpContent, TranslatableVersionedVO versionedVO) {
        if (helpContent.getDefinitionType() == HelpContentDefinitionType.ORIGINAL) {
            // For ORIGINAL help content, the change supplier always reports no translation change
            // and no translation. Detection then rests on the last-modified date and hash, and the
            // text is the help-or-original content with tags replaced by URLs.
            return toTranslatableUIElementResultVO(helpContent, versionedVO, () -> Pair.create(false, null), () -> richTextHandler.replaceTagsByUrls(staticContentService.getHelpOrOriginalContent(helpContent), getSessionData().getConfiguration()));
        } else {
            // Any other definition type is handled like plain static content.
            return toTranslatableUIElementResultVO((BaseStaticContent) helpContent, versionedVO);
        }
    }

    public TranslatableUIElementResultVO toTranslatableUIElementResultVO(BaseStaticContent content, TranslatableVersionedVO versionedVO) {
        // Plain static content checks its data translation for changes and takes its text from the
        // converted ContentVO.
        return toTranslatableUIElementResultVO(content, versionedVO, () -> changed(content, versionedVO), () -> conversionHandler.convert(ContentVO.class, content).getContent());
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
    }

    private String calcContentHash(String content) {
        // Blank content gives a null hash. Otherwise the hash is the lowercase hexadecimal SHA-256
        // of the UTF-8 bytes.
        return StringHelper.isBlank(content) ? null : Hashing.sha256().hashString(content, StandardCharsets.UTF_8).toString();
    }

    // Checks if a static content has changed.
    private Pair<Boolean, DataTranslation> changed(final BaseStaticContent content, final TranslatableVersionedVO versionedVO) {
        boolean changed = false;
        DataTranslation dataTranslation = null;
        // Without a complete translation id and version from the client, or when forced, the
        // content counts as changed only if some translation exists in the current language. For
        // example, a forced request for content with no translation yields changed false and no
        // translation.
        if (versionedVO == null || Boolean.TRUE.equals(versionedVO.getForce()) || versionedVO.getDataTranslationId() == null || versionedVO.getDataTranslationVersion() == null) {
            // There's no information on the provided versioned VO, or we are forcing a return.
            dataTranslation = findDataTranslation(content, null);
            changed = dataTranslation != null;
        } else {
            // There's a data translation version - check if it changed
            dataTranslation = findDataTranslation(content, versionedVO.getDataTranslationId());
            if (dataTranslation != null) {
                // For example, a client holding translation version 3 while the database has
                // version 4 gives changed true.
                changed = !Objects.equals(dataTranslation.getVersion(), versionedVO.getDataTranslationVersion());
            } else {
                // There is no current data translation for that id
                changed = true;
                // Fall back to any data translation of the content
                dataTranslation = findDataTranslation(content, null);
            }

        }
        return Pair.create(changed, dataTranslation);
    }

    // Finds a data translation of the content in the current language, optionally restricted to the given id.
    private DataTranslation findDataTranslation(final BaseStaticContent content, final Long dataTranslationId) {
        QDataTranslation qDataTranslation = QDataTranslation.dataTranslation;
        // Matches translations of this content's id for the content property in the session's
        // configured language.
        DBQuery<DataTranslation> query = rawEntityManagerHandler.selectFrom(qDataTranslation).
                where(
                        qDataTranslation.language().eq(getConfiguration().getLanguage()),
                        qDataTranslation.entityId.eq(content.getId()),
                        qDataTranslation.propertyName.eq(ContentVO.CONTENT.getName())
                );
        if (dataTranslationId != null) {
            // Narrows the match to the one translation the client already holds.
            query.where(qDataTranslation.id.eq(dataTranslationId));
        }
        // No ordering is applied, and nothing found gives null.
        return query.fetchFirst();
    }

    private TranslatableUIElementResultVO toTranslatableUIElementResultVO(final BaseStaticContent content,
                                                                          final TranslatableVersionedVO versionedVO,
                                                                          final Supplier<Pair<Boolean, DataTranslation>> changeSupplier,
                                                                          final Supplier<String> contentSupplier) {
        // An explicit force of FALSE returns null before any check. A null force goes on to the
        // checks, and a null content also returns null.
        if (content == null || (versionedVO != null && Boolean.FALSE.equals(versionedVO.getForce()))) {
            return null;
        }
        // The translation check runs first, so its translation is available for the result below.
        final Pair<Boolean, DataTranslation> changed = changeSupplier.get();
        MutableObject<String> contentHashHolder = new MutableObject<>();
        // Caches the hash so the content supplier and hashing run once for it, even though the
        // hash is read both in the check and in the result.
        Supplier<String> calcContentHashSupplier = () -> {
            if (contentHashHolder.get() == null) {
                contentHashHolder.set(calcContentHash(contentSupplier.get()));
            }
            return contentHashHolder.get();
        };

        // Short-circuits in this order: no client version or force TRUE returns the content
        // without further checks, then a translation change does, and only then does the shared
        // check compare the ensured last-modified date and content hash with the client's
        // versioned VO.
        if (versionedVO == null || Boolean.TRUE.equals(versionedVO.getForce()) || changed.getFirst() || InternalUiServiceLocal.changed(() -> staticContentService.ensureLastModifiedDate(content), calcContentHashSupplier.get(), versionedVO)) {
            // The content supplier is called again here for the text itself, separately from the
            // cached hash.
            return toTranslatableUIElementResultVO(content.getId(), content.getVersion(), contentSupplier.get(), calcContentHashSupplier.get(), changed.getSecond());
        } else {
            return null;
        }
    }

    /**
     * The translation id and version are set only when a translation was found. These are the
     * values the change check later compares against a client's TranslatableVersionedVO.
     */
    private TranslatableUIElementResultVO toTranslatableUIElementResultVO(final Long id, final Integer version, String content, String contentHash, final DataTranslation transdationToUse) {
        TranslatableUIElementResultVO result = new TranslatableUIElementResultVO();
        result.setId(id);
        result.setContent(content);
        result.setVersion(version);
        result.setContentHash(contentHash);
        if (transdationToUse != null) {
            result.setDataTranslationId(transdationToUse.getId());
            result.setDataTranslationVersion(transdationToUse.getVersion());
        }

        return result;
    }

    private <T extends UIElementResultVO> T toUIElementResultVO(Class<T> type, Long id, Integer version, String content) {
        // The instance is created from type, so the cast back to T on return holds.
        UIElementResultVO result = ClassHelper.instantiate(type);
        result.setId(id);
        result.setContent(content);
        result.setVersion(version);
        return (T) result;
    }

}
