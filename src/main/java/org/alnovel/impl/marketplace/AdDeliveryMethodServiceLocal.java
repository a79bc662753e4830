/*
 * Declares the delivery-method operations that other services call beyond the public
 * AdDeliveryMethodService. It also inherits the generic CRUD operations typed to AdDeliveryMethod,
 * its DTO, its data class and UserLocatorVO as the data parameter. Every method here except
 * listMineByCurrency takes the user it works on as an argument.
 */
package org.alnovel.impl.marketplace;

import java.util.Collection;
import java.util.List;

import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.marketplace.AdDeliveryMethod;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodDTO;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodData;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.marketplace.AdDeliveryMethodService;

/**
 * Local extension of {@link AdDeliveryMethodService}, with the operations used by other services.
 */
public interface AdDeliveryMethodServiceLocal extends AdDeliveryMethodService, CRUDServiceLocal<AdDeliveryMethod, AdDeliveryMethodDTO, AdDeliveryMethodData, UserLocatorVO> {

    int disableNotInCurrencies(User user, Collection<Currency> currencies);

    List<AdDeliveryMethod> listAllowed(User owner);

    List<AdDeliveryMethodVO> listMineByCurrency(Currency currency);

    void removeAll(User owner);
}
