/*
 * Holds what is shown before an easy invoice is confirmed: the amount as one CurrencyAmountDTO,
 * the receiving user as a UserVO, and the availability of device confirmation.
 * PrepareEasyInvoiceParams keeps amount and currency apart and locates the user through a
 * UserLocatorVO; this class stores a single amount object and a resolved user instead. Fields are
 * set and read with no checks and read as null until set.
 */
package org.alnovel.model.banking.transactions;

import org.alnovel.model.Availability;
import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.CurrencyAmountDTO;

/**
 * Data for prepare easy invoice.
 */
public class PrepareEasyInvoiceData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<CurrencyAmountDTO, PrepareEasyInvoiceData> AMOUNT = new Property<>(PrepareEasyInvoiceData.class, "amount", CurrencyAmountDTO.class);
    public static final Property<Availability, PrepareEasyInvoiceData> DEVICE_CONFIRMATION_AVAILABILITY = new Property<>(PrepareEasyInvoiceData.class, "deviceConfirmationAvailability", Availability.class);
    public static final Property<UserVO, PrepareEasyInvoiceData> TO = new Property<>(PrepareEasyInvoiceData.class, "to", UserVO.class);

    private CurrencyAmountDTO amount;
    private Availability deviceConfirmationAvailability;
    private UserVO to;

    public CurrencyAmountDTO getAmount() {
        return amount;
    }

    public Availability getDeviceConfirmationAvailability() {
        return deviceConfirmationAvailability;
    }

    public UserVO getTo() {
        return to;
    }

    public void setAmount(final CurrencyAmountDTO amount) {
        this.amount = amount;
    }

    public void setDeviceConfirmationAvailability(final Availability deviceConfirmationAvailability) {
        this.deviceConfirmationAvailability = deviceConfirmationAvailability;
    }

    public void setTo(final UserVO to) {
        this.to = to;
    }
}
