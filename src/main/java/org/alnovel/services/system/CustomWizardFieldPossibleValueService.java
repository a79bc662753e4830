package org.alnovel.services.system;

/**
 * Service interface for custom wizard field possible value.
 */
public interface CustomWizardFieldPossibleValueService extends BaseCustomFieldPossibleValueService {

}
