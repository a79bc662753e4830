/*
 * Checks access for operations on basic users, which may be operators or regular users, and then
 * hands each call to another service. Each method converts the locator to a BasicUser and branches
 * on isOperator. One branch forwards to the operator-specific or the user-specific security
 * service. The other checks scope and permissions itself and then calls internalBasicUserService.
 * Full-profile editing sets each section's flags from the profile fields allowed for EDIT and
 * MANAGE_PRIVACY. Saving checks every non-empty change list against those same two lists before
 * anything is delegated.
 */
package org.alnovel.security.users;

import static org.alnovel.utils.CollectionHelper.isNotEmpty;
import static org.alnovel.utils.CollectionHelper.orEmpty;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.LandLinePhone;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.InternalBasicUserServiceLocal;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.Role;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.model.users.groups.BasicChangeGroupData;
import org.alnovel.model.users.groups.ChangeGroupDTO;
import org.alnovel.model.users.groups.ChangeGroupData;
import org.alnovel.model.users.operatorgroups.ChangeOperatorGroupDTO;
import org.alnovel.model.users.users.AbstractViewProfileData;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.BasicUserDTO;
import org.alnovel.model.users.users.BasicUserEditProfileData;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.server.model.users.users.SaveFullProfileData;
import org.alnovel.server.model.users.users.SaveFullProfileParams;
import org.alnovel.server.model.users.users.SaveFullProfileResult;
import org.alnovel.server.model.users.users.UserProfileAddressesData;
import org.alnovel.server.model.users.users.UserProfileContactInfosData;
import org.alnovel.server.model.users.users.UserProfileImagesData;
import org.alnovel.server.model.users.users.UserProfilePhonesData;
import org.alnovel.services.users.InternalBasicUserService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class InternalBasicUserServiceSecurity extends BaseServiceSecurity implements InternalBasicUserService {

	/**
	 * Several methods choose between the operator and user security collaborators by
	 * BasicUser.isOperator, so both kinds must stay wired.
	 */
	@Autowired
	private UserServiceSecurity userServiceSecurity;
	@Autowired
	private UserAddressServiceSecurity userAddressServiceSecurity;
	@Autowired
	private PhoneServiceSecurity phoneServiceSecurity;
	@Autowired
	private OperatorServiceSecurity operatorServiceSecurity;
	@Autowired
	private ContactInfoServiceSecurity contactInfoServiceSecurity;
	@Autowired
	private UserGroupServiceSecurity userGroupServiceSecurity;
	@Autowired
	private OperatorGroupServiceSecurity operatorGroupServiceSecurity;
	/**
	 * Local implementation that does the actual work once the checks in this class have passed.
	 */
	@Autowired
	private InternalBasicUserServiceLocal internalBasicUserService;

	/**
	 * No scope check is made here; the delegate group security services apply their own rules.
	 */
	public void changeGroup(final ChangeGroupDTO params) {
		final BasicUser basicUser = conversionHandler.convert(BasicUser.class, params.getUser());
		if (basicUser.isOperator()) {
			// Operators need the params rebuilt as a ChangeOperatorGroupDTO, while regular users
			// pass the original params unchanged.
			final ChangeOperatorGroupDTO op = internalBasicUserService.toChangeOperatorGroupDTO(params, basicUser);
			operatorGroupServiceSecurity.changeGroup(op);
		} else {
			userGroupServiceSecurity.changeGroup(params);
		}
	}

	public BasicChangeGroupData getChangeGroupData(final UserLocatorVO locator) throws FrameworkException {
		final BasicUser basicUser = conversionHandler.convert(BasicUser.class, locator);
		if (basicUser.isOperator()) {
			return operatorGroupServiceSecurity.getChangeGroupData(locator);
		} else {
			// Only user group data is passed through filterGroupSets before it is returned;
			// operator group data is returned as received.
			final ChangeGroupData data = userGroupServiceSecurity.getChangeGroupData(locator);
			internalBasicUserService.filterGroupSets(data);
			return data;
		}
	}

	@Override
	public BasicUserEditProfileData<?> getEditData(final UserLocatorVO locator) {
		// The scope is checked before the user is resolved, so a caller without PROFILE_WRITE
		// fails before any lookup.
		checkScope(Scope.PROFILE_WRITE);
		final BasicUser basicUser = conversionHandler.convert(BasicUser.class, locator);
		checkManagesUser(basicUser);
		return internalBasicUserService.getEditData(locator);
	}

	@Override
	public SaveFullProfileData getEditFullProfileData(final UserLocatorVO locator) throws FrameworkException {
		checkScope(Scope.PROFILE_WRITE);
		final BasicUser user = conversionHandler.convert(BasicUser.class, locator);
		checkManagesUser(user);
		// A removed user is rejected even when the caller passes checkManagesUser.
		if (user.isRemoved()) {
			throw new PermissionDeniedException();
		}
		// These two lists set the section flags below. For example, if ADDRESS is in the edit list
		// but not in managePrivacy, the address config gets edit true and managePrivacy false.
		final List<ProfileField> edit = profileFieldHandler.getFieldsByAction(user, ProfileFieldAction.EDIT);
		final List<ProfileField> managePrivacy = profileFieldHandler.getFieldsByAction(user, ProfileFieldAction.MANAGE_PRIVACY);
		final SaveFullProfileData data = internalBasicUserService.getEditFullProfileData(locator);
		CRUDServiceSecurity<?, ? extends BasicUser, ?, ?> security;
		// The CRUD security matching the user's kind is chosen, so setEditable tests UPDATE under
		// operator rules or under user rules.
		security = user.isOperator() ? operatorServiceSecurity : userServiceSecurity;
		setEditable(data.getUser(), security);
		final UserProfileAddressesData addressConfig = data.getAddressConfiguration();
		// Any section config may be null, in which case its flags are left unset.
		if (addressConfig != null) {
			addressConfig.setEdit(edit.contains(BasicProfileField.ADDRESS));
			addressConfig.setManagePrivacy(managePrivacy.contains(BasicProfileField.ADDRESS));
		}
		final UserProfilePhonesData phoneConfig = data.getPhoneConfiguration();
		if (phoneConfig != null) {
			phoneConfig.setEdit(edit.contains(BasicProfileField.PHONE));
			phoneConfig.setManagePrivacy(managePrivacy.contains(BasicProfileField.PHONE));
		}
		final UserProfileContactInfosData contactInfoConfig = data.getContactInfoConfiguration();
		// Contact info flags are set only for User instances, and both come from one
		// canManageContactInfosOf result instead of the field lists.
		if (contactInfoConfig != null && user instanceof User) {
			final boolean editable = contactInfoServiceSecurity.canManageContactInfosOf((User) user);
			contactInfoConfig.setEdit(editable);
			contactInfoConfig.setManagePrivacy(editable);
		}
		final UserProfileImagesData imageConfig = data.getImageConfiguration();
		if (imageConfig != null) {
			// Images have a single flag, and it is taken from the EDIT list only.
			imageConfig.setCanManage(edit.contains(BasicProfileField.IMAGE));
		}
		return data;
	}

	@Override
	public Role getMainRole(final UserLocatorVO locator) throws FrameworkException {
		// Delegates with no scope or permission check.
		return internalBasicUserService.getMainRole(locator);
	}

	public AbstractViewProfileData getViewProfileData(@NotNull final UserLocatorVO locator) throws FrameworkException {
		// Viewing needs only PROFILE_READ here; further checks are left to the operator or user
		// security service.
		checkScope(Scope.PROFILE_READ);
		final BasicUser basicUser = conversionHandler.convert(BasicUser.class, locator);
		if (basicUser.isOperator()) {
			return operatorServiceSecurity.getViewProfileData(locator);
		} else {
			return userServiceSecurity.getViewProfileData(locator);
		}
	}

	@Override
	public void remove(final UserLocatorVO locator) {
		final BasicUser basicUser = conversionHandler.convert(BasicUser.class, locator);
		// DELETE is checked on the entity cast to its concrete type; the cast relies on isOperator
		// matching an Operator instance.
		if (basicUser.isOperator()) {
			operatorServiceSecurity.checkOperation((Operator) basicUser, CRUDOperation.DELETE);
		} else {
			userServiceSecurity.checkOperation((User) basicUser, CRUDOperation.DELETE);
		}
		internalBasicUserService.remove(locator);
	}

	@Override
	public void save(final UserLocatorVO locator, final BasicUserDTO dto, final String confirmationPassword) {
		checkScope(Scope.PROFILE_WRITE);
		final BasicUser basicUser = conversionHandler.convert(BasicUser.class, locator);
		// Saving basic data depends on canEditProfile rather than on checkManagesUser as the
		// edit-data methods do.
		if (!profileFieldHandler.canEditProfile(basicUser)) {
			throw new PermissionDeniedException();
		}
		internalBasicUserService.save(locator, dto, confirmationPassword);
	}

	@Override
	public SaveFullProfileResult saveFullProfile(final SaveFullProfileParams params) throws FrameworkException {
		checkScope(Scope.PROFILE_WRITE);
		final SessionData sessionData = getSessionData();
		// Check permissions
		final BasicUser basicUser = conversionHandler.convert(BasicUser.class, params.getLocator());
		// A removed user, or one the session does not manage, is rejected before any field check.
		if (basicUser.isRemoved() || !sessionData.manages(basicUser)) {
			throw new PermissionDeniedException();
		}

		final List<ProfileField> edit = profileFieldHandler.getFieldsByAction(basicUser, ProfileFieldAction.EDIT);
		final List<ProfileField> managePrivacy = profileFieldHandler.getFieldsByAction(basicUser, ProfileFieldAction.MANAGE_PRIVACY);

		// Check phones
		if (!edit.contains(BasicProfileField.PHONE) && (isNotEmpty(params.getCreateLandLinePhones()) || isNotEmpty(params.getCreateMobilePhones()) || isNotEmpty(params.getRemovePhones()))) {
			throw new PermissionDeniedException();
		}

		if (!edit.contains(BasicProfileField.PHONE) && !managePrivacy.contains(BasicProfileField.PHONE) && (isNotEmpty(params.getModifyLandLinePhones()) || isNotEmpty(params.getModifyMobilePhones()))) {
			throw new PermissionDeniedException();
		}
		// Each modified phone is loaded by id from its own class and given to onBeforeSave with
		// the new data, so per-record checks run; orEmpty turns a null list into no iterations.
		orEmpty(params.getModifyLandLinePhones()).forEach(p -> phoneServiceSecurity.onBeforeSave(p, find(LandLinePhone.class, p.getId())));
		orEmpty(params.getModifyMobilePhones()).forEach(p -> phoneServiceSecurity.onBeforeSave(p, find(MobilePhone.class, p.getId())));

		// Check addresses
		if (!edit.contains(BasicProfileField.ADDRESS) && (isNotEmpty(params.getCreateAddresses()) || isNotEmpty(params.getRemoveAddresses()))) {
			throw new PermissionDeniedException();
		}
		if (!edit.contains(BasicProfileField.ADDRESS) && !managePrivacy.contains(BasicProfileField.ADDRESS) && isNotEmpty(params.getModifyAddresses())) {
			throw new PermissionDeniedException();
		}
		orEmpty(params.getModifyAddresses()).forEach(a -> userAddressServiceSecurity.onBeforeSave(a, find(UserAddress.class, a.getId())));

		// Check images
		if (!edit.contains(BasicProfileField.IMAGE) && (isNotEmpty(params.getAddImages()) || isNotEmpty(params.getRemoveImages()))) {
			throw new PermissionDeniedException();
		}

		// Check contact infos
		if (!contactInfoServiceSecurity.canManageContactInfosOf(basicUser.getUser()) && (isNotEmpty(params.getCreateContactInfos()) || isNotEmpty(params.getModifyContactInfos()) || isNotEmpty(params.getRemoveContactInfos()))) {
			throw new PermissionDeniedException();
		}

		// Reached only when no check above has thrown, so a single rejected section stops the
		// whole save.
		return internalBasicUserService.saveFullProfile(params);
	}

	@Override
	protected EntityCheck<?> resolveEntityCheck() {
		return null;
	}

	/**
	 * Sets the 'editable' flag in a BasicUserEditProfileData, by checking the update permission on the given CRUDServiceSecurity
	 */
	private <E extends BasicUser> void setEditable(final BasicUserEditProfileData<?> data, final CRUDServiceSecurity<?, E, ?, ?> security) {
		if (data == null) {
			return;
		}
		// The entity is fetched through the given security service by the DTO id, and the editable
		// flag is whether UPDATE is allowed on it.
		@SuppressWarnings("unchecked")
		final E entity = security.find(data.getDto().getId());
		final boolean editable = security.canPerformOperation(entity, CRUDOperation.UPDATE);
		data.setEditable(editable);
	}
}
