/*
 * Builds the startup data a mobile client loads: a guest payload before login and a user payload
 * after it. Both payloads first pass through fill, which sets the formats, URLs, theme, upload
 * limits and, when needed, translations taken from the session configuration. getUserData then
 * adds home content, pages, allowed operations, custom operations, wizards, QR principals and
 * status counters. It takes a short path when the request's field selector asks only for the home
 * page. Allowed operations are checked one MobileOperation at a time by isAllowedOperation, and
 * POS assign and unassign are worked out afterwards from the member's access client products.
 */
package org.alnovel.impl.mobile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.AlnovelVersion;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.AccessClientPrincipalType;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.contentmanagement.HomeContent;
import org.alnovel.entities.contentmanagement.WelcomeContent;
import org.alnovel.entities.system.CaptchaConfiguration;
import org.alnovel.entities.system.ChannelAccessAccessor;
import org.alnovel.entities.system.ChannelSettingsAccessor;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.PaymentPrincipalsConfiguration;
import org.alnovel.entities.system.PinChannelConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QProductMyAccessClient;
import org.alnovel.entities.users.QProductMyTokenType;
import org.alnovel.entities.users.QProductTokenType;
import org.alnovel.entities.users.QProductUserTokenType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.AccessClientServiceLocal;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.DeviceConfirmationServiceLocal;
import org.alnovel.impl.access.InitializationServiceLocal;
import org.alnovel.impl.access.InternalAuthServiceLocal;
import org.alnovel.impl.access.LoginServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.TokenServiceLocal;
import org.alnovel.impl.access.TrustedDeviceServiceLocal;
import org.alnovel.impl.access.UserChannelServiceLocal;
import org.alnovel.impl.banking.TransactionServiceLocal;
import org.alnovel.impl.banking.VoucherConfigurationServiceLocal;
import org.alnovel.impl.contentmanagement.InternalTranslationMessageServiceLocal;
import org.alnovel.impl.contentmanagement.InternalUiServiceLocal;
import org.alnovel.impl.contentmanagement.MobilePageServiceLocal;
import org.alnovel.impl.marketplace.OrderServiceLocal;
import org.alnovel.impl.messaging.MessageServiceLocal;
import org.alnovel.impl.messaging.NotificationServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomOperationServiceLocal;
import org.alnovel.impl.system.CustomWizardServiceLocal;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.users.UserRegionalSettingsServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.MobileOperation;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.pins.PinLocatorVO;
import org.alnovel.model.access.principaltypes.MemberAccessClientPermission;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.access.principaltypes.PrincipalVO;
import org.alnovel.model.access.principaltypes.TokenType;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.contentmanagement.BaseGetVersionedDataParams;
import org.alnovel.model.contentmanagement.GetMobileUserDataParams;
import org.alnovel.model.contentmanagement.GetVersionedDataParams;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageVO;
import org.alnovel.model.contentmanagement.translations.TranslationsData;
import org.alnovel.model.mobile.MobileSubmodule;
import org.alnovel.model.system.configurations.CaptchaProvider;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.DimensionsDTO;
import org.alnovel.model.utils.FieldSelector;
import org.alnovel.model.utils.FileSizeDTO;
import org.alnovel.server.model.mobile.BaseMobileData;
import org.alnovel.server.model.mobile.MobileGuestData;
import org.alnovel.server.model.mobile.MobileUserData;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InternalMobileServiceImpl extends BaseServiceImpl implements InternalMobileServiceLocal {
	/**
	 * When this is the only field in the request's field selector, getUserData returns just the
	 * home page data and skips everything else.
	 */
	private static final String HOME_PAGE_USER_DATA_FIELD = "homePage";
	@Autowired
	private InternalTranslationMessageServiceLocal internalTranslationMessageService;
	@Autowired
	private InternalUiServiceLocal internalUiService;
	@Autowired
	private InitializationServiceLocal initializationService;
	@Autowired
	private LoginServiceLocal loginService;
	@Autowired
	private MobilePageServiceLocal mobilePageService;
	@Autowired
	private ProfileFieldHandler profileFieldHandler;
	@Autowired
	private TokenServiceLocal tokenService;
	@Autowired
	private TrustedDeviceServiceLocal trustedDeviceService;
	@Autowired
	private TransactionServiceLocal transactionService;
	@Autowired
	private AccessClientServiceLocal accessClientService;
	@Autowired
	private UserServiceLocal userService;
	@Autowired
	private OrderServiceLocal orderService;
	@Autowired
	private CustomOperationServiceLocal customOperationService;
	@Autowired
	private ChannelServiceLocal channelService;
	@Autowired
	private UserChannelServiceLocal userChannelService;
	@Autowired
	private InternalAuthServiceLocal internalAuthService;
	@Autowired
	private LinkGeneratorHandler linkGeneratorHandler;
	@Autowired
	private NotificationServiceLocal notificationService;
	@Autowired
	private MessageServiceLocal messageService;
	@Autowired
	private DeviceConfirmationServiceLocal deviceConfirmationService;
	@Autowired
	private CustomWizardServiceLocal customWizardService;
	@Autowired
	private UserRegionalSettingsServiceLocal userRegionalSettingsService;
	@Autowired
	private VoucherConfigurationServiceLocal voucherConfigurationService;

	/**
	 * Hands the link to the link generator's mobile form and returns its result unchanged.
	 */
	public String generateLinkForMobile(final String link) {
		return linkGeneratorHandler.mobile(link);
	}

	/**
	 * Each call builds a new ContentHelper bound to the current session and UI service, so content
	 * settings made on one helper are not shared with another.
	 */
	@Override
	public ContentHelper getContentHandler(final BaseGetVersionedDataParams params) {
		return new ContentHelper(params, getSessionData(), internalUiService);
	}

	/**
	 * Both userId and pinLocatorVo go to the login service as given, and they may be null.
	 * Approval data is added only when a userId is present and the trusted device service reports
	 * a device for it. The welcome page is attached only when welcome content exists and is
	 * enabled; otherwise welcomePageEnabled keeps its default.
	 */
	public MobileGuestData getGuestData(final Long userId, final PinLocatorVO pinLocatorVo, final GetVersionedDataParams params) throws FrameworkException {
		final SessionData session = getSessionData();
		final ConfigurationAccessor configuration = session.getConfiguration();

		final MobileGuestData result = new MobileGuestData();
		// fill has to run first. It sets the fields shared with user data and returns the helper
		// with the theme already registered, and the header, footer and welcome page are then
		// added to that same helper.
		final ContentHelper contentHandler = fill(result, params);

		result.setLoginData(loginService.getLoginData(session.getChannel(), userId, pinLocatorVo));

		if (userId != null && trustedDeviceService.exists(userId)) {
			result.setApprovalData(deviceConfirmationService.getApprovalData(userId));
		}

		// On the guest screen the header and footer go into the login-specific properties, because
		// this payload drives the login screen.
		contentHandler
				.setHeader(result::setLoginHeader)
				.setFooter(result::setLoginFooter);

		final WelcomeContent welcomeContent = configuration.getWelcomeContent();
		if (welcomeContent != null && welcomeContent.isEnabled()) {
			contentHandler.setWelcomePage(result::setWelcomePage);
			result.setWelcomePageEnabled(true);
		}

		result.setGroupsForRegistration(userService.getPublicRegistrationGroups());

		result.setAllowQuickPayment(session.getConfiguration().isAllowQuickPaymentMobile());

		// Medium and small screen registration wizards are converted separately, so the client can
		// pick the one for its screen size.
		result.setMediumScreenRegistrationWizard(conversionHandler.convert(CustomWizardVO.class,
				configuration.getMediumScreenRegistrationWizard()));
		result.setSmallScreenRegistrationWizard(conversionHandler.convert(CustomWizardVO.class,
				configuration.getSmallScreenRegistrationWizard()));

		return result;
	}

	/**
	 * Throws EntityNotFoundException unless the configured captcha provider is RECAPTCHA_V2. A
	 * client on another provider therefore gets a not-found error instead of a key.
	 */
	public String getRecaptchaKey() {
		final CaptchaConfiguration config = getSessionData().getConfiguration().getCaptchaConfiguration();
		if (config.getProvider() != CaptchaProvider.RECAPTCHA_V2) {
			throw new EntityNotFoundException();
		}
		return config.getRecaptchaKey();
	}

	/**
	 * A session with an access client counts as POS. The home page is shown only when home content
	 * exists, is enabled, and its showIn setting allows POS or non-POS use, whichever this session
	 * is.
	 */
	public MobileUserData getUserData(final GetMobileUserDataParams params) throws FrameworkException {
		final MobileUserData result = new MobileUserData();
		final SessionData sessionData = getSessionData();
		final ConfigurationAccessor configuration = sessionData.getConfiguration();
		final boolean pos = sessionData.getAccessClient() != null;

		final HomeContent homeContent = configuration.getHomeContent();
		final boolean showHome = homeContent != null && homeContent.isEnabled() &&
				homeContent.getShowIn().shouldShowFor(pos);

		// This flag is set before the home-only short path so that the minimal response still
		// tells the client which events refresh the home page.
		if (showHome) {
			result.setUpdateHomeOnEvents(homeContent.getUpdateOnEvents());
		}

		// The home-only path skips fill, so formats, theme and translations are not sent. It
		// builds its own helper just to attach the home page.
		if (onlyHomeContentIsNeeded(sessionData)) {
			if (showHome) {
				new ContentHelper(params, sessionData, internalUiService).setHomePage(result::setHomePage);
			}
			return result;
		}

		// There may be no logged basic user, so user is derived null-safely. Later steps leave
		// nameOfUser null and skip the user's custom operations in that case.
		final BasicUser basicUser = sessionData.getLoggedBasicUser();
		final User user = basicUser == null ? null : basicUser.getUser();
		final ChannelAccessAccessor channelAccess = sessionData.getChannelAccessAccessor();
		final ChannelSettingsAccessor channelConfigs = sessionData.getChannelSettingsAccessor();
		final PaymentPrincipalsConfiguration paymentConfigs = channelConfigs.getPayment();

		final ContentHelper contentHandler = fill(result, params);

		if (showHome) {
			contentHandler.setHomePage(result::setHomePage);
			result.setHomePageEnabled(true);
			// The home page needs reloading when its content is a Thymeleaf template or contains
			// variables, because the rendered result can then change between requests.
			result.setReloadHomePage(StringHelper.isThymeleaf(homeContent.getContent()) ||
					StringHelper.hasVariables(homeContent.getContent()));
			result.setHideQuickActions(homeContent.isHideQuickActions());
		}

		result.setAuth(internalAuthService.getCurrentAuth());
		result.setNameOfUser(basicUser == null ? null : basicUser.getName());

		// POS sessions get POS help and POS mobile pages; all other sessions get the regular
		// mobile help and user pages.
		List pages;
		if (pos) {
			contentHandler.setPosHelp(result::setPosHelp);
			pages = mobilePageService.getPosMobilePages();
		} else {
			contentHandler.setMobileHelp(result::setMobileHelp);
			pages = mobilePageService.getUserMobilePages();
		}
		result.setPages(conversionHandler.convertList(MobilePageVO.class, pages));

		// orEmpty guards against a null result. The client can receive from an NFC tag when at
		// least one receivable token type is an NFC tag.
		final Collection<TokenType> tokenTypes = CollectionHelper.orEmpty(tokenService.getReceiveTokenTypes());
		final TokenType nfcTokenType = tokenTypes.stream().filter(TokenType::isNFCTag).findAny().orElse(null);
		result.setCanReceiveFromNfcTag(nfcTokenType != null);

		result.setDeviceActivationMode(trustedDeviceService.getDeviceActivationMode());

		result.setMobileCameraOnPayment(paymentConfigs.isScanQrCode());

		result.setHideUsersSearchMenu(initializationService.isHideUserSearchInMenu());

		result.setAutoCompleteResults(configuration.getAutocompleteResults());

		// This has to be set before canMakePayments below, which reads the operations back from
		// the result.
		result.setAllowedOperations(getAllowedOperations());

		// Personalize other users
		final boolean activateNfcTag = CollectionHelper.orEmpty(getProducts().member().getActivateUserTokenTypes()).stream()
				.filter(a -> a.getTokenType().isNFCTag()).findAny().isPresent();
		result.setPersonalizeOtherUsers(activateNfcTag);

		// canMakePayments is true when either the system payment or the user payment operation
		// passed its permission and account checks.
		final boolean canMakePayments = result.getAllowedOperations().contains(MobileOperation.MAKE_SYSTEM_PAYMENT) || result.getAllowedOperations().contains(MobileOperation.MAKE_USER_PAYMENT);
		final BooleanPropertiesHolder properties = sessionData.getProducts().member().getMyTokenTypes();
		final Set<TokenPrincipalType> myProperties = properties.keysSet(QProductMyTokenType.productMyTokenType.enable);
		// Scanning is possible when one of the member's enabled token types supports the camera
		// and is also a payment principal type for the channel, or when the channel enables QR
		// scanning for payments.
		final boolean scanQrPossible = myProperties.stream().anyMatch(t -> t.getTokenType().isSupportCamera() && paymentConfigs.getPrincipalTypes().contains(t)) || paymentConfigs.isScanQrCode();
		// && binds tighter than ||, so any one of four grants scanning: payments plus a scan
		// route, ticket approval permission, a trusted session, or a logged user who can access
		// the easy invoice channel. For example, a user with no payment operations but with ticket
		// approval still gets scanQR true.
		result.setScanQR(canMakePayments && scanQrPossible || hasPermission(Permission.MY_PAYMENT_TICKETS_APPROVE) || sessionData.isTrusted() || basicUser != null && userChannelService.isChannelAccessible(basicUser, channelService.getEasyInvoice()));

		// For admins, system operations and system wizards are added first. The logged user's
		// operations and the wizards from listForRun follow, so system entries come first in both
		// lists.
		final List customOperations = new ArrayList<>();
		final List<CustomWizardVO> wizards = new ArrayList<>();
		if (sessionData.isAdmin()) {
			customOperations.addAll(customOperationService.getRunnableOperationsForSystem());
			wizards.addAll(conversionHandler.convertList(CustomWizardVO.class, customWizardService.listSystemForRun()));
		}
		if (user != null) {
			customOperations.addAll(customOperationService.getRunnableOperationsForUser(new UserLocatorVO(user.getId())));
		}
		result.setCustomOperations(customOperations);

		// listForRun is called even when there is no logged user, in which case user is null.
		wizards.addAll(conversionHandler.convertList(CustomWizardVO.class, customWizardService.listForRun(user)));
		result.setWizards(wizards);

		// For each principal type that allows QR codes, this looks up the logged user's principal.
		// Tokens contribute their masked value and other principals their raw value. Types where
		// the user has no principal or no value yield null and are filtered out, so the list holds
		// only values the user actually has.
		final List<PrincipalVO> principals = channelConfigs.getPrincipalTypesAllowingQrCode().stream()
				.map(type -> {
					final UserPrincipal principal = profileFieldHandler.getPrincipal(basicUser, type);
					if (principal == null) {
						return null;
					}
					final String value = principal instanceof Token ? ((Token) principal).getMaskedValue() : principal.getPrincipal();
					if (value == null) {
						return null;
					}
					final PrincipalVO vo = new PrincipalVO();
					vo.setType(conversionHandler.convert(PrincipalTypeVO.class, type));
					vo.setValue(value);
					return vo;
				})
				.filter(vo -> vo != null && vo.getValue() != null)
				.collect(Collectors.toList());
		result.setPrincipalsAllowingQRCode(principals);

		result.setShoppingCartWebShopCount(orderService.countCartItems());
		result.setMessagesStatus(messageService.getMessagesStatus());
		result.setNotificationsStatus(notificationService.getNotificationsStatus());
		result.setEnableBluetoothPrinter(configuration.isEnableBluetoothPrinterMobile());
		result.setApplyDefaultUserSearchFiltersOnPayment(configuration.isApplyDefaultUserSearchFiltersOnPayment());
		result.setMapPreference(configuration.getMapPreferenceMobile());

		// Top-up is enabled when any voucher configuration visible to the logged user has a top-up
		// type.
		result.setTopUpEnabled(voucherConfigurationService.listVisible(sessionData.getLoggedUser()).stream()
				.anyMatch(v -> v.getTopUpType() != null));

		// The PIN prompt is set only when the channel has a PIN configuration, while the trusted
		// device prompt is always copied from the channel access.
		final PinChannelConfiguration pinConfig = channelAccess.getPinConfiguration();
		if (pinConfig != null) {
			result.setPinPrompt(pinConfig.getDevicePinOnStartup());
		}
		result.setTrustedDevicePrompt(channelAccess.getTrustedDeviceOnStartup());
		return result;
	}

	/**
	 * Registers no network paths for this service.
	 */
	@Override
	protected void registerNetworkMappings(final NetworkPathRegistry network) {
	}

	/**
	 * Fills the fields shared by guest and user data from the session configuration. It returns a
	 * helper with the theme registered, so the caller can chain further content onto it.
	 */
	private ContentHelper fill(final BaseMobileData result, final BaseGetVersionedDataParams params) {
		final SessionData session = getSessionData();
		final ConfigurationAccessor configuration = session.getConfiguration();

		// This is the server's clock at build time, converted to the transfer date-time form.
		result.setCurrentClientTime(conversionHandler.toDateTime(new Date()));
		result.setApplicationUsername(configuration.getApplicationUsername());
		result.setAlnovelVersion(AlnovelVersion.get());
		result.setNumberFormat(configuration.getNumberFormat());
		result.setDateFormat(configuration.getDateFormat());
		result.setTimeFormat(configuration.getTimeFormat());
		result.setLanguageTemplate(configuration.getLanguage().getTemplate());
		result.setRootUrl(configuration.getFullUrl());
		result.setMapBrowserApiKey(configuration.getMapBrowserApiKey());

		result.setLocalesData(userRegionalSettingsService.getLocalesData());

		final ContentHelper contentHandler = new ContentHelper(params, session, internalUiService).setTheme(result::setTheme, true);

		final Language language = configuration.getLanguage();
		// Translations are sent only when the language or Alnovel version differs from what the
		// client reports. Otherwise initialTranslations stays unset, and the client keeps its
		// cached copy.
		if (InternalUiServiceLocal.changed(() -> language, params.getLanguage(), params.getAlnovelVersion())) {
			// Translations cover every MobileSubmodule. Each key loses a leading "MOBILE." prefix,
			// so "MOBILE.home.title" becomes "home.title". The LinkedHashMap keeps the source
			// iteration order, and if two keys become equal after stripping, the later put
			// overwrites the earlier one.
			TranslationsData translations = internalTranslationMessageService.getBySubmodules(CollectionHelper.asSet(MobileSubmodule.values()));
			LinkedHashMap<String, String> resultTranslations = new LinkedHashMap<String, String>();
			translations.getTranslations().forEach((k, v) -> {
				resultTranslations.put(StringHelper.removeStart(k, "MOBILE."), v);
			});
			translations.setTranslations(resultTranslations);
			result.setInitialTranslations(translations);
		}

		result.setMaxUploadSize(conversionHandler.convert(FileSizeDTO.class, configuration.getMaxUploadSize()));
		result.setMaxImageDimensions(conversionHandler.convert(DimensionsDTO.class, configuration.getMaxImageDimensions()));
		result.setJpegQuality(configuration.getJpegQuality());

		return contentHandler;
	}

	/**
	 * Operations are checked in the enum's declared order, so the result follows that order with
	 * POS_ASSIGN and POS_UNASSIGN appended at the end. They are skipped in the loop because
	 * isAllowedOperation throws for them.
	 */
	private List<MobileOperation> getAllowedOperations() {
		final SessionData session = getSessionData();
		final List<MobileOperation> result = new ArrayList<>();
		for (final MobileOperation operation : MobileOperation.values()) {
			// Skip POS operations, as they are handled especially later
			if (operation == MobileOperation.POS_ASSIGN || operation == MobileOperation.POS_UNASSIGN) {
				continue;
			}

			if (!isAllowedOperation(operation, result, session)) {
				continue;
			}
			result.add(operation);
		}

		final BooleanPropertiesHolder myClients = session.getProducts().member().getMyAccessClients();
		// These are the access client principal types the member may activate. The removeIf below
		// drops those the current channel access does not list among its principal types.
		final Set<AccessClientPrincipalType> activate = myClients.keysSet(QProductMyAccessClient.productMyAccessClient.activate);
		// Remove channels not accessible
		activate.removeIf(principalType -> !session.getChannelAccessAccessor().getPrincipalTypes().contains(principalType));
		boolean canActivate = false;
		final User user = getLoggedUser();
		// POS_ASSIGN needs just one remaining type that the access client service lets the logged
		// user activate, so the loop stops at the first match.
		for (final AccessClientPrincipalType p : activate) {
			if (accessClientService.canActivateAccessClient(p, user)) {
				canActivate = true;
				break;
			}
		}
		if (canActivate) {
			result.add(MobileOperation.POS_ASSIGN);
		}
		// POS_UNASSIGN is checked against the already-filtered activate set. A type with the
		// unassign right but without the activate right, or not accessible on the channel, does
		// not count.
		if (CollectionHelper.containsAny(activate, myClients.keysSet(QProductMyAccessClient.productMyAccessClient.unassign))) {
			result.add(MobileOperation.POS_UNASSIGN);
		}
		return result;
	}

	/**
	 * Returns whether the given session has the permission to pay to a user or to system, and there is at least one account available for the payment
	 */
	private boolean hasMakePaymentPermission(final boolean toUser, final SessionData session) {
		// System payments pass the SystemAccountOwner singleton as the target, and user payments
		// pass null. The permission check comes first, so the payment data lookup runs only for
		// permitted sessions.
		SystemAccountOwner to;
		if (toUser) {
			if (!session.hasPermission(Permission.MY_PAYMENTS_PAY_TO_USER)) {
				return false;
			}
			to = null;
		} else {
			if (!session.hasPermission(Permission.MY_PAYMENTS_PAY_TO_SYSTEM)) {
				return false;
			}
			to = SystemAccountOwner.instance();
		}
		// True only when the payment data for the logged user and target returns at least one
		// account.
		return CollectionHelper.isNotEmpty(transactionService.getPaymentData(session.getLoggedUser(), to, null).getAccounts());
	}

	/**
	 * Returns whether the given session has the 'receive payment' permission, and there is at least one account to receive payments
	 */
	private boolean hasReceivePaymentPermission(final SessionData session) {
		if (!session.hasPermission(Permission.MY_PAYMENTS_RECEIVE)) {
			return false;
		}
		// True only when the receive payment data returns at least one account.
		return CollectionHelper.isNotEmpty(transactionService.getReceivePaymentData().getAccounts());
	}

	/**
	 * POS means the session has an access client, and POS-advanced means that client's type
	 * carries the ALL permission. tokenTypes is assigned only inside the NFC branches.
	 */
	private boolean isAllowedOperation(MobileOperation operation, final List<MobileOperation> result, final SessionData session) {
		final AccessClient accessClient = session.getAccessClient();
		final BooleanPropertiesHolder tokenTypes;
		boolean pos = accessClient != null;
		boolean posAdvanced = pos && (accessClient.getType().getPermission() == MemberAccessClientPermission.ALL);
		boolean brokerOrAdmin = session.isBroker() || session.isAdmin();
		final ProductsAccessor products = session.getProducts();
		return switch (operation) {

			// Card reading requires a non-POS session with at least one user token type granting
			// the view right.
			case CARD_READ            -> !pos && !products.userManagement().getUserTokenTypes().keysSet(QProductUserTokenType.productUserTokenType.view).isEmpty();
			// Evaluates as (posAdvanced or not POS) and (broker-or-admin with a personalize right,
			// or any activatable user token type). A basic POS session is therefore always false
			// here, whatever the rights.
			case CARD_PERSONALIZE     -> (posAdvanced || !pos) && (brokerOrAdmin && !products.userManagement().getUserTokenTypes().keysSet(QProductTokenType.productTokenType.personalize).isEmpty()
					|| !products.member().getActivateUserTokenTypes().isEmpty());
			case CARD_PERSONALIZE_SELF -> !pos && !products.member().getMyTokenTypes().keysSet(QProductTokenType.productTokenType.personalize).isEmpty();
			// Format and initialize share the same rule and both depend on the initialize right
			// over user token types.
			case CARD_FORMAT, CARD_INITIALIZE     -> !pos && !products.userManagement().getUserTokenTypes().keysSet(QProductUserTokenType.productUserTokenType.initialize).isEmpty();
			case MAKE_SYSTEM_PAYMENT  -> hasMakePaymentPermission(false, session);
			case MAKE_USER_PAYMENT    -> hasMakePaymentPermission(true, session);
			case MANAGE_CONTACTS      -> !pos && hasPermission(Permission.MY_CONTACTS_ENABLE);
			case MANAGE_OPERATORS     -> hasPermission(Permission.MY_OPERATORS_MANAGE_OPERATORS, Permission.USER_OPERATORS_MANAGE);
			case VIEW_USER_PROFILE    -> brokerOrAdmin || session.hasPermission(Permission.USER_VISIBILITY_PROFILE);
			// Non-POS only; true as soon as one of the member's enabled token types is an NFC
			// device.
			case NFC_ACTIVATE -> {
				if (pos) {
					yield false;
				} else {
					tokenTypes = products.member().getMyTokenTypes();
					final Set<TokenPrincipalType> activate = tokenTypes.keysSet(QProductMyTokenType.productMyTokenType.enable);
					for (final TokenPrincipalType tokenType : activate) {
						if (tokenType.getTokenType().isNFCDevice()) {
							yield true;
						}
					}
					yield false;
				}
			}
			// Mirrors NFC_ACTIVATE but reads the cancel right instead of enable.
			case NFC_DEACTIVATE -> {
				if (pos) {
					yield false;
				} else {
					tokenTypes = products.member().getMyTokenTypes();
					final Set<TokenPrincipalType> cancel = tokenTypes.keysSet(QProductMyTokenType.productMyTokenType.cancel);
					for (final TokenPrincipalType tokenType : cancel) {
						if (tokenType.getTokenType().isNFCDevice()) {
							yield true;
						}
					}
					yield false;

				}
			}
			// getAllowedOperations never passes these, so this branch is reached only through some
			// other call path.
			case POS_ASSIGN, POS_UNASSIGN -> throw new IllegalArgumentException("Unsupported mobile operation : " + operation);
			case RECEIVE_PAYMENT -> hasReceivePaymentPermission(session);
			case VOUCHERS             -> hasPermission(Permission.MY_VOUCHERS_VIEW_VOUCHERS);
			case BUY_VOUCHER          -> hasPermission(Permission.MY_VOUCHERS_BUY);
			case REDEEM_VOUCHER       -> hasPermission(Permission.MY_VOUCHERS_REDEEM);
			case VIEW_REDEEMED        -> hasPermission(Permission.MY_VOUCHERS_VIEW_TRANSACTIONS);
			case USERS_SEARCH         -> session.isAdmin() || session.hasPermission(Permission.USER_VISIBILITY_SEARCH);
			// The map directory needs map use switched on and a non-empty basic directory group
			// set.
			case MAP_DIRECTORY -> session.getConfiguration().isUseMap() && groupsHandler.directory().basic().isNotEmpty();
			case VIEW_ACCOUNT_INFORMATION -> session.isMember() && !session.getProducts().grantedAccountTypes().isEmpty();
			// Both registration operations require the USERS_REGISTER permission and at least one
			// possible registration group. Manager and member variants differ in the role check
			// and the second argument to getPossibleRegistrationGroups.
			case REGISTER_USERS_AS_MANAGER -> isUserManager() && !groupsHandler.getPossibleRegistrationGroups(true, false).isEmpty() && hasPermission(Permission.USERS_REGISTER);
			case REGISTER_USERS_AS_MEMBER -> isMember() && !groupsHandler.getPossibleRegistrationGroups(true, true).isEmpty() && hasPermission(Permission.USERS_REGISTER);
			case CREATE_TICKET -> hasPermission(Permission.MY_PAYMENT_TICKETS_CREATE);
			case ACCEPT_TICKET -> hasPermission(Permission.MY_PAYMENT_TICKETS_APPROVE);
			case PAYMENT_REQUESTS -> hasPermission(Permission.MY_PAYMENT_REQUESTS_VIEW);
			case SEND_PAYMENT_REQUEST_TO_SYSTEM -> hasPermission(Permission.MY_PAYMENT_REQUESTS_SEND_TO_SYSTEM);
			case SEND_PAYMENT_REQUEST_TO_USER -> hasPermission(Permission.MY_PAYMENT_REQUESTS_SEND_TO_USER);
			case MANAGE_PASSWORDS -> hasPermission(Permission.MY_PASSWORDS_MANAGE);
			case VIEW_ADVERTISEMENTS -> hasPermission(Permission.USER_ADS_VIEW, Permission.USER_WEB_SHOP_VIEW);
			case PURCHASES -> hasPermission(Permission.USER_WEB_SHOP_PURCHASE);
			// getAllowedOperations checks every enum value except the POS pair. A new
			// MobileOperation without a case here would make getUserData throw.
			default -> throw new IllegalArgumentException("Unsupported mobile operation: " + operation);
		};
	}

	/**
	 * Returns true if the user data needed is only the home content
	 */
	private boolean onlyHomeContentIsNeeded(SessionData sessionData) {
		// True only for a non-null selector with exactly one field equal to "homePage". A null
		// selector gives false, and so does ["homePage", "auth"], because its size is 2.
		final FieldSelector fields = sessionData.getRequestData().getFields();
		return fields != null &&
				CollectionHelper.size(fields.getFields()) == 1 &&
				HOME_PAGE_USER_DATA_FIELD.equals(CollectionHelper.first(fields.getFields()));
	}
}
