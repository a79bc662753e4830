package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.system.wizardfields.CustomWizardFieldDTO;
import org.alnovel.model.system.wizardfields.CustomWizardFieldData;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.services.system.CustomWizardFieldService;

/**
 * Local interface of the custom wizard field service, with the methods used by other implementation classes.
 */
public interface CustomWizardFieldServiceLocal extends CRUDServiceLocal<CustomWizardField, CustomWizardFieldDTO, CustomWizardFieldData, CustomWizardVO>, CustomWizardFieldService {

}
