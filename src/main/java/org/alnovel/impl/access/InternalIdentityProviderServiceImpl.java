/*
 * Runs sign-in, registration and account linking through external identity providers, using pac4j
 * clients. request validates a request, stores it in cluster shared storage under a random request
 * id, and returns a URL. redirect then turns that id into the provider's authorization location.
 * callback reads the credentials and profile, dispatches by request type to the login, register,
 * wizard or link handler, and publishes the result as a push notification. Every step rebuilds an
 * IdentityProviderContext from the request id. A stored profile can be consumed afterwards by
 * getRegistrationProfile and finishRegistration, or by linkAfterLogin, until the request is
 * destroyed.
 */
package org.alnovel.impl.access;

import java.io.File;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.BuiltInPrincipalType;
import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.UserIdentityProvider;
import org.alnovel.entities.system.ChannelAccessAccessor;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.CustomWizardExecution;
import org.alnovel.entities.system.RegistrationWizard;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserCustomFieldPossibleValue;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomWizardExecutionStorage;
import org.alnovel.impl.system.CustomWizardServiceLocal;
import org.alnovel.impl.system.TempImageServiceLocal;
import org.alnovel.impl.users.IdentityProviderProfile;
import org.alnovel.impl.users.LocateUserOption;
import org.alnovel.impl.users.LocateUserResult;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.PushNotificationEventContext;
import org.alnovel.impl.utils.PushNotificationHandler;
import org.alnovel.impl.utils.SharedStorage;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.impl.utils.cluster.SharedStorageType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.SimplePropertyAccess;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.Property;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.identityproviders.IdentityProviderCallbackResult;
import org.alnovel.model.access.identityproviders.IdentityProviderCallbackStatus;
import org.alnovel.model.access.identityproviders.IdentityProviderNotLinkReason;
import org.alnovel.model.access.identityproviders.IdentityProviderRequest;
import org.alnovel.model.access.identityproviders.IdentityProviderRequestResult;
import org.alnovel.model.access.identityproviders.IdentityProviderRequestType;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.model.access.useridentityproviders.UserIdentityProviderStatus;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.channelconfigurations.RegistrationWithIdentityProviders;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.images.NewTempImageParams;
import org.alnovel.model.system.images.TempImageTarget;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.groups.InitialGroupVO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.LocateUserException;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.PublicRegistrationDTO;
import org.alnovel.model.users.users.PublicRegistrationData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.RequestInfo;
import org.alnovel.model.utils.ResponseInfo;
import org.alnovel.server.utils.ExceptionHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.server.utils.ServerImageHelper;
import org.alnovel.services.access.CallbackResult;
import org.alnovel.services.access.LoginDTO;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.PublicRegistrationHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.ValidationResult;
import org.pac4j.core.client.IndirectClient;
import org.pac4j.core.context.WebContext;
import org.pac4j.core.context.session.SessionStore;
import org.pac4j.core.credentials.Credentials;
import org.pac4j.core.exception.TechnicalException;
import org.pac4j.core.exception.http.RedirectionAction;
import org.pac4j.core.exception.http.WithLocationAction;
import org.pac4j.core.profile.CommonProfile;
import org.pac4j.core.profile.Gender;
import org.pac4j.oauth.profile.facebook.FacebookProfile;
import org.pac4j.oidc.profile.OidcProfile;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class InternalIdentityProviderServiceImpl extends BaseServiceImpl implements InternalIdentityProviderServiceLocal {

	/**
	 * Options passed to the user locator when handleLogin matches a provider email to an existing
	 * user. A LocateUserException raised there is swallowed and treated as no match.
	 */
	private static final EnumSet<LocateUserOption> LOCATE_OPTIONS = EnumSet.of(LocateUserOption.ACTIVE_ONLY, LocateUserOption.IGNORE_HIDDEN, LocateUserOption.STATUS_EXCEPTION);

	@Autowired
	private PrincipalTypeServiceLocal principalTypeService;
	@Autowired
	private SessionHandler sessionHandler;
	@Autowired
	private InvokerHandler invokerHandler;
	/**
	 * Spring resolves this dependency lazily, on first use rather than at injection time.
	 */
	@Autowired
	@Lazy
	private IdentityProviderServiceLocal identityProviderService;
	@Autowired
	private UserIdentityProviderServiceLocal userIdentityProviderService;
	@Autowired
	private ClusterHandler clusterHandler;
	@Autowired
	private TempImageServiceLocal tempImageService;
	@Autowired
	private UserServiceLocal userService;
	@Autowired
	private BeanHandler beanHandler;
	@Autowired
	private PushNotificationHandler pushNotificationHandler;
	/**
	 * Cluster-wide map from request id to the request's values: "request", "requestData",
	 * "channel" and, when there was a session, "sessionToken". getRegistrationProfile also reads a
	 * "profile" entry from it. It is assigned in initialize, so it is null until the bean's
	 * post-construct phase has run.
	 */
	private SharedStorage<String, HashMap<String, Object>> requests;
	@Autowired
	private CustomWizardServiceLocal customWizardService;
	@Autowired
	private LinkGeneratorHandler linkGeneratorHandler;
	@Autowired
	private InternalAuthServiceLocal internalAuthService;
	@Autowired
	private PhoneNumberHandler phoneNumberHandler;

	/**
	 * Completes the provider round trip for a stored request. An invalid context destroys the
	 * request and returns ERROR_INVALID_STATE before any provider call is made.
	 */
	public CallbackResult callback(final String requestId) throws FrameworkException {
		final IdentityProviderContext context = context(requestId);
		if (!context.valid()) {
			return context.destroyRequest().error(AccessKeys.IdentityProviders.ERROR_INVALID_STATE);
		}
		// Get a new session data based on the context
		final RequestData requestData = context.getRequestData();
		// Two request sources are in play. The RequestInfo comes from the current callback request
		// and is used to build the client and web context, while requestData is the snapshot
		// stored when the request was created.
		final RequestInfo requestInfo = getSessionData().getRequestData().getRequestInfo();
		final SessionData data;
		// Without a session at request time, the callback runs as a guest on the stored channel;
		// otherwise it resumes the original session, so the handlers see the same user that
		// started the request.
		if (context.getSession() == null) {
			data = SessionDataFactory.guest(requestData, context.getChannel().getInternalName());
		} else {
			data = SessionDataFactory.stateful(context.getSession(), requestData);
		}

		// Run with the session data of the original request
		final CallbackResult callbackResult = invokerHandler.runAs(data, () -> {
			IndirectClient client = context.client(requestInfo);
			WebContext webContext = context.getWebContext(requestData, requestInfo, new ResponseInfo());
			SessionStore sessionStore = context.getSessionStore();
			// An empty credentials result is taken as the user refusing access at the provider;
			// the request is destroyed and DENIED is returned.
			Credentials credentials = client.getCredentials(webContext, sessionStore).orElse(null);

			// Handle denied credentials
			if (credentials == null) {
				// The user denied the access
				return context.destroyRequest().result(IdentityProviderCallbackStatus.DENIED);
			}

			// Get the user profile, handling connection timeout errors retrying up to 5 times
			CommonProfile profile = null;
			// Only a SocketTimeoutException anywhere in the cause chain triggers a retry, and
			// every other TechnicalException is rethrown. For example, five timeouts in a row
			// leave attempts at 5 and profile null, which raises the exception below. An empty
			// Optional makes get() throw NoSuchElementException, and that case is not retried.
			int attempts = 0;
			while (attempts < 5 && profile == null) {
				try {
					profile = (CommonProfile) client.getUserProfile(credentials, webContext, sessionStore).get();
				} catch (TechnicalException e1) {
					if (ExceptionHelper.findCause(e1, SocketTimeoutException.class) != null) {
						attempts++;
						continue;
					} else {
						throw e1;
					}
				}
			}
			if (profile == null) {
				throw new IllegalStateException("Could not fetch the user profile from the identity provider after " + attempts + " attempts");
			}
			CallbackResult result = null;
			// A request type with no case here leaves result null, which is rejected just below.
			switch (context.getType()) {
				case LOGIN:
					// Login the user
					result = handleLogin(context, profile);
					break;
				case REGISTER:
					result = handleRegister(context, profile);
					break;
				case WIZARD:
					result = handleWizard(context, profile);
					break;
				case LINK:
					result = handleLink(context, profile);
					break;
			}
			if (result == null) {
				throw new IllegalStateException("Unhandled request type: " + context.getType());
			}

			// The callback was finished. Publish the result as a push notification
			IdentityProviderCallbackResult resultData = result.getResult();
			// The notification is keyed by the request id and the logged user of the run-as
			// session. This lets a client that holds the request id receive the same result that
			// this call returns.
			Long loggedUserId = SimpleEntity.id(getLoggedBasicUser());
			pushNotificationHandler.publish(PushNotificationEventContext.identityProviderCallback(loggedUserId, requestId), resultData);
			return result;
		});
		return callbackResult;
	}

	@Override
	public void checkExists(String requestId) throws EntityNotFoundException {
		// The entry is missing both for ids that were never created and for requests that were
		// already destroyed.
		if (requests.get(requestId) == null) {
			throw new EntityNotFoundException(IdentityProviderRequest.class, requestId);
		}
	}

	@Override
	public void finishRegistration(final User user, final PublicRegistrationDTO dto) {
		// Check if there's a profile or a wizard is in progress
		CommonProfile profile = getRegistrationProfile(dto);
		boolean hasProfile = profile != null;
		CustomWizardExecutionStorage executionStorage = customWizardService.getStorage(dto);
		// The wizard path is considered only when no profile exists, so a profile takes
		// precedence.
		boolean hasIdentityProviderHandle = !hasProfile && executionStorage != null && executionStorage.getIdentityProviderId() != null;
		if (!hasProfile && !hasIdentityProviderHandle) {
			// Nothing to do
			return;
		}
		final IdentityProvider identityProvider;
		final IdentityProviderProfile idpProfile;
		if (hasProfile) {
			// Registration from an identity provider request, which is destroyed after commit
			IdentityProviderContext context = context(dto.getIdentityProviderRequestId());
			// The registered user's group must equal the group of the stored request. This stops a
			// profile obtained for one group from being attached to a user registered in another
			// group.
			if (!context.valid() || !user.getGroup().equals(context.getGroup())) {
				throw new ValidationException(message(AccessKeys.IdentityProviders.ERROR_INVALID_STATE));
			}
			identityProvider = context.getIdentityProvider();
			idpProfile = IdentityProviderProfile.fromPac4j(profile);
			// The request is removed only once the transaction commits, so a rollback leaves it
			// available to retry.
			InvocationContext.ensure().addCommitListener(false, context::destroyRequest);
		} else {
			// Registration from a wizard: use the identity provider stored in the execution
			identityProvider = find(IdentityProvider.class, executionStorage.getIdentityProviderId());
			idpProfile = executionStorage.getIdentityProviderProfile();
		}

		// Linking needs the user's access principal for the current channel access; without one,
		// the registration fails validation.
		UserPrincipal principal = profileFieldHandler.getPrincipal(user, getSessionData().getChannelAccessAccessor());
		if (principal == null) {
			throw new ValidationException("No valid access principal for the registered user");
		}
		userIdentityProviderService.link(identityProvider, principal, idpProfile, true);
	}

	@Override
	public CommonProfile getRegistrationProfile(final PublicRegistrationDTO dto) {
		CommonProfile profile = InternalIdentityProviderServiceLocal.getProfile(dto);
		if (profile == null) {
			String identityProviderRequestId = dto.getIdentityProviderRequestId();
			if (identityProviderRequestId != null) {
				UserGroup group = conversionHandler.convert(UserGroup.class, dto.getGroup());
				HashMap<String, Object> map = requests.get(identityProviderRequestId);
				IdentityProviderRequest request = map == null ? null : (IdentityProviderRequest) map.get("request");
				if (group.equals(request == null ? null : conversionHandler.convert(UserGroup.class, request.getGroup()))) {
					profile = (CommonProfile) map.get("profile");
				}
			}
		}
		return profile;
	}

	@PostConstruct
	public void initialize() {
		requests = clusterHandler.getSharedStorage(SharedStorageType.IDP_REQUESTS);
	}

	@Override
	public IdentityProviderNotLinkReason linkAfterLogin(final Session session, final String requestId) {
		IdentityProviderContext context = context(requestId);
		final IdentityProvider identityProvider = context.getIdentityProvider();
		final CommonProfile profile = context.getProfile();
		if (!context.valid() || profile == null) {
			context.destroyRequest();
			throw new ValidationException(message(AccessKeys.IdentityProviders.ERROR_INVALID_STATE));
		}
		context.destroyRequest();

		// Three cases skip linking: a global user with a non-global provider, a session opened
		// through a trusted device, and an existing link in DISABLED status.
		if (session.getUser().isGlobal() && !identityProvider.isGlobal()) {
			return IdentityProviderNotLinkReason.GLOBAL_USER_NETWORK_IDP_IGNORED;
		} else if (session.getTrustedDevice() != null) {
			return IdentityProviderNotLinkReason.UNSUPPORTED_PRINCIPAL_TYPE;
		} else {
			// Check if there's a disabled link
			UserIdentityProvider existingIdp = userIdentityProviderService.get(session.getBasicUser(), identityProvider);
			if (existingIdp != null && existingIdp.getStatus() ==  UserIdentityProviderStatus.DISABLED) {
				return IdentityProviderNotLinkReason.USER_DISABLED;
			}
		}

		// ok, link it
		InvocationContext.get().addCommitListener(true, () -> {
			try {
				// Link the identity provider with the session
				Session session2 = find(Session.class, session.getId());
				IdentityProvider provider2 = find(IdentityProvider.class, identityProvider.getId());
				userIdentityProviderService.link(provider2, session2, IdentityProviderProfile.fromPac4j(profile), false);
			} catch (Exception e) {
				getLogger().warn("Error linking user to identity provider", e);
			}
		});

		// Cannot return a status as we're not able to wait for the operation to be finished
		return null;
	}

	/**
	 * Returns the provider's authorization URL for a stored request, using the same
	 * retry-on-socket-timeout rule as callback, with at most 5 attempts. Only a WithLocationAction
	 * yields a URL. Any other action throws IllegalStateException, which is not a
	 * TechnicalException and so is never retried.
	 */
	public String redirect(String requestId) {
		// Retrieve the request context
		IdentityProviderContext context = context(requestId);
		if (!context.valid()) {
			throw new IllegalActionException();
		}
		RequestInfo requestInfo = getSessionData().getRequestData().getRequestInfo();
		WebContext webContext = context.getWebContext(context.getRequestData(), requestInfo, new ResponseInfo());
		SessionStore sessionStore = context.getSessionStore();

		int attempts = 0;
		while (attempts < 5) {
			try {
				// Return the redirect URL
				RedirectionAction action = context.client(requestInfo).getRedirectionAction(webContext, sessionStore)
						.orElseThrow(() -> new IllegalStateException("No redirect!"));
				if (action instanceof WithLocationAction) {
					return ((WithLocationAction) action).getLocation();
				} else {
					throw new IllegalStateException("Unrecognized action: " + action);
				}
			} catch (TechnicalException e) {
				if (ExceptionHelper.findCause(e, SocketTimeoutException.class) != null) {
					attempts++;
					continue;
				} else {
					throw e;
				}
			}
		}
		// Reached only after five consecutive socket timeouts.
		throw new IllegalStateException();
	}

	/**
	 * Starts a provider flow. After validation it snapshots the caller's request data, channel and
	 * session token under a fresh UUID, so that callback can later restore that context even when
	 * it arrives on another cluster node.
	 */
	public IdentityProviderRequestResult request(IdentityProviderRequest request) {
		validate(request);
		IdentityProvider provider = conversionHandler.convert(IdentityProvider.class, request.getIdentityProvider());

		SessionData sessionData = getSessionData();
		// Create a map with keys: request, request data, channel and, if
		// there's a session, the session token
		String requestId = UUID.randomUUID().toString();
		HashMap<String, Object> map = new HashMap<>();
		map.put("request", request);

		RequestData requestData = sessionData.getRequestData();
		// The copied RequestInfo replaces the one on the session's request data object itself,
		// before that object is stored.
		RequestInfo requestInfo = new RequestInfo.RequestInfoBuilder().copy(requestData.getRequestInfo(), true).build();
		requestData.setRequestInfo(requestInfo);
		map.put("requestData", requestData);
		map.put("channel", sessionData.getChannel().getInternalName());
		if (sessionData.getSession() != null) {
			map.put("sessionToken", sessionData.getSession().getSessionToken());
		}

		// Store the values in the shared storage using the request id as the
		// key.  The request id is sent to the result as we'll need it later to
		// fetch the callback result
		requests.set(requestId, map);

		IdentityProviderRequestResult result = new IdentityProviderRequestResult();
		result.setIdentityProvider(conversionHandler.convert(IdentityProviderVO.class, provider));
		result.setRequestId(requestId);
		// The returned URL comes from the link generator for this provider and request id. The
		// client also receives the id so it can follow the callback result.
		result.setUrl(linkGeneratorHandler.identityProviderRedirect(provider, requestId));
		return result;
	}

	@Override
	protected void registerNetworkMappings(NetworkPathRegistry paths) {
	}

	private IdentityProviderContext context(String requestId) {
		// Each call builds a new autowired context from the request id; callers never share
		// context instances.
		return beanHandler.autowireWithArgs(IdentityProviderContext.class, new Object[] { requestId });
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void fillRegistrationData(UserGroup group, CommonProfile profile, IdentityProviderCallbackResult result) {
		// Use the profile to prepare the registration data
		User tempUser = new User(group);
		final ConfigurationAccessor configurationAccessor = configurationHandler.getAccessor(group);

		List enabledFields = profileFieldHandler.getFieldsByAction(tempUser, ProfileFieldAction.EDIT);
		if (enabledFields.contains(BasicProfileField.FULL_NAME)) {
			result.setName(StringHelper.trimToNull(profile.getDisplayName()));
		}
		if (enabledFields.contains(BasicProfileField.EMAIL)) {
			result.setEmail(StringHelper.trimToNull(profile.getEmail()));
		}
		// No username is proposed when the group's configuration generates usernames. When the
		// profile has no username, the email is used instead, and only the part before the first
		// "@" is kept. For example, "abc@host" becomes "abc".
		if (enabledFields.contains(BasicProfileField.LOGIN_NAME) && !configurationAccessor.isGeneratedUsername()) {
			String username = StringHelper.trimToNull(profile.getUsername());
			if (username == null && result.getEmail() != null) {
				username = result.getEmail();
			}
			// If is an email, only take the user name part
			if (username != null) {
				if (username.contains("@")) {
					username = StringUtils.substringBefore(username, "@");
				}
			}
			result.setUsername(username);
		}
		// Image
		if (enabledFields.contains(BasicProfileField.IMAGE)) {
			// Only http and https picture URLs are fetched. Any other protocol raises
			// MalformedURLException, which is caught below, so the image is silently skipped.
			final String pictureUrl = StringHelper.trimToNull(profile.getPictureUrl());
			if (pictureUrl != null) {
				try {
					final URL url = new URL(pictureUrl);
					final String protocol = url.getProtocol();
					if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
						throw new MalformedURLException("Unsupported picture URL protocol: " + protocol);
					}
					// The stream is copied to a temporary file so the image type can be detected
					// from its content. The same stream is then handed to the temp image service,
					// with the profile id as the guest key.
					try (SerializableInputStream inputStream = new SerializableInputStream(url.openStream())) {
						File tempFile = inputStream.forceCopyToFile();

						final NewTempImageParams params = new NewTempImageParams();
						params.setGuestKey(profile.getId());
						params.setTarget(TempImageTarget.USER_REGISTRATION);

			            ServerImageHelper.ImageType imageType = ServerImageHelper.ImageType.getByContent(tempFile);
			            ImageVO tempImage = tempImageService.save(params, "profile", inputStream, imageType.getContentType());
			            result.setImage(tempImage);
					} catch (Exception e) {
						// Ignore
					}
				} catch (MalformedURLException e) {
					// ignore
				}
			}
		}

		// Phone
		if (profile instanceof OidcProfile) {
			final String phone = ((OidcProfile) profile).getPhoneNumber();
			if (phone != null) {
				// Try to parse the number
				final PhoneNumberDescriptor phoneNumberDescriptor = phoneNumberHandler.parse(phone, configurationAccessor);
				if (phoneNumberDescriptor != null) {
					// Separate the extension from the phone number value
					List<String> parts = StringHelper.splitTrimming(phone, ";ext=");
					String phoneValue = parts.get(0);
					String phoneExtension = parts.size() == 1 ? null : parts.get(1);
					if (phoneNumberDescriptor.isMobile()) {
						result.setMobilePhone(phoneValue);
					} else {
						result.setLandLinePhone(phoneValue);
						result.setLandLineExtension(phoneExtension);
					}
				}
			}
		}

		// Try to map some custom fields
		Map<String, String> customValues = new HashMap<>();
		result.setCustomValues(customValues);
		if (profile instanceof FacebookProfile) {
			// Custom fields are indexed both by internal name and by OIDC claim, so a key such as
			// "gender" matches either a field with that internal name or a field mapped to that
			// claim.
			Map<String, UserCustomField> map = new HashMap<>();
			for (UserCustomField fie : (List<UserCustomField>) profileFieldHandler.getCustomFields(enabledFields)) {
				map.put(fie.getInternalName(), fie);
				if (StringHelper.isNotBlank(fie.getOidcClaim())) {
					map.put(fie.getOidcClaim(), fie);
				}
			}
			FacebookProfile fb = (FacebookProfile) profile;
			// Gender
			Gender gender = fb.getGender();
			if (gender != null) {
				UserCustomField genderField = map.get("gender");
				if (genderField != null) {
					if (genderField.getType() == CustomFieldType.SINGLE_SELECTION) {
						// The pac4j Gender constant is lower-cased and matched against the field's
						// possible values by internal name. For example, MALE matches a value
						// named "male". A gender with no matching value is ignored.
						String internalName = gender.name().toLowerCase();
						UserCustomFieldPossibleValue possibleValue = genderField.getPossibleValues().stream().filter(v -> internalName.equals(v.getInternalName())).findFirst().orElse(null);
						if (possibleValue != null) {
							customValues.put(genderField.getInternalName(), possibleValue.getInternalName());
						}
					}
				}
			}

			// Birthday
			final Date birthday = fb.getBirthday();
			if (birthday != null) {
				// The first field found among the keys "birthday", "birthdate" and "birthDate" is
				// used, and only when it is a DATE field. The date is then stored as a date
				// string.
				UserCustomField birthdayField = ObjectHelper.coalesce(map.get("birthday"), map.get("birthdate"), map.get("birthDate"));
				if (birthdayField != null) {
					if (birthdayField.getType() == CustomFieldType.DATE) {
						final DateTime date = this.conversionHandler.toDateTime(birthday);
						customValues.put(birthdayField.getInternalName(), date.toDateString());
					}
				}
			}

			// Website
			final String website = fb.getWebsite();
			if (website != null) {
				UserCustomField websiteField = map.get("website");
				// The website is copied only into STRING or URL fields.
				if (websiteField != null && ObjectHelper.isOneOf(websiteField.getType(), CustomFieldType.STRING, CustomFieldType.URL)) {
					customValues.put(websiteField.getInternalName(), website);
				}
			}
		}
	}

	/**
	 * Links the provider profile to the user of the session that started the request, which
	 * requires that session to exist.
	 */
	private CallbackResult handleLink(final IdentityProviderContext context, CommonProfile profile) {
		Session session = context.getSession();
		// Link to the user
		if (session == null) {
			return context.destroyRequest().error(AccessKeys.IdentityProviders.ERROR_INVALID_STATE);
		}
		final UserIdentityProvider linked;
		try {
			linked = userIdentityProviderService.link(context.getIdentityProvider(), session, IdentityProviderProfile.fromPac4j(profile), true);
		} catch (Exception e) {
			// A link failure returns ILLEGAL_ACTION without destroying the request. For a
			// ValidationException, the first validation error is passed on as the message.
			return context.error(GeneralKeys.Errors.ILLEGAL_ACTION, result -> {
				if (e instanceof ValidationException) {
					ValidationResult validation = ((ValidationException) e).getValidation();
					result.setErrorMessage(validation == null ? null : validation.getFirstError());
				}
			});
		}
		return context.destroyRequest().result(IdentityProviderCallbackStatus.LINKED, result -> {
			result.setEmail(linked.getEmail());
			result.setName(linked.getName());
		});
	}

	/**
	 * Logs in through the provider. It first looks for an existing link by provider and profile
	 * id, then falls back to an active, visible user in the request's network whose email
	 * principal equals the profile email. The status records which of these two matched.
	 */
	private CallbackResult handleLogin(final IdentityProviderContext context, final CommonProfile profile) {
		final IdentityProvider identityProvider = context.getIdentityProvider();
		IdentityProviderCallbackStatus status = null;
		BasicUser user = null;

		// Try to find the user
		UserIdentityProvider userIdentityProvider = userIdentityProviderService.get(identityProvider, profile.getId());
		LocateUserResult r = null;
		if (userIdentityProvider == null) {
			// Not linked... try to find a valid user by their email
			String email = profile.getEmail();
			if (email != null) {
				UserLocatorVO l = new UserLocatorVO((Property) UserLocatorVO.PRINCIPAL, email);
				final BuiltInPrincipalType principalType = principalTypeService.getEmail();
				try {
					r = userLocatorHandler.locate(context.getNetwork(), l, LOCATE_OPTIONS, Collections.singleton(principalType), principalType);
				} catch (LocateUserException e) {
					r = null;
					// Ignore
				}
			}
			if (r != null) {
				user = r.getBasicUser();
				status = IdentityProviderCallbackStatus.LOGIN_EMAIL;
			}
		} else {
			user = userIdentityProvider.getBasicUser();
			status = IdentityProviderCallbackStatus.LOGIN_LINK;
		}

		// When no user is found, the profile is stored and the request is kept, so a later
		// registration or linkAfterLogin can use it. A blank email gives LOGIN_NO_EMAIL; otherwise
		// the result is LOGIN_NO_MATCH.
		if (user == null) {
			// No user found: keep the profile for later
			context.storeProfile(profile);
			final String email = StringHelper.trimToNull(profile.getEmail());
			return context.result(
					email == null ? IdentityProviderCallbackStatus.LOGIN_NO_EMAIL : IdentityProviderCallbackStatus.LOGIN_NO_MATCH,
					result -> {
						result.setEmail(email);
					});
		}

		// Found the user. Make sure the identity provider is configured for the user group
		List<IdentityProvider> enabledIdps = identityProviderService.listEnabled(user);
		// Even a matched user cannot log in through a provider that is not enabled for them.
		if (!enabledIdps.contains(identityProvider)) {
			return context.destroyRequest().error(AccessKeys.IdentityProviders.ERROR_DISABLED_SYSTEM, identityProvider);
		}

		// Link if not linked yet
		if (userIdentityProvider == null) {
			userIdentityProvider = userIdentityProviderService.get(user, identityProvider);
			if (userIdentityProvider != null && userIdentityProvider.getStatus() == UserIdentityProviderStatus.DISABLED) {
				// The user is disabled at this identity provider
				return context.destroyRequest().error(AccessKeys.IdentityProviders.ERROR_DISABLED_USER, identityProvider);
			}
			userIdentityProvider = userIdentityProviderService.link(identityProvider, r, IdentityProviderProfile.fromPac4j(profile), false);
		} else if (userIdentityProvider.getStatus() == UserIdentityProviderStatus.DISABLED) {
			// The user is disabled at this identity provider
			return context.destroyRequest().error(AccessKeys.IdentityProviders.ERROR_DISABLED_USER, identityProvider);
		}

		IdentityProviderRequest idpRequest = context.getRequest();
		LoginDTO dto = new LoginDTO();
		dto.setUserAgentId(idpRequest.getUserAgentId());
		// The login runs as the matched user, using the locate result as the principal when it
		// exists and the existing link otherwise.
		PerformLoginResult result = invokerHandler.runAs(SessionDataFactory.user((UserPrincipal) ObjectHelper.defaultValue(r, userIdentityProvider)), () -> internalAuthService.performLogin(dto));

		// The request is destroyed before the result is built; the session token and PIN creation
		// token go into the result.
		context.destroyRequest();
		Session session = result.getSession();
		return context.result(status, resultData -> {
			resultData.setSessionToken(session.getSessionToken());
			resultData.setPinCreationToken(sessionHandler.getPinCreationToken(session));
			resultData.setName(profile == null ? null : profile.getDisplayName());
			resultData.setEmail(profile == null ? null : profile.getEmail());
		});
	}

	/**
	 * Handle registration: search for an existing link, and enable to
	 * registration just if there's no link
	 */
	private CallbackResult handleRegister(final IdentityProviderContext context, CommonProfile profile) {
		// Rejects profiles that are already linked and groups or channels where provider
		// registration is disabled. Only ENABLED_DIRECT attempts a registration with no user
		// input.
		UserGroup group = context.getGroup();
		CallbackResult invalidResult = validateRegistration(context, profile, group);
		if (invalidResult != null) {
			return invalidResult;
		}

		RegistrationWithIdentityProviders registration = resolveRegistration(context, group);

		final Session session = registration == RegistrationWithIdentityProviders.ENABLED_DIRECT ?
				tryDirectRegistration(context, profile) :
				null;

		// When direct registration is not used or fails, the profile is stored and the request
		// kept. The client receives pre-filled data, and finishRegistration later resolves the
		// profile through the request id.
		if (session == null) {
			// Keep the profile for later
			context.storeProfile(profile);
			return context.result(IdentityProviderCallbackStatus.REGISTRATION_DATA, result -> {
				fillRegistrationData(group, profile, result);
			});
		}

		// Return direct login
		return context.destroyRequest().result(IdentityProviderCallbackStatus.REGISTRATION_DONE, result -> {
			result.setSessionToken(session.getSessionToken());
			result.setPinCreationToken(sessionHandler.getPinCreationToken(session));
		});
	}

	/**
	 * Handle wizard registration: search for an existing link, and enable the
	 * wizard just if there's no link
	 */
	private CallbackResult handleWizard(final IdentityProviderContext context, CommonProfile profile) {
		// The group comes from the wizard execution, and a missing group returns a REQUIRED error.
		// The request is destroyed and no profile is stored. finishRegistration instead reads the
		// provider from the wizard's execution storage.
		CustomWizardExecution wizardExecution = context.getWizardExecution();
		final UserGroup group = customWizardService.getGroup(wizardExecution);
		if (group == null) {
			return context.destroyRequest().error(GeneralKeys.Errors.REQUIRED, UsersKeys.Users.GROUP);
		}
		CallbackResult invalidResult = validateRegistration(context, profile, group);
		if (invalidResult != null) {
			return invalidResult;
		}

		return context.destroyRequest().result(IdentityProviderCallbackStatus.WIZARD, r -> {
			fillRegistrationData(group, profile, r);
			r.setWizardExecutionData(customWizardService.identityProviderCallback(wizardExecution, profile, r));
		});
	}

	/**
	 * The setting is resolved per group and per channel of the stored request, from the group's
	 * configuration.
	 */
	private RegistrationWithIdentityProviders resolveRegistration(final IdentityProviderContext context, UserGroup group) {
		ConfigurationAccessor accessor = configurationHandler.getAccessor(group);
		ChannelConfiguration configuration = accessor.getChannelConfiguration(context.getChannel());
		return configuration.getRegistrationWithIdentityProviders();
	}

	/**
	 * Registers the user as a guest from the profile alone. The profile is attached to the DTO, so
	 * getRegistrationProfile finds it there without the shared storage. Any exception returns
	 * null, so the caller falls back to asking the user for data.
	 */
	private Session tryDirectRegistration(final IdentityProviderContext context, final CommonProfile profile) {
		final UserGroup group = context.getGroup();
		final IdentityProvider identityProvider = context.getIdentityProvider();

		// Try to register the user without user input
		User user;
		try {
			SessionData sessionData = SessionDataFactory.guest(context.getRequestData(), context.getChannel().getInternalName());
			user = invokerHandler.runAs(sessionData, () -> {
				IdentityProviderCallbackResult result = new IdentityProviderCallbackResult();
				result.setRequestId(context.getRequestId());
				// Prepare registration data
				fillRegistrationData(group, profile, result);
				// User service registration preparation
				PublicRegistrationData registrationData = userService.getPublicRegistrationData(new InitialGroupVO(group.getId()), null, null);
				// Fill the registration data from the identity provider
				PublicRegistrationHelper.fillFromIdentityProvider(registrationData, result);
				PublicRegistrationDTO dto = registrationData.getDto();
				dto.setUserAgentId(context.getRequest().getUserAgentId());
				InternalIdentityProviderServiceLocal.setProfile(dto, profile);
				User baseUser = conversionHandler.convert(User.class, userService.publicRegister(dto).getUser());
				return baseUser;
			});
		} catch (Exception e) {
			return null;
		}
		if (user != null) {
			// The session is opened from the link that now exists for the new user and this
			// provider.
			UserIdentityProvider ruip = userIdentityProviderService.get(user, identityProvider);
			return sessionHandler.create(new SessionHandler.CreateSessionParameters(SessionDataFactory.user(ruip)));
		}
		return null;
	}

	/**
	 * Checks the request before anything is stored. The provider must be enabled, and each type
	 * adds its own rule: LOGIN needs a guest and a provider allowed by the channel access,
	 * REGISTER needs a guest and a group whose channel allows provider registration, WIZARD needs
	 * a registration wizard execution, and LINK needs a session whose user has the provider
	 * enabled.
	 */
	private void validate(final IdentityProviderRequest request) {
		final SessionData sessionData = getSessionData();
		// Validate the request
		Validator validator = new Validator();
		validator.property(new SimplePropertyAccess("type"), AccessKeys.IdentityProviders.REQUEST_TYPE).required();
		validator.property(new SimplePropertyAccess("identityProvider"), AccessKeys.IdentityProviders.IDENTITY_PROVIDER).required().entity(IdentityProvider.class,
				new BaseEntityValidation<IdentityProvider>() {
					@Override
					protected boolean isValid(Object object, Object property, IdentityProvider entity) {
						ChannelAccessAccessor accessor = sessionData.getChannelAccessAccessor();

						// Must be enabled
						if (!entity.isEnabled()) {
							return false;
						}

						// Must apply based on the type
						IdentityProviderRequestType type = request.getType();
						// A null type passes this check, because the required rule on "type"
						// already reports it.
						if (type == null) {
							return true;
						}
						switch (type) {
							case LOGIN:
								return sessionData.isGuest() && accessor.getIdentityProviders().contains(entity);
							case REGISTER:
								final UserGroup group = conversionHandler.convert(UserGroup.class, request.getGroup());
								// A missing group passes here; the required rule on "group" below
								// reports it instead.
								if (group == null) {
									return true;
								}
								ChannelConfiguration configuration = configurationHandler.getAccessor(group).getChannelConfiguration(sessionData.getChannel());
								return sessionData.isGuest() &&
										configuration.getIdentityProviders().contains(entity) &&
										configuration.getRegistrationWithIdentityProviders().enabled();
							case WIZARD:
								// The identity provider must apply to the wizard type
								try {
									// An execution that cannot be found makes the provider invalid
									// rather than propagating the exception.
									CustomWizardExecution execution = customWizardService.findExecution(request.getWizardExecution());
									return execution.getWizard() instanceof RegistrationWizard;
								} catch (EntityNotFoundException e1) {
									return false;
								}
							case LINK:
								return sessionData.getSession() != null && identityProviderService.listEnabled(sessionData.getLoggedBasicUser()).contains(entity);
							default:
								return false;
						}
					};
				});
		// The extra required properties depend on the type: REGISTER needs a group among the
		// session's possible initial groups, and WIZARD needs a wizard execution.
		if (request.getType() == IdentityProviderRequestType.REGISTER) {
			validator.property(new SimplePropertyAccess("group"), UsersKeys.Users.GROUP).required().entity(UserGroup.class,
					new BaseEntityValidation<UserGroup>() {
						@Override
						protected boolean isValid(Object object, Object property, UserGroup entity) {
							return sessionData.getConfiguration().getPossibleInitialGroups().contains(entity);
						}
					});
		} else if (request.getType() == IdentityProviderRequestType.WIZARD) {
			validator.property(new SimplePropertyAccess("wizardExecution"), SystemKeys.WizardSteps.WIZARD).required();
		} else if (request.getType() == IdentityProviderRequestType.LINK) {
			// Make sure we're not trying to link already a user linked to the
			// same provider (to show a more friendly error than the unique
			// constraint error that will eventually happen)
			final IdentityProvider idp = conversionHandler.convert(IdentityProvider.class, request.getIdentityProvider());
			// Only a link in LINKED status blocks the request; a DISABLED link does not add this
			// error.
			if (sessionData.isLoggedIn() && idp != null) {
				UserIdentityProvider userIdp = userIdentityProviderService.get(sessionData.getLoggedBasicUser(), idp);
				if (userIdp != null && userIdp.getStatus() == UserIdentityProviderStatus.LINKED) {
					validator.general(GeneralValidations.invalid(AccessKeys.IdentityProviders.ALREADY_LINKED, idp, userIdp.getName()));
				}
			}
		}
		// Errors are reported under the name "identityProviderRequest".
		validate(validator, request, "identityProviderRequest");
	}

	/**
	 * Returns an error result, after destroying the request, when the profile is already linked to
	 * some user or when provider registration is disabled for the group on this channel. It
	 * returns null when registration may proceed.
	 */
	private CallbackResult validateRegistration(final IdentityProviderContext context, CommonProfile profile, UserGroup group) {
		final IdentityProvider identityProvider = context.getIdentityProvider();
		// Ensure the profile is not linked to a user yet
		UserIdentityProvider ruip = userIdentityProviderService.get(identityProvider, profile.getId());
		if (ruip != null) {
			// Already linked... cannot register (maybe login, or register using
			// a different social profile)
			return context.destroyRequest().error(AccessKeys.UserIdentityProviders.ERROR_LINK_OTHER_USER, identityProvider, profile.getDisplayName(), ruip.getBasicUser());
		}

		RegistrationWithIdentityProviders registration = resolveRegistration(context, group);

		if (!registration.enabled()) {
			// Registration with identity providers is disabled... cannot
			// register
			return context.destroyRequest().error(AccessKeys.IdentityProviders.ERROR_INVALID_STATE);
		}
		return null;
	}
}
