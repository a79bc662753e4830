/*
 * Adds to BannerService and the generic CRUD operations two calls that return banners split by
 * their concrete entity type, classic or frontend.
 */
package org.alnovel.impl.contentmanagement;

import java.util.List;

import org.alnovel.entities.contentmanagement.Banner;
import org.alnovel.entities.contentmanagement.ClassicBanner;
import org.alnovel.entities.contentmanagement.FrontendBanner;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.contentmanagement.contentitems.BannerDTO;
import org.alnovel.model.contentmanagement.contentitems.BannerData;
import org.alnovel.model.contentmanagement.contentitems.BannerDataParams;
import org.alnovel.services.contentmanagement.BannerService;

/**
 * Local extension of {@link BannerService}, with the operations used by other services.
 */
public interface BannerServiceLocal extends BannerService, CRUDServiceLocal<Banner, BannerDTO, BannerData, BannerDataParams> {

    /**
     * Returns only ClassicBanner entities, typed as such, so callers need no casting.
     */
    List<ClassicBanner> getClassicBanners();

    /**
     * Counterpart of getClassicBanners for FrontendBanner entities.
     */
    List<FrontendBanner> getFrontendBanners();
}
