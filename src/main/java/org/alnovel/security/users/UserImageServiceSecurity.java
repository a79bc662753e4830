/*
 * Guards the user image service using the profile field rules for the image field of the owning
 * user. Managing needs an owner that is not removed plus the edit action. Listing and fetching the
 * first image need the view action, and getFirst also requires that the located user relate to the
 * logged user.
 */
package org.alnovel.security.users;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserImage;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.users.UserImageServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.security.Security;
import org.alnovel.security.system.BaseOwnedImageServiceSecurity;
import org.alnovel.services.users.UserImageService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security aware implementation for {@link UserImageService}
 * 
 */
@Security
public class UserImageServiceSecurity extends BaseOwnedImageServiceSecurity<User, UserImage, UserLocatorVO> implements UserImageService {

    @Autowired
    private UserImageServiceLocal userImageService;
    @Autowired
    private ProfileFieldHandler profileFieldHandler;

    /**
     * Passes both the image entity class and the owner class to the base.
     */
    public UserImageServiceSecurity() {
        super(UserImage.class, User.class);
    }

    /**
     * A removed owner blocks management even when the edit action would be allowed.
     */
    @Override
    public boolean canManageImagesOf(final User user) {
        return !user.isRemoved() && profileFieldHandler.isAllowed(user, BasicProfileField.IMAGE, ProfileFieldAction.EDIT);
    }

    @Override
    public ImageVO getFirst(final UserLocatorVO userLocator) throws FrameworkException {
        // The relation check runs first, and the user it returns is reused for the view check.
        final BasicUser user = checkRelatesToUser(userLocator);
        if (!profileFieldHandler.isAllowed(user, BasicProfileField.IMAGE, ProfileFieldAction.VIEW)) {
            throw new PermissionDeniedException();
        }
        return userImageService.getFirst(userLocator);
    }

    @Override
    protected boolean canListImagesOf(final User owner) {
        return profileFieldHandler.isAllowed(owner, BasicProfileField.IMAGE, ProfileFieldAction.VIEW);
    }

    @Override
    protected UserImageServiceLocal getImplementation() {
        return userImageService;
    }

}
