package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomOperationAction;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.system.operations.CustomOperationActionDTO;
import org.alnovel.model.system.operations.CustomOperationActionData;
import org.alnovel.model.system.operations.CustomOperationActionDataParams;
import org.alnovel.services.system.CustomOperationActionService;

/**
 * Local interface of the custom operation action service, with the methods used by other implementation classes.
 */
public interface CustomOperationActionServiceLocal extends CRUDServiceLocal<CustomOperationAction, CustomOperationActionDTO, CustomOperationActionData, CustomOperationActionDataParams>, CustomOperationActionService {

}
