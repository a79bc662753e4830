/*
 * Adds banners, banner rotation and limits, and header and footer content to
 * BasicInitializationData, again as private fields with plain getters and setters and no logic.
 * InitializationData extends this class, so these values also travel in that object alongside the
 * basic data.
 */
package org.alnovel.model.access;

import java.util.List;

import org.alnovel.model.contentmanagement.contentitems.BannerDetailedVO;
import org.alnovel.model.contentmanagement.staticcontents.FooterContentVO;
import org.alnovel.model.contentmanagement.staticcontents.HeaderContentVO;

/**
 * The basic initialization data with the static content to show.
 */
public class BasicInitializationWithContentData extends BasicInitializationData {

    private static final long serialVersionUID = 1L;

    /**
     * setBanners stores the list reference it receives. Later changes the caller makes to that
     * list show through getBanners, and null stays null rather than becoming an empty list.
     */
    private List<BannerDetailedVO> banners;
    /**
     * The rotation seconds and the left and right banner maxima are Integers that may be null.
     * Nothing here checks that they are positive or that the number of banners fits within the
     * maxima.
     */
    private Integer bannerRotateSeconds;
    private FooterContentVO footerContent;
    private HeaderContentVO headerContent;
    private Integer maxLeftBanners;
    private Integer maxRightBanners;

    public Integer getBannerRotateSeconds() {
        return bannerRotateSeconds;
    }

    public List<BannerDetailedVO> getBanners() {
        return banners;
    }

    public FooterContentVO getFooterContent() {
        return footerContent;
    }

    public HeaderContentVO getHeaderContent() {
        return headerContent;
    }

    public Integer getMaxLeftBanners() {
        return maxLeftBanners;
    }

    public Integer getMaxRightBanners() {
        return maxRightBanners;
    }

    public void setBannerRotateSeconds(final Integer bannerRotateSeconds) {
        this.bannerRotateSeconds = bannerRotateSeconds;
    }

    public void setBanners(final List<BannerDetailedVO> banners) {
        this.banners = banners;
    }

    public void setFooterContent(final FooterContentVO footerContent) {
        this.footerContent = footerContent;
    }

    public void setHeaderContent(final HeaderContentVO headerContent) {
        this.headerContent = headerContent;
    }

    public void setMaxLeftBanners(final Integer maxLeftBanners) {
        this.maxLeftBanners = maxLeftBanners;
    }

    public void setMaxRightBanners(final Integer maxRightBanners) {
        this.maxRightBanners = maxRightBanners;
    }

}
