/*
 * Guards the user address service with checks driven by the profile field rules for the address
 * field of the address owner. View access needs the field's view action and, for hidden addresses,
 * the right to view hidden data. Manage access needs edit or privacy management on an owner that
 * is not removed. Deletion is restricted further, and before saving, fields the caller may not
 * change are restored from the stored address.
 */
package org.alnovel.security.users;

import java.util.Set;

import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.users.UserAddressServiceLocal;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.system.configurations.UserDataPrivacyConfiguration;
import org.alnovel.model.users.addresses.UserAddressDTO;
import org.alnovel.model.users.addresses.UserAddressData;
import org.alnovel.model.users.addresses.UserAddressDataParams;
import org.alnovel.model.users.addresses.UserAddressListData;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.users.UserAddressService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security aware implementation for {@link UserAddressService}
 * 
 */
@Security
public class UserAddressServiceSecurity
        extends
        CRUDServiceSecurity<UserAddressDTO, UserAddress, UserAddressData, UserAddressDataParams>
        implements UserAddressService {

    /**
     * Receives every delegated call and is handed to the base class by getImplementation.
     */
    @Autowired
    private UserAddressServiceLocal userAddressService;
    @Autowired
    private ProfileFieldHandler profileFieldHandler;

    public UserAddressServiceSecurity() {
        super(UserAddress.class);
    }

    /**
     * Starts from the base decision and only narrows it for deletes. For example, when the
     * configuration requires an address and the user has exactly one, size() > 1 is false and the
     * delete is refused. A delete also requires the edit action on the address field.
     */
    @Override
    public boolean canPerformOperation(final UserAddress entity, final CRUDOperation operation) {
        boolean canPerform = super.canPerformOperation(entity, operation);
        if (canPerform && operation == CRUDOperation.DELETE) {
            if (configurationHandler.getAccessor(entity.getUser()).isRequiredAddress()) {
                // This will be the last one
                canPerform &= entity.getUser().getAddresses().size() > 1;
            }
            canPerform &= profileFieldHandler.getFieldActions(entity.getUser(), BasicProfileField.ADDRESS).contains(ProfileFieldAction.EDIT);
        }
        return canPerform;
    }

    /**
     * A removed owner is never manageable; otherwise either edit or privacy management is enough.
     */
    @Override
    public boolean doHasManageAccess(final UserAddress address) {
        final User user = address.getUser();

        if (user.isRemoved()) {
            return false;
        }

        final Set<ProfileFieldAction> actions = profileFieldHandler.getFieldActions(user, BasicProfileField.ADDRESS);
        return actions.contains(ProfileFieldAction.EDIT) || actions.contains(ProfileFieldAction.MANAGE_PRIVACY);
    }

    /**
     * No view action on the field means false. Hidden addresses then depend on canViewHidden for
     * the owner, and other addresses on the owner being related to the logged user.
     */
    @Override
    public boolean doHasViewAccess(final UserAddress address) {
        final boolean visible = profileFieldHandler.isAllowed(address.getUser(), BasicProfileField.ADDRESS, ProfileFieldAction.VIEW);
        if (!visible) {
            return false;
        } else if (address.isHidden()) {
            return profileFieldHandler.canViewHidden(address.getUser());
        } else {
            return isRelatedToUser(address.getUser());
        }
    }

    /**
     * PermissionHelper.checkContains requires the view action on the owner's address field before
     * the list data is delegated.
     */
    @Override
    public UserAddressListData getAddressListData(final UserLocatorVO userLocator) {
        final User user = conversionHandler.convert(User.class, userLocator);
        final Set<ProfileFieldAction> actions = profileFieldHandler.getFieldActions(user, BasicProfileField.ADDRESS);
        PermissionHelper.checkContains(actions, ProfileFieldAction.VIEW);
        return userAddressService.getAddressListData(userLocator);
    }

    @Override
    public boolean isAccessible(final SessionData sessionData, final UserAddress address) {
        // Not used because the do*access methods were overridden
        return false;
    }

    /**
     * Loads the address and checks manage access before marking it as the default.
     */
    @Override
    public void markAsDefault(final Long addressId) {
        final UserAddress address = find(addressId);
        checkManageAccess(address);
        userAddressService.markAsDefault(addressId);
    }

    /**
     * Creating needs the edit action on the address field of the user in the params; otherwise
     * PermissionDeniedException is thrown.
     */
    @Override
    protected void checkCreateNew(final UserAddressDataParams params) {
        final User user = conversionHandler.convert(User.class, params.getUser());
        final boolean canCreate = profileFieldHandler.isAllowed(user, BasicProfileField.ADDRESS, ProfileFieldAction.EDIT);
        if (!canCreate) {
            throw new PermissionDeniedException();
        }
    }

    @Override
    protected UserAddressServiceLocal getImplementation() {
        return userAddressService;
    }

    @Override
    protected void onBeforeSave(final UserAddressDTO dto, final UserAddress address) {
        final Set<ProfileFieldAction> actions = profileFieldHandler.getFieldActions(address.getUser(), BasicProfileField.ADDRESS);
        // Without privacy management, the hidden flag is not taken from the caller.
        if (!actions.contains(ProfileFieldAction.MANAGE_PRIVACY)) {
            // A transient DTO has no stored flag to keep, so it gets the configured default
            // privacy; an existing address keeps its stored flag.
            if (dto.isTransient()) {
                final ConfigurationAccessor configuration = configurationHandler.getAccessor(address.getUser());

                dto.setHidden(configuration.getDefaultAddressPrivacy() == UserDataPrivacyConfiguration.HIDDEN_FOR_OTHER_USERS);
            } else {
                dto.setHidden(address.isHidden());
            }
        }
        // The reset excludes hidden and version, so the privacy value decided above and the
        // version survive even when everything else is restored.
        if (!actions.contains(ProfileFieldAction.EDIT)) {
            // If the user cannot edit, reset all save fields from the database
            conversionHandler.fillExcluding(address, dto, UserAddressDTO.HIDDEN, UserAddressDTO.VERSION);
        }
    }

}
