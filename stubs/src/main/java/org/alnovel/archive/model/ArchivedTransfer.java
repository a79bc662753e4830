package org.alnovel.archive.model;

import java.math.BigDecimal;
import java.time.OffsetDateTime;
import java.util.Map;

/**
 * Stand-in for the archive server's client model (the archive server's own library, which no
 * registry serves): an archived transfer, referencing the entities it relates to by id.
 */
public class ArchivedTransfer {

    private Long id;
    private OffsetDateTime date;
    private BigDecimal amount;
    private String description;
    private String transactionNumber;
    private Long typeId;
    private Long fromId;
    private Long toId;
    private Long channelId;
    private Long byId;
    private Long receivedById;
    private Long accountFeeLogId;
    private Long transferFeeId;
    private String subclass;
    private String creationType;
    private Map<String, String> customValues;

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public OffsetDateTime getDate() {
        return date;
    }

    public void setDate(final OffsetDateTime date) {
        this.date = date;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(final String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(final Long typeId) {
        this.typeId = typeId;
    }

    public Long getFromId() {
        return fromId;
    }

    public void setFromId(final Long fromId) {
        this.fromId = fromId;
    }

    public Long getToId() {
        return toId;
    }

    public void setToId(final Long toId) {
        this.toId = toId;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(final Long channelId) {
        this.channelId = channelId;
    }

    public Long getById() {
        return byId;
    }

    public void setById(final Long byId) {
        this.byId = byId;
    }

    public Long getReceivedById() {
        return receivedById;
    }

    public void setReceivedById(final Long receivedById) {
        this.receivedById = receivedById;
    }

    public Long getAccountFeeLogId() {
        return accountFeeLogId;
    }

    public void setAccountFeeLogId(final Long accountFeeLogId) {
        this.accountFeeLogId = accountFeeLogId;
    }

    public Long getTransferFeeId() {
        return transferFeeId;
    }

    public void setTransferFeeId(final Long transferFeeId) {
        this.transferFeeId = transferFeeId;
    }

    public String getSubclass() {
        return subclass;
    }

    public void setSubclass(final String subclass) {
        this.subclass = subclass;
    }

    public String getCreationType() {
        return creationType;
    }

    public void setCreationType(final String creationType) {
        this.creationType = creationType;
    }

    public Map<String, String> getCustomValues() {
        return customValues;
    }

    public void setCustomValues(final Map<String, String> customValues) {
        this.customValues = customValues;
    }
}
