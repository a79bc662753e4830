package org.alnovel.security.marketplace;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.Advertisement;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.UserPermissionCheck;
import org.alnovel.impl.banking.CurrencyServiceLocal;
import org.alnovel.impl.marketplace.AdCustomFieldServiceLocal;
import org.alnovel.impl.marketplace.AdQuestionServiceLocal;
import org.alnovel.impl.marketplace.AdServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.marketplace.MarketplaceKeys;
import org.alnovel.model.marketplace.advertisements.AdDataParams;
import org.alnovel.model.marketplace.advertisements.AdDetailsData;
import org.alnovel.model.marketplace.advertisements.AdSearchData;
import org.alnovel.model.marketplace.advertisements.AdStatus;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.marketplace.advertisements.AdViewData;
import org.alnovel.model.marketplace.advertisements.AdvertisementDTO;
import org.alnovel.model.marketplace.advertisements.BasicAdDTO;
import org.alnovel.model.marketplace.advertisements.BasicAdQuery;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.marketplace.advertisements.UserAdsSearchData;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldValueForSearchDTO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.services.marketplace.AdService;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security layer over the ad service: each public entry point checks the logged user's access,
 * then delegates to adService, and may narrow the flags the implementation returns.
 */
@Security
public class AdServiceSecurity extends
		CRUDServiceSecurity<BasicAdDTO, BasicAd, AdDetailsData, AdDataParams>
		implements AdService {

	@Autowired
	private AdServiceLocal adService;
	@Autowired
	private AdCustomFieldServiceLocal adCustomFieldService;
	@Autowired
	private AdQuestionServiceLocal adQuestionService;
	@Autowired
	private CurrencyServiceLocal currencyServiceLocal;

	public AdServiceSecurity() {
		super(BasicAd.class);
	}

	@Override
	public void approve(@NotNull BasicAdVO adVO) throws FrameworkException {
		checkApproveOrReject(adVO);
		adService.approve(adVO);
	}

	/**
	 * Returns whether the logged user may activate (or schedule) his own ad. Without authorization
	 * always; when ads require authorization, only an ad already authorized before
	 */
	public boolean canActivateMyAd(final boolean isNew, final boolean adRequiresAuthorization, final AdStatus persistedStatus) {
		if (!adRequiresAuthorization) {
			return true;
		}
		return !isNew && isAuthorized(persistedStatus);
	}

	/**
	 * Returns whether the logged user may activate (or schedule) an ad of another user. When ads
	 * require authorization, only with the pending ads permissions or for an ad already authorized
	 * before
	 */
	public boolean canActivateUserAd(final boolean isNew, final boolean adRequiresAuthorization, final AdStatus persistedStatus,
			final boolean hasPendingPermissions) {
		if (!adRequiresAuthorization || hasPendingPermissions) {
			return true;
		}
		return !isNew && isAuthorized(persistedStatus);
	}

	/**
	 * Returns whether the logged user may hide or show the given ad
	 */
	public boolean canHideOrUnhideAd(final boolean adRequiresAuthorization, final BasicAd ad) {
		return canHideOrUnhideAd(adRequiresAuthorization, ad.getStatus(), ad.getPersistedStatus(), ad.getOwner());
	}

	/**
	 * Returns whether the logged user may hide or show an ad of the given owner: only a published
	 * ad (active or hidden) is hidden or shown, by its owner or a manager of the owner. Hiding needs
	 * no authorization, and showing again an ad which was authorized before neither
	 */
	public boolean canHideOrUnhideAd(final boolean adRequiresAuthorization, final AdStatus status, final AdStatus persistedStatus, final User owner) {
		if (!ObjectHelper.isOneOf(persistedStatus, AdStatus.ACTIVE, AdStatus.HIDDEN)) {
			return false;
		}
		return owner.equals(getLoggedUser()) || isManagerOf(owner);
	}

	/**
	 * Returns whether the logged user may manage the pending ads of the given type of the given
	 * owner, that is, authorize or reject them
	 */
	public boolean canManagePendingAds(final User owner, final AdType type) {
		return permission(owner)
				.user(type == AdType.ADVERTISEMENT ? Permission.USER_PENDING_ADS_MANAGE
						: Permission.USER_PENDING_WEB_SHOP_MANAGE)
				.granted();
	}

	/**
	 * Returns whether the logged user may save the given ad as draft: a new ad or a draft, or an ad
	 * which the logged user may set as draft
	 */
	public boolean canSaveAsDraft(final boolean adRequiresAuthorization, final BasicAd ad) {
		if (ad.isTransient() || ad.getPersistedStatus() == AdStatus.DRAFT) {
			return true;
		}
		return canSetAsDraft(adRequiresAuthorization, ad);
	}

	/**
	 * Returns whether the logged user may set the given ad back as draft. The owner may unpublish
	 * his own active or hidden ad when ads require authorization; otherwise the pending ads manage
	 * permission over the owner is needed
	 */
	public boolean canSetAsDraft(final boolean adRequiresAuthorization, final BasicAd ad) {
		final AdStatus status = ad.getPersistedStatus();
		if (status == null || status == AdStatus.DRAFT) {
			return false;
		}
		final boolean ownUserUnpublishingAd = ad.getOwner().equals(getLoggedUser())
				&& adRequiresAuthorization
				&& ObjectHelper.isOneOf(status, AdStatus.ACTIVE, AdStatus.HIDDEN);
		if (ownUserUnpublishingAd) {
			return adService.hasManageAccess(ad.getType(), ad.getOwner());
		}
		return canManagePendingAds(ad.getOwner(), ad.getType());
	}

	/**
	 * Returns whether the logged user may submit the given draft for authorization
	 */
	public boolean canSubmitForAuthorization(final BasicAd ad) {
		return ad.getPersistedStatus() == AdStatus.DRAFT
				&& adService.adRequiresAuthorization(ad)
				&& adService.hasManageAccess(ad.getType(), ad.getOwner());
	}

	/**
	 * Returns whether the logged user may view and set the addresses of ads of the given owner
	 */
	public boolean canViewAddresses(final User owner) {
		return adService.canViewAddresses(owner);
	}

	/**
	 * Returns whether the logged user may view the pending ads of the given type: of the given
	 * owner (the logged user himself or a managed user), or, with no owner, of the users he
	 * manages, either as broker of them (brokered) or as administrator
	 */
	public boolean canViewPendings(final AdType type, final User owner, final boolean brokered) {
		final boolean isAd = type == AdType.ADVERTISEMENT;
		final Permission pendingView = isAd ? Permission.USER_PENDING_ADS_VIEW : Permission.USER_PENDING_WEB_SHOP_VIEW;
		if (owner != null) {
			return permission(owner)
					.my(isAd ? Permission.MY_ADS_ENABLE : Permission.MY_WEB_SHOP_ENABLE)
					.user(pendingView).granted();
		}
		if (brokered && !isBroker()) {
			return false;
		}
		return hasPermission(pendingView);
	}

	/**
	 * Returns whether the logged user may view the notes given when the ad was rejected or set as
	 * draft: its owner and the managers of the owner
	 */
	public boolean canViewAuthorizationNotes(final BasicAd ad) {
		return ad.getOwner().equals(getLoggedUser()) || isManagerOf(ad.getOwner());
	}

	@Override
	public boolean canPerformOperation(final BasicAd entity,
			final CRUDOperation operation) {
		// Owners holding the MY manage permission for the ad's type may always delete their own
		// ads, whatever the base class rules would decide; every other case falls through to the
		// base check.
		if (operation == CRUDOperation.DELETE
				&& entity.getOwner().equals(getLoggedUser())
				&& (entity.getType() == AdType.ADVERTISEMENT
						&& hasPermission(Permission.MY_ADS_MANAGE) || entity
						.getType() == AdType.WEB_SHOP
						&& hasPermission(Permission.MY_WEB_SHOP_MANAGE))) {
			return true;
		}
		return super.canPerformOperation(entity, operation);
	}

	@Override
	public boolean doHasManageAccess(final BasicAd ad) {
		return adService.hasManageAccess(ad);
	}

	@Override
	public boolean doHasViewAccess(final BasicAd ad) {
		if (ad.getDeletedDate() != null) {
			return false;
		}
		final SessionData sessionData = getSessionData();
		final User adOwner = ad.getOwner();
		final boolean isAd = ad.getAdType() == AdType.ADVERTISEMENT;
		final Permission myEnablePermission = isAd ? Permission.MY_ADS_ENABLE
				: Permission.MY_WEB_SHOP_ENABLE;
		final Permission userViewPermission = isAd ? Permission.USER_ADS_VIEW
				: Permission.USER_WEB_SHOP_VIEW;

		// The owner's own enable permission gates everything below: if the owner lacks it, nobody
		// can view the ad, including managers and the owner.
		final boolean enabledForOwner = productsHandler.getAccessor(adOwner)
				.member()
				.hasPermission(myEnablePermission);
		if (!enabledForOwner) {
			return false;
		}

		// Pending ads. If the status is pending, the logged user must be either
		// the ad owner, or a manager of the ad owner
		if (ad.getStatus() == AdStatus.PENDING) {
			// Pending ads are visible to the owner through the MY enable permission, or to a
			// manager through the pending view permission. Guests never pass here.
			return permission(adOwner)
					.my(myEnablePermission)
					.user(isAd ? Permission.USER_PENDING_ADS_VIEW
							: Permission.USER_PENDING_WEB_SHOP_VIEW).granted();
		}

		if (sessionData.isLoggedIn()) {
			if (ad.getOwner().equals(sessionData.getLoggedUser())) {
				// Is viewing own ad. Disabled ads cannot be viewed
				if (ad.getStatus() == AdStatus.DISABLED) {
					return false;
				}
				// The ad owner is the logged user. Can view own ads if the
				// logged user is an operator with the view permission, or
				// has the MY enable permission
				final boolean operatorWithView = sessionData.isOperator()
						&& sessionData.hasPermission(userViewPermission);
				return operatorWithView
						|| permission(adOwner).my(myEnablePermission).granted();
			} else {
				// The ad owner is another user than the logged user
				final UserPermissionCheck check = permission(adOwner).user(
						userViewPermission);
				if (isUserManagerOf(adOwner)) {
					// Can view if not in DRAFT and the USER permission is
					// granted
					return ad.getStatus() != AdStatus.DRAFT && check.granted();
				} else {
					// Regular member viewing other user's ad. The currency must
					// be visible, the ad must be active and the
					// permission must be granted
					final boolean canViewCurrency = ad
							.getCurrency() == null
							|| currencyServiceLocal.listForViewingAds(
									getLoggedUser()).contains(ad.getCurrency());
					// An ad without a currency skips the currency rule. Otherwise the currency
					// must be among those the logged user may view ads in.
					return canViewCurrency
							&& ad.getStatus() == AdStatus.ACTIVE
							&& check.granted();
				}
			}
		} else {
			// Is guest
			if (ad.getStatus() != AdStatus.ACTIVE) {
				return false;
			}
			final AdType type = ad.getType();
			final Group group = ad.getOwner().getGroup();
			final GroupSet groupSet = group instanceof UserGroup ? ((UserGroup) group)
					.getGroupSet() : null;
			final ConfigurationAccessor configuration = getConfiguration();
			final Set<BasicGroup> visibleAdGroups = configuration
					.getVisibleAdGroups();
			// Guests need the global flag for the ad's type, plus either the owner's group or that
			// group's set listed as visible. Owners whose group is not a UserGroup can only match
			// by group.
			return (type == AdType.ADVERTISEMENT ? configuration
					.isAllowViewUserAd() : configuration
					.isAllowViewUserWebShop())
					&& ((visibleAdGroups.contains(group) || visibleAdGroups
							.contains(groupSet)));
		}

	}

	@Override
	public FileInfo exportAd(final ExportFormatVO format, final BasicAdVO adVO)
			throws FrameworkException {
		final BasicAd ad = conversionHandler.convert(BasicAd.class, adVO);
		checkViewAccess(ad);
		return adService.exportAd(format, adVO);
	}

	@Override
	public AdSearchData getAdSearchData(final AdType type,
			final boolean overBrokeredUsers) {
		checkView(type, false);
		return adService.getAdSearchData(type, overBrokeredUsers);
	}

	@Override
	public UserAdsSearchData getUserAdsSearchData(
			final UserLocatorVO locator, final AdType type) {
		final User user = userLocatorHandler.locate(locator).getUser();
		// When the located user is the logged user, the MY permissions apply instead of the USER
		// ones.
		checkView(type, user.equals(getLoggedUser()));
		final UserAdsSearchData userAdsSearchData = adService
				.getUserAdsSearchData(locator, type);
		// A null type is treated as a simple ad when deciding whether new ads can be created.
		final boolean isSimpleAd = type == null
				|| type == AdType.ADVERTISEMENT;
		// Only narrows the implementation's flag; a false from the service is never turned into
		// true.
		userAdsSearchData.setCanCreateNew(userAdsSearchData.isCanCreateNew()
				&& canCreateNew(isSimpleAd, user));
		return userAdsSearchData;
	}

	@Override
	public AdViewData getViewData(final BasicAdVO adVO)
			throws EntityNotFoundException {
		final SessionData sessionData = getSessionData();
		final BasicAd ad = conversionHandler.convert(BasicAd.class, adVO);
		checkViewAccess(ad);

		final AdViewData viewData = adService.getViewData(adVO);

		final boolean isQuestionsEnabled = adQuestionService
				.isQuestionsEnabled(ad.getType(), ad.getOwner());
		final boolean canBuy = sessionData
				.hasPermission(Permission.USER_WEB_SHOP_PURCHASE);
		// Can ask question if:
		// - Questions are enabled for the ad owner/type
		// - Questions can be managed as buyer for the ad type
		// - The ad is not disabled
		final boolean canAskQuestion = isQuestionsEnabled
				&& adQuestionService.canManageQuestionsAsBuyer(ad.getType())
				&& ad.getStatus() != AdStatus.DISABLED;

		// Each flag is ANDed with the security result, so this layer can only revoke what the
		// service grants.
		viewData.setQuestionsEnabled(viewData.isQuestionsEnabled()
				&& isQuestionsEnabled);
		viewData.setCanAskQuestion(viewData.isCanAskQuestion()
				&& canAskQuestion);
		viewData.setCanBuy(viewData.isCanBuy() && canBuy);
		viewData.setEditable(viewData.isEditable()
				&& canPerformOperation(ad, CRUDOperation.UPDATE));
		viewData.setRemovable(viewData.isRemovable()
				&& canPerformOperation(ad, CRUDOperation.DELETE));

		// Only the ad owner and its managers see the status and the
		// publication period
		if (!ad.getOwner().equals(sessionData.getLoggedUser())
				&& !sessionData.isManagerOf(ad.getOwner())) {
			final BasicAdDTO dto = viewData.getDto();
			dto.setStatus(null);
			dto.setPublicationPeriod(null);
		}
		return viewData;
	}

	/**
	 * Returns whether the logged user may manage an ad of the given type and owner, with the given
	 * statuses
	 */
	public boolean hasManageAccess(final BasicAd ad, final AdStatus persistedStatus, final AdStatus status, final AdType type, final User owner) {
		return adService.hasManageAccess(ad, persistedStatus, status, type, owner);
	}

	@Override
	public boolean isAccessible(final SessionData sessionData,
			final BasicAd entity) {
		return false;
	}

	@Override
	public BasicAdVO loadVO(final BasicAdVO adVO) throws FrameworkException {
		final BasicAd ad = conversionHandler.convert(BasicAd.class, adVO);
		checkViewAccess(ad);
		return adService.loadVO(adVO);
	}

	@Override
	public void reject(@NotNull final BasicAdVO adVO, final String comments)
			throws FrameworkException {
		checkApproveOrReject(adVO);
		adService.reject(adVO, comments);
	}

	@Override
	public Page<BasicAdVO> search(final BasicAdQuery params) {
		if (!checkQuery(params)) {
			// An empty page, not an error, when the requested type is one the user may not search.
			return PageImpl.empty();
		}
		return adService.search(params);
	}

	@Override
	public void setAsDraft(final BasicAdVO adVO, final String comments) {
		final BasicAd ad = conversionHandler.convert(BasicAd.class, adVO);
		final boolean requiresAuth = adService.adRequiresAuthorization(ad);
		final boolean ownUserUnpublishingAd = ad.getOwner()
				.equals(getLoggedUser())
				&& requiresAuth
				&& ObjectHelper.isOneOf(ad.getPersistedStatus(),
						AdStatus.ACTIVE, AdStatus.HIDDEN);
		// Require the pending manage permission, unless the owner unpublishes
		// its own active or hidden ad, in which case manage access is needed
		if (!ownUserUnpublishingAd) {
			permission(ad.getOwner())
					.user(ad instanceof Advertisement ? Permission.USER_PENDING_ADS_MANAGE
							: Permission.USER_PENDING_WEB_SHOP_MANAGE)
					.check();
		} else if (!adService.hasManageAccess(ad.getType(), ad.getOwner())) {
			throw new PermissionDeniedException();
		}
		adService.setAsDraft(adVO, comments);
	}

	@Override
	public void setHidden(final BasicAdVO adVO, final boolean hidden) {
		final BasicAd ad = conversionHandler.convert(BasicAd.class, adVO);
		// Access is judged by the ad's type and owner, not by the individual ad.
		if (!adService.hasManageAccess(ad.getAdType(), ad.getOwner())) {
			throw new PermissionDeniedException();
		}
		adService.setHidden(adVO, hidden);

	}

	@Override
	public void submitForAuthorization(@NotNull final BasicAdVO adVO) {
		final BasicAd ad = conversionHandler.convert(BasicAd.class, adVO);
		if (!adService.hasManageAccess(ad)) {
			throw new PermissionDeniedException();
		}
		adService.submitForAuthorization(adVO);
	}

	/**
	 * Granted through the MY permission when the user is the logged user, or through the USER
	 * permission when managing another user.
	 */
	protected boolean canCreateNew(final boolean isSimpleAd, final User user) {
		return permission(user)
				.my(isSimpleAd ? Permission.MY_ADS_MANAGE
						: Permission.MY_WEB_SHOP_MANAGE)
				.user(isSimpleAd ? Permission.USER_ADS_MANAGE
						: Permission.USER_WEB_SHOP_MANAGE).granted();
	}

	/**
	 * Approving and rejecting both require the pending manage permission over the owner. The
	 * entity's class picks ads or web shop.
	 */
	protected void checkApproveOrReject(final BasicAdVO adVO) {
		final BasicAd ad = conversionHandler.convert(BasicAd.class, adVO);
		final Permission permission = ad instanceof Advertisement ? Permission.USER_PENDING_ADS_MANAGE
				: Permission.USER_PENDING_WEB_SHOP_MANAGE;
		permission(ad.getOwner()).user(permission).check();
	}

	@Override
	protected void checkCreateNew(final AdDataParams params) {
		// Any type other than ADVERTISEMENT, including null, is checked against the web shop
		// permissions.
		final boolean isSimpleAd = params.getType() == AdType.ADVERTISEMENT;
		User owner = conversionHandler.convert(User.class, params.getUser());
		// No user in the params means the logged user creates an ad for themself.
		if (owner == null) {
			owner = getLoggedUser();
		}
		if (!canCreateNew(isSimpleAd, owner)) {
			throw new PermissionDeniedException();
		}
	}

	@Override
	protected void customizeData(final AdDetailsData data) {
		final User user = conversionHandler.convert(User.class,
				data.getDto().getOwner());
		if (!adService.canViewAddresses(user)) {
			data.setCanSetAddress(false);
			data.setAddresses(null);
		}
		// The DTO's class decides which type's question setting applies.
		data.setQuestionsEnabled(adQuestionService.isQuestionsEnabled(
				data.getDto() instanceof AdvertisementDTO ? AdType.ADVERTISEMENT
						: AdType.WEB_SHOP, user));
	}

	@Override
	protected AdServiceLocal getImplementation() {
		return adService;
	}

	/**
	 * Returns (can view ads, can view web shops). Guests depend only on configuration. Logged
	 * users need the enable permission for their own ads, otherwise the view permission.
	 */
	private Pair<Boolean, Boolean> canView(final boolean ownAds) {
		final SessionData sessionData = getSessionData();
		boolean canViewAds = false;
		boolean canViewWebShop = false;
		if (sessionData.isGuest()) {
			final ConfigurationAccessor configuration = sessionData
					.getConfiguration();
			canViewAds = configuration.isAllowViewUserAd();
			canViewWebShop = configuration.isAllowViewUserWebShop();
		} else {
			canViewAds = ownAds ? sessionData
					.hasPermission(Permission.MY_ADS_ENABLE) : sessionData
					.hasPermission(Permission.USER_ADS_VIEW);
			canViewWebShop = ownAds ? sessionData
					.hasPermission(Permission.MY_WEB_SHOP_ENABLE) : sessionData
					.hasPermission(Permission.USER_WEB_SHOP_VIEW);
		}
		return Pair.create(canViewAds, canViewWebShop);
	}

	/**
	 * Checks the search query. Returns false if an empty page should be
	 * returned (in case ads are enabled, but type is different). In case of
	 * insufficient rights, throws an exception
	 */
	private boolean checkQuery(final BasicAdQuery params) {
		final SessionData sessionData = getSessionData();
		final ConfigurationAccessor configuration = sessionData
				.getConfiguration();
		final boolean guest = sessionData.isGuest();
		final TimeIntervalDTO publishedSince = params.getPublishedSince();
		if (publishedSince != null) {
			// Publication interval sanity check: the current date with its year set to 1900 is the
			// floor. A since-interval of 200 years, subtracted from now, lands before that floor
			// and is rejected.
			final Calendar minimumDate = Calendar.getInstance();
			minimumDate.set(Calendar.YEAR, 1900);
			if (DateHelper.subtract(new Date(), publishedSince).before(
					minimumDate.getTime())) {
				throw new ValidationException(
						BasicAdQuery.PUBLISHED_SINCE.getName(),
						message(GeneralKeys.Errors.INVALID,
								message(MarketplaceKeys.Advertisements.PUBLISHED_SINCE)));
			}
		}
		if (guest) {
			// logged-out user cannot search by member groups
			params.setGroups(null);
			// Dropped rather than rejected, so a guest's search still runs without the owner
			// filter.
			if (configuration.isHideAdOwnerToGuests()) {
				params.setOwner(null);
			}
			if (configuration.isHideAdPriceToGuests()) {
				params.setPriceRange(null);
				params.setCurrency(null);
			}
		}
		final User owner = conversionHandler.convert(User.class,
				params.getOwner());
		// The guest check comes first, so the logged user is only read for logged sessions.
		final boolean ownAds = !guest && sessionData.getLoggedUser().equals(owner);

		// Check if the logged user can view any
		final Pair<Boolean, Boolean> pair = canView(ownAds);
		final boolean canSearchAds = pair.getFirst();
		final boolean canSearchWebShop = pair.getSecond();
		if (!canSearchAds && !canSearchWebShop) {
			throw new PermissionDeniedException();
		}
		// Check the type
		if (canSearchAds ^ canSearchWebShop) {
			// Only one is allowed
			final AdType allowedAdType = canSearchAds ? AdType.ADVERTISEMENT
					: AdType.WEB_SHOP;
			if (params.getType() == null) {
				// Not specified - set to the only one allowed
				params.setType(allowedAdType);
			} else if (params.getType() != allowedAdType) {
				// Specified one that's not allowed - return empty
				return false;
			}
		}

		// Check brokers
		final Set<User> brokers = conversionHandler.convertSet(User.class,
				params.getBrokers());
		boolean overBrokeredMembers = false;
		if (sessionData.isBroker()) {
			// A broker searching a brokered member's ads gets the wider visibility used for
			// brokered members.
			if (owner != null && sessionData.isBrokerOf(owner)) {
				overBrokeredMembers = true;
			} else {
				// A broker may filter by brokers only when the single broker is themself. Two or
				// more entries, or any other broker, deny the whole search.
				if (!brokers.isEmpty()) {
					// Only allowed to search by self
					if (brokers.size() > 1
							|| !sessionData.getLoggedUser().equals(
									CollectionHelper.first(brokers))) {
						throw new PermissionDeniedException();
					}
					overBrokeredMembers = true;
				}
			}
		} else {
			if (!brokers.isEmpty()) {
				// Only admins can search by brokers
				if (!sessionData.isAdmin()) {
					throw new PermissionDeniedException();
				}
				// Admins must manage every broker in the filter, not just one.
				brokers.forEach(this::checkManagesUser);
			}
		}

		// Check the status
		adService.checkStatus(guest, ownAds, params, owner);

		// Only visible custom fields may be used in the search
		final List<AdCustomField> visibleCustomFields = adCustomFieldService
				.listVisible(
						owner,
						sessionData.isAdmin() || overBrokeredMembers);

		final Set<CustomFieldValueForSearchDTO> adCustomValues = params
				.getAdCustomValues();
		if (CollectionHelper.isNotEmpty(adCustomValues)) {
			for (final CustomFieldValueForSearchDTO dto : adCustomValues) {
				final AdCustomField field = conversionHandler.convert(
						AdCustomField.class, dto.getField());
				// One invisible field denies the whole search rather than being ignored.
				if (!visibleCustomFields.contains(field)) {
					throw new PermissionDeniedException();
				}
			}
		}

		// Check that the filtered user groups are visible
		groupsHandler.visibles().ads().basicUsers().check(params.getGroups());

		// Don't allow distance query if the map is disabled
		if (!configuration.isUseMap()) {
			// The distance filter is silently removed when maps are off, so the query still runs.
			params.setDistance(null);
		}

		return true;
	}

	private void checkView(final AdType type, final boolean ownAds) {
		final Pair<Boolean, Boolean> pair = canView(ownAds);
		boolean canView = false;
		// With no type given, permission for either type is enough.
		if (type == null) {
			canView = pair.getFirst() || pair.getSecond();
		} else if (type == AdType.ADVERTISEMENT) {
			canView = pair.getFirst();
		} else if (type == AdType.WEB_SHOP) {
			canView = pair.getSecond();
		}
		// A type other than the two known ones leaves canView false and is denied.
		if (!canView) {
			throw new PermissionDeniedException();
		}
	}

	/**
	 * Whether an ad with the given status was authorized before
	 */
	private boolean isAuthorized(final AdStatus status) {
		return ObjectHelper.isOneOf(status, AdStatus.ACTIVE, AdStatus.HIDDEN, AdStatus.SCHEDULED, AdStatus.EXPIRED);
	}
}
