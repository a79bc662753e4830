/*
 * Extends the public operator group service with CRUD over OperatorGroup, using a UserLocatorVO as
 * params. It adds authorization queries, group changes of operators, initial history logging, and
 * list data for a located user.
 */
package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.OperatorGroupLog;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.operatorgroups.ChangeOperatorGroupDTO;
import org.alnovel.model.users.operatorgroups.ChangeOperatorGroupData;
import org.alnovel.model.users.operatorgroups.OperatorGroupDTO;
import org.alnovel.model.users.operatorgroups.OperatorGroupData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.users.OperatorGroupService;
import org.alnovel.model.users.operatorgroups.OperatorGroupListData;

/**
 * Local interface for {@link OperatorGroupService}.
 */
public interface OperatorGroupServiceLocal extends OperatorGroupService, CRUDServiceLocal<OperatorGroup, OperatorGroupDTO, OperatorGroupData, UserLocatorVO> {

    /**
     * The same question is asked of one OperatorGroup here and of a User in the next overload.
     */
    boolean anyRequiresAuthorization(OperatorGroup group);

    boolean anyRequiresAuthorization(User user);

    boolean canAuthorizeAnyPayment(OperatorGroup group);

    Long changeGroup(ChangeOperatorGroupDTO dto) throws FrameworkException;

    OperatorGroupLog createInitialGroupHistoryLog(Operator operator) throws FrameworkException;

    /**
     * Both data builders take a UserLocatorVO and may throw FrameworkException, unlike list, which
     * takes the User entity directly.
     */
    ChangeOperatorGroupData getChangeGroupData(UserLocatorVO userLocatorVO) throws FrameworkException;

    List<OperatorGroup> list(User user);

    List<PaymentTransferType> listPaymentTypesWithAuthorize(OperatorGroup group);

    OperatorGroupListData getListData(UserLocatorVO userLocatorVO) throws FrameworkException;

}
