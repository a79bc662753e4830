/*
 * Custom field service for wizard fields with CustomWizardVO as the data parameter, plus listing
 * of a wizard's fields.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.wizardfields.CustomWizardFieldDTO;
import org.alnovel.model.system.wizardfields.CustomWizardFieldData;
import org.alnovel.model.system.wizards.CustomWizardVO;

/**
 * Service interface for custom wizard field.
 */
public interface CustomWizardFieldService extends BaseCustomFieldService<CustomWizardFieldDTO, CustomWizardFieldData, CustomWizardVO> {

    /**
     * Returns CustomFieldVO items and declares no checked exception.
     */
    List<CustomFieldVO> list(CustomWizardVO wizard);

}
