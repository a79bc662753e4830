/*
 * Declares internal operations over users and operators. Every call is addressed by UserLocatorVO
 * except saveFullProfile, which takes SaveFullProfileParams. It provides view, edit and
 * full-profile edit data, the main Role, saving and removal.
 */
package org.alnovel.services.users;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Role;
import org.alnovel.model.users.users.AbstractViewProfileData;
import org.alnovel.model.users.users.BasicUserDTO;
import org.alnovel.model.users.users.BasicUserEditProfileData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.server.model.users.users.SaveFullProfileData;
import org.alnovel.server.model.users.users.SaveFullProfileParams;
import org.alnovel.server.model.users.users.SaveFullProfileResult;
import org.alnovel.services.Service;

/**
 * Service for internal operations over users and operators.
 */
public interface InternalBasicUserService extends Service {

    /**
     * Returns edit data with a wildcard type argument, so the concrete type is not fixed by this
     * signature.
     */
    BasicUserEditProfileData<?> getEditData(UserLocatorVO locator);

    SaveFullProfileData getEditFullProfileData(UserLocatorVO locator) throws FrameworkException;

    Role getMainRole(UserLocatorVO locator) throws FrameworkException;

    AbstractViewProfileData getViewProfileData(UserLocatorVO locator) throws FrameworkException;

    void remove(UserLocatorVO locator);

    /**
     * Saves the DTO for the located user with a confirmation password and declares no checked
     * exception.
     */
    void save(UserLocatorVO locator, BasicUserDTO dto, String confirmationPassword);

    /**
     * Saves a full profile and returns a SaveFullProfileResult; getEditFullProfileData supplies
     * the matching SaveFullProfileData.
     */
    SaveFullProfileResult saveFullProfile(SaveFullProfileParams params) throws FrameworkException;

}
