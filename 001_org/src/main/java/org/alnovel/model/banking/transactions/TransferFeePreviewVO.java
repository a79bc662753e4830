package org.alnovel.model.banking.transactions;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;

/**
 * Value object for transfer fee preview.
 */
public class TransferFeePreviewVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, TransferFeePreviewVO> AMOUNT = new Property<>(TransferFeePreviewVO.class, "amount", BigDecimal.class);
    public static final Property<AccountVO, TransferFeePreviewVO> FROM = new Property<>(TransferFeePreviewVO.class, "from", AccountVO.class);
    public static final Property<AccountVO, TransferFeePreviewVO> TO = new Property<>(TransferFeePreviewVO.class, "to", AccountVO.class);
    public static final Property<TransferTypeVO, TransferFeePreviewVO> TYPE = new Property<>(TransferFeePreviewVO.class, "type", TransferTypeVO.class);

    private BigDecimal amount;
    private AccountVO from;
    private AccountVO to;
    private TransferTypeVO type;

    public BigDecimal getAmount() {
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

    public void setAmount(final BigDecimal amount) {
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
