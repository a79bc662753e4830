/*
 * Manages marketplace ads of two kinds, plain advertisements and web shop items, on top of a
 * generic CRUD base. It builds the data that search, view and edit screens need, validates DTOs
 * before they are saved, and drives status changes: approve, reject, set as draft, hide and submit
 * for authorization. The hooks resolveValidator, onBeforeSave and onAfterSave take part in saving:
 * validation, then normalizing the entity against its previous state, then notifications, history,
 * product numbering, images and indexing. Status changes, removals and saves each refresh the
 * search index, and most of them also write the entity log and the ad history log. The owner's
 * product limits (max ads, images, description size, categories, publication time) drive both
 * validation and the limits reported to screens.
 */
package org.alnovel.impl.marketplace;

import com.google.common.collect.Sets;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.Expressions;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.AdCustomFieldValue;
import org.alnovel.entities.marketplace.AdDeliveryMethod;
import org.alnovel.entities.marketplace.AdHistoryLog;
import org.alnovel.entities.marketplace.AdWebShop;
import org.alnovel.entities.marketplace.AdWebShopSetting;
import org.alnovel.entities.marketplace.Advertisement;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.marketplace.QAdCustomFieldValue;
import org.alnovel.entities.marketplace.QAdHistoryLog;
import org.alnovel.entities.marketplace.QAdImage;
import org.alnovel.entities.marketplace.QAdWebShop;
import org.alnovel.entities.marketplace.QBasicAd;
import org.alnovel.entities.marketplace.QNotifiedAdInterest;
import org.alnovel.entities.system.ExportFormat;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QUserAddress;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.CurrencyServiceLocal;
import org.alnovel.impl.messaging.MessageCategoryServiceLocal;
import org.alnovel.impl.search.AdSearchHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.system.CustomOperationServiceLocal;
import org.alnovel.impl.system.EntityLogServiceLocal;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.impl.system.ExtensionPointAccessor;
import org.alnovel.impl.system.ExtensionPointFilter;
import org.alnovel.impl.system.ImageVOConverter;
import org.alnovel.impl.system.ImportHandler;
import org.alnovel.impl.users.GroupListView;
import org.alnovel.impl.users.MemberProductAccessor;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.users.ProfileFieldSearchContext;
import org.alnovel.impl.users.UserAddressServiceLocal;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.CustomProjection;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.impl.utils.validation.GeneralValidation;
import org.alnovel.impl.utils.validation.PropertyValidation;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BasePropertyValidation;
import org.alnovel.impl.utils.validation.validations.RequiredValidation;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.MaxItemsException;
import org.alnovel.model.NestedProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.marketplace.MarketplaceKeys;
import org.alnovel.model.marketplace.advertisements.AdDataParams;
import org.alnovel.model.marketplace.advertisements.AdDetailsData;
import org.alnovel.model.marketplace.advertisements.AdQuestionVO;
import org.alnovel.model.marketplace.advertisements.AdSearchData;
import org.alnovel.model.marketplace.advertisements.AdStatus;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.marketplace.advertisements.AdViewData;
import org.alnovel.model.marketplace.advertisements.AdWebShopDTO;
import org.alnovel.model.marketplace.advertisements.AdWebShopStockType;
import org.alnovel.model.marketplace.advertisements.AdWebShopVO;
import org.alnovel.model.marketplace.advertisements.AdvertisementDTO;
import org.alnovel.model.marketplace.advertisements.AdvertisementVO;
import org.alnovel.model.marketplace.advertisements.BasicAdDTO;
import org.alnovel.model.marketplace.advertisements.BasicAdQuery;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.marketplace.advertisements.UserAdsSearchData;
import org.alnovel.model.marketplace.advertisements.UserFavoriteAdsListData;
import org.alnovel.model.marketplace.advertisements.WebShopAdDetailsData;
import org.alnovel.model.marketplace.categories.AdCategoryDetailedVO;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.model.marketplace.fields.AdCustomFieldActions;
import org.alnovel.model.marketplace.fields.AdCustomFieldSearchVisibility;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodVO;
import org.alnovel.model.marketplace.webshopsettings.AdWebShopSettingVO;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.extensionpoints.AdExtensionPointEvent;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.users.addresses.AdAddressResult;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.security.marketplace.AdServiceSecurity;
import org.alnovel.security.messaging.MessageServiceSecurity;
import org.alnovel.server.model.contentmanagement.contentitems.SitemapItemType;
import org.alnovel.server.model.contentmanagement.contentitems.SitemapItemVO;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.services.banking.TransactionService;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdServiceImpl extends
		CRUDServiceImpl<BasicAd, QBasicAd, BasicAdDTO, AdDetailsData, AdDataParams> implements
		AdServiceLocal {

	/**
	 * Checks the description length against the owner's product limit, counting only the
	 * characters left after StringHelper.removeMarkupTags. A null description passes here, because
	 * the required rule is added separately in resolveCommonValidator. The owner is read from the
	 * DTO, which resolveCommonValidator has already set to the stored owner for existing ads.
	 */
	private final class DescriptionSizeValidator implements PropertyValidation {
		@Override
		public ValidationError validate(Object object, Object property,
				Object value) {
			BasicAdDTO ad = (BasicAdDTO) object;

			String description = (String) value;
			if (description != null) {
				int length = StringHelper.removeMarkupTags(description).length();
				User owner = conversionHandler.convert(User.class, ad.getOwner());
				int maxAdDescriptionSize = productsHandler.getAccessor(owner).member().getMaxAdDescriptionSize();
				// The product uses zero for no limit set, so an owner whose limit is 0 gets 1000
				// characters rather than none. getData applies the same fallback when reporting
				// the limit, so the two must be kept in step.
				if (maxAdDescriptionSize == 0) {
					maxAdDescriptionSize = DEFAULT_MAX_AD_DESCRIPTION_SIZE;
				}
				if (length > maxAdDescriptionSize) {
					return new ValidationError(
							MarketplaceKeys.Advertisements.ERROR_INVALID_DESCRIPTION_SIZE,
							maxAdDescriptionSize);
				}
			}
			return null;
		}
	}

	/**
	 * Rejects a DTO whose uploaded images outnumber the owner's maxAdImages, reporting the limit
	 * as the message argument. For example, a limit of 3 with 4 uploads fails with 3. There is no
	 * zero fallback here, unlike the description limit, so a product limit of 0 rejects any upload
	 * at all.
	 */
	private final class MaxImagesValidator implements GeneralValidation {
		@Override
		public ValidationError validate(Object object) {
			BasicAdDTO ad = (BasicAdDTO) object;
			if (CollectionHelper.isNotEmpty(ad.getUploadedImages())) {
				User owner = conversionHandler.convert(User.class, ad.getOwner());
				int maxAdImages = productsHandler.getAccessor(owner).member().getMaxAdImages();
				if (ad.getUploadedImages().size() > maxAdImages) {
					return new ValidationError(
							GeneralKeys.Errors.MAX_NUMBER_OF_IMAGES,
							maxAdImages);
				}
			}
			return null;
		}
	}

	/**
	 * Pairs each ad entity subclass with its DTO class in both directions. resolveCommonValidator
	 * uses getKey to go from the DTO class back to the entity class it must instantiate, so each
	 * ad type needs an entry here.
	 */
	private static final BidiMap<Class<? extends BasicAd>, Class<? extends BasicAdDTO>> SUBCLASS_MAPPINGS;
	private static final Map<Class<?>, Class<?>> VO_MAPPINGS;

	/**
	 * Product numbers generated from the id are left-padded with zeros up to this length, so id 42
	 * becomes "00042". An id with five or more digits is used as it is.
	 */
	private static final int MIN_PRODUCT_NUMBER_LENGTH = 5;
	private static final int DEFAULT_MAX_AD_DESCRIPTION_SIZE = 1000;

	static {
		SUBCLASS_MAPPINGS = new DualHashBidiMap<Class<? extends BasicAd>, Class<? extends BasicAdDTO>>();
		SUBCLASS_MAPPINGS.put(Advertisement.class, AdvertisementDTO.class);
		SUBCLASS_MAPPINGS.put(AdWebShop.class, AdWebShopDTO.class);

		VO_MAPPINGS = new HashMap<Class<?>, Class<?>>();
		VO_MAPPINGS.put(Advertisement.class, AdvertisementVO.class);
		VO_MAPPINGS.put(AdWebShop.class, AdWebShopVO.class);
	}

	@Autowired private BackgroundTaskHandler backgroundTaskHandler;
	/**
	 * Used only to add per-field value validations in resolveCommonValidator. The other custom
	 * field work goes through customFieldValueHandler, which is not declared in this class.
	 */
	@Autowired private CustomFieldValueHandler customFieldValueService;
	@Autowired private ConfigurationServiceLocal configurationService;
	@Autowired private CustomOperationServiceLocal customOperationService;
	@Autowired private MessageServiceSecurity messageServiceSecurity;
	@Autowired private MessageCategoryServiceLocal messageCategoryService;
	@Autowired private CurrencyServiceLocal currencyService;
	@Autowired private AdImageServiceLocal adImageService;
	@Autowired private AdAddressServiceLocal adAddressService;
	@Autowired private AdQuestionServiceLocal adQuestionService;
	@Autowired private AdCustomFieldServiceLocal adCustomFieldService;
	@Autowired private ExportFormatServiceLocal exportFormatService;
	@Autowired private AdCategoryServiceLocal adCategoryService;
	@Autowired private AdDeliveryMethodServiceLocal adDeliveryMethodService;
	@Autowired private AdWebShopSettingServiceLocal adWebShopSettingService;
	@Autowired private UserAddressServiceLocal addressService;
	@Autowired private EntityLogServiceLocal entityLogService;
	@Autowired private RawEntityManagerHandler rawEntityManagerHandler;
	@Autowired private AdSearchHandler adSearchHandler;
	@Autowired private BeanHandler beanHandler;
	@Autowired private ProfileFieldHandler profileFieldHandler;
	@Autowired private AdServiceSecurity adServiceSecurity;

	/**
	 * Binds the base CRUD service to the BasicAd entity, its QueryDSL root and the BasicAdDTO
	 * type.
	 */
	public AdServiceImpl() {
		super(BasicAd.class, QBasicAd.basicAd, BasicAdDTO.class);
	}

	@Override
	public boolean adRequiresAuthorization(AdType adType, User user) {
		MemberProductAccessor accessor = productsHandler.getAccessor(user).member();
		return adType == null || adType == AdType.ADVERTISEMENT ?
				accessor.isAdsRequireAuthorization() : accessor.isWebShopAdsRequireAuthorization();
	}

	@Override
	public boolean adRequiresAuthorization(BasicAd ad) {
		return adRequiresAuthorization(ad.getType(), ad.getOwner());
	}

	@Override
	public boolean canViewAddresses(final User owner) {
		// The owner's addresses are offered to the owner himself and to his managers
		return owner == null || owner.equals(getLoggedUser()) || isManagerOf(owner);
	}

	@Override
	public void approve(@NotNull BasicAdVO adVO) throws FrameworkException {
		BasicAd ad = conversionHandler.convert(BasicAd.class, adVO);

		// Any other status throws, including ACTIVE, so approving the same ad a second time fails
		// instead of sending the notifications again.
		if (ad.getStatus() != AdStatus.PENDING) {
			throw new IllegalActionException("Attempting to approve an ad in status " + ad.getStatus());
		}
		ad.setStatus(AdStatus.ACTIVE);

		adSearchHandler.index(ad);

		FormatterImpl formatter = getFormatter();
		entityLogService.log(ad,
				message(MarketplaceKeys.Advertisements.STATUS),
				BasicAdDTO.STATUS.getName(),
				formatter.format(AdStatus.PENDING),
				formatter.format(AdStatus.ACTIVE),
				null);

		notificationHandler.user(ad.getOwner()).marketplaceSeller().adAuthorized(ad, ad.getName());
		// Interested users are notified in the background only once per ad, and only while the ad
		// can actually be seen; shouldNotifyInterested holds the full condition.
		if (shouldNotifyInterested(ad)) {
			backgroundTaskHandler.schedule(AdInterestNotificationBackgroundTask.scheduling(ad));
		}
	}

	@Override
	public void checkStatus(boolean preFetch, boolean adsFromCurrentUser, BasicAdQuery query, User owner) {
		SessionData sessionData = getSessionData();
		Set<User> brokers = conversionHandler.convertSet(User.class, query.getBrokers());
		boolean isBroker = sessionData.isBrokerOf(owner)
				|| (brokers.size() == 1 && sessionData.isBroker()
				&& sessionData.getLoggedUser().equals(CollectionHelper.first(brokers)));

		boolean onlyActive = preFetch
				|| (isMember() && !adsFromCurrentUser && !isBroker);

		Set<AdStatus> statuses;
		if (!onlyActive) {
			statuses = Sets.newHashSet(AdStatus.ACTIVE, AdStatus.HIDDEN, AdStatus.EXPIRED, AdStatus.SCHEDULED);
			if (isMember() && adsFromCurrentUser) {
				// While searching your own ads, you can see drafts and pending too
				statuses.add(AdStatus.DRAFT);
				statuses.add(AdStatus.PENDING);
			} else if (isBroker || isAdmin()) {
				// Admins and brokers see pending ads only with the pending view permission
				if (hasPendingViewPermission()) {
					statuses.add(AdStatus.PENDING);
				}
				statuses.add(AdStatus.DISABLED);
			}
		} else {
			statuses = Sets.newHashSet(AdStatus.ACTIVE);
		}
		// The allowed set is checked against the statuses the query requested, and the result of
		// checkSelection replaces them on the query.
		statuses = PermissionHelper.checkSelection(statuses, query.getStatuses());
		query.setStatuses(statuses);
	}

	@Override
	public int disableNotInCurrencies(User owner, Collection<Currency> currencies) {
		// Ads with no price currency are never touched, whatever currencies are passed.
		BooleanExpression filter = $.priceCurrency().isNotNull();
		if (CollectionHelper.isNotEmpty(currencies)) {
			filter = filter.and($.priceCurrency().notIn(currencies));
		}
		Iterator<BasicAd> iterator = from($)
				.where($.owner().eq(owner), filter, $.deletedDate.isNull())
				.iterate($);
		int total = (int) processBatch(iterator, ad -> {
			// Mark the ad as removed by its owner
			ad.setRemovedFromOwner(true);
			// Remove it from the search index
			adSearchHandler.remove(ad.getId());
			// A null persistent ad makes adHistoryLogUpdateNeeded return true, so each affected ad
			// always gets its previous history entry closed and a new one opened.
			updateAdHistoryLog(ad, null);
		});
		return total;
	}

	@Override
	public FileInfo exportAd(ExportFormatVO exportFormatVO, BasicAdVO basicAdVO) throws FrameworkException {
		ExportFormat exportFormat = conversionHandler.convert(ExportFormat.class, exportFormatVO);
		BasicAd ad = conversionHandler.convert(BasicAd.class, basicAdVO);

		return exportFormatService.exportSingle(exportFormat, ExportFormatContext.ADVERTISEMENT_DETAILS, ad);
	}

	@Override
	public AdWebShop findByOwnerAndNumber(User owner, String number) {
		QAdWebShop adWebShop = QAdWebShop.adWebShop;

		AdWebShop adWebShopCache = InvocationContext.ensure().getAttribute("adWebShop:" + number + "@" + owner.getId(),
				() -> from(adWebShop).where(adWebShop.productNumber.equalsIgnoreCase(number), adWebShop.owner().eq(owner))
						.singleResult(adWebShop));

		try {
			if (adWebShopCache != null) {
				entityManagerHandler.checkAccess(adWebShopCache);
			} else {
				// Thrown inside the try on purpose, so a missing ad and a failed access check both
				// surface as the same EntityNotFoundException naming AdWebShop and the number.
				throw new EntityNotFoundException();
			}
		} catch (EntityNotFoundException e) {
			throw new EntityNotFoundException(AdWebShop.class, number);
		}

		return adWebShopCache;
	}

	@Override
	public AdSearchData getAdSearchData(AdType adType, boolean onlyBroker) {
		AdSearchData data = new AdSearchData();
		fill(data, adType, null, onlyBroker);
		SessionData sessionData = getSessionData();

		BasicAdQuery searchQuery = QueryHelper.newQuery(BasicAdQuery.class);
		searchQuery.setOrderBy(sessionData.getConfiguration().getAdsSortOrder());

		if (onlyBroker && sessionData.isBroker()) {
			UserVO value = new UserVO(sessionData.getLoggedUser().getId());
			searchQuery.setBrokers(CollectionHelper.asSet(value));
		}

		searchQuery.setGroups(data.getDefaultGroupFilter());
		if (data.isAllowViewUserAd() && !data.isAllowViewUserWebShop()) {
			searchQuery.setType(AdType.ADVERTISEMENT);
		} else if (data.isAllowViewUserWebShop() && !data.isAllowViewUserAd()) {
			searchQuery.setType(AdType.WEB_SHOP);
		}
		// Collecting into a set means a field present in both the simple and the advanced list
		// gets its default search value resolved only once.
		Set<CustomFieldDetailedVO> fields = new HashSet<CustomFieldDetailedVO>();
		data.getSimpleViewAdCustomFields().forEach(field -> {
			if (field instanceof CustomFieldDetailedVO) {
				fields.add(field);
			}
		});
		data.getAdvancedViewAdCustomFields().forEach(field -> {
			if (field instanceof CustomFieldDetailedVO) {
				fields.add(field);
			}
		});
		searchQuery.setAdCustomValues(customFieldValueHandler.resolveDefaultSearchValues(fields));
		data.setQuery(searchQuery);

		ConfigurationAccessor configuration = sessionData.getConfiguration();
		data.setHideOwner(sessionData.isGuest() && configuration.isHideAdOwnerToGuests());
		data.setHidePrice(sessionData.isGuest() && configuration.isHideAdPriceToGuests());
		data.setAdInitialSearchType(configuration.getAdInitialSearchType());
		return data;
	}

	@Override
	public Integer getAdvertisementsCount(User owner, AdType adType) {
		BasicAdQuery query = new BasicAdQuery();
		query.setCountOnly();
		query.setOwner(new UserVO(owner.getId()));
		query.setType(adType);
		checkStatus(isGuest(), owner.equals(getLoggedUser()), query, owner);

		return search(query).getTotalCount();
	}

	@Override
	public Set<AdCategoryVO> getCategories(Long id) {
		return new HashSet<AdCategoryVO>(from($).where($.id.eq(id)).list(AdCategoryVO.class, $.categories));
	}

	@Override
	public UserFavoriteAdsListData getFavoritesListData(UserLocatorVO userVO) throws FrameworkException {
		User user = userLocatorHandler.toUserOrCurrent(userVO);
		if (user == null) {
			throw new IllegalActionException();
		}

		UserFavoriteAdsListData data = new UserFavoriteAdsListData();
		data.setUser(conversionHandler.convert(UserVO.class, user));
		data.setCurrencies(conversionHandler.convertList(CurrencyVO.class, currencyService.listForAds(user)));
		return data;
	}

	@Override
	public UserAdsSearchData getUserAdsSearchData(UserLocatorVO userVO, AdType adType) {
		User user = userVO == null ? getLoggedUser() : userLocatorHandler.locate(userVO).getUser();
		UserAdsSearchData data = new UserAdsSearchData();
		data.setUser(conversionHandler.convert(UserVO.class, user));

		fill(data, adType, user, false);

		int maxAds = productsHandler.getAccessor(user).member().getMaxAds();
		data.setMaxAds(maxAds);
		// New ads are allowed while the count of live ads, which excludes deleted and
		// owner-removed ones, is below maxAds. Web shop ads also need at least one currency. For
		// example, with maxAds 10 and 10 live ads the flag is false, and a web shop user with no
		// currencies gets false even at 0 ads.
		data.setCanCreateNew(getUserAdsCount(user) < maxAds && (adType == AdType.ADVERTISEMENT
				|| CollectionHelper.isNotEmpty(data.getCurrencies())));
		data.setRequiresAuthorization(adRequiresAuthorization(adType, user));

		BasicAdQuery searchQuery = QueryHelper.newQuery(BasicAdQuery.class);
		searchQuery.setType(adType);
		searchQuery.setOwner(new UserVO(user.getId()));
		searchQuery.setReturnEditable(true);
		Set<CustomFieldDetailedVO> fields = new HashSet<CustomFieldDetailedVO>();
		data.getSimpleViewAdCustomFields().forEach(field -> {
			if (field instanceof CustomFieldDetailedVO) {
				fields.add(field);
			}
		});
		data.getAdvancedViewAdCustomFields().forEach(field -> {
			if (field instanceof CustomFieldDetailedVO) {
				fields.add(field);
			}
		});
		searchQuery.setAdCustomValues(customFieldValueHandler.resolveDefaultSearchValues(fields));
		data.setQuery(searchQuery);

		return data;
	}

	@Override
	public AdViewData getViewData(BasicAdVO vo) throws EntityNotFoundException {
		SessionData sessionData = getSessionData();

		BasicAd ad = conversionHandler.convert(BasicAd.class, vo);

		AdViewData data = new AdViewData();
		data.setEditable(true);
		data.setRemovable(true);
		// If the raw owner lookup raises a NullPointerException, the image limit stays 0.
		int maxAdImages = 0;
		try {
			User user = rawEntityManagerHandler.find(User.class, ad.getOwner().getId());
			maxAdImages = productsHandler.getAccessor(user).member().getMaxAdImages();
		} catch (NullPointerException e) {
			// can be thrown when accessing owner
		}
		data.setMaxImages(maxAdImages);
		boolean isOwner = ad.getOwner().equals(sessionData.getLoggedUser());
		final BasicAdDTO dto;
		if (ad instanceof AdWebShop) {
			List<Currency> currencies = currencyService.listForAds(ad.getOwner(), false);
			// A web shop item can be bought only when it is in stock, the viewer is not the owner,
			// and its price currency is still one the owner offers for ads.
			data.setCanBuy(ad.isInStock() && !isOwner &&
					currencies.contains(ad.getPrice().getCurrency()));
			// The delivery methods are left out of the conversion and set afterwards, so the page
			// lists only the enabled ones.
			dto = conversionHandler.convertExcluding(AdWebShopDTO.class, ad, AdWebShopDTO.DELIVERY_METHODS);
			final Set<AdDeliveryMethodVO> deliveryMethods = conversionHandler.convertSet(AdDeliveryMethodVO.class,
					// only enabled delivery methods
					((AdWebShop) ad).getDeliveryMethods().stream().filter(method -> method.isEnabled()).collect(Collectors.toSet()));
			((AdWebShopDTO) dto).setDeliveryMethods(deliveryMethods);
		} else {
			dto = conversionHandler.convert(AdvertisementDTO.class, ad);
		}
		data.setDto(dto);
		data.setCanManageUser(sessionData.manages(ad.getOwner()));
		data.setCanManagePendingAds(adServiceSecurity.canManagePendingAds(ad.getOwner(), ad.getType()));

		boolean authorizationRequired = adRequiresAuthorization(ad);
		data.setCanSetAsDraft(adServiceSecurity.canSetAsDraft(authorizationRequired, ad));
		data.setAdRequiresAuthorization(authorizationRequired);
		data.setCanViewAuthorizationNotes(adServiceSecurity.canViewAuthorizationNotes(ad));
		data.setCanSetHidden(adServiceSecurity.canHideOrUnhideAd(authorizationRequired, ad));
		data.setCanSubmitForAuthorization(adServiceSecurity.canSubmitForAuthorization(ad));
		data.setExportFormats(conversionHandler.convertList(ExportFormatVO.class, exportFormatService.listByContext(ExportFormatContext.ADVERTISEMENT_DETAILS)));

		ConfigurationAccessor cfg = configurationHandler.getAccessor(ad.getOwner());
		data.setAddressListData(adAddressService.getAddressListData(ad));
		data.setAddressConfiguration(configurationService.toAddressConfiguration(cfg));

		// Display the categories full path
		Set<AdCategory> categories = ad.getCategories();
		// One category needs no ordering. With several, each is keyed by its hierarchy path joined
		// with line breaks and sorted by that string, so categories sharing a parent end up next
		// to each other.
		if (categories.isEmpty()) {
			data.setCategories(Collections.emptyList());
		} else if (categories.size() == 1) {
			data.setCategories(Collections.singletonList(
					conversionHandler.convert(AdCategoryDetailedVO.class, CollectionHelper.first(categories))));
		} else {
			List<AdCategoryDetailedVO> vosList = conversionHandler.convertList(AdCategoryDetailedVO.class, categories);
			final Map<AdCategoryDetailedVO, String> mapVOs = vosList
					.stream()
					.collect(Collectors.toMap(category -> category, category -> StringHelper.join(ModelHelper.getHierarchyPath(category, (Property) AdCategoryDetailedVO.PARENT), "\n")));
			Collections.sort(vosList, (o1, o2) -> mapVOs.get(o1).compareTo(mapVOs.get(o2)));
			data.setCategories(vosList);
		}

		data.setImages(adImageService.list(new BasicAdVO(ad.getId())));
		// Only the ad's own price currency is offered, or none when the ad has no price.
		data.setCurrencies(ad.getPrice() == null ? Collections.emptyList()
				: Arrays.asList(conversionHandler.convert(CurrencyVO.class, ad.getPrice().getCurrency())));
		data.setPromotionalPeriodActive(ad.isPromotionalPeriodActive());
		data.setQuestions(getAdQuestions(ad));
		data.setQuestionsEnabled(true);

		// Owners can neither ask questions on their own ad nor message themselves, and only
		// non-owner members may set it as a favorite.
		data.setCanAskQuestion(!isOwner);
		data.setCanSendMessage(messageServiceSecurity.canSendMessageToUser(ad.getOwner()) && !isOwner);
		// Message categories are loaded only for admins.
		if (isAdmin()) {
			data.setMessageCategories(conversionHandler.convertList(MessageCategoryVO.class, messageCategoryService.getAccessible()));
		}

		boolean isMember = sessionData.isMember();
		data.setCanSetAsFavorite(!isOwner && isMember);

		if (isMember) {
			QBasicUser user = QBasicUser.basicUser;
			// Favorite state is read with a query on the logged user's favorite ads rather than by
			// loading that whole collection.
			data.setFavorite(from(user).where(user.favoriteAds.contains(ad).and(user.eq(sessionData.getLoggedUser()))).hasResults());
		}

		data.setCustomOperations(customOperationService.getRunnableOperationsForAd(new BasicAdVO(ad.getId())));

		data.setHideOwner(sessionData.isGuest() && sessionData.getConfiguration().isHideAdOwnerToGuests());
		data.setHidePrice(sessionData.isGuest() && sessionData.getConfiguration().isHideAdPriceToGuests());
		return data;
	}

	@Override
	public boolean hasManageAccess(final AdType type, final User owner) {
		final boolean isAd = type == AdType.ADVERTISEMENT;
		return permission(owner)
				.my(isAd ? Permission.MY_ADS_MANAGE : Permission.MY_WEB_SHOP_MANAGE)
				.user(isAd ? Permission.USER_ADS_MANAGE : Permission.USER_WEB_SHOP_MANAGE)
				.granted();
	}

	@Override
	public boolean hasManageAccess(final BasicAd ad) {
		return hasManageAccess(ad, ad.getPersistedStatus(), ad.getStatus(), ad.getType(), ad.getOwner());
	}

	@Override
	public boolean hasManageAccess(final BasicAd ad, final AdStatus persistedStatus, final AdStatus status, final AdType type, final User owner) {
		if (owner == null || ad != null && ad.getDeletedDate() != null || !hasManageAccess(type, owner)) {
			return false;
		}
		if (persistedStatus == AdStatus.PENDING || status == AdStatus.PENDING) {
			// An ad awaiting authorization is managed only by who may authorize it
			return adServiceSecurity.canManagePendingAds(owner, type);
		}
		// A disabled ad is no longer managed by its owner
		return !(persistedStatus == AdStatus.DISABLED && owner.equals(getLoggedUser()));
	}

	@PostConstruct
	@SuppressWarnings("unused")
	public void initialize() {
		restBeanPropertyMapping.register(
				NestedProperty.nested(BasicAdDTO.PRICE, CurrencyAmountDTO.AMOUNT),
				"price");
		restBeanPropertyMapping.register(
				NestedProperty.nested(BasicAdDTO.PRICE, CurrencyAmountDTO.CURRENCY),
				"currency");
	}

	@Override
	public List<SitemapItemVO> listForSitemap() {
		Set networkGroups = groupsHandler.flatten(getConfiguration().getVisibleAdGroups());
		if (networkGroups.isEmpty()) {
			return Collections.emptyList();
		}

		final QAdImage adImage = QAdImage.adImage;
		// A second alias of the image root feeds the subquery, so the join keeps the image whose
		// order equals the ad's lowest order. Because it is a left join, ads without images are
		// still listed, just without an image key.
		final QAdImage adImage2 = new QAdImage("i2");
		final CustomProjection<SitemapItemVO> projection = new CustomProjection<SitemapItemVO>(SitemapItemVO.class) {
			private static final long serialVersionUID = 1L;

			{
				add(
						$.id,
						$.creationDate,
						$.lastModified,
						adImage.id,
						adImage.key,
						adImage.width,
						adImage.height,
						adImage.contentType
				);
			}
			@Override
			protected SitemapItemVO instantiate() {
				SitemapItemVO vo = new SitemapItemVO();
				vo.setType(SitemapItemType.AD);
				vo.setId(get($.id));
				// The last modified date falls back to the creation date and is sent as a string
				// of epoch milliseconds.
				Date date = ObjectHelper.defaultValue(get($.lastModified), get($.creationDate));
				if (date != null) {
					vo.setLastModifiedMillis(String.valueOf(date.getTime()));
				}
				// A null image id means the left join found no image, so no image key is set.
				if (get(adImage.id) != null) {
					vo.setImageKey(ImageVOConverter.getKey(
							get(adImage.key),
							get(adImage.width),
							get(adImage.height),
							get(adImage.contentType)));
				}
				return vo;
			}
		};
		return from()
				.leftJoin($.images, adImage)
				.on(adImage.order.eq(rawEntityManagerHandler
						.subQuery(adImage2)
						.where(adImage2.ad().eq($))
						.select(adImage2.order.min())))
				.where($.status.eq(AdStatus.ACTIVE),
						Expressions.currentDate().between($.publicationPeriod().begin, $.publicationPeriod().end),
						$.owner().group().in(networkGroups),
						$.owner().status.in(UserStatus.ACTIVE, UserStatus.BLOCKED))
				.list(projection);
	}

	@Override
	public BasicAdVO loadVO(BasicAdVO vo) throws FrameworkException {
		BasicAd ad = conversionHandler.convert(BasicAd.class, vo);
		AdType adType = ad.getType();
		switch (adType) {
		case ADVERTISEMENT:
			return conversionHandler.convert(AdvertisementVO.class, ad);
		case WEB_SHOP:
			return conversionHandler.convert(AdWebShopVO.class, ad);
		default:
			throw new IllegalArgumentException();
		}

	}

	@Override
	public void markAsFavorite(@NotNull BasicAdVO adVO, boolean add) {
		BasicAd ad = conversionHandler.convert(BasicAd.class, adVO);
		CollectionHelper.addOrRemove(getSessionData().getLoggedBasicUser().getFavoriteAds(), ad, add);
	}

	@Override
	public BasicAd newEntity(final AdDataParams params) {
		BasicAd ad = params.getType() == AdType.WEB_SHOP ? new AdWebShop() : new Advertisement();
		User user = conversionHandler.convert(User.class, params.getUser());
		if (user == null) {
			user = getLoggedUser();
		}
		ad.setOwner(user);
		user = ad.getOwner();

		Validator validator = new Validator();
		validator.property((Property) BasicAdDTO.OWNER, MarketplaceKeys.Advertisements.OWNER).required();
		validate(validator, ad, "newEntity");

		// A copy takes its publication period from the source ad. Otherwise the product default
		// applies: it begins at the start of today in the session time zone and ends at the end of
		// today plus the default interval. For example, a 30-day default gives the end of today
		// plus 30 days. With no valid default the period is left unset.
		if (params.getBasedOnId() != null) {
			ad.setPublicationPeriod(find(params.getBasedOnId()).getPublicationPeriod());
		} else {
			TimeInterval defaultAdPublicationTime = productsHandler.getAccessor(user).member().getDefaultAdPublicationTime();
			if (defaultAdPublicationTime != null && defaultAdPublicationTime.isValid()) {
				TimeZone timeZone = getSessionData().getConfiguration().getTimeZone();
				Date begin = DateHelper.shiftToBegin(DateHelper.now(), timeZone);
				Date end = DateHelper.add(DateHelper.shiftToEnd(begin, timeZone), defaultAdPublicationTime);
				ad.setPublicationPeriod(new DatePeriod(begin, end));
			}
		}

		return ad;
	}

	@Override
	public void reject(@NotNull BasicAdVO adVO, String notes) throws FrameworkException {
		BasicAd ad = conversionHandler.convert(BasicAd.class, adVO);

		if (ad.getStatus() != AdStatus.PENDING) {
			throw new IllegalActionException("Attempting to reject an ad in status " + ad.getStatus());
		}
		ad.setStatus(AdStatus.DRAFT);
		ad.setAuthorizationNotes(notes);
		adSearchHandler.index(ad);

		FormatterImpl formatter = getFormatter();
		entityLogService.log(ad,
				message(MarketplaceKeys.Advertisements.STATUS),
				BasicAdDTO.STATUS.getName(),
				formatter.format(AdStatus.PENDING),
				formatter.format(AdStatus.DRAFT),
				null);
		notificationHandler.user(ad.getOwner()).marketplaceSeller().adRejected(ad, ad.getName());
	}

	@Override
	public void removeAll(User user, boolean removeContent) {
		Iterator<BasicAd> iterator = from($).where($.owner().eq(user), $.deletedDate.isNull()).iterate($);
		processBatch(iterator, ad -> {
			doRemove(ad, false);
			if (removeContent) {
				ad.setName("");
				ad.setDescription(null);
			}
		});
	}

	@Override
	public void removeAllFavorites(User user) {
		user.getFavoriteAds().clear();
	}

	@Override
	public Page<BasicAdVO> search(BasicAdQuery query) {
		if (query.getAddressResult() == AdAddressResult.ALL_LOCATED_ADDRESSES) {
			QueryHelper.applyMaxResultsOnMap(query);
		}
		return adSearchHandler.search(query);
	}

	@Override
	public void setAsDraft(final BasicAdVO adVO, String notes) {
		BasicAd ad = conversionHandler.convert(BasicAd.class, adVO);
		AdStatus originalStatus = ad.getStatus();
		if (!adServiceSecurity.canSetAsDraft(adRequiresAuthorization(ad), ad)) {
			throw new IllegalActionException();
		}
		if (!ad.getOwner().equals(getLoggedUser())) {
			ad.setAuthorizationNotes(notes);
		}
		ad.setStatus(AdStatus.DRAFT);
		adSearchHandler.index(ad);

		// Log this on the entity logs
		FormatterImpl formatter = getFormatter();
		entityLogService.log(ad,
				message(MarketplaceKeys.Advertisements.STATUS),
				BasicAdDTO.STATUS.getName(),
				formatter.format(originalStatus),
				formatter.format(AdStatus.DRAFT),
				null);
	}

	@Override
	public void setHidden(final BasicAdVO adVO, boolean hidden) {
		BasicAd ad = conversionHandler.convert(BasicAd.class, adVO);

		AdStatus originalStatus = ad.getStatus();
		boolean adRequiresAuthorization = adRequiresAuthorization(ad);
		if (!adServiceSecurity.canHideOrUnhideAd(adRequiresAuthorization, originalStatus, ad.getPersistedStatus(), ad.getOwner())) {
			throw new IllegalActionException();
		}

		ad.setStatus(hidden ? AdStatus.HIDDEN : AdStatus.ACTIVE);
		adSearchHandler.index(ad);

		// Log this on the entity logs
		FormatterImpl formatter = getFormatter();
		entityLogService.log(ad,
				message(MarketplaceKeys.Advertisements.STATUS),
				BasicAdDTO.STATUS.getName(),
				formatter.format(originalStatus),
				formatter.format(ad.getStatus()),
				null);
	}

	@Override
	public void submitForAuthorization(@NotNull BasicAdVO adVO) {
		BasicAd ad = conversionHandler.convert(BasicAd.class, adVO);
		if (!adServiceSecurity.canSubmitForAuthorization(ad)) {
			throw new IllegalActionException();
		}
		BasicAdDTO dto = toDTO(ad);
		dto.setStatus(AdStatus.PENDING);
		save(dto);
	}

	@Override
	public BasicAdDTO toDTO(BasicAd entity) {
		if (entity.getDeletedDate() != null) {
			throw new EntityNotFoundException(BasicAd.class, entity.getId());
		}
		return super.toDTO(entity);
	}

	@Override
	protected void addCustomNameValidations(org.alnovel.impl.utils.validation.Property property, BasicAdDTO dto) {
		// Only a word-size rule is added to the name, and getUniqueNameQuery returns null, so
		// names need not be unique.
		property.maxWordSize(50);
	}

	@Override
	protected void doRemove(BasicAd entity, boolean propagate) {
		// In the update history log, set the previous entry as 'finished' if it's not there yet
		Date now = DateHelper.now();
		entity.setDeletedDate(now);
		AdHistoryLog previous = getLastAdHistoryLogEntry(entity);
		if (previous != null) {
			previous.setEndDate(now);
		}

		adImageService.removeAll(entity);
		customFieldValueHandler.removeAll(entity);
		entity.getAddresses().clear();
		entity.getCategories().clear();
		if (entity instanceof AdWebShop) {
			((AdWebShop) entity).getDeliveryMethods().clear();
		}

		adSearchHandler.remove(entity.getId());

		if (propagate) {
			flush();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected AdDetailsData getData(BasicAd ad) {
		final ProductsAccessor productsAccessor = productsHandler.getAccessor(ad.getOwner());
		MemberProductAccessor product = productsAccessor.member();
		final SessionData sessionData = getSessionData();

		AdDetailsData data;
		boolean isWebShop = ad instanceof AdWebShop;
		if (isWebShop) {
			data = new WebShopAdDetailsData();
		} else {
			data = new AdDetailsData();
		}

		data.setDto(toDTO(ad));
		data.setMaxImages(product.getMaxAdImages());
		int maxAdDescriptionSize = product.getMaxAdDescriptionSize();
		if (maxAdDescriptionSize == 0) {
			maxAdDescriptionSize = DEFAULT_MAX_AD_DESCRIPTION_SIZE;
		}
		data.setDescriptionMaxLength(maxAdDescriptionSize);
		data.setMaxCategoriesPerAd(product.getMaxCategoriesPerAd());
		data.setMaxAddressesPerAd(product.getMaxAddressesPerAd());

		ConfigurationAccessor configuration = configurationHandler.getAccessor(ad.getOwner());
		data.setAddressListData(adAddressService.getAddressListData(ad));
		data.setAddressConfiguration(configurationService.toAddressConfiguration(configuration));

		List<AdCustomFieldActions> actions = adCustomFieldService.listVisibleActionsEnabledToOwner(ad.getOwner());
		data.setCustomFieldActions(actions);
		List<CustomFieldDetailedVO> fields = actions.stream().map(AdCustomFieldActions::getCustomField).collect(Collectors.toList());
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("ad", ad);
		// Custom field values may be loaded by script, which receives the ad itself as "ad".
		// Defaults are then written into the DTO.
		customFieldValueHandler.fillValuesFromScript(AdCustomField.class, LoadValuesScriptFunction.ENTITY, vars, fields);
		customFieldValueHandler.setDefaultValues(fields, (ModelWithCustomValues) data.getDto());

		List<Currency> currencies = currencyService.listForAds(ad.getOwner(), false);
		// A saved ad whose price currency is still offered is limited to that one currency. New
		// ads, ads without a price, or ads whose currency was withdrawn get all of the owner's
		// currencies.
		if (!ad.isTransient() && (ad.getPrice() != null && currencies.contains(ad.getCurrency()))) {
			data.setCurrencies(Arrays.asList(conversionHandler.convert(CurrencyVO.class, ad.getPrice().getCurrency())));
		} else {
			data.setCurrencies(conversionHandler.convertList(CurrencyVO.class, currencies));
		}

		if (ad.getCurrency() != null) {
			data.setCurrencyNotAvailable(!currencies.contains(ad.getCurrency()));
		}

		int maxAds = product.getMaxAds();
		// An unsaved ad counts as one extra, so the flag says whether yet another ad could be
		// created. For example, with maxAds 5 and 4 saved ads, a new form gives 4 + 1 < 5, which
		// is false.
		boolean canCreateNew = (getUserAdsCount(ad.getOwner()) + (ad.isTransient() ? 1 : 0)) < maxAds;
		data.setCanCreateNew(canCreateNew && (ad.getType() == AdType.ADVERTISEMENT
				|| CollectionHelper.isNotEmpty(data.getCurrencies())));
		ConfigurationAccessor cfg = configurationHandler.getAccessor(ad.getOwner());
		// Addresses can be picked only when the product allows at least one address and the
		// owner's configuration uses the map.
		if (productsAccessor.product().getMaxAddresses() > 0 && cfg.isUseMap()) {
			data.setCanSetAddress(true);
			data.setAddresses(addressService.getAddresses(ad.getOwner(), true, true));
		}

		boolean adRequiresAuthorization = adRequiresAuthorization(ad);
		data.setAdsRequireAuthorization(adRequiresAuthorization);
		data.setCanHide(adServiceSecurity.canHideOrUnhideAd(adRequiresAuthorization, ad));
		data.setCanSubmitForAuthorization(adServiceSecurity.canSubmitForAuthorization(ad));
		data.setCanSaveAsDraft(adServiceSecurity.canSaveAsDraft(adRequiresAuthorization, ad));

		data.setCategories(adCategoryService.listVisible(ad.getOwner()));

		if (isWebShop) {
			WebShopAdDetailsData wsData = (WebShopAdDetailsData) data;
			wsData.setWebShopAdsRequireAuthorization(product.isWebShopAdsRequireAuthorization());

			AdWebShopSetting adWebShopSetting = adWebShopSettingService.getAdWebShopSetting(ad.getOwner());
			wsData.setSetting(conversionHandler.convert(AdWebShopSettingVO.class, adWebShopSetting));

			List<AdDeliveryMethod> adDeliveryMethods = adDeliveryMethodService.listAllowed(ad.getOwner());
			wsData.setDeliveryMethods(conversionHandler.convertList(AdDeliveryMethodVO.class, adDeliveryMethods));
		}

		if (ad.isPersistent()) {
			data.setImages(adImageService.list(new BasicAdVO(ad.getId())));
			data.setQuestions(getAdQuestions(ad));
			TimeInterval defaultAdPublicationTime = product.getDefaultAdPublicationTime();
			TimeZone timeZone = sessionData.getConfiguration().getTimeZone();
			Date begin = DateHelper.shiftToBegin(DateHelper.now(), timeZone);
			Date end = DateHelper.add(DateHelper.shiftToEnd(begin, timeZone), defaultAdPublicationTime);

			// Reset publication period for expired ads or draft and pending ads that don't require authorization
			if (ad.getStatus() == AdStatus.EXPIRED
					|| (ObjectHelper.isOneOf(ad.getStatus(), AdStatus.DRAFT, AdStatus.PENDING) && !adRequiresAuthorization(ad))) {
				data.getDto().getPublicationPeriod().setBegin(toDateTime(begin));
				data.getDto().getPublicationPeriod().setEnd(toDateTime(end));
				data.getDto().setPromotionalPeriod(null);
			}
		}

		data.setHideOwner(sessionData.isGuest() && sessionData.getConfiguration().isHideAdOwnerToGuests());
		data.setHidePrice(sessionData.isGuest() && sessionData.getConfiguration().isHideAdPriceToGuests());

		return data;
	}

	@Override
	protected String getNameLabel(BasicAdDTO dto) {
		return message(MarketplaceKeys.Advertisements.NAME);
	}

	@Override
	protected Pair<DBQuery<?>, String> getUniqueNameQuery(BasicAdDTO dto) {
		return null;
	}

	@Override
	protected void onAfterSave(BasicAd ad, BasicAd previous, Object context) {
		customFieldValueHandler.processAfterSave(ad);
		// Only the move into PENDING from a new ad or a DRAFT notifies admins and each of the
		// owner's brokers. For example, saving an ad that is already pending again sends nothing.
		if ((previous == null || previous.getStatus() == AdStatus.DRAFT) && ad.getStatus() == AdStatus.PENDING) {
			notificationHandler.admin().adPendingAuthorization(ad);

			Set<User> brokers = ad.getOwner().getBrokers();
			brokers.stream().forEach(b -> {
				notificationHandler.user(b).brokering().adPendingAuthorization(ad, ad, ad.getOwner());
			});

		}
		updateAdHistoryLog(ad, previous);
		if (shouldNotifyInterested(ad)) {
			backgroundTaskHandler.schedule(AdInterestNotificationBackgroundTask.scheduling(ad));
		}
		if (ad instanceof AdWebShop) {
			AdWebShop wsAd = (AdWebShop) ad;
			AdWebShopSetting adWebShopSetting = adWebShopSettingService.getAdWebShopSetting(wsAd.getOwner());
			if (adWebShopSetting != null && adWebShopSetting.isProductNumberGenerated()) {
				// The generated number is the id, zero-padded, so id 7 becomes "00007". That is
				// why this step must run after the ad has an id.
				String wsAdNumber = wsAd.getId().toString();
				if (wsAdNumber.length() < MIN_PRODUCT_NUMBER_LENGTH) {
					wsAdNumber = StringUtils.leftPad(wsAdNumber, MIN_PRODUCT_NUMBER_LENGTH, '0');
				}
				wsAd.setProductNumber(wsAdNumber);
			}
		}

		adImageService.importTempImages(ad, ad.getUploadedImages());

		adSearchHandler.index(ad);
	}

	@Override
	protected Object onBeforeSave(BasicAd ad, BasicAd previous) {
		if (ad.isTransient()) {
			User user = ad.getOwner();
			MemberProductAccessor memberAccessor = productsHandler.getAccessor(user).member();
			int maxAds = memberAccessor.getMaxAds();
			int userAdsCount = getUserAdsCount(user);
			// Only live ads count, so for example with maxAds 10, ten live ads make a new one
			// throw MaxItemsException(10). Ads removed by their owner don't count.
			if (userAdsCount >= maxAds) {
				throw new MaxItemsException(maxAds);
			}

			if (ad.getCreationDate() == null) {
				ad.setCreationDate(DateHelper.now());
			}
		}

		// Without a promotional price there is no promotional period. A period that still ends in
		// the future flags the ad for processing; one already ended does not.
		if (ad.getPromotionalPrice() == null) {
			ad.setPromotionalPeriod(null);
		}
		if (ad.getPromotionalPeriod() != null && ad.getPromotionalPeriod().getEnd().after(DateHelper.now())) {
			// Mark the ad for processing
			ad.setDoProcess(true);
		}

		if (previous != null) {
			ad.setLastModified(new Date());

			// If has a new end date, reset the expiration notified flag
			if (ad.getPublicationPeriod().getEnd().after(previous.getPublicationPeriod().getEnd())) {
				ad.setExpirationNotified(false);
			}

			// When the caller may not view the owner's addresses, the stored addresses are kept,
			// so the form cannot drop them.
			if (!adServiceSecurity.canViewAddresses(previous.getOwner()) && CollectionHelper.isNotEmpty(previous.getAddresses())) {
				// The user can't set/remove addresses - so use the addresses from the existing
				// ad
				ad.setAddresses(previous.getAddresses());
			}
		}

		// Make sure period begin and end dates are at the begin/end of the day
		ad.getPublicationPeriod().setBegin(DateHelper.shiftToBegin(ad.getPublicationPeriod().getBegin(), getConfiguration().getTimeZone(), true));
		ad.getPublicationPeriod().setEnd(DateHelper.shiftToEnd(ad.getPublicationPeriod().getEnd(), getConfiguration().getTimeZone(), true));
		if (ad.getPromotionalPeriod() != null) {
			ad.getPromotionalPeriod().setBegin(DateHelper.shiftToBegin(ad.getPromotionalPeriod().getBegin(), getConfiguration().getTimeZone(), true));
			ad.getPromotionalPeriod().setEnd(DateHelper.shiftToEnd(ad.getPromotionalPeriod().getEnd(), getConfiguration().getTimeZone(), true));
		}

		// If the currency wasn't set, but a valid amount was informed, use the first available currency
		CurrencyAmount price = ad.getPrice();
		// An amount given without a currency takes the owner's first ad currency and is rounded to
		// that currency's precision. If the owner has no currency, the price is left as given.
		if (price != null && price.getAmount() != null && price.getCurrency() == null) {
			Currency currency = CollectionHelper.first(currencyService.listForAds(ad.getOwner(), false));
			if (currency != null) {
				price.setCurrency(currency);
				price.setAmount(BigDecimalHelper.round(price.getAmount(), currency.getPrecision()));
				ad.setPrice(price);
			}
		}

		if (ad instanceof AdWebShop) {
			AdWebShop wsAd = (AdWebShop) ad;
			// Stock that is not available has no quantity, cart limits or minimum stock.
			if (wsAd.getStockType() == AdWebShopStockType.NOT_AVAILABLE) {
				wsAd.setStockQuantity(null);
				wsAd.setMaxAllowedInCart(null);
				wsAd.setMinAllowedInCart(null);
				wsAd.setMinimumStockLimit(null);
			}

			// Reset the lowStockNotified when the stock is above the minimum stock limit and either of them changed
			if (previous != null) {
				AdWebShop updateAd = (AdWebShop) previous;

				// Null quantities and limits count as zero. lowStockNotified is cleared when the
				// quantity is above the minimum and either value changed. For example, from
				// quantity 3 and minimum 5 to quantity 10 and minimum 5, it is cleared; resaving
				// quantity 10 and minimum 5 unchanged keeps it.
				if (wsAd.getStockType() == AdWebShopStockType.QUANTITY) {
					BigDecimal previousMinimunStockLimit = BigDecimalHelper.zeroWhenNull(updateAd.getMinimumStockLimit());
					BigDecimal previousStockQuantity = BigDecimalHelper.zeroWhenNull(updateAd.getStockQuantity());

					BigDecimal minimunStockLimit = BigDecimalHelper.zeroWhenNull(wsAd.getMinimumStockLimit());
					BigDecimal stockQuantity = BigDecimalHelper.zeroWhenNull(wsAd.getStockQuantity());

					boolean isStockIncreased = BigDecimalHelper.compareTo(stockQuantity, minimunStockLimit) > 0;

					boolean minimunStockOrQuantityChanged = !BigDecimalHelper.areEquals(previousMinimunStockLimit, minimunStockLimit)
							|| !BigDecimalHelper.areEquals(previousStockQuantity, stockQuantity);

					if (isStockIncreased && minimunStockOrQuantityChanged) {
						wsAd.setLowStockNotified(false);
					}
				}

			}
		}

		// Expired, scheduled or disabled ads become active again when saved
		if (ObjectHelper.isOneOf(ad.getStatus(), AdStatus.EXPIRED, AdStatus.SCHEDULED, AdStatus.DISABLED)) {
			ad.setStatus(AdStatus.ACTIVE);
		}

		// Each save clears the owner-removed flag, so an ad hidden by disableNotInCurrencies comes
		// back once it is saved again.
		ad.setRemovedFromOwner(false);

		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void preProcessCurrentCopy(BasicAdDTO dto, BasicAd currentCopy) {
		currentCopy.getCustomValues().size();
		if (CollectionHelper.isNotEmpty(currentCopy.getCustomValues())) {
			for (AdCustomFieldValue value : (Set<AdCustomFieldValue>) (Set<?>) currentCopy.getCustomValues()) {
				value.getEnumeratedValues().size();
				value.getFileValues().size();
				value.getImageValues().size();
			}
		}
		currentCopy.getAddresses().size();
		currentCopy.getCategories().size();
	}

	@Override
	protected void registerNetworkMappings(NetworkPathRegistry networkPathRegistry) {
		networkPathRegistry.register($.owner().network());
	}

	@Override
	protected ExtensionPointAccessor resolveExtensionPointAccessor(CRUDOperation operation, BasicAd entity) {
		AdExtensionPointEvent adExtensionPointEvent;
		try {
			adExtensionPointEvent = AdExtensionPointEvent.valueOf(operation.name());
		} catch (Exception e) {
			return null;
		}
		return extensionPointService.newAccessor(adExtensionPointEvent,
				new ExtensionPointFilter(entity.getOwner().getGroup()))
				.attribute("ad", entity);
	}

	@Override
	protected Validator resolveValidator(BasicAdDTO dto) {
		Validator validator = resolveCommonValidator(dto);
		if (dto instanceof AdvertisementDTO) {
			addAdvertisementValidations(dto, validator);
		} else {
			addWebshopValidations(dto, validator);
		}

		validator.property(BasicAdDTO.CATEGORIES, MarketplaceKeys.Advertisements.CATEGORY).add(new BasePropertyValidation() {
			@Override
			protected boolean isValid(Object object, Object property, Object value) {
				Set<AdCategoryVO> categories = (Set<AdCategoryVO>) value;
				Set<AdCategory> fullCategories = getConversionHandler().convertSet(AdCategory.class, categories);
				if (fullCategories == null) {
					return true;
				}

				// If every chosen category is a leaf, the rule passes at once. With even one
				// non-leaf, every chosen category, leaves included, must be among those visible to
				// the owner, matched by id.
				long nonLeaf = fullCategories.stream().filter(category -> !category.isLeaf()).count();
				if (nonLeaf == 0) {
					return true;
				}

				User owner = userLocatorHandler.toUserOrCurrent(dto.getOwner());
				List<AdCategoryDetailedVO> list = adCategoryService.listVisible(owner);
				for (AdCategoryVO vo : categories) {
					// Compared by id, as the listed categories are detailed VOs
					if (list.stream().noneMatch(c -> c.getId().equals(vo.getId()))) {
						return false;
					}
				}
				return true;
			}
		});
		return validator;
	}

	@Override
	protected BidiMap<Class<? extends BasicAd>, Class<? extends BasicAdDTO>> subClassMappings() {
		return SUBCLASS_MAPPINGS;
	}

	/**
	 * Price is optional for plain advertisements, so it is validated only when an amount is given.
	 * A promotional price with no price object at all is invalid.
	 */
	private void addAdvertisementValidations(BasicAdDTO dto, Validator validator) {
		CurrencyAmountDTO price = dto.getPrice();
		if (price != null && price.getAmount() != null) {
			validatePrice(validator, dto);
		} else if (price == null && dto.getPromotionalPrice() != null) {
			validator.property((Property) BasicAdDTO.PROMOTIONAL_PRICE, MarketplaceKeys.Advertisements.PROMOTIONAL_PRICE).invalid();
		}
	}

	/**
	 * The period is required and must be a valid period. When the product sets a maximum and a
	 * period is given, the end may not pass the end of the begin day plus that maximum. For
	 * example, with a 30-day maximum and a begin on the 1st, the end may fall up to the end of the
	 * 1st plus 30 days. The error shows the product maximum, formatted and lowercased.
	 */
	private void addPublicationPeriodValidations(BasicAdDTO dto, Validator validator, User owner) {
		org.alnovel.impl.utils.validation.Property publicationPeriodProperty = validator.property((Property) BasicAdDTO.PUBLICATION_PERIOD, MarketplaceKeys.Advertisements.PUBLICATION_PERIOD);
		publicationPeriodProperty.required().period();

		TimeInterval maxAdPublicationTime = productsHandler.getAccessor(owner).member().getMaxAdPublicationTime();
		if (maxAdPublicationTime != null && RequiredValidation.isValid(dto.getPublicationPeriod())) {
			TimeZone timeZone = getSessionData().getConfiguration().getTimeZone();
			Date maxEnd = DateHelper.add(DateHelper.shiftToEnd(toDate(dto.getPublicationPeriod().getBegin()), timeZone), maxAdPublicationTime);
			publicationPeriodProperty.
					nested((Property) DatePeriodDTO.END, GeneralKeys.Ui.PERIOD_END).add((object, nestedProperty, value) -> {
						Date end = toDate((DateTime) value);
						if (end != null && end.after(maxEnd)) {
							TimeInterval currentMaxPublicationTime = productsHandler.getAccessor(owner).member().getMaxAdPublicationTime();
							return new ValidationError(MarketplaceKeys.Advertisements.ERROR_MAX_PUBLICATION_PERIOD_EXCEEDED, new Object[] { getFormatter().format(currentMaxPublicationTime).toLowerCase() });
						}
						return null;
					});
		}
	}

	/**
	 * Fills in a default status when none is given, then checks the status against who is editing.
	 * Imported ads default to ACTIVE. New ads default to DRAFT when authorization is required and
	 * to ACTIVE otherwise. Existing ads keep their stored status, except that a DRAFT or PENDING
	 * ad turns ACTIVE once authorization is no longer required.
	 */
	private void addStatusValidations(BasicAdDTO dto, Validator validator, User owner) {
		AdType adType = dto instanceof AdWebShopDTO ? AdType.WEB_SHOP : AdType.ADVERTISEMENT;
		boolean adRequiresAuthorization = adRequiresAuthorization(adType, owner);
		boolean isImported = ImportHandler.isImported(dto);

		AdStatus original = null;
		AdStatus persistedStatus = null;

		// Obtain data from persisted entity
		if (dto.isPersistent()) {
			// The stored entity provides both its current status and its persisted status, which
			// the hide check compares.
			BasicAd persistedAd = find(dto.getId());
			original = persistedAd.getStatus();
			persistedStatus = persistedAd.getPersistedStatus();
		}

		boolean isNew = dto.isTransient();
		boolean valid;
		if (dto.getStatus() == null) {
			// If not specified, use the default status
			if (isImported) {
				dto.setStatus(AdStatus.ACTIVE);
			} else if (isNew) {
				dto.setStatus(adRequiresAuthorization ? AdStatus.DRAFT : AdStatus.ACTIVE);
			} else {
				// Draft or pending ads become active when authorization isn't required
				dto.setStatus(!adRequiresAuthorization
						&& ObjectHelper.isOneOf(persistedStatus, AdStatus.DRAFT, AdStatus.PENDING) ?
								AdStatus.ACTIVE : persistedStatus);
			}
		}

		// The pending manage permission is chosen by the DTO's subtype.
		boolean hasPendingPermissions = (dto instanceof AdvertisementDTO && hasPermission(Permission.USER_PENDING_ADS_MANAGE)) ||
				(dto instanceof AdWebShopDTO && hasPermission(Permission.USER_PENDING_WEB_SHOP_MANAGE));
		boolean isOwner = owner.equals(getLoggedUser());

		if (isOwner) {
			// When editing my own ad
			switch (dto.getStatus()) {
			case ACTIVE:
			case EXPIRED:
			case SCHEDULED:
				valid = adServiceSecurity.canActivateMyAd(isNew, adRequiresAuthorization, persistedStatus);
				break;
			case HIDDEN:
				valid = !adRequiresAuthorization;
				break;
			case PENDING:
				valid = adRequiresAuthorization && (isNew || persistedStatus == AdStatus.DRAFT);
				break;
			case DRAFT:
				valid = adRequiresAuthorization && (isNew || persistedStatus == AdStatus.DRAFT);
				break;
			case DISABLED:
				valid = false;
				break;
			default:
				throw new IllegalStateException();
			}
		} else {
			// When editing other's ad
			switch (dto.getStatus()) {
			case ACTIVE:
			case EXPIRED:
			case SCHEDULED:
				// Imported ads bypass the activation and hide checks for other users' ads.
				valid = isImported || adServiceSecurity.canActivateUserAd(isNew, adRequiresAuthorization, persistedStatus, hasPendingPermissions);
				break;
			case HIDDEN:
				valid = isImported || adServiceSecurity.canHideOrUnhideAd(adRequiresAuthorization, original, persistedStatus, owner);
				break;
			case PENDING:
				// Two cases allow PENDING for another user's ad. With authorization required, an
				// imported ad or a new ad from someone lacking the pending permission may be
				// pending. Or someone with the pending permission may keep an already pending ad
				// pending.
				valid = adRequiresAuthorization && (isImported || (isNew && !hasPendingPermissions)) ||
						(persistedStatus == AdStatus.PENDING && hasPendingPermissions);
				break;
			case DRAFT:
				// Another user may move a pending ad back to draft only with the pending
				// permission and only when authorization is required, which is what a rejection
				// through save amounts to.
				valid = adRequiresAuthorization && (isImported || (persistedStatus == AdStatus.PENDING && hasPendingPermissions));
				break;
			case DISABLED:
				valid = false;
				break;
			default:
				throw new IllegalStateException();
			}
		}
		if (!valid) {
			validator.property((Property) BasicAdDTO.STATUS, MarketplaceKeys.Advertisements.STATUS).invalid();
		}
	}

	/**
	 * For web shop items the price is always validated. When product numbers aren't generated, the
	 * number is required, must follow the owner's mask, may not contain "@" and must be unique per
	 * owner, excluding the ad itself. The cart minimum must stay below the cart maximum. Quantity
	 * stock needs a positive quantity and a minimum limit no larger than it, and each delivery
	 * method must be enabled and not removed.
	 */
	private void addWebshopValidations(BasicAdDTO dto, Validator validator) {
		AdWebShopDTO adWebShopDTO = (AdWebShopDTO) dto;

		validatePrice(validator, dto);

		User owner = userLocatorHandler.toUserOrCurrent(adWebShopDTO.getOwner());
		AdWebShopSetting adWebShopSetting = adWebShopSettingService.getAdWebShopSetting(owner);
		if (adWebShopSetting != null && !adWebShopSetting.isProductNumberGenerated()) {
			org.alnovel.impl.utils.validation.Property property = validator.property((Property) AdWebShopDTO.PRODUCT_NUMBER,
					MarketplaceKeys.Advertisements.PRODUCT_NUMBER);
			property.required().maskValue(adWebShopSetting.getProductNumberMask())
					.add(new BasePropertyValidation() {
						@Override
						protected boolean isValid(Object object, Object property, Object value) {
							return !((String) value).contains("@");
						}
					});
			if (adWebShopDTO.getProductNumber() != null) {
				QAdWebShop webShop = QAdWebShop.adWebShop;
				DBQuery<AdWebShop> query = from(webShop).where(webShop.owner().eq(owner), webShop.productNumber.eq(adWebShopDTO.getProductNumber()));
				// A saved ad is excluded so that it doesn't clash with its own product number.
				if (dto.isPersistent()) {
					query.where(webShop.id.ne(dto.getId()));
				}
				property.unique("adWebShop_" + owner.getId() + "_" + adWebShopDTO.getProductNumber(), query);
			}
		}

		if (adWebShopDTO.getMaxAllowedInCart() != null && adWebShopDTO.getMinAllowedInCart() != null) {
			validator.property((Property) AdWebShopDTO.MIN_ALLOWED_IN_CART, MarketplaceKeys.Advertisements.MIN_ALLOWED_IN_CART)
					.lessThan(adWebShopDTO.isAllowDecimal() ? adWebShopDTO.getMaxAllowedInCart() : adWebShopDTO.getMaxAllowedInCart().intValue());
		}

		if (adWebShopDTO.getStockType() == AdWebShopStockType.QUANTITY) {
			validator.property((Property) AdWebShopDTO.STOCK_QUANTITY, MarketplaceKeys.Advertisements.STOCK_QUANTITY).required().positiveNonZero();

			org.alnovel.impl.utils.validation.Property minimumStockProperty = validator.property((Property) AdWebShopDTO.MINIMUM_STOCK_LIMIT, MarketplaceKeys.Advertisements.MINIMUM_STOCK_LIMIT);
			minimumStockProperty.positiveNonZero(2);

			if (adWebShopDTO.getMinimumStockLimit() != null) {
				minimumStockProperty.add(new BasePropertyValidation(new ValidationError(MarketplaceKeys.Advertisements.ERROR_STOCK_LIMIT_GREATER_THAN_STOCK)) {
					@Override
					protected boolean isValid(Object object, Object property, Object value) {
						// For example, a minimum limit of 5 with a quantity of 3 fails, while a
						// limit equal to the quantity passes.
						if (adWebShopDTO.getMinimumStockLimit() != null && adWebShopDTO.getStockQuantity() != null) {
							if (adWebShopDTO.isAllowDecimal()) {
								return BigDecimalHelper.compareTo(adWebShopDTO.getMinimumStockLimit(), adWebShopDTO.getStockQuantity()) <= 0;
							} else {
								return adWebShopDTO.getMinimumStockLimit().intValue() <= adWebShopDTO.getStockQuantity().intValue();
							}
						}
						return true;
					}
				});
			}
		}

		validator.property(AdWebShopDTO.DELIVERY_METHODS, MarketplaceKeys.Advertisements.DELIVERY_METHODS)
				.add((object, nestedProperty, value) -> {
					AdWebShopDTO wsDto = (AdWebShopDTO) object;
					if (CollectionHelper.isNotEmpty(wsDto.getDeliveryMethods())) {
						for (AdDeliveryMethodVO vo : wsDto.getDeliveryMethods()) {
							AdDeliveryMethod method = conversionHandler.convert(AdDeliveryMethod.class, vo);
							if (!method.isEnabled() || method.isRemovedFromOwner()) {
								return new ValidationError(MarketplaceKeys.Advertisements.ERROR_INVALID_DELIVERY_METHODS);
							}
						}
					}
					return null;
				});
	}

	/**
	 * A new history entry is needed for a new ad, or when the publication begin or end, the hidden
	 * state or the owner-removed flag changes. Edits to other fields, such as price or name, open
	 * no new entry.
	 */
	private boolean adHistoryLogUpdateNeeded(BasicAd current, BasicAd persistent) {
		if (persistent == null) {
			return true;
		}
		DatePeriod p1 = persistent.getPublicationPeriod();
		DatePeriod p2 = current.getPublicationPeriod();
		return !p2.getBegin().equals(p1.getBegin()) ||
				!p2.getEnd().equals(p1.getEnd()) ||
				(current.isHidden() != persistent.isHidden()) ||
				(current.isRemovedFromOwner() != persistent.isRemovedFromOwner());
	}

	/**
	 * Fills search data for both the general and the per-user search; a null owner gives values
	 * for all owners. Custom fields are split by search visibility into simple and advanced lists,
	 * so fields with any other visibility are left out. Value scripts receive "user" and "adType".
	 * Guests' view rights come from configuration and everyone else's from permissions.
	 */
	private void fill(AdSearchData data, AdType adType, User owner, boolean onlyBroker) {
		SessionData sessionData = getSessionData();
		ConfigurationAccessor cfg = sessionData.getConfiguration();
		profileFieldHandler.fill(data);
		data.setResultType(cfg.getAdsResultType());
		data.setCategories(adCategoryService.listVisible(owner));
		data.setAdCategoriesResultType(cfg.getAdCategoriesResultType());
		data.setAdSubCategoriesResults(cfg.getAdSubCategoriesResults());

		Map<String, Object> vars = new HashMap<>();
		vars.put("user", owner);
		vars.put("adType", adType);
		// Admins, and broker-only searches, get the custom fields meant for those views.
		List<AdCustomField> visibleFields = adCustomFieldService.listVisible(owner, sessionData.isAdmin() || onlyBroker);
		List<CustomFieldDetailedVO> simpleFields = visibleFields.stream().filter(field -> field.getSearchVisibility() ==
				AdCustomFieldSearchVisibility.SIMPLE_MODE).map(conversionHandler.convertingFunction(CustomFieldDetailedVO.class)).collect(Collectors.toList());
		List<CustomFieldDetailedVO> advancedFields = visibleFields.stream().filter(field -> field.getSearchVisibility() ==
				AdCustomFieldSearchVisibility.ADVANCED_MODE).map(conversionHandler.convertingFunction(CustomFieldDetailedVO.class)).collect(Collectors.toList());

		customFieldValueHandler.fillValuesFromScript(AdCustomField.class, LoadValuesScriptFunction.FILTER, vars, simpleFields);
		customFieldValueHandler.fillValuesFromScript(AdCustomField.class, LoadValuesScriptFunction.FILTER, vars, advancedFields);
		data.setSimpleViewAdCustomFields(simpleFields);
		data.setAdvancedViewAdCustomFields(advancedFields);
		data.setCurrencies(conversionHandler.convertList(CurrencyVO.class, currencyService.listForAds(owner)));
		List<ProfileField> profileFields = profileFieldHandler.getSearchFilters(ProfileFieldSearchContext.AD_FILTER, onlyBroker, vars);
		data.setProfileFields(profileFields);
		// Address query fields are added only when the address profile field is one of the offered
		// filters.
		if (profileFields.contains(BasicProfileField.ADDRESS)) {
			data.setAddressFields(profileFieldHandler.getAddressQueryFields());
		}
		GroupListView groups = groupsHandler.visibles().ads().basicUsers();

		data.setGroups(groups.sorted());
		data.setDefaultGroupFilter(groups.defaultFilter());
		data.setSearchByDistanceData(addressService.getSearchByDistanceData());

		if (sessionData.isGuest()) {
			data.setAllowViewUserAd(cfg.isAllowViewUserAd());
			data.setAllowViewUserWebShop(cfg.isAllowViewUserWebShop());
		} else {
			data.setAllowViewUserAd(sessionData.hasPermission(Permission.USER_ADS_VIEW));
			data.setAllowViewUserWebShop(sessionData.hasPermission(Permission.USER_WEB_SHOP_VIEW));
		}
	}

	private List<AdHistoryLog> getAdHistoryLog(Long adId) {
		QAdHistoryLog ahl = QAdHistoryLog.adHistoryLog;
		// Sorted by start date ascending, so the last element is the latest entry.
		return from(ahl).where(ahl.ad().id.eq(adId)).orderBy(ahl.startDate.asc()).list(ahl);
	}

	private List<AdQuestionVO> getAdQuestions(BasicAd ad) {
		// Questions are listed only when enabled for the ad's type and owner, and an empty list is
		// returned otherwise.
		return adQuestionService.isQuestionsEnabled(ad.getType(), ad.getOwner()) ?
				adQuestionService.list(new BasicAdVO(ad.getId())) : Collections.emptyList();
	}

	private AdHistoryLog getLastAdHistoryLogEntry(BasicAd ad) {
		// An unsaved ad has no history, so no query is made. Otherwise the whole list is loaded
		// and its last entry taken.
		if (ad.isTransient()) {
			return null;
		}
		List<AdHistoryLog> adHistoryLog = getAdHistoryLog(ad.getId());
		return adHistoryLog.isEmpty() ? null : adHistoryLog.get(adHistoryLog.size() - 1);

	}

	private int getUserAdsCount(User user) {
		// Counts the ads that are neither deleted nor removed by their owner. This is the number
		// compared with maxAds on creation and in the form and search flags.
		return from($).where($.owner().id.eq(user.getId()), $.deletedDate.isNull().and($.removedFromOwner.eq(false))).count($.id);
	}

	private boolean hasPendingViewPermission() {
		return hasPermission(Permission.USER_PENDING_ADS_VIEW, Permission.USER_PENDING_WEB_SHOP_VIEW);
	}

	/**
	 * Finds the owner and an entity to validate against. For a new DTO, the owner comes from the
	 * DTO, or is the logged member, and a fresh instance of the mapped entity class is used. For
	 * an existing one, the stored ad and its owner are used. Without an owner only the
	 * required-owner rule is added; otherwise the status, category, description, address, period,
	 * promotional, custom field and image rules follow.
	 */
	private Validator resolveCommonValidator(BasicAdDTO dto) {
		final Validator validator;

		final SessionData sessionData = getSessionData();

		User owner;
		BasicAd edit;
		if (dto.isTransient()) {
			owner = conversionHandler.convert(User.class, dto.getOwner());
			if (owner == null && sessionData.isMember()) {
				owner = sessionData.getLoggedUser();
			}

			Class<? extends BasicAd> entityClass = subClassMappings().getKey(dto.getClass());
			edit = beanHandler.instantiate(entityClass);
			edit.setOwner(owner);
		} else {
			edit = find(BasicAd.class, dto.getId());
			owner = edit.getOwner();
			// The DTO's owner is replaced by the stored owner, so later rules that read
			// dto.getOwner(), such as the description and image limits and validatePrice, see the
			// real owner.
			dto.setOwner(new UserVO(owner.getId()));
		}

		validator = new Validator();
		if (owner == null) {
			validator.property((Property) BasicAdDTO.OWNER, MarketplaceKeys.Advertisements.OWNER).required();
		} else {

			addStatusValidations(dto, validator, owner);
			int maxCategoriesPerAd = productsHandler.getAccessor(owner).member().getMaxCategoriesPerAd();
			// The singular category label is used when the product allows only one category.
			validator.property(BasicAdDTO.CATEGORIES, maxCategoriesPerAd == 1 ?
					MarketplaceKeys.Advertisements.CATEGORY : MarketplaceKeys.Advertisements.CATEGORIES)
					.required().maxElements(maxCategoriesPerAd);

			validator.property((Property) BasicAdDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION).required().add(
					new DescriptionSizeValidator()).maxWordSize(100);

			// Avoid saving hidden addresses
			if (CollectionHelper.isNotEmpty(dto.getAddresses())) {
				QUserAddress ua = QUserAddress.userAddress;
				List<Long> ids = dto.getAddresses().stream().map(l -> l.getId()).collect(Collectors.toList());
				boolean invalid = from(ua).where(ua.id.in(ids), ua.hidden.isTrue()).hasResults();
				if (invalid) {
					validator.property(BasicAdDTO.ADDRESSES, MarketplaceKeys.Advertisements.SHOW_ADDRESS_ON_MAP)
							.invalid(MarketplaceKeys.Advertisements.ERROR_INVALID_ADDRESSES);
				}
			}

			addPublicationPeriodValidations(dto, validator, owner);

			if (dto.getPromotionalPrice() != null) {
				DatePeriodDTO promPeriod = dto.getPromotionalPeriod();
				org.alnovel.impl.utils.validation.Property promPeriodProperty = validator.property((Property) BasicAdDTO.PROMOTIONAL_PERIOD, MarketplaceKeys.Advertisements.PROMOTIONAL_PERIOD).required().period();
				DatePeriodDTO pubPeriod = dto.getPublicationPeriod();
				DateTime promPeriodBegin = promPeriod == null ? null : promPeriod.getBegin();
				DateTime promPeriodEnd = promPeriod == null ? null : promPeriod.getEnd();
				DateTime pubPeriodBegin = pubPeriod == null ? null : pubPeriod.getBegin();
				// The upper bound is the publication end moved by add(1) on a clone, leaving the
				// DTO's date as it is. Both promotional dates must fall between the publication
				// begin and that bound, and this check is skipped when any of the four dates is
				// missing.
				DateTime pubPeriodEnd = pubPeriod == null || pubPeriod.getEnd() == null ? null : pubPeriod.getEnd().clone().add(1);
				if (promPeriodBegin != null && promPeriodEnd != null && pubPeriodBegin != null && pubPeriodEnd != null) {
					promPeriodProperty.nested((Property) DatePeriodDTO.BEGIN, GeneralKeys.Ui.PERIOD_BEGIN).between(pubPeriodBegin, pubPeriodEnd);
					promPeriodProperty.nested((Property) DatePeriodDTO.END, GeneralKeys.Ui.PERIOD_END).between(pubPeriodBegin, pubPeriodEnd);
				}
			}

			// Each custom field the owner may manage gets its value rules, with the entity as
			// "ad"; for new ads that is the fresh, unsaved instance.
			List<AdCustomField> fields = adCustomFieldService.listManagedFieldEnabledToOwner(owner);
			for (AdCustomField field : fields) {
				customFieldValueService
						.addValueValidation(validator, field, QAdCustomFieldValue.adCustomFieldValue, Collections.<String, Object>singletonMap("ad", edit));
			}

			validator.general(new MaxImagesValidator());
		}
		return validator;
	}

	/**
	 * Notifies only once per ad, since any existing notification record blocks it. The ad must
	 * also be ACTIVE, not removed by its owner, inside its publication period now, and in stock.
	 */
	private boolean shouldNotifyInterested(BasicAd ad) {
		QNotifiedAdInterest ni = QNotifiedAdInterest.notifiedAdInterest;
		return !from(ni).where(ni.ad().id.eq(ad.getId())).hasResults() &&
				ad.getStatus() == AdStatus.ACTIVE &&
				!ad.isRemovedFromOwner() &&
				ad.getPublicationPeriod().includes(DateHelper.now()) &&
				ad.isInStock();
	}

	/**
	 * Updates / inserts the necessary entries on the ad history log
	 */
	private void updateAdHistoryLog(BasicAd current, BasicAd persistent) {
		// Use either the creation time (for new ads) or now (for update)
		Date now = current.isTransient() ? current.getCreationDate() : DateHelper.now();

		// The previous entry is closed at the creation time for new ads, or at the current time
		// for updates. If nothing tracked has changed it is left open and no entry is added.
		AdHistoryLog previous = getLastAdHistoryLogEntry(current);
		if (previous != null) {
			// With no previous entry, a first entry is always created.
			if (!adHistoryLogUpdateNeeded(current, persistent)) {
				// Nothing changed - do nothing here
				return;
			}
			previous.setEndDate(now);
		}

		// Create a new entity
		AdHistoryLog entry = new AdHistoryLog();
		// The entry records the ad's hidden state, owner-removed flag and publication period as
		// they are at this moment.
		entry.setAd(current);
		entry.setStartDate(now);
		entry.setHidden(current.isHidden());
		entry.setRemovedFromOwner(current.isRemovedFromOwner());
		entry.setPublicationPeriod(current.getPublicationPeriod());
		persist(entry);
	}

	/**
	 * Validates the price against the owner's ad currencies. With none, the price is invalid.
	 * Otherwise the amount is required and zero or more, and the currency must be one of them. The
	 * currency is required only when there are two or more, since with one a blank currency is
	 * filled in by onBeforeSave.
	 */
	private void validatePrice(Validator validator, BasicAdDTO dto) {
		User owner = conversionHandler.convert(User.class, dto.getOwner());
		List<Currency> accounts = currencyService.listForAds(owner, false);
		org.alnovel.impl.utils.validation.Property priceProperty = validator.property(NestedProperty.nested(BasicAdDTO.PRICE, CurrencyAmountDTO.AMOUNT), MarketplaceKeys.Advertisements.PRICE);
		if (CollectionHelper.isEmpty(accounts)) {
			// Can't add an ad with price if there is no available accounts
			priceProperty.invalid(new ValidationError(MarketplaceKeys.Advertisements.ERROR_NO_AVAILABLE_ACCOUNTS));
		} else {
			priceProperty.required().positiveOrZero();
			org.alnovel.impl.utils.validation.Property currencyProperty = validator.property(NestedProperty.nested(BasicAdDTO.PRICE, CurrencyAmountDTO.CURRENCY), BankingKeys.Accounts.CURRENCY);
			currencyProperty.anyOf(accounts);
			if (accounts.size() > 1) {
				currencyProperty.required();
			}
			CurrencyAmountDTO priceDTO = dto.getPrice();
			if (priceDTO != null) {
				// Make sure the price isn't beyond the global maximum
				CurrencyAmount price = conversionHandler.convert(CurrencyAmount.class, priceDTO);
				// The global transaction maximum is checked only when the price resolves to a
				// currency.
				if (price != null && price.getCurrency() != null) {
					priceProperty.lessThan(TransactionService.MAX_TRANSACTION_AMOUNT_EXCLUSIVE);
				}
				if (dto.getPromotionalPrice() != null) {
					// The promotional price must be positive and no greater than the regular
					// amount. For example, a price of 100 allows a promotional price up to 100.
					validator.property((Property) BasicAdDTO.PROMOTIONAL_PRICE, MarketplaceKeys.Advertisements.PROMOTIONAL_PRICE).required().positiveNonZero(price).lessEquals(dto.getPrice().getAmount());
				}
			}
		}
	}
}
