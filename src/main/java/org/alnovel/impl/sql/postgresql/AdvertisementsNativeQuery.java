/*
 * Builds a PostgreSQL advertisement search with Querydsl SQL and maps each result row to a
 * BasicAdVO. initializeQuery creates the table aliases, the FROM clause, the filters and the ORDER
 * BY from the BasicAdQuery parameters, and stores the aliases and derived expressions in fields.
 * AdProjection reads those fields to decide which columns to select and how to rebuild each row,
 * so it depends on initializeQuery having assigned them. Expressions that must be supplied
 * alongside the query, such as the search point, the text query and custom field text queries, are
 * returned as a list to the NativeQuery base class.
 */
package org.alnovel.impl.sql.postgresql;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.CaseBuilder;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.sql.RelationalPath;
import com.querydsl.sql.SQLQuery;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.AdWebShop;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.CurrencyServiceLocal;
import org.alnovel.impl.marketplace.AdCategoryServiceLocal;
import org.alnovel.impl.marketplace.AdCustomFieldServiceLocal;
import org.alnovel.impl.marketplace.AdServiceLocal;
import org.alnovel.impl.sql.postgresql.querydsl.TsVectorExpression;
import org.alnovel.impl.sql.postgresql.querytypes.SAdCustomFieldValues;
import org.alnovel.impl.sql.postgresql.querytypes.SAdDynaValues;
import org.alnovel.impl.sql.postgresql.querytypes.SAdEnumValues;
import org.alnovel.impl.sql.postgresql.querytypes.SAddresses;
import org.alnovel.impl.sql.postgresql.querytypes.SAds;
import org.alnovel.impl.sql.postgresql.querytypes.SAdsAddresses;
import org.alnovel.impl.sql.postgresql.querytypes.SAdsCategories;
import org.alnovel.impl.sql.postgresql.querytypes.SBrokerings;
import org.alnovel.impl.sql.postgresql.querytypes.SCurrencies;
import org.alnovel.impl.sql.postgresql.querytypes.SGeography;
import org.alnovel.impl.sql.postgresql.querytypes.SGroups;
import org.alnovel.impl.sql.postgresql.querytypes.SStoredFiles;
import org.alnovel.impl.sql.postgresql.querytypes.STsQuery;
import org.alnovel.impl.sql.postgresql.querytypes.SUsers;
import org.alnovel.impl.sql.postgresql.querytypes.SUsersFavoriteAds;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.BrokeringServiceLocal;
import org.alnovel.impl.users.GroupList;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.users.ProfileFieldSearchContext;
import org.alnovel.impl.users.UserProductsQueryResult;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.model.ValidationException;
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
import org.alnovel.model.system.fields.CustomFieldValueForSearchDTO;
import org.alnovel.model.users.addresses.AdAddressResult;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.model.utils.CurrencyAmountRangeDTO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.DistanceDTO;
import org.alnovel.model.utils.DistanceUnit;
import org.alnovel.model.utils.LatLongDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.security.marketplace.AdServiceSecurity;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Query implementation to list advertisments using vanilla SQL queries
 */
public class AdvertisementsNativeQuery extends NativeQuery<BasicAdQuery, BasicAd, BasicAdVO> {

    /**
     * Selects columns in its constructor and reads them back by path in instantiate. The optional
     * columns (address, distance, favorite flag, prices) are added only when the matching alias or
     * expression exists or prices are visible, so instantiate must check the same conditions
     * before reading them.
     */
    private class AdProjection extends BaseProjection {

        private static final long serialVersionUID = 1L;

        /**
         * Set only when both an address and a distance are selected, and passed to buildAddress so
         * the distance is shown in the configured unit.
         */
        private DistanceUnit distanceUnit;

        public AdProjection() {
            super();
            add(ad.id, ad.name, ad.description, ad.status, ad.beginPublicationPeriod, ad.endPublicationPeriod, ad.subclass, ad.stockType, ad.stockQuantity, ad.removedFromOwner, ad.productNumber, ad.allowDecimal, ad.minAllowedInCart, ad.maxAllowedInCart, ad.deletedDate, ad.creationDate);
            add(cur.id); // Currency may be null
            add(u.id, u.displayForManagers, u.displayForOthers, u.brokerIds, u.userGroupId);
            addImage(userImage);
            addImage(adImage);
            SessionData sessionData = getSessionData();
            ConfigurationAccessor configuration = sessionData.getConfiguration();
            // addr is non-null only when initializeQuery joined addresses, which happens when the
            // address result is anything other than NO_ADDRESSES.
            if (addr != null) {
                add(addr.id, addr.name, addr.addressLine1, addr.addressLine2, addr.city, addr.country, addr.neighborhood, addr.poBox, addr.region, addr.street, addr.buildingNumber, addr.complement, addr.zip, addr.defaultAddress, addr.hidden, addr.latitude, addr.longitude);
                if (distance != null) {
                    add(distance);
                    distanceUnit = configuration.getDistanceUnit();
                }
            }
            // ufa is assigned only for members, so guests and other sessions never select the
            // favorite column.
            if (ufa != null) {
                add(ufa.adId);
            }
            // Price columns are selected only under this condition, and instantiate repeats the
            // same check before reading them; changing one without the other would read columns
            // that were never selected.
            if (sessionData.isLoggedIn() || !configuration.isHideAdPriceToGuests()) {
                add(ad.priceAmount, ad.promotionalPrice, ad.beginPromotionalPricePeriod, ad.endPromotionalPricePeriod);
            }
        }

