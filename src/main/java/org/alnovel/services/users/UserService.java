/*
 * Declares user operations: CRUD from the confirmation-password base with UserDataParams, lookups
 * by UserLocatorVO, and searching and exporting by UserQuery. It has three registration paths,
 * register, registerByMember and publicRegister, and each returns a UserRegistrationResult.
 * getPublicRegistrationGroups and getUserRegistrationGroups list InitialGroupVO values, the type
 * that getPublicRegistrationData takes.
 */
package org.alnovel.services.users;

import java.util.List;

import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.QueryParseException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.PasswordException;
import org.alnovel.model.system.configurations.ActiveConfigurationData;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.groups.InitialGroupVO;
import org.alnovel.model.users.users.PublicRegistrationDTO;
import org.alnovel.model.users.users.PublicRegistrationData;
import org.alnovel.model.users.users.UserDTO;
import org.alnovel.model.users.users.UserData;
import org.alnovel.model.users.users.UserDataParams;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserRegistrationByMemberDTO;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.users.users.UserRegistrationResult;
import org.alnovel.model.users.users.UserSearchContext;
import org.alnovel.model.users.users.UserSearchData;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.alnovel.model.users.users.UserWithRolesVO;
import org.alnovel.model.users.users.ValidateRegistrationFieldParams;
import org.alnovel.model.users.users.ViewProfileData;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.services.CRUDWithConfirmationPasswordService;
import org.alnovel.utils.Page;

/**
 * Service for users.
 */
public interface UserService extends CRUDWithConfirmationPasswordService<UserDTO, UserData, UserDataParams> {

    /**
     * Takes the same UserQuery type as search and returns a FileInfo in the given export format.
     */
    FileInfo exportUsers(ExportFormatVO format, UserQuery params) throws FrameworkException;

    /**
     * Declares EntityNotFoundException rather than FrameworkException.
     */
    ActiveConfigurationData getActiveConfiguration(UserLocatorVO locator) throws EntityNotFoundException;

    UserWithRolesVO getCurrentUser() throws FrameworkException;

    PublicRegistrationData getPublicRegistrationData(InitialGroupVO group, String inviteToken) throws FrameworkException;

    List<InitialGroupVO> getPublicRegistrationGroups() throws FrameworkException;

    UserSearchData getSearchData(UserSearchContext context, UserLocatorVO brokerVO) throws FrameworkException;

    /**
     * The asMember flag is the only input choosing which groups are listed.
     */
    List<InitialGroupVO> getUserRegistrationGroups(boolean asMember) throws FrameworkException;

    /**
     * Declares no checked exception, unlike locate.
     */
    ViewProfileData getViewProfileData(UserLocatorVO locator);

    UserVO locate(UserLocatorVO locator) throws FrameworkException;

    UserRegistrationResult publicRegister(PublicRegistrationDTO dto) throws FrameworkException;

    /**
     * Declares ValidationException and PasswordException instead of the broader FrameworkException
     * declared by registerByMember and publicRegister.
     */
    UserRegistrationResult register(UserRegistrationDTO dto) throws ValidationException, PasswordException;

    UserRegistrationResult registerByMember(UserRegistrationByMemberDTO dto) throws FrameworkException;

    /**
     * Declares QueryParseException as its only checked exception.
     */
    Page<UserWithFieldsVO> search(UserQuery query) throws QueryParseException;

    /**
     * Returns a String rather than a boolean for one registration field.
     */
    String validateRegistrationField(ValidateRegistrationFieldParams params) throws FrameworkException;

}
