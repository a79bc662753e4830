package org.alnovel.services.contentmanagement;

import org.alnovel.services.Service;

/**
 * Service for system custom image.
 */
public interface SystemCustomImageService extends Service {

    void onApplicationUpgradeInitialization();
}
