/*
 * Manages custom images owned by users by configuring the generic custom-image base service. The
 * constructor supplies the user-custom image nature, the entity classes, and the query paths for
 * the image and its owning user. A user counts as an active owner only when neither pending
 * validation nor removed. The allowed image count comes from the product the products handler
 * resolves for that user.
 */
package org.alnovel.impl.contentmanagement;

import com.querydsl.core.types.EntityPath;

import org.alnovel.entities.users.QUserCustomImage;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomImage;
import org.alnovel.impl.system.BaseCustomImageServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.users.users.UserLocatorVO;
import org.springframework.stereotype.Service;

/**
 * Implementation for {@link UserCustomImageServiceLocal}
 */
@Service
public class UserCustomImageServiceImpl extends BaseCustomImageServiceImpl<UserCustomImage, User, QUserCustomImage, UserLocatorVO> implements
	UserCustomImageServiceLocal {

    public UserCustomImageServiceImpl() {
	super(ImageNature.USER_CUSTOM, UserCustomImage.class, User.class, (EntityPath) QUserCustomImage.userCustomImage, (EntityPath) QUserCustomImage.userCustomImage.user());
    }

    @Override
    protected boolean isCategoryActive(final User category) {
	return !category.isPendingValidation() && !category.isRemoved();
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry reg) {
	// Network scoping follows the owning user's network.
	reg.register($.user().network());
    }

    @Override
    protected int resolveMaxImages(final User user) {
	return productsHandler.getAccessor(user).product().getMaxCustomImages();
    }

}
