package org.alnovel.services.marketplace;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.marketplace.webshoporders.AcceptOrderParams;
import org.alnovel.services.Service;

/**
 * Service for the webshop order operations used internally by the user interfaces.
 */
public interface InternalOrderService extends Service {

    void acceptByBuyer(AcceptOrderParams params) throws FrameworkException;

    void acceptBySeller(AcceptOrderParams params) throws FrameworkException;

}
