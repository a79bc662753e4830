/*
 * Guards CRUD and listing of transfer fees under the ACCOUNT_CONFIGURATION view and manage
 * permissions. Listings check view permission and then delegate to the local fee service. Before
 * any save, onBeforeSave checks that the from and to group selections in the DTO lie within the
 * user groups this session can access.
 */
package org.alnovel.security.banking;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.TransferFee;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.banking.TransferFeeServiceLocal;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.transferfees.TransferFeeDTO;
import org.alnovel.model.banking.transferfees.TransferFeeData;
import org.alnovel.model.banking.transferfees.TransferFeeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.banking.TransferFeeService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class TransferFeeServiceSecurity
        extends
        SimpleConfigurationEntityCRUDServiceSecurity<TransferFeeDTO, TransferFee, TransferFeeData, TransferTypeVO>
        implements TransferFeeService {

    @Autowired
    private TransferFeeServiceLocal transferFeeService;

    /**
     * View permission gates the listings, and manage permission gates changes handled by the base
     * class.
     */
    public TransferFeeServiceSecurity() {
        super(TransferFee.class, Permission.ACCOUNT_CONFIGURATION_VIEW, Permission.ACCOUNT_CONFIGURATION_MANAGE);
    }

    @Override
    public List<TransferFeeVO> list(TransferTypeVO transferTypeVO) {
        checkViewPermission();
        return transferFeeService.list(transferTypeVO);
    }

    @Override
    public List<TransferTypeWithCurrencyVO> listPossibleGeneratedTransferTypes(TransferFeeDTO fee) throws FrameworkException {
        checkViewPermission();
        return transferFeeService.listPossibleGeneratedTransferTypes(fee);
    }

    @Override
    protected TransferFeeServiceLocal getImplementation() {
        return transferFeeService;
    }

    @Override
    protected void onBeforeSave(TransferFeeDTO dto, TransferFee entity) {
        Set<Group> paramFromGroups = groupsHandler.flattenVOs(dto.getFromGroups());
        Set<Group> paramToGroups = groupsHandler.flattenVOs(dto.getToGroups());
        Collection<UserGroup> allowed = groupsHandler.accessibles().users().items();
        PermissionHelper.checkSelection(allowed, paramFromGroups, true);
        PermissionHelper.checkSelection(allowed, paramToGroups, true);
    }

}
