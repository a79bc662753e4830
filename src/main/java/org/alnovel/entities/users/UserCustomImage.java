/*
 * Persists a custom image owned by a user. Rows whose discriminator column holds USER_CUSTOM_IMAGE
 * load as this type, and the base image class's generic category accessors read and write the user
 * link.
 */
package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.system.CustomImage;
import org.alnovel.model.system.images.ImageNature;

@Entity
@DiscriminatorValue("USER_CUSTOM_IMAGE")
public class UserCustomImage extends CustomImage<User> {

    static final long serialVersionUID = -9188251077789973927L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private User user;

    /**
     * The category of this image kind is its user, so getCategory and getUser return the same
     * reference, and setCategory and setUser set the same field.
     */
    @Override
    public User getCategory() {
        return getUser();
    }

    @Override
    public ImageNature getNature() {
        // The nature is a constant that does not depend on the linked user.
        return ImageNature.USER_CUSTOM;
    }

    public User getUser() {
        return this.user;
    }

    @Override
    public void setCategory(final User user) {
        setUser(user);
    }

    public void setUser(final User user) {
        this.user = user;
    }

}