        @Override
        protected BasicAdVO instantiate() {
            SessionData sessionData = getSessionData();
            // The stored subclass decides which VO type is built: WEB_SHOP gives an AdWebShopVO
            // with stock and cart data, and any other type gives a plain AdvertisementVO.
            AdType type = get(ad.subclass);

            // Create the owner
            UserVO owner = userService.toUserVO(sessionData, get(u.id), get(u.displayForManagers), get(u.displayForOthers), get(u.brokerIds), getImage(userImage));

            BasicAdVO adVo;
            Long currencyId = get(cur.id);
            if (type == AdType.WEB_SHOP) {
                AdWebShopVO webShopVo = new AdWebShopVO();
                AdWebShopStockType stockType = get(ad.stockType);
                BigDecimal stockQuantity = get(ad.stockQuantity);
                // In-stock is derived from the stock type and quantity by AdWebShop.isInStock, not
                // read from a column, and canAddToCart below depends on it.
                webShopVo.setInStock(AdWebShop.isInStock(stockType, stockQuantity));
                webShopVo.setStockType(stockType);
                webShopVo.setStockQuantity(stockQuantity);

                // Some fields are only for the web shop advertisements
                webShopVo.setProductNumber(get(ad.productNumber));
                webShopVo.setAllowDecimal(get(ad.allowDecimal));
                webShopVo.setMinAllowedInCart(get(ad.minAllowedInCart));
                webShopVo.setMaxAllowedInCart(get(ad.maxAllowedInCart));

                // For the current user, determine if he/she can add to cart
                User loggedUser = sessionData.getLoggedUser();
                User adOwner = conversionHandler.convert(User.class, owner);
                // The owner's ad currencies are listed again for each web shop row, so the cart
                // check reflects the owner's current currency setup.
                final List<Currency> adCurrencies = currencyService.listForAds(adOwner, false);
                Set<Long> adCurrencyIds = SimpleEntity.uniqueIds(adCurrencies);
                boolean currencyPermits = adCurrencyIds.contains(currencyId);
                // Adding to cart needs all five conditions: a logged user, stock available, the
                // purchase permission, a viewer who is not the owner, and an ad currency among the
                // owner's ad currencies. For example, an owner viewing their own in-stock ad gets
                // false.
                boolean canAddToCart = loggedUser != null && webShopVo.isInStock() && sessionData.hasPermission(Permission.USER_WEB_SHOP_PURCHASE) && !loggedUser.equals(adOwner) && currencyPermits;
                webShopVo.setCanAddToCart(canAddToCart);
                adVo = webShopVo;
            } else {
                adVo = new AdvertisementVO();
            }

            // Guests see the owner only when the configuration does not hide ad owners from them;
            // the owner VO is still built because the web shop check and buildAddress need its
            // data.
            if (sessionData.isLoggedIn() || !sessionData.getConfiguration().isHideAdOwnerToGuests()) {
                adVo.setOwner(owner);
            }

            // Set the price, unless it is hidden to guests
            if (sessionData.isLoggedIn() || !sessionData.getConfiguration().isHideAdPriceToGuests()) {
                Currency currency;
                Date now = new Date();
                Date beginPromotionalPricePeriod = null;
                Date endPromotionalPricePeriod = null;
                // The currency entity is loaded to get its precision, and the price is rounded to
                // it; for example, a precision of 2 gives a two-decimal amount. When the ad has no
                // currency, no price VO is set.
                if (currencyId != null) {
                    currency = rawEntityManagerHandler.find(Currency.class, currencyId);
                    // Convert into the formatted VO
                    CurrencyAmountDTO priceVo = new CurrencyAmountDTO();
                    final CurrencyVO convertedCurrency = conversionHandler.convert(CurrencyVO.class, currency);
                    priceVo.setCurrency(convertedCurrency);
                    priceVo.setAmount(BigDecimalHelper.round(get(ad.priceAmount), currency.getPrecision()));
                    adVo.setPrice(priceVo);
                }
                beginPromotionalPricePeriod = get(ad.beginPromotionalPricePeriod);
                endPromotionalPricePeriod = get(ad.endPromotionalPricePeriod);
                boolean promotionalPeriodActive = false;
                // The promotion counts as active only when both bounds are set and now is strictly
                // after the begin and strictly before the end. For example, a promotion running
                // from yesterday to tomorrow is active today; one with no end date never is.
                if (beginPromotionalPricePeriod != null && endPromotionalPricePeriod != null) {
                    promotionalPeriodActive = beginPromotionalPricePeriod.before(now) && endPromotionalPricePeriod.after(now);
                }
                adVo.setPromotionalPrice(get(ad.promotionalPrice));
                adVo.setPromotionalPeriodActive(promotionalPeriodActive);
                
                // currentPrice is the promotional price while the promotion is active and the
                // promotional price is set; otherwise it is the rounded regular amount, or null
                // when there is no price VO.
                if(promotionalPeriodActive && adVo.getPromotionalPrice() != null) {
                    adVo.setCurrentPrice(adVo.getPromotionalPrice());
                } else {
                    adVo.setCurrentPrice(adVo.getPrice() != null ? adVo.getPrice().getAmount() : null);
                }
            }

            adVo.setId(get(ad.id));
            adVo.setName(get(ad.name));
            adVo.setDescription(get(ad.description));
            adVo.setType(type);
            adVo.setCreationDate(conversionHandler.toDateTime(get(ad.creationDate)));
            // The displayed status is computed from the publication period, the removed flag, the
            // deleted date and the stored status, so it can differ from the raw status column; for
            // example, a past end date can turn a stored ACTIVE into a displayed EXPIRED.
            DatePeriod publicationPeriod = new DatePeriod(get(ad.beginPublicationPeriod), get(ad.endPublicationPeriod));
            adVo.setPublicationPeriod(conversionHandler.convert(DatePeriodDTO.class, publicationPeriod));
            adVo.setStatus(BasicAd.getActualStatus(publicationPeriod, get(ad.removedFromOwner), get(ad.deletedDate), get(ad.status)));
            final Long adId = get(ad.id);

            // Categories
            adVo.setCategories(adService.getCategories(adId));

            // Image
            adVo.setImage(getImage(adImage));

            if (addr != null) {
                // The owner's group id, the distance expression and the unit are passed so
                // buildAddress can apply group-level address rules and show the distance.
                adVo.setAddress(buildAddress(addr, get(u.userGroupId), distance, distanceUnit, null, null));
            }

            // Editability is computed only on request because it loads the owner entity for every
            // row; both the displayed status and the stored status are passed to the access check.
            if (params.isReturnEditable()) {
                User adOwner = rawEntityManagerHandler.find(User.class, get(u.id));
                adVo.setEditable(adServiceSecurity.hasManageAccess(null, adVo.getStatus(), get(ad.status), adVo.getType(), adOwner));
            }

            // IS Favorite
            adVo.setFavoriteForViewer(ufa != null && get(ufa.adId) != null);
            // Return the filled VO
            return adVo;

        }
    }

