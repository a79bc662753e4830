/*
 * Describes one archived transfer as a flat set of values covering the money moved, the accounts
 * and users involved, how the transfer is classified, optional fees and custom field values. Every
 * field is exposed through a plain getter and setter with no checks, so any field may be null and
 * no rule ties one field to another here. The Property constants name each field together with its
 * value type, letting other code address the fields generically.
 */
package org.alnovel.model.banking.accounts;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.banking.accountfees.AccountFeeVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transactions.PaymentCreationType;
import org.alnovel.model.banking.transferfees.TransferFeeVO;
import org.alnovel.model.banking.transfers.TransferNature;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.utils.DateTime;

/**
 * Value object for archived transfer.
 */
public class ArchivedTransferVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant's string equals the name of the matching field below, and its class equals
     * that field's type; keep both in step when renaming or retyping a field.
     */
    public static final Property<AccountFeeVO, ArchivedTransferVO> ACCOUNT_FEE = new Property<>(ArchivedTransferVO.class, "accountFee", AccountFeeVO.class);
    public static final Property<BigDecimal, ArchivedTransferVO> AMOUNT = new Property<>(ArchivedTransferVO.class, "amount", BigDecimal.class);
    public static final Property<BasicUserVO, ArchivedTransferVO> BY = new Property<>(ArchivedTransferVO.class, "by", BasicUserVO.class);
    public static final Property<ChannelVO, ArchivedTransferVO> CHANNEL = new Property<>(ArchivedTransferVO.class, "channel", ChannelVO.class);
    /**
     * An enum from the transactions package, while nature below comes from the transfers package.
     */
    public static final Property<PaymentCreationType, ArchivedTransferVO> CREATION_TYPE = new Property<>(ArchivedTransferVO.class, "creationType", PaymentCreationType.class);
    public static final Property<CurrencyVO, ArchivedTransferVO> CURRENCY = new Property<>(ArchivedTransferVO.class, "currency", CurrencyVO.class);
    /**
     * The only list-valued field, so it uses ListProperty with CustomFieldValueVO as the element
     * type.
     */
    public static final ListProperty<CustomFieldValueVO, ArchivedTransferVO> CUSTOM_VALUES = new ListProperty<>(ArchivedTransferVO.class, "customValues", CustomFieldValueVO.class);
    public static final Property<DateTime, ArchivedTransferVO> DATE = new Property<>(ArchivedTransferVO.class, "date", DateTime.class);
    public static final Property<String, ArchivedTransferVO> DESCRIPTION = new Property<>(ArchivedTransferVO.class, "description", String.class);
    public static final Property<AccountVO, ArchivedTransferVO> FROM = new Property<>(ArchivedTransferVO.class, "from", AccountVO.class);
    public static final Property<Long, ArchivedTransferVO> ID = new Property<>(ArchivedTransferVO.class, "id", Long.class);
    /**
     * Nature and type classify the transfer in two separate ways: an enum value and a
     * TransferTypeVO object.
     */
    public static final Property<TransferNature, ArchivedTransferVO> NATURE = new Property<>(ArchivedTransferVO.class, "nature", TransferNature.class);
    public static final Property<BasicUserVO, ArchivedTransferVO> RECEIVED_BY = new Property<>(ArchivedTransferVO.class, "receivedBy", BasicUserVO.class);
    public static final Property<AccountVO, ArchivedTransferVO> TO = new Property<>(ArchivedTransferVO.class, "to", AccountVO.class);
    public static final Property<String, ArchivedTransferVO> TRANSACTION_NUMBER = new Property<>(ArchivedTransferVO.class, "transactionNumber", String.class);
    public static final Property<TransferFeeVO, ArchivedTransferVO> TRANSFER_FEE = new Property<>(ArchivedTransferVO.class, "transferFee", TransferFeeVO.class);
    public static final Property<TransferTypeVO, ArchivedTransferVO> TYPE = new Property<>(ArchivedTransferVO.class, "type", TransferTypeVO.class);

    /**
     * The accountFee and transferFee fields are separate; nothing in this class requires one, both
     * or neither to be set.
     */
    private AccountFeeVO accountFee;
    /**
     * Held exactly as given; no scale, rounding or sign rule is applied here, and no link to the
     * currency field is enforced.
     */
    private BigDecimal amount;
    /**
     * The by and receivedBy fields are both BasicUserVO and kept independently; either may be
     * null.
     */
    private BasicUserVO by;
    private ChannelVO channel;
    private PaymentCreationType creationType;
    private CurrencyVO currency;
    /**
     * The list reference itself is stored and returned, so changes made to the list after setting
     * it show through the getter.
     */
    private List<CustomFieldValueVO> customValues;
    /**
     * A DateTime from the project's utils package; no time zone conversion happens in this class.
     */
    private DateTime date;
    private String description;
    /**
     * The from and to fields are both AccountVO values; this class does not check that they differ
     * or share a currency.
     */
    private AccountVO from;
    /**
     * Boxed, so the absence of an id can be represented as null, unlike a primitive long.
     */
    private Long id;
    private TransferNature nature;
    private BasicUserVO receivedBy;
    private AccountVO to;
    /**
     * Kept as text, separate from the numeric id.
     */
    private String transactionNumber;
    private TransferFeeVO transferFee;
    private TransferTypeVO type;

    public AccountFeeVO getAccountFee() {
        return accountFee;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BasicUserVO getBy() {
        return by;
    }

    public ChannelVO getChannel() {
        return channel;
    }

    public PaymentCreationType getCreationType() {
        return creationType;
    }

    public CurrencyVO getCurrency() {
        return currency;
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

    public AccountVO getFrom() {
        return from;
    }

    public Long getId() {
        return id;
    }

    public TransferNature getNature() {
        return nature;
    }

    public BasicUserVO getReceivedBy() {
        return receivedBy;
    }

    public AccountVO getTo() {
        return to;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public TransferFeeVO getTransferFee() {
        return transferFee;
    }

    public TransferTypeVO getType() {
        return type;
    }

    public void setAccountFee(final AccountFeeVO accountFee) {
        this.accountFee = accountFee;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setBy(final BasicUserVO by) {
        this.by = by;
    }

    public void setChannel(final ChannelVO channel) {
        this.channel = channel;
    }

    public void setCreationType(final PaymentCreationType creationType) {
        this.creationType = creationType;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    /**
     * Stores the caller's list without copying, so later edits to it, or to the list returned by
     * getCustomValues, change this object's state.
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

    public void setFrom(final AccountVO from) {
        this.from = from;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setNature(final TransferNature nature) {
        this.nature = nature;
    }

    public void setReceivedBy(final BasicUserVO receivedBy) {
        this.receivedBy = receivedBy;
    }

    public void setTo(final AccountVO to) {
        this.to = to;
    }

    public void setTransactionNumber(final String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public void setTransferFee(final TransferFeeVO transferFee) {
        this.transferFee = transferFee;
    }

    public void setType(final TransferTypeVO type) {
        this.type = type;
    }
}
