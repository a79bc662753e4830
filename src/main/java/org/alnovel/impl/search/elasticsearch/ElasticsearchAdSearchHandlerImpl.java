/*
 * Keeps an Elasticsearch index of marketplace ads and answers ad searches against it. fillSource
 * turns a BasicAd entity into the indexed document, adding ancestor categories, price and
 * promotion fields, web-shop stock fields, owner data and two address lists. toWhere and toSort
 * turn a BasicAdQuery into a filter and keyword query and a sort list, reading the current session
 * from InvocationContext for visibility, language suffixes and the default order. Each hit then
 * goes through collectBasicAdVOs and toBasicAdVO, which rebuild the value object and may emit one
 * result per address. Field names written in fillSource must match the names the query and
 * read-back code use.
 */
package org.alnovel.impl.search.elasticsearch;

import static org.alnovel.model.marketplace.advertisements.AdWebShopVO.ALLOW_DECIMAL;
import static org.alnovel.model.marketplace.advertisements.AdWebShopVO.MAX_ALLOWED_IN_CART;
import static org.alnovel.model.marketplace.advertisements.AdWebShopVO.MIN_ALLOWED_IN_CART;
import static org.alnovel.model.marketplace.advertisements.AdWebShopVO.PRODUCT_NUMBER;
import static org.alnovel.model.marketplace.advertisements.AdWebShopVO.STOCK_QUANTITY;
import static org.alnovel.model.marketplace.advertisements.AdWebShopVO.STOCK_TYPE;
import static org.alnovel.model.marketplace.advertisements.BasicAdDTO.CREATION_DATE;
import static org.alnovel.model.marketplace.advertisements.BasicAdVO.CATEGORIES;
import static org.alnovel.model.marketplace.advertisements.BasicAdVO.DESCRIPTION;
import static org.alnovel.model.marketplace.advertisements.BasicAdVO.IMAGE;
import static org.alnovel.model.marketplace.advertisements.BasicAdVO.NAME;
import static org.alnovel.model.marketplace.advertisements.BasicAdVO.PRICE;
import static org.alnovel.model.marketplace.advertisements.BasicAdVO.PROMOTIONAL_PRICE;
import static org.alnovel.model.marketplace.advertisements.BasicAdVO.PUBLICATION_PERIOD;
import static org.alnovel.model.marketplace.advertisements.BasicAdVO.STATUS;
import static org.alnovel.model.marketplace.advertisements.BasicAdVO.TYPE;
import static org.alnovel.model.system.fields.ValueMatch.LANGUAGE;
import static org.alnovel.model.users.addresses.GeoLocatedAddressVO.LOCATION;
import static org.alnovel.model.utils.ModelHelper.datePeriod;
import static org.alnovel.model.utils.ModelHelper.isValid;
import static org.alnovel.utils.CollectionHelper.isNotEmpty;
import static org.alnovel.utils.StringHelper.isNotBlank;
import static org.elasticsearch.index.query.QueryBuilders.boolQuery;
import static org.elasticsearch.index.query.QueryBuilders.termQuery;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.AdWebShop;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.marketplace.QBasicAd;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.marketplace.AdCustomFieldServiceLocal;
import org.alnovel.impl.marketplace.AdServiceLocal;
import org.alnovel.impl.search.AdSearchHandler;
import org.alnovel.impl.users.ProfileFieldSearchContext;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.marketplace.advertisements.AdOrderBy;
import org.alnovel.model.marketplace.advertisements.AdStatus;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.marketplace.advertisements.AdWebShopStockType;
import org.alnovel.model.marketplace.advertisements.AdWebShopVO;
import org.alnovel.model.marketplace.advertisements.AdvertisementVO;
import org.alnovel.model.marketplace.advertisements.BasicAdQuery;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.model.users.addresses.AdAddressResult;
import org.alnovel.model.users.addresses.UserAddressVO;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.utils.CurrencyAmountRangeDTO;
import org.alnovel.model.utils.DistanceDTO;
import org.alnovel.model.utils.LatLongDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.RangeQueryBuilder;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.sort.NestedSortBuilder;
import org.elasticsearch.search.sort.SortBuilder;
import org.elasticsearch.search.sort.SortBuilders;
import org.elasticsearch.search.sort.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

