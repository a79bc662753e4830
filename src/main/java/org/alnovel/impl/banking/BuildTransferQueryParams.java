package org.alnovel.impl.banking;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.QTransactionCustomFieldValue;
import org.alnovel.entities.banking.QTransferStatus;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.model.banking.accounts.BaseTransferQuery;

/**
 * The parameters for building the database query of transfers. Besides the search parameters it
 * holds the account whose history is searched (null for an overview), the status flows whose
 * statuses are joined, and the paths under which the query handler joined the custom field values
 * and the statuses, so the results can be read from them.
 */
public class BuildTransferQueryParams extends BuildTransQueryParams<BaseTransferQuery> {

    private final Account account;
    private List<TransferStatusFlow> statusFlows;
    private boolean includeImage;
    private final Map<TransactionCustomField, QTransactionCustomFieldValue> fieldValuePaths = new LinkedHashMap<>();
    private final Map<TransferStatusFlow, QTransferStatus> statusPaths = new LinkedHashMap<>();

    public BuildTransferQueryParams(final Account account, final BaseTransferQuery params) {
        super(params);
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Returns the path joined for the values of each custom field, in the order they were joined
     */
    public Set<Map.Entry<TransactionCustomField, QTransactionCustomFieldValue>> getFieldValuePaths() {
        return fieldValuePaths.entrySet();
    }

    public List<TransferStatusFlow> getStatusFlows() {
        return statusFlows;
    }

    /**
     * Returns the path joined for the status in each status flow, in the order they were joined
     */
    public Set<Map.Entry<TransferStatusFlow, QTransferStatus>> getStatusPaths() {
        return statusPaths.entrySet();
    }

    public boolean isIncludeImage() {
        return includeImage;
    }

    public void setCustomValuePath(final TransactionCustomField field, final QTransactionCustomFieldValue path) {
        fieldValuePaths.put(field, path);
    }

    public void setIncludeImage(final boolean includeImage) {
        this.includeImage = includeImage;
    }

    public void setStatusFlows(final List<TransferStatusFlow> statusFlows) {
        this.statusFlows = statusFlows;
    }

    public void setStatusPath(final TransferStatusFlow flow, final QTransferStatus path) {
        statusPaths.put(flow, path);
    }

}
