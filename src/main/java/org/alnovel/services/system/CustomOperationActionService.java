/*
 * Adds listing of the actions of one custom operation to the generic CRUD operations for custom
 * operation actions.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.operations.CustomOperationActionDTO;
import org.alnovel.model.system.operations.CustomOperationActionData;
import org.alnovel.model.system.operations.CustomOperationActionDataParams;
import org.alnovel.model.system.operations.CustomOperationActionVO;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.services.CRUDService;

/**
 * Service interface for custom operation action.
 */
public interface CustomOperationActionService extends CRUDService<CustomOperationActionDTO, CustomOperationActionData, CustomOperationActionDataParams> {

    /**
     * The operation argument selects whose actions are returned.
     */
    List<CustomOperationActionVO> list(CustomOperationVO operation) throws FrameworkException;

}
