/*
 * Declares the operations on the log of agreements for a user: accepting one, listing or testing
 * pending ones, and triggering extension points. Unlike most service interfaces in this package,
 * it does not extend CRUDServiceLocal.
 */
package org.alnovel.impl.access;

import java.util.Collection;
import java.util.List;

import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.access.AgreementLog;
import org.alnovel.entities.users.User;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.access.agreements.AgreementVO;

/**
 * Local interface of the service keeping the log of agreements accepted by users.
 */
public interface AgreementLogServiceLocal {

    AgreementLog accept(Agreement agreement, User user);

    /**
     * Returns nothing, so its only effect is the validations it adds to the given validator for
     * the agreements and their value objects.
     */
    void appendValidations(Validator validator, List<Agreement> agreements, Collection<AgreementVO> agreementVOs);

    List<Agreement> getUserPendingAgreements(User user);

    boolean hasPendingAgreements(User user);

    boolean isAnyAgreementAccepted(User user);

    void triggerActivatedExtensionPoints(User user);

}
