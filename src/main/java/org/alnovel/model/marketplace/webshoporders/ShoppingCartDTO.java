/*
 * Holds a list of OrderDTO entries and a list of low-balance currencies for a shopping cart. Both
 * lists start null, and the setters keep the caller's list references instead of copying them.
 */
package org.alnovel.model.marketplace.webshoporders;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Data used to create or edit shopping cart.
 */
public class ShoppingCartDTO extends Bean {

    private static final long serialVersionUID = 1L;

    private List<CurrencyVO> lowBalanceCurrencies;
    private List<OrderDTO> orders;

    public List<CurrencyVO> getLowBalanceCurrencies() {
        return lowBalanceCurrencies;
    }

    public List<OrderDTO> getOrders() {
        return orders;
    }

    public void setLowBalanceCurrencies(final List<CurrencyVO> lowBalanceCurrencies) {
        this.lowBalanceCurrencies = lowBalanceCurrencies;
    }

    public void setOrders(final List<OrderDTO> orders) {
        this.orders = orders;
    }
}
