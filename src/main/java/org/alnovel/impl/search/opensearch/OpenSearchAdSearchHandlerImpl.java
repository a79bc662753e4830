/*
 * Indexes marketplace ads into an OpenSearch index and turns ad queries into OpenSearch filters,
 * sort orders and result objects. fillSource flattens a BasicAd into its index document, adding
 * ancestor categories, price fields, webshop stock fields and two address lists. toWhere and
 * toSort build the search request from a BasicAdQuery and the current session. resultsCollector
 * then maps each hit back through collectBasicAdVOs and toBasicAdVO, which may emit several VOs
 * for one hit, one per matching address. The field names written in fillSource must match the ones
 * toWhere filters on and toBasicAdVO reads back, or filters and results silently stop matching.
 */
package org.alnovel.impl.search.opensearch;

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

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.AdWebShop;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.marketplace.QBasicAd;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.CurrencyServiceLocal;
import org.alnovel.impl.marketplace.AdCategoryServiceLocal;
import org.alnovel.impl.marketplace.AdCustomFieldServiceLocal;
import org.alnovel.impl.search.AdSearchHandler;
import org.alnovel.impl.users.BrokeringServiceLocal;
import org.alnovel.impl.users.ProfileFieldSearchContext;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.EntityModel;
import org.alnovel.model.EntityVO;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.marketplace.advertisements.AdOrderBy;
import org.alnovel.model.marketplace.advertisements.AdStatus;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.marketplace.advertisements.AdWebShopStockType;
import org.alnovel.model.marketplace.advertisements.AdWebShopVO;
import org.alnovel.model.marketplace.advertisements.AdvertisementVO;
import org.alnovel.model.marketplace.advertisements.BasicAdDTO;
import org.alnovel.model.marketplace.advertisements.BasicAdQuery;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.model.users.addresses.AdAddressResult;
import org.alnovel.model.users.addresses.GeoLocatedAddressVO;
import org.alnovel.model.users.addresses.UserAddressVO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.CurrencyAmountRangeDTO;
import org.alnovel.model.utils.DistanceDTO;
import org.alnovel.model.utils.LatLongDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.security.marketplace.AdServiceSecurity;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.opensearch.index.query.BoolQueryBuilder;
import org.opensearch.index.query.QueryBuilder;
import org.opensearch.index.query.QueryBuilders;
import org.opensearch.index.query.RangeQueryBuilder;
import org.opensearch.search.SearchHit;
import org.opensearch.search.sort.NestedSortBuilder;
import org.opensearch.search.sort.SortBuilder;
import org.opensearch.search.sort.SortBuilders;
import org.opensearch.search.sort.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Specializes the generic entity search handler for ads by supplying the document layout, the
 * filters, the sort order and the conversion of hits; the services below are injected lazily and
 * are called while queries are built or hits are converted.
 */
