package org.alnovel.services.system;

import org.alnovel.model.system.fields.CustomFieldPossibleValueDTO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueData;
import org.alnovel.model.system.fields.CustomFieldPossibleValueDataParams;
import org.alnovel.services.CRUDService;

/**
 * Base service interface for custom field possible values.
 */
public interface BaseCustomFieldPossibleValueService extends CRUDService<CustomFieldPossibleValueDTO, CustomFieldPossibleValueData, CustomFieldPossibleValueDataParams> {

}
