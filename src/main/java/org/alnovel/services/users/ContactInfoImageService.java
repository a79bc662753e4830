package org.alnovel.services.users;

import org.alnovel.services.Service;

/**
 * Service for images of additional contact information.
 */
public interface ContactInfoImageService extends Service {

}
