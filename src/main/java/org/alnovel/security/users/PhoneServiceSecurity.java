/*
 * Checks phone operations against the current session before handing them to the local phone
 * service, which getImplementation also returns. View and manage access come from the phone field
 * actions that profileFieldHandler reports for the phone's owner, and hidden phones need the extra
 * canViewHidden check. Deleting a phone that the configuration requires is refused unless the
 * owner has more than one phone of that nature. SMS and verification calls first pass
 * checkIsPhoneOwner, and onBeforeSave puts the stored values back into DTO fields that the session
 * may not change.
 */
package org.alnovel.security.users;

import java.util.Set;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.Phone;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.PhoneServiceLocal;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.passwords.PasswordInputDTO;
import org.alnovel.model.system.configurations.UserDataPrivacyConfiguration;
import org.alnovel.model.users.phones.CodeVerificationStatus;
import org.alnovel.model.users.phones.MobilePhoneDTO;
import org.alnovel.model.users.phones.PhoneDTO;
import org.alnovel.model.users.phones.PhoneData;
import org.alnovel.model.users.phones.PhoneDataParams;
import org.alnovel.model.users.phones.PhoneListData;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.phones.PhoneVO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.users.PhoneService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class PhoneServiceSecurity extends CRUDServiceSecurity<PhoneDTO, Phone, PhoneData, PhoneDataParams> implements PhoneService {

    @Autowired
    private PhoneServiceLocal           phoneService;
    @Autowired
    private ProfileFieldHandler         profileFieldHandler;

    public PhoneServiceSecurity() {
        super(Phone.class);
    }

    @Override
    public boolean canPerformOperation(Phone entity, CRUDOperation operation) {
        // The base check runs first, and the delete rules below only combine with it through &=,
        // so they can turn a true answer into false but never grant a refused one.
        boolean canPerform = super.canPerformOperation(entity, operation);
        if (canPerform && operation == CRUDOperation.DELETE) {
            // A required phone can only be deleted if there's another one of the same nature
            final ConfigurationAccessor configuration = configurationHandler.getAccessor(entity.getUser());
            // && binds tighter than ||, so this reads as (landline and landlines required) or
            // (mobile and mobiles required); for example, a mobile phone when only landlines are
            // required is not required and skips the count below.
            final boolean required = entity.getNature() == PhoneNature.LANDLINE && configuration.isLandLineRequired() ||
                    entity.getNature() == PhoneNature.MOBILE && configuration.isMobileRequired();

            // Only check if the phone is required by the configuration - else it's free to be removed
            if (required) {
                // Counts the owner's phones of this phone's nature and needs more than one, so
                // with a single phone of that nature the delete is refused. The EDIT check that
                // follows applies to every delete, required or not.
                canPerform &= entity.getUser().getPhones().stream()
                        .filter(p -> p.getNature() == entity.getNature())
                        .count() > 1;
            }

            // And the user must be able to edit phones
            canPerform &= profileFieldHandler.getFieldActions(entity.getUser(), BasicProfileField.PHONE).contains(ProfileFieldAction.EDIT);
        }
        return canPerform;
    }

    @Override
    public void disableForSms(final Long id, String confirmationPassword) throws FrameworkException {
        // Ownership is checked before delegating, so a caller who fails it gets
        // PermissionDeniedException and the service method is never called.
        checkIsPhoneOwner(id);
        getImplementation().disableForSms(id, confirmationPassword);
    }

    @Override
    public boolean doHasManageAccess(Phone phone) {
        BasicUser user = phone.getUser();
        // A removed owner short-circuits to false before any field actions are fetched.
        if (user.isRemoved()) {
            // Removed users can't be managed
            return false;
        }
        // Can manage when either able to edit or to manage privacy
        Set<ProfileFieldAction> actions = profileFieldHandler.getFieldActions(user, BasicProfileField.PHONE);
        // Either action is enough to manage the phone; onBeforeSave then decides which DTO fields
        // each of them really lets change.
        return actions.contains(ProfileFieldAction.EDIT) || actions.contains(ProfileFieldAction.MANAGE_PRIVACY);
    }

    @Override
    public boolean doHasViewAccess(Phone phone) {
        // Three gates in order: the owner's phone field must be viewable at all; a hidden phone
        // then needs canViewHidden; a visible phone needs isRelatedToUser. The hidden branch does
        // not also call isRelatedToUser.
        boolean visible = profileFieldHandler.isAllowed(phone.getUser(), BasicProfileField.PHONE, ProfileFieldAction.VIEW);
        if (!visible) {
            return false;
        } else if (phone.isHidden()) {
            return profileFieldHandler.canViewHidden(phone.getUser());
        } else {
            return isRelatedToUser(phone.getUser());
        }
    }

    @Override
    public void enableForSms(Long id) throws FrameworkException {
        checkIsPhoneOwner(id);
        getImplementation().enableForSms(id);
    }

    @Override
    public PasswordInputDTO getConfirmationPasswordInputForDisableSms(Long id) throws FrameworkException {
        checkIsPhoneOwner(id);
        return getImplementation().getConfirmationPasswordInputForDisableSms(id);
    }

    @Override
    public PhoneListData getPhoneListData(UserLocatorVO locator) {
        BasicUser user = conversionHandler.convert(BasicUser.class, locator);
        // Check if can at least view any phones
        Set<ProfileFieldAction> actions = profileFieldHandler.getFieldActions(user, BasicProfileField.PHONE);
        // phoneService is reached only if checkContains returns normally for the owner's actions
        // and VIEW.
        PermissionHelper.checkContains(actions, ProfileFieldAction.VIEW);
        return phoneService.getPhoneListData(locator);
    }

    @Override
    public boolean isAccessible(SessionData sessionData, Phone entity) {
        BasicUser user = entity.getUser();
        // Works from the given session rather than the current one. Here relatesTo is tested
        // first, so a hidden phone needs both relatesTo and canViewHidden, unlike doHasViewAccess.
        if (!sessionData.relatesTo(user)) {
            return false;
        } else if (entity.isHidden()) {
            return profileFieldHandler.canViewHidden(user);
        } else {
            return true;
        }
    }

    @Override
    public PhoneVO loadByNumber(String number) throws FrameworkException {
        return phoneService.loadByNumber(number);
    }

    @Override
    public String sendVerificationCode(Long id) throws FrameworkException {
        // The same ownership gate as the SMS methods applies before a code is sent or checked.
        checkIsPhoneOwner(id);
        return phoneService.sendVerificationCode(id);
    }

    @Override
    public CodeVerificationStatus verify(Long id, String verificationCode) throws FrameworkException {
        checkIsPhoneOwner(id);
        return phoneService.verify(id, verificationCode);
    }

    @Override
    protected void checkCreateNew(PhoneDataParams params) {
        BasicUser user = conversionHandler.convert(BasicUser.class, params.getUser());
        // Creating needs EDIT specifically; MANAGE_PRIVACY alone, which is enough for
        // doHasManageAccess on an existing phone, does not allow adding one.
        boolean canCreate = profileFieldHandler.isAllowed(user, BasicProfileField.PHONE, ProfileFieldAction.EDIT);
        if (!canCreate) {
            throw new PermissionDeniedException();
        }
    }

    @Override
    protected PhoneServiceLocal getImplementation() {
        return phoneService;
    }

    @Override
    protected void onBeforeSave(PhoneDTO dto, Phone phone) {
        // Check permissions
        Set<ProfileFieldAction> actions = profileFieldHandler.getFieldActions(phone.getUser(), BasicProfileField.PHONE);
        SessionData sessionData = getSessionData();
        // The hidden flag is settled first because the fill below excludes HIDDEN, so the value
        // chosen here is the one saved when the session lacks EDIT.
        if (!actions.contains(ProfileFieldAction.MANAGE_PRIVACY)) {
            // Without the `manage privacy` permission, the phone is hidden or visible by default
            if (dto.isTransient()) {
                // Transient phone - get the configured default privacy
                ConfigurationAccessor configuration = configurationHandler.getAccessor(phone.getUser());
                // Hidden is true only when the default privacy is HIDDEN_FOR_OTHER_USERS; any
                // other configured value saves the new phone as visible.
                dto.setHidden(configuration.getDefaultPhonePrivacy() == UserDataPrivacyConfiguration.HIDDEN_FOR_OTHER_USERS);
            } else {
                // Existing phone - keep the current hidden state
                dto.setHidden(phone.isHidden());
            }
        }
        // The fill excludes HIDDEN and VERSION, so the privacy value from the step above and the
        // DTO's version are left as they are.
        boolean canEdit = actions.contains(ProfileFieldAction.EDIT);
        if (!canEdit) {
            // Without the `edit` privilege, the phone can't be changed
            conversionHandler.fillExcluding(phone, dto, PhoneDTO.HIDDEN, PhoneDTO.VERSION);
        }
        if (phone instanceof MobilePhone) {
            // Check if we should manage the 'verified' and 'enabledForSms' fields
            boolean isManager = sessionData.isAdminOf(phone.getUser()) || sessionData.isBrokerOf(phone.getUser());
            boolean isOwnUser = phone.getUser().equals(sessionData.getLoggedUser()) && !sessionData.isRestrictedOperator();
            MobilePhone mobilePhone = (MobilePhone) phone;
            // The cast assumes a mobile entity always comes with a MobilePhoneDTO; any other DTO
            // type would throw ClassCastException here.
            MobilePhoneDTO mobileDTO = (MobilePhoneDTO) dto;
            // The mobile phone verified field can only be set by a manager who can edit the phone
            boolean canVerify = isManager && canEdit;
            if (!canVerify) {
                // Example: a broker of the owner who lacks EDIT gets canVerify false, so verified
                // is reset to the stored value whatever was submitted.
                mobileDTO.setVerified(mobilePhone.isVerified());
            }
            // The mobile phone enabledForSms field can be set when managing, or by the phone's own user
            boolean canEnableSms = canVerify || isOwnUser && !sessionData.isRestrictedOperator();
            // Example: an unrestricted logged user saving their own mobile may change
            // enabledForSms but not verified, while an admin or broker with EDIT may change both.
            if (!canEnableSms) {
                mobileDTO.setEnabledForSms(mobilePhone.isEnabledForSms());
            }
        }
    }

    private MobilePhone checkIsPhoneOwner(final Long id) {
        final MobilePhone phone = find(MobilePhone.class, id);
        final SessionData sessionData = getSessionData();
        BasicUser user = phone.getUser();
        boolean loggedAsPhoneOwner = user.equals(sessionData.getLoggedBasicUser());
        // A phone owned by an operator also counts when sessionData.isOwnerOf reports the logged
        // session as that operator's owner.
        if (!loggedAsPhoneOwner && user instanceof Operator) {
            // Check if the owner is the user's operator
            Operator operator = (Operator) user;
            loggedAsPhoneOwner = sessionData.isOwnerOf(operator);
        }
        if (!loggedAsPhoneOwner) {
            throw new PermissionDeniedException();
        }
        return phone;
    }

}
