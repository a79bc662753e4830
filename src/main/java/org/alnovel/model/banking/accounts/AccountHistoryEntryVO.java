/*
 * Represents one line in an account's history: amount and date, a description, identifiers for the
 * entry and its transaction, the counterpart account or name with an optional image, custom field
 * values, the transfer type, the transaction nature and a list of statuses with flows. It is
 * filled by setters and read by getters with no logic in between. Each field has a static
 * descriptor with its name and value class. Reference fields stay null until set, while the
 * primitive id starts at 0.
 */
package org.alnovel.model.banking.accounts;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.banking.transferstatus.TransferStatusWithFlowVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.utils.DateTime;

/**
 * Value object for account history entry.
 */
public class AccountHistoryEntryVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<TransferStatusWithFlowVO, AccountHistoryEntryVO> STATUSES = new ListProperty<>(AccountHistoryEntryVO.class, "statuses", TransferStatusWithFlowVO.class);
    /**
     * BigDecimal is immutable, and nothing here changes its scale, so the amount is returned
     * exactly as it was set.
     */
    public static final Property<BigDecimal, AccountHistoryEntryVO> AMOUNT = new Property<>(AccountHistoryEntryVO.class, "amount", BigDecimal.class);
    public static final Property<DateTime, AccountHistoryEntryVO> DATE = new Property<>(AccountHistoryEntryVO.class, "date", DateTime.class);
    public static final Property<String, AccountHistoryEntryVO> DESCRIPTION = new Property<>(AccountHistoryEntryVO.class, "description", String.class);
    public static final Property<String, AccountHistoryEntryVO> TRANSACTION_NUMBER = new Property<>(AccountHistoryEntryVO.class, "transactionNumber", String.class);
    /**
     * ID is typed Long but its field is a primitive long, so it reads 0 when never set;
     * TRANSACTION_ID's field is a boxed Long and reads null instead.
     */
    public static final Property<Long, AccountHistoryEntryVO> ID = new Property<>(AccountHistoryEntryVO.class, "id", Long.class);
    public static final Property<AccountVO, AccountHistoryEntryVO> RELATED_ACCOUNT = new Property<>(AccountHistoryEntryVO.class, "relatedAccount", AccountVO.class);
    public static final ListProperty<CustomFieldValueVO, AccountHistoryEntryVO> CUSTOM_VALUES = new ListProperty<>(AccountHistoryEntryVO.class, "customValues", CustomFieldValueVO.class);
    public static final Property<ImageVO, AccountHistoryEntryVO> IMAGE = new Property<>(AccountHistoryEntryVO.class, "image", ImageVO.class);
    public static final Property<String, AccountHistoryEntryVO> RELATED_NAME = new Property<>(AccountHistoryEntryVO.class, "relatedName", String.class);
    public static final Property<Long, AccountHistoryEntryVO> TRANSACTION_ID = new Property<>(AccountHistoryEntryVO.class, "transactionId", Long.class);
    public static final Property<TransactionNature, AccountHistoryEntryVO> TRANSACTION_NATURE = new Property<>(AccountHistoryEntryVO.class, "transactionNature", TransactionNature.class);
    /**
     * TRANSACTION_TRANSACTION_NUMBER and TRANSACTION_NUMBER describe two separate string fields;
     * setting one leaves the other as it was.
     */
    public static final Property<String, AccountHistoryEntryVO> TRANSACTION_TRANSACTION_NUMBER = new Property<>(AccountHistoryEntryVO.class, "transactionTransactionNumber", String.class);
    public static final Property<TransferTypeVO, AccountHistoryEntryVO> TYPE = new Property<>(AccountHistoryEntryVO.class, "type", TransferTypeVO.class);

    /**
     * Starts null; setStatuses stores the caller's list without copying it.
     */
    private List<TransferStatusWithFlowVO> statuses;
    private BigDecimal amount;
    private DateTime date;
    private String description;
    private String transactionNumber;
    /**
     * Primitive, so an id of 0 cannot be told apart from an unset one by value alone.
     */
    private long id;
    /**
     * relatedAccount and relatedName are set separately; neither is derived from the other here,
     * and either may be null.
     */
    private AccountVO relatedAccount;
    private List<CustomFieldValueVO> customValues;
    private ImageVO image;
    private String relatedName;
    /**
     * Boxed, so it can hold null, and setTransactionId stores null as given.
     */
    private Long transactionId;
    /**
     * TransactionNature, a different type from the TransferNature used by
     * AccountHistoryOverviewEntryVO.
     */
    private TransactionNature transactionNature;
    private String transactionTransactionNumber;
    private TransferTypeVO type;

    public BigDecimal getAmount() {
        return amount;
    }

    public List<CustomFieldValueVO> getCustomValues() {
        return customValues;
    }

    public DateTime getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns 0 if setId was never called.
     */
    public long getId() {
        return id;
    }

    public ImageVO getImage() {
        return image;
    }

    public AccountVO getRelatedAccount() {
        return relatedAccount;
    }

    public String getRelatedName() {
        return relatedName;
    }

    public List<TransferStatusWithFlowVO> getStatuses() {
        return statuses;
    }

    public Long getTransactionId() {
        return transactionId;
    }

    public TransactionNature getTransactionNature() {
        return transactionNature;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public String getTransactionTransactionNumber() {
        return transactionTransactionNumber;
    }

    public TransferTypeVO getType() {
        return type;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * Stores the given list reference; edits the caller makes to that list later show through
     * getCustomValues.
     */
    public void setCustomValues(final List<CustomFieldValueVO> customValues) {
        this.customValues = customValues;
    }

    public void setDate(final DateTime date) {
        this.date = date;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Takes a primitive long, so null cannot be passed here, unlike setTransactionId.
     */
    public void setId(final long id) {
        this.id = id;
    }

    public void setImage(final ImageVO image) {
        this.image = image;
    }

    public void setRelatedAccount(final AccountVO relatedAccount) {
        this.relatedAccount = relatedAccount;
    }

    public void setRelatedName(final String relatedName) {
        this.relatedName = relatedName;
    }

    public void setStatuses(final List<TransferStatusWithFlowVO> statuses) {
        this.statuses = statuses;
    }

    public void setTransactionId(final Long transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionNature(final TransactionNature transactionNature) {
        this.transactionNature = transactionNature;
    }

    public void setTransactionNumber(final String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public void setTransactionTransactionNumber(final String transactionTransactionNumber) {
        this.transactionTransactionNumber = transactionTransactionNumber;
    }

    public void setType(final TransferTypeVO type) {
        this.type = type;
    }
}
