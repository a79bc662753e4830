/*
 * Declares currency management through CRUDService, typed with Void as the third argument, plus a
 * full listing.
 */
package org.alnovel.services.banking;

import java.util.List;

import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.currencies.CurrencyData;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.services.CRUDService;

/**
 * Service interface for currency.
 */
public interface CurrencyService extends CRUDService<CurrencyDTO, CurrencyData, Void> {

    /**
     * Returns every result as a List, not a Page.
     */
    List<CurrencyVO> list();

}
