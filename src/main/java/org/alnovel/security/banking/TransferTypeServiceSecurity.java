/*
 * Guards transfer type operations: each call first checks the logged user's permission, then
 * delegates to the local service injected by Spring. Searching requires the view permission. The
 * other operations come from the base class, which receives the entity class and the view and
 * manage permissions from the constructor; getImplementation exposes the local service to it.
 */
package org.alnovel.security.banking;

import org.alnovel.entities.banking.TransferType;
import org.alnovel.impl.banking.TransferTypeServiceLocal;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.transfertypes.TransferTypeDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeData;
import org.alnovel.model.banking.transfertypes.TransferTypeDataParams;
import org.alnovel.model.banking.transfertypes.TransferTypeQuery;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.banking.TransferTypeService;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @see TransferTypeService
 */
@Security
public class TransferTypeServiceSecurity extends
        SimpleConfigurationEntityCRUDServiceSecurity<TransferTypeDTO, TransferType, TransferTypeData, TransferTypeDataParams> implements TransferTypeService {

    /**
     * Local service that performs the work once a check in this class has passed.
     */
    @Autowired
    private TransferTypeServiceLocal transferTypeService;

    public TransferTypeServiceSecurity() {
        // Hands the entity class and the view/manage permission pair to the base class.
        super(TransferType.class, Permission.ACCOUNT_CONFIGURATION_VIEW, Permission.ACCOUNT_CONFIGURATION_MANAGE);
    }

    @Override
    public Page<TransferTypeVO> search(final TransferTypeQuery queryParameters) {
        // Comes before the search, so results are produced only after the view permission check
        // has passed.
        checkViewPermission();
        return transferTypeService.search(queryParameters);
    }

    @Override
    protected TransferTypeServiceLocal getImplementation() {
        return transferTypeService;
    }
}
