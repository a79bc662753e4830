/*
 * Exposes the initialization, home and resource cache key data that clients request, passing each
 * call straight to the local initialization service with no permission check in this class. ping
 * does nothing, and no entity check is supplied.
 */
package org.alnovel.security.access;

import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.InitializationServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.BasicInitializationData;
import org.alnovel.model.access.BasicInitializationWithContentData;
import org.alnovel.model.access.InitializationData;
import org.alnovel.model.access.pins.PinLocatorVO;
import org.alnovel.model.users.users.HomeData;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.access.InitializationService;
import org.alnovel.services.banking.AccountService;
import org.alnovel.services.banking.PaymentService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class InitializationServiceSecurity extends BaseServiceSecurity implements InitializationService {

    @Autowired
    private InitializationServiceLocal initializationService;
    @Autowired
    @Security
    private PaymentService paymentService;
    @Autowired
    @Security
    private AccountService accountService;

    @Override
    public BasicInitializationData getBasicInitializationData() throws FrameworkException {
        return initializationService.getBasicInitializationData();
    }

    @Override
    public BasicInitializationWithContentData getBasicInitializationWithContentData() throws FrameworkException {
        return initializationService.getBasicInitializationWithContentData();
    }

    @Override
    public HomeData getHomeData() {
        return initializationService.getHomeData();
    }

    @Override
    public InitializationData getInitializationData(final Long deviceId, final PinLocatorVO pinLocator) {
        // The device id and pin locator are forwarded unchanged, and either may be null here.
        return initializationService.getInitializationData(deviceId, pinLocator);
    }

    @Override
    public String getResourceCacheKey() throws FrameworkException {
        return initializationService.getResourceCacheKey();
    }

    /**
     * The method returns without touching any service.
     */
    public void ping() throws FrameworkException {
        // Nothing to do here
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        // This service is not tied to a single entity type, so it supplies no entity check.
        return null;
    }
}
