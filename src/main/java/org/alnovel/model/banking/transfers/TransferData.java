/*
 * Gathers what is returned alongside one transfer: the detailed transfer, its transaction data, a
 * chargeback flag, the confirmation password input, export formats, custom operations, managed
 * status flows and a status log grouped by flow. Each value has a field, a getter, a setter and a
 * descriptor whose name string matches the field. The lists are held by reference and stay null
 * until set, so readers must handle null as well as an empty list.
 */
package org.alnovel.model.banking.transfers;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.banking.transactions.TransactionData;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowWithStatusesVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;

/**
 * Data for transfer.
 */
public class TransferData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Declared with Boolean.class although the field is a primitive boolean, which defaults to
     * false and cannot hold null.
     */
    public static final Property<Boolean, TransferData> CAN_CHARGEBACK = new Property<>(TransferData.class, "canChargeback", Boolean.class);
    public static final Property<CredentialInputDTO, TransferData> CONFIRMATION_PASSWORD_INPUT = new Property<>(TransferData.class, "confirmationPasswordInput", CredentialInputDTO.class);
    public static final ListProperty<ExportFormatVO, TransferData> EXPORT_FORMATS = new ListProperty<>(TransferData.class, "exportFormats", ExportFormatVO.class);
    public static final ListProperty<RunnableCustomOperationVO, TransferData> CUSTOM_OPERATIONS = new ListProperty<>(TransferData.class, "customOperations", RunnableCustomOperationVO.class);
    /**
     * Elements are TransferStatusFlowWithStatusesVO, so each managed flow arrives with its own
     * list of statuses.
     */
    public static final ListProperty<TransferStatusFlowWithStatusesVO, TransferData> MANAGED_STATUS_FLOWS = new ListProperty<>(TransferData.class, "managedStatusFlows", TransferStatusFlowWithStatusesVO.class);
    /**
     * Each element pairs one status flow with its list of log entries, so the log is split by
     * flow.
     */
    public static final ListProperty<TransferFlowStatusLogVO, TransferData> STATUS_LOG = new ListProperty<>(TransferData.class, "statusLog", TransferFlowStatusLogVO.class);
    public static final Property<TransactionData, TransferData> TRANSACTION_DATA = new Property<>(TransferData.class, "transactionData", TransactionData.class);
    /**
     * Typed TransferDetailedVO rather than TransferVO, so parent, children, rates, nature and
     * statuses come with the transfer.
     */
    public static final Property<TransferDetailedVO, TransferData> TRANSFER = new Property<>(TransferData.class, "transfer", TransferDetailedVO.class);

    /**
     * Primitive, so an instance that was never given a value reports false, and its getter uses
     * the is prefix of boolean bean accessors.
     */
    private boolean canChargeback;
    private CredentialInputDTO confirmationPasswordInput;
    /**
     * Each list getter returns the stored list itself, so adding to or removing from a returned
     * list changes this object.
     */
    private List<ExportFormatVO> exportFormats;
    private List<RunnableCustomOperationVO> customOperations;
    private List<TransferStatusFlowWithStatusesVO> managedStatusFlows;
    private List<TransferFlowStatusLogVO> statusLog;
    private TransactionData transactionData;
    /**
     * Null until setTransfer is called.
     */
    private TransferDetailedVO transfer;

    public CredentialInputDTO getConfirmationPasswordInput() {
        return confirmationPasswordInput;
    }

    public List<RunnableCustomOperationVO> getCustomOperations() {
        return customOperations;
    }

    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public List<TransferStatusFlowWithStatusesVO> getManagedStatusFlows() {
        return managedStatusFlows;
    }

    public List<TransferFlowStatusLogVO> getStatusLog() {
        return statusLog;
    }

    public TransactionData getTransactionData() {
        return transactionData;
    }

    public TransferDetailedVO getTransfer() {
        return transfer;
    }

    public boolean isCanChargeback() {
        return canChargeback;
    }

    public void setCanChargeback(final boolean canChargeback) {
        this.canChargeback = canChargeback;
    }

    public void setConfirmationPasswordInput(final CredentialInputDTO confirmationPasswordInput) {
        this.confirmationPasswordInput = confirmationPasswordInput;
    }

    /**
     * Replaces the whole list reference; nothing here merges with a list set earlier.
     */
    public void setCustomOperations(final List<RunnableCustomOperationVO> customOperations) {
        this.customOperations = customOperations;
    }

    public void setExportFormats(final List<ExportFormatVO> exportFormats) {
        this.exportFormats = exportFormats;
    }

    public void setManagedStatusFlows(final List<TransferStatusFlowWithStatusesVO> managedStatusFlows) {
        this.managedStatusFlows = managedStatusFlows;
    }

    /**
     * Stores the caller's list, so later changes the caller makes to it are visible here.
     */
    public void setStatusLog(final List<TransferFlowStatusLogVO> statusLog) {
        this.statusLog = statusLog;
    }

    public void setTransactionData(final TransactionData transactionData) {
        this.transactionData = transactionData;
    }

    public void setTransfer(final TransferDetailedVO transfer) {
        this.transfer = transfer;
    }
}
