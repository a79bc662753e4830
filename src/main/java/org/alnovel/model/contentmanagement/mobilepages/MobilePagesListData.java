/*
 * Result of listing mobile pages: the configuration the list belongs to, and the pages themselves.
 * Both are filled through setters and read back unchanged.
 */
package org.alnovel.model.contentmanagement.mobilepages;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.system.configurations.ConfigurationVO;

/**
 * Data for listing mobile pages.
 */
public class MobilePagesListData extends Bean {

    private static final long serialVersionUID = 1L;

    private ConfigurationVO configuration;
    /**
     * Stored as given with no copy, so the caller and this object share one list instance. It is
     * null until set.
     */
    private List<MobilePageVO> mobilePages;

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public List<MobilePageVO> getMobilePages() {
        return mobilePages;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setMobilePages(final List<MobilePageVO> mobilePages) {
        this.mobilePages = mobilePages;
    }
}
