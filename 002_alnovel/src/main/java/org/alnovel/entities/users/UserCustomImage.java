/*
 * Ties an image in the shared custom image hierarchy to a user, stored as the USER_CUSTOM_IMAGE
 * discriminator. The user doubles as the image's category, so both the generic and typed category
 * accessors read and write the same user field.
 */
package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.CustomImage;
import org.alnovel.model.system.images.ImageNature;

/**
 * A custom image for a user
 */
@Entity
@DiscriminatorValue("USER_CUSTOM_IMAGE")
public class UserCustomImage extends CustomImage {

    /**
     * Lazily loaded through the user_id column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "user_id")
	private User user;

	@Override
	public ImageNature getNature() {
		return ImageNature.USER_CUSTOM;
	}

	@Override
	public User getCategory() {
		return getUser();
	}

	public User getUser() {
		return user;
	}

	public void setCategory(User category) {
		setUser(category);
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Casts to User, so any other entity type throws ClassCastException.
	 */
	@Override
	public void setCategory(BaseEntity category) {
		setCategory((User) category);
	}

}
