/*
 * Specializes EntityData to AdDeliveryMethodDTO and adds lists of user addresses and currencies,
 * each stored and returned as given.
 */
package org.alnovel.model.marketplace.webshopdeliverymethods;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.users.addresses.UserAddressVO;

/**
 * Data for ad delivery method.
 */
public class AdDeliveryMethodData extends EntityData<AdDeliveryMethodDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * Both lists are null until they are set, and callers can tell an empty list apart from a null
     * one.
     */
    private List<UserAddressVO> addresses;
    private List<CurrencyVO> currencies;

    public List<UserAddressVO> getAddresses() {
        return addresses;
    }

    public List<CurrencyVO> getCurrencies() {
        return currencies;
    }

    public void setAddresses(final List<UserAddressVO> addresses) {
        this.addresses = addresses;
    }

    public void setCurrencies(final List<CurrencyVO> currencies) {
        this.currencies = currencies;
    }
}
