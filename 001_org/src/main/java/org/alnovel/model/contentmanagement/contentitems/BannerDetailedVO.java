package org.alnovel.model.contentmanagement.contentitems;

/**
 * Detailed value object for banner.
 */
public class BannerDetailedVO extends BannerVO {

    private static final long serialVersionUID = 1L;
}
