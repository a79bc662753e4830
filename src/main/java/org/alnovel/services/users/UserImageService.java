/*
 * Specializes the owned image service with UserLocatorVO as the owner type, and adds getFirst,
 * which returns one ImageVO for a user.
 */
package org.alnovel.services.users;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.system.BaseOwnedImageService;

/**
 * Service for profile images of users.
 */
public interface UserImageService extends BaseOwnedImageService<UserLocatorVO> {

    ImageVO getFirst(UserLocatorVO userLocator) throws FrameworkException;

}
