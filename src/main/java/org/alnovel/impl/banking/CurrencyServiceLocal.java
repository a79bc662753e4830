/*
 * Declares the internal currency operations. It inherits the public currency service and the
 * generic CRUD contract for Currency, with CurrencyDTO and CurrencyData and Void as the fourth
 * type argument, and adds listings of currencies.
 */
package org.alnovel.impl.banking;

import java.util.List;

import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.currencies.CurrencyData;
import org.alnovel.services.banking.CurrencyService;

/**
 * Implementation-side extension of {@link CurrencyService}.
 */
public interface CurrencyServiceLocal extends CurrencyService, CRUDServiceLocal<Currency, CurrencyDTO, CurrencyData, Void> {

    List<Currency> listAll() throws FrameworkException;

    List<Currency> listForAds(User user);

    /**
     * This differs from the one-argument listForAds only by the includeOtherCurrencies flag. Of
     * these listings, only listAll declares FrameworkException.
     */
    List<Currency> listForAds(User user, boolean includeOtherCurrencies);

    List<Currency> listForViewingAds(User user);

}