    /**
     * Services are injected by Spring and used both while building the query and while converting
     * rows in AdProjection.
     */
    @Autowired
    private AdServiceLocal adService;
    @Autowired
    private AdServiceSecurity adServiceSecurity;
    @Autowired
    private AdCustomFieldServiceLocal adCustomFieldService;
    @Autowired
    private CurrencyServiceLocal currencyService;
    @Autowired
    private AdCategoryServiceLocal adCategoryService;
    @Autowired
    private ProductServiceLocal productService;
    @Autowired
    private UserServiceLocal userService;
    @Autowired
    private BrokeringServiceLocal brokeringService;

    /**
     * Aliases and expressions assigned by initializeQuery and shared with AdProjection. addr, geo,
     * q, tsvectors, ufa and distance stay null unless the matching feature (addresses, distance
     * search, keywords, member viewer) is used in that query.
     */
    private SAds ad;
    private SAddresses addr;
    private SUsers u;
    private SStoredFiles userImage;
    private SGroups g;
    private STsQuery q;
    private TsVectorExpression tsvectors;
    private SGeography geo;
    private SCurrencies cur;
    private SAdsCategories ac;
    private SUsersFavoriteAds ufa;
    /**
     * Effective price, either promotional or regular, used for both the price range filter and
     * price sorting.
     */
    private NumberExpression<BigDecimal> price;
    private SStoredFiles adImage;
    /**
     * Distance in meters between the joined address and the search point; non-null only when
     * addresses are joined and a distance search is given.
     */
    private NumberExpression<BigDecimal> distance;

