/*
 * Controls access to bulk actions over users, wrapping the local bulk action service. Viewing
 * requires BULK_ACTIONS_VIEW and managing requires BULK_ACTIONS_MANAGE, each combined with the
 * session relating to the action's creator; brokers can only search actions they created. Whether
 * an action may be created is decided by three overloaded canRun methods: one by nature, one by
 * custom operation, and one by an existing entity that combines the first two with status,
 * password and profile field checks from the caller's products. Updates are never allowed, and the
 * search data is filtered down to the natures and custom operations the caller can run.
 */
package org.alnovel.security.users;

import com.querydsl.core.types.Path;

import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.users.BulkAction;
import org.alnovel.entities.users.BulkActionUser;
import org.alnovel.entities.users.ChangeFieldValueBulkAction;
import org.alnovel.entities.users.ChangeStatusBulkAction;
import org.alnovel.entities.users.CustomOperationBulkAction;
import org.alnovel.entities.users.QProductUserProfileField;
import org.alnovel.entities.users.QUserProductPasswordAction;
import org.alnovel.entities.users.ResetPasswordBulkAction;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.CustomOperationServiceLocal;
import org.alnovel.impl.users.BulkActionServiceLocal;
import org.alnovel.impl.users.UserStatusServiceLocal;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.users.bulkactions.BulkActionDTO;
import org.alnovel.model.users.bulkactions.BulkActionData;
import org.alnovel.model.users.bulkactions.BulkActionDataParams;
import org.alnovel.model.users.bulkactions.BulkActionDetailsData;
import org.alnovel.model.users.bulkactions.BulkActionNature;
import org.alnovel.model.users.bulkactions.BulkActionQuery;
import org.alnovel.model.users.bulkactions.BulkActionSearchUsersData;
import org.alnovel.model.users.bulkactions.BulkActionStatusVO;
import org.alnovel.model.users.bulkactions.BulkActionUserQuery;
import org.alnovel.model.users.bulkactions.BulkActionUserVO;
import org.alnovel.model.users.bulkactions.BulkActionVO;
import org.alnovel.model.users.bulkactions.BulkActionsSearchData;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.users.BulkActionService;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class BulkActionServiceSecurity extends CRUDServiceSecurity<BulkActionDTO, BulkAction, BulkActionData, BulkActionDataParams> implements BulkActionService {
    
    @Autowired
    private BulkActionServiceLocal bulkActionService;
    @Autowired
    private CustomOperationServiceLocal customOperationService;
    @Autowired
    private UserStatusServiceLocal userStatusService;
    
    public BulkActionServiceSecurity() {
        super(BulkAction.class);
    }
    
    @Override
    public int cancel(final Long bulkActionId) throws FrameworkException {
        // Cancelling needs manage access on the loaded action, the same rule customizeData uses to
        // show the cancel option.
        BulkAction bulkAction = find(bulkActionId);
        checkManageAccess(bulkAction);
        return bulkActionService.cancel(bulkActionId);
    }
    
    @Override
    public boolean canPerformOperation(final BulkAction bulkAction, final CRUDOperation operation) {
        // READ and DELETE defer to the base rules; CREATE asks whether the caller could run this
        // exact action; UPDATE and any other operation are refused.
        switch (operation) {
            case READ:
            case DELETE:
                return super.canPerformOperation(bulkAction, operation);
            case UPDATE:
                // No edit at all
                return false;
            case CREATE:
                // Has permission to create the action
                return canRun(bulkAction);
            default:
                return false;
        }
    }
    
    @Override
    public boolean doHasViewAccess(final BulkAction bulkAction) {
        SessionData sessionData = getSessionData();
        // Both are required: the view permission alone doesn't expose actions whose creator the
        // session doesn't relate to.
        return sessionData.hasPermission(Permission.BULK_ACTIONS_VIEW) && sessionData.relatesTo(bulkAction.getBy());
    }
    
    @Override
    public String getErrorStackTrace(final Long bulkActionUserId) throws FrameworkException {
        BulkActionUser bulkActionUser = find(BulkActionUser.class, bulkActionUserId);
        // A user entry's error trace is exposed only to callers who can view its parent bulk
        // action.
        checkViewAccess(bulkActionUser.getBulkAction());
        return bulkActionService.getErrorStackTrace(bulkActionUserId);
    }
    
    @Override
    public BulkActionsSearchData getSearchData() throws FrameworkException {
        checkPermission(Permission.BULK_ACTIONS_VIEW);
        BulkActionsSearchData data = bulkActionService.getSearchData();
        // Remove the actions the user can not run
        data.getRunBuiltIn().removeIf(n -> !canRun(n));
        // Ids of runnable operations are collected into a set; a listed custom operation is kept
        // only if its id is in it, e.g. runnable ids {3, 7} keep operations 3 and 7 and drop 5.
        Set<Long> runnableOperationIds = SimpleEntity.getUniqueIds(customOperationService.getRunnableOperationsForBulkActions());
        data.getRunCustomOperations().removeIf(op -> !runnableOperationIds.contains(op.getId()));
        return data;
    }
    
    @Override
    public BulkActionSearchUsersData getSearchUsersData(final BulkActionDataParams params) throws FrameworkException {
        // Searching the users an action would apply to requires the same rights as creating it.
        checkCreateNew(params);
        return bulkActionService.getSearchUsersData(params);
    }
    
    @Override
    public BulkActionStatusVO getStatus(final Long id) throws FrameworkException {
        BulkAction bulkAction = find(id);
        checkViewAccess(bulkAction);
        return bulkActionService.getStatus(id);
    }
    
    @Override
    public boolean isAccessible(final SessionData sessionData, final BulkAction entity) {
        // Never grants access through this path; view and manage go through the has-access checks.
        return false;
    }
    
    @Override
    public Page<BulkActionVO> search(final BulkActionQuery params) throws FrameworkException {
        SessionData sessionData = getSessionData();
        if (!sessionData.hasPermission(Permission.BULK_ACTIONS_VIEW)) {
            throw new PermissionDeniedException();
        }
        // For brokers the creator filter is overwritten with the logged user, so any other creator
        // passed in is ignored.
        if (sessionData.isBroker()) {
            params.setBy(new UserVO(sessionData.getLoggedUser().getId()));
        }
        return bulkActionService.search(params);
    }
    
    @Override
    public Page<BulkActionUserVO> searchUsers(final BulkActionUserQuery query) throws FrameworkException {
        // The action must be viewable, the user filter must be a user the caller can see, and
        // every group filter must be among the visible user groups.
        BulkAction bulkAction = conversionHandler.convert(BulkAction.class, query.getBulkAction());
        checkViewAccess(bulkAction);
        checkVO(User.class, query.getUser());
        groupsHandler.visibles().users().basic().check(query.getGroups());
        return bulkActionService.searchUsers(query);
    }
    
    @Override
    protected void checkCreateNew(final BulkActionDataParams params) {
        // Check manage permission
        BulkActionNature nature = params.getNature();
        boolean allowed;
        // Custom operations are judged by the chosen operation because canRun by nature always
        // refuses CUSTOM_OPERATION.
        if (nature == BulkActionNature.CUSTOM_OPERATION) {
            allowed = canRun(params.getCustomOperation());
        } else {
            allowed = canRun(nature);
        }
        if (!allowed) {
            throw new PermissionDeniedException();
        }
    }
    
    @Override
    protected void customizeData(final BulkActionData data) {
        if (data instanceof BulkActionDetailsData) {
            BulkActionDetailsData details = (BulkActionDetailsData) data;
            // Only narrows a true flag: cancel stays offered only with manage access on the loaded
            // action.
            if (details.isCanCancel()) {
                BulkAction bulkAction = find(data.getDto().getId());
                details.setCanCancel(hasManageAccess(bulkAction));
            }
        }
    }
    
    @Override
    protected boolean doHasManageAccess(final BulkAction bulkAction) {
        SessionData sessionData = getSessionData();
        return sessionData.hasPermission(Permission.BULK_ACTIONS_MANAGE) && sessionData.relatesTo(bulkAction.getBy());
    }
    
    @Override
    protected CRUDServiceLocal<BulkAction, BulkActionDTO, BulkActionData, BulkActionDataParams> getImplementation() {
        return bulkActionService;
    }
    
    @SuppressWarnings("unchecked")
    private boolean canRun(final BulkAction bulkAction) {
        BulkActionDataParams params = new BulkActionDataParams();
        params.setNature(bulkAction.getNature());
        // For custom operation actions only the runnability of that operation matters; the nature
        // checks below are skipped.
        if (bulkAction instanceof CustomOperationBulkAction) {
            CustomOperation customOperation = ((CustomOperationBulkAction) bulkAction).getCustomOperation();
            return canRun(new CustomOperationVO(customOperation.getId()));
        } else {
            // Every other action must first pass the nature check, then the subtype-specific check
            // below.
            if (!canRun(bulkAction.getNature())) {
                // There is no permission for this kind of operation
                return false;
            }
            if (bulkAction instanceof ChangeStatusBulkAction) {
                ChangeStatusBulkAction csba = (ChangeStatusBulkAction) bulkAction;
                // A status change is runnable only if its target status is one the caller manages.
                return userStatusService.getManagedStatuses().contains(csba.getNewStatus());
            } else if (bulkAction instanceof ResetPasswordBulkAction) {
                ResetPasswordBulkAction cpba = (ResetPasswordBulkAction) bulkAction;
                PasswordType passwordType = cpba.getPasswordType();
                QUserProductPasswordAction uppa = QUserProductPasswordAction.userProductPasswordAction;
                // A password reset is runnable only if the caller's products allow resetting that
                // password type.
                return getProducts().userManagement().getUserPasswordActions().get(passwordType).isSet((Path) uppa.reset);
            } else if (bulkAction instanceof ChangeFieldValueBulkAction) {
                ChangeFieldValueBulkAction cfvba = (ChangeFieldValueBulkAction) bulkAction;
                UserCustomField customField = cfvba.getCustomField();
                QProductUserProfileField pupf = QProductUserProfileField.productUserProfileField;
                // A field change is runnable only if the caller's products mark that custom field
                // editable.
                return getProducts().userManagement().getUserProfileFields().get(customField).isSet((Path) pupf.editable);
            }
        }
        // Any other subtype is runnable once its nature check has passed.
        return true;
    }
    
    private boolean canRun(final BulkActionNature nature) {
        SessionData sessionData = getSessionData();
        // Without the manage permission nothing is runnable, and a null nature is refused rather
        // than switched on.
        if (!sessionData.hasPermission(Permission.BULK_ACTIONS_MANAGE) || nature == null) {
            return false;
        }
        
        switch (nature) {
            case ADJUST_ACCOUNTS:
                // Account adjustment is never runnable through this service.
                return false;
            case CHANGE_GROUP:
                return sessionData.hasPermission(Permission.USER_GROUP_MANAGE);
            case REINDEX:
                // Reindexing needs an administrator whose products make at least one user profile
                // field editable.
                return sessionData.isAdmin() && sessionData
                        .getProducts().userManagement().getUserProfileFields().isAnyKeySet((Path) QProductUserProfileField.productUserProfileField.editable);
            case RESET_PASSWORD:
                return sessionData.hasPermission(Permission.USER_PASSWORDS_MANAGE);
            case CHANGE_STATUS:
                // Status changes are offered only when the caller manages at least one user
                // status.
                return CollectionHelper.isNotEmpty(userStatusService.getManagedStatuses());
            case CHANGE_FIELD_VALUE:
                Set<ProfileField> editableProfileFields = sessionData.getProducts().userManagement().getUserProfileFields().keysSet((Path) QProductUserProfileField.productUserProfileField.editable);
                // Only editable custom fields count; a caller whose editable fields are all basic
                // profile fields can't change field values in bulk.
                return editableProfileFields.stream().filter(f -> f instanceof UserCustomField).findAny().isPresent();
            case CUSTOM_OPERATION:
                // Use the canRun(CustomOperationVO) instead
                return false;
            default:
                return false;
        
        }
    }
    
    private boolean canRun(final CustomOperationVO vo) {
        SessionData sessionData = getSessionData();
        if (!sessionData.hasPermission(Permission.BULK_ACTIONS_MANAGE) || vo == null) {
            return false;
        }
        
        // The operation is converted to its entity and looked up in the runnable list, so
        // membership follows the entity's equality rules.
        CustomOperation customOperation = conversionHandler.convert(CustomOperation.class, vo);
        return customOperationService.getRunnableOperationsForBulkActions().contains(customOperation);
    }
    
}
