/*
 * Gathers the mobile UI contents for one request, each converted to a result object by the
 * internal UI service and handed to a consumer. Which contents are produced depends on whether the
 * session is logged in. The constructor captures the versioned values supplied in the request
 * params, which come in one of two kinds, together with the session configuration and login flag.
 * Each setter returns this, so calls can be chained in any order. A setter whose condition fails
 * never calls its consumer.
 */
package org.alnovel.impl.mobile;

import java.util.function.Consumer;

import org.alnovel.entities.contentmanagement.HomeContent;
import org.alnovel.entities.contentmanagement.MobileHelpContent;
import org.alnovel.entities.contentmanagement.MobilePosHelpContent;
import org.alnovel.entities.contentmanagement.WelcomeContent;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.contentmanagement.InternalUiServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.model.TranslatableUIElementResultVO;
import org.alnovel.model.TranslatableVersionedVO;
import org.alnovel.model.VersionedVO;
import org.alnovel.model.contentmanagement.BaseGetVersionedDataParams;
import org.alnovel.model.contentmanagement.GetMobileUserDataParams;
import org.alnovel.model.contentmanagement.GetVersionedDataParams;
import org.alnovel.model.contentmanagement.ThemeResultVO;

public class ContentHelper {

    private ConfigurationAccessor configuration;
    /**
     * The *If fields hold the versioned values taken from the request. Each one is passed to the
     * conversion alongside its content, and it stays null when the params kind does not carry it.
     */
    private TranslatableVersionedVO headerIf;
    private TranslatableVersionedVO footerIf;
    private VersionedVO themeIf;
    private TranslatableVersionedVO welcomePageIf;
    private TranslatableVersionedVO homePageIf;
    private TranslatableVersionedVO mobileHelpIf;
    private TranslatableVersionedVO posHelpIf;
    private String alnovelVersion;
    private boolean isLoggedIn;
    private InternalUiServiceLocal internalUiService;

    /**
     * Only one params subtype fills its three fields. With GetVersionedDataParams, the home,
     * mobile help and POS help fields stay null; with GetMobileUserDataParams, the header, footer
     * and welcome fields stay null. Any other subtype sets only the theme and version. The login
     * flag is read once here.
     */
    ContentHelper(final BaseGetVersionedDataParams params, final SessionData data, final InternalUiServiceLocal internalUiService) {
        if (params instanceof GetVersionedDataParams) {
            final GetVersionedDataParams p = (GetVersionedDataParams) params;
            this.headerIf = p.getHeader();
            this.footerIf = p.getFooter();
            this.welcomePageIf = p.getWelcomePage();
        } else if (params instanceof GetMobileUserDataParams) {
            final GetMobileUserDataParams p = (GetMobileUserDataParams) params;
            this.homePageIf = p.getHomePage();
            this.mobileHelpIf = p.getMobileHelp();
            this.posHelpIf = p.getPosHelp();
        }

        this.themeIf = params.getTheme();
        this.alnovelVersion = params.getAlnovelVersion();
        this.internalUiService = internalUiService;
        this.configuration = data.getConfiguration();
        this.isLoggedIn = data.isLoggedIn();
    }

    /**
     * Footer and header are sent only to sessions that are not logged in, built from the login
     * footer and header contents.
     */
    public ContentHelper setFooter(final Consumer<TranslatableUIElementResultVO> consumer) {
        if (!isLoggedIn) {
            consumer.accept(internalUiService
                    .toTranslatableUIElementResultVO(configuration.getLoginFooterContent(), footerIf));
        }
        return this;
    }

    public ContentHelper setHeader(final Consumer<TranslatableUIElementResultVO> consumer) {
        if (!isLoggedIn) {
            consumer.accept(internalUiService
                    .toTranslatableUIElementResultVO(configuration.getLoginHeaderContent(), headerIf));
        }
        return this;
    }

    /**
     * The home page goes only to logged-in sessions, and only when home content exists and is
     * enabled.
     */
    public ContentHelper setHomePage(final Consumer<TranslatableUIElementResultVO> consumer) {
        if (isLoggedIn) {
            final HomeContent homeContent = configuration.getHomeContent();
            if (homeContent != null && homeContent.isEnabled()) {
                consumer.accept(internalUiService
                        .toTranslatableUIElementResultVO(homeContent, homePageIf));
            }
        }
        return this;
    }

    /**
     * Mobile help, like POS help below, goes to logged-in sessions whenever the content exists;
     * unlike home and welcome, there is no enabled check.
     */
    public ContentHelper setMobileHelp(final Consumer<TranslatableUIElementResultVO> consumer) {
        final MobileHelpContent mobileHelp = configuration.getMobileHelpContent();
        if (isLoggedIn && mobileHelp != null) {
            consumer.accept(internalUiService.toTranslatableUIElementResultVO(mobileHelp, mobileHelpIf));
        }
        return this;
    }

    public ContentHelper setPosHelp(final Consumer<TranslatableUIElementResultVO> consumer) {
        final MobilePosHelpContent posHelp = configuration.getMobilePosHelpContent();
        if (isLoggedIn && posHelp != null) {
            consumer.accept(internalUiService.toTranslatableUIElementResultVO(posHelp, posHelpIf));
        }
        return this;
    }

    /**
     * The theme is produced whatever the login state. The detailed flag and the client version are
     * passed through to the conversion.
     */
    public ContentHelper setTheme(final Consumer<ThemeResultVO> consumer, final boolean detailed) {
        consumer.accept(internalUiService.toThemeResultVO(configuration.getMobileTheme(), detailed, themeIf, alnovelVersion));
        return this;
    }

    /**
     * The welcome page goes only to sessions that are not logged in, and only when welcome content
     * exists and is enabled.
     */
    public ContentHelper setWelcomePage(final Consumer<TranslatableUIElementResultVO> consumer) {
        if (!isLoggedIn) {
            final WelcomeContent welcomeContent = configuration.getWelcomeContent();
            if (welcomeContent != null && welcomeContent.isEnabled()) {
                consumer.accept(internalUiService.toTranslatableUIElementResultVO(welcomeContent, welcomePageIf));
            }
        }
        return this;
    }
}
