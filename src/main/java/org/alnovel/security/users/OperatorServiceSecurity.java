package org.alnovel.security.users;

import java.util.Collections;
import java.util.List;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.InternalBasicUserServiceLocal;
import org.alnovel.impl.users.MemberOrBrokerProductAccessor;
import org.alnovel.impl.users.OperatorServiceLocal;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.users.operators.OperatorDTO;
import org.alnovel.model.users.operators.OperatorData;
import org.alnovel.model.users.operators.OperatorDataParams;
import org.alnovel.model.users.operators.OperatorQuery;
import org.alnovel.model.users.operators.OperatorRegistrationDTO;
import org.alnovel.model.users.operators.OperatorWithFieldsVO;
import org.alnovel.model.users.operators.OperatorsSearchData;
import org.alnovel.model.users.operators.ViewOperatorProfileData;
import org.alnovel.model.users.products.UserProfileFieldActions;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserRegistrationResult;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.users.OperatorService;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security layer for OperatorService. Operator access is decided through the operator's owning
 * user (operator.getUser()), and the checks run before each call is delegated to
 * OperatorServiceLocal.
 */
@Security
public class OperatorServiceSecurity extends CRUDServiceSecurity<OperatorDTO, Operator, OperatorData, OperatorDataParams> implements OperatorService {
    @Autowired private OperatorServiceLocal operatorService;
    @Autowired private InternalBasicUserServiceLocal internalBasicUserService;

    public OperatorServiceSecurity() {
        super(Operator.class);
    }

    /**
     * Both conditions are needed. The owner's products must enable operators, and then either the
     * owner's own `my` permission or the session's `user` permission over the owner must grant
     * managing. If the feature is off for the user, this returns false even for someone holding
     * USER_OPERATORS_MANAGE.
     */
    public boolean canManageOperators(User user) {
        MemberOrBrokerProductAccessor userProducts = productsHandler.getAccessor(user).memberOrBroker();
        if (!userProducts.hasPermission(Permission.MY_OPERATORS_ENABLE)) {
            return false;
        }
        return permission(user)
                .my(Permission.MY_OPERATORS_MANAGE_OPERATORS)
                .user(Permission.USER_OPERATORS_MANAGE)
                .granted();
    }

    @Override
    public boolean canPerformOperation(Operator operator, CRUDOperation operation) {
        // On update, a logged operator editing itself is decided only by its group flag and skips
        // the owner's management check. All other cases fall through to the superclass.
        if (operation == CRUDOperation.UPDATE) {
            // A removed operator can never be updated, not even by itself.
            if (operator.isRemoved()) {
                return false;
            }
            BasicUser loggedBasicUser = getSessionData().getLoggedBasicUser();
            // An operator with no group counts as allowed to edit its own profile.
            if (loggedBasicUser != null && loggedBasicUser.equals(operator)) {
                // The logged operator is editing his own profile
                Operator loggedOperator = (Operator) loggedBasicUser;
                // Check the privilege
                return loggedOperator.getGroup() == null || loggedOperator.getGroup().isEditOwnProfile();
            }
        }
        return super.canPerformOperation(operator, operation);
    }

    public boolean canViewOperators(User user) {
        return operatorService.canViewOperators(user);
    }

    @Override
    public boolean doHasViewAccess(Operator operator) {
        // An operator can see itself even when it cannot view its owner's operators.
        return canViewOperators(operator.getUser()) || operator.equals(getLoggedBasicUser());
    }

    /**
     * The searched user comes from the locator if one is given. Otherwise it is null for a global
     * viewer, or else the logged user.
     */
    public OperatorsSearchData getSearchData(UserLocatorVO locator) throws FrameworkException {
        SessionData sessionData = getSessionData();

        // Get the user
        User user;
        if (locator != null) {
            user = userLocatorHandler.locate(locator).getUser();
        } else {
            if (sessionData.hasPermission(Permission.USER_OPERATORS_VIEW)) {
                // The user has a global permission. No user is taken indeed.
                user = null;
            } else {
                // The user is viewing their own operators
                user = sessionData.getLoggedUser();
            }
        }

        // A null user means a global search, already justified by USER_OPERATORS_VIEW, so the
        // per-user check is skipped.
        if (user != null && !canViewOperators(user)) {
            throw new PermissionDeniedException();
        }

        // The locator is rebuilt from the resolved user so the service searches exactly the user
        // that was checked, and no user at all for a global search.
        locator = user == null ? null : new UserLocatorVO(user.getId());
        OperatorsSearchData data = operatorService.getSearchData(locator);
        // Creating is only offered for one specific user who is not removed and allows managing
        // operators. It is never offered on a global search.
        data.setCanCreateNew(user != null && !data.isRemovedUser() && canManageOperators(user));
        return data;
    }

