/*
 * Describes the result of a voucher transaction as an EntityVO: the voucher token and id, the
 * amount, the voucher type, the linked TransactionVO and a list of custom field values. Single
 * values are described by Property descriptors. The one list-valued field uses a ListProperty,
 * which is given the element class CustomFieldValueVO rather than List. Setters store what they
 * receive unchecked, so any field may be null.
 */
package org.alnovel.model.banking.vouchers;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.EntityVO;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.fields.CustomFieldValueVO;

/**
 * Value object for voucher transaction result.
 */
public class VoucherTransactionResultVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    /**
     * ListProperty is built with the element class, so the descriptor records CustomFieldValueVO
     * rather than only the List type.
     */
    public static final ListProperty<CustomFieldValueVO, VoucherTransactionResultVO> CUSTOM_VALUES = new ListProperty<>(VoucherTransactionResultVO.class, "customValues", CustomFieldValueVO.class);
    public static final Property<String, VoucherTransactionResultVO> TOKEN = new Property<>(VoucherTransactionResultVO.class, "token", String.class);
    public static final Property<TransactionVO, VoucherTransactionResultVO> TRANSACTION = new Property<>(VoucherTransactionResultVO.class, "transaction", TransactionVO.class);
    public static final Property<Long, VoucherTransactionResultVO> VOUCHER_ID = new Property<>(VoucherTransactionResultVO.class, "voucherId", Long.class);
    public static final Property<BigDecimal, VoucherTransactionResultVO> AMOUNT = new Property<>(VoucherTransactionResultVO.class, "amount", BigDecimal.class);
    public static final Property<VoucherTypeVO, VoucherTransactionResultVO> TYPE = new Property<>(VoucherTransactionResultVO.class, "type", VoucherTypeVO.class);

    /**
     * setCustomValues keeps the caller's list, not a copy, so later changes to that list show
     * through getCustomValues.
     */
    private List<CustomFieldValueVO> customValues;
    private String token;
    private TransactionVO transaction;
    /**
     * Boxed Long, so a missing voucher id is null rather than zero.
     */
    private Long voucherId;
    private BigDecimal amount;
    private VoucherTypeVO type;

    public BigDecimal getAmount() {
        return amount;
    }

    public List<CustomFieldValueVO> getCustomValues() {
        return customValues;
    }

    public String getToken() {
        return token;
    }

    public TransactionVO getTransaction() {
        return transaction;
    }

    public VoucherTypeVO getType() {
        return type;
    }

    public Long getVoucherId() {
        return voucherId;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setCustomValues(final List<CustomFieldValueVO> customValues) {
        this.customValues = customValues;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setTransaction(final TransactionVO transaction) {
        this.transaction = transaction;
    }

    public void setType(final VoucherTypeVO type) {
        this.type = type;
    }

    public void setVoucherId(final Long voucherId) {
        this.voucherId = voucherId;
    }
}
