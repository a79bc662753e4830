package org.alnovel.entities.system;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.system.configurations.MenuType;
import org.alnovel.model.system.configurations.ResultType;
import org.alnovel.model.system.configurations.TaskLoggingMode;
import org.alnovel.model.system.configurations.UserSearchInMenuMode;
import org.alnovel.model.system.languages.TimeFormat;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserOrderBy;
import org.alnovel.model.utils.UserMainMenu;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * This is a JPA entity stored in the "configurations" table and kept in the shared cache.
 * Persistent state is read and written only through the _persistence_get and _persistence_set
 * methods. That lets change tracking and lazy loading see every write, so new setters should
 * follow the same pattern.
 */
@Entity
@Table(name = "configurations")
@Cacheable(true)
public class Configuration extends ConfigurationEntity implements DefinesNetwork, UsesScript, PersistenceWeaved,
        PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /* ************** *
     * Transient data *
     * ************** */

    @Transient
    private TempImage uploadedDefaultUserImage;

    /* ************************** *
     * Lazy loading value holders *
     * ************************** */

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_parent_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_payTheme_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_usersTheme_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_customProfileFieldsInAccountTitle_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_defaultLanguage_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_mobileTheme_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_mapDirectoryField_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_mediumScreenRegistrationWizard_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_network_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_appTheme_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_smallScreenRegistrationWizard_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_largeScreenRegistrationWizard_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_guestsTheme_vh;

    /**
     * Replaces the cached basic and custom profile fields in account with the given fields
     */
    public void setProfileFieldsInAccount(Set<ProfileField> profileFields) {
        // Both sets are replaced with new empty sets before filling, so fields missing from the
        // argument are dropped and the previously held set objects are not changed. A null
        // argument leaves both sets empty.
        _persistence_set_basicProfileFieldsInAccount(new HashSet<BasicProfileField>());

        _persistence_set_customProfileFieldsInAccount(new HashSet<UserCustomField>());

        if (profileFields != null) {
            // Duplicates collapse because the targets are sets. A ProfileField that is neither a
            // BasicProfileField nor a UserCustomField is silently ignored.
            for (ProfileField field : profileFields) {
                if (field instanceof BasicProfileField) {
                    // The getter is called after the setter above, so it returns the new set
                    // rather than the old one.
                    _persistence_get_basicProfileFieldsInAccount().add((BasicProfileField) field);
                } else if (field instanceof UserCustomField) {
                    _persistence_get_customProfileFieldsInAccount().add((UserCustomField) field);
                }
            }
        }
    }

    /* ************* *
     * Simple setters *
     * ************* */

    public void setProfileImageRequired(boolean profileImageRequired) {
        // Each of these setters goes through the matching persistence setter, so change tracking
        // records the new value. The boxed types (Boolean, Integer) accept null, while the
        // primitive boolean here cannot be null.
        _persistence_set_profileImageRequired(profileImageRequired);
    }

    public void setReceivedVeryBadRefs(Integer receivedVeryBadRefs) {
        _persistence_set_receivedVeryBadRefs(receivedVeryBadRefs);
    }

    public void setRegexForUsername(String regexForUsername) {
        _persistence_set_regexForUsername(regexForUsername);
    }

    public void setRemoteAddressBlockTime(TimeInterval remoteAddressBlockTime) {
        _persistence_set_remoteAddressBlockTime(remoteAddressBlockTime);
    }

    public void setRemoteAddressBlockTimeByBlockedUsers(
            TimeInterval remoteAddressBlockTimeByBlockedUsers) {
        _persistence_set_remoteAddressBlockTimeByBlockedUsers(remoteAddressBlockTimeByBlockedUsers);
    }

    public void setRequiredAddress(Boolean requiredAddress) {
        _persistence_set_requiredAddress(requiredAddress);
    }

    public void setRequireSecurityQuestionOnRegistration(
            Boolean requireSecurityQuestionOnRegistration) {
        _persistence_set_requireSecurityQuestionOnRegistration(requireSecurityQuestionOnRegistration);
    }

    public void setRootUrl(String rootUrl) {
        _persistence_set_rootUrl(rootUrl);
    }

    public void setSitemapLastModified(Date sitemapLastModified) {
        _persistence_set_sitemapLastModified(sitemapLastModified);
    }

    public void setSkipProductsView(Boolean skipProductsView) {
        _persistence_set_skipProductsView(skipProductsView);
    }

    public void setSkipTotalCount(Boolean skipTotalCount) {
        _persistence_set_skipTotalCount(skipTotalCount);
    }

    public void setSmallScreenRegistrationWizard(
            RegistrationWizard smallScreenRegistrationWizard) {
        _persistence_set_smallScreenRegistrationWizard(smallScreenRegistrationWizard);
    }

    public void setSmtpConfiguration(SmtpConfiguration smtpConfiguration) {
        _persistence_set_smtpConfiguration(smtpConfiguration);
    }

    public void setTasksLoggingMode(TaskLoggingMode tasksLoggingMode) {
        _persistence_set_tasksLoggingMode(tasksLoggingMode);
    }

    public void setTimeFormat(TimeFormat timeFormat) {
        _persistence_set_timeFormat(timeFormat);
    }

    public void setTimeZoneId(String timeZoneId) {
        _persistence_set_timeZoneId(timeZoneId);
    }

    /**
     * This is the only setter that writes a field directly. The image is transient, so it is never
     * persisted and setting it does not mark the entity as changed.
     */
    public void setUploadedDefaultUserImage(TempImage uploadedDefaultUserImage) {
        this.uploadedDefaultUserImage = uploadedDefaultUserImage;
    }

    public void setUseLeftSpaceForGuests(Boolean useLeftSpaceForGuests) {
        _persistence_set_useLeftSpaceForGuests(useLeftSpaceForGuests);
    }

    public void setUseMap(Boolean useMap) {
        _persistence_set_useMap(useMap);
    }

    public void setUserFormatForManagers(
            UserFormatConfiguration userFormatForManagers) {
        _persistence_set_userFormatForManagers(userFormatForManagers);
    }

    public void setUserFormatForOthers(
            UserFormatConfiguration userFormatForOthers) {
        _persistence_set_userFormatForOthers(userFormatForOthers);
    }

    public void setUsernameLength(IntegerRange usernameLength) {
        _persistence_set_usernameLength(usernameLength);
    }

    public void setUserSearchInMenuMode(
            UserSearchInMenuMode userSearchInMenuMode) {
        _persistence_set_userSearchInMenuMode(userSearchInMenuMode);
    }

    public void setUsersMenuType(MenuType usersMenuType) {
        _persistence_set_usersMenuType(usersMenuType);
    }

    public void setUsersResultType(ResultType usersResultType) {
        _persistence_set_usersResultType(usersResultType);
    }

    public void setUsersSortOrder(UserOrderBy usersSortOrder) {
        _persistence_set_usersSortOrder(usersSortOrder);
    }

    public void setUsersTheme(Theme usersTheme) {
        _persistence_set_usersTheme(usersTheme);
    }

    /**
     * The given set is passed on as is, and a null argument is not replaced by an empty set. This
     * differs from setProfileFieldsInAccount.
     */
    public void setVisibleAdCategories(Set<AdCategory> visibleAdCategories) {
        _persistence_set_visibleAdCategories(visibleAdCategories);
    }

    public void setVisibleAdCurrencies(Set<Currency> visibleAdCurrencies) {
        _persistence_set_visibleAdCurrencies(visibleAdCurrencies);
    }

    public void setVisibleAdGroups(Set<BasicGroup> visibleAdGroups) {
        _persistence_set_visibleAdGroups(visibleAdGroups);
    }

    public void setVoucherBuyingMenu(UserMainMenu voucherBuyingMenu) {
        _persistence_set_voucherBuyingMenu(voucherBuyingMenu);
    }

    /* ******************* *
     * Persistence weaving *
     * ******************* */

    @Override
    public Object _persistence_post_clone() {
        // The superclass is handled first, and this class's own value holders are handled after
        // it. The tracking state is cleared last, once all copying is done.
        super._persistence_post_clone();
        // Each clone gets its own copies of the lazy loading value holders
        if (_persistence_parent_vh != null) {
            _persistence_parent_vh = (WeavedAttributeValueHolderInterface) _persistence_parent_vh.clone();
        }
        if (_persistence_payTheme_vh != null) {
            _persistence_payTheme_vh = (WeavedAttributeValueHolderInterface) _persistence_payTheme_vh.clone();
        }
        if (_persistence_usersTheme_vh != null) {
            _persistence_usersTheme_vh = (WeavedAttributeValueHolderInterface) _persistence_usersTheme_vh.clone();
        }
        if (_persistence_customProfileFieldsInAccountTitle_vh != null) {
            _persistence_customProfileFieldsInAccountTitle_vh = (WeavedAttributeValueHolderInterface) _persistence_customProfileFieldsInAccountTitle_vh.clone();
        }
        if (_persistence_defaultLanguage_vh != null) {
            _persistence_defaultLanguage_vh = (WeavedAttributeValueHolderInterface) _persistence_defaultLanguage_vh.clone();
        }
        if (_persistence_mobileTheme_vh != null) {
            _persistence_mobileTheme_vh = (WeavedAttributeValueHolderInterface) _persistence_mobileTheme_vh.clone();
        }
        if (_persistence_mapDirectoryField_vh != null) {
            _persistence_mapDirectoryField_vh = (WeavedAttributeValueHolderInterface) _persistence_mapDirectoryField_vh.clone();
        }
        if (_persistence_mediumScreenRegistrationWizard_vh != null) {
            _persistence_mediumScreenRegistrationWizard_vh = (WeavedAttributeValueHolderInterface) _persistence_mediumScreenRegistrationWizard_vh.clone();
        }
        if (_persistence_network_vh != null) {
            _persistence_network_vh = (WeavedAttributeValueHolderInterface) _persistence_network_vh.clone();
        }
        if (_persistence_appTheme_vh != null) {
            _persistence_appTheme_vh = (WeavedAttributeValueHolderInterface) _persistence_appTheme_vh.clone();
        }
        if (_persistence_smallScreenRegistrationWizard_vh != null) {
            _persistence_smallScreenRegistrationWizard_vh = (WeavedAttributeValueHolderInterface) _persistence_smallScreenRegistrationWizard_vh.clone();
        }
        if (_persistence_largeScreenRegistrationWizard_vh != null) {
            _persistence_largeScreenRegistrationWizard_vh = (WeavedAttributeValueHolderInterface) _persistence_largeScreenRegistrationWizard_vh.clone();
        }
        if (_persistence_guestsTheme_vh != null) {
            _persistence_guestsTheme_vh = (WeavedAttributeValueHolderInterface) _persistence_guestsTheme_vh.clone();
        }
        // The copy must not share the original's change listener, fetch group, session or primary
        // key. Clearing them detaches it, so edits to one object are not tracked against the
        // other.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        // The method works on and returns the current object rather than a new one.
        return this;
    }

    /**
     * This is a factory for a fresh, empty Configuration. The argument is not used, and no state
     * is copied from it.
     */
    @Override
    public Object _persistence_new(PersistenceObject object) {
        return new Configuration();
    }

}
