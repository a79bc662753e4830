/*
 * Guards the currency service with the account configuration view and manage permissions, the same
 * pair the account type guard uses. The generic CRUD operations are inherited, and Void stands as
 * the nature type argument. Listing currencies passes the view check and then delegates to the
 * local service.
 */
package org.alnovel.security.banking;

import java.util.List;

import org.alnovel.entities.banking.Currency;
import org.alnovel.impl.banking.CurrencyServiceLocal;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.currencies.CurrencyData;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.banking.CurrencyService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class CurrencyServiceSecurity extends SimpleConfigurationEntityCRUDServiceSecurity<CurrencyDTO, Currency, CurrencyData, Void> implements CurrencyService {

    @Autowired
    private CurrencyServiceLocal currencyService;

    public CurrencyServiceSecurity() {
        super(Currency.class, Permission.ACCOUNT_CONFIGURATION_VIEW, Permission.ACCOUNT_CONFIGURATION_MANAGE);
    }

    @Override
    public List<CurrencyVO> list() {
        // Listing is a read, so only the view permission is checked, not manage.
        checkViewPermission();
        return currencyService.list();
    }

    @Override
    protected CurrencyServiceLocal getImplementation() {
        return currencyService;
    }

}
