/*
 * Carries one previewed installment: its ordinal number, due date, main and total amounts, and the
 * fees that apply to it. The object only stores what its setters are given. No amount is computed
 * or checked here, so any relation between the main amount, the fees and the total is up to the
 * code that fills it. Each public Property constant pairs this class with a field name string
 * equal to the field it describes, and that field's value type.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.utils.DateTime;

/**
 * Value object for installment preview.
 */
public class InstallmentPreviewVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<DateTime, InstallmentPreviewVO> DUE_DATE = new Property<>(InstallmentPreviewVO.class, "dueDate", DateTime.class);
    /**
     * A ListProperty with the element type rather than a plain Property, matching the List field
     * it describes.
     */
    public static final ListProperty<TransferFeePreviewVO, InstallmentPreviewVO> FEES = new ListProperty<>(InstallmentPreviewVO.class, "fees", TransferFeePreviewVO.class);
    public static final Property<CurrencyAmountDTO, InstallmentPreviewVO> MAIN_AMOUNT = new Property<>(InstallmentPreviewVO.class, "mainAmount", CurrencyAmountDTO.class);
    /**
     * Typed Integer although the field is a primitive int, so a number that was never set reads as
     * 0, never as null.
     */
    public static final Property<Integer, InstallmentPreviewVO> NUMBER = new Property<>(InstallmentPreviewVO.class, "number", Integer.class);
    public static final Property<CurrencyAmountDTO, InstallmentPreviewVO> TOTAL_AMOUNT = new Property<>(InstallmentPreviewVO.class, "totalAmount", CurrencyAmountDTO.class);

    private DateTime dueDate;
    private List<TransferFeePreviewVO> fees;
    private CurrencyAmountDTO mainAmount;
    private int number;
    private CurrencyAmountDTO totalAmount;

    public DateTime getDueDate() {
        return dueDate;
    }

    public List<TransferFeePreviewVO> getFees() {
        return fees;
    }

    public CurrencyAmountDTO getMainAmount() {
        return mainAmount;
    }

    public int getNumber() {
        return number;
    }

    public CurrencyAmountDTO getTotalAmount() {
        return totalAmount;
    }

    public void setDueDate(final DateTime dueDate) {
        this.dueDate = dueDate;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getFees.
     */
    public void setFees(final List<TransferFeePreviewVO> fees) {
        this.fees = fees;
    }

    public void setMainAmount(final CurrencyAmountDTO mainAmount) {
        this.mainAmount = mainAmount;
    }

    public void setNumber(final int number) {
        this.number = number;
    }

    public void setTotalAmount(final CurrencyAmountDTO totalAmount) {
        this.totalAmount = totalAmount;
    }
}