@SuppressWarnings("unchecked")
public class OpenSearchAdSearchHandlerImpl
		extends OpenSearchEntitySearchHandlerImpl<BasicAd, BasicAdQuery, BasicAdVO>
		implements AdSearchHandler {

	/**
	 * Both constants are returned as they are by indexName and indexVersion; VERSION is public, so
	 * it can also be read outside this class.
	 */
	private static final String INDEX = "ads";
	public static final String VERSION = "10";

	/*
	* Fields
	*/
	private static final String PARENT_CATEGORIES = "parentCategories";
	/**
	 * Document fields that have no matching VO property: the currency id, the promotional period
	 * and an image flag; PARENT_CATEGORIES holds ancestor categories. fillSource writes these
	 * names, and toWhere and toBasicAdVO refer to them.
	 */
	private static final String CURRENCY = "currency";
	private static final String PROMOTIONAL_PERIOD = "promotionalPeriod";
	private static final String HAS_IMAGE = "hasImage";

	@Autowired
	@Lazy
	private AdCustomFieldServiceLocal adCustomFieldService;
	@Autowired
	@Lazy
	private AdServiceSecurity adServiceSecurity;
	@Autowired
	@Lazy
	private AccountServiceLocal accountService;
	@Autowired
	@Lazy
	private CurrencyServiceLocal currencyService;
	@Autowired
	@Lazy
	private AdCategoryServiceLocal adCategoryService;
	@Autowired
	@Lazy
	private BrokeringServiceLocal brokeringService;

	public OpenSearchAdSearchHandlerImpl(final OpenSearchHandlerImpl openSearchHandler) {
		// Passes the entity class and its QueryDSL root, which allIdsToIndexQuery reads back
		// through the inherited $ field.
		super(openSearchHandler, BasicAd.class, QBasicAd.basicAd);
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
		final QBasicAd ad = (QBasicAd) $;
		// Keeps only ads with no deletion date in the set of ids to index, so deleted ads are left
		// out when the whole index is built.
		return super.allIdsToIndexQuery().where(ad.deletedDate.isNull());
	}

	/**
	 * Writes one ad into its index document. Categories are stored as assigned, and every ancestor
	 * of each is stored separately, so that a category filter also matches ads filed under its
	 * subcategories. Price-related fields are written only when the ad has a price, and the
	 * webshop fields only for AdWebShop entities.
	 */
	@Override
	protected void fillSource(final BasicAd entity, final SourceAccessor source) {
		final User owner = entity.getOwner();
		// A set, so an ancestor shared by several of the ad's categories is stored once; for
		// example, categories 12 and 13 under parent 5 add 5 a single time.
		final Set<AdCategory> parentCategories = new HashSet<>();
		entity.getCategories().forEach(c -> collectParentCategories(parentCategories, c));
		source.set(BasicAdVO.TYPE, entity.getType());
		source.set(BasicAdVO.PUBLICATION_PERIOD, entity.getPublicationPeriod());
		source.set(BasicAdVO.CATEGORIES, entity.getCategories());
		source.set(PARENT_CATEGORIES, parentCategories);
		source.set(BasicAdVO.IMAGE, SourceAccessor.from(entity.getImage()));
		// A plain boolean, so the images filter in toWhere can use a simple term query instead of
		// an exists check on the nested image.
		source.set(HAS_IMAGE, entity.getImage() != null);
		source.set(BasicAdDTO.CREATION_DATE, entity.getCreationDate());
		source.set(BasicAdVO.STATUS, entity.getStatus());
		source.setOwnerUser(owner, null);
		// Name and description
		source.set(owner, BasicAdVO.NAME, entity.getName(), ValueMatch.LANGUAGE, false);
		// Name and description are written per owner language through ValueMatch.LANGUAGE; toWhere
		// searches the suffixes of the logged user's languages, and toBasicAdVO reads the value
		// back through SourceAccessor.ignoredSuffix.
		source.set(owner, BasicAdVO.DESCRIPTION, entity.getDescription(), ValueMatch.LANGUAGE, true);
		// Price
		final CurrencyAmount price = entity.getPrice();
		// Without a price, no currency is indexed, so the currency filter in toWhere treats the ad
		// through its "no currency" clause, which keeps it.
		if (price != null) {
			source.set(CURRENCY, price.getCurrency());
			source.set(BasicAdVO.PRICE, price.getAmount());
			source.set(BasicAdVO.PROMOTIONAL_PRICE, entity.getPromotionalPrice());
			source.set(PROMOTIONAL_PERIOD, entity.getPromotionalPeriod());
		}
		// WebShop ad fields
		if (entity instanceof AdWebShop) {
			final AdWebShop webShopAd = (AdWebShop) entity;
			source.set(AdWebShopVO.ALLOW_DECIMAL, webShopAd.isAllowDecimal());
			source.set(AdWebShopVO.MIN_ALLOWED_IN_CART, webShopAd.getMinAllowedInCart());
			source.set(AdWebShopVO.MAX_ALLOWED_IN_CART, webShopAd.getMaxAllowedInCart());
			source.set(AdWebShopVO.PRODUCT_NUMBER, webShopAd.getProductNumber());
			source.set(AdWebShopVO.STOCK_TYPE, webShopAd.getStockType());
			source.set(AdWebShopVO.STOCK_QUANTITY, webShopAd.getStockQuantity());
		}
		// Custom fields
		source.setCustomValues(owner, entity, null);
		// Addresses
		source.set("addresses", entity.getAddresses()
				.stream()
				.map(a -> SourceAccessor.from(a, contactInfoFieldService.listForMap()))
				.collect(Collectors.toList()));
		// The two address lists stay separate: "addresses" also carries the contact info fields
		// and "adAddresses" does not. toSort and toWhere address each list as its own nested path,
		// and collectBasicAdVOs merges them again.
		source.set("adAddresses", entity.getAdAddresses()
				.stream()
				.map(a -> SourceAccessor.from(a, null))
				.collect(Collectors.toList()));
	}

	@Override
	protected ResultsCollector<BasicAdQuery, BasicAdVO> resultsCollector(BasicAdQuery query) {
		final Set<Long> favoriteIds = getFavoriteIds(query);
		// Favorite ids are loaded once per query here instead of once per hit; the lambda receives
		// the query, the results list and each hit, and hands them to collectBasicAdVOs.
		return (q, l, h) -> collectBasicAdVOs(q, l, h, favoriteIds);
	}

	/**
	 * Resolves the requested order, falling back to the configured default, and maps it to
	 * OpenSearch sorts; a null return adds no explicit sort, so hits keep score order.
	 */
	@Override
	protected List<SortBuilder<?>> toSort(final BasicAdQuery query) {
		AdOrderBy orderBy = ObjectHelper.defaultValue(query.getOrderBy(), InvocationContext.getSessionData().getConfiguration().getAdsSortOrder());
		// valid conditions to default to date
		if (orderBy == AdOrderBy.RELEVANCE && StringHelper.isBlank(query.getKeywords())) {
			// Relevance has nothing to score without keywords, and distance has no reference point
			// without a valid distance, so both fall back to newest first; for example, a
			// configured default of RELEVANCE with blank keywords sorts by creation date
			// descending.
			orderBy = AdOrderBy.DATE;
		}
		if (orderBy == AdOrderBy.DISTANCE && !ModelHelper.isValid(query.getDistance())) {
			orderBy = AdOrderBy.DATE;
		}
		switch (orderBy) {
			// Same as the default when no order by is specified
			case RELEVANCE:
				return null;
			case PRICE_HIGHEST:
			case PRICE_LOWEST:
				// PRICE_HIGHEST sorts descending and PRICE_LOWEST ascending, both on the indexed
				// price field.
				final SortOrder sortOrder = orderBy == AdOrderBy.PRICE_HIGHEST ? SortOrder.DESC : SortOrder.ASC;
				return Collections.singletonList(SortBuilders.fieldSort(BasicAdVO.PRICE.getName())
						.order(sortOrder)
						// Sorting will allow ads without prices, which is fine
						.unmappedType("float"));
			case DATE:
				return Collections.singletonList(SortBuilders.fieldSort(BasicAdDTO.CREATION_DATE.getName())
						.order(SortOrder.DESC));
			case DISTANCE:
				// Two ascending geo distance sorts on the nested address lists: hits are ranked by
				// distance through "addresses" first, and "adAddresses" only breaks ties between
				// equal first keys.
				final String locationField = GeoLocatedAddressVO.LOCATION.getName();
				final LatLongDTO latLong = query.getDistance().getLocation();
				// The query holds the coordinates as numeric objects, while geoDistanceSort takes
				// primitive doubles.
				final double latitude = latLong.getLatitude().doubleValue(), longitude = latLong.getLongitude().doubleValue();
				final Map<String, Object> params = new HashMap<>();
				params.put("lat", latitude);
				params.put("lon", longitude);
				params.put("suffix", locationField);
				// Distance from the addresses and ad addresses
				return Arrays.asList(
					// ======> position 0
					SortBuilders.geoDistanceSort("addresses." + locationField, latitude, longitude)
							.setNestedSort(new NestedSortBuilder("addresses"))
							.order(SortOrder.ASC),
					// ======> position 1
					SortBuilders.geoDistanceSort("adAddresses." + locationField, latitude, longitude)
						.setNestedSort(new NestedSortBuilder("adAddresses"))
						.order(SortOrder.ASC)
				);
			case RANDOM:
				// Transform to a random score query
				return null;
			default:
				return null;
		}
	}

	/**
	 * Builds the filter for an ad search by adding clauses to one QueryAccessor section by
	 * section. The clauses cover visibility, categories, status, owner, keywords, custom and
	 * profile fields, addresses, periods, currencies, price, product number and favorites. Each
	 * section adds a clause only when its parameter is present, except the category, user status
	 * and currency sections, which always add one.
	 */
	@Override
	protected QueryBuilder toWhere(final BasicAdQuery query) {
		final SessionData sessionData = InvocationContext.getSessionData();

		// Pre fetch some values that will be used several times
		final BasicUser loggedBasicUser = sessionData.getLoggedBasicUser();
		final User loggedUser = sessionData.getLoggedUser();
		final Set<User> brokers = conversionHandler.convertSet(User.class, query.getBrokers());
		// True only when the logged user is a broker and the single broker in the query is that
		// same user; it widens the visible custom fields and the profile search filters used
		// below.
		final boolean searchingForSelfBrokered = sessionData.isBroker() && brokers.size() == 1 && brokers.contains(sessionData.getLoggedUser());
		final User user = conversionHandler.convert(User.class, query.getOwner());

		// Create a list of all custom fields pertinent for this search and filter search parameters based on those values
		final List<AdCustomField> customFields = adCustomFieldService.listVisible(user, sessionData.isAdmin() || searchingForSelfBrokered);
		// The remaining list bounds both the keyword field weights and which custom value filters
		// are accepted further down.
		customFields.removeIf(f -> !f.isAllowedAsSearchFilter());

		// If there's a single broker, check if this broker is the logged user (self brokered)
		boolean isSelfBrokered = sessionData.isBroker() && brokers.size() == 1 &&
				sessionData.getLoggedUser().equals(CollectionHelper.first(brokers));

		// Collects every clause built below; queryBuilder() turns them into the final query at the
		// end of the method.
		final QueryAccessor queryAccessor = new QueryAccessor();
		visibility(queryAccessor).others();

		// * Category
		final AdCategory category = conversionHandler.convert(AdCategory.class, query.getCategory());
		// Matches an ad filed directly in the category or in any descendant through
		// PARENT_CATEGORIES; for example, searching category 5 matches an ad in category 12 whose
		// parent is 5.
		if (category != null) {
			// * Category parameter
			queryAccessor.filter(QueryBuilders.boolQuery()
					.should(QueryBuilders.termQuery(BasicAdVO.CATEGORIES.getName(), category.getId()))
					.should(QueryBuilders.termQuery(PARENT_CATEGORIES, category.getId())));
		} else {
			// * No category parameter, so return only ads for categories that are visible by this session
			final List<Long> ids = adCategoryService.listVisible(loggedUser).stream()
					.map(EntityModel::getId).collect(Collectors.toList());
			// When this session can see no category at all, the query is marked invalid instead of
			// receiving an empty terms filter.
			if (CollectionHelper.isEmpty(ids)) {
				queryAccessor.invalid();
			} else {
				queryAccessor.filter(QueryBuilders.boolQuery()
						.should(QueryBuilders.termsQuery(BasicAdVO.CATEGORIES.getName(), ids))
						.should(QueryBuilders.termsQuery(PARENT_CATEGORIES, ids)));
			}
		}
		queryAccessor.enums(BasicAdVO.TYPE, CollectionHelper.asSet(query.getType()));
		if (CollectionHelper.isNotEmpty(query.getStatuses())) {
			final Set<AdStatus> statuses = new HashSet<>(query.getStatuses());
			// The indexed status is the stored one, while the actual status depends on the current
			// time (compare getActualStatus in toBasicAdVO). So the term filter is widened and the
			// script then narrows; for example, a request for EXPIRED matches stored EXPIRED,
			// SCHEDULED or ACTIVE ads first.
			if (statuses.contains(AdStatus.ACTIVE) || statuses.contains(AdStatus.EXPIRED)) {
				statuses.add(AdStatus.SCHEDULED);
				statuses.add(AdStatus.ACTIVE);
			}
			// Optimize the search using the values in the index
			queryAccessor.enums(BasicAdVO.STATUS, statuses);
			// Perform advanced actual status matching
			final Map<String, Object> params = new HashMap<>();
			params.put("now", System.currentTimeMillis());
			// The script receives the statuses as requested, not the widened set used by the term
			// filter above.
			params.put("statuses", query.getStatuses().stream().map(Enum::name).collect(Collectors.toSet()));
			queryAccessor.script(loadScript("ads-filter-status", params));
		}
		// Draft ads are not shown to logged users other than the owner
		if (loggedUser != null && !loggedUser.equals(user)) {
			// Guests (loggedUser null) are not given this clause; a logged user who is the queried
			// owner sees their own drafts.
			queryAccessor.mustNot(QueryBuilders.termQuery(BasicAdVO.STATUS.getName(), AdStatus.DRAFT.name()));
		}
		// Only ads whose owner is ACTIVE or BLOCKED are returned.
		queryAccessor.enums("userStatus", Arrays.asList(UserStatus.ACTIVE, UserStatus.BLOCKED));
		// * Owner user
		if (user != null) {
			queryAccessor.must(QueryBuilders.termQuery("owner", user.getId().toString()));
		}
		// * Fulltext
		if (StringHelper.isNotBlank(query.getKeywords())) {
			// The keyword fields are the weighted profile search filters and custom fields, plus
			// the name and description under each of the logged user's language suffixes. Name is
			// boosted 2.5 and description 2, so with two languages four name and description
			// fields are added.
			final List<ProfileField> searchFilters = profileFieldHandler.getSearchFilters(ProfileFieldSearchContext.AD_KEYWORDS, searchingForSelfBrokered, null);

			final Map<String, Float> fields = new HashMap<>(fieldWeights(searchFilters));
			fields.putAll(fieldWeights(customFields));
			OpenSearchAccessor.languageSuffixes(loggedUser).forEach(suffix -> {
				fields.put(OpenSearchAccessor.suffix(BasicAdVO.NAME.getName(), suffix), 2.5F);
				fields.put(OpenSearchAccessor.suffix(BasicAdVO.DESCRIPTION.getName(), suffix), 2F);
			});

			final Set<String> exactMatches = new HashSet<>(exactMatchNames(searchFilters));
			exactMatches.addAll(exactMatchNames(customFields));

			// The phone is searched only when PHONE is among the allowed keyword search filters.
			final boolean searchPhone = searchFilters.contains(BasicProfileField.PHONE);
			queryAccessor.keywords(query.getKeywords(), fields, exactMatches, searchPhone);
		}
		// * Images
		if (query.isHasImages()) {
			queryAccessor.filter(QueryBuilders.termQuery(HAS_IMAGE, true));
		}
		// * Custom fields
		queryAccessor.customFields(AdCustomField.class, query.getAdCustomValues(),
				f -> customFields.contains(f) && (sessionData.isSystem() || f.isShowInSearch()));
		// * User profile fields
		queryAccessor.user(profileFieldHandler.getSearchFilters(ProfileFieldSearchContext.AD_FILTER, searchingForSelfBrokered, null), query.getUserProfileFields(), query.getGroups(), query.getBrokers(), null, null);
		// * Addresses
		final AdAddressResult addressResult = query.getAddressResult();
		// NEAREST_ADDRESS also needs located addresses, because collectBasicAdVOs then picks the
		// nearest one by its computed distance.
		final boolean allLocatedAddresses = addressResult == AdAddressResult.ALL_LOCATED_ADDRESSES || addressResult == AdAddressResult.NEAREST_ADDRESS;
		final QueryBuilder addressesQuery = QueryAccessor.toAddressesQueryBuilder(query.getDistance(), allLocatedAddresses, allLocatedAddresses, "addresses");
		if (addressesQuery != null) {
			// An ad is only included in the results if there's at least one address included in the query
			final QueryBuilder adAddressesQuery = QueryAccessor.toAddressesQueryBuilder(query.getDistance(), allLocatedAddresses, allLocatedAddresses, "adAddresses");
			// Either address list may satisfy the filter, since both nested queries are
			// alternative should clauses.
			queryAccessor.filter(QueryBuilders.boolQuery().should(addressesQuery).should(adAddressesQuery));
		}
		// * Publication period
		final TimeIntervalDTO since = query.getPublishedSince();
		// Filters on a publication start from now minus the interval, with no upper end; for
		// example, amount 7 of a day field keeps ads that started publishing within the last seven
		// days.
		if (since != null && since.getField() != null && since.getAmount() != null) {
			final DateTime initial = conversionHandler.toDateTime(DateHelper.subtract(new Date(), since));
			queryAccessor.period(OpenSearchAccessor.periodBegin(BasicAdVO.PUBLICATION_PERIOD), ModelHelper.datePeriod(initial, null));
		}
		// Explicit periods are applied in addition to publishedSince, so both can constrain the
		// begin of the publication period.
		queryAccessor.period(OpenSearchAccessor.periodBegin(BasicAdVO.PUBLICATION_PERIOD), query.getPublicationPeriod());
		queryAccessor.period(OpenSearchAccessor.periodEnd(BasicAdVO.PUBLICATION_PERIOD), query.getExpirationPeriod());
		// * Currency
		final Currency currency = conversionHandler.convert(Currency.class, query.getCurrency());
		if (currency != null) {
			queryAccessor.entities(CURRENCY, CollectionHelper.asSet(currency));
		}

		// Filter the currencies for ads
		final boolean brokeredContext = sessionData.isMember() && !isSelfBrokered;
		// The currencies are combined as alternatives: ads with no currency, ads in currencies
		// allowed for ads, and ads of the broker's own brokered users. An ad matching none of
		// these is excluded.
		final Set<Long> currencyIds = SimpleEntity.uniqueIds(currencyService.listForAds(null));
		final BoolQueryBuilder currenciesQuery = QueryBuilders.boolQuery();
		// Ads without a currency are always included
		currenciesQuery.should(QueryBuilders.boolQuery().mustNot(QueryBuilders.existsQuery(CURRENCY)));
		if (!currencyIds.isEmpty()) {
			// Ads in "allowed on ads" currencies are included
			currenciesQuery.should(QueryBuilders.termsQuery(CURRENCY, currencyIds));
		}
		// Ads of brokered users (if any) are included regardless of the currency
		if (loggedUser != null && brokeredContext && loggedBasicUser.isBroker()) {
			// loggedBasicUser is read only after loggedUser is known to be non-null; self-brokered
			// searches skip this clause, because brokeredContext is false for them.
			final List<Long> ids = brokeringService.listBrokeredIds(loggedUser);
			if (!ids.isEmpty()) {
				currenciesQuery.should(QueryBuilders.termsQuery("owner", ids));
			}
		}
		queryAccessor.filter(currenciesQuery);
		// * Price range
		final CurrencyAmountRangeDTO priceRange = query.getPriceRange();
		if (priceRange != null) {
			// The range's own currency adds a further currency restriction, on top of any currency
			// set on the query itself.
			final Currency priceRangeCurrency = conversionHandler.convert(Currency.class, priceRange.getCurrency());
			if (priceRangeCurrency != null) {
				queryAccessor.entities(CURRENCY, CollectionHelper.asSet(priceRangeCurrency));
			}
			final BigDecimal minPrice = priceRange.getMin();
			final BigDecimal maxPrice = priceRange.getMax();
			if (minPrice != null || maxPrice != null) {
				final Map<String, Object> params = new HashMap<>();
				params.put("now", System.currentTimeMillis());
				final RangeQueryBuilder priceQuery = QueryBuilders.rangeQuery(BasicAdVO.PRICE.getName());
				final RangeQueryBuilder promotionalPriceQuery = QueryBuilders.rangeQuery(BasicAdVO.PROMOTIONAL_PRICE.getName());
				if (minPrice != null) {
					final double convertedPrice = minPrice.doubleValue();
					priceQuery.from(convertedPrice);
					promotionalPriceQuery.from(convertedPrice);
					params.put("min", convertedPrice);
				}
				if (maxPrice != null) {
					final double convertedPrice = maxPrice.doubleValue();
					priceQuery.to(convertedPrice);
					promotionalPriceQuery.to(convertedPrice);
					params.put("max", convertedPrice);
				}
				// Both range queries are alternatives, so an ad priced 80 with a promotional price
				// of 40 passes a 10 to 50 range here; the script gets the same bounds and the
				// current time for a finer check.
				queryAccessor.filter(QueryBuilders.boolQuery()
						.should(priceQuery)
						.should(promotionalPriceQuery));
				queryAccessor.script(loadScript("ads-filter-price", params));
			}
		}
		// * Product number
		final String productNumber = query.getProductNumber();
		if (StringHelper.isNotBlank(productNumber)) {
			queryAccessor.filter(QueryBuilders.termQuery(AdWebShopVO.PRODUCT_NUMBER.getName(), productNumber));
		}
		// Favorites
		if (query.getFavoritesFor() != null) {
			final User favoriter = conversionHandler.convert(User.class, query.getFavoritesFor());
			// Restricts the results to the ids of ads that the given user has marked as favorites.
			queryAccessor.filter(QueryBuilders.termsQuery(EntityVO.ID.getName(), getFavoriteIds(favoriter)));
		}
		// Random ordering
		if (ObjectHelper.defaultValue(query.getOrderBy(), sessionData.getConfiguration().getAdsSortOrder()) == AdOrderBy.RANDOM) {
			// Uses the same default resolution as toSort; toSort returns null for RANDOM, so the
			// random score set here decides the order.
			queryAccessor.randomScore();
		}
		return queryAccessor.queryBuilder();
	}

	/**
	 * Processes a Hit, creating the corresponding BasicAdVO instances and adding them to the given results list.<br>
	 * At least one instance will be added, but none if the given hit has no matching addresses and an address was
	 * required to be populated. <br>
	 */
	private void collectBasicAdVOs(final BasicAdQuery query, final List<BasicAdVO> results, final SearchHit hit, final Set<Long> favoriteIds) {
		// Builds the ad VO first, then decides how many copies to add based on addressResult,
		// merging both address lists from the hit source.
		final SessionData sessionData = InvocationContext.getSessionData();
		final BasicAdVO adVO = toBasicAdVO(query, hit, favoriteIds);
		// Init some values for later
		final AdAddressResult addressResult = ObjectHelper.defaultValue(query.getAddressResult(), AdAddressResult.NO_ADDRESSES);
		final DistanceDTO distance = query.getDistance();
		final LatLongDTO latLong = ModelHelper.isValid(distance) ? distance.getLocation() : null;
		// Without a valid distance in the query, there is neither a reference point nor a distance
		// limit.
		final Double distanceInMeters = latLong == null ? null : distance.getDistance().doubleValue();

		// Get the ad addresses present in the result
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> addresses = (List<Map<String, Object>>) hit.getSourceAsMap().get("addresses");
		if (addresses == null) {
			addresses = new ArrayList<>();
		}
		// The source may lack either list; the two are merged so that both kinds of address are
		// handled alike below.
		addresses.addAll(CollectionHelper.orEmpty((List<Map<String, Object>>) hit.getSourceAsMap().get("adAddresses")));
		// A null addressResult defaults to NO_ADDRESSES, which adds the ad once with no address
		// set.
		if (addressResult == AdAddressResult.NO_ADDRESSES) {
			results.add(adVO);
		} else {
			// Hidden addresses are dropped unless the session has permission to view hidden
			// fields.
			final boolean showHidden = sessionData.hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS);
			// Transform each map into the corresponding vo
			final List<UserAddressVO> addressVOs = addresses.stream()
					.map(a -> new SourceAccessor(a).asUserAddressVO(sessionData, latLong, contactInfoFieldService.listForMap()))
					.filter(a -> showHidden || !a.isHidden())
					.collect(Collectors.toList());

			// Check if should add only the one address or multiple elements
			if (addressResult == AdAddressResult.NEAREST_ADDRESS) {
				// Add the nearest address
				addressVOs.stream().filter(a -> a.getCurrentDistance() != null).sorted(Comparator.comparing(GeoLocatedAddressVO::getCurrentDistance))
						.findFirst().ifPresent(adVO::setAddress);
				// The ad is added even when no address has a computed distance, leaving its
				// address unset; with distances 3.2 and 1.5, the 1.5 address is set.
				results.add(adVO);
			} else {
				// We need the actual ad addresses or nearby ones configured. If we got a distance, check if the current address is within the range
				if (distanceInMeters != null) {
					// With a limit of 10 and addresses at 4, 12 and an unknown distance, only the
					// address at 4 remains.
					addressVOs.removeIf(a -> a.getCurrentDistance() == null || a.getCurrentDistance() > distanceInMeters);
				}
				// In case of a single remaining address, just set it into the ad, otherwise create one ad copy per address
				if (addressVOs.size() == 1) {
					// When no address remains, the forEach below adds nothing, so this hit
					// produces no result at all.
					adVO.setAddress(CollectionHelper.first(addressVOs));
					results.add(adVO);
				} else {
					addressVOs.forEach(a -> {
						// Each copy has the same runtime class as adVO (AdWebShopVO or
						// AdvertisementVO) and differs only in its address.
						final BasicAdVO adVOCopy = ClassHelper.instantiate(adVO.getClass());
						adVO.copyPropertiesTo(adVOCopy);
						adVOCopy.setAddress(a);
						results.add(adVOCopy);
					});
				}
			}
		}
	}

	/**
	 * Collect all parent categories of the given category into the given set
	 */
	private void collectParentCategories(final Set<AdCategory> categories, AdCategory c) {
		// Walks up the parent chain and adds every ancestor but not the category itself; for C
		// under B under A, it adds B and A.
		while (c.getParent() != null) {
			final AdCategory parent = c.getParent();
			if (parent != null) {
				categories.add(parent);
			}
			c = parent;
		}
	}

	/**
	 * Returns a set with the ids of the ads that are in the favorites of the logged user, if any
	 */
	private Set<Long> getFavoriteIds(final BasicAdQuery query) {
		// Returns an empty set for non-members and for searches of the logged user's own ads, so
		// no ad is flagged as favorite there.
		final SessionData sessionData = InvocationContext.getSessionData();
		// Should not check anything for non-members or when searching own ads
		if (!sessionData.isMember()) {
			return Collections.emptySet();
		}
		final User owner = conversionHandler.convert(User.class, query.getOwner());
		// A null owner never equals the logged user, so favorites are loaded when no owner is
		// given.
		if (sessionData.getLoggedUser().equals(owner)) {
			return Collections.emptySet();
		}
		return getFavoriteIds(sessionData.getLoggedBasicUser());
	}

	/**
	 * Returns the favorite ads for the given user
	 */
	private Set<Long> getFavoriteIds(final BasicUser favoriter) {
		final QBasicUser basicUser = QBasicUser.basicUser;
		final QBasicAd basicAd = QBasicAd.basicAd;
		// Joins the user's favorite ads and collects their ids into a set, which is empty when
		// there are none; toWhere also uses this result for its favorites filter.
		return rawEntityManagerHandler.from(basicUser)
				.join(basicUser.favoriteAds, basicAd)
				.where(basicUser.eq(favoriter))
				.set(basicAd.id);
	}

	/**
	 * Creates a BasicAdVO, using the given search data
	 */
	private BasicAdVO toBasicAdVO(final BasicAdQuery query, final SearchHit hit, final Set<Long> favoriteIds) {
		// Rebuilds a VO from the hit source. Webshop ads get stock and cart data, and all ads get
		// categories, image, status, owner, texts and price, with owner and price subject to the
		// guest settings. The editable and favorite flags come last.
		final SourceAccessor source = new SourceAccessor(hit);
		final AdType adType = source.getAsEnum(AdType.class, BasicAdVO.TYPE);
		final SessionData sessionData = InvocationContext.getSessionData();
		final UserVO ownerVO = source.getAsUserVO(sessionData, userService, "user");
		final Long currencyId = source.getAsLong(CURRENCY);
		final BasicAdVO adVO;
		if (adType == AdType.WEB_SHOP) {
			final AdWebShopVO webAdVO = new AdWebShopVO();
			adVO = webAdVO;
			final boolean allowDecimal = source.getAsBoolean(AdWebShopVO.ALLOW_DECIMAL);
			// Quantities are read with two decimals when decimals are allowed, and as whole
			// numbers otherwise.
			final int scale = allowDecimal ? 2 : 0;
			webAdVO.setAllowDecimal(allowDecimal);
			webAdVO.setMinAllowedInCart(source.getAsBigDecimal(AdWebShopVO.MIN_ALLOWED_IN_CART, scale));
			webAdVO.setMaxAllowedInCart(source.getAsBigDecimal(AdWebShopVO.MAX_ALLOWED_IN_CART, scale));
			webAdVO.setProductNumber(source.getAsString(AdWebShopVO.PRODUCT_NUMBER));
			webAdVO.setStockType(source.getAsEnum(AdWebShopStockType.class, AdWebShopVO.STOCK_TYPE));
			webAdVO.setStockQuantity(source.getAsBigDecimal(AdWebShopVO.STOCK_QUANTITY, scale));
			// inStock is derived from the stock type and quantity just read, and the cart check
			// below depends on it.
			webAdVO.setInStock(AdWebShop.isInStock(webAdVO.getStockType(), webAdVO.getStockQuantity()));
			// Check if the user can add to cart
			final User loggedUser = sessionData.getLoggedUser();
			// The ad's currency must be one the owner accepts for ads, and the logged user cannot be
			// that owner.
			final User owner = conversionHandler.convert(User.class, ownerVO);
			// Uses the currencies the owner accepts for ads; an ad whose currency is not among
			// them cannot be added to the cart.
			final Set<Long> buyableCurrencies = SimpleEntity.uniqueIds(currencyService.listForAds(owner, false));
			final boolean canAddToCart = loggedUser != null
					&& webAdVO.isInStock()
					&& sessionData.hasPermission(Permission.USER_WEB_SHOP_PURCHASE)
					// Can't buy from self
					&& !loggedUser.equals(owner)
					&& buyableCurrencies.contains(currencyId);

			webAdVO.setCanAddToCart(canAddToCart);
		} else {
			adVO = new AdvertisementVO();
		}
		adVO.setId(Long.valueOf(hit.getId()));
		adVO.setType(adType);
		adVO.setCategories(source.getAsEntityVOs(AdCategory.class, AdCategoryVO.class, BasicAdVO.CATEGORIES, HashSet::new));
		adVO.setImage(source.getAsImageVO(BasicAdVO.IMAGE));
		// Publication period
		adVO.setPublicationPeriod(source.getAsDatePeriodDTO(BasicAdVO.PUBLICATION_PERIOD));
		// The status is recomputed from the publication period and the stored status, so it can
		// differ from the indexed value as time passes.
		adVO.setStatus(BasicAd.getActualStatus(conversionHandler.convert(DatePeriod.class, adVO.getPublicationPeriod()), false, null, source.getAsEnum(AdStatus.class, BasicAdVO.STATUS)));
		// Fill some general data
		adVO.setCreationDate(source.getAsDateTime(BasicAdVO.CREATION_DATE));
		// Fill owner
		if (sessionData.isLoggedIn() || !sessionData.getConfiguration().isHideAdOwnerToGuests()) {
			// Guests see the owner only when the configuration does not hide ad owners from them.
			adVO.setOwner(ownerVO);
		}
		// Name and description
		adVO.setName(source.getAsString(SourceAccessor.ignoredSuffix(BasicAdVO.NAME.getName())));
		adVO.setDescription(source.getAsString(SourceAccessor.ignoredSuffix(BasicAdVO.DESCRIPTION.getName())));
		// Price
		if (sessionData.isLoggedIn() || !sessionData.getConfiguration().isHideAdPriceToGuests()) {
			// No price is set when the source has no currency or no price; amounts are scaled to
			// the currency's precision.
			final CurrencyVO currency = source.getAsEntityVO(Currency.class, CurrencyVO.class, CURRENCY);
			if (currency != null) {
				final int precision = currency.getPrecision();
				final BigDecimal price = source.getAsBigDecimal(BasicAdVO.PRICE, precision);
				if (price != null) {
					adVO.setPrice(ModelHelper.currencyAmount(currency, price));
					final BigDecimal promotionalPrice = source.getAsBigDecimal(BasicAdVO.PROMOTIONAL_PRICE, precision);
					adVO.setPromotionalPrice(promotionalPrice);
					if (promotionalPrice == null) {
						adVO.setCurrentPrice(price);
					} else {
						final DatePeriod promotionalPeriod = conversionHandler.convert(DatePeriod.class, source.getAsDatePeriodDTO(PROMOTIONAL_PERIOD));
						final boolean promotionalPeriodActive = promotionalPeriod != null && promotionalPeriod.includes(new Date());
						adVO.setPromotionalPeriodActive(promotionalPeriodActive);
						// The promotional price applies only while its period includes now; for
						// example, a price of 100 with a promotion of 80 shows 80 during the
						// period and 100 outside it.
						adVO.setCurrentPrice(promotionalPeriodActive ? promotionalPrice : price);
					}
				}
			}
		}

		// Editable
		if (query.isReturnEditable()) {
			// Loads the owner entity, which hasManageAccess needs, using the owner id from the VO.
			final User owner = rawEntityManagerHandler.find(User.class, adVO.getOwner().getId());
			adVO.setEditable(adServiceSecurity.hasManageAccess(null, adVO.getStatus(), adVO.getStatus(), adVO.getType(), owner));
		}
		// Favorite for viewer
		final Long id = adVO.getId();
		// The favoriteIds set comes from resultsCollector and is empty for guests, for non-members
		// and for searches of one's own ads.
		adVO.setFavoriteForViewer(favoriteIds.contains(id));
		return adVO;
	}
}
