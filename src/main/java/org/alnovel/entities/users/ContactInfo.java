/*
 * Persistence entity for a regular contact info, stored under the REGULAR discriminator of
 * BaseContactInfo. It keeps one image through a collection mapping, an optional hidden flag, and
 * an upload that is never persisted.
 */
package org.alnovel.entities.users;

import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import org.alnovel.entities.system.ImageOwner;
import org.alnovel.entities.system.TempImage;
import org.alnovel.model.users.contactinfos.IRegularContactInfo;
import org.alnovel.utils.CollectionHelper;

/**
 * A regular contact info
 * 
 */
@Entity
@DiscriminatorValue("REGULAR")
public class ContactInfo extends BaseContactInfo implements IRegularContactInfo, ImageOwner<ContactInfo, ContactInfoImage> {

    /**
     * Inverse side keyed by contactInfo on the image; exposed to callers as a single image.
     */
    @OneToMany(mappedBy = "contactInfo")
    private Set<ContactInfoImage> images;

    /**
     * Transient: held only on the in-memory instance and lost once the entity is reloaded.
     */
    @Transient
    private TempImage uploadedImage;

    /**
     * Nullable column; a database null is read back as not hidden.
     */
    @Basic
    @Column(name = "hidden")
    private Boolean hidden;

    static final long serialVersionUID = 9132187621174192765L;

    public ContactInfo() {
    }

    public ContactInfo(final User user) {
        setUser(user);
    }

    @Override
    public ContactInfoImage getImage() {
        return CollectionHelper.first(images);
    }

    public TempImage getUploadedImage() {
        return uploadedImage;
    }

    /**
     * Null and FALSE both give false; only a stored TRUE gives true.
     */
    public boolean isHidden() {
        return Boolean.TRUE.equals(hidden);
    }

    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Replaces the images collection reference outright instead of adding to the existing set.
     */
    @Override
    public void setImage(final ContactInfoImage image) {
        images = CollectionHelper.asSet(image);
    }

    public void setUploadedImage(final TempImage uploadedImage) {
        this.uploadedImage = uploadedImage;
    }

}
