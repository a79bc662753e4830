/*
 * Extends the public operator service with CRUD over Operator and adds the local operations other
 * services call: account access of operator groups, checks on editing and viewing operators,
 * listings, registration and search, iteration for notifications and authorizations, and bulk
 * removal. It also exposes op, the QueryDSL path that operator queries share.
 */
package org.alnovel.impl.users;

import java.util.List;

import com.mysema.commons.lang.CloseableIterator;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.QOperator;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.messaging.notifications.UserNotificationType;
import org.alnovel.model.users.operators.OperatorDTO;
import org.alnovel.model.users.operators.OperatorData;
import org.alnovel.model.users.operators.OperatorDataParams;
import org.alnovel.model.users.operators.ViewOperatorProfileData;
import org.alnovel.model.users.users.OperatorGroupAccountAccess;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.users.OperatorService;
import org.alnovel.model.users.operators.OperatorQuery;
import org.alnovel.model.users.operators.OperatorRegistrationDTO;
import org.alnovel.model.users.operators.OperatorWithFieldsVO;
import org.alnovel.model.users.operators.OperatorsSearchData;
import org.alnovel.model.users.users.UserRegistrationResult;
import org.alnovel.utils.Page;

/**
 * Local interface for {@link OperatorService}.
 */
public interface OperatorServiceLocal extends OperatorService, CRUDServiceLocal<Operator, OperatorDTO, OperatorData, OperatorDataParams> {

    /**
     * The query path of operators
     */
    QOperator op = QOperator.operator;

    /**
     * Takes an Account, not an operator, and answers with an OperatorGroupAccountAccess value for
     * it.
     */
    OperatorGroupAccountAccess accountAccess(Account account);

    boolean canEditProfile(Operator operator);

    /**
     * Whether the session may view the operators of the given user.
     */
    boolean canViewOperators(User user);

    Object[] getExcludedPropertiesToEntity();

    ViewOperatorProfileData getViewProfileData(UserLocatorVO vo) throws FrameworkException;

    boolean hasOperators(User user);

    /**
     * Returns a CloseableIterator, so callers should close it, for example with
     * try-with-resources, once done with the results, even when they stop early.
     */
    CloseableIterator<Operator> iterateOperatorsToNotify(BasicUser user, UserNotificationType notificationType, boolean aliasesOnly, boolean includeDefault);

    /**
     * Also a CloseableIterator, but of BasicUser, so the type does not limit authorizers to
     * Operator instances.
     */
    CloseableIterator<BasicUser> iteratePossibleAuthorizers(Operator operator, PaymentTransferType paymentType);

    /**
     * list and listAliases both declare FrameworkException, while hasOperators asks about the same
     * user without throwing.
     */
    List<Operator> list(User user) throws FrameworkException;

    List<Operator> listAliases(User user) throws FrameworkException;

    void onRegistrationValidation(Operator operator);

    OperatorsSearchData getSearchData(UserLocatorVO userVO) throws FrameworkException;

    UserRegistrationResult register(OperatorRegistrationDTO dto) throws FrameworkException;

    Page<OperatorWithFieldsVO> search(OperatorQuery query) throws FrameworkException;

    /**
     * Takes a flag for physical removal and declares no exception, unlike list and register.
     */
    void removeAll(User user, boolean physicalRemoval);

}
