package org.alnovel.services.users;

import org.alnovel.entities.users.User;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.Service;

/**
 * Service for profile images of users.
 */
public interface UserImageService extends Service {

    boolean canManageImagesOf(User user);

    ImageVO getFirst(UserLocatorVO userLocator) throws FrameworkException;

}
