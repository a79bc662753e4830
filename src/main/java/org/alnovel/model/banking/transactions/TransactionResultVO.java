/*
 * Describes a transaction result, adding to TransactionVO the amount, custom field values, the
 * names and operators for both sides, and a related account with its name. Each field is a
 * nullable reference behind a getter and setter, mirrored by a Property or ListProperty constant
 * that carries the field's name and type. It shares its base class with TransactionDetailedVO but
 * declares its own fromName, toName and customValues, so values set on one class are not seen
 * through the other.
 */
package org.alnovel.model.banking.transactions;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.users.operators.OperatorVO;

/**
 * Value object for transaction result.
 */
public class TransactionResultVO extends TransactionVO {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<CustomFieldValueVO, TransactionResultVO> CUSTOM_VALUES = new ListProperty<>(TransactionResultVO.class, "customValues", CustomFieldValueVO.class);
    public static final Property<String, TransactionResultVO> FROM_NAME = new Property<>(TransactionResultVO.class, "fromName", String.class);
    /**
     * FROM_OPERATOR and TO_OPERATOR both use OperatorVO, and each field stays null until its
     * setter runs.
     */
    public static final Property<OperatorVO, TransactionResultVO> FROM_OPERATOR = new Property<>(TransactionResultVO.class, "fromOperator", OperatorVO.class);
    public static final Property<String, TransactionResultVO> TO_NAME = new Property<>(TransactionResultVO.class, "toName", String.class);
    public static final Property<OperatorVO, TransactionResultVO> TO_OPERATOR = new Property<>(TransactionResultVO.class, "toOperator", OperatorVO.class);
    /**
     * BigDecimal keeps the exact scale, so 10.50 and 10.5 are not equal under equals even though
     * compareTo returns 0.
     */
    public static final Property<BigDecimal, TransactionResultVO> AMOUNT = new Property<>(TransactionResultVO.class, "amount", BigDecimal.class);
    /**
     * RELATED and RELATED_NAME pair an AccountVO with a String, but the two are set independently
     * and nothing here keeps the name in step with the account.
     */
    public static final Property<AccountVO, TransactionResultVO> RELATED = new Property<>(TransactionResultVO.class, "related", AccountVO.class);
    public static final Property<String, TransactionResultVO> RELATED_NAME = new Property<>(TransactionResultVO.class, "relatedName", String.class);

    /**
     * The setter keeps the passed list reference rather than a copy.
     */
    private List<CustomFieldValueVO> customValues;
    private String fromName;
    private OperatorVO fromOperator;
    private String toName;
    private OperatorVO toOperator;
    /**
     * getAmount returns exactly what setAmount stored, since nothing here computes it from other
     * fields.
     */
    private BigDecimal amount;
    private AccountVO related;
    private String relatedName;

    public BigDecimal getAmount() {
        return amount;
    }

    public List<CustomFieldValueVO> getCustomValues() {
        return customValues;
    }

    public String getFromName() {
        return fromName;
    }

    public OperatorVO getFromOperator() {
        return fromOperator;
    }

    public AccountVO getRelated() {
        return related;
    }

    public String getRelatedName() {
        return relatedName;
    }

    public String getToName() {
        return toName;
    }

    public OperatorVO getToOperator() {
        return toOperator;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setCustomValues(final List<CustomFieldValueVO> customValues) {
        this.customValues = customValues;
    }

    public void setFromName(final String fromName) {
        this.fromName = fromName;
    }

    public void setFromOperator(final OperatorVO fromOperator) {
        this.fromOperator = fromOperator;
    }

    public void setRelated(final AccountVO related) {
        this.related = related;
    }

    public void setRelatedName(final String relatedName) {
        this.relatedName = relatedName;
    }

    public void setToName(final String toName) {
        this.toName = toName;
    }

    public void setToOperator(final OperatorVO toOperator) {
        this.toOperator = toOperator;
    }
}
