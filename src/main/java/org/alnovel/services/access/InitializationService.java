/*
 * Groups the calls that supply clients with start-up data at different levels: basic data, basic
 * data with content, full initialization data, home data and a resource cache key, plus ping.
 */
package org.alnovel.services.access;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.BasicInitializationData;
import org.alnovel.model.access.BasicInitializationWithContentData;
import org.alnovel.model.access.InitializationData;
import org.alnovel.model.access.pins.PinLocatorVO;
import org.alnovel.model.users.users.HomeData;
import org.alnovel.services.Service;

/**
 * Service returning the data clients need to initialize.
 */
public interface InitializationService extends Service {

    BasicInitializationData getBasicInitializationData() throws FrameworkException;

    BasicInitializationWithContentData getBasicInitializationWithContentData() throws FrameworkException;

    HomeData getHomeData();

    /**
     * Unlike the other getters, it takes a device id and a pin locator and declares no checked
     * exception.
     */
    InitializationData getInitializationData(Long deviceId, PinLocatorVO pinLocator);

    String getResourceCacheKey() throws FrameworkException;

    /**
     * ping returns nothing, so only its completion or a thrown FrameworkException can be observed.
     */
    void ping() throws FrameworkException;

}
