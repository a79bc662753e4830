/*
 * Adds wizard execution to the generic CRUD operations for custom wizards. start, transition,
 * back, current and runExternalRedirectCallback all return CustomWizardExecutionData. current and
 * cancel identify an execution by a String key, while the other execution calls take parameter
 * objects.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.FrameworkException;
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
import org.alnovel.services.CRUDService;

/**
 * Service interface for custom wizard.
 */
public interface CustomWizardService extends CRUDService<CustomWizardDTO, CustomWizardData, CustomWizardNature> {

    /**
     * Takes CustomWizardBackParams and returns the execution data that results.
     */
    CustomWizardExecutionData back(CustomWizardBackParams params) throws FrameworkException;

    void cancel(String key) throws FrameworkException;

    CustomWizardExecutionData current(String key) throws FrameworkException;

    /**
     * Takes the same CustomWizardTransitionParams as transition but returns a String instead of
     * execution data.
     */
    String externalRedirect(CustomWizardTransitionParams params) throws FrameworkException;

    /**
     * Returns CustomWizardResultVO items.
     */
    List<CustomWizardResultVO> list() throws FrameworkException;

    CustomWizardExecutionData runExternalRedirectCallback(RunExternalRedirectCallbackParams params) throws FrameworkException;

    void sendVerificationCode(CustomWizardVerificationCodeParams params) throws FrameworkException;

    CustomWizardExecutionData start(StartCustomWizardParams params) throws FrameworkException;

    CustomWizardExecutionData transition(CustomWizardTransitionParams params) throws FrameworkException;

    /**
     * The only method here that declares no checked exception.
     */
    void saveOrder(List<Long> ids);

}
