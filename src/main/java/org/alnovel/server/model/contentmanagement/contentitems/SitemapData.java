/*
 * Carries the input for one sitemap: the configuration id, the root URL and the list of
 * SitemapItemVO entries, all stored and returned as given.
 */
package org.alnovel.server.model.contentmanagement.contentitems;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * Data for sitemap.
 */
public class SitemapData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * A boxed Long, so a missing configuration id stays null rather than 0.
     */
    private Long configurationId;
    private List<SitemapItemVO> items;
    private String rootUrl;

    public Long getConfigurationId() {
        return configurationId;
    }

    public List<SitemapItemVO> getItems() {
        return items;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public void setConfigurationId(final Long configurationId) {
        this.configurationId = configurationId;
    }

    public void setItems(final List<SitemapItemVO> items) {
        this.items = items;
    }

    public void setRootUrl(final String rootUrl) {
        this.rootUrl = rootUrl;
    }
}
