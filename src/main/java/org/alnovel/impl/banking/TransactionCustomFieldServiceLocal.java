/*
 * Extends the public transaction custom field service with the CRUD contract for
 * TransactionCustomField entities, whose CRUD parameter type is Void. It adds listings of fields:
 * all of them, those visible to an account owner, those visible for listing or searching
 * transactions, and those related to a transfer type. resolveTransSearchContext returns a
 * TransSearchContext from a transaction query, which is the type the owner-based
 * listVisibleForList form takes.
 */
package org.alnovel.impl.banking;

import java.util.List;

import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.TransSearchContext;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.transactionfields.TransactionCustomFieldDTO;
import org.alnovel.model.banking.transactionfields.TransactionCustomFieldData;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.services.banking.TransactionCustomFieldService;

import org.alnovel.entities.banking.TransferType;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldVO;

/**
 * Implementation-side extension of {@link TransactionCustomFieldService}.
 */
public interface TransactionCustomFieldServiceLocal extends TransactionCustomFieldService, CRUDServiceLocal<TransactionCustomField, TransactionCustomFieldDTO, TransactionCustomFieldData, Void> {

    List<TransactionCustomField> listAll();

    /**
     * Among the visibility listings, this is the one that declares FrameworkException.
     */
    List<TransactionCustomField> listVisible(AccountOwner owner) throws FrameworkException;

    /**
     * Two forms for list visibility: one takes a transaction query, the other an owner plus an
     * explicit search context.
     */
    List<TransactionCustomField> listVisibleForList(AbstractTransQuery query);

    List<TransactionCustomField> listVisibleForList(AccountOwner owner, TransSearchContext context);

    List<TransactionCustomField> listVisibleForSearch(AbstractTransQuery query);

    TransSearchContext resolveTransSearchContext(AbstractTransQuery query);

    /**
     * listRelated is overloaded. The entity form returns entities and declares no checked
     * exception, while the TransferTypeVO form returns CustomFieldVO values and may throw
     * EntityNotFoundException.
     */
    List<TransactionCustomField> listRelated(TransferType transferType);

    List<CustomFieldVO> listRelated(TransferTypeVO transferType) throws EntityNotFoundException;

}
