package org.alnovel.impl.contentmanagement;

import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomImage;
import org.alnovel.impl.system.BaseCustomImageServiceLocal;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.contentmanagement.UserCustomImageService;

/**
 * Local extension of {@link UserCustomImageService}, with the operations used by other services.
 */
public interface UserCustomImageServiceLocal extends UserCustomImageService, BaseCustomImageServiceLocal<UserCustomImage, User, UserLocatorVO> {

}
