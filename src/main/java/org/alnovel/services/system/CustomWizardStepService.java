/*
 * Adds listing of a wizard's steps and saving of their order to the generic CRUD operations for
 * wizard steps.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.system.wizardsteps.CustomWizardStepDTO;
import org.alnovel.model.system.wizardsteps.CustomWizardStepData;
import org.alnovel.model.system.wizardsteps.CustomWizardStepDataParams;
import org.alnovel.model.system.wizardsteps.CustomWizardStepVO;
import org.alnovel.services.CRUDService;

/**
 * Service interface for custom wizard step.
 */
public interface CustomWizardStepService extends CRUDService<CustomWizardStepDTO, CustomWizardStepData, CustomWizardStepDataParams> {

    /**
     * Returns the steps of the given wizard as CustomWizardStepVO items.
     */
    List<CustomWizardStepVO> list(CustomWizardVO customWizard) throws FrameworkException;

    /**
     * Declares no checked exception, unlike list.
     */
    void saveOrder(List<Long> ids);

}
