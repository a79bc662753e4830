package org.alnovel.services.app;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.contentitems.FrontendScreenSize;
import org.alnovel.server.model.app.FrontendData;
import org.alnovel.server.model.app.FrontendHomeData;
import org.alnovel.services.Service;

/**
 * Service used by the web frontend to get its data
 */
public interface InternalFrontendService extends Service {

    /**
     * Returns the data the frontend needs to start, for the given screen size
     */
    FrontendData getFrontendData(FrontendScreenSize screenSize);

    /**
     * Returns the data of the home page, for the given screen size
     */
    FrontendHomeData getHomeData(FrontendScreenSize screenSize) throws FrameworkException;
}