public class ElasticsearchAdSearchHandlerImpl extends ElasticsearchEntitySearchHandlerImpl<BasicAd, BasicAdQuery, BasicAdVO> implements AdSearchHandler {

    public static final String       INDEX                  = "ads";
    public static final String       VERSION                = "7";

    /**
     * Document fields used only by this handler: PARENT_CATEGORIES backs the category filter in
     * toWhere, CURRENCY and PROMOTIONAL_PERIOD are written only for priced ads, and HAS_IMAGE
     * backs the hasImages term filter.
     */
    private static final String      PARENT_CATEGORIES      = "parentCategories";
    private static final String      CURRENCY               = "currency";
    private static final String      PROMOTIONAL_PERIOD     = "promotionalPeriod";
    private static final String      HAS_IMAGE              = "hasImage";

    /**
     * Used in toWhere to list the custom fields the searcher may see; their weights and
     * exact-match names feed the keyword query.
     */
    @Autowired
    @Lazy
    private AdCustomFieldServiceLocal adCustomFieldService;
    /**
     * Used only in toBasicAdVO to work out the editable flag when the query asks for it.
     */
    @Autowired
    @Lazy
    private AdServiceLocal           adService;

    /**
     * QBasicAd.basicAd becomes the query root, which allIdsToIndexQuery later casts back from
     * this.$.
     */
    public ElasticsearchAdSearchHandlerImpl(final ElasticsearchSearchHandlerImpl searchHandler) {
        super(searchHandler, BasicAd.class, QBasicAd.basicAd);
    }

    @Override
    public String indexName() {
        return INDEX;
    }

    @Override
    public String indexVersion() {
        return VERSION;
    }

    @Override
    protected DBQuery<Long> allIdsToIndexQuery() {
        // The cast holds because the constructor passed a QBasicAd as the root.
        final QBasicAd $ = (QBasicAd) this.$;
        // Ads with a deletedDate are left out when the ids to index are selected.
        return super.allIdsToIndexQuery().where($.deletedDate.isNull());
    }

    /**
     * Writes one ad's document; the field set depends on whether the ad has a price and whether it
     * is a web shop, and toBasicAdVO reads the same fields back.
     */
    @Override
    protected void fillSource(final BasicAd ad, final SourceAccessor source) {
        final User owner = ad.getOwner();

        // Calculate the parent categories, so we can search for them
        final Set<AdCategory> parentCategories = new HashSet<>();
        // Each category's whole parent chain is added to one set, so shared ancestors are stored
        // once. For an ad in Phones, under Electronics, under Goods, categories holds Phones and
        // parentCategories holds Electronics and Goods, so a search for Goods still finds the ad.
        ad.getCategories().forEach(c -> collectParentCategories(parentCategories, c));

        source.set(TYPE, ad.getType());
        source.set(PUBLICATION_PERIOD, ad.getPublicationPeriod());
        source.set(CATEGORIES, ad.getCategories());
        source.set(PARENT_CATEGORIES, parentCategories);
        source.set(IMAGE, SourceAccessor.from(ad.getImage()));
        // Stored as its own boolean so the hasImages filter can use a plain term query instead of
        // inspecting the image object.
        source.set(HAS_IMAGE, ad.getImage() != null);
        source.set(CREATION_DATE, ad.getCreationDate());
        source.set(STATUS, ad.getStatus());
        source.setOwnerUser(owner, null);

        // Name and description are stored with language-suffixed variants; toWhere weights each
        // suffix and toBasicAdVO reads the unsuffixed form through SourceAccessor.ignoredSuffix.
        source.set(owner, NAME, ad.getName(), LANGUAGE, false);
        source.set(owner, DESCRIPTION, ad.getDescription(), LANGUAGE, true);

        final CurrencyAmount price = ad.getPrice();
        // Ads without a price get no currency, price or promotion fields, so they cannot match the
        // currency term or the price range clauses in toWhere.
        if (price != null) {
            source.set(CURRENCY, price.getCurrency());
            source.set(PRICE, price.getAmount());
            source.set(PROMOTIONAL_PRICE, ad.getPromotionalPrice());
            source.set(PROMOTIONAL_PERIOD, ad.getPromotionalPeriod());
        }

        // Web-shop fields are written only for AdWebShop entities; toBasicAdVO reads them back
        // only when the stored type is WEB_SHOP.
        if (ad instanceof AdWebShop) {
            final AdWebShop ws = (AdWebShop) ad;
            source.set(ALLOW_DECIMAL, ws.isAllowDecimal());
            source.set(MIN_ALLOWED_IN_CART, ws.getMinAllowedInCart());
            source.set(MAX_ALLOWED_IN_CART, ws.getMaxAllowedInCart());
            source.set(PRODUCT_NUMBER, ws.getProductNumber());
            source.set(STOCK_TYPE, ws.getStockType());
            source.set(STOCK_QUANTITY, ws.getStockQuantity());
        }

        source.setCustomValues(owner, ad, null);

        // User addresses are stored with contact-info field data and ad addresses without it. Both
        // lists are sorted and filtered separately in toSort and toWhere, and merged in
        // collectBasicAdVOs.
        source.set("addresses", ad.getAddresses().stream().map(a -> SourceAccessor.from(a, contactInfoFieldService.listForMap())).collect(Collectors.toList()));
        source.set("adAddresses", ad.getAdAddresses().stream().map(a -> SourceAccessor.from(a, null)).collect(Collectors.toList()));
    }

