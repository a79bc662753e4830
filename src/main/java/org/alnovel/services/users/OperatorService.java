package org.alnovel.services.users;

import org.alnovel.model.users.operators.OperatorDTO;
import org.alnovel.model.users.operators.OperatorData;
import org.alnovel.model.users.operators.OperatorDataParams;
import org.alnovel.services.CRUDWithConfirmationPasswordService;

/**
 * Service for operators of users.
 */
public interface OperatorService extends CRUDWithConfirmationPasswordService<OperatorDTO, OperatorData, OperatorDataParams> {

}
