/*
 * Guards the custom scheduled task service by checking the current session before delegating to
 * the injected local service. Listing and log search call canView, while running now, creating and
 * per-entity management call canManage. A failed explicit check throws PermissionDeniedException
 * before the delegate is reached. getImplementation gives the base class the same local service
 * for its inherited CRUD operations.
 */
package org.alnovel.security.system;

import java.util.List;

import org.alnovel.entities.system.CustomScheduledTask;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.CustomScheduledTaskServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskDTO;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskData;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskDetailedVO;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskLogQuery;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskLogVO;
import org.alnovel.model.system.scheduledtasks.CustomScheduledTaskVO;
import org.alnovel.security.ConfigurationEntityCRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.system.CustomScheduledTaskService;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Viewing needs the system configuration view permission and managing needs the manage permission.
 * Both also need a network in the session.
 */
@Security
public class CustomScheduledTaskServiceSecurity extends ConfigurationEntityCRUDServiceSecurity<CustomScheduledTaskDTO, CustomScheduledTask, CustomScheduledTaskData, Void> implements CustomScheduledTaskService {

    @Autowired
    private CustomScheduledTaskServiceLocal customScheduledTaskService;

    public CustomScheduledTaskServiceSecurity() {
        // Registers the entity type with the CRUD security base class.
        super(CustomScheduledTask.class);
    }

    @Override
    public boolean doHasViewAccess(final CustomScheduledTask entity) {
        // The entity argument is ignored, so the decision depends only on the session and a
        // permitted user can view every task alike.
        return canView();
    }


    public List<CustomScheduledTaskDetailedVO> list() throws FrameworkException {
        if (!canView()) {
            throw new PermissionDeniedException();
        }
        // The check comes first, so a denied caller never reaches the local listing.
        return customScheduledTaskService.list();
    }

    /**
     * Running a task immediately counts as managing, so view permission alone is not enough.
     */
    public void runNow(final CustomScheduledTaskVO task) throws FrameworkException {
        if (!canManage()) {
            throw new PermissionDeniedException();
        }
        // Only reached when canManage holds, so the task runs with no further check here.
        customScheduledTaskService.runNow(task);
    }

    /**
     * Execution logs are readable with view permission only.
     */
    public Page<CustomScheduledTaskLogVO> searchLogs(final CustomScheduledTaskLogQuery params) throws FrameworkException {
        if (!canView()) {
            throw new PermissionDeniedException();
        }
        return customScheduledTaskService.searchLogs(params);
    }

    @Override
    protected void checkCreateNew(final Void param) {
        // Creation takes no parameter, so the manage check alone decides it.
        if (!canManage()) {
            throw new PermissionDeniedException();
        }
    }

    @Override
    protected boolean doHasManageAccess(final CustomScheduledTask entity) {
        // Like the view hook, this ignores the entity and gives the same answer for every task.
        return canManage();
    }

    @Override
    protected CRUDServiceLocal<CustomScheduledTask, CustomScheduledTaskDTO, CustomScheduledTaskData, Void> getImplementation() {
        return customScheduledTaskService;
    }

    /**
     * False outside a network, even when the permission is granted. canView follows the same rule.
     */
    private boolean canManage() {
        // The session is read once and used for both conditions. Because the && short-circuits,
        // the network is only read when the permission is present.
        final SessionData sessionData = getSessionData();
        return sessionData.hasPermission(Permission.SYSTEM_CONFIGURATION_MANAGE) && sessionData.getNetwork() != null;
    }

    private boolean canView() {
        final SessionData sessionData = getSessionData();
        return sessionData.hasPermission(Permission.SYSTEM_CONFIGURATION_VIEW) && sessionData.getNetwork() != null;
    }

}
