/*
 * Defines custom wizards and runs them step by step for guests, members and administrators. start
 * creates an execution with a random key and a storage object holding the stack of visited steps,
 * the registration DTO, wizard field values and verification state. back, transition,
 * externalRedirect and the callbacks look the execution up by that key and work on that stack. A
 * transition stores and validates the submitted step data, lets the wizard script (when
 * configured) pick the next step, skips steps with nothing to ask, and pushes the result. A
 * transition without an id, from a step offering none, runs finish, which registers a user or
 * produces a script text result and then deletes the execution.
 */
package org.alnovel.impl.system;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.IteratorUtils;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.apache.commons.lang3.RandomStringUtils;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.contentmanagement.MenuEntry;
import org.alnovel.entities.contentmanagement.MenuGroup;
import org.alnovel.entities.contentmanagement.MenuItem;
import org.alnovel.entities.system.CaptchaConfiguration;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.CustomWizard;
import org.alnovel.entities.system.CustomWizardExecution;
import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.entities.system.CustomWizardFieldPossibleValue;
import org.alnovel.entities.system.CustomWizardStep;
import org.alnovel.entities.system.EmailVerificationWizardStep;
import org.alnovel.entities.system.FormFieldsWizardStep;
import org.alnovel.entities.system.FormFieldsWizardStepField;
import org.alnovel.entities.system.GroupSelectionWizardStep;
import org.alnovel.entities.system.IdentityProviderWizardStep;
import org.alnovel.entities.system.MenuItemWizard;
import org.alnovel.entities.system.PhoneVerificationWizardStep;
import org.alnovel.entities.system.QCustomWizard;
import org.alnovel.entities.system.QCustomWizardExecution;
import org.alnovel.entities.system.QMenuItemWizard;
import org.alnovel.entities.system.QRegistrationWizard;
import org.alnovel.entities.system.QSystemWizard;
import org.alnovel.entities.system.QUserWizard;
import org.alnovel.entities.system.RegistrationWizard;
import org.alnovel.entities.system.SystemWizard;
import org.alnovel.entities.system.TempCustomFieldValue;
import org.alnovel.entities.system.UserWizard;
import org.alnovel.entities.system.VerificationWizardStep;
import org.alnovel.entities.system.WizardWithChannels;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.InviteToken;
import org.alnovel.entities.users.LandLinePhone;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.Phone;
import org.alnovel.entities.users.QMemberProductCustomWizard;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.entities.utils.StoredFile;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.FailedAction;
import org.alnovel.impl.access.FailedActionHandler;
import org.alnovel.impl.access.IdentityProviderServiceLocal;
import org.alnovel.impl.access.OtpHandler;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.banking.ExternalPaymentServiceLocal;
import org.alnovel.impl.contentmanagement.MenuEntryServiceLocal;
import org.alnovel.impl.messaging.InviteServiceLocal;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.users.IdentityProviderProfile;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.users.UserValidationFields;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IEntity;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.CaptchaResponseDTO;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.RemoteAddressBlockedException;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.identityproviders.IdentityProviderCallbackResult;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.access.passwords.OtpType;
import org.alnovel.model.access.passwordtypes.PasswordMode;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility;
import org.alnovel.model.contentmanagement.contentitems.MenuItemType;
import org.alnovel.model.contentmanagement.contentitems.MenuItemVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.configurations.ForgotPasswordMode;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.system.scripts.CustomScriptException;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.CustomWizardScriptFunction;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.system.wizards.CustomWizardAction;
import org.alnovel.model.system.wizards.CustomWizardBackParams;
import org.alnovel.model.system.wizards.CustomWizardDTO;
import org.alnovel.model.system.wizards.CustomWizardData;
import org.alnovel.model.system.wizards.CustomWizardExecutionData;
import org.alnovel.model.system.wizards.CustomWizardNature;
import org.alnovel.model.system.wizards.CustomWizardResultType;
import org.alnovel.model.system.wizards.CustomWizardResultVO;
import org.alnovel.model.system.wizards.CustomWizardTransitionParams;
import org.alnovel.model.system.wizards.CustomWizardTransitionVO;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.system.wizards.CustomWizardVerificationCodeParams;
import org.alnovel.model.system.wizards.DirectWizardDTO;
import org.alnovel.model.system.wizards.MenuItemWizardDTO;
import org.alnovel.model.system.wizards.RegistrationWizardDTO;
import org.alnovel.model.system.wizards.RunCustomWizardConfirmationField;
import org.alnovel.model.system.wizards.RunExternalRedirectCallbackParams;
import org.alnovel.model.system.wizards.StartCustomWizardParams;
import org.alnovel.model.system.wizards.SystemWizardDTO;
import org.alnovel.model.system.wizards.UserWizardDTO;
import org.alnovel.model.system.wizards.WizardWithChannelsDTO;
import org.alnovel.model.system.wizardsteps.CustomWizardStepDetailedVO;
import org.alnovel.model.system.wizardsteps.CustomWizardStepFieldDefinitionType;
import org.alnovel.model.system.wizardsteps.CustomWizardStepNature;
import org.alnovel.model.system.wizardsteps.CustomWizardStepVO;
import org.alnovel.model.system.wizardsteps.FormFieldsWizardStepFieldVO;
import org.alnovel.model.system.wizardsteps.FormFieldsWizardStepVO;
import org.alnovel.model.system.wizardsteps.GroupSelectionWizardStepVO;
import org.alnovel.model.system.wizardsteps.IdentityProviderWizardStepVO;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.contactinfos.ContactInfoDTO;
import org.alnovel.model.users.fields.UserCustomFieldDetailedVO;
import org.alnovel.model.users.fields.UserCustomFieldVO;
import org.alnovel.model.users.fields.UserCustomFieldValueDTO;
import org.alnovel.model.users.fields.UserCustomFieldValueVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.groups.InitialGroupVO;
import org.alnovel.model.users.phones.LandLinePhoneDTO;
import org.alnovel.model.users.phones.MobilePhoneDTO;
import org.alnovel.model.users.phones.PhoneConfigurationData;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.products.UserBasicFieldActions;
import org.alnovel.model.users.products.UserCustomFieldActions;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.PasswordRegistrationDTO;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.PublicRegistrationDTO;
import org.alnovel.model.users.users.PublicRegistrationData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserRegistration;
import org.alnovel.model.users.users.UserRegistrationResult;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.users.users.ValidateRegistrationFieldParams;
import org.alnovel.model.utils.AdminMainMenu;
import org.alnovel.model.utils.ProfileManagementSection;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.model.utils.UserMainMenu;
import org.alnovel.server.utils.jackson.JacksonConfiguration;
import org.alnovel.utils.AddressHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.CustomFieldHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.PublicRegistrationHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.pac4j.core.profile.CommonProfile;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The generic base is parameterized with the wizard entity, its query root, its DTO, the edit data
 * and the nature enum. The base class does the persistence, while this class supplies
 * nature-specific new entities, edit data, validation and DTO subclass mappings.
 */
