package org.alnovel.impl.marketplace;

/**
 * Ad category cache key.
 */
public class AdCategoryCacheKey {

    private Long languageId;
    private Long networkId;

    public Long getLanguageId() {
        return languageId;
    }

    public Long getNetworkId() {
        return networkId;
    }

    public void setLanguageId(final Long languageId) {
        this.languageId = languageId;
    }

    public void setNetworkId(final Long networkId) {
        this.networkId = networkId;
    }
}
