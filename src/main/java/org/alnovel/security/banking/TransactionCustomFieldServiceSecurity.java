/*
 * Guards the configuration of custom fields on transactions. Each public method first checks the
 * ACCOUNT_CONFIGURATION view or manage permission given to the superclass, then delegates to the
 * local custom field service. Adding and removing a relation between a transfer type and a field
 * need manage; the listings need view. getImplementation hands the same local service to the base
 * class, so inherited operations reach it too.
 */
package org.alnovel.security.banking;

import java.util.List;

import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransactionCustomFieldPossibleValue;
import org.alnovel.entities.banking.TransactionCustomFieldPossibleValueCategory;
import org.alnovel.impl.banking.TransactionCustomFieldServiceLocal;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.transactionfields.TransactionCustomFieldDTO;
import org.alnovel.model.banking.transactionfields.TransactionCustomFieldData;
import org.alnovel.model.banking.transactionfields.TransactionCustomFieldDetailedVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.security.Security;
import org.alnovel.security.system.BaseSimpleCustomFieldServiceSecurity;
import org.alnovel.services.banking.TransactionCustomFieldService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class TransactionCustomFieldServiceSecurity
        extends
        BaseSimpleCustomFieldServiceSecurity<TransactionCustomFieldDTO, TransactionCustomField, TransactionCustomFieldPossibleValueCategory, TransactionCustomFieldPossibleValue, TransactionCustomFieldData, Void>
        implements TransactionCustomFieldService {

    @Autowired
    private TransactionCustomFieldServiceLocal transferCustomFieldService;

    /**
     * The first permission gates reads through checkViewPermission, and the second gates changes
     * through checkManagePermission.
     */
    public TransactionCustomFieldServiceSecurity() {
        super(TransactionCustomField.class, Permission.ACCOUNT_CONFIGURATION_VIEW, Permission.ACCOUNT_CONFIGURATION_MANAGE);
    }

    @Override
    public void addRelation(TransferTypeVO transferTypeVO, CustomFieldVO customFieldVO) throws EntityNotFoundException {
        // Linking a field to a transfer type changes configuration, so manage rather than view
        // permission is required before delegation.
        checkManagePermission();
        transferCustomFieldService.addRelation(transferTypeVO, customFieldVO);
    }

    @Override
    public List<TransactionCustomFieldDetailedVO> list() {
        // When the view check throws, the local list is never queried.
        checkViewPermission();
        return transferCustomFieldService.list();
    }

    @Override
    public List<CustomFieldVO> listAllRelated(TransferTypeVO transferTypeVO) throws FrameworkException {
        // Returns the fields linked to the transfer type, like listRelated, but through a separate
        // local method, after the same view check.
        checkViewPermission();
        return transferCustomFieldService.listAllRelated(transferTypeVO);
    }

    @Override
    public List<CustomFieldVO> listRelated(TransferTypeVO transferTypeVO) throws EntityNotFoundException {
        checkViewPermission();
        return transferCustomFieldService.listRelated(transferTypeVO);
    }

    @Override
    public void removeRelation(TransferTypeVO transferTypeVO, CustomFieldVO customFieldVO) throws EntityNotFoundException {
        checkManagePermission();
        transferCustomFieldService.removeRelation(transferTypeVO, customFieldVO);
    }

    /**
     * The base class uses this to run its inherited operations against the same local service that
     * the custom methods call.
     */
    @Override
    protected TransactionCustomFieldServiceLocal getImplementation() {
        return transferCustomFieldService;
    }

}
