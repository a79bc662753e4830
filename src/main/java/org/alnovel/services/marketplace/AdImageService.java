package org.alnovel.services.marketplace;

import org.alnovel.services.Service;

/**
 * Service for ad image.
 */
public interface AdImageService extends Service {

}
