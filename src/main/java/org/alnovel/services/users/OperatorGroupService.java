package org.alnovel.services.users;

import org.alnovel.model.users.operatorgroups.OperatorGroupDTO;
import org.alnovel.model.users.operatorgroups.OperatorGroupData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.CRUDWithConfirmationPasswordService;

/**
 * Service for operator groups.
 */
public interface OperatorGroupService extends CRUDWithConfirmationPasswordService<OperatorGroupDTO, OperatorGroupData, UserLocatorVO> {

}
