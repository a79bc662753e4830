package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.system.CustomOperationField;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.operationfields.CustomOperationFieldDTO;
import org.alnovel.model.system.operationfields.CustomOperationFieldData;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.services.system.CustomOperationFieldService;

/**
 * Local interface of the custom operation field service, with the methods used by other implementation classes.
 */
public interface CustomOperationFieldServiceLocal extends CRUDServiceLocal<CustomOperationField, CustomOperationFieldDTO, CustomOperationFieldData, CustomOperationVO>, CustomOperationFieldService {

    List<CustomFieldVO> list(CustomOperationVO customOperation);

}
