package org.alnovel.services.system;

import org.alnovel.model.system.operations.CustomOperationDTO;
import org.alnovel.model.system.operations.CustomOperationData;
import org.alnovel.services.CRUDService;

/**
 * Service interface for custom operation.
 */
public interface CustomOperationService extends CRUDService<CustomOperationDTO, CustomOperationData, Void> {

}
