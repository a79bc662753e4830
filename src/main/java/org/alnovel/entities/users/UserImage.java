/*
 * Image belonging to a user, stored in the OwnedImage hierarchy under the discriminator USER_IMAGE
 * and always reporting the USER nature. The generic category accessors read and write the single
 * lazily loaded user field, so category and user are the same value.
 */
package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.OwnedImage;
import org.alnovel.model.system.images.ImageNature;

@Entity
@DiscriminatorValue("USER_IMAGE")
public class UserImage extends OwnedImage<User> {

    static final long serialVersionUID = 6262543037696091741L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private User              user;

    @Override
    public User getCategory() {
        return getUser();
    }

    @Override
    public ImageNature getNature() {
        return ImageNature.USER;
    }

    public User getUser() {
        return user;
    }

    public void setCategory(final User category) {
        setUser(category);
    }

    @Override
    public void setCategory(final BaseEntity category) {
        // The argument must be a User or null; any other entity type makes this cast throw
        // ClassCastException.
        setCategory((User) category);
    }

    public void setUser(final User user) {
        this.user = user;
    }

}
