package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomOperationField;
import org.alnovel.entities.system.CustomOperationFieldPossibleValue;
import org.alnovel.entities.system.CustomOperationFieldPossibleValueCategory;
import org.alnovel.services.system.CustomOperationFieldPossibleValueService;

/**
 * Local interface of the custom operation field possible value service, with the methods used by other implementation classes.
 */
public interface CustomOperationFieldPossibleValueServiceLocal extends BaseCustomFieldPossibleValueServiceLocal<CustomOperationField, CustomOperationFieldPossibleValueCategory, CustomOperationFieldPossibleValue>, CustomOperationFieldPossibleValueService {

}