    @Override
    protected ResultsCollector<BasicAdQuery, BasicAdVO> resultsCollector(final BasicAdQuery params) {
        // Each hit is handed to collectBasicAdVOs, which can add zero, one or several value
        // objects to the results.
        return this::collectBasicAdVOs;
    }

    @Override
    protected List<SortBuilder<?>> toSort(final BasicAdQuery params) {
        // With no order in the query, the ads sort order from the session's configuration is used.
        AdOrderBy orderBy = ObjectHelper.defaultValue(params.getOrderBy(), InvocationContext.getSessionData().getConfiguration().getAdsSortOrder());
        // Because && binds tighter than ||, these are two separate fallbacks: RELEVANCE with blank
        // keywords, or DISTANCE without a valid distance, both become DATE. RELEVANCE with
        // keywords "bike" keeps its order.
        if (orderBy == AdOrderBy.RELEVANCE && StringHelper.isBlank(params.getKeywords()) || orderBy == AdOrderBy.DISTANCE && !isValid(params.getDistance())) {
            orderBy = AdOrderBy.DATE;
        }
        switch (orderBy) {
            case PRICE_HIGHEST:
            case PRICE_LOWEST:
                // unmappedType lets the sort run even where the price field has no mapping, as
                // when no indexed ad has a price.
                final SortOrder priceOrder = orderBy == AdOrderBy.PRICE_HIGHEST ? SortOrder.DESC : SortOrder.ASC;
                return Collections.<SortBuilder<?>> singletonList(SortBuilders.fieldSort(PRICE.getName()).order(priceOrder).unmappedType("float"));
            case DATE:
                // Newest ads come first.
                return Collections.<SortBuilder<?>> singletonList(SortBuilders.fieldSort(CREATION_DATE.getName()).order(SortOrder.DESC));
            case DISTANCE:
                final String loc = LOCATION.getName();
                final LatLongDTO pin = params.getDistance().getLocation();
                final double lat = pin.getLatitude().doubleValue();
                final double lon = pin.getLongitude().doubleValue();
                final Map<String, Object> sortParams = new HashMap<>();
                sortParams.put("lat", lat);
                sortParams.put("lon", lon);
                sortParams.put("suffix", loc);
                // There are two nested geo sorts, nearest first. Ads are ordered by distance from
                // the pin to their user addresses, and ties are broken by distance to their ad
                // addresses.
                return Arrays.asList(
                SortBuilders.geoDistanceSort("addresses." + loc, lat, lon).setNestedSort(new NestedSortBuilder("addresses")).order(SortOrder.ASC), SortBuilders.geoDistanceSort("adAddresses." + loc, lat, lon).setNestedSort(new NestedSortBuilder("adAddresses")).order(SortOrder.ASC));
            // Other orders, such as RELEVANCE with keywords or RANDOM, return no sort list; RANDOM
            // gets its ordering from randomScore in toWhere.
            default:
                return null;
        }
    }

