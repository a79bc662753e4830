/*
 * Reads and writes a user's privacy settings: whether privacy control is enabled and which privacy
 * controls apply. getData assembles the settings DTO plus the choices for editing, namely all
 * enabled controls and the privacy-controlled profile fields, filtered by who is looking. save
 * writes the enabled flag and chosen controls back onto the user entity. getControls gives other
 * code the effective controls, or null when privacy control is off.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.users.PrivacyControl;
import org.alnovel.entities.users.ProfileFieldComparator;
import org.alnovel.entities.users.QProductUserProfileField;
import org.alnovel.entities.users.User;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.privacycontrols.PrivacyControlDetailedVO;
import org.alnovel.model.users.privacycontrols.PrivacyControlVO;
import org.alnovel.model.users.privacysettings.PrivacySettingsDTO;
import org.alnovel.model.users.privacysettings.PrivacySettingsData;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PrivacySettingsServiceImpl extends BaseServiceImpl implements PrivacySettingsServiceLocal {

    @Autowired
    private PrivacyControlServiceLocal privacyControlService;

    @Override
    public Set<PrivacyControl> getControls(User user) {
        // null means privacy control is disabled for the user, which differs from an empty set,
        // meaning enabled with no controls chosen.
        if (user.isEnablePrivacyControl()) {
            return CollectionHelper.orEmpty(user.getPrivacyControls());
        }
        return null;
    }

    public PrivacySettingsData getData(UserLocatorVO userVO) throws FrameworkException {
        User user = userLocatorHandler.toUserOrCurrent(userVO);
        ConfigurationAccessor cfg = configurationHandler.getAccessor(user);
        SessionData sessionData = getSessionData();
        final List<PrivacyControl> allPrivacyControls = privacyControlService.listAll();

        // Only enabled controls are offered for selection and used as always-visible defaults.
        final List<PrivacyControl> allEnabledControls = allPrivacyControls.stream().filter(PrivacyControl::isEnabled).collect(Collectors.toList());

        final Set<PrivacyControl> userControls = new HashSet<>(user.getPrivacyControls());
        // Enabled always-visible controls are merged into the user's selection, so they appear
        // selected even if the user never chose them; the HashSet copy leaves the entity's own
        // collection untouched and drops duplicates.
        allEnabledControls.stream().filter(PrivacyControl::isFieldsAlwaysVisible).forEach(userControls::add);

        List<ProfileField> profileFields = new ArrayList<>(cfg.getPrivacyControlledProfileFields());
        // When viewing oneself, fields are limited to those the user may view; when viewing
        // another user, fields must be enabled for that user and marked visible in the session's
        // product.
        if (sessionData.isSelf(user)) {
            profileFields.retainAll(profileFieldHandler.getFieldsByAction(user, ProfileFieldAction.VIEW));
        } else {
            profileFields.retainAll(profileFieldHandler.getEnabledProfileFields(user));
            profileFields.retainAll(sessionData.getProducts().product().getUserProfileFields().<ProfileField>keysSet(QProductUserProfileField.productUserProfileField.visible));
        }
        // Sorted after filtering with the profile-field comparator, which fixes the order of the
        // returned VOs.
        profileFields.sort(ProfileFieldComparator.getInstance());

        PrivacySettingsDTO dto = new PrivacySettingsDTO();
        dto.setUser(conversionHandler.convert(UserVO.class, user));
        dto.setEnablePrivacyControl(user.isEnablePrivacyControl());
        dto.setPrivacyControls(conversionHandler.convertSet(PrivacyControlVO.class, userControls));
        PrivacySettingsData data = new PrivacySettingsData();
        data.setPrivacyControlledProfileFields(profileFieldHandler.toVOs(profileFields));
        data.setPrivacyControls(conversionHandler.convertList(PrivacyControlDetailedVO.class, allEnabledControls));
        data.setSetting(dto);
        return data;
    }

    public void save(PrivacySettingsDTO dto) throws FrameworkException {
        User user = userLocatorHandler.toUserOrCurrent(dto.getUser());
        user.setEnablePrivacyControl(dto.isEnablePrivacyControl());
        // The submitted set replaces the user's controls entirely rather than being merged with
        // them.
        user.setPrivacyControls(this.conversionHandler.convertSet(PrivacyControl.class, dto.getPrivacyControls()));
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry mapping) {
    }
}
