/*
 * Produces the login header, login footer and mobile theme results that a mobile client requests,
 * and passes each one to a consumer supplied by the caller. The constructor captures the version
 * info the client sent, along with the session's configuration and login state. Each setter then
 * asks InternalUiServiceLocal to turn a configured content value plus that version info into a
 * result. Setters return this so calls can be chained, and because none of them changes a field,
 * their order does not matter.
 */
package org.alnovel.impl.mobile;

import java.util.function.Consumer;

import org.alnovel.entities.contentmanagement.QLoginFooterContent;
import org.alnovel.entities.contentmanagement.QLoginHeaderContent;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.contentmanagement.InternalUiServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.model.TranslatableUIElementResultVO;
import org.alnovel.model.TranslatableVersionedVO;
import org.alnovel.model.VersionedVO;
import org.alnovel.model.contentmanagement.BaseGetVersionedDataParams;
import org.alnovel.model.contentmanagement.GetVersionedDataParams;
import org.alnovel.model.contentmanagement.ThemeResultVO;

public class ContentHelper {

    private ConfigurationAccessor configuration;
    private TranslatableVersionedVO headerIf;
    private TranslatableVersionedVO footerIf;
    private VersionedVO themeIf;
    private String alnovelVersion;
    private boolean isLoggedIn;
    private InternalUiServiceLocal internalUiService;

    /**
     * Header and footer versions are read only from GetVersionedDataParams. For any other params
     * type they stay null and are passed on as null to the conversion.
     */
    ContentHelper(final BaseGetVersionedDataParams params, final SessionData sessionData, final InternalUiServiceLocal internalUiService) {
        if (params instanceof GetVersionedDataParams) {
            GetVersionedDataParams get = (GetVersionedDataParams) params;
            headerIf = get.getHeader();
            footerIf = get.getFooter();
        }
        themeIf = params.getTheme();
        alnovelVersion = params.getAlnovelVersion();
        this.internalUiService = internalUiService;
        configuration = sessionData.getConfiguration();
        isLoggedIn = sessionData.isLoggedIn();
    }

    /**
     * For a logged-in session nothing is produced and the consumer is never called, so the
     * caller's footer stays unset. setHeader follows the same rule.
     */
    public ContentHelper setFooter(Consumer<TranslatableUIElementResultVO> consumer) {
        if (!isLoggedIn) {
            TranslatableUIElementResultVO translatableUiElementResultVO =
                    internalUiService.toTranslatableUIElementResultVO(configuration.getLoginFooterContent(),
                            QLoginFooterContent.loginFooterContent.content, footerIf);
            consumer.accept(translatableUiElementResultVO);
        }
        return this;
    }

    public ContentHelper setHeader(Consumer<TranslatableUIElementResultVO> consumer) {
        if (!isLoggedIn) {
            TranslatableUIElementResultVO translatableUiElementResultVO =
                    internalUiService.toTranslatableUIElementResultVO(configuration.getLoginHeaderContent(),
                            QLoginHeaderContent.loginHeaderContent.content, headerIf);
            consumer.accept(translatableUiElementResultVO);
        }
        return this;
    }

    /**
     * Unlike the header and footer, the theme is produced whatever the login state, and
     * byComponents is passed through unchanged.
     */
    public ContentHelper setTheme(Consumer<ThemeResultVO> consumer, final boolean byComponents) {
        ThemeResultVO themeResultVO =
                internalUiService.toThemeResultVO(configuration.getMobileTheme(), byComponents, this.themeIf,
                        this.alnovelVersion);
        consumer.accept(themeResultVO);
        return this;
    }

}
