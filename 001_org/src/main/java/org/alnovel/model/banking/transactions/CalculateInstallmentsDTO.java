package org.alnovel.model.banking.transactions;

import java.math.BigDecimal;

import org.alnovel.entities.users.User;
import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object for calculate installments.
 */
public class CalculateInstallmentsDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, CalculateInstallmentsDTO> AMOUNT = new Property<>(CalculateInstallmentsDTO.class, "amount", BigDecimal.class);
    public static final Property<DateTime, CalculateInstallmentsDTO> FIRST_INSTALLMENT_DATE = new Property<>(CalculateInstallmentsDTO.class, "firstInstallmentDate", DateTime.class);
    public static final Property<Integer, CalculateInstallmentsDTO> INSTALLMENTS_COUNT = new Property<>(CalculateInstallmentsDTO.class, "installmentsCount", Integer.class);
    public static final Property<InternalAccountOwner, CalculateInstallmentsDTO> OWNER = new Property<>(CalculateInstallmentsDTO.class, "owner", InternalAccountOwner.class);
    public static final Property<User, CalculateInstallmentsDTO> SUBJECT = new Property<>(CalculateInstallmentsDTO.class, "subject", User.class);
    public static final Property<TransferTypeVO, CalculateInstallmentsDTO> TYPE = new Property<>(CalculateInstallmentsDTO.class, "type", TransferTypeVO.class);
    public static final Property<CurrencyVO, CalculateInstallmentsDTO> CURRENCY = new Property<>(CalculateInstallmentsDTO.class, "currency", CurrencyVO.class);
    public static final Property<Boolean, CalculateInstallmentsDTO> FIRST_INSTALLMENT_IS_NOW = new Property<>(CalculateInstallmentsDTO.class, "firstInstallmentIsNow", Boolean.class);

    private BigDecimal amount;
    private DateTime firstInstallmentDate;
    private Integer installmentsCount;
    private InternalAccountOwner owner;
    private User subject;
    private TransferTypeVO type;
    private CurrencyVO currency;
    private boolean firstInstallmentIsNow;

    public BigDecimal getAmount() {
        return amount;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public DateTime getFirstInstallmentDate() {
        return firstInstallmentDate;
    }

    public Integer getInstallmentsCount() {
        return installmentsCount;
    }

    public InternalAccountOwner getOwner() {
        return owner;
    }

    public User getSubject() {
        return subject;
    }

    public TransferTypeVO getType() {
        return type;
    }

    public boolean isFirstInstallmentIsNow() {
        return firstInstallmentIsNow;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setFirstInstallmentDate(final DateTime firstInstallmentDate) {
        this.firstInstallmentDate = firstInstallmentDate;
    }

    public void setFirstInstallmentIsNow(final boolean firstInstallmentIsNow) {
        this.firstInstallmentIsNow = firstInstallmentIsNow;
    }

    public void setInstallmentsCount(final Integer installmentsCount) {
        this.installmentsCount = installmentsCount;
    }

    public void setOwner(final InternalAccountOwner owner) {
        this.owner = owner;
    }

    public void setSubject(final User subject) {
        this.subject = subject;
    }

    public void setType(final TransferTypeVO type) {
        this.type = type;
    }
}