    /**
     * Builds the search query clause by clause, adding each clause only when its parameter is
     * present, plus clauses for visibility, drafts and owner status that are applied regardless.
     */
    @Override
    protected QueryBuilder toWhere(final BasicAdQuery params) {
        final SessionData sessionData = InvocationContext.getSessionData();
        final User loggedUser = sessionData.getLoggedUser();
        final Set<User> brokers = conversionHandler.convertSet(User.class, params.getBrokers());
        // True only when the logged user is a broker and the query's broker set holds exactly that
        // user. Together with admin rights, it unlocks fields normally hidden from the searcher.
        final boolean isBrokered = sessionData.isBroker() && brokers.size() == 1 && brokers.contains(sessionData.getLoggedUser());

        final User owner = conversionHandler.convert(User.class, params.getOwner());
        final List<AdCustomField> customFields = adCustomFieldService.listVisible(owner, sessionData.isAdmin() || isBrokered);

        final QueryAccessor query = new QueryAccessor();
        visibility(query).others();

        final AdCategory category = conversionHandler.convert(AdCategory.class, params.getCategory());
        if (category != null) {
            // Matches an ad whose own category or any ancestor category is the requested one,
            // using the parentCategories stored by fillSource.
            query.filter(QueryBuilders.boolQuery().should(termQuery(CATEGORIES.getName(), category.getId())).should(termQuery(PARENT_CATEGORIES, category.getId())));
        }
        query.enums(TYPE, CollectionHelper.asSet(params.getType()));
        if (isNotEmpty(params.getStatuses())) {
            // A copy is made, so adding statuses below leaves the query's own set untouched.
            final Set<AdStatus> persistedStatuses = new HashSet<>(params.getStatuses());
            // The stored status alone cannot tell ACTIVE from EXPIRED, so both stored values are
            // let through and the script narrows by publication period. Asking for EXPIRED gives a
            // term filter of EXPIRED, SCHEDULED and ACTIVE, while the script receives only
            // "EXPIRED" and the current time.
            if (persistedStatuses.contains(AdStatus.ACTIVE) || persistedStatuses.contains(AdStatus.EXPIRED)) {
                // To search for active or expired, we include scheduled and active, then filter by their publication period
                persistedStatuses.add(AdStatus.SCHEDULED);
                persistedStatuses.add(AdStatus.ACTIVE);
            }
            query.enums(STATUS, persistedStatuses);
            final Map<String, Object> scriptParams = new HashMap<>();
            scriptParams.put("now", System.currentTimeMillis());
            scriptParams.put("statuses", params.getStatuses().stream().map(Enum::name).collect(Collectors.toSet()));
            query.script(loadScript("ads-filter-status", scriptParams));
        }
        // Drafts are hidden from logged users other than the owner; for guests loggedUser is null
        // and this clause is not added.
        if (loggedUser != null && !loggedUser.equals(owner)) {
            query.mustNot(termQuery(STATUS.getName(), AdStatus.DRAFT.name()));
        }
        // Only ads whose owners are active or blocked are returned.
        query.enums("userStatus", Arrays.asList(UserStatus.ACTIVE, UserStatus.BLOCKED));

        if (owner != null) {
            // The owner id is matched as a string term.
            query.must(termQuery("owner", owner.getId().toString()));
        }

        if (StringHelper.isNotBlank(params.getKeywords())) {
            // Keyword weights come from the searchable profile fields and the visible custom
            // fields.
            final List<ProfileField> profileFields = profileFieldHandler.getSearchFilters(ProfileFieldSearchContext.AD_KEYWORDS, isBrokered, null);
            final Map<String, Float> weights = new HashMap<>();
            weights.putAll(fieldWeights(profileFields));
            weights.putAll(fieldWeights(customFields));
            // Name and description weights are put last, so they override any same-named entry,
            // and are added once per language suffix of the logged user.
            ESAccessor.languageSuffixes(loggedUser).forEach(s -> {
                weights.put(ESAccessor.suffix(NAME.getName(), s), 2.5F);
                weights.put(ESAccessor.suffix(DESCRIPTION.getName(), s), 2F);
            });

            // Fields named here are matched exactly rather than as analyzed text.
            final Set<String> exact = new HashSet<>();
            exact.addAll(exactMatchNames(profileFields));
            exact.addAll(exactMatchNames(customFields));
            query.keywords(params.getKeywords(), weights, exact);
        }

        if (params.isHasImages()) {
            query.filter(termQuery(HAS_IMAGE, true));
        }

        // Only custom fields flagged to show in search are turned into filters.
        query.customFields(AdCustomField.class, params.getAdCustomValues(), AdCustomField::isShowInSearch);

        final List<ProfileField> filterProfileFields = profileFieldHandler.getSearchFilters(ProfileFieldSearchContext.AD_FILTER, isBrokered, null);
        query.user(filterProfileFields, params.getUserProfileFields(), params.getGroups(), params.getBrokers(), null);

        final AdAddressResult addressResult = params.getAddressResult();
        // Requiring an address in the address query for the two address-returning modes means
        // collectBasicAdVOs has addresses to pick from.
        final boolean addressRequired = addressResult == AdAddressResult.ALL_LOCATED_ADDRESSES || addressResult == AdAddressResult.NEAREST_ADDRESS;
        final QueryBuilder addressesBuilder = QueryAccessor.toAddressesQueryBuilder(params.getDistance(), addressRequired, addressRequired, "addresses");
        // When the helper returns null, no address clause is added; otherwise an ad passes if
        // either its user addresses or its ad addresses satisfy the same conditions.
        if (addressesBuilder != null) {
            final QueryBuilder adAddressesBuilder = QueryAccessor.toAddressesQueryBuilder(params.getDistance(), addressRequired, addressRequired, "adAddresses");
            query.filter(boolQuery().should(addressesBuilder).should(adAddressesBuilder));
        }

        final TimeIntervalDTO publishedSince = params.getPublishedSince();
        if (publishedSince != null && publishedSince.getField() != null && publishedSince.getAmount() != null) {
            // The since date is now minus the interval and becomes only a lower bound on the
            // publication start. An interval of 7 days matches ads published within the last 7
            // days.
            final DateTime sinceDate = conversionHandler.toDateTime(DateHelper.subtract(new Date(), publishedSince));
            query.period(ESAccessor.periodBegin(PUBLICATION_PERIOD), datePeriod(sinceDate, null));
        }
        // Explicit publication and expiration periods constrain the start and end of the stored
        // publication period respectively.
        query.period(ESAccessor.periodBegin(PUBLICATION_PERIOD), params.getPublicationPeriod());
        query.period(ESAccessor.periodEnd(PUBLICATION_PERIOD), params.getExpirationPeriod());

        // Both the query currency and the price range currency add their own term clause, so when
        // both are given each one applies.
        final Currency currency = conversionHandler.convert(Currency.class, params.getCurrency());
        if (currency != null) {
            query.entities(CURRENCY, CollectionHelper.asSet(currency));
        }
        final CurrencyAmountRangeDTO price = params.getPriceRange();
        if (price != null) {
            final Currency priceCurrency = conversionHandler.convert(Currency.class, price.getCurrency());
            if (priceCurrency != null) {
                query.entities(CURRENCY, CollectionHelper.asSet(priceCurrency));
            }
            final BigDecimal minPrice = price.getMin();
            final BigDecimal maxPrice = price.getMax();
            // The range on price or promotional price is a coarse filter on either value; the
            // script then decides with the current time. With min 10 and max 50, an ad priced 80
            // with promotional price 40 passes the range only through its promotional price, and
            // the script gets the final say.
            if (minPrice != null || maxPrice != null) {
                // A script query is required, since we must consider promotional price and the promotion period
                final Map<String, Object> scriptParams = new HashMap<>();
                scriptParams.put("now", System.currentTimeMillis());
                final RangeQueryBuilder priceQuery = QueryBuilders.rangeQuery(PRICE.getName());
                final RangeQueryBuilder promotionalQuery = QueryBuilders.rangeQuery(PROMOTIONAL_PRICE.getName());
                if (minPrice != null) {
                    final double min = minPrice.doubleValue();
                    priceQuery.from(min);
                    promotionalQuery.from(min);
                    scriptParams.put("min", min);
                }
                if (maxPrice != null) {
                    final double max = maxPrice.doubleValue();
                    priceQuery.to(max);
                    promotionalQuery.to(max);
                    scriptParams.put("max", max);
                }
                query.filter(boolQuery().should(priceQuery).should(promotionalQuery));
                query.script(loadScript("ads-filter-price", scriptParams));
            }
        }

        final String productNumber = params.getProductNumber();
        if (isNotBlank(productNumber)) {
            // The product number must match exactly.
            query.filter(termQuery(PRODUCT_NUMBER.getName(), productNumber));
        }

        // Checks the requested order, falling back to the configured default as in toSort.
        if (ObjectHelper.defaultValue(params.getOrderBy(), sessionData.getConfiguration().getAdsSortOrder()) == AdOrderBy.RANDOM) {
            // Gives each hit a random score so results come back in random order.
            query.randomScore();
        }
        return query.queryBuilder();
    }