    public AdvertisementsNativeQuery(final BasicAdQuery params) {
        super(BasicAd.class, BasicAdVO.class, params);
    }

    /**
     * Builds an EXISTS subquery that keeps ads whose owner has a current brokering, meaning one
     * with no end date or an end date in the future, with any of the given brokers. It reads
     * this.u, so it must only be called after initializeQuery has assigned that alias.
     */
    protected BooleanExpression brokersFilter(final Set<User> brokers) {
        final SBrokerings br = SBrokerings.brokerings;
        return new SQLQuery<Void>().from(br).where(br.userId.eq(this.u.id), br.endDate.isNull().or(br.endDate.after(DateTimeExpression.currentTimestamp())), br.brokerId.in(SimpleEntity.ids(brokers)))
                .exists();
    }

    @Override
    protected RelationalPath<?> doGetMainEntityAlias() {
        return ad;
    }

    @Override
    protected Expression<BasicAdVO> doGetProjection(final Integer userId) {
        return new AdProjection();
    }

    /**
     * Builds the whole query in order: aliases, FROM and joins, then the filters, then the sort.
     * Later steps depend on earlier ones; for example, distance needs addr and geo, and relevance
     * ordering needs q and tsvectors.
     */
    @Override
    protected List<Expression<?>> initializeQuery() {

        List<Expression<?>> extraExpressions = new ArrayList<>();

        final SessionData sessionData = getSessionData();
        final BasicUser basicUser = sessionData.getLoggedBasicUser();
        final User loggedUser = basicUser == null ? null : basicUser.getUser();
        final ConfigurationAccessor configuration = sessionData.getConfiguration();

        final Set<User> brokers = conversionHandler.convertSet(User.class, params.getBrokers());
        // brokered is true only when the logged user is a broker and the query asks for exactly
        // one broker, which is that user. It widens the visible custom fields and pending ads and
        // skips the currency visibility filter.
        final boolean brokered = sessionData.isBroker() && brokers.size() == 1 && sessionData.getLoggedUser().equals(CollectionHelper.first(brokers));

        // Prepare the custom fields to be listed
        final User owner = conversionHandler.convert(User.class, params.getOwner());
        // The visible custom fields drive both the keyword search over custom values and the
        // validation of custom value filters further down.
        final List<AdCustomField> fields = adCustomFieldService.listVisible(owner, sessionData.isAdmin() || brokered);

        // New aliases are created on each call, so a stale alias from an earlier build is never
        // reused.
        ad = new SAds("ad");
        u = new SUsers("u");
        userImage = new SStoredFiles("ui");
        g = new SGroups("g");
        cur = new SCurrencies("cur");
        ac = new SAdsCategories("ac");
        adImage = new SStoredFiles("i");

        boolean useGeo = false;
        final DistanceDTO distance = params.getDistance();
        // The search point is created only for a valid distance parameter, and useGeo later
        // controls both the nearest-address join and the distance filter.
        if (ModelHelper.isValid(distance)) {
            useGeo = true;
            final LatLongDTO location = distance.getLocation();
            geo = new SGeography("geo", location.getLatitude(), location.getLongitude());
            extraExpressions.add(geo);
        }

        final String keywords = StringHelper.trimToNull(params.getKeywords());
        if (keywords != null) {
            // Keywords become a text query, and the searched document starts as the ad's name
            // vector joined with its description vector; both are extended below.
            q = STsQuery.of("query", keywords);
            tsvectors = ad.nameTsVector.concatenate(ad.descriptionTsVector);
            extraExpressions.add(q);
        }

        final SQLQuery query = getQuery();
        // From clause
        query.from(ad).innerJoin(u).on(ad.ownerId.eq(u.id)).leftJoin(userImage).on(u.imageId.eq(userImage.id)).innerJoin(g).on(u.userGroupId.eq(g.id)).leftJoin(cur).on(ad.currencyId.eq(cur.id))
                .leftJoin(adImage).on(ad.imageId.eq(adImage.id));

        // Price which is considered when sorting the advertisement by price (is considerd the promotional price when in the promotional period)
        final DateTimeExpression timestamp = DateTimeExpression.currentTimestamp();
        // The CASE picks the promotional price when it is set and the current timestamp lies
        // between both promotional bounds, bounds included, and falls back to priceAmount
        // otherwise. For example, a regular price of 25 with an active promotion at 15 gives 15.
        price = new CaseBuilder().when(ad.promotionalPrice.isNotNull().and(ad.beginPromotionalPricePeriod.isNotNull().and(ad.endPromotionalPricePeriod.isNotNull()).and(timestamp.between(ad.beginPromotionalPricePeriod, ad.endPromotionalPricePeriod)))).then(ad.promotionalPrice)
                .otherwise(ad.priceAmount);

        BooleanBuilder userProfileFieldFilter = null;
        if (keywords != null) {
            // Search in the profile (non custom) fields of the advertisement owner
            Pair<TsVectorExpression, BooleanBuilder> userProfileFields = appendUserProfileFieldKeywords(ProfileFieldSearchContext.AD_KEYWORDS, keywords, tsvectors, u, brokered);
            tsvectors = userProfileFields.getFirst();
            userProfileFieldFilter = userProfileFields.getSecond();

            // Search in the custom fields of the advertisement
            for (final AdCustomField field : fields) {
                // Only searchable field types are joined; each joined value table adds its own
                // text vector to the searched document.
                if (!field.getType().isSearchable()) {
                    continue;
                }
                final SAdCustomFieldValues cfv = join(SAdCustomFieldValues.class, SAdEnumValues.class, field, this.ad.id);
                this.tsvectors = this.tsvectors.concatenate(cfv.valueTsVector);
            }
        }
        // Prepare the address join
        AdAddressResult addressResult = params.getAddressResult();
        // NEAREST_ADDRESS needs a search point to measure from, so without a distance search it is
        // treated as NO_ADDRESSES; a null result is treated the same way.
        if (addressResult == null || (addressResult == AdAddressResult.NEAREST_ADDRESS && !useGeo)) {
            addressResult = AdAddressResult.NO_ADDRESSES;
        }
        final boolean viewHiddenFields = sessionData.hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS);
        if (addressResult != AdAddressResult.NO_ADDRESSES) {
            addr = new SAddresses("addr");
            if (useGeo) {
                this.distance = this.addr.geography.distance(this.geo);
            }
            final SAdsAddresses aa = new SAdsAddresses("aa");
            // An address qualifies only when it has both coordinates and, unless the viewer may
            // see hidden fields, is not marked hidden.
            final BooleanBuilder addrPred = new BooleanBuilder(this.addr.id.eq(aa.addressId));
            addrPred.and(this.addr.latitude.isNotNull().and(this.addr.longitude.isNotNull()));
            if (!viewHiddenFields) {
                addrPred.and(this.addr.hidden.isNull().or(this.addr.hidden.isFalse()));
            }
            if (addressResult == AdAddressResult.NEAREST_ADDRESS) {
                // The address is left joined, as ads may have no address
                query.leftJoin(aa).on(aa.adId.eq(this.ad.id)).leftJoin(this.addr).on(addrPred);
                // Only keep the nearest address of each ad
                final SAdsAddresses aa1 = new SAdsAddresses("aa1");
                final SAddresses a1 = new SAddresses("a1");
                query.where(
                        aa.addressId.isNull().or(//
                                aa.addressId.in(//
                                        new SQLQuery<Void>().select(a1.id).from(aa1).innerJoin(a1).on(aa1.addressId.eq(a1.id)) //
                                        .where(aa1.adId.eq(this.ad.id),//
                                               a1.latitude.isNotNull().and(a1.longitude.isNotNull()),//
                                               viewHiddenFields ? a1.id.isNotNull() : a1.hidden.isNull().or(a1.hidden.isFalse())) //
                                        .orderBy(a1.geography.distance(this.geo).asc()) //
                                        .limit(1)//
                                        )));
            } else {
                // The address is innerJoined with the ad
                query.innerJoin(aa).on(aa.adId.eq(this.ad.id)).innerJoin(this.addr).on(addrPred);
            }
        }

