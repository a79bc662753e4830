/*
 * Adds no fields to BannerVO; the id constructor sets only the id, through the inherited setId.
 */
package org.alnovel.model.contentmanagement.contentitems;

/**
 * Detailed value object for banner.
 */
public class BannerDetailedVO extends BannerVO {

    private static final long serialVersionUID = 1L;

    public BannerDetailedVO() {
    }

    public BannerDetailedVO(final Long id) {
        setId(id);
    }
}
