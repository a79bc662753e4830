package org.alnovel.services.users;

import org.alnovel.model.users.operatorgroups.OperatorGroupDTO;
import org.alnovel.model.users.operatorgroups.OperatorGroupData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.CRUDService;

/**
 * Service for operator groups.
 */
public interface OperatorGroupService extends CRUDService<OperatorGroupDTO, OperatorGroupData, UserLocatorVO> {

}