        // Add user profile fields filters
        Set userFields = params.getUserProfileFields();
        // Profile field filters are applied against the owner alias and the address alias when one
        // is joined; any expressions they need are added to the returned list.
        extraExpressions.addAll(applyUserProfileFieldFilters(ProfileFieldSearchContext.AD_FILTER, u, brokered, userFields, addr));

        // Only ads which were not removed are returned
        query.where(this.ad.deletedDate.isNull());
        final Network network = sessionData.getNetwork();
        // Ads are scoped to the session's network through the owner's group: without a network,
        // only groups with no network qualify.
        if (network == null) {
            query.where(g.networkId.isNull());
        } else {
            query.where(g.networkId.eq(network.getId()));
        }
        // Apply the group visibility for ads
        this.visibility(this.u.id, this.g.id).others(GroupList.ADS);

        // Category
        final AdCategory category = conversionHandler.convert(AdCategory.class, params.getCategory());
        final Set<Long> categories = new HashSet<Long>();
        // The category set always includes every descendant, so filtering by a parent also matches
        // ads placed only in its children.
        if (category != null) {
            // Given category filter - add it and all its descendants
            collectCategoryIds(categories, Arrays.asList(category));
        } else {
            // No category filtering - get all visible categories
            collectCategoryIds(categories, conversionHandler.convertList(AdCategory.class, adCategoryService.listVisible(loggedUser)));
        }
        if (CollectionHelper.isNotEmpty(categories)) {
            query.where(new SQLQuery<Void>().from(ac).where(ac.adId.eq(ad.id), ac.adCategoryId.in(categories)).exists());
        } else {
            // No categories means the ad.id IS NULL condition, which drops every ad that has an
            // id, so the search returns no ads.
            query.where(ad.id.isNull());
        }

