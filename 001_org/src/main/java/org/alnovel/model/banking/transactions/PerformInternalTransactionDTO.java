package org.alnovel.model.banking.transactions;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data transfer object for perform internal transaction.
 */
public class PerformInternalTransactionDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, PerformInternalTransactionDTO> AMOUNT = new Property<>(PerformInternalTransactionDTO.class, "amount", BigDecimal.class);
    public static final Property<CurrencyVO, PerformInternalTransactionDTO> CURRENCY = new Property<>(PerformInternalTransactionDTO.class, "currency", CurrencyVO.class);
    public static final Property<UserVO, PerformInternalTransactionDTO> SUBJECT = new Property<>(PerformInternalTransactionDTO.class, "subject", UserVO.class);
    public static final Property<TransferTypeVO, PerformInternalTransactionDTO> TYPE = new Property<>(PerformInternalTransactionDTO.class, "type", TransferTypeVO.class);
    public static final Property<InternalAccountOwner, PerformInternalTransactionDTO> OWNER = new Property<>(PerformInternalTransactionDTO.class, "owner", InternalAccountOwner.class);

    private BigDecimal amount;
    private CurrencyVO currency;
    private UserVO subject;
    private TransferTypeVO type;
    private InternalAccountOwner owner;

    public BigDecimal getAmount() {
        return amount;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public InternalAccountOwner getOwner() {
        return owner;
    }

    public UserVO getSubject() {
        return subject;
    }

    public TransferTypeVO getType() {
        return type;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setOwner(final InternalAccountOwner owner) {
        this.owner = owner;
    }

    public void setSubject(final UserVO subject) {
        this.subject = subject;
    }

    public void setType(final TransferTypeVO type) {
        this.type = type;
    }
}
