/*
 * Passes frontend and home data requests straight to the local implementation. Neither method
 * checks a permission. No entity check is supplied, because resolveEntityCheck returns null.
 */
package org.alnovel.security.app;

import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.app.InternalFrontendServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.contentitems.FrontendScreenSize;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.server.model.app.FrontendData;
import org.alnovel.server.model.app.FrontendHomeData;
import org.alnovel.services.app.InternalFrontendService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class InternalFrontendServiceSecurity extends BaseServiceSecurity implements InternalFrontendService {

    @Autowired
    private InternalFrontendServiceLocal internalFrontendService;

    @Override
    public FrontendData getFrontendData(final FrontendScreenSize screenSize) {
        // The screen size is passed on unchanged. The two methods differ only in which data they
        // fetch.
        return internalFrontendService.getFrontendData(screenSize);
    }

    @Override
    public FrontendHomeData getHomeData(final FrontendScreenSize screenSize) throws FrameworkException {
        return internalFrontendService.getHomeData(screenSize);
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        // Null means this class gives the base class no entity visibility rule.
        return null;
    }

}