        // Groups
        final Set<Long> groups = SimpleEntity.uniqueIds(this.groupsHandler.flattenVOs(this.params.getGroups()));
        if (CollectionHelper.isNotEmpty(groups)) {
            query.where(this.g.id.in(groups));
        }

        // Brokered
        if (!brokers.isEmpty()) {
            query.where(brokersFilter(brokers));
        }
        if (owner != null) {
            // We are looking for ads of a specific owner
            query.where(this.u.id.eq(owner.getId()));
        }
        // Drafts are hidden when a logged user views ads that are not their own; this filter is
        // not added for guests.
        if (loggedUser != null && !loggedUser.equals(owner)) {
            // If we are not seeing our own ads, don't return any drafts
            query.where(this.ad.status.ne(AdStatus.DRAFT));
        }

        // Allow only active or blocked users
        query.where(u.status.in(UserStatus.ACTIVE, UserStatus.BLOCKED));

        // Type
        final AdType type = this.params.getType();
        // The owner must also hold the product permission for the ad type. Without a type, each
        // subclass is checked against its own permission, so an owner lacking web shop permission
        // still shows regular ads.
        if (type != null) {
            query.where(this.ad.subclass.eq(type));
            final Permission permission = type == AdType.ADVERTISEMENT ? Permission.MY_ADS_ENABLE : Permission.MY_WEB_SHOP_ENABLE;
            final UserProductsQueryResult pr = productService.permissionQuery(permission);
            query.where(apply(pr, u));
        } else {
            final UserProductsQueryResult pr1 = productService.permissionQuery(Permission.MY_ADS_ENABLE);
            final UserProductsQueryResult pr2 = productService.permissionQuery(Permission.MY_WEB_SHOP_ENABLE);

            query.where(ad.subclass.eq(AdType.ADVERTISEMENT).and(apply(pr1, u)).or(ad.subclass.eq(AdType.WEB_SHOP).and(apply(pr2, u))));
        }

        if (this.params.isHasImages()) {
            query.where(this.adImage.id.isNotNull());
        }

        final String productNumber = StringHelper.trimToNull(params.getProductNumber());
        if (productNumber != null) {
            // The product number is matched as a whole value, ignoring case; blank input is
            // ignored.
            query.where(ad.productNumber.equalsIgnoreCase(productNumber));
        }

        // Currency must be the same
        Currency currency = conversionHandler.convert(org.alnovel.entities.banking.Currency.class, params.getCurrency());
        if (currency != null) {
            query.where(ad.currencyId.eq(currency.getId()));
        }

        // When not searching as the single broker, only return ads from currencies visible for ads
        if (!brokered) {
            final List<Currency> currencies = currencyService.listForAds(null);
            final Set<Long> ids = SimpleEntity.uniqueIds(currencies);
            BooleanBuilder currOr = new BooleanBuilder(this.ad.currencyId.isNull());
            if (!ids.isEmpty()) {
                currOr.or(this.ad.currencyId.in(ids));
            }

            if (basicUser != null && basicUser.isBroker()) {
                // We are a broker, include the brokered ads
                final List<Long> brokeredIds = brokeringService.listBrokeredIds(loggedUser);
                if (!brokeredIds.isEmpty()) {
                    currOr.or(this.u.id.in(brokeredIds));
                }
            }
            query.where(currOr.getValue());
        }