    /**
     * Turns one hit into results according to the address mode: the bare ad, the ad with its
     * nearest address, or one copy of the ad per address.
     */
    private void collectBasicAdVOs(final BasicAdQuery params, final List<BasicAdVO> results, final SearchHit hit) {
        final SessionData sessionData = InvocationContext.getSessionData();
        final BasicAdVO vo = toBasicAdVO(params, hit);
        // When the query gives no address mode, NO_ADDRESSES is used.
        final AdAddressResult addressResult = ObjectHelper.defaultValue(params.getAddressResult(), AdAddressResult.NO_ADDRESSES);
        final DistanceDTO distance = params.getDistance();
        // The pin and the maximum distance are set only for a valid distance; otherwise no
        // distances are computed and no range filtering happens below.
        final LatLongDTO pin = isValid(distance) ? distance.getLocation() : null;
        final Double distanceAmount = pin == null ? null : distance.getDistance().doubleValue();
        @SuppressWarnings("unchecked")
        final List<Map<String, Object>> userAddresses = (List<Map<String, Object>>) hit.getSourceAsMap().get("addresses");
        // User addresses come first, then ad addresses appended to the same list.
        final List<Map<String, Object>> allAddresses = userAddresses == null ? new ArrayList<>() : userAddresses;
        allAddresses.addAll(CollectionHelper.orEmpty((List<Map<String, Object>>) hit.getSourceAsMap().get("adAddresses")));
        if (addressResult == AdAddressResult.NO_ADDRESSES) {
            // Use only the ad, without any address
            results.add(vo);
        } else {
            final boolean canViewHidden = sessionData.hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS);
            // Each address gets its distance from the pin; hidden addresses are dropped unless the
            // session may view hidden user fields.
            final List<UserAddressVO> addrVOs = allAddresses.stream().map(m -> new SourceAccessor(m).asUserAddressVO(sessionData, pin, contactInfoFieldService.listForMap())).filter(a -> canViewHidden || !a.isHidden()).collect(Collectors.toList());
            if (addressResult == AdAddressResult.NEAREST_ADDRESS) {
                // Keep only the nearest address, but we only have a single ad, not a result per address
                addrVOs.stream().filter(a -> a.getCurrentDistance() != null).sorted(Comparator.comparing(UserAddressVO::getCurrentDistance)).findFirst().ifPresent(vo::setAddress);
                results.add(vo);
            } else {
                // We have one ad for each address
                if (distanceAmount != null) {
                    // Keep only addresses which are within distance
                    addrVOs.removeIf(a -> a.getCurrentDistance() == null || a.getCurrentDistance() > distanceAmount);
                }
                // With a single address, just fill it in the ad we already have
                if (addrVOs.size() == 1) {
                    vo.setAddress(CollectionHelper.first(addrVOs));
                    results.add(vo);
                } else {
                    // Add an item for each address
                    addrVOs.forEach(a -> {
                        // A fresh instance of the same class keeps web-shop fields when properties
                        // are copied.
                        final BasicAdVO ad = (BasicAdVO) ClassHelper.instantiate(vo.getClass());
                        vo.copyPropertiesTo(ad);
                        ad.setAddress(a);
                        results.add(ad);
                    });
                }
            }
        }
    }

    /**
     * Adds every ancestor of the given category, walking parent links up to the root; the category
     * itself is not added.
     */
    private void collectParentCategories(final Set<AdCategory> set, AdCategory category) {
        while (category.getParent() != null) {
            final AdCategory parent = category.getParent();
            if (parent != null) {
                set.add(parent);
            }
            category = parent;
        }
    }

    /**
     * Rebuilds the value object from the stored document, hiding owner and price from guests when
     * configured, and computing the current price from the promotion period.
     */
    private BasicAdVO toBasicAdVO(final BasicAdQuery params, final SearchHit hit) {
        final SourceAccessor source = new SourceAccessor(hit);
        final AdType type = source.getAsEnum(AdType.class, TYPE);
        final SessionData sessionData = InvocationContext.getSessionData();
        BasicAdVO ad;
        if (type == AdType.WEB_SHOP) {
            final AdWebShopVO ws = new AdWebShopVO();
            final boolean allowDecimal = source.getAsBoolean(ALLOW_DECIMAL);
            // Quantities keep 2 decimals when decimals are allowed, otherwise 0, and this scale
            // applies to the cart limits and stock quantity.
            final int scale = allowDecimal ? 2 : 0;
            ws.setAllowDecimal(allowDecimal);
            ws.setMinAllowedInCart(source.getAsBigDecimal(MIN_ALLOWED_IN_CART, scale));
            ws.setMaxAllowedInCart(source.getAsBigDecimal(MAX_ALLOWED_IN_CART, scale));
            ws.setProductNumber(source.getAsString(PRODUCT_NUMBER));
            ws.setStockType(source.getAsEnum(AdWebShopStockType.class, STOCK_TYPE));
            ws.setStockQuantity(source.getAsBigDecimal(STOCK_QUANTITY, scale));
            // In-stock is derived from the stock type and quantity rather than stored.
            ws.setInStock(AdWebShop.isInStock(ws.getStockType(), ws.getStockQuantity()));
            ad = ws;
        } else {
            ad = new AdvertisementVO();
        }
        ad.setId(Long.valueOf(hit.getId()));
        ad.setType(type);
        ad.setCategories(source.getAsEntityVOs(AdCategory.class, AdCategoryVO.class, CATEGORIES, HashSet::new));
        ad.setImage(source.getAsImageVO(IMAGE));
        ad.setPublicationPeriod(source.getAsDatePeriodDTO(PUBLICATION_PERIOD));
        // The returned status comes from BasicAd.getActualStatus, combining the stored status with
        // the publication period, in line with how the status script filters.
        ad.setStatus(BasicAd.getActualStatus(conversionHandler.convert(DatePeriod.class, ad.getPublicationPeriod()), false, null, source.getAsEnum(AdStatus.class, STATUS)));
        // The owner is shown to guests only when the configuration does not hide it.
        if (sessionData.isLoggedIn() || !sessionData.getConfiguration().isHideAdOwnerToGuests()) {
            ad.setOwner(source.getAsUserVO(sessionData, userService, "user"));
        }
        ad.setName(source.getAsString(SourceAccessor.ignoredSuffix(NAME.getName())));
        ad.setDescription(source.getAsString(SourceAccessor.ignoredSuffix(DESCRIPTION.getName())));
        // Price fields are read only when a currency is stored, and they are rounded to that
        // currency's precision.
        if (sessionData.isLoggedIn() || !sessionData.getConfiguration().isHideAdPriceToGuests()) {
            final CurrencyVO currency = source.getAsEntityVO(Currency.class, CurrencyVO.class, CURRENCY);
            if (currency != null) {
                final int scale = currency.getPrecision();
                final BigDecimal price = source.getAsBigDecimal(PRICE, scale);
                if (price != null) {
                    ad.setPrice(ModelHelper.currencyAmount(currency, price));
                    final BigDecimal promoPrice = source.getAsBigDecimal(PROMOTIONAL_PRICE, scale);
                    ad.setPromotionalPrice(promoPrice);
                    // The current price is the promotional one only while the promotion period
                    // includes now. With price 100, promotional price 80 and a period covering
                    // today, it is 80 and the period is flagged active; with no period it is 100.
                    if (promoPrice == null) {
                        ad.setCurrentPrice(price);
                    } else {
                        final DatePeriod promoPeriod = conversionHandler.convert(DatePeriod.class, source.getAsDatePeriodDTO(PROMOTIONAL_PERIOD));
                        final boolean promoActive = promoPeriod != null && promoPeriod.includes(new Date());
                        ad.setPromotionalPeriodActive(promoActive);
                        ad.setCurrentPrice(promoActive ? promoPrice : price);
                    }
                }
            }
        }

        // The editable flag is computed only on request and when the owner is visible, loading the
        // owner entity to check manage access.
        if (params.isReturnEditable() && ad.getOwner() != null) {
            User user = this.rawEntityManagerHandler.find(User.class, ad.getOwner().getId());
            ad.setEditable(this.adService.hasManageAccess(null, ad.getStatus(), ad.getStatus(), ad.getType(), user));
        }
        return ad;
    }

}
