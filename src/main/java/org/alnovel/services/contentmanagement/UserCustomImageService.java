package org.alnovel.services.contentmanagement;

import org.alnovel.services.Service;

/**
 * Service for user custom image.
 */
public interface UserCustomImageService extends Service {

}
