/*
 * Describes one fee line in a preview: the charged amount with its currency, the source and
 * destination accounts and the transfer type, each behind a getter/setter pair and a static
 * descriptor. It computes nothing; TransferFeesPreviewVO gathers these objects in its fees list.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.utils.CurrencyAmountDTO;

/**
 * Value object for transfer fee preview.
 */
public class TransferFeePreviewVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<CurrencyAmountDTO, TransferFeePreviewVO> AMOUNT = new Property<>(TransferFeePreviewVO.class, "amount", CurrencyAmountDTO.class);
    public static final Property<AccountVO, TransferFeePreviewVO> FROM = new Property<>(TransferFeePreviewVO.class, "from", AccountVO.class);
    public static final Property<AccountVO, TransferFeePreviewVO> TO = new Property<>(TransferFeePreviewVO.class, "to", AccountVO.class);
    public static final Property<TransferTypeVO, TransferFeePreviewVO> TYPE = new Property<>(TransferFeePreviewVO.class, "type", TransferTypeVO.class);

    /**
     * The amount carries its currency inside CurrencyAmountDTO, so there is no separate currency
     * field.
     */
    private CurrencyAmountDTO amount;
    /**
     * from and to are both AccountVO. Neither setter checks that they differ or that either one is
     * non-null.
     */
    private AccountVO from;
    private AccountVO to;
    private TransferTypeVO type;

    public CurrencyAmountDTO getAmount() {
        return amount;
    }

    public AccountVO getFrom() {
        return from;
    }

    public AccountVO getTo() {
        return to;
    }

    public TransferTypeVO getType() {
        return type;
    }

    public void setAmount(final CurrencyAmountDTO amount) {
        this.amount = amount;
    }

    public void setFrom(final AccountVO from) {
        this.from = from;
    }

    public void setTo(final AccountVO to) {
        this.to = to;
    }

    public void setType(final TransferTypeVO type) {
        this.type = type;
    }
}
