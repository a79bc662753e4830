/*
 * Describes one money movement between two accounts: the amount with its currency, when it
 * happened, the transfer type, a transaction number and a display text. It extends EntityVO and
 * pairs each field with a Property constant whose name equals the field name and whose class
 * matches the field type.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.utils.DateTime;

/**
 * Value object for trans.
 */
public class TransVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    /**
     * Amount and currency travel together in one CurrencyAmountDTO rather than as a bare number.
     */
    public static final Property<CurrencyAmountDTO, TransVO> CURRENCY_AMOUNT = new Property<>(TransVO.class, "currencyAmount", CurrencyAmountDTO.class);
    public static final Property<DateTime, TransVO> DATE = new Property<>(TransVO.class, "date", DateTime.class);
    public static final Property<String, TransVO> DISPLAY = new Property<>(TransVO.class, "display", String.class);
    /**
     * FROM and TO are both AccountVO descriptors, one for each side of the transfer, and either
     * field stays null until its setter runs.
     */
    public static final Property<AccountVO, TransVO> FROM = new Property<>(TransVO.class, "from", AccountVO.class);
    public static final Property<AccountVO, TransVO> TO = new Property<>(TransVO.class, "to", AccountVO.class);
    public static final Property<String, TransVO> TRANSACTION_NUMBER = new Property<>(TransVO.class, "transactionNumber", String.class);
    public static final Property<TransferTypeVO, TransVO> TYPE = new Property<>(TransVO.class, "type", TransferTypeVO.class);

    private CurrencyAmountDTO currencyAmount;
    private DateTime date;
    /**
     * Free text for showing the transfer; it is set by callers and never computed here from the
     * other fields.
     */
    private String display;
    private AccountVO from;
    private AccountVO to;
    /**
     * Kept as a String, so the number's format is neither parsed nor checked here.
     */
    private String transactionNumber;
    private TransferTypeVO type;

    public CurrencyAmountDTO getCurrencyAmount() {
        return currencyAmount;
    }

    public DateTime getDate() {
        return date;
    }

    public String getDisplay() {
        return display;
    }

    public AccountVO getFrom() {
        return from;
    }

    public AccountVO getTo() {
        return to;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public TransferTypeVO getType() {
        return type;
    }

    public void setCurrencyAmount(final CurrencyAmountDTO currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public void setDate(final DateTime date) {
        this.date = date;
    }

    public void setDisplay(final String display) {
        this.display = display;
    }

    public void setFrom(final AccountVO from) {
        this.from = from;
    }

    public void setTo(final AccountVO to) {
        this.to = to;
    }

    public void setTransactionNumber(final String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public void setType(final TransferTypeVO type) {
        this.type = type;
    }
}
