/*
 * Supplies the data behind sitemaps, with all timestamps given as epoch millisecond strings. The
 * index lists the configurations to include, filtered by network when the request uses a custom
 * URL. The per-configuration sitemap holds the home page, menu entries and ads. getContent renders
 * one item, translated to the current configuration's language and wrapped with its header and
 * footer. getLastModifiedInMillis picks the later of the stored sitemap date and the current hour.
 */
package org.alnovel.impl.contentmanagement;

import com.mysema.commons.lang.CloseableIterator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.time.DateUtils;
import org.alnovel.entities.contentmanagement.FooterContent;
import org.alnovel.entities.contentmanagement.GuestHomeContent;
import org.alnovel.entities.contentmanagement.HeaderContent;
import org.alnovel.entities.contentmanagement.MenuItem;
import org.alnovel.entities.contentmanagement.QFooterContent;
import org.alnovel.entities.contentmanagement.QHeaderContent;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.AdCustomFieldValue;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.marketplace.AdCustomFieldServiceLocal;
import org.alnovel.impl.marketplace.AdServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.RichTextHandler;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.contentmanagement.contentitems.MenuItemDTO;
import org.alnovel.model.contentmanagement.staticcontents.GuestHomeContentDTO;
import org.alnovel.model.marketplace.MarketplaceKeys;
import org.alnovel.server.model.contentmanagement.contentitems.SitemapData;
import org.alnovel.server.model.contentmanagement.contentitems.SitemapIndexData;
import org.alnovel.server.model.contentmanagement.contentitems.SitemapIndexItemVO;
import org.alnovel.server.model.contentmanagement.contentitems.SitemapItemContentVO;
import org.alnovel.server.model.contentmanagement.contentitems.SitemapItemType;
import org.alnovel.server.model.contentmanagement.contentitems.SitemapItemVO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SitemapServiceImpl extends BaseServiceImpl implements SitemapServiceLocal {

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private MenuEntryServiceLocal menuEntryService;
    @Autowired
    private RichTextHandler richTextHandler;
    @Autowired
    private AdServiceLocal adService;
    @Autowired
    private AdCustomFieldServiceLocal adCustomFieldService;

    /**
     * Each switch branch sets title and content and may set description, lastModified or fields;
     * the shared tail then fills the VO with them. Translations use the current configuration's
     * language.
     */
    public SitemapItemContentVO getContent(SitemapItemType type, Long id) throws FrameworkException {
        ConfigurationAccessor cfg = getConfiguration();
        Language language = cfg.getLanguage();

        SitemapItemContentVO vo = new SitemapItemContentVO();
        String title;
        String content;
        String description = null;
        Long lastModified = null;
        Map<String, String> fields = null;
        switch (type) {
            case AD:
                BasicAd ad = adService.find(id);
                title = ad.getName();
                content = richTextHandler.replaceTagsByUrls(ad.getDescription());
                // An insertion-ordered map keeps the fields in display order: categories, owner,
                // price, promotional price, then custom fields.
                fields = new LinkedHashMap<>();
                FormatterImpl formatter = getFormatter();
                // The singular label is used only for exactly one category; zero or two categories
                // both use the plural label.
                fields.put(message(CollectionHelper.size(ad.getCategories()) == 1 ? MarketplaceKeys.Advertisements.CATEGORY : MarketplaceKeys.Advertisements.CATEGORIES), formatter.format(ad.getCategories()));
                fields.put(message(MarketplaceKeys.Advertisements.OWNER), formatter.format(ad.getOwner()));
                fields.put(message(MarketplaceKeys.Advertisements.PRICE), formatter.format(ad.getPrice()));
                // The promotional price is shown only when it is set and its period is active.
                if (ad.getPromotionalPrice() != null && ad.isPromotionalPeriodActive()) {
                    fields.put(message(MarketplaceKeys.Advertisements.PROMOTIONAL_PRICE), formatter.format(ad.getPromotionalPrice()));
                }
                // Values are indexed by their field; two values for the same field would make
                // Collectors.toMap throw IllegalStateException.
                Map<AdCustomField, AdCustomFieldValue> values = CollectionHelper.orEmpty(ad.getCustomValues()).stream()
                        .collect(Collectors.toMap(AdCustomFieldValue::getField, v -> v));
                // Only custom fields visible and enabled for the ad's owner are listed, and any
                // field whose formatted text trims to empty is skipped.
                List<AdCustomField> customFields = adCustomFieldService.listVisibleFieldEnabledToOwner(ad.getOwner());
                for (AdCustomField field : customFields) {
                    AdCustomFieldValue value = values.get(field);
                    String text = formatter.format((CustomFieldValue) value);
                    text = StringHelper.trimToNull(text);
                    if (text != null) {
                        fields.put(formatter.format(field), text);
                    }
                }
                break;
            case HOME_PAGE:
                GuestHomeContent homeContent = cfg.getGuestHomeContent();
                // Without guest home content, both texts stay null and the title falls back to the
                // application name.
                String homeTitle = homeContent == null ? null : dataTranslationHandler.getValue(language, homeContent, GuestHomeContentDTO.TITLE.getName());
                String homeContentText = homeContent == null ? null : dataTranslationHandler.getValue(language, homeContent, GuestHomeContentDTO.CONTENT.getName());
                // A blank translated title also falls back to the application name.
                title = StringHelper.isBlank(homeTitle) ? cfg.getApplicationName() : homeTitle;
                content = homeContentText;
                description = cfg.getApplicationDescription();
                lastModified = homeContent == null ? null : homeContent.getLastModifiedMillis();
                break;
            case MENU_ITEM:
                MenuItem item = find(MenuItem.class, id);
                title = dataTranslationHandler.getValue(language, item, MenuItemDTO.TITLE.getName(), true);
                content = dataTranslationHandler.getValue(language, item, MenuItemDTO.CONTENT.getName(), true);
                lastModified = item.getLastModifiedMillis();
                break;
            // Only the three handled types produce content; any other type throws.
            default:
                throw new IllegalStateException("Unhandled type: " + type);
        }
        vo.setId(id);
        vo.setTitle(title);
        vo.setContent(richTextHandler.replaceTagsByUrls(content));
        vo.setDescription(description);
        vo.setFields(fields);
        vo.setType(type);
        // Ads never set lastModified, so their VO has no timestamp.
        if (lastModified != null) {
            vo.setLastModifiedMillis(lastModified.toString());
        }
        // Header and footer are added only when the configuration defines them, translated to the
        // same language.
        HeaderContent header = cfg.getHeaderContent();
        if (header != null) {
            vo.setHeader(dataTranslationHandler.getValue(language, header, QHeaderContent.headerContent.content));
        }
        FooterContent footer = cfg.getFooterContent();
        if (footer != null) {
            vo.setFooter(dataTranslationHandler.getValue(language, footer, QFooterContent.footerContent.content));
        }
        return vo;
    }

    public SitemapIndexData getIndexData() throws FrameworkException {
        RequestData requestData = getSessionData().getRequestData();
        // Network filtering applies only when session request data exists and uses a custom URL.
        boolean multipleNetworks = requestData == null ? false : requestData.isCustomUrl();

        QConfiguration cfg = QConfiguration.configuration;
        QNetwork net = QNetwork.network;

        // Configurations qualify when they have a default type or a path, and have no network or
        // an enabled one. With network filtering, only the request's network matches, or only
        // global configurations when the request has no network id. Otherwise cfg.id.isNotNull
        // matches every row. Global entries sort first, then paths with null first.
        CloseableIterator<Configuration> iterator = rawEntityManagerHandler
                .from(cfg)
                .leftJoin(cfg.network(), net)
                .where(
                        cfg.defaultType.isNotNull().or(cfg.path.isNotNull()),
                        net.id.isNull().or(net.enabled.isTrue()),
                        multipleNetworks ? (requestData.getNetworkId() == null ? net.id.isNull() : net.id.eq(requestData.getNetworkId())) : cfg.id.isNotNull())
                .orderBy(net.internalName.asc().nullsFirst(), cfg.path.asc().nullsFirst()).iterate(cfg);
        List<SitemapIndexItemVO> list = new ArrayList<>();
        // Each configuration is kept only if its accessor includes it in sitemaps, and only
        // non-global ones carry a network internal name.
        processBatch(iterator, c -> {
            if (configurationHandler.getAccessor(c).isIncludeInSitemap()) {
                SitemapIndexItemVO item = new SitemapIndexItemVO();
                if (!c.isGlobal()) {
                    item.setNetworkInternalName(c.getNetwork().getInternalName());
                }
                item.setConfigurationPath(c.getPath());
                item.setConfigurationId(c.getId());
                Date sitemapLastModified = c.getSitemapLastModified();
                item.setLastModifiedMillis(sitemapLastModified == null ? null : String.valueOf(sitemapLastModified.getTime()));
                list.add(item);
            }
        });
        // The root URL always comes from the global default configuration, whichever networks are
        // listed.
        String rootUrl = configurationHandler.getGlobalDefault().getRootUrl();
        SitemapIndexData data = new SitemapIndexData();
        data.setRootUrl(rootUrl);
        data.setItems(list);
        return data;
    }

    /**
     * Any visible ad groups count as a change at the start of the current hour. For example, a
     * sitemap date of 09:10 with ads at 14:37 gives 14:00, without ads it gives 09:10, and with
     * neither it gives null.
     */
    public String getLastModifiedInMillis() {
        ConfigurationAccessor cfg = getConfiguration();
        Date sitemapLastModified = cfg.getConfiguration().getSitemapLastModified();
        Date adsLastModified = null;
        if (CollectionHelper.isNotEmpty(cfg.getVisibleAdGroups())) {
            adsLastModified = DateUtils.truncate(new Date(), Calendar.HOUR_OF_DAY);
        }
        Date lastModified;
        if (sitemapLastModified == null && adsLastModified == null) {
            lastModified = null;
        } else if (sitemapLastModified != null && adsLastModified != null) {
            lastModified = sitemapLastModified.after(adsLastModified) ? sitemapLastModified : adsLastModified;
        } else {
            // Exactly one of the two dates is non-null here, and defaultValue returns it.
            lastModified = ObjectHelper.defaultValue(sitemapLastModified, adsLastModified);
        }
        return lastModified == null ? null : String.valueOf(lastModified.getTime());
    }

    public SitemapData getSitemapData() {
        ConfigurationAccessor cfg = getSessionData().getConfiguration();
        // A configuration excluded from sitemaps is reported as not found before any item is
        // built.
        checkIncludeInSitemap(cfg);

        SitemapData data = new SitemapData();
        data.setRootUrl(cfg.getFullUrl());
        data.setConfigurationId(cfg.getConfiguration().getId());

        List<SitemapItemVO> items = new LinkedList<>();

        GuestHomeContent guestHomeContent = cfg.getGuestHomeContent();
        // The home page is always the first item; it carries no id and takes its timestamp from
        // the guest home content, or none when there is none.
        SitemapItemVO homePage = new SitemapItemVO();
        homePage.setType(SitemapItemType.HOME_PAGE);
        homePage.setLastModifiedMillis(guestHomeContent == null ? null : CoercionHelper.coerce(String.class, guestHomeContent.getLastModifiedMillis()));
        items.add(homePage);

        // Menu entries follow the home page, and ads come last.
        items.addAll(menuEntryService.listForSitemap());
        items.addAll(adService.listForSitemap());

        data.setItems(items);
        return data;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
    }

    private void checkIncludeInSitemap(ConfigurationAccessor cfg) {
        if (!cfg.isIncludeInSitemap()) {
            // The exception names Configuration, so the excluded sitemap is reported as a missing
            // configuration.
            throw new EntityNotFoundException(Configuration.class);
        }
    }
}
