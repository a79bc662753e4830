/*
 * Identifies one sitemap item by id, type, last modification value and an image key, unlike
 * SitemapItemContentVO, which also holds title and content fields.
 */
package org.alnovel.server.model.contentmanagement.contentitems;

import org.alnovel.model.Bean;

/**
 * Value object for sitemap item.
 */
public class SitemapItemVO extends Bean {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * A plain String that stays null when never set; it is not resolved to an image in this class.
     */
    private String imageKey;
    private String lastModifiedMillis;
    private SitemapItemType type;

    public Long getId() {
        return id;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getLastModifiedMillis() {
        return lastModifiedMillis;
    }

    public SitemapItemType getType() {
        return type;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setImageKey(final String imageKey) {
        this.imageKey = imageKey;
    }

    public void setLastModifiedMillis(final String lastModifiedMillis) {
        this.lastModifiedMillis = lastModifiedMillis;
    }

    public void setType(final SitemapItemType type) {
        this.type = type;
    }
}
