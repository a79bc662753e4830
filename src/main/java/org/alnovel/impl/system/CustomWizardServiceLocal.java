/*
 * Declares the local operations of the custom wizard service on top of its CRUD contract: locating
 * an execution, reaching its storage, handling the identity provider callback, and listing wizards
 * by kind, either for configuration or for running. The attribute name constants give shared names
 * for the objects involved in a run.
 */
package org.alnovel.impl.system;

import java.util.Collection;
import java.util.List;

import org.alnovel.entities.system.CustomWizard;
import org.alnovel.entities.system.CustomWizardExecution;
import org.alnovel.entities.system.MenuItemWizard;
import org.alnovel.entities.system.RegistrationWizard;
import org.alnovel.entities.system.SystemWizard;
import org.alnovel.entities.system.UserWizard;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.access.identityproviders.IdentityProviderCallbackResult;
import org.alnovel.model.system.wizards.CustomWizardDTO;
import org.alnovel.model.system.wizards.CustomWizardData;
import org.alnovel.model.system.wizards.CustomWizardExecutionData;
import org.alnovel.model.system.wizards.CustomWizardNature;
import org.alnovel.model.users.users.PublicRegistrationDTO;
import org.alnovel.services.system.CustomWizardService;
import org.pac4j.core.profile.CommonProfile;

public interface CustomWizardServiceLocal extends CRUDServiceLocal<CustomWizard, CustomWizardDTO, CustomWizardData, CustomWizardNature>, CustomWizardService {

    /**
     * Three of these names equal keys that CustomWizardExecutionStorage uses in its context:
     * "steps", "registration" and "customValues".
     */
    String ATTR_WIZARD = "wizard";
    String ATTR_STEP = "step";
    String ATTR_PREVIOUS_STEP = "previousStep";
    String ATTR_STEPS = "steps";
    String ATTR_TRANSITION = "transition";
    String ATTR_EXECUTION = "execution";
    String ATTR_USER = "user";
    String ATTR_REGISTRATION = "registration";
    String ATTR_CUSTOM_VALUES = "customValues";
    String ATTR_STORAGE = "storage";
    String ATTR_RETURN_URL = "returnUrl";
    String ATTR_REQUEST = "request";

    CustomWizardExecution findExecution(String executionId);

    UserGroup getGroup(CustomWizardExecution execution);

    /**
     * Returns the menu item wizards that can be run
     */
    List<MenuItemWizard> getRunnableWizardsForMenu();

    /**
     * Returns a storage found from a registration DTO, whereas storage takes the execution itself.
     */
    CustomWizardExecutionStorage getStorage(PublicRegistrationDTO dto);

    /**
     * Called on the wizard identity provider callback, where the provider (e.g Facebook) notifies that the authentication was successful
     */
    CustomWizardExecutionData identityProviderCallback(CustomWizardExecution execution, CommonProfile profile, IdentityProviderCallbackResult result);

    /**
     * Lists the user wizards that can be run for the given user, beside listUserWizards, which
     * takes no user.
     */
    List<UserWizard> listForRun(User user);

    List<MenuItemWizard> listMenuWizards();

    List<RegistrationWizard> listRegistrationWizards();

    Collection<SystemWizard> listSystemForRun();

    List<SystemWizard> listSystemWizards();

    List<UserWizard> listUserWizards();

    /**
     * Gives the CustomWizardExecutionStorage for an execution; values set through it are written
     * into that execution's context.
     */
    CustomWizardExecutionStorage storage(CustomWizardExecution execution);

}
