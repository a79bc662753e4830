package org.alnovel.server.model.contentmanagement.contentitems;

/**
 * The possible sitemap item type values.
 */
public enum SitemapItemType {

    AD,
    HOME_PAGE,
    MENU_ITEM;
}
