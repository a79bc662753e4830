/*
 * Guards the agreement configuration service using the user configuration view and manage
 * permissions. Listing checks the view permission before delegating to the local service.
 * getContent is passed straight through with no check in this class. Other CRUD operations reach
 * the local service through getImplementation.
 */
package org.alnovel.security.access;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.access.Agreement;
import org.alnovel.impl.access.AgreementServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.agreements.AgreementContentVO;
import org.alnovel.model.access.agreements.AgreementDTO;
import org.alnovel.model.access.agreements.AgreementData;
import org.alnovel.model.access.agreements.AgreementVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.access.AgreementService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class AgreementServiceSecurity extends SimpleConfigurationEntityCRUDServiceSecurity<AgreementDTO, Agreement, AgreementData, Void> implements AgreementService {

    @Autowired
    private AgreementServiceLocal agreementService;

    public AgreementServiceSecurity() {
        // Both permissions must have user access NONE, or the inherited validation throws while
        // this bean is constructed.
        super(Agreement.class, Permission.USER_CONFIGURATION_VIEW, Permission.USER_CONFIGURATION_MANAGE);
    }

    @Override
    public AgreementContentVO getContent(@NotNull final AgreementVO agreement, final Integer version, final Long groupId) throws FrameworkException {
        // The agreement, version and group id are forwarded unchanged.
        return agreementService.getContent(agreement, version, groupId);
    }

    @Override
    public List<AgreementVO> list() {
        // Throws PermissionDeniedException before anything is loaded when the caller lacks the
        // view permission.
        checkViewPermission();
        return agreementService.list();
    }

    @Override
    protected AgreementServiceLocal getImplementation() {
        return agreementService;
    }

}