    public ViewOperatorProfileData getViewProfileData(UserLocatorVO locator) throws FrameworkException {
        Operator operator = conversionHandler.convert(Operator.class, locator);
        // Viewing is allowed to viewers of the owner's operators, or to the operator looking at
        // itself.
        if (!canViewOperators(operator.getUser()) && !operator.equals(getLoggedBasicUser())) {
            throw new PermissionDeniedException();
        }

        ViewOperatorProfileData data = operatorService.getViewProfileData(locator);
        // This can only narrow the service's flag, never set it to true.
        data.setCanEditProfile(data.isCanEditProfile() && canEditProfile(operator));
        return data;
    }

    @Override
    public boolean isAccessible(SessionData sessionData, Operator operator) {
        // True only when the operator belongs to the logged user.
        return operator.getUser().equals(sessionData.getLoggedUser());
    }

    public UserRegistrationResult register(OperatorRegistrationDTO dto) throws FrameworkException {
        User user = conversionHandler.convert(User.class, dto.getUser());
        // Registering follows the same owner rule as creating.
        if (!canManageOperators(user)) {
            throw new PermissionDeniedException();
        }
        return operatorService.register(dto);
    }

    public Page<OperatorWithFieldsVO> search(OperatorQuery params) throws FrameworkException {
        // A denied query yields an empty page, not an exception.
        if (!checkQuery(params)) {
            return PageImpl.empty();
        }
        return operatorService.search(params);
    }

    @Override
    protected void checkCreateNew(OperatorDataParams params) {
        // The owner user must allow managing operators
        User user = conversionHandler.convert(User.class, params.getUser());
        if (!canManageOperators(user)) {
            throw new PermissionDeniedException();
        }
        // Check the group is of the correct user
        if (params.getGroupId() != null) {
            // A group owned by another user is reported as not found rather than as denied.
            OperatorGroup group = find(OperatorGroup.class, params.getGroupId());
            if (!user.equals(group.getUser())) {
                throw new EntityNotFoundException();
            }
        }
    }

    @Override
    protected boolean doHasManageAccess(Operator operator) {
        // This mirrors the update rule in canPerformOperation: removed operators are refused, and
        // self-edits depend only on the group flag.
        if (operator.isRemoved()) {
            // Removed operators can't be managed
            return false;
        }
        SessionData sessionData = getSessionData();
        if (operator.equals(sessionData.getLoggedBasicUser())) {
            // The user is editing its own operator profile. Just check if he has the right privilege
            OperatorGroup group = operator.getGroup();
            return group == null || group.isEditOwnProfile();
        }
        return canManageOperators(operator.getUser());
    }

    @Override
    protected CRUDServiceLocal<Operator, OperatorDTO, OperatorData, OperatorDataParams> getImplementation() {
        return operatorService;
    }

    @Override
    protected void onBeforeSave(OperatorDTO dto, Operator operator) {
        // Apply the logged user's permissions to the basic fields
        internalBasicUserService.applyPermissionsToBasicFields(dto, operator);
    }

    /**
     * True only if the session manages the operator, the operator is not removed, and at least one
     * profile field allows editing. An empty action list gives false.
     */
    private boolean canEditProfile(Operator operator) {
        if (getSessionData().manages(operator) && !operator.isRemoved()) {
            // Get profile fields actions
            List<UserProfileFieldActions> actions = profileFieldHandler.getFieldActions(operator);
            // Check if any field can be edited
            for (UserProfileFieldActions action : actions) {
                if (action.isEdit()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks whether a query can be performed, filling the user query parameter
     */
    private boolean checkQuery(OperatorQuery params) {
        // This changes params in place: it may set the user or broker, or clear the user groups.
        // It returns false only when the searched user's operators can't be viewed.
        SessionData sessionData = getSessionData();
        BasicUser basicUser = conversionHandler.convert(BasicUser.class, params.getUser());
        // A null conversion means no user filter, and the search is treated as global.
        User user = basicUser == null ? null : basicUser.getUser();
        if (user == null) {
            // Global operators search
            User loggedUser = sessionData.getLoggedUser();
            if (sessionData.hasPermission(Permission.USER_OPERATORS_VIEW)) {
                // Has global `view operators` privilege - use no user of the search
                user = null;
                // Apply the brokers visibility
                boolean isBroker = sessionData.isBroker();
                if (isBroker) {
                    params.setBroker(new UserVO(loggedUser.getId()));
                }
                // Restrict the user groups
                groupsHandler.visibles().accessibles().basicUsers().check(params.getUserGroups());
            } else {
                // The logged member has only the 'my operators' permission: Apply that to the current user
                if (!canViewOperators(loggedUser)) {
                    return false;
                }
                params.setUser(new UserVO(loggedUser.getId()));
            }
        } else {
            // We have a user parameter: just check if we have permission to view their operators
            if (!canViewOperators(user)) {
                // search turns this into an empty page.
                return false;
            }
            // User groups don't need checking
            params.setUserGroups(Collections.emptySet());
        }
        return true;
    }

}
