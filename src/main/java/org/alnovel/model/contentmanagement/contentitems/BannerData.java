/*
 * Pairs the banner DTO held by EntityData with a BannerNature, CLASSIC or FRONTEND, which is null
 * until set.
 */
package org.alnovel.model.contentmanagement.contentitems;

import org.alnovel.model.EntityData;

/**
 * Data for banner.
 */
public class BannerData extends EntityData<BannerDTO> {

    private static final long serialVersionUID = 1L;

    private BannerNature nature;

    public BannerNature getNature() {
        return nature;
    }

    public void setNature(final BannerNature nature) {
        this.nature = nature;
    }
}
