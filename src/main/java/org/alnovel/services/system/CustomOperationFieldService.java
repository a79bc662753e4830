package org.alnovel.services.system;

import org.alnovel.model.system.operationfields.CustomOperationFieldDTO;
import org.alnovel.model.system.operationfields.CustomOperationFieldData;
import org.alnovel.model.system.operations.CustomOperationVO;

/**
 * Service interface for custom operation field.
 */
public interface CustomOperationFieldService extends BaseCustomFieldService<CustomOperationFieldDTO, CustomOperationFieldData, CustomOperationVO> {

}
