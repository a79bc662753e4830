/*
 * Holds the amounts and source account of a payment preview: a total amount, a main amount, a list
 * of fee previews, and the account paid from. Each value has accessors and a descriptor constant
 * keyed by its field name, and BaseInternalPaymentPreviewVO builds on it with further preview
 * details.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.utils.CurrencyAmountDTO;

/**
 * Value object for base payment preview.
 */
public class BasePaymentPreviewVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<CurrencyAmountDTO, BasePaymentPreviewVO> TOTAL_AMOUNT = new Property<>(BasePaymentPreviewVO.class, "totalAmount", CurrencyAmountDTO.class);
    public static final Property<CurrencyAmountDTO, BasePaymentPreviewVO> MAIN_AMOUNT = new Property<>(BasePaymentPreviewVO.class, "mainAmount", CurrencyAmountDTO.class);
    public static final ListProperty<TransferFeePreviewVO, BasePaymentPreviewVO> FEES = new ListProperty<>(BasePaymentPreviewVO.class, "fees", TransferFeePreviewVO.class);
    public static final Property<AccountVO, BasePaymentPreviewVO> FROM_ACCOUNT = new Property<>(BasePaymentPreviewVO.class, "fromAccount", AccountVO.class);

    /**
     * Total and main amount are stored separately; nothing in this class derives the total from
     * the main amount and fees, so the caller sets each one.
     */
    private CurrencyAmountDTO totalAmount;
    private CurrencyAmountDTO mainAmount;
    /**
     * Fee previews keep their list order; null until set, which is distinct from an empty list.
     */
    private List<TransferFeePreviewVO> fees;
    private AccountVO fromAccount;

    public List<TransferFeePreviewVO> getFees() {
        return fees;
    }

    public AccountVO getFromAccount() {
        return fromAccount;
    }

    public CurrencyAmountDTO getMainAmount() {
        return mainAmount;
    }

    public CurrencyAmountDTO getTotalAmount() {
        return totalAmount;
    }

    public void setFees(final List<TransferFeePreviewVO> fees) {
        this.fees = fees;
    }

    public void setFromAccount(final AccountVO fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setMainAmount(final CurrencyAmountDTO mainAmount) {
        this.mainAmount = mainAmount;
    }

    public void setTotalAmount(final CurrencyAmountDTO totalAmount) {
        this.totalAmount = totalAmount;
    }
}
