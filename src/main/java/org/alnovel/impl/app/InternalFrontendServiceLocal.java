package org.alnovel.impl.app;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.staticcontents.FrontendDashboardContentVO;
import org.alnovel.server.model.app.WebManifestData;
import org.alnovel.services.app.InternalFrontendService;

/**
 * Local-only extension that adds the frontend switching flag to InternalFrontendService.
 */
public interface InternalFrontendServiceLocal extends InternalFrontendService {

    /**
     * Returns the last modification date of the API descriptor
     */
    String getApiDescriptorLastModified() throws FrameworkException;

    /**
     * Returns the help content of the frontend
     */
    FrontendDashboardContentVO getHelp();

    /**
     * Returns the data of the web application manifest, for mobile or desktop
     */
    WebManifestData getWebManifestData(boolean mobile) throws FrameworkException;

    /**
     * Indicates whether it's allowed to switch between frontends
     */
    boolean isAllowFrontendSwitching();

    /**
     * Indicates whether it's allowed to switch between frontends, for the given user, or for the
     * logged user when null
     */
    boolean isAllowFrontendSwitching(BasicUser user);
}
