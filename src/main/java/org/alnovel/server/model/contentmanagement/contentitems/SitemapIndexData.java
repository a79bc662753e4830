/*
 * Carries the input for a sitemap index: a root URL and a list of SitemapIndexItemVO entries, each
 * holding one configuration path.
 */
package org.alnovel.server.model.contentmanagement.contentitems;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * Data for sitemap index.
 */
public class SitemapIndexData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Stored by reference, so the caller's list is the one returned.
     */
    private List<SitemapIndexItemVO> items;
    private String rootUrl;

    public List<SitemapIndexItemVO> getItems() {
        return items;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public void setItems(final List<SitemapIndexItemVO> items) {
        this.items = items;
    }

    public void setRootUrl(final String rootUrl) {
        this.rootUrl = rootUrl;
    }
}