        // Statuses
        final Set<AdStatus> statuses = params.getStatuses();
        // Each requested status becomes its own predicate, and the predicates are ORed. Every
        // predicate requires removedFromOwner to be true for DISABLED and false for any other
        // status.
        if (QueryHelper.useParameter(statuses)) {
            final BooleanBuilder orPred = new BooleanBuilder();
            for (final AdStatus status : statuses) {
                final BooleanBuilder pred = new BooleanBuilder(this.ad.removedFromOwner.eq(status == AdStatus.DISABLED));
                switch (status) {
                    case ACTIVE:
                        // ACTIVE means the publication period contains now, with strict
                        // comparisons, and the stored status is active, expired or scheduled. For
                        // example, a stored EXPIRED ad whose period was extended to tomorrow
                        // matches ACTIVE. Null period bounds make the comparison fail, so such ads
                        // never match.
                        orPred.or(pred.and(this.ad.beginPublicationPeriod.before(timestamp)).and(this.ad.endPublicationPeriod.after(timestamp)).and(
                                this.ad.status.in(AdStatus.ACTIVE, AdStatus.EXPIRED, AdStatus.SCHEDULED)));
                        break;
                    case EXPIRED:
                        orPred.or(pred.and(this.ad.endPublicationPeriod.before(timestamp)).and(this.ad.status.in(AdStatus.ACTIVE, AdStatus.EXPIRED, AdStatus.SCHEDULED)));
                        break;
                    case SCHEDULED:
                        orPred.or(pred.and(this.ad.beginPublicationPeriod.after(timestamp)).and(this.ad.status.in(AdStatus.ACTIVE, AdStatus.EXPIRED, AdStatus.SCHEDULED)));
                        break;
                    case HIDDEN:
                    case DRAFT:
                        orPred.or(pred.and(this.ad.status.eq(status)));
                        break;
                    case DISABLED:
                        orPred.or(pred);
                        break;
                    case PENDING:
                        List<AdType> types = new ArrayList<>();
                        if (adServiceSecurity.canViewPendings(AdType.ADVERTISEMENT, owner, brokered)) {
                            types.add(AdType.ADVERTISEMENT);
                        }
                        if (adServiceSecurity.canViewPendings(AdType.WEB_SHOP, owner, brokered)) {
                            types.add(AdType.WEB_SHOP);
                        }
                        // Pending ads are limited to the types the viewer may see pending. When
                        // neither type is allowed, ad.id IS NULL is used, so this status drops
                        // every ad that has an id.
                        orPred.or(pred.and(types.isEmpty() ? this.ad.id.isNull() : this.ad.subclass.in(types)).and(this.ad.status.eq(status)));
                        break;
                }
            }
            query.where(orPred);
        }

        // Published since
        final TimeIntervalDTO publishedSince = params.getPublishedSince();
        // The interval is subtracted from now, the result is shifted by shiftToBegin in the
        // configured time zone, and ads whose publication begins at or after that moment are kept.
        if (publishedSince != null && publishedSince.getField() != null && publishedSince.getAmount() != null) {
            Date publishedSinceDate = DateHelper.subtract(new Date(), publishedSince);
            publishedSinceDate = DateHelper.shiftToBegin(publishedSinceDate, sessionData.getConfiguration().getTimeZone());
            query.where(this.ad.beginPublicationPeriod.eq(publishedSinceDate).or(this.ad.beginPublicationPeriod.after(publishedSinceDate)));
        }

        // Begin / Expiration period
        filterByDatePeriod(params.getPublicationPeriod(), this.ad.beginPublicationPeriod);
        filterByDatePeriod(params.getExpirationPeriod(), this.ad.endPublicationPeriod);

        // Price range (implies the same currency)
        final CurrencyAmountRangeDTO range = params.getPriceRange();
        // The range currency is applied on top of any currency filter set earlier. Bounds are
        // inclusive and apply to the effective price; for example, with a minimum of 10 and a
        // maximum of 20, an ad regularly priced at 25 matches while its 15 promotion is active.
        if (range != null) {
            currency = conversionHandler.convert(org.alnovel.entities.banking.Currency.class, range.getCurrency());
            if (currency != null) {
                query.where(this.ad.currencyId.eq(currency.getId()));
            }
            final BigDecimal min = range.getMin();
            final BigDecimal max = range.getMax();
            if (min != null || max != null) {
                if (min != null && max != null) {
                    query.where(price.between(min, max));
                } else if (min != null) {
                    query.where(price.goe(min));
                } else if (max != null) {
                    query.where(price.loe(max));
                }
            }
        }

        // Custom fields
        final Set<CustomFieldValueForSearchDTO> fieldQueries = params.getAdCustomValues();
        // Each filter field must be one of the visible fields, otherwise the whole search fails
        // with a ValidationException; values that are not usable as filters are skipped without
        // error.
        if (CollectionHelper.isNotEmpty(fieldQueries)) {
            for (final CustomFieldValueForSearchDTO queryVo : fieldQueries) {
                final AdCustomField field = conversionHandler.convert(AdCustomField.class, queryVo.getField());
                if (!fields.contains(field)) {
                    throw new ValidationException("Invalid advertisement field for search: " + field.getInternalName());
                }
                if (!QueryHelper.useParameter(queryVo)) {
                    // Ignore values which are not usable as a filter
                    continue;
                }

                // A field can produce a WHERE condition, a text query or both; the text query is
                // returned with the extra expressions.
                Pair<BooleanBuilder, STsQuery> pair = getCustomFieldQueryCondition(SAdCustomFieldValues.class, SAdEnumValues.class, SAdDynaValues.class, ad.id, field, queryVo);
                if (pair != null) {
                    BooleanBuilder cfPred = pair.getFirst();
                    if (cfPred.hasValue()) {
                        query.where(cfPred);
                    }
                    STsQuery customFieldQuery = pair.getSecond();
                    if (customFieldQuery != null) {
                        extraExpressions.add(customFieldQuery);
                    }
                }
            }
        }

