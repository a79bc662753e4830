package org.alnovel.services.system;

/**
 * Service interface for custom operation field possible value.
 */
public interface CustomOperationFieldPossibleValueService extends BaseCustomFieldPossibleValueService {

}
