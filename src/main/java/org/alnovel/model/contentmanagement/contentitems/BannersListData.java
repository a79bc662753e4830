/*
 * Bundles a list of BannerVO, a ConfigurationVO and an editable flag for a banner listing. The
 * list is stored and returned by reference. The flag is a primitive, so it reads false until
 * setEditable(true) is called.
 */
package org.alnovel.model.contentmanagement.contentitems;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.system.configurations.ConfigurationVO;

/**
 * Data for listing banners.
 */
public class BannersListData extends Bean {

    private static final long serialVersionUID = 1L;

    private List<BannerVO> banners;
    private ConfigurationVO configuration;
    private boolean editable;

    public List<BannerVO> getBanners() {
        return banners;
    }

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setBanners(final List<BannerVO> banners) {
        this.banners = banners;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }
}
