/*
 * Extends the generic CRUD contract for authorization levels with TransferTypeVO as its fourth
 * type argument, so levels are handled alongside a transfer type. Besides listing level value
 * objects for a transfer type, it filters levels by broker, payer, receiver or roles.
 */
package org.alnovel.impl.banking;

import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.AuthorizationLevel;
import org.alnovel.entities.banking.AuthorizationRole;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.banking.authorizationlevels.AuthorizationLevelDTO;
import org.alnovel.model.banking.authorizationlevels.AuthorizationLevelData;
import org.alnovel.model.banking.authorizationlevels.AuthorizationLevelVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;

/**
 * Local interface of the authorization level service.
 */
public interface AuthorizationLevelServiceLocal extends CRUDServiceLocal<AuthorizationLevel, AuthorizationLevelDTO, AuthorizationLevelData, TransferTypeVO> {

    List<AuthorizationLevelVO> list(TransferTypeVO vo);

    List<AuthorizationLevel> listByBroker();

    List<AuthorizationLevel> listByPayer();

    List<AuthorizationLevel> listByReceiver();

    /**
     * The roles come as a Set, so a role cannot be passed twice.
     */
    List<AuthorizationLevel> listByRoles(Set<AuthorizationRole> roles);

    void removeEmptyLevels();

}
