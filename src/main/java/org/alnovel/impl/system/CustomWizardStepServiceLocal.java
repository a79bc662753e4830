package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomWizardStep;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.system.wizardsteps.CustomWizardStepDTO;
import org.alnovel.model.system.wizardsteps.CustomWizardStepData;
import org.alnovel.model.system.wizardsteps.CustomWizardStepDataParams;
import org.alnovel.services.system.CustomWizardStepService;

/**
 * Local interface of the custom wizard step service, with the methods used by other implementation classes.
 */
public interface CustomWizardStepServiceLocal extends CRUDServiceLocal<CustomWizardStep, CustomWizardStepDTO, CustomWizardStepData, CustomWizardStepDataParams>, CustomWizardStepService {

}
