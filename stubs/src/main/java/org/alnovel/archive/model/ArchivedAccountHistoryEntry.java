package org.alnovel.archive.model;

import java.math.BigDecimal;
import java.time.OffsetDateTime;
import java.util.Map;

/**
 * Stand-in for the archive server's client model (the archive server's own library, which no
 * registry serves): an entry of an archived account's history.
 */
public class ArchivedAccountHistoryEntry {

    private Long id;
    private OffsetDateTime date;
    private BigDecimal amount;
    private String description;
    private Long relatedAccountId;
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

    public Long getRelatedAccountId() {
        return relatedAccountId;
    }

    public void setRelatedAccountId(final Long relatedAccountId) {
        this.relatedAccountId = relatedAccountId;
    }

    public Map<String, String> getCustomValues() {
        return customValues;
    }

    public void setCustomValues(final Map<String, String> customValues) {
        this.customValues = customValues;
    }
}
