/*
 * Maps an image row marked AD_CATEGORY_IMAGE to its owning category through ad_category_id. It
 * reports its nature as AD_CATEGORY and takes its network from that category rather than storing
 * its own.
 */
package org.alnovel.entities.marketplace;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.OwnedImage;
import org.alnovel.model.system.images.ImageNature;

/**
 * Represents an image for a {@link AdCategory}.
 */
@Entity
@DiscriminatorValue("AD_CATEGORY_IMAGE")
public class AdCategoryImage extends OwnedImage<AdCategory> {

    static final long serialVersionUID = -6825337822592287121L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ad_category_id")
    private AdCategory adCategory;

    @Override
    public AdCategory getCategory() {
        return adCategory;
    }

    @Override
    public ImageNature getNature() {
        return ImageNature.AD_CATEGORY;
    }

    @Override
    public Network getNetwork() {
        // Reads the network through the owning category, so the category must be set before this
        // is called.
        return adCategory.getNetwork();
    }

    public void setCategory(final AdCategory adCategory) {
        this.adCategory = adCategory;
    }

    /*--------------------- Methods for supporting images interface --------------------*/

    @Override
    public void setCategory(final BaseEntity category) {
        // Generic entry point for the image interface; it casts and delegates to the typed setter,
        // so any argument that is not an AdCategory throws ClassCastException.
        setCategory((AdCategory) category);
    }

}
