package org.alnovel.services.marketplace;

import org.alnovel.services.Service;

/**
 * Service for ad category image.
 */
public interface AdCategoryImageService extends Service {

}
