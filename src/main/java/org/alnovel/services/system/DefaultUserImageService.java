package org.alnovel.services.system;

/**
 * Service interface for default user image.
 */
public interface DefaultUserImageService extends BaseImageService<Long> {

}
