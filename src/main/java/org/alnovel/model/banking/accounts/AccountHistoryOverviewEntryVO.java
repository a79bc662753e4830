/*
 * Extends TransferVO with the extra details an overview row of transfers carries: names for the
 * sending and receiving sides, custom field values, a transfer nature, the id and number of the
 * related transaction, and a list of statuses with flows. Inherited members come from TransferVO.
 * This class only adds fields, their descriptors, getters and setters, with no logic of its own.
 */
package org.alnovel.model.banking.accounts;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transfers.TransferNature;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.banking.transferstatus.TransferStatusWithFlowVO;
import org.alnovel.model.system.fields.CustomFieldValueVO;

/**
 * Value object for account history overview entry.
 */
public class AccountHistoryOverviewEntryVO extends TransferVO {

    private static final long serialVersionUID = 1L;

    /**
     * These descriptors are typed to this subclass and cover only the fields it adds, not those
     * inherited from TransferVO.
     */
    public static final ListProperty<TransferStatusWithFlowVO, AccountHistoryOverviewEntryVO> STATUSES = new ListProperty<>(AccountHistoryOverviewEntryVO.class, "statuses", TransferStatusWithFlowVO.class);
    public static final Property<String, AccountHistoryOverviewEntryVO> FROM_NAME = new Property<>(AccountHistoryOverviewEntryVO.class, "fromName", String.class);
    public static final Property<String, AccountHistoryOverviewEntryVO> TO_NAME = new Property<>(AccountHistoryOverviewEntryVO.class, "toName", String.class);
    public static final ListProperty<CustomFieldValueVO, AccountHistoryOverviewEntryVO> CUSTOM_VALUES = new ListProperty<>(AccountHistoryOverviewEntryVO.class, "customValues", CustomFieldValueVO.class);
    public static final Property<TransferNature, AccountHistoryOverviewEntryVO> NATURE = new Property<>(AccountHistoryOverviewEntryVO.class, "nature", TransferNature.class);
    public static final Property<Long, AccountHistoryOverviewEntryVO> TRANSACTION_ID = new Property<>(AccountHistoryOverviewEntryVO.class, "transactionId", Long.class);
    public static final Property<String, AccountHistoryOverviewEntryVO> TRANSACTION_TRANSACTION_NUMBER = new Property<>(AccountHistoryOverviewEntryVO.class, "transactionTransactionNumber", String.class);

    private List<TransferStatusWithFlowVO> statuses;
    /**
     * fromName and toName are plain strings, independent of any account reference, and both stay
     * null until set.
     */
    private String fromName;
    private String toName;
    private List<CustomFieldValueVO> customValues;
    /**
     * TransferNature, unlike the TransactionNature of AccountHistoryEntryVO; the two types are not
     * interchangeable.
     */
    private TransferNature nature;
    /**
     * Boxed Long, so it stays null until setTransactionId is called.
     */
    private Long transactionId;
    private String transactionTransactionNumber;

    public List<CustomFieldValueVO> getCustomValues() {
        return customValues;
    }

    public String getFromName() {
        return fromName;
    }

    public TransferNature getNature() {
        return nature;
    }

    public List<TransferStatusWithFlowVO> getStatuses() {
        return statuses;
    }

    public String getToName() {
        return toName;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public String getTransactionTransactionNumber() {
        return transactionTransactionNumber;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setCustomValues(final List<CustomFieldValueVO> customValues) {
        this.customValues = customValues;
    }

    public void setFromName(final String fromName) {
        this.fromName = fromName;
    }

    public void setNature(final TransferNature nature) {
        this.nature = nature;
    }

    public void setStatuses(final List<TransferStatusWithFlowVO> statuses) {
        this.statuses = statuses;
    }

    public void setToName(final String toName) {
        this.toName = toName;
    }

    public void setTransactionId(final Long transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionTransactionNumber(final String transactionTransactionNumber) {
        this.transactionTransactionNumber = transactionTransactionNumber;
    }
}
