package org.alnovel.model.banking.accounts;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.utils.DateTime;

/**
 * Value object for archived account history entry.
 */
public class ArchivedAccountHistoryEntryVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, ArchivedAccountHistoryEntryVO> AMOUNT = new Property<>(ArchivedAccountHistoryEntryVO.class, "amount", BigDecimal.class);
    public static final ListProperty<CustomFieldValueVO, ArchivedAccountHistoryEntryVO> CUSTOM_VALUES = new ListProperty<>(ArchivedAccountHistoryEntryVO.class, "customValues", CustomFieldValueVO.class);
    public static final Property<DateTime, ArchivedAccountHistoryEntryVO> DATE = new Property<>(ArchivedAccountHistoryEntryVO.class, "date", DateTime.class);
    public static final Property<String, ArchivedAccountHistoryEntryVO> DESCRIPTION = new Property<>(ArchivedAccountHistoryEntryVO.class, "description", String.class);
    public static final Property<Long, ArchivedAccountHistoryEntryVO> ID = new Property<>(ArchivedAccountHistoryEntryVO.class, "id", Long.class);
    public static final Property<AccountVO, ArchivedAccountHistoryEntryVO> RELATED_ACCOUNT = new Property<>(ArchivedAccountHistoryEntryVO.class, "relatedAccount", AccountVO.class);

    private BigDecimal amount;
    private List<CustomFieldValueVO> customValues;
    private DateTime date;
    private String description;
    private Long id;
    private AccountVO relatedAccount;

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

    public Long getId() {
        return id;
    }

    public AccountVO getRelatedAccount() {
        return relatedAccount;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setCustomValues(final List<CustomFieldValueVO> customValues) {
        this.customValues = customValues;
    }

    public void setDate(final DateTime date) {
        this.date = date;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setRelatedAccount(final AccountVO relatedAccount) {
        this.relatedAccount = relatedAccount;
    }
}
