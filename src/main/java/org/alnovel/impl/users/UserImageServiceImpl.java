/*
 * Stores and orders profile images for users through the shared owned-image base class, adding
 * user-specific rules and search index updates. Users are resolved through the user image path,
 * images are allowed only for users that are not removed, and temporary uploads must match the
 * registration or profile target. The maximum number of images comes from the user's product and
 * is zero when the image profile field is disabled. Saving, removing, adding or reordering images
 * refreshes the user's entry in the search handler.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.QUserImage;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserImage;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.system.BaseOwnedImageServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.images.TempImageTarget;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.UserLocatorVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserImageServiceImpl extends BaseOwnedImageServiceImpl<User, UserImage, QUserImage, UserLocatorVO> implements UserImageServiceLocal {

    @Autowired
    private UserSearchHandler userSearchHandler;

    /**
     * Passes the image nature, the owner and image entity types, and the query path from an image
     * to its owning user to the base class.
     */
    public UserImageServiceImpl() {
        super(ImageNature.USER, User.class, UserImage.class, QUserImage.userImage, QUserImage.userImage.user());
    }

    /**
     * The user is reindexed in full after the base class has stored the image.
     */
    @Override
    public void addImage(final User user, final UserImage image) {
        doAddImage(user, image);
        userSearchHandler.index(user);
    }

    /**
     * The image with the lowest order value is returned as the user's first image.
     */
    public ImageVO getFirst(final UserLocatorVO userVO) throws FrameworkException {
        final User user = userLocatorHandler.locate(userVO).getUser();
        final QUserImage img = QUserImage.userImage;
        return from(img).where(img.user().eq(user)).orderBy(img.order.asc()).singleResult(ImageVO.class, img);
    }

    @Override
    protected boolean isCategoryActive(final User user) {
        return !user.isRemoved();
    }

    @Override
    protected boolean isRequired(final User user) {
        return configurationHandler.getAccessAccessor(user).isProfileImageRequired();
    }

    @Override
    protected boolean isTempValid(final User user, final TempImage tempImage) {
        // A user not yet persisted is still registering, so only registration uploads are
        // accepted; an existing user may only use profile uploads that belong to that same user.
        if (user.isTransient()) {
            return tempImage.getTarget() == TempImageTarget.USER_REGISTRATION;
        } else {
            return tempImage.getTarget() == TempImageTarget.USER_PROFILE && user.equals(tempImage.getUser());
        }
    }

    @Override
    protected void onAfterRemove(final UserImage img) {
        super.onAfterRemove(img);
        userSearchHandler.updateUserFields(img.getUser());
    }

    @Override
    protected void onAfterSave(final UserImage img) {
        super.onAfterSave(img);
        userSearchHandler.updateUserFields(img.getUser());
    }

    @Override
    protected void onBeforeRemove(final UserImage image) {
        // Check if it's required, and if this is the last image
        if (configurationHandler.getAccessor(image.getUser()).isProfileImageRequired() && count(image.getUser()) <= 1) {
            throw new ValidationException(message(SystemKeys.Images.ERROR_CANNOT_REMOVE_PROFILE_IMAGE));
        }
        super.onBeforeRemove(image);
    }

    @Override
    protected void onOrderChanged(final User user) {
        super.onOrderChanged(user);
        userSearchHandler.updateUserFields(user);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register(QUserImage.userImage.user().network());
    }

    @Override
    protected int resolveMaxImages(final User user) {
        // A disabled image profile field yields a maximum of 0; otherwise the limit is the one set
        // on the user's product.
        if (!profileFieldHandler.isEnabled(user, BasicProfileField.IMAGE)) {
            return 0;
        }
        return productsHandler.getAccessor(user).product().getMaxProfileImages();
    }

}
