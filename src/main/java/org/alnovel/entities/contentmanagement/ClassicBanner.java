/*
 * Concrete banner for the classic user interface, adding a position column and reporting the
 * CLASSIC nature to match its discriminator value.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.alnovel.model.contentmanagement.contentitems.BannerNature;
import org.alnovel.model.contentmanagement.contentitems.BannerPosition;

/**
 * A banner shown on the classic user interface
 */
@Entity
@DiscriminatorValue("CLASSIC")
public class ClassicBanner extends Banner {

    private static final long serialVersionUID = 1L;

    /**
     * Saved by enum name, so renaming a BannerPosition constant leaves stored rows unreadable.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "position")
    private BannerPosition position;

    /**
     * A constant rather than the inherited column value, so it is correct even on an unsaved
     * banner.
     */
    @Override
    public BannerNature getNature() {
        return BannerNature.CLASSIC;
    }

    public BannerPosition getPosition() {
        return position;
    }

    public void setPosition(final BannerPosition position) {
        this.position = position;
    }

}
