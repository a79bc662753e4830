/*
 * Guards wizard step configuration with session-wide rules only. Viewing and listing need the
 * system configuration view permission, and creating, managing and reordering need the manage
 * permission; each also needs a network in the session. Neither the step nor its wizard is
 * examined, and once a check passes the call goes to the local step service.
 */
package org.alnovel.security.system;

import java.util.List;

import org.alnovel.entities.system.CustomWizardStep;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.CustomWizardStepServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.system.wizardsteps.CustomWizardStepDTO;
import org.alnovel.model.system.wizardsteps.CustomWizardStepData;
import org.alnovel.model.system.wizardsteps.CustomWizardStepDataParams;
import org.alnovel.model.system.wizardsteps.CustomWizardStepVO;
import org.alnovel.security.ConfigurationEntityCRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.system.CustomWizardStepService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class CustomWizardStepServiceSecurity extends
        ConfigurationEntityCRUDServiceSecurity<CustomWizardStepDTO, CustomWizardStep, CustomWizardStepData, CustomWizardStepDataParams>
        implements CustomWizardStepService {

    @Autowired
    private CustomWizardStepServiceLocal customWizardStepService;

    public CustomWizardStepServiceSecurity() {
        super(CustomWizardStep.class);
    }

    /**
     * The same rule as canManage in the wizard security class: the permission plus a non-null
     * network.
     */
    public boolean canManage() {
        final SessionData sessionData = getSessionData();
        return sessionData.hasPermission(Permission.SYSTEM_CONFIGURATION_MANAGE) && sessionData.getNetwork() != null;
    }

    public boolean canView() {
        final SessionData sessionData = getSessionData();
        return sessionData.hasPermission(Permission.SYSTEM_CONFIGURATION_VIEW) && sessionData.getNetwork() != null;
    }

    @Override
    public void checkCreateNew(final CustomWizardStepDataParams param) {
        if (!canManage()) {
            throw new PermissionDeniedException();
        }
    }

    @Override
    public boolean doHasViewAccess(final CustomWizardStep entity) {
        return canView();
    }

    @Override
    public List<CustomWizardStepVO> list(final CustomWizardVO vo) throws FrameworkException {
        if (!canView()) {
            throw new PermissionDeniedException();
        }
        return customWizardStepService.list(vo);
    }

    @Override
    public void saveOrder(final List<Long> ids) {
        // Reordering steps is treated like creating one, so it needs the manage rule.
        checkCreateNew(null);
        customWizardStepService.saveOrder(ids);
    }

    @Override
    protected boolean doHasManageAccess(final CustomWizardStep entity) {
        return canManage();
    }

    @Override
    protected CustomWizardStepServiceLocal getImplementation() {
        return customWizardStepService;
    }

}
