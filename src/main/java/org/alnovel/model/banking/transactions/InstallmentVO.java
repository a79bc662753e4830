/*
 * Describes one installment as an entity with an id: its ordinal number, due date, amount, status,
 * the user held in by, and the id, transaction number and date of the transfer linked to it.
 * Fields are set one by one through setters and are null until set. InstallmentResultVO builds on
 * this class by adding a transaction result. The confirmation builders for scheduled payment
 * installments and failed recurring occurrences in this package turn an instance into a string
 * field through ModelHelper.stringFromVO.
 */
package org.alnovel.model.banking.transactions;

import java.math.BigDecimal;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.utils.DateTime;

/**
 * Value object for installment.
 */
public class InstallmentVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<DateTime, InstallmentVO> DUE_DATE = new Property<>(InstallmentVO.class, "dueDate", DateTime.class);
    public static final Property<BigDecimal, InstallmentVO> AMOUNT = new Property<>(InstallmentVO.class, "amount", BigDecimal.class);
    public static final Property<BasicUserVO, InstallmentVO> BY = new Property<>(InstallmentVO.class, "by", BasicUserVO.class);
    public static final Property<Integer, InstallmentVO> NUMBER = new Property<>(InstallmentVO.class, "number", Integer.class);
    public static final Property<InstallmentStatus, InstallmentVO> STATUS = new Property<>(InstallmentVO.class, "status", InstallmentStatus.class);
    public static final Property<DateTime, InstallmentVO> TRANSFER_DATE = new Property<>(InstallmentVO.class, "transferDate", DateTime.class);
    public static final Property<Long, InstallmentVO> TRANSFER_ID = new Property<>(InstallmentVO.class, "transferId", Long.class);
    /**
     * The transfer is referred to by three separate values: an id, a transaction number and a
     * date. Each is set on its own, and nothing in this class ties them together.
     */
    public static final Property<String, InstallmentVO> TRANSFER_TRANSACTION_NUMBER = new Property<>(InstallmentVO.class, "transferTransactionNumber", String.class);

    private DateTime dueDate;
    private BigDecimal amount;
    private BasicUserVO by;
    /**
     * Boxed Integer, unlike the primitive int in InstallmentPreviewVO, so an unset number is null,
     * and unboxing it to int would throw NullPointerException.
     */
    private Integer number;
    /**
     * Null until set. When set, InstallmentStatus.isTerminal tells whether the installment will be
     * processed any further; for example, CANCELED, PROCESSED and SETTLED return true.
     */
    private InstallmentStatus status;
    private DateTime transferDate;
    private Long transferId;
    private String transferTransactionNumber;

    /**
     * Leaves every field unset, the id included.
     */
    public InstallmentVO() {
    }

    /**
     * Builds an instance carrying only an id, set through the inherited setId, with every other
     * field null.
     */
    public InstallmentVO(final Long id) {
        setId(id);
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BasicUserVO getBy() {
        return by;
    }

    public DateTime getDueDate() {
        return dueDate;
    }

    public Integer getNumber() {
        return number;
    }

    public InstallmentStatus getStatus() {
        return status;
    }

    public DateTime getTransferDate() {
        return transferDate;
    }

    public Long getTransferId() {
        return transferId;
    }

    public String getTransferTransactionNumber() {
        return transferTransactionNumber;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setBy(final BasicUserVO by) {
        this.by = by;
    }

    public void setDueDate(final DateTime dueDate) {
        this.dueDate = dueDate;
    }

    public void setNumber(final Integer number) {
        this.number = number;
    }

    public void setStatus(final InstallmentStatus status) {
        this.status = status;
    }

    public void setTransferDate(final DateTime transferDate) {
        this.transferDate = transferDate;
    }

    public void setTransferId(final Long transferId) {
        this.transferId = transferId;
    }

    public void setTransferTransactionNumber(final String transferTransactionNumber) {
        this.transferTransactionNumber = transferTransactionNumber;
    }
}
