/*
 * Declares transaction custom fields through BaseCustomFieldService, with Void as the third type
 * argument. It also keeps relations between a TransferTypeVO and CustomFieldVO entries, which are
 * added, removed and listed.
 */
package org.alnovel.services.banking;

import java.util.List;

import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.transactionfields.TransactionCustomFieldDTO;
import org.alnovel.model.banking.transactionfields.TransactionCustomFieldData;
import org.alnovel.model.banking.transactionfields.TransactionCustomFieldDetailedVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.services.system.BaseCustomFieldService;

/**
 * Service interface for transaction custom field.
 */
public interface TransactionCustomFieldService extends BaseCustomFieldService<TransactionCustomFieldDTO, TransactionCustomFieldData, Void> {

    /**
     * Takes the same pair of arguments as removeRelation, and both declare
     * EntityNotFoundException.
     */
    void addRelation(TransferTypeVO transferTypeVO, CustomFieldVO customFieldVO) throws EntityNotFoundException;

    List<TransactionCustomFieldDetailedVO> list();

    /**
     * Declares FrameworkException, while listRelated, which takes the same TransferTypeVO,
     * declares EntityNotFoundException.
     */
    List<CustomFieldVO> listAllRelated(TransferTypeVO transferTypeVO) throws FrameworkException;

    List<CustomFieldVO> listRelated(TransferTypeVO transferTypeVO) throws EntityNotFoundException;

    void removeRelation(TransferTypeVO transferTypeVO, CustomFieldVO customFieldVO) throws EntityNotFoundException;

}