@Service
public class CustomWizardServiceImpl extends CRUDServiceImpl<CustomWizard, QCustomWizard, CustomWizardDTO,
		CustomWizardData, CustomWizardNature> implements CustomWizardServiceLocal {

	/**
	 * Pairs each concrete wizard entity class with its DTO class, in both directions, and is
	 * handed to the base class by subClassMappings. Being a bidirectional map, each DTO class can
	 * appear only once.
	 */
	private static final BidiMap<Class<? extends CustomWizard>, Class<? extends CustomWizardDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap<Class<? extends CustomWizard>, Class<? extends CustomWizardDTO>>();

	static {
		SUBCLASS_MAPPINGS.put(RegistrationWizard.class, RegistrationWizardDTO.class);
		SUBCLASS_MAPPINGS.put(SystemWizard.class, SystemWizardDTO.class);
		SUBCLASS_MAPPINGS.put(UserWizard.class, UserWizardDTO.class);
		SUBCLASS_MAPPINGS.put(MenuItemWizard.class, MenuItemWizardDTO.class);
	}

	/**
	 * Query root for executions, shared by cancel and findExecution, which both match on the
	 * execution key.
	 */
	private static final QCustomWizardExecution e = QCustomWizardExecution.customWizardExecution;

	// Used to generate the execution keys
	private static final SecureRandom KEY_RANDOM = new SecureRandom();

	@Autowired
	private CustomScriptServiceLocal customScriptService;
	@Autowired
	private ChannelServiceLocal channelService;
	@Autowired
	private JacksonConfiguration jacksonConfiguration;
	@Autowired
	private UserServiceLocal userService;
	@Autowired
	private InviteServiceLocal inviteService;
	@Autowired
	private IdentityProviderServiceLocal identityProviderService;
	@Autowired
	private LinkGeneratorHandler linkGeneratorHandler;
	@Autowired
	private InvokerHandler invokerHandler;
	@Autowired
	protected StoredFileHandler storedFileHandler;
	@Autowired
	private MenuEntryServiceLocal menuEntryService;
	@Autowired
	private ExternalPaymentServiceLocal externalPaymentServiceLocal;
	@Autowired
	private OtpHandler otpHandler;
	@Autowired
	private PasswordHandler passwordHandler;
	@Autowired
	private ImageHandler imageHandler;
	@Autowired
	private PhoneNumberHandler phoneNumberHandler;
	@Autowired
	private FailedActionHandler failedActionHandler;

	/**
	 * Hands the base class the entity type, its query root and the DTO type it converts to.
	 */
	public CustomWizardServiceImpl() {
		super(CustomWizard.class, QCustomWizard.customWizard, CustomWizardDTO.class);
	}

	/**
	 * Pops steps off the execution's step stack and returns the data for the new top step.
	 * Verification steps whose address is already verified are popped again through recursion, so
	 * the user does not land on a code prompt that is already satisfied.
	 */
	@Override
	public CustomWizardExecutionData back(@NotNull CustomWizardBackParams params) throws FrameworkException {
		CustomWizardExecution execution = findExecution(params.getKey());
		CustomWizardExecutionStorage storage = storage(execution);
		List<CustomWizardStepWithTransitions> steps = storage.getSteps();
		// Go back the requested number of steps
		int stepsToGoBack = ObjectHelper.defaultValue(params.getSteps(), 1);
		// A null step count means one step. With five stored steps and steps=2 the first three
		// remain; asking for five or more empties the list, which is stored and then rejected
		// below because no current step is left.
		if (stepsToGoBack >= steps.size()) {
			steps = Collections.emptyList();
		} else {
			steps = steps.subList(0, steps.size() - stepsToGoBack);
		}
		storage.setSteps(steps);
		CustomWizardStepWithTransitions lastStep = CollectionHelper.last(steps);
		if (lastStep == null) {
			throw new IllegalActionException("No current step in the wizard execution");
		}
		CustomWizardStep step = lastStep.getStep();
		// Example: stack [form, emailVerification, form2] with steps=1 becomes [form,
		// emailVerification]; since the e-mail is verified, the recursive call reads the list just
		// stored and pops once more, leaving [form].
		if (step instanceof EmailVerificationWizardStep) {
			if (storage.getVerifiedEmail() != null) {
				return back(params);
			}
		} else if (step instanceof PhoneVerificationWizardStep) {
			if (storage.getVerifiedSms() != null) {
				return back(params);
			}
		}
		// The notification belongs to the step being left, so it is dropped before the result data
		// is built.
		storage.clearNotification();
		return toExecutionData(execution, storage, steps);
	}

	@Override
	public void cancel(String key) throws FrameworkException {
		// Removes every execution with the key through the overridden remove, so uploaded wizard
		// files are deleted too; an unknown key does nothing.
		for (CustomWizardExecution execution : selectFrom(e).where(e.key.eq(key)).fetch()) {
			remove(execution);
		}
	}

	@Override
	public CustomWizardExecutionData current(@NotNull String key) throws FrameworkException {
		// Read-only view of the current step; the stack is not changed.
		CustomWizardExecution execution = findExecution(key);
		CustomWizardExecutionStorage storage = storage(execution);
		return toExecutionData(execution, storage, storage.getSteps());
	}

	/**
	 * Only a form step flagged for external redirect may use this. The submitted data is stored
	 * first, then the script's external redirect function receives the callback URL as returnUrl
	 * and must return the URL the user is sent to. The step is not marked executed here;
	 * runExternalRedirectCallback does that.
	 */
	@Override
	public String externalRedirect(@NotNull CustomWizardTransitionParams params) throws FrameworkException {
		CustomWizardExecution execution = findExecution(params.getKey());
		CustomWizardExecutionStorage storage = storage(execution);
		List<CustomWizardStepWithTransitions> steps = storage.getSteps();
		CustomWizardStepWithTransitions lastStep = CollectionHelper.last(steps);
		if (lastStep == null) {
			throw new IllegalActionException("No current step in the wizard execution");
		}
		CustomWizardStep step = lastStep.getStep();
		if (step instanceof FormFieldsWizardStep && ((FormFieldsWizardStep) step).isExternalRedirect()) {
			storeStepData(execution, storage, lastStep, params);
			String callback = linkGeneratorHandler.customWizardExternalRedirect(execution, storage);
			CustomWizard wizard = execution.getWizard();
			// Run the script
			storage.clearNotification();
			String result = null;
			if (wizard.getScript() != null) {
				result = script(execution).bind("returnUrl", callback).run(String.class,
						CustomWizardScriptFunction.EXTERNAL_REDIRECT);
			}
			// A wizard without a script leaves the result null, so it also ends in this exception.
			if (StringHelper.isBlank(result)) {
				throw new CustomScriptException("No external redirect URL returned by the script for wizard " + wizard);
			}
			return result;
		}
		throw new IllegalActionException("The current step doesn't allow an external redirect");
	}

	/**
	 * A null key is reported as a missing execution instead of being queried; otherwise the lookup
	 * is an equality match on the key through requiredUniqueResult.
	 */
	@Override
	public CustomWizardExecution findExecution(String key) {
		if (key == null) {
			throw new EntityNotFoundException(CustomWizardExecution.class);
		}
		return from(e)
				.where(e.key.eq(key))
				.requiredUniqueResult(e);
	}

	/**
	 * Best-effort group lookup: null for a missing execution, a non-registration wizard, or
	 * whenever resolving the group throws, for example when several initial groups exist and none
	 * was chosen yet.
	 */
	@Override
	public UserGroup getGroup(CustomWizardExecution execution) {
		if (execution == null || !(execution.getWizard() instanceof RegistrationWizard)) {
			return null;
		}
		CustomWizardExecutionStorage storage = storage(execution);
		try {
			return getGroup(storage);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Collects the wizards linked from menu items visible to the current kind of session: entries
	 * for everyone plus either guest-only or user-only ones. Only top-level items and the direct
	 * children of menu groups are inspected, only items of WIZARD type contribute, and the result
	 * is sorted.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<MenuItemWizard> getRunnableWizardsForMenu() {
		Configuration config = getConfiguration().getConfiguration();
		Set<ContentItemVisibility> visibilities = EnumSet.of(ContentItemVisibility.ALL, isGuest() ?
				ContentItemVisibility.GUESTS :
				ContentItemVisibility.USERS);
		List<MenuItemWizard> wizards = new ArrayList<>();
		List<MenuEntry> menuEntries = menuEntryService.list(null, config, false, visibilities, false);
		for (MenuEntry entry : menuEntries) {
			if (entry instanceof MenuGroup) {
				for (MenuEntry menuGroupEntry : ((MenuGroup) entry).getEntries()) {
					// Children of a group are filtered by visibility here; the list call received
					// the same visibility set for the top-level entries.
					if (visibilities.contains(menuGroupEntry.getVisibility()) && menuGroupEntry instanceof MenuItem) {
						addWizardIfAvailable(wizards, menuGroupEntry);
					}
				}
			} else if (entry instanceof MenuItem) {
				addWizardIfAvailable(wizards, entry);
			}
		}
		return CollectionHelper.sort(wizards);
	}

	/**
	 * Reads back the storage that finish attaches to the registration DTO under the storage
	 * attribute before calling registerByWizard.
	 */
	@Override
	public CustomWizardExecutionStorage getStorage(PublicRegistrationDTO dto) {
		return (CustomWizardExecutionStorage) dto.getAttribute("storage");
	}

	/**
	 * Called after the user returns from an identity provider on an identity provider step, which
	 * must offer at least one transition. The registration DTO is rebuilt for the resolved group
	 * and filled from the provider's result, the provider and its profile are kept in storage, and
	 * the step's first transition is then run like a client transition.
	 */
	@Override
	public CustomWizardExecutionData identityProviderCallback(CustomWizardExecution execution,
															  CommonProfile commonProfile,
															  IdentityProviderCallbackResult result) {
		CustomWizardExecutionStorage storage = storage(execution);
		List<CustomWizardStepWithTransitions> steps = storage.getSteps();
		CustomWizardStepWithTransitions currentStep = CollectionHelper.last(steps);
		if (currentStep != null && !CollectionHelper.isEmpty(currentStep.getTransitions())) {
			if (!(currentStep.getStep() instanceof IdentityProviderWizardStep)) {
				throw new IllegalActionException("The current wizard step isn't identity provider");
			}
			// Fill the public registration DTO with the profile returned by the identity provider
			UserGroup group = getGroup(storage);
			PublicRegistrationData data = userService.getPublicRegistrationData(new InitialGroupVO(group.getId()),
					null, null);
			PublicRegistrationHelper.fillFromIdentityProvider(data, result);
			// Store the dto
			ensurePublicRegistrationDto(data, storage);
			storage.setIdentityProviderId(conversionHandler.convert(IdentityProvider.class,
					result.getIdentityProvider()).getId());
			storage.setIdentityProviderProfile(IdentityProviderProfile.fromPac4j(commonProfile));
			// An e-mail delivered by the provider counts as verified, so a later e-mail
			// verification step for the same address is skipped in handleTransitionFromScript.
			if (StringHelper.isNotBlank(commonProfile.getEmail())) {
				storage.setVerifiedEmail(commonProfile.getEmail());
			}
			// Now perform the transition
			CustomWizardTransitionParams params = new CustomWizardTransitionParams();
			// The params carry only the key and the first transition id, which transition then
			// resolves as if the client had chosen it.
			params.setKey(execution.getKey());
			params.setTransition(CollectionHelper.first(currentStep.getTransitions()).getId());
			return transition(params);
		} else {
			throw new IllegalActionException("No possible transitions from this wizard step");
		}
	}

	/**
	 * Lists all wizards ordered by their order field, sorting each row's channel list in place so
	 * clients get a stable channel order.
	 */
	@Override
	public List<CustomWizardResultVO> list() throws FrameworkException {
		List<CustomWizardResultVO> list = from().orderBy($.order.asc()).list(CustomWizardResultVO.class, $);
		for (CustomWizardResultVO resultVO : list) {
			if (resultVO.getChannels() != null) {
				Collections.sort(resultVO.getChannels());
			}
		}
		return list;
	}
	/**
	 * Decides which user wizards can be run for a user: none for a null user or an administrator,
	 * every user wizard for a system session, those with the run flag in the user's own member
	 * products when acting on oneself, and when managing another user the manager's manageable
	 * wizards that are also enabled for that user. Any other caller gets an empty list.
	 */
	@Override
	public List<UserWizard> listForRun(User user) {
		SessionData sessionData = getSessionData();
		if (user == null || user.isAdmin()) {
			return Collections.emptyList();
		} else if (sessionData.isSystem()) {
			return listUserWizards();
		} else {
			BooleanPropertiesHolder allowedWizards = productsHandler.getAccessor(user).member().getWizards();
			QMemberProductCustomWizard p = QMemberProductCustomWizard.memberProductCustomWizard;
			if (user.equals(sessionData.getLoggedUser())) {
				return CollectionHelper.sort(allowedWizards.keysSet(p.run));
			} else if (sessionData.isManagerOf(user)) {
				Set<UserWizard> allowedToManage = allowedWizards.keysSet(p.enabled);
				List<UserWizard> manageable = sessionData.getProducts().userManagement().getUserWizards();
				// retainAll keeps only wizards in both collections, e.g. manageable [A, B, C] and
				// enabled {B, C, D} leave [B, C].
				manageable.retainAll(allowedToManage);
				return manageable;
			} else {
				return Collections.emptyList();
			}
		}
	}

	/**
	 * This and the next three list methods share one shape: all wizards of one subtype, ordered by
	 * the order field ascending.
	 */
	@Override
	public List<MenuItemWizard> listMenuWizards() {
		QMenuItemWizard w = QMenuItemWizard.menuItemWizard;
		return selectFrom(w).orderBy(w.order.asc()).fetch();
	}

	@Override
	public List<RegistrationWizard> listRegistrationWizards() {
		QRegistrationWizard w = QRegistrationWizard.registrationWizard;
		return selectFrom(w).orderBy(w.order.asc()).fetch();
	}

	/**
	 * Unlike listSystemWizards, returns only the system wizards the current administrator's
	 * products allow running.
	 */
	@Override
	public List<SystemWizard> listSystemForRun() {
		return getSessionData().getProducts().admin().getSystemWizardsRun();
	}

	@Override
	public List<SystemWizard> listSystemWizards() {
		QSystemWizard w = QSystemWizard.systemWizard;
		return selectFrom(w).orderBy(w.order.asc()).fetch();
	}

	@Override
	public List<UserWizard> listUserWizards() {
		QUserWizard w = QUserWizard.userWizard;
		return selectFrom(w).orderBy(w.order.asc()).fetch();
	}

	/**
	 * Builds an unsaved wizard with defaults for the nature: registration wizards get the
	 * registration result type, system wizards open under the system banking admin menu, user
	 * wizards under the banking user menu and the accounts profile section. Wizards with channels
	 * start bound to the main and web services channels, and menu-related natures get a rich text
	 * result. A null or unhandled nature ends in IllegalActionException.
	 */
	@Override
	public CustomWizard newEntity(CustomWizardNature nature) {
		CustomWizard wizard = null;
		if (nature != null) {
			switch (nature) {
				case REGISTRATION:
					wizard = new RegistrationWizard();
					wizard.setResultType(CustomWizardResultType.REGISTRATION);
					break;
				case SYSTEM:
					SystemWizard sw = new SystemWizard();
					sw.setAdminMenu(AdminMainMenu.SYSTEM_BANKING);
					wizard = sw;
					break;
				case USER:
					UserWizard uw = new UserWizard();
					uw.setUserMenu(UserMainMenu.BANKING);
					uw.setProfileSection(ProfileManagementSection.ACCOUNTS);
					wizard = uw;
					break;
				case MENU:
					wizard = new MenuItemWizard();
					break;
				default:
					break;
			}
		}
		if (wizard == null) {
			throw new IllegalActionException("Invalid nature: " + nature);
		}
		if (wizard instanceof WizardWithChannels) {
			((WizardWithChannels) wizard).setChannels(CollectionHelper.asSet(channelService.getMain(), channelService.getWebServices()));
		}
		if (wizard.getNature().isRelatedToMenu()) {
			wizard.setResultType(CustomWizardResultType.RICH_TEXT);
		}
		return wizard;
	}

	/**
	 * Entry point for the return from the external site. Work runs under a session rebuilt from
	 * the execution itself: a guest session on the execution's channel when it has no user,
	 * otherwise a direct session for that execution on the same channel, so the outcome does not
	 * depend on who delivers the callback.
	 */
	@Override
	public CustomWizardExecutionData runExternalRedirectCallback(@NotNull RunExternalRedirectCallbackParams params) throws FrameworkException {
		CustomWizardExecution execution = findExecution(params.getKey());
		SessionData sessionData;
		if (execution.getUser() == null) {
			sessionData = SessionDataFactory.guest(getSessionData().getRequestData(), execution.getChannel().getInternalName());
		} else {
			sessionData = SessionDataFactory.direct(execution).channel(execution.getChannel().getInternalName()).build();
		}
		return invokerHandler.runAs(sessionData, () -> {
			CustomWizardExecutionStorage storage = storage(execution);
			List<CustomWizardStepWithTransitions> steps = storage.getSteps();
			CustomWizardStepWithTransitions currentStep = CollectionHelper.last(steps);
			if (currentStep == null) {
				throw new IllegalActionException("No current step in the wizard execution");
			}
			CustomWizardStep step = currentStep.getStep();
			if (step instanceof FormFieldsWizardStep && ((FormFieldsWizardStep) step).isExternalRedirect()) {
				if (CollectionHelper.isEmpty(currentStep.getTransitions())) {
					throw new IllegalActionException("No possible transitions from this wizard step");
				}
				CustomWizard wizard = execution.getWizard();
				// Run the script
				Object result = null;
				if (wizard.getScript() != null) {
					result = script(execution).bind("request", params.getRequest()).run(CustomWizardScriptFunction.CALLBACK);
				}
				if (Boolean.FALSE.equals(result)) {
					// The script didn't accept the verification, so the user should be allowed to retry
					return toExecutionData(execution, storage, steps);
				}
				// The script accepted the verification, so a transition to next step should be made
				storage.setStepExecuted(step, true);
				// The step was just marked executed, so doTransition accepts this external
				// redirect step, and with null params it stores no step data again.
				String transition = null;
				// Result mapping: null or TRUE picks the first transition, a string is taken as a
				// transition id, anything else is converted to a map whose id entry is used. A map
				// without an id gets a placeholder id, which the existence check below handles
				// like any other id.
				if (result != null && !Boolean.TRUE.equals(result)) {
					// The script returned a transition - ensure it exists
					if (result instanceof CharSequence) {
						transition = result.toString();
					} else {
						@SuppressWarnings("unchecked")
						Map<String, ?> map = conversionHandler.convert(Map.class, result);
						if (map.containsKey("id")) {
							transition = map.get("id").toString();
						} else {
							transition = "\0";
						}
					}
				} else {
					// Just pick the first transition
					transition = CollectionHelper.first(currentStep.getTransitions()).getId();
				}
				final String transitionValue = transition;
				// Every chosen id must be one of the current step's transitions; e.g. with
				// transitions [next], a script result of "retry" raises CustomScriptException.
				if (!currentStep.getTransitions().stream().anyMatch(t -> transitionValue.equals(t.getId()))) {
					throw new CustomScriptException("The script for step " + step + " didn't return a valid transition: " + result);
				}
				// transition with null params
				return doTransition(execution, transition, null, false);
			}
			throw new IllegalActionException("The current step doesn't allow an external redirect");
		});
	}

	/**
	 * Client-triggered sending of an e-mail or SMS code in a registration wizard. The target
	 * defaults to the address already in the registration DTO: medium SMS with an empty to and a
	 * stored mobile number sends to that number, while a DTO without a number makes to required.
	 * E-mail or mobile format rules apply either way before the private sendVerificationCode
	 * checks the step and sends.
	 */
	@Override
	public void sendVerificationCode(@NotNull CustomWizardVerificationCodeParams params) throws FrameworkException {
		CustomWizardExecution execution = findExecution(params.getKey());
		if (!(execution.getWizard() instanceof RegistrationWizard)) {
			throw new IllegalActionException("Expected a registration wizard");
		}
		CustomWizardExecutionStorage storage = storage(execution);
		UserGroup group = getGroup(storage);
		// Validate
		ConfigurationAccessor cfg = configurationHandler.getAccessor(group);
		Validator validator = new Validator();
		validator.property(CustomWizardVerificationCodeParams.MEDIUM, AccessKeys.Devices.SEND_MEDIUM).required();
		org.alnovel.impl.utils.validation.Property to = validator.property(CustomWizardVerificationCodeParams.TO, BankingKeys.Accounts.TO);
		PublicRegistrationDTO dto = storage.getRegistration();
		if (params.getMedium() == SendMedium.SMS) {
			to.phoneNumber(cfg, PhoneNature.MOBILE);
			MobilePhoneDTO mp = CollectionHelper.first(dto.getMobilePhones());
			if (mp == null || StringHelper.isBlank(mp.getRawNumber())) {
				to.required();
			} else if (StringHelper.isBlank(params.getTo())) {
				params.setTo(mp.getRawNumber());
			}
		} else {
			to.email();
			String email = dto.getEmail();
			if (StringHelper.isBlank(email)) {
				to.required();
			} else if (StringHelper.isBlank(params.getTo())) {
				params.setTo(email);
			}
		}
		// The params are validated before sending, so a blank or malformed target is rejected
		// before anything is written to storage.
		validate(validator, params, "sendVerificationCode");
		sendVerificationCode(execution, params.getMedium(), params.getTo());
	}

	/**
	 * Creates and persists a new execution. The wizard comes from the menu item when one is given,
	 * otherwise from the wizard parameter; only user wizards resolve a target user, defaulting to
	 * the current one. The first step is what the script's start function returns, or the wizard's
	 * first step, and it becomes the only entry on the stack.
	 */
	@Override
	public CustomWizardExecutionData start(StartCustomWizardParams params) throws FrameworkException {
		MenuItem menuItem = conversionHandler.convert(MenuItem.class, params.getMenuItem());
		CustomWizard wizard = menuItem != null ? menuItem.getWizard() : conversionHandler.convert(CustomWizard.class, params.getWizard());
		User user = null;
		if (wizard instanceof UserWizard) {
			user = userLocatorHandler.toUserOrCurrent(params.getUser());
		}
		SessionData sessionData = getSessionData();
		// Create the execution
		CustomWizardExecution execution = new CustomWizardExecution();
		// 32 letters and digits drawn from the secure random; this key is the only handle clients
		// use in every later call.
		execution.setKey(RandomStringUtils.random(32, 0, 0, true, true, null, KEY_RANDOM));
		execution.setWizard(wizard);
		execution.setDate(new Date());
		execution.setChannel(sessionData.getChannel());
		execution.setRemoteAddress(sessionData.getRemoteAddress());
		execution.initFrom(sessionData);
		execution.setUser(user);
		CustomWizardExecutionStorage storage = storage(execution);
		if (menuItem != null) {
			storage.setMenuItem(menuItem);
		}
		if (wizard instanceof RegistrationWizard) {
			storage.setUserAgentId(params.getUserAgentId());
			// An invite token pre-verifies its e-mail; only without one is an external payment
			// token considered, whose recipient e-mail or mobile number is likewise stored as
			// verified.
			InviteToken inviteToken = inviteService.inviteToken(params.getInviteToken());
			if (inviteToken != null) {
				storage.setInviteToken(inviteToken);
				storage.setVerifiedEmail(inviteToken.getEmail());
			} else {
				// Store the external payment token
				String externalPaymentToken = params.getExternalPaymentToken();
				if (externalPaymentToken != null) {
					storage.setExternalPaymentToken(externalPaymentToken);
					ExternalPayment externalPayment = externalPaymentServiceLocal.findByToken(externalPaymentToken);
					String toPrincipalType = externalPayment.getToPrincipalType().getInternalName();
					if (toPrincipalType.equals(ExistingBuiltInPrincipalType.EMAIL.getInternalName())) {
						storage.setVerifiedEmail(externalPayment.getToPrincipalValue());
					} else if (toPrincipalType.equals(ExistingBuiltInPrincipalType.MOBILE_PHONE.getInternalName())) {
						storage.setVerifiedSms(externalPayment.getToPrincipalValue());
					}
				}
			}
		}
		// Run the script
		Object result = null;
		if (wizard.getScript() != null) {
			result = script(execution).run(CustomWizardScriptFunction.START);
		}
		// Without a script, or when start returns null, the wizard's first step is used; a wizard
		// with no steps cannot start.
		if (result == null) {
			result = CollectionHelper.first(wizard.getSteps());
		}
		if (result == null) {
			throw new IllegalActionException("No initial wizard step for " + wizard);
		}
		// Convert the result to a step
		List<CustomWizardStepWithTransitions> steps = Collections.singletonList(toStepWithTransitions(execution, result));
		// The stored list is an immutable singleton list; handleTransitionFromScript copies it
		// when adding a step fails.
		storage.setSteps(steps);
		if (wizard instanceof RegistrationWizard) {
			// Fill the public registration DTO, as it is required in many wizard steps
			UserGroup group = CollectionHelper.first(sessionData.getConfiguration().getPossibleInitialGroups());
			if (group == null) {
				throw new ValidationException(message(UsersKeys.Users.INITIAL_GROUP_ERROR_NO_GROUPS));
			}
			ensurePublicRegistrationDto(group, storage);
		}
		// Persisting happens only after script and step resolution succeeded, so a failing start
		// is never persisted.
		persist(execution);
		return toExecutionData(execution, storage, steps);
	}

	/**
	 * Lazily creates the storage and attaches it to the execution, so every later call on the same
	 * execution instance shares one storage object.
	 */
	@Override
	public CustomWizardExecutionStorage storage(CustomWizardExecution execution) {
		CustomWizardExecutionStorage storage = (CustomWizardExecutionStorage) execution.getStorage();
		if (storage == null) {
			storage = new CustomWizardExecutionStorage(jacksonConfiguration.getObjectMapper(), execution, conversionHandler);
			execution.setStorage(storage);
		}
		return storage;
	}

	/**
	 * Client transitions always carry params and are never treated as external redirect callbacks.
	 */
	@Override
	public CustomWizardExecutionData transition(CustomWizardTransitionParams params) throws FrameworkException {
		return doTransition(findExecution(params.getKey()), params.getTransition(), params, false);
	}

	/**
	 * Edit form data: the wizard DTO, the step natures that apply to this wizard nature, its
	 * steps, every custom wizard script, custom fields for saved wizards, and the selectable
	 * channels.
	 */
	@Override
	protected CustomWizardData getData(CustomWizard wizard) {
		CustomWizardData data = new CustomWizardData();
		data.setNature(wizard.getNature());
		data.setDto(toDTO(wizard));
		// Step natures
		List<CustomWizardStepNature> stepNatures = Stream.of(CustomWizardStepNature.values()).filter(
				n -> n.wizardNatures().contains(wizard.getNature()))
				.collect(Collectors.toList());
		data.setStepNatures(stepNatures);
		// Wizard assets
		data.setSteps(conversionHandler.convertList(CustomWizardStepVO.class, wizard.getSteps()));
		data.setScripts(conversionHandler.convertList(CustomScriptVO.class, customScriptService.listByType(ScriptType.CUSTOM_WIZARD)));
		if (wizard.isPersistent()) {
			data.setCustomFields(conversionHandler.convertList(CustomFieldVO.class, wizard.getCustomFields()));
		}
		// Channels are limited to those allowing operations, the same rule resolveValidator
		// enforces on save; menu wizards also drop mobile channels.
		if (wizard instanceof WizardWithChannels) {
			List<Channel> channels = this.channelService.listAll();
			// Don't allow selecting channels which don't allow operations
			channels.removeIf(channel -> !channel.isAllowOperations());
			// Don't allow selecting the mobile channels for menu wizards
			if (wizard.getNature() == CustomWizardNature.MENU) {
				channels.removeIf(Channel::isMobile);
			}
			data.setChannels(conversionHandler.convertList(ChannelVO.class, channels));
		}
		return data;
	}

	@Override
	protected void registerNetworkMappings(NetworkPathRegistry registry) {
		registry.register($.network());
	}
	/**
	 * Executions get their uploaded files deleted before the row itself; other entities go
	 * straight to the base removal.
	 */
	@Override
	protected void remove(IEntity entity) {
		if (entity instanceof CustomWizardExecution) {
			removeFiles((CustomWizardExecution) entity);
		}
		super.remove(entity);
	}

	/**
	 * Rules depend on the DTO type: registration wizards must keep the registration result type
	 * and an incomplete registration notify interval under one month; direct and menu item wizards
	 * need a script and a rich or plain text result. For every type a chosen script must be a
	 * custom wizard script, and wizards with channels may only use channels that allow operations.
	 */
	@Override
	protected Validator resolveValidator(CustomWizardDTO dto) {
		Validator validator = new Validator();
		org.alnovel.impl.utils.validation.Property script = validator.property(CustomWizardDTO.SCRIPT, SystemKeys.Wizards.SCRIPT);
		org.alnovel.impl.utils.validation.Property resultType = validator.property(CustomWizardDTO.RESULT_TYPE, SystemKeys.Wizards.RESULT_TYPE).required();
		if (dto instanceof RegistrationWizardDTO) {
			resultType.anyOf(CustomWizardResultType.REGISTRATION);
			validator.property(RegistrationWizardDTO.INCOMPLETE_REGISTRATION_NOTIFY_INTERVAL, SystemKeys.Wizards.NOTIFY_ON_INCOMPLETE_REGISTRATION)
					.lessThan(new TimeInterval(1, TimeField.MONTHS));
		} else if (dto instanceof DirectWizardDTO || dto instanceof MenuItemWizardDTO) {
			script.required();
			resultType.anyOf(CustomWizardResultType.RICH_TEXT, CustomWizardResultType.PLAIN_TEXT);
		}
		script.entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
			@Override
			protected boolean isValid(Object object, Object value, CustomScript script) {
				return script.getType() == ScriptType.CUSTOM_WIZARD;
			}
		});
		if (dto instanceof WizardWithChannelsDTO) {
			validator.property(DirectWizardDTO.CHANNELS, SystemKeys.Wizards.CHANNELS).entity(Channel.class, new BaseEntityValidation<Channel>() {
				@Override
				protected boolean isValid(Object object, Object value, Channel entity) {
					return entity.isAllowOperations();
				}
			});
		}
		return validator;
	}

	@Override
	protected BidiMap<Class<? extends CustomWizard>, Class<? extends CustomWizardDTO>> subClassMappings() {
		return SUBCLASS_MAPPINGS;
	}

	/**
	 * Callers pass only MenuItem entries, so the cast holds; items of other types add nothing.
	 */
	private void addWizardIfAvailable(List<MenuItemWizard> wizards, MenuEntry menuGroupEntry) {
		MenuItem mi = (MenuItem) menuGroupEntry;
		if (mi.getType() == MenuItemType.WIZARD) {
			wizards.add(mi.getWizard());
		}
	}

	/**
	 * Resolves where a transition leads when the script does not decide. An id naming a step goes
	 * there; next, or an id that is not a step name, falls back to the step after the current one
	 * in the wizard's order. E.g. steps [a, b, c]: from b the result is c, from c there is no next
	 * step and a ValidationException is raised.
	 */
	private CustomWizardStep candidateNextStep(CustomWizardStepWithTransitions currentStep, CustomWizardTransition transition) {
		CustomWizardStep nextStep = null;
		CustomWizard wizard = currentStep.getStep().getWizard();
		if (transition != null && !"next".equals(transition.getId())) {
			try {
				nextStep = toStep(wizard, transition.getId());
			} catch (CustomScriptException e) {
				// Wasn't a step - will be handled as "next"
			}
		}
		if (nextStep == null) {
			int index = wizard.getSteps().indexOf(currentStep.getStep());
			if (index >= wizard.getSteps().size() - 1) {
				throw new ValidationException("Cannot transition, there's no possible next step");
			}
			nextStep = wizard.getSteps().get(index + 1);
		}
		return nextStep;
	}

	/**
	 * Credential input shown on the finishing step, only when the wizard requires a confirmation
	 * credential.
	 */
	private CredentialInputDTO doGetCredentialInputForRun(CustomWizard wizard) {
		if (wizard.isRequireConfirmationCredential()) {
			return passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput();
		}
		return null;
	}

	/**
	 * Shared transition logic for client transitions and external redirect callbacks. Step data is
	 * stored unless the step was already executed or there are no params; a null transition
	 * finishes the wizard, otherwise the named transition must belong to the current step and the
	 * script's transition function, bound with the previous and candidate steps, may redirect the
	 * flow.
	 */
	private CustomWizardExecutionData doTransition(CustomWizardExecution execution, String transition, CustomWizardTransitionParams params, boolean fromCallback) {
		CustomWizardExecutionStorage storage = storage(execution);
		List<CustomWizardStepWithTransitions> steps = storage.getSteps();
		CustomWizardStepWithTransitions currentStep = CollectionHelper.last(steps);
		if (currentStep == null) {
			throw new IllegalActionException("No current step in the wizard execution");
		}
		CustomWizardStep step = currentStep.getStep();
		boolean executed = storage.isStepExecuted(step);
		// A not yet executed external redirect step can only be left through its callback, which
		// marks it executed first.
		if (step instanceof FormFieldsWizardStep && ((FormFieldsWizardStep) step).isExternalRedirect() && !executed && !fromCallback) {
			throw new IllegalActionException("Cannot transition an external redirect step");
		}
		if (!executed && params != null) {
			// Process the data
			storeStepData(execution, storage, currentStep, params);
		}
		CustomWizard wizard = execution.getWizard();
		// Run the script
		storage.clearNotification();
		// Finishing is only possible from a step without transitions; otherwise the missing
		// transition is reported as a required field. A required confirmation password is checked
		// right before finish.
		if (transition == null) {
			// Perhaps there are transitions to handle
			if (CollectionHelper.isNotEmpty(currentStep.getTransitions())) {
				throw new ValidationException(CustomWizardTransitionParams.TRANSITION.getName(), message(GeneralKeys.Errors.REQUIRED, SystemKeys.Wizards.TRANSITION));
			}
			if (wizard.isRequireConfirmationCredential()) {
				passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(params.getConfirmationPassword(), RunCustomWizardConfirmationField.confirmation(new CustomWizardVO(wizard.getId())));
			}
			return finish(execution, storage);
		}
		final CustomWizardTransition tr = CollectionHelper.orEmpty(currentStep.getTransitions()).stream().filter(t -> transition.equals(t.getId())).findFirst()
				.orElseThrow(() -> new ValidationException("Invalid transition: " + transition));
		CustomWizardStep candidateNextStep = candidateNextStep(currentStep, tr);
		Object result = null;
		if (wizard.getScript() != null) {
			result = script(execution).bind("previousStep", step).bind("step", candidateNextStep).bind("transition", tr).run(CustomWizardScriptFunction.TRANSITION);
		}
		return handleTransitionFromScript(result, execution, storage, steps, tr, candidateNextStep);
	}

	/**
	 * Copies the user agent id captured at start into the freshly built DTO and makes it the
	 * stored registration, replacing the previous one.
	 */
	private void ensurePublicRegistrationDto(PublicRegistrationData data, CustomWizardExecutionStorage storage) {
		// Fill the public registration DTO, as it is required in many wizard steps
		PublicRegistrationDTO dto = data.getDto();
		dto.setUserAgentId(storage.getUserAgentId());
		storage.setRegistration(dto);
	}

	/**
	 * Rebuilds the registration DTO for a group, passing the invite token string and external
	 * payment token kept in storage.
	 */
	private void ensurePublicRegistrationDto(UserGroup group, CustomWizardExecutionStorage storage) {
		InitialGroupVO groupVO = new InitialGroupVO(group.getId());
		InviteToken inviteToken = storage.getInviteToken();
		String externalPaymentToken = storage.getExternalPaymentToken();
		ensurePublicRegistrationDto(userService.getPublicRegistrationData(groupVO, inviteToken == null ? null : inviteToken.getToken(), externalPaymentToken), storage);
	}

	/**
	 * Prefills the empty params sent with a form step so the client shows what was already
	 * entered. Registrations get a copy of the stored DTO without passwords plus verified e-mail
	 * and SMS; wizard field values come from storage or, when missing, from field defaults.
	 * Read-only fields get display values when a stored value exists, and those still without one
	 * are removed unless they are contact info or address fields with a stored value.
	 */
	private void fillParams(CustomWizardExecutionData execData, CustomWizardExecution execution, CustomWizardExecutionStorage storage, CustomWizardTransitionParams params, FormFieldsWizardStep step, FormFieldsWizardStepMeta meta) {
		CustomWizard wizard = execution.getWizard();
		// Mark read only fields / Fill with current values
		UserGroup group = getGroupOrNull(storage);
		if (group != null) {
			params.setGroup(conversionHandler.convert(GroupVO.class, group));
		}
		CustomWizardStepDetailedVO wizardStep = execData.getStep();
		if (wizardStep instanceof FormFieldsWizardStepVO) {
			FormFieldsWizardStepVO formStep = (FormFieldsWizardStepVO) wizardStep;
			if (wizard instanceof RegistrationWizard) {
				PublicRegistrationData registrationData = formStep.getRegistrationData();
				if (registrationData != null) {
					// Clear the dto, as the values are passed in the params
					registrationData.setDto(null);

					// Fill with the known values
					PublicRegistrationDTO dto = new PublicRegistrationDTO();
					// The stored DTO's properties are copied into a new DTO, whose passwords are
					// then cleared before it goes into the params.
					PublicRegistrationDTO storedDto = storage.getRegistration();
					storedDto.copyPropertiesTo(dto);
					// We do not support fill passwords in wizard
					dto.setPasswords(null);
					params.setUser(dto);

					String email = storage.getVerifiedEmail();
					if (StringHelper.isNotBlank(email)) {
						formStep.setVerifiedEmail(email);
					}
					String mobile = storage.getVerifiedSms();
					if (StringHelper.isNotBlank(mobile)) {
						formStep.setVerifiedSms(mobile);
					}
					formStep.setVerificationCodeSeconds(30);
				}
			}
			List<CustomFieldDetailedVO> customFields = formStep.getCustomFields();
			if (customFields == null) {
				customFields = new ArrayList<>();
				formStep.setCustomFields(customFields);
			}
			customFieldValueHandler.setDefaultValues(customFields, params);
			params.setCustomValues(new ArrayList<>());
			Map<String, Object> customValues = storage.getCustomValues();
			// A stored value wins; without one, the field's default is converted and cached in
			// storage, and written back only in read-write transactions, so read-only requests
			// never try to update the storage.
			for (CustomWizardField field : meta.getWizardFields(true)) {
				Object value = customValues.get(field.getInternalName());
				if (value == null) {
					// No stored value - Try the default
					CustomFieldDetailedVO fieldVO = formStep.getCustomFields().stream().filter(cf -> cf.getId().equals(field.getId())).findAny().orElse(null);
					if (fieldVO != null) {
						Object defaultValue = CustomFieldHelper.getDefaultValue(fieldVO);
						if (defaultValue != null) {
							value = customFieldValueHandler.getValue(field, defaultValue, false);
							customValues.put(field.getInternalName(), value);
							if (InvocationContext.get().getTransactionLevel() == TransactionLevel.READ_WRITE) {
								// Persist storage values as need
								storage.setCustomValues(customValues);
							}
						}
					}
				}
				// Values are sent as DTOs carrying the field descriptor, so the client can render
				// them by field type.
				if (value != null) {
					CustomFieldValueDTO valueDto = new CustomFieldValueDTO();
					CustomFieldVO fieldVO = conversionHandler.convert(CustomFieldVO.class, field);
					valueDto.setField(fieldVO);
					customFieldValueHandler.setModelValue(field, value, valueDto);
					params.getCustomValues().add(valueDto);
				}
			}
			// Fill read only values
			formStep.getFields().stream()
					.filter(FormFieldsWizardStepFieldVO::isReadOnly)
					.filter(fv -> hasValue(findField(step, fv), execution))
					.forEach(vo -> fillReadOnlyValue(wizard, vo, meta, group, storage));
			// Remove readonly with no value
			formStep.getFields().removeIf(vo -> vo.isReadOnly() &&
					vo.getReadOnlyFieldValue() == null &&
					(vo.getType() != CustomWizardStepFieldDefinitionType.CONTACT_INFO && vo.getBasicProfileField() != BasicProfileField.ADDRESS
							|| !hasValue(findField(step, vo), execution))
			);
		}
	}

	/**
	 * Sets a value on a read-only field
	 *
	 * @param wizard  wizard
	 * @param vo      wizard step field value
	 * @param meta    step metadata
	 * @param group   user group
	 * @param storage storage
	 */
	private void fillReadOnlyValue(CustomWizard wizard, FormFieldsWizardStepFieldVO vo, FormFieldsWizardStepMeta meta, UserGroup group, CustomWizardExecutionStorage storage) {
		// Basic fields produce a value with a bare field descriptor of STRING or IMAGE type.
		// fillParams only calls this for fields where hasValue is true, and hasValue is false for
		// account numbers, so that branch is not reached from there.
		CustomFieldValueVO value = null;
		User user = group == null ? null : new User(group);
		switch (vo.getType()) {
			case BASIC_PROFILE_FIELD:
				value = new CustomFieldValueVO();
				CustomFieldType valueType = CustomFieldType.STRING;
				switch (vo.getBasicProfileField()) {
					case ACCOUNT_NUMBER:
						// Just do not set any value
						value = null;
						break;
					case EMAIL:
						value.setStringValue(storage.getRegistration().getEmail());
						break;
					case FULL_NAME:
						value.setStringValue(storage.getRegistration().getName());
						break;
					case IMAGE:
						value.setImageValues(imageHandler.resolveImages(storage.getRegistration().getUploadedImages()));
						valueType = CustomFieldType.IMAGE;
						break;
					case LOGIN_NAME:
						value.setStringValue(storage.getRegistration().getUsername());
						break;
					case PHONE:
						// Phones are shown in national format when the number parses under the
						// configuration, otherwise as typed; the normalized E164 number is set on
						// the converted phone.
						Phone phone = null;
						switch (vo.getPhoneNature()) {
							case LANDLINE:
								phone = conversionHandler.convert(LandLinePhone.class, CollectionHelper.first(storage.getRegistration().getLandLinePhones()));
								break;
							case MOBILE:
								phone = conversionHandler.convert(MobilePhone.class, CollectionHelper.first(storage.getRegistration().getMobilePhones()));
								break;
						}
						if (phone != null) {
							ConfigurationAccessor cfg = configurationHandler.getAccessor(phone.getUser());
							String number = phone.getRawNumber();
							PhoneNumberDescriptor descriptor = phoneNumberHandler.parse(number, cfg);
							if (descriptor != null) {
								phone.setNormalizedNumber(descriptor.toE164());
							}
							phone.setUser(user);
							value.setStringValue(descriptor == null ? number : descriptor.toNationalFormat());
						}
						break;
				}
				CustomFieldVO customFieldVO = new CustomFieldVO();
				customFieldVO.setType(valueType);
				value.setField(customFieldVO);
				break;
			case CUSTOM_PROFILE_FIELD:
				// The stored DTO value is converted to a real value and wrapped in a user custom
				// field value for an unsaved user of the group, keeping its hidden flag, so it
				// displays like a profile value.
				UserCustomField customField = entityManagerHandler.find(UserCustomField.class, vo.getCustomProfileField());
				UserCustomFieldValueDTO valueDto = CustomFieldHelper.findValue(customField, storage.getRegistration().getCustomValues());
				Object realValue = customFieldValueHandler.getValue(customField, valueDto, true);
				if (realValue != null) {
					UserCustomFieldValue userCustomFieldValue = new UserCustomFieldValue(user, customField);
					CustomFieldHelper.setCustomFieldValue(userCustomFieldValue, realValue);
					userCustomFieldValue.setHidden(valueDto.isHidden());
					UserCustomFieldValueVO customFieldValueVO = conversionHandler.convertExcluding(UserCustomFieldValueVO.class, userCustomFieldValue, UserCustomFieldValueVO.FIELD);
					customFieldValueVO.setField(conversionHandler.convert(UserCustomFieldVO.class, customField));
					value = customFieldValueVO;
				}
				break;
			case WIZARD_FIELD:
				// Wizard fields are keyed by internal name; the stored object is placed in a
				// temporary custom field value so it can be converted to a value VO.
				Object objValue = storage.getCustomValues().get(vo.getWizardField());
				if (objValue != null) {
					CustomWizardField wizardField = wizard.getCustomFields().stream()
							.filter(f -> f.getInternalName().equals(vo.getWizardField())).findAny().get();
					TempCustomFieldValue tempCf = new TempCustomFieldValue(CustomWizardField.class, CustomWizardFieldPossibleValue.class, wizardField);
					CustomFieldHelper.setCustomFieldValue(tempCf, objValue);
					conversionHandler.fill(tempCf, value);
					value = conversionHandler.convert(CustomFieldValueVO.class, tempCf);
				}
				break;
		}
		vo.setReadOnlyFieldValue(value);
	}

	/**
	 * Maps a field VO back to the step's field entity by comparing identities; a VO with no
	 * matching field makes get throw NoSuchElementException.
	 */
	private FormFieldsWizardStepField findField(FormFieldsWizardStep step, FormFieldsWizardStepFieldVO vo) {
		return step.getFields().stream().filter(f -> {
			return getIdentity(step, vo).equals(f.getIdentity());
		}).findFirst().get();
	}

	/**
	 * Produces the final result and deletes the execution afterwards. Registration wizards
	 * register the user from the stored DTO, then run the script's default function with the new
	 * user bound. Menu-related wizards run the script and use its result as text.
	 */
	private CustomWizardExecutionData finish(CustomWizardExecution execution, CustomWizardExecutionStorage storage) {
		CustomWizard wizard = execution.getWizard();
		// Create the result object
		CustomWizardExecutionData data = new CustomWizardExecutionData();
		data.setWizard(conversionHandler.convert(CustomWizardVO.class, wizard));
		PublicRegistrationDTO dto = storage.getRegistration();
		// Clear notifications
		storage.clearNotification();
		CustomScriptAccessor script = script(execution);
		if (wizard instanceof RegistrationWizard) {
			data.setResultType(CustomWizardResultType.REGISTRATION);
			// Complete the user registration
			dto.setAttribute("execution", execution);
			// Together with the execution attribute, this lets registration code reach the wizard
			// state; getStorage reads it back from the DTO.
			dto.setAttribute("storage", storage);
			// Run user registration with wizard nature
			UserRegistrationResult result = userService.registerByWizard(dto);
			User user = conversionHandler.convert(User.class, result.getUser());
			if (script != null) {
				script.bind("user", user).run();
			}
			data.setRegistrationResult(result);
		} else if (wizard.getNature().isRelatedToMenu()) {
			data.setResultType(wizard.getResultType());
			// Run the script
			Object result = script.run();
			// A string result such as "Done" becomes the text under the wizard's translated name;
			// a map like {title: "T", result: "R"} sets both, and a blank title falls back to the
			// wizard name.
			if (result instanceof CharSequence) {
				data.setResultTitle(getTranslatedName(wizard));
				data.setResult(result.toString());
			} else {
				@SuppressWarnings("unchecked")
				Map<String, ?> map = (Map<String, ?>) conversionHandler.convert(Map.class, result);
				String title = map == null ? null : StringHelper.trimToNull(map.get("title"));
				String text = map == null ? null : StringHelper.trimToNull(map.get("result"));
				data.setResultTitle(ObjectHelper.defaultValue(title, getTranslatedName(wizard)));
				data.setResult(text);
			}
		}
		// remove is the overridden version, so files of binary wizard fields are deleted as well.
		remove(execution);
		return data;
	}

	/**
	 * Returns the metadata for a stored step considering the previous steps
	 */
	private FormFieldsWizardStepMeta getFieldsMetadata(final CustomWizardExecution execution, final FormFieldsWizardStep step) {
		// For performance issues, ensure these only computed once per request
		return InvocationContext.ensure().getAttribute("wizardFieldsMeta_" + step.getId(), () -> {
			// Metadata is cached per invocation under the step id, so repeated calls within one
			// request reuse it. Every other form step on the stack contributes its own metadata,
			// summed with add, and applyPrevious then adjusts this step's metadata by what earlier
			// steps already collected.
			List<FormFieldsWizardStep> previousSteps = CollectionHelper.filterByType(((CustomWizardExecutionStorage) execution.getStorage()).getSteps().stream().map(CustomWizardStepWithTransitions::getStep), FormFieldsWizardStep.class)
					.filter(w -> !w.equals(step))
					.collect(Collectors.toList());
			FormFieldsWizardStepMeta accumulated = previousSteps.stream().map(s -> getStepMeta(execution, s)).reduce(new FormFieldsWizardStepMeta(), (a, b) -> a.add(b));
			// Now apply the previous metadata to this step
			return getStepMeta(execution, step).applyPrevious(execution, accumulated);
		});
	}

	/**
	 * The DTO's group wins; without one, a single configured initial group is returned even before
	 * any group step. With zero or several possible groups a ValidationException on the group
	 * field is thrown.
	 */
	private UserGroup getGroup(CustomWizardExecutionStorage storage) {
		PublicRegistrationDTO dto = storage.getRegistration();
		if (dto.getGroup() == null) {
			// Perhaps only one possible group
			List<UserGroup> possible = getConfiguration().getPossibleInitialGroups();
			if (possible.size() == 1) {
				return possible.get(0);
			} else {
				// Perhaps the group is yet to be chosen - Cannot continue without a group
				throw new ValidationException(CustomWizardTransitionParams.GROUP.getName(), message(GeneralKeys.Errors.REQUIRED, UsersKeys.Users.GROUP));
			}
		}
		return conversionHandler.convert(UserGroup.class, dto.getGroup());
	}

	/**
	 * Swallows every exception from getGroup, not only the missing-group case.
	 */
	private UserGroup getGroupOrNull(CustomWizardExecutionStorage storage) {
		try {
			return getGroup(storage);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Identity precedence: phone nature first, then basic profile field, custom profile field
	 * entity, wizard field entity by internal name, and finally the field type for fields with no
	 * target; findField compares these against field entity identities.
	 */
	private Object getIdentity(FormFieldsWizardStep step, FormFieldsWizardStepFieldVO f) {
		if (f.getPhoneNature() != null) {
			return f.getPhoneNature();
		} else if (f.getBasicProfileField() != null) {
			return f.getBasicProfileField();
		} else if (f.getCustomProfileField() != null) {
			return entityManagerHandler.find(UserCustomField.class, f.getCustomProfileField());
		} else if (f.getWizardField() != null) {
			return step.getWizard().getCustomFields().stream().filter(cf -> cf.getInternalName().equals(f.getWizardField())).findFirst().get();
		} else {
			return f.getType();
		}
	}

	/**
	 * Decides which of the step's fields apply. For registrations the group's configuration,
	 * products and an unsaved user of the group drive the decision; when the group cannot be
	 * resolved the metadata stays empty, which accepts the step without asking anything.
	 */
	private FormFieldsWizardStepMeta getStepMeta(CustomWizardExecution execution, FormFieldsWizardStep step) {
		boolean registration = step.getWizard().getNature() == CustomWizardNature.REGISTRATION;
		UserGroup group = registration ? getGroup(execution) : null;
		ConfigurationAccessor cfg = group == null ? null : configurationHandler.getAccessor(group);
		ProductsAccessor products = group == null ? null : productsHandler.getAccessor(group);
		User user = group == null ? null : new User(group);
		FormFieldsWizardStepMeta meta = new FormFieldsWizardStepMeta();
		if (registration && group == null) {
			// The group is not known yet - don't show anything (but accept the step)
			return meta;
		}
		// Profile fields need edit permission for a user of that group and a generated login name
		// is never asked; contact infos need a positive maximum, captcha needs captcha on public
		// registration, passwords a manually set password type, the security question that forgot
		// password mode, agreements at least one agreement. Wizard fields always apply.
		step.getFields().stream().filter(f -> {
			CustomWizardStepFieldDefinitionType type = f.getType();
			switch (type) {
				case BASIC_PROFILE_FIELD:
					BasicProfileField profileField = f.getBasicProfileField();
					if (profileField == BasicProfileField.LOGIN_NAME && cfg.isGeneratedUsername()) {
						// Login name is auto generated
						return false;
					}
					return profileFieldHandler.isAllowed(user, profileField, ProfileFieldAction.EDIT);
				case CUSTOM_PROFILE_FIELD:
					return profileFieldHandler.isAllowed(user, f.getCustomProfileField(), ProfileFieldAction.EDIT);
				case WIZARD_FIELD:
					return true;
				case CONTACT_INFO:
					return products.member().getMaxContactInfos() > 0;
				case CAPTCHA:
					CaptchaConfiguration captchaConfiguration = cfg.getCaptchaConfiguration();
					return captchaConfiguration != null && captchaConfiguration.isUseOnPublicRegistration();
				case PASSWORDS:
					return !passwordHandler.getPasswordTypesAtRegistration(group, UserRegistration.PUBLIC, PasswordMode.MANUAL).isEmpty();
				case SECURITY_QUESTION:
					return cfg.getForgotPasswordMode() == ForgotPasswordMode.SECURITY_QUESTION;
				case AGREEMENTS:
					return !products.product().getAgreements().isEmpty();
				default:
					throw new IllegalStateException("Unhandled field type: " + type);
			}
		}).forEach(f -> meta.add(f));
		return meta;
	}

	/**
	 * Returns the meta-data and the {@link PublicRegistrationData} for a step, or null if not a registration wizard
	 */
	private Pair<PublicRegistrationData, FormFieldsWizardStepMeta> getStepRegistrationData(final CustomWizardExecution execution, final CustomWizardExecutionStorage storage, final FormFieldsWizardStep step) {
		// Starts from the public registration data the group would get and strips everything the
		// step's metadata does not include, so the form shows only this step's fields.
		// Non-registration wizards get null. The stored DTO, with images and custom values of the
		// user and contact infos resolved, becomes the data's DTO.
		if (!(step.getWizard() instanceof RegistrationWizard)) {
			return null;
		}
		UserGroup group = getGroup(storage);
		if (group == null) {
			return null;
		}
		InviteToken inviteToken = storage.getInviteToken();
		PublicRegistrationData data = userService.getPublicRegistrationData(new InitialGroupVO(group.getId()), inviteToken == null ? null : inviteToken.getToken(), storage.getExternalPaymentToken());
		FormFieldsWizardStepMeta meta = getFieldsMetadata(execution, step);
		Set<ProfileField> profileFields = meta.getProfileFields(true);
		Set<PhoneNature> phoneNatures = meta.getPhoneNatures(true);
		// Remove non allowed fields, update attributes
		data.getProfileFieldActions().removeIf(actions -> {
			ProfileField profileField = null;
			if (actions instanceof UserBasicFieldActions) {
				profileField = ((UserBasicFieldActions) actions).getBasicField();
			} else if (actions instanceof UserCustomFieldActions) {
				UserCustomFieldDetailedVO customField = ((UserCustomFieldActions) actions).getCustomField();
				customField.setSection(null);
				profileField = conversionHandler.convert(UserCustomField.class, customField);
			}
			// removeIf drops a field when this returns true, so only fields in the metadata
			// survive; for those, editing is turned off when read-only, and privacy management
			// also needs the step's field visibility option.
			boolean allowed = profileFields.contains(profileField);
			if (allowed) {
				boolean readonly = meta.isReadOnly(profileField);
				actions.setEdit(!readonly);
				actions.setManagePrivacy(step.isFieldVisibility() && !readonly);
			}
			return !allowed;
		});
		if (!profileFields.contains(BasicProfileField.FULL_NAME)) {
			// Don't set a name label
			data.setNameLabel(null);
		}
		// With no phone fields all phone data goes; with one nature only the other nature's
		// settings are cleared, e.g. only MOBILE keeps mobile data and sets the landline maximum
		// to zero.
		if (phoneNatures.isEmpty()) {
			// No phones
			data.setPhoneConfiguration(null);
			data.setLandLinePhoneData(null);
			data.setMobilePhoneData(null);
			data.setCanCreateMobilePhone(false);
			data.setCanCreateLandlinePhone(false);
		} else {
			PhoneConfigurationData phoneConfig = data.getPhoneConfiguration();
			if (!phoneNatures.contains(PhoneNature.MOBILE)) {
				// Remove mobile phones
				if (phoneConfig != null) {
					phoneConfig.setMobileRequired(false);
					phoneConfig.setMobileExample(null);
				}
				data.setMaxMobilePhones(0);
				data.setCanCreateMobilePhone(false);
				data.setMobilePhoneData(null);
			}
			if (!phoneNatures.contains(PhoneNature.LANDLINE)) {
				// Remove landline phones
				if (phoneConfig != null) {
					phoneConfig.setExtensionEnabled(false);
					phoneConfig.setLandLineRequired(false);
					phoneConfig.setLandLineExample(null);
				}
				data.setMaxLandLinePhones(0);
				data.setCanCreateLandlinePhone(false);
				data.setLandLinePhoneData(null);
			}
		}
		if (!profileFields.contains(BasicProfileField.ADDRESS)) {
			// No address
			data.setCanCreateAddress(false);
			data.setAddressConfiguration(null);
			data.setAddressData(null);
			data.setMaxAddresses(0);
		}
		if (!profileFields.contains(BasicProfileField.IMAGE)) {
			// No images
			data.setImageRequired(false);
			data.setCanCreateImages(false);
			data.setMaxImages(0);
		}
		if (!meta.isPasswords()) {
			// No passwords
			data.setPasswordsData(null);
		}
		if (!meta.isSecurityQuestion()) {
			// No security question
			data.setSecurityQuestions(null);
			data.setRequireSecurityQuestion(false);
		}
		if (!meta.isContactInfo()) {
			// No contact infos
			data.setMaxContactInfos(0);
			data.setCanCreateContactInfos(false);
			data.setContactInfoData(null);
		}
		// A captcha passed in an earlier step is not asked again.
		if (!meta.isCaptcha() || storage.isCaptchaValidated()) {
			// No captcha validation
			data.setCaptchaInput(null);
		}
		if (!meta.isAgreements()) {
			// No agreement
			data.setAgreements(null);
		}
		// Registration via identity provider on wizard steps is not allowed
		data.setIdentityProviders(null);

		// NFC registration on wizard steps is not allowed
		data.setNfcTokenTypes(null);

		// We use our own confirmationPassword field in wizards
		data.setConfirmationPasswordInput(null);
		// Resolve the DTO custom values (both at user and contact infos levels)
		PublicRegistrationDTO dto = storage.getRegistration();
		// Resolve the images
		dto.setUploadedImages(imageHandler.resolveImages(dto.getUploadedImages()));
		customFieldValueHandler.resolveValues(UserCustomField.class, dto.getCustomValues());
		CollectionHelper.orEmpty(dto.getContactInfos()).forEach(ci -> {
			customFieldValueHandler.resolveValues(ContactInfoField.class, ci.getCustomValues());
			// Resolve contact info images
			ci.setImage(imageHandler.resolveImage(ci.getImage()));
		});
		data.setDto(dto);
		return Pair.create(data, meta);
	}

	/**
	 * Turns the script result, or the candidate step when it returns nothing, into the next stack
	 * entry. Group selection with one possible group, identity provider login when such
	 * registration is disabled, form steps for other groups or with nothing to ask, and
	 * verification steps whose address is empty or already verified are skipped. A skipped step is
	 * left at once through its first transition, recursively, so several steps can be skipped in a
	 * row.
	 */
	private CustomWizardExecutionData handleTransitionFromScript(Object result, CustomWizardExecution execution, CustomWizardExecutionStorage storage, List<CustomWizardStepWithTransitions> steps, CustomWizardTransition transition, CustomWizardStep candidateNextStep) {
		SessionData sessionData = getSessionData();
		CustomWizard wizard = execution.getWizard();
		CustomWizardStepWithTransitions toStep = toStepWithTransitions(execution, result);
		if (toStep == null) {
			// The script didn't return an explicit next step. Use the default logic
			toStep = toStepWithTransitions(execution, candidateNextStep);
		}
		CustomWizardStep step = toStep.getStep();
		boolean skip = false;
		if (step instanceof GroupSelectionWizardStep) {
			// Should skip group selection when there's only one option
			skip = sessionData.getConfiguration().getPossibleInitialGroups().size() == 1;
		} else if (step instanceof IdentityProviderWizardStep) {
			// Should skip identity provider login when such registration is not enabled
			skip = !sessionData.getChannelAccessAccessor().getRegistrationWithIdentityProviders().enabled();
		} else if (step instanceof FormFieldsWizardStep) {
			FormFieldsWizardStep formStep = (FormFieldsWizardStep) step;
			if (wizard instanceof RegistrationWizard) {
				Set<BasicGroup> groups = formStep.getGroups();
				if (CollectionHelper.isNotEmpty(groups)) {
					// This step is only shown when the chosen group is one of the step groups
					UserGroup group = getGroup(storage);
					// Same group rule as isExcluded, applied when the script or the candidate
					// logic picked this step directly.
					skip = ! groupsHandler.flatten(groups).contains(group);
				}
			}
			// A form step with fields but no applicable metadata would show an empty form, so it
			// is skipped; a step defined without fields is kept.
			if (!skip && !formStep.getFields().isEmpty()) {
				// Verify if there will be some data to request in the next step
				skip = getFieldsMetadata(execution, formStep).isEmpty();
			}
		} else if (step instanceof EmailVerificationWizardStep) {
			// Should skip e-mail verification for registrations with empty e-mails
			if (wizard instanceof RegistrationWizard) {
				String email = storage.getRegistration().getEmail();
				String verifiedEmail = storage.getVerifiedEmail();
				// Skip when the e-mail is empty or was already verified
				skip = StringHelper.isBlank(email) || (verifiedEmail != null && verifiedEmail.equals(email));
				// A code is sent on entry only when none is pending for this exact e-mail, so
				// going back and forth does not resend. E.g. stored e-mail A with a pending code
				// for A sends nothing; after changing it to B a new code goes to B.
				String emailToVerify = storage.getEmailToVerify();
				if (!skip && (emailToVerify == null || !emailToVerify.equals(email))) {
					// This will ensure the otp is sent
					sendVerificationCode(execution, SendMedium.EMAIL, email);
				}
			}
		} else if (step instanceof PhoneVerificationWizardStep) {
			// Should skip phone verification for registrations with empty phones
			if (wizard instanceof RegistrationWizard) {
				UserGroup group = getGroup(storage);
				ConfigurationAccessor cfg = configurationHandler.getAccessor(group);
				MobilePhoneDTO phoneDTO = CollectionHelper.first(storage.getRegistration().getMobilePhones());
				PhoneNumberDescriptor phone = phoneNumberHandler.parse(phoneDTO == null ? null : phoneDTO.getRawNumber(), cfg);
				PhoneNumberDescriptor verified = phoneNumberHandler.parse(storage.getVerifiedSms(), cfg);
				// Skip when the number is empty or was already verified
				skip = phone == null || phoneNumberHandler.equals(phone, verified);
				// Numbers are parsed with the group's configuration before comparing, so deciding
				// to skip does not depend on how the number was typed; a new SMS is sent only when
				// the pending number differs.
				PhoneNumberDescriptor smsToVerify = phoneNumberHandler.parse(storage.getSmsToVerify(), cfg);
				if (!skip && (smsToVerify == null || !smsToVerify.equals(phone))) {
					sendVerificationCode(execution, SendMedium.SMS, phone.getRawNumber());
				}
			}
		}
		// Example: skipped step S with first transition next in steps [..., S, T] continues as if
		// S's next were taken, landing on T or skipping it too. The recursion passes a null script
		// result, so the script is not consulted for those steps.
		if (skip) {
			if (CollectionHelper.isEmpty(toStep.getTransitions())) {
				throw new ValidationException("Skipping, but there's no possible next step");
			}
			// Take the first transition
			return handleTransitionFromScript(null, execution, storage, steps, CollectionHelper.first(toStep.getTransitions()), candidateNextStep(toStep, CollectionHelper.first(toStep.getTransitions())));
		}
		// The stack list may be immutable, such as the singleton list from start; then a mutable
		// copy receives the new step and is stored instead.
		try {
			steps.add(toStep);
		} catch (UnsupportedOperationException e) {
			steps = new ArrayList<>(steps);
			steps.add(toStep);
		}
		storage.setSteps(steps);

		return toExecutionData(execution, storage, steps);
	}

	/**
	 * Tells whether the registration storage already holds a value for a step field, looking only
	 * at the first address, phone, contact info or password. Kinds not listed, including an
	 * unlisted phone nature, report no value.
	 */
	private boolean hasValue(FormFieldsWizardStepField field, CustomWizardExecution execution) {
		CustomWizardExecutionStorage storage = storage(execution);
		switch (field.getType()) {
			case BASIC_PROFILE_FIELD:
				switch (field.getBasicProfileField()) {
					case ACCOUNT_NUMBER:
						// Never stored
						return false;
					case ADDRESS:
						return StringHelper.isNotBlank(AddressHelper.format(CollectionHelper.first(storage.getRegistration().getAddresses())));
					case EMAIL:
						return StringHelper.isNotBlank(storage.getRegistration().getEmail());
					case FULL_NAME:
						return StringHelper.isNotBlank(storage.getRegistration().getName());
					case IMAGE:
						return CollectionHelper.isNotEmpty(storage.getRegistration().getUploadedImages());
					case LOGIN_NAME:
						return StringHelper.isNotBlank(storage.getRegistration().getUsername());
					case PHONE:
						switch (field.getPhoneNature()) {
							case LANDLINE:
								LandLinePhoneDTO landLinePhone = CollectionHelper.first(storage.getRegistration().getLandLinePhones());
								return landLinePhone == null ? false : StringHelper.isNotBlank(landLinePhone.getRawNumber());
							case MOBILE:
								MobilePhoneDTO mobilePhone = CollectionHelper.first(storage.getRegistration().getMobilePhones());
								return mobilePhone == null ? false : StringHelper.isNotBlank(mobilePhone.getRawNumber());
						}
						break;
				}
				break;
			case CUSTOM_PROFILE_FIELD:
				UserCustomFieldValueDTO valueDto = CustomFieldHelper.findValue(field.getCustomProfileField(), storage.getRegistration().getCustomValues());
				return ObjectHelper.isNotEmpty(customFieldValueHandler.getValue(field.getCustomProfileField(), valueDto, false));
			case WIZARD_FIELD:
				Map<String, Object> customValues = storage.getCustomValues();
				return customValues != null && ObjectHelper.isNotEmpty(customValues.get(field.getWizardField().getInternalName()));
			case CONTACT_INFO:
				ContactInfoDTO contactInfo = CollectionHelper.first(storage.getRegistration().getContactInfos());
				return contactInfo == null ? false : StringHelper.isNotBlank(contactInfo.getName());
			case CAPTCHA:
				CaptchaResponseDTO captchaResponse = storage.getRegistration().getCaptchaResponse();
				return captchaResponse == null ? false : StringHelper.isNotBlank(captchaResponse.getResponse());
			case PASSWORDS:
				PasswordRegistrationDTO password = CollectionHelper.first(storage.getRegistration().getPasswords());
				return password == null ? false : StringHelper.isNotBlank(password.getValue());
			case SECURITY_QUESTION:
				return StringHelper.isNotBlank(storage.getRegistration().getSecurityAnswer());
			case AGREEMENTS:
				return CollectionHelper.isNotEmpty(storage.getRegistration().getAgreements());
		}
		return false;
	}

	/**
	 * A registration form step limited to groups is excluded when the execution's group is not in
	 * the flattened set of those groups.
	 */
	private boolean isExcluded(CustomWizardExecution execution, CustomWizardStep step) {
		if (execution.getWizard() instanceof RegistrationWizard && step instanceof FormFieldsWizardStep) {
			FormFieldsWizardStep formStep = (FormFieldsWizardStep) step;
			if (CollectionHelper.isNotEmpty(formStep.getGroups())) {
				return ! groupsHandler.flatten(formStep.getGroups()).contains(getGroup(execution));
			}
		}
		return false;
	}

	/**
	 * Verifies the OTP related to the e-mail or SMS verification
	 */
	private void maybeVerifyEmail(CustomWizardTransitionParams params, CustomWizardExecution execution) {
		// Only acts when the client sent a code. A wrong code records a guest failure for the
		// remote address and e-mail, using the invalid username attempt limit and remote address
		// block time; once that blocks the address, RemoteAddressBlockedException replaces the
		// original error. A correct code marks the stored e-mail as verified.
		String emailVerification = params.getEmailVerification();
		if (emailVerification != null) {
			CustomWizardExecutionStorage storage = storage(execution);
			String email = storage.getRegistration().getEmail();
			try {
				otpHandler.verify(OtpType.WIZARD_EMAIL, execution, emailVerification);
			} catch (ValidationException original) {
				// Handle blocking and throw a special exception that can be handled by the front end
				SessionData sessionData = getSessionData();
				ConfigurationAccessor cfg = sessionData.getConfiguration();
				Integer maxFailedRetries = cfg.getInvalidUsernameAttempts();
				TimeInterval blockTime = cfg.getRemoteAddressBlockTime();
				UserLocatorVO userIdentification = new UserLocatorVO(UserLocatorVO.PRINCIPAL, email);
				userIdentification.setPrincipalType(ExistingBuiltInPrincipalType.EMAIL.getInternalName());
				boolean blocked = failedActionHandler.recordGuestFailure(FailedAction.FAILED_EMAIL_VERIFICATION_AS_GUEST, sessionData.getRemoteAddress(), userIdentification, maxFailedRetries, blockTime);
				throw  blocked ? new RemoteAddressBlockedException() :original;
			}
			storage.setVerifiedEmail(email);
		}
	}

	/**
	 * Same flow as maybeVerifyEmail for the first stored mobile phone, which is read without a
	 * null check, so a code can only be verified once a mobile number is stored.
	 */
	private void maybeVerifyMobilePhone(CustomWizardTransitionParams params, CustomWizardExecution execution) {
		String mobileVerification = params.getSmsVerification();
		if (mobileVerification != null) {
			CustomWizardExecutionStorage storage = storage(execution);
			String mobile = CollectionHelper.first(storage.getRegistration().getMobilePhones()).getRawNumber();
			try {
				otpHandler.verify(OtpType.WIZARD_PHONE, execution, mobileVerification);
			} catch (ValidationException original) {
				// Handle blocking and throw a special exception that can be handled by the front end
				SessionData sessionData = getSessionData();
				ConfigurationAccessor cfg = sessionData.getConfiguration();
				Integer maxFailedRetries = cfg.getInvalidUsernameAttempts();
				TimeInterval blockTime = cfg.getRemoteAddressBlockTime();
				UserLocatorVO userIdentification = new UserLocatorVO(UserLocatorVO.PRINCIPAL, mobile);
				userIdentification.setPrincipalType(ExistingBuiltInPrincipalType.MOBILE_PHONE.getInternalName());
				boolean blocked = failedActionHandler.recordGuestFailure(FailedAction.FAILED_PHONE_VERIFICATION_AS_GUEST, sessionData.getRemoteAddress(), userIdentification, maxFailedRetries, blockTime);
				throw blocked ? new RemoteAddressBlockedException() : original;
			}
			storage.setVerifiedSms(mobile);
		}
	}

	/**
	 * Deletes stored files of every binary wizard field; such values are read as StoredFile
	 * collections, and fields without a value are passed over through orEmpty.
	 */
	private void removeFiles(CustomWizardExecution entity) {
		Map<String, Object> customValues = storage(entity).getCustomValues();
		entity.getWizard().getCustomFields().stream()
				.filter(f -> f.getType().isBinary())
				.forEach(f -> CollectionHelper.orEmpty((Collection<StoredFile>) customValues.get(f.getInternalName())).forEach(file -> storedFileHandler.remove(file.getId())));
	}

	/**
	 * Returns null for wizards without a script. Every binding a wizard script may read is set
	 * here, with transition, request and returnUrl null by default so the script can test them;
	 * callers override them with further bind calls before running.
	 */
	private CustomScriptAccessor script(CustomWizardExecution execution) {
		CustomWizard wizard = execution.getWizard();
		if (wizard.getScript() == null) {
			return null;
		}
		CustomWizardExecutionStorage storage = storage(execution);
		List<CustomWizardStepWithTransitions> steps = storage.getSteps();
		CustomWizardStepWithTransitions currentStep = CollectionHelper.last(steps);
		return customScriptService.newAccessor(wizard.getScript(), wizard.getScriptParameters())
				.bind("wizard", wizard)
				.bind("steps", steps)
				.bind("step", currentStep == null ? null : currentStep.getStep())
				.bind("execution", execution)
				.bind("storage", storage)
				.bind("registration", storage.getRegistration())
				.bind("customValues", storage.getCustomValues())
				.bind("transition", null)
				.bind("user", execution.getUser())
				.bind("request", null)
				.bind("returnUrl", null);
	}

	/**
	 * Checks that a code may be sent and sends it. When the current step is not a verification
	 * step it must be a form step whose metadata includes the e-mail or mobile field, and the
	 * value must pass registration field validation for the group before the code goes out tied to
	 * this execution.
	 */
	private void sendVerificationCode(CustomWizardExecution execution, SendMedium medium, String to) {
		CustomWizardExecutionStorage storage = storage(execution);
		UserGroup group = getGroup(storage);
		ConfigurationAccessor cfg = configurationHandler.getAccessor(group);
		// Validate
		CustomWizardStepWithTransitions currentStep = CollectionHelper.last(storage.getSteps());
		if (currentStep == null) {
			throw new IllegalActionException("Expected a form fields step");
		}
		Enum<?> field;
		String errorField;
		String fieldAlias;
		if (medium == SendMedium.SMS) {
			field = PhoneNature.MOBILE;
			fieldAlias = "mobilePhone";
			errorField = "mobilePhone";
			// The pending number is stored as given, before normalization and validation; later
			// comparisons parse it again with the group's configuration.
			storage.setSmsToVerify(to);
			to = phoneNumberHandler.tryNormalize(to, cfg);
		} else {
			field = BasicProfileField.EMAIL;
			fieldAlias = BasicProfileField.EMAIL.getAlias();
			errorField = BasicProfileField.EMAIL.getAlias();
			storage.setEmailToVerify(to);
		}
		// The cast relies on any non-verification current step being a form step.
		if (!(currentStep.getStep() instanceof VerificationWizardStep)) {
			FormFieldsWizardStepMeta meta = getFieldsMetadata(execution, (FormFieldsWizardStep) currentStep.getStep());
			if (!meta.has(field)) {
				throw new IllegalActionException("Expected the current step to contain " + field);
			}
		}
		ValidateRegistrationFieldParams params = new ValidateRegistrationFieldParams();
		params.setGroup(new GroupVO(group.getId()));
		params.setField(fieldAlias);
		params.setValue(to);
		// A non-blank message from registration field validation becomes a ValidationException on
		// the e-mail or mobilePhone field.
		String error = userService.validateRegistrationField(params);
		if (StringHelper.isNotBlank(error)) {
			throw new ValidationException(errorField, error);
		}
		// Send the verification code
		String personName = storage.getRegistration().getName();
		otpHandler.sendForWizardRegistration(execution, cfg, personName, medium, to);
	}

	/**
	 * Validates first, so nothing reaches storage when the submitted data is invalid. For
	 * registrations only the fields in this step's metadata are copied from the submitted DTO into
	 * the stored registration, leaving values from other steps untouched; wizard field values are
	 * then stored by internal name.
	 */
	private void storeFormFields(FormFieldsWizardStep step, CustomWizardTransitionParams params, CustomWizardExecution execution) {
		// Validate
		validateFormFields(step, params, execution);
		// Process the data
		CustomWizard wizard = execution.getWizard();
		CustomWizardExecutionStorage storage = storage(execution);
		boolean registration = wizard.getNature() == CustomWizardNature.REGISTRATION;
		FormFieldsWizardStepMeta meta = getFieldsMetadata(execution, step);
		if (registration) {
			// Update the registration DTO
			UserGroup group = getGroup(storage);
			ConfigurationAccessor cfg = configurationHandler.getAccessor(group);
			PublicRegistrationDTO dto = params.getUser();
			Set<ProfileField> profileFields = meta.getProfileFields(false);
			Set<PhoneNature> phoneNatures = meta.getPhoneNatures(false);
			PublicRegistrationDTO registrationStorage = storage.getRegistration();
			// Profile fields
			for (ProfileField field : profileFields) {
				if (field instanceof BasicProfileField) {
					switch ((BasicProfileField) field) {
						case ADDRESS:
							registrationStorage.setAddresses(dto.getAddresses());
							break;
						case EMAIL:
							registrationStorage.setEmail(dto.getEmail());
							// The e-mail is stored before verifying, so a correct code marks the
							// newly submitted address as verified.
							maybeVerifyEmail(params, execution);
							break;
						case FULL_NAME:
							registrationStorage.setName(dto.getName());
							break;
						case IMAGE:
							registrationStorage.setUploadedImages(dto.getUploadedImages());
							break;
						case LOGIN_NAME:
							registrationStorage.setUsername(dto.getUsername());
							break;
						case PHONE:
							if (phoneNatures.contains(PhoneNature.MOBILE)) {
								registrationStorage.setMobilePhones(dto.getMobilePhones());
								maybeVerifyMobilePhone(params, execution);
							}
							if (phoneNatures.contains(PhoneNature.LANDLINE)) {
								registrationStorage.setLandLinePhones(dto.getLandLinePhones());
							}
							break;
					}
				} else if (field instanceof UserCustomField) {
					UserCustomField cf = (UserCustomField) field;
					List<UserCustomFieldValueDTO> customValues = registrationStorage.getCustomValues();
					if (customValues == null) {
						customValues = new ArrayList<>();
						registrationStorage.setCustomValues(customValues);
					}
					// Replaces the stored value of this custom field with the submitted one; a
					// missing submitted value just removes it.
					UserCustomFieldValueDTO source = CustomFieldHelper.findValue(cf, dto.getCustomValues());
					UserCustomFieldValueDTO dest = CustomFieldHelper.findValue(cf, registrationStorage.getCustomValues());
					if (dest != null) {
						customValues.remove(dest);
					}
					if (source != null) {
						customValues.add(source);
					}
				}
			}
			if (meta.isPasswords()) {
				registrationStorage.setPasswords(dto.getPasswords());
			}
			// The answer is kept only together with a question.
			if (meta.isSecurityQuestion() && cfg.getForgotPasswordMode() == ForgotPasswordMode.SECURITY_QUESTION) {
				registrationStorage.setSecurityQuestion(dto.getSecurityQuestion());
				registrationStorage.setSecurityAnswer(dto.getSecurityQuestion() == null ? null : dto.getSecurityAnswer());
			}
			if (meta.isAgreements()) {
				registrationStorage.setAgreements(dto.getAgreements());
			}
			// Contact information
			if (meta.isContactInfo()) {
				registrationStorage.setContactInfos(dto.getContactInfos());
			}
			// Captcha
			if (meta.isCaptcha()) {
				// Consider it validated - its code was already checked during dto validation
				storage.setCaptchaValidated(true);
			}
			// Update the registration DTO in the storage
			storage.setRegistration(registrationStorage);
		}
		// A wizard field without a value is removed from storage rather than stored as null.
		Set<CustomWizardField> customFields = meta.getWizardFields(false);
		if (CollectionHelper.isNotEmpty(customFields)) {
			// Wizard custom field values
			Map<String, Object> customValues = storage.getCustomValues();
			for (CustomWizardField field : customFields) {
				CustomFieldValueDTO dto = CustomFieldHelper.findValue(field, params.getCustomValues());
				Object value = customFieldValueHandler.getValue(field, dto, true);
				if (value == null) {
					customValues.remove(field.getInternalName());
				} else {
					customValues.put(field.getInternalName(), value);
				}
			}
			storage.setCustomValues(customValues);
		}
	}

	/**
	 * Dispatches on step nature; natures not listed carry no data to store.
	 */
	private void storeStepData(CustomWizardExecution execution, CustomWizardExecutionStorage storage, CustomWizardStepWithTransitions currentStep, CustomWizardTransitionParams params) {
		CustomWizardStep step = currentStep.getStep();
		switch (step.getNature()) {
			case GROUP:
				validateAndSetGroup(params, storage);
				break;
			case FORM_FIELDS:
				storeFormFields((FormFieldsWizardStep) step, params, execution);
				break;
			case EMAIL_VERIFICATION:
				maybeVerifyEmail(params, execution);
				break;
			case PHONE_VERIFICATION:
				maybeVerifyMobilePhone(params, execution);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the result data of an execution, containing the current step information
	 */
	private CustomWizardExecutionData toExecutionData(CustomWizardExecution execution, CustomWizardExecutionStorage storage, List<CustomWizardStepWithTransitions> steps) {
		// Builds the client view of the top step: wizard, step, menu item, user, optional
		// progress, pending notification, transitions and the path of earlier steps, plus extras
		// by step type. The action tells the client what to do next: external redirect, already
		// executed, finish, or a regular step.
		CustomWizard wizard = execution.getWizard();
		CustomWizardStepWithTransitions currentStep = CollectionHelper.last(steps);
		CustomWizardStep step = currentStep.getStep();
		SessionData sessionData = getSessionData();
		CustomWizardTransitionParams emptyParams = new CustomWizardTransitionParams();
		emptyParams.setKey(execution.getKey());
		CustomWizardExecutionData data = new CustomWizardExecutionData();
		data.setParams(emptyParams);
		data.setKey(execution.getKey());
		data.setWizard(conversionHandler.convert(CustomWizardVO.class, wizard));
		data.setStep(conversionHandler.convert(CustomWizardStepDetailedVO.class, step));
		data.setMenuItem(conversionHandler.convert(MenuItemVO.class, storage.getMenuItem()));
		data.setUser(conversionHandler.convert(UserVO.class, execution.getUser()));
		// Progress counts positions in the wizard definition, not the stack: the third defined
		// step of five shows as 3 of 5 however many steps were skipped.
		if (wizard.isShowProgress()) {
			data.setStepNumber(wizard.getSteps().indexOf(step) + 1);
			data.setStepCount(wizard.getSteps().size());
		}
		data.setNotificationLevel(storage.getNotificationLevel());
		data.setNotification(storage.getNotificationMessage());
		FormFieldsWizardStepMeta meta = null;
		// Group selection lists the public initial groups; identity provider steps list providers
		// enabled for a user of the group only when the channel allows such registration.
		if (step instanceof GroupSelectionWizardStep) {
			// Fill the groups
			GroupSelectionWizardStepVO vo = (GroupSelectionWizardStepVO) data.getStep();
			vo.setGroups(groupsHandler.getPossiblePublicInitialGroups());
		} else if (step instanceof IdentityProviderWizardStep) {
			IdentityProviderWizardStepVO vo = (IdentityProviderWizardStepVO) data.getStep();
			// Fill the identity providers when allowed
			if (sessionData.getChannelAccessAccessor().getRegistrationWithIdentityProviders().enabled()) {
				User user = new User(getGroup(storage));
				vo.setIdentityProviders(conversionHandler.convertList(IdentityProviderVO.class,
						identityProviderService.listEnabled(user)));
			}
		} else if (step instanceof FormFieldsWizardStep) {
			FormFieldsWizardStep formStep = (FormFieldsWizardStep) step;
			FormFieldsWizardStepVO vo = (FormFieldsWizardStepVO) data.getStep();
			if (wizard instanceof RegistrationWizard) {
				Pair<PublicRegistrationData, FormFieldsWizardStepMeta> pair = getStepRegistrationData(execution, storage, formStep);
				if (pair != null) {
					// Set the registration data
					vo.setRegistrationData(pair.getFirst());
					// Filter all non allowed fields
					meta = pair.getSecond();
					FormFieldsWizardStepMeta filterMeta = meta;
					// Fields absent from the metadata are removed from the VO before the client
					// sees them.
					vo.getFields().removeIf(f -> !filterMeta.has(f));
				}
			} else {
				meta = getFieldsMetadata(execution, formStep);
			}
			if (meta != null) {
				// Custom fields
				List<CustomWizardField> customFields = CollectionHelper.sort(meta.getWizardFields(true));
				List<CustomFieldDetailedVO> customFieldsVO = conversionHandler.convertList(CustomFieldDetailedVO.class, customFields);
				vo.setCustomFields(customFieldsVO);
				if (CollectionHelper.isNotEmpty(customFieldsVO)) {
					// Fill custom value 'from script' possible values
					User user = wizard instanceof RegistrationWizard ? new User(getGroup(storage)) : execution.getUser();
					// Registration wizards bind an unsaved user of the chosen group, other wizards
					// the execution's user, for scripts that load possible values.
					Map<String, Object> bindings = new HashMap<String, Object>();
					bindings.put("user", user);
					bindings.put("wizard", wizard);
					bindings.put("step", step);
					bindings.put("execution", execution);
					bindings.put("storage", storage);
					customFieldValueHandler.fillValuesFromScript(CustomWizardField.class, LoadValuesScriptFunction.ENTITY, bindings, customFieldsVO);
				}
			}
		} else if (step instanceof EmailVerificationWizardStep) {
			// Verification steps report where the code went, phones in national format when the
			// pending number parses.
			data.setCodeSentToEmail(storage.getEmailToVerify());
		} else if (step instanceof PhoneVerificationWizardStep) {
			ConfigurationAccessor cfg = configurationHandler.getAccessor(getGroup(storage));
			PhoneNumberDescriptor descriptor = phoneNumberHandler.parse(storage.getSmsToVerify(), cfg);
			data.setCodeSentToPhone(descriptor == null ? storage.getSmsToVerify() : descriptor.toNationalFormat());
		}
		data.setTransitions(conversionHandler.convertList(CustomWizardTransitionVO.class, currentStep.getTransitions()));
		// Every step below the top forms the path; e.g. stack [a, b, c] gives path [a, b].
		if (steps.size() > 1) {
			data.setPath(
					steps.subList(0, steps.size() - 1).stream()
							.map(s -> conversionHandler.convert(CustomWizardStepVO.class, s.getStep()))
							.collect(Collectors.toList())
			);
		} else {
			data.setPath(Collections.emptyList());
		}
		// The step VO is converted back to an entity to look up its executed flag in storage.
		CustomWizardStep actualStep = conversionHandler.convert(CustomWizardStep.class, data.getStep());
		if (actualStep instanceof FormFieldsWizardStep && ((FormFieldsWizardStep) actualStep).isExternalRedirect()) {
			if (storage.isStepExecuted(actualStep)) {
				// Already verified - should perform a regular transition
				data.setAction(CustomWizardAction.ALREADY_EXECUTED);
			} else {
				// Tell the client to redirect the user to the external site
				data.setAction(CustomWizardAction.EXTERNAL_REDIRECT);
				// Transitions are hidden until the external site calls back.
				data.setTransitions(Collections.emptyList());
			}
		} else if (data.getTransitions().isEmpty()) {
			// Finish
			data.setAction(CustomWizardAction.FINISH);
			// Finishing may need a confirmation credential, whose input is sent along.
			data.setConfirmationPasswordInput(doGetCredentialInputForRun(wizard));
		} else {
			// Regular step
			data.setAction(CustomWizardAction.STEP);
		}
		// Form steps get their params prefilled through fillParams when no result type is set on
		// the data, using the metadata computed above, which stays null for registrations without
		// registration data.
		if (step instanceof FormFieldsWizardStep && data.getResultType() == null) {
			fillParams(data, execution, storage, emptyParams, (FormFieldsWizardStep) step, meta);
		}
		return data;
	}

	/**
	 * Returns the step with the given key
	 */
	private CustomWizardStep toStep(CustomWizard wizard, Object id) {
		// Resolves a step by internal name within this wizard; null gives null, a step entity of
		// another wizard or a name matching no step raises CustomScriptException. A step entity is
		// matched by comparing its toString with the internal names.
		if (id == null) {
			return null;
		}
		if (id instanceof CustomWizardStep && !wizard.equals(((CustomWizardStep) id).getWizard())) {
			throw new CustomScriptException("Script returned a step of another wizard: " + id);
		}
		CustomWizardStep result = wizard.getSteps().stream().filter(s -> id.toString().equals(s.getInternalName())).findAny().orElseThrow(() -> new CustomScriptException("Script returned invalid step string: " + id));
		return result;
	}

	/**
	 * Normalizes a script value into a step with transitions: a step name, a step, an existing
	 * step-with-transitions, or a map with step, final and transitions entries. Without explicit
	 * transitions, one next transition is added if a later non-excluded step exists, none
	 * otherwise; a true final entry suppresses that search and forbids transitions.
	 */
	private CustomWizardStepWithTransitions toStepWithTransitions(CustomWizardExecution execution, Object result) {
		boolean _final = false;
		CustomWizard wizard = execution.getWizard();
		if (result == null) {
			return null;
		}
		CustomWizardStep step;
		if (result instanceof String) {
			// Just a step
			step = toStep(wizard, result);
		} else if (result instanceof CustomWizardStep) {
			// Just the step, no transitions.
			step = (CustomWizardStep) result;
		} else if (result instanceof CustomWizardStepWithTransitions) {
			// Already a result action
			CustomWizardStepWithTransitions sr = (CustomWizardStepWithTransitions) result;
			// A step-with-transitions that has transitions is returned after normalizing each one;
			// without transitions only its step is kept and default transitions are computed
			// below.
			if (sr.getTransitions() != null) {
				boolean justOne = sr.getTransitions().size() == 1;
				sr.getTransitions().forEach(t -> toTransition(wizard, t, justOne));
				return sr;
			}
			step = sr.getStep();
		} else {
			@SuppressWarnings("unchecked")
			Map<String, ?> map = conversionHandler.convert(Map.class, result);
			CustomWizardStepWithTransitions withTransitions = new CustomWizardStepWithTransitions();
			withTransitions.setStep(toStep(wizard, map.get("step")));
			Object finalMark = map.get("final");
			_final = finalMark == null ? false : (boolean) CoercionHelper.coerce(boolean.class, finalMark);
			Object transitions = map.get("transitions");
			if (!_final) {
				if (transitions instanceof Iterable<?>) {
					List<Object> list = IteratorUtils.toList(((Iterable<?>) transitions).iterator());
					boolean justOne = list.size() == 1;
					withTransitions.setTransitions(list.stream().map(t -> toTransition(wizard, t, justOne)).collect(Collectors.toList()));
				} else if (transitions != null) {
					withTransitions.setTransitions(Collections.singletonList(toTransition(wizard, transitions, true)));
				}
			} else if (transitions != null) {
				throw new CustomScriptException("A step marked as final can not have transitions");
			}
			// Now keep the original type, so its transitions aren't overwritten
			if (withTransitions.getTransitions() != null) {
				return withTransitions;
			}
			step = withTransitions.getStep();
		}
		if (step == null) {
			throw new CustomScriptException("No wizard step could be resolved from " + result);
		}
		// Example: steps [a, b, c] where b is excluded for the chosen group; from a the search
		// passes b and finds c, so a gets a next transition. From c, or with final set, there is
		// none and the step finishes the wizard.
		List<CustomWizardStep> steps = wizard.getSteps();
		int index = steps.indexOf(step);
		CustomWizardStep nextStep = null;
		if (!_final) {
			ListIterator<CustomWizardStep> it = steps.listIterator(index + 1);
			while (nextStep == null && it.hasNext()) {
				// Verify if the next step should be skipped
				nextStep = it.next();
				if (nextStep != null && isExcluded(execution, nextStep)) {
					nextStep = null;
				}
			}
		}
		List<CustomWizardTransition> transitions;
		if (nextStep == null) {
			transitions = Collections.emptyList();
		} else {
			// An identity provider step's default transition is labelled skip instead of next.
			MessageKey nextName = step instanceof IdentityProviderWizardStep ? GeneralKeys.Ui.WIZARD_SKIP : GeneralKeys.Ui.WIZARD_NEXT;
			transitions = Collections.singletonList(new CustomWizardTransition("next", message(nextName)));
		}
		return new CustomWizardStepWithTransitions(step, transitions);
	}

	/**
	 * Builds a transition from a script value: the string next, a step name or step, an existing
	 * transition, or a map with step, id and label entries. A map without id uses the step's
	 * internal name, or next when that is null; without a label, a lone transition is labelled
	 * next and otherwise by the target step's name.
	 */
	private CustomWizardTransition toTransition(CustomWizard wizard, Object result, boolean justOne) {
		if (result instanceof CharSequence) {
			if ("next".equals(result.toString())) {
				// Special "next" transition
				return new CustomWizardTransition("next", message(GeneralKeys.Ui.WIZARD_NEXT));
			} else {
				CustomWizardStep previousStep = toStep(wizard, result);
				return new CustomWizardTransition(previousStep.getInternalName(), getTranslatedName(previousStep));
			}
		} else if (result instanceof CustomWizardStep) {
			CustomWizardStep previousStep = toStep(wizard, result);
			return new CustomWizardTransition(previousStep.getInternalName(), getTranslatedName(previousStep));
		} else if (result instanceof CustomWizardTransition) {
			return (CustomWizardTransition) result;
		}
		@SuppressWarnings("unchecked")
		Map<String, ?> map = (Map<String, ?>) conversionHandler.convert(Map.class, result);
		CustomWizardStep transitionStep = toStep(wizard, map.get("step"));
		String id = StringHelper.trimToNull(map.get("id"));
		if (id == null && transitionStep != null) {
			id = ObjectHelper.defaultValue(transitionStep.getInternalName(), "next");
		}
		String name = StringHelper.trimToNull(map.get("label"));
		if (name == null) {
			name = justOne ? message(GeneralKeys.Ui.WIZARD_NEXT) : dataTranslationHandler.getName(transitionStep);
		}
		return new CustomWizardTransition(id, name);
	}

	/**
	 * Validates the group chosen on a group selection step against the possible initial groups:
	 * none configured is always invalid, several make the choice required, and with exactly one it
	 * is optional and overrides whatever was sent. The stored registration DTO is then rebuilt for
	 * that group.
	 */
	private void validateAndSetGroup(CustomWizardTransitionParams params, CustomWizardExecutionStorage storage) {
		Validator validator = new Validator();
		org.alnovel.impl.utils.validation.Property property = validator.property(CustomWizardTransitionParams.GROUP, UsersKeys.Users.GROUP);
		List<UserGroup> possibleInitialGroups = getConfiguration().getPossibleInitialGroups();
		if (possibleInitialGroups.isEmpty()) {
			property.invalid();
		} else {
			property.entity(UserGroup.class, new BaseEntityValidation<UserGroup>() {
				@Override
				protected boolean isValid(Object object, Object value, UserGroup group) {
					return possibleInitialGroups.contains(group);
				}
			});
			if (possibleInitialGroups.size() > 1) {
				property.required();
			}
		}
		validate(validator, params, "validateAndSetGroup");
		UserGroup group = conversionHandler.convert(UserGroup.class, params.getGroup());
		if (possibleInitialGroups.size() == 1) {
			group = CollectionHelper.first(possibleInitialGroups);
		}
		ensurePublicRegistrationDto(group, storage);
	}

	/**
	 * Validates a form step's submitted data without storing it. Registration fields go through
	 * the user service's wizard validation restricted to this step's fields, after forcing the
	 * group and applying an external payment recipient. Verification codes, wizard field values
	 * and a confirmation password for finishing are then checked in one Validator.
	 */
	private void validateFormFields(FormFieldsWizardStep step, CustomWizardTransitionParams params, CustomWizardExecution execution) {
		CustomWizard wizard = execution.getWizard();
		CustomWizardExecutionStorage storage = storage(execution);
		Validator validator = new Validator();
		boolean registration = wizard.getNature() == CustomWizardNature.REGISTRATION;
		UserGroup group = registration ? getGroup(storage) : null;

		FormFieldsWizardStepMeta meta = getFieldsMetadata(execution, step);
		if (registration) {
			// If there are fields that are asked, the user object must be filled
			PublicRegistrationDTO dto = params.getUser();
			ConfigurationAccessor cfg = configurationHandler.getAccessor(group);
			if (dto == null && !meta.isEmpty()) {
				throw new ValidationException(message(GeneralKeys.Errors.REQUIRED, UsersKeys.Users.USER));
			}
			Set<ProfileField> profileFields = meta.getProfileFields(false);
			Set<PhoneNature> phoneNatures = meta.getPhoneNatures(false);
			// Validate user registration
			dto.setGroup(new GroupVO(group.getId()));
			// The payment recipient overrides what the user typed: an e-mail replaces the DTO's
			// e-mail, a mobile becomes the only mobile phone and is marked verified, reusing a
			// submitted phone with the same raw number when there is one.
			if (storage.getExternalPaymentToken() != null) {
				dto.setExternalPaymentToken(storage.getExternalPaymentToken());
				ExternalPayment externalPayment = externalPaymentServiceLocal.findByToken(storage.getExternalPaymentToken());
				String toPrincipalType = externalPayment.getToPrincipalType().getInternalName();

				if (toPrincipalType.equals(ExistingBuiltInPrincipalType.EMAIL.getInternalName())) {
					dto.setEmail(externalPayment.getToPrincipalValue());
				} else if (toPrincipalType.equals(ExistingBuiltInPrincipalType.MOBILE_PHONE.getInternalName())) {
					MobilePhoneDTO phone = CollectionHelper.orEmpty(dto.getMobilePhones()).stream().filter(
							p -> p.getRawNumber().equals(externalPayment.getToPrincipalValue())).findFirst().orElse(new MobilePhoneDTO());
					phone.setVerified(true);
					phone.setRawNumber(externalPayment.getToPrincipalValue());
					dto.setMobilePhones(Arrays.asList(phone));
				}
			}
			UserValidationFields validate = new UserValidationFields();
			validate.setProfileFields(profileFields);
			validate.setPhoneNatures(phoneNatures);
			validate.setPassword(meta.isPasswords());
			validate.setSecurityQuestion(meta.isSecurityQuestion());
			validate.setAgreements(meta.isAgreements());
			// Do not validate captcha again if it was already validated, or an identity provider login was used
			validate.setCaptcha(meta.isCaptcha() && !storage.isCaptchaValidated() && storage.getIdentityProviderProfile() == null);

			userService.validate(dto, UserRegistration.WIZARD, validate);

			// Example: verified e-mail A and submitted A needs no code; submitted B makes the code
			// required, and the property is marked invalid unless the pending code was sent to B.
			if (profileFields.contains(BasicProfileField.EMAIL) && meta.isRequireEmailVerification()) {
				org.alnovel.impl.utils.validation.Property property = validator.property(CustomWizardTransitionParams.EMAIL_VERIFICATION, SystemKeys.Wizards.EXECUTION_EMAIL_VERIFICATION);
				String transmittedEmail = StringHelper.trim(dto.getEmail());
				if (!transmittedEmail.equals(storage.getVerifiedEmail())) {
					// Email is not verified yet - ensure there's a verification code
					property.required();
				}
				String emailToVerify = StringHelper.trimToNull(storage.getEmailToVerify());
				if (emailToVerify == null || !emailToVerify.equals(transmittedEmail)) {
					// There should be at the time a validation code
					property.invalid();
				}
			}

			// The same rule for the first mobile phone, comparing numbers parsed with the group's
			// configuration.
			if (phoneNatures.contains(PhoneNature.MOBILE) && meta.isRequirePhoneVerification()) {
				org.alnovel.impl.utils.validation.Property property = validator.property(CustomWizardTransitionParams.SMS_VERIFICATION,
						SystemKeys.Wizards.EXECUTION_SMS_VERIFICATION);
				MobilePhoneDTO mobile = CollectionHelper.first(dto.getMobilePhones());
				PhoneNumberDescriptor transmittedNumber = mobile == null ? null : phoneNumberHandler.parse(mobile.getRawNumber(), cfg);
				PhoneNumberDescriptor smsPhone = phoneNumberHandler.parse(storage.getVerifiedSms(), cfg);
				if (transmittedNumber != null && !phoneNumberHandler.equals(transmittedNumber, smsPhone)) {
					// Phone is not verified yet - ensure there's a verification code
					property.required();
				}
				PhoneNumberDescriptor smsToVerify = phoneNumberHandler.parse(storage.getSmsToVerify(), cfg);
				if (smsToVerify == null || transmittedNumber == null || !phoneNumberHandler.equals(transmittedNumber, smsToVerify)) {
					// There should be at the time a validation code
					property.invalid();
				}
			}
		}
		// Each wizard field gets its value validation, with the bindings scripts receive elsewhere
		// and an unsaved user of the group for registrations; fields are sorted so errors come in
		// a stable order.
		Set<CustomWizardField> customFields = meta.getWizardFields(false);
		if (CollectionHelper.isNotEmpty(customFields)) {
			Map<String, Object> bindings = new HashMap<>();
			bindings.put("wizard", wizard);
			bindings.put("step", step);
			bindings.put("execution", execution);
			bindings.put("storage", storage);
			bindings.put("user", registration ? new User(group) : null);
			for (CustomWizardField field : CollectionHelper.sort(customFields)) {
				customFieldValueHandler.addValueValidation(validator, field, null, bindings, CustomWizardTransitionParams.CUSTOM_VALUES.getName());
			}
		}
		// Check if a confirmation password is required
		if (wizard.isRequireConfirmationCredential() && params.getTransition() == null) {
			passwordHandler.accessor(CredentialUsage.CONFIRMATION).addRequiredValidation(validator,
					CustomWizardTransitionParams.CONFIRMATION_PASSWORD);
		}

		validate(validator, params, "validateFormFields");
	}
}
