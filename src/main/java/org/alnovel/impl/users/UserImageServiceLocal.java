/*
 * Extends the public user image service with the owned image contract typed by User, UserImage and
 * UserLocatorVO, plus adding an image to a user.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserImage;
import org.alnovel.impl.system.BaseOwnedImageServiceLocal;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.users.UserImageService;

/**
 * Local interface for {@link UserImageService}.
 */
public interface UserImageServiceLocal extends UserImageService, BaseOwnedImageServiceLocal<User, UserImage, UserLocatorVO> {

    void addImage(User user, UserImage image);

}