        // Apply the full text filter
        applyFullTextFilter(tsvectors, q, userProfileFieldFilter);

        if (useGeo) {
            // The distance is converted to meters with the configured unit; for example, 5
            // kilometers becomes 5000 meters.
            final double distanceInMeters = configuration.getDistanceUnit().toMeters(distance.getDistance().doubleValue());
            if (addressResult != AdAddressResult.NO_ADDRESSES) {
                // The address is already joined, so it is filtered directly
                query.where(this.addr.geography.distance(this.geo).lt(distanceInMeters));
            } else {
                final SAddresses a1 = new SAddresses("a1");
                final SAdsAddresses aa1 = new SAdsAddresses("aa1");
                // Without an address join, an EXISTS subquery keeps ads that have at least one
                // eligible address within the limit, using the same coordinate and hidden-address
                // rules as the join.
                final BooleanExpression exists = new SQLQuery<Void>().from(aa1).innerJoin(a1).on(aa1.addressId.eq(a1.id)) //
                        .where(aa1.adId.eq(this.ad.id), //
                                a1.latitude.isNotNull().and(a1.longitude.isNotNull()), //
                                viewHiddenFields ? a1.id.isNotNull() : a1.hidden.isNull().or(a1.hidden.isFalse()), //
                                a1.geography.distance(geo).loe(distanceInMeters) //
                        ).exists();
                query.where(exists);
            }
        }
        if (params.getFavoritesFor() != null) {
            final User favUser = conversionHandler.convert(User.class, params.getFavoritesFor());
            final SUsersFavoriteAds ufa2 = new SUsersFavoriteAds("ufa2");
            // An inner join restricts results to ads favorited by the given user; it uses its own
            // alias so it does not interfere with the viewer's favorite flag.
            query.join(ufa2).on(ufa2.adId.eq(ad.id).and(ufa2.userId.eq(favUser.getId())));
        }

        if (sessionData.isMember()) {
            // Get if it is a favorite for the viewer
            ufa = new SUsersFavoriteAds("ufa");
            // The viewer's favorites are left joined so every ad stays and AdProjection can set
            // the favorite flag.
            query.leftJoin(this.ufa).on(this.ufa.adId.eq(this.ad.id).and(this.ufa.userId.eq(basicUser.getId())));
        }

        // Order by
        AdOrderBy sortOrder = ObjectHelper.defaultValue(params.getOrderBy(), configuration.getAdsSortOrder());
        // The requested order falls back to the configured default. Relevance needs a keyword
        // search and distance needs a distance expression; without them, the order becomes DATE.
        if (sortOrder == AdOrderBy.RELEVANCE && (tsvectors == null || q == null)) {
            // Cannot order by relevance if fulltext search is not available
            sortOrder = AdOrderBy.DATE;
        }
        if (sortOrder == AdOrderBy.DISTANCE && this.distance == null) {
            // Cannot order by distance if no distance is used
            sortOrder = AdOrderBy.DATE;
        }
        switch (sortOrder) {
            case RELEVANCE:
                // Relevance ranks the combined text vector against the query, highest first, with
                // the ad name breaking ties.
                query.orderBy(tsvectors.rank(q).desc(), this.ad.name.asc());
                break;
            case PRICE_HIGHEST:
                query.orderBy(price.desc());
                break;
            case PRICE_LOWEST:
                query.orderBy(price.asc());
                break;
            case DISTANCE:
                query.orderBy(this.distance.asc());
                break;
            case DATE:
                // Newest first by publication begin, falling back to the creation date when the ad
                // has no begin date.
                query.orderBy(this.ad.beginPublicationPeriod.coalesce(this.ad.creationDate).desc());
                break;
            case RANDOM:
                query.orderBy(NumberExpression.random().asc());
                break;
        }
        return extraExpressions;
    }

    /**
     * Walks each given category and, depth-first, all its descendants, adding every id to the set;
     * the set drops ids reached more than once.
     */
    private void collectCategoryIds(final Set<Long> categories, final List<AdCategory> parents) {
        parents.forEach(parent -> doCollectCategoryIds(categories, parent));
    }

    private void doCollectCategoryIds(final Set<Long> categories, final AdCategory parent) {
        categories.add(parent.getId());
        for (final AdCategory child : parent.getChildren()) {
            doCollectCategoryIds(categories, child);
        }
    }

}
