/*
 * Groups the fee entries of a preview (TransferFeePreviewVO) with a main amount and a total
 * amount, both CurrencyAmountDTO. The bean does not derive the total from the main amount and the
 * fees. Whoever fills it sets each value separately, so the three agree only if the filler makes
 * them agree.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.utils.CurrencyAmountDTO;

/**
 * Value object for transfer fees preview.
 */
public class TransferFeesPreviewVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<TransferFeePreviewVO, TransferFeesPreviewVO> FEES = new ListProperty<>(TransferFeesPreviewVO.class, "fees", TransferFeePreviewVO.class);
    public static final Property<CurrencyAmountDTO, TransferFeesPreviewVO> MAIN_AMOUNT = new Property<>(TransferFeesPreviewVO.class, "mainAmount", CurrencyAmountDTO.class);
    public static final Property<CurrencyAmountDTO, TransferFeesPreviewVO> TOTAL_AMOUNT = new Property<>(TransferFeesPreviewVO.class, "totalAmount", CurrencyAmountDTO.class);

    /**
     * Stored and returned by reference. It is null until setFees is called, a state a reader
     * should tell apart from an empty list.
     */
    private List<TransferFeePreviewVO> fees;
    private CurrencyAmountDTO mainAmount;
    private CurrencyAmountDTO totalAmount;

    public List<TransferFeePreviewVO> getFees() {
        return fees;
    }

    public CurrencyAmountDTO getMainAmount() {
        return mainAmount;
    }

    /**
     * Returns exactly what setTotalAmount stored, with no summing over the fees.
     */
    public CurrencyAmountDTO getTotalAmount() {
        return totalAmount;
    }

    public void setFees(final List<TransferFeePreviewVO> fees) {
        this.fees = fees;
    }

    public void setMainAmount(final CurrencyAmountDTO mainAmount) {
        this.mainAmount = mainAmount;
    }

    public void setTotalAmount(final CurrencyAmountDTO totalAmount) {
        this.totalAmount = totalAmount;
    }
}
