/*
 * Delivery method CRUD contract with UserLocatorVO as its third type argument, plus list data and
 * a listing per owner.
 */
package org.alnovel.services.marketplace;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodDTO;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodData;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodVO;
import org.alnovel.model.marketplace.webshopdeliverymethods.UserAdDeliveryMethodsListData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.CRUDService;

/**
 * Service for ad delivery method.
 */
public interface AdDeliveryMethodService extends CRUDService<AdDeliveryMethodDTO, AdDeliveryMethodData, UserLocatorVO> {

    /**
     * Builds the list data for the owner's delivery methods; it may throw FrameworkException.
     */
    UserAdDeliveryMethodsListData getListData(UserLocatorVO ownerLocator) throws FrameworkException;

    /**
     * Lists the owner's delivery methods and declares no checked exception.
     */
    List<AdDeliveryMethodVO> list(UserLocatorVO ownerLocator);
}
