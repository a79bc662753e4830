/*
 * Controls who may configure custom wizards and who may run them, then hands each allowed call to
 * the local wizard service. Configuration actions need the system configuration view or manage
 * permission plus a network in the session. A run begins in start, which resolves the wizard from
 * a visible menu item or from the parameters and then applies a rule for each wizard kind. The
 * later steps of a run (back, current, transition, cancel, external redirect, verification code)
 * are tied to the caller by checkOwnership on the execution key. The external redirect callback is
 * passed straight through.
 */
package org.alnovel.security.system;

import com.querydsl.core.types.Path;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.contentmanagement.MenuEntry;
import org.alnovel.entities.contentmanagement.MenuItem;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CustomWizard;
import org.alnovel.entities.system.CustomWizardExecution;
import org.alnovel.entities.system.MenuItemWizard;
import org.alnovel.entities.system.RegistrationWizard;
import org.alnovel.entities.system.SystemWizard;
import org.alnovel.entities.system.UserWizard;
import org.alnovel.entities.users.QMemberProductCustomWizard;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.contentmanagement.MenuEntryServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomWizardServiceLocal;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility;
import org.alnovel.model.contentmanagement.contentitems.MenuItemType;
import org.alnovel.model.system.wizards.CustomWizardBackParams;
import org.alnovel.model.system.wizards.CustomWizardDTO;
import org.alnovel.model.system.wizards.CustomWizardData;
import org.alnovel.model.system.wizards.CustomWizardExecutionData;
import org.alnovel.model.system.wizards.CustomWizardNature;
import org.alnovel.model.system.wizards.CustomWizardResultVO;
import org.alnovel.model.system.wizards.CustomWizardTransitionParams;
import org.alnovel.model.system.wizards.CustomWizardVerificationCodeParams;
import org.alnovel.model.system.wizards.RunExternalRedirectCallbackParams;
import org.alnovel.model.system.wizards.StartCustomWizardParams;
import org.alnovel.security.ConfigurationEntityCRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.system.CustomWizardService;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class CustomWizardServiceSecurity extends
        ConfigurationEntityCRUDServiceSecurity<CustomWizardDTO, CustomWizard, CustomWizardData, CustomWizardNature> implements CustomWizardService {

    @Autowired
    private CustomWizardServiceLocal customWizardService;
    @Autowired
    private MenuEntryServiceLocal menuEntryService;

    public CustomWizardServiceSecurity() {
        super(CustomWizard.class);
    }

    @Override
    public CustomWizardExecutionData back(@NotNull final CustomWizardBackParams params) throws FrameworkException {
        // Ownership is checked before delegating, so a session cannot move back through an
        // execution that another user started.
        checkOwnership(params.getKey());
        return customWizardService.back(params);
    }

    @Override
    public void cancel(final String key) throws FrameworkException {
        checkOwnership(key);
        customWizardService.cancel(key);
    }

    /**
     * True only with the manage permission and a network in the session; with no network, even a
     * holder of the permission gets false.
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
    public void checkCreateNew(final CustomWizardNature param) {
        if (!canManage()) {
            throw new PermissionDeniedException();
        }
    }

    @Override
    public CustomWizardExecutionData current(@NotNull final String key) throws FrameworkException {
        checkOwnership(key);
        return customWizardService.current(key);
    }

    @Override
    public boolean doHasViewAccess(final CustomWizard entity) {
        return canView();
    }

    @Override
    public String externalRedirect(@NotNull final CustomWizardTransitionParams params) throws FrameworkException {
        checkOwnership(params.getKey());
        return customWizardService.externalRedirect(params);
    }

    @Override
    public List<CustomWizardResultVO> list() throws FrameworkException {
        if (!canView()) {
            throw new PermissionDeniedException();
        }
        return customWizardService.list();
    }

    @Override
    public CustomWizardExecutionData runExternalRedirectCallback(@NotNull final RunExternalRedirectCallbackParams params)
            throws FrameworkException {
        // No checkOwnership call here; the params go to the local service as received.
        return customWizardService.runExternalRedirectCallback(params);
    }

    @Override
    public void saveOrder(final List<Long> ids) {
        // Reordering reuses the create check, which ignores its argument, so null is accepted.
        checkCreateNew(null);
        customWizardService.saveOrder(ids);
    }

    @Override
    public void sendVerificationCode(@NotNull final CustomWizardVerificationCodeParams params) throws FrameworkException {
        checkOwnership(params.getKey());
        customWizardService.sendVerificationCode(params);
    }

    @Override
    public CustomWizardExecutionData start(final StartCustomWizardParams params)
            throws FrameworkException {
        final SessionData sessionData = getSessionData();
        // When this conversion yields null, the wizard is taken from params.getWizard() instead,
        // and the menu visibility check is skipped.
        final MenuItem menuItem = conversionHandler.convert(MenuItem.class, params.getMenuItem());
        final CustomWizard wizard;
        if (menuItem != null) {
            // Only allow if the wizard is visible in the menu
            final Configuration configuration = sessionData.getConfiguration().getConfiguration();
            // Visibility depends on the session: a guest matches ALL and GUESTS entries, and a
            // logged-in user matches ALL and USERS entries.
            final Set<ContentItemVisibility> visibilities = EnumSet.of(ContentItemVisibility.ALL,
                    sessionData.isGuest() ? ContentItemVisibility.GUESTS : ContentItemVisibility.USERS);
            // The menu is built for the session's own configuration, and
            // PermissionHelper.checkContains then compares the requested item against these
            // entries.
            final List<MenuEntry> menu = menuEntryService.list(null, configuration, false, visibilities, false);
            PermissionHelper.checkContains(menu, menuItem);
            // The menu item should point to a wizard
            if (menuItem.getType() != MenuItemType.WIZARD) {
                throw new IllegalActionException("Menu item is not of type wizard");
            }
            wizard = menuItem.getWizard();
        } else {
            wizard = conversionHandler.convert(CustomWizard.class, params.getWizard());
            if (wizard == null) {
                throw new ValidationException("Missing required parameter: wizard");
            }
        }
        // Only a guest may start a registration wizard, and only one of the three configured for
        // large, medium or small screens; a logged-in session, or any other registration wizard,
        // is denied.
        if (wizard instanceof RegistrationWizard) {
            final ConfigurationAccessor configuration = sessionData.getConfiguration();
            if (!sessionData.isGuest() || !ObjectHelper.isOneOf(wizard,
                    configuration.getLargeScreenRegistrationWizard(),
                    configuration.getMediumScreenRegistrationWizard(),
                    configuration.getSmallScreenRegistrationWizard())) {
                throw new PermissionDeniedException();
            }
        } else if (wizard instanceof SystemWizard) {
            final SystemWizard systemWizard = (SystemWizard) wizard;
            final ProductsAccessor products = sessionData.getProducts();
            // A system wizard must be among those the session's admin products allow to run.
            PermissionHelper.checkContains(products.admin().getSystemWizardsRun(), systemWizard);
        } else if (wizard instanceof UserWizard) {
            final UserWizard userWizard = (UserWizard) wizard;
            final User user = userLocatorHandler.toUserOrCurrent(params.getUser());
            final ProductsAccessor products = sessionData.getProducts();
            // A null user, or one other than the logged user, takes the manager path: the session
            // must manage that user, and the user management products must list the wizard.
            if (user == null || !user.equals(sessionData.getLoggedUser())) {
                // Not executing for self
                if (!sessionData.isManagerOf(user)) {
                    throw new PermissionDeniedException();
                }
                if (!products.userManagement().getUserWizards().contains(wizard)) {
                    throw new PermissionDeniedException();
                }
            } else {
                // Running for oneself instead needs the run flag set for this wizard in the member
                // products.
                if (!products.member().getWizards().isSet(userWizard, QMemberProductCustomWizard.memberProductCustomWizard.run)) {
                    throw new PermissionDeniedException();
                }
            }
        } else if (wizard instanceof MenuItemWizard) {
            // Menu item wizards can only be started through a visible menu item
            if (menuItem == null) {
                throw new PermissionDeniedException();
            }
        } else {
            // A null wizard from menuItem.getWizard() also ends up here, because instanceof is
            // false for null.
            throw new IllegalStateException("Unhandled wizard type: " + wizard);
        }
        // Ok, proceed
        return customWizardService.start(params);
    }

    @Override
    public CustomWizardExecutionData transition(final CustomWizardTransitionParams params) throws FrameworkException {
        checkOwnership(params.getKey());
        return customWizardService.transition(params);
    }

    @Override
    protected boolean doHasManageAccess(final CustomWizard entity) {
        return canManage();
    }

    @Override
    protected CRUDServiceLocal<CustomWizard, CustomWizardDTO, CustomWizardData, CustomWizardNature> getImplementation() {
        return customWizardService;
    }

    /**
     * Looks up the execution by key and rejects two cases: a guest session reaching an execution
     * that has a logged user, and a logged-in session whose basic user is not the execution's. For
     * example, a guest resuming a guest execution (logged user null) passes, while user A resuming
     * user B's execution is denied.
     */
    private void checkOwnership(final String key) {
        CustomWizardExecution execution = customWizardService.findExecution(key);
        SessionData sessionData = getSessionData();
        // Because && binds tighter than ||, this reads as (guest and owned by someone) or (logged
        // in and not the owner).
        if (sessionData.isGuest() && execution.getLoggedUser() != null ||
                sessionData.isLoggedIn() && !sessionData.getLoggedBasicUser().equals(execution.getLoggedUser())) {
            throw new PermissionDeniedException();
        }
    }

}
