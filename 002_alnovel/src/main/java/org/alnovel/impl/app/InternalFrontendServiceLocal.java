package org.alnovel.impl.app;

import org.alnovel.services.app.InternalFrontendService;

/**
 * Local-only extension that adds the frontend switching flag to InternalFrontendService.
 */
public interface InternalFrontendServiceLocal extends InternalFrontendService {

    /**
     * Indicates whether it's allowed to switch between frontends
     */
    boolean isAllowFrontendSwitching();
}
