/*
 * Declares managing which user account types are shown or hidden for a user located by a
 * UserLocatorVO. It covers reading the settings data, saving the whole set of account types,
 * toggling one type, and asking whether a BasicUser has any accounts to show or hide.
 */
package org.alnovel.impl.banking;

import java.util.Set;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.accounts.UserAccountVisibilitySettingsData;
import org.alnovel.model.banking.accounttypes.UserAccountTypeVO;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Local interface of the user account visibility settings service.
 */
public interface UserAccountVisibilitySettingsServiceLocal {

    UserAccountVisibilitySettingsData getData(UserLocatorVO userLocatorVO) throws FrameworkException;

    boolean hasAccountsToShowHide(BasicUser user);

    /**
     * save receives a whole Set of account types at once, while setAsVisible changes a single type
     * with an explicit flag.
     */
    void save(UserLocatorVO userLocatorVO, Set<UserAccountTypeVO> accountTypeVOs) throws FrameworkException;

    void setAsVisible(UserLocatorVO userLocatorVO, UserAccountTypeVO accountTypeVO, boolean visible) throws FrameworkException;

}
