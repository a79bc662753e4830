/*
 * Banner CRUD contract typed with BannerDataParams, plus list data and listing per configuration
 * and reordering through move.
 */
package org.alnovel.services.contentmanagement;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.contentitems.BannerDTO;
import org.alnovel.model.contentmanagement.contentitems.BannerData;
import org.alnovel.model.contentmanagement.contentitems.BannerDataParams;
import org.alnovel.model.contentmanagement.contentitems.BannerVO;
import org.alnovel.model.contentmanagement.contentitems.BannersListData;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.services.CRUDService;

/**
 * Service for banner.
 */
public interface BannerService extends CRUDService<BannerDTO, BannerData, BannerDataParams> {

    /**
     * Builds the list data for the banners of the given configuration.
     */
    BannersListData getListData(ConfigurationVO configVo) throws FrameworkException;

    /**
     * Lists the banners of the given configuration.
     */
    List<BannerVO> list(ConfigurationVO configVo) throws FrameworkException;

    /**
     * Moves the banner with this id, and the up flag gives the direction.
     */
    void move(Long id, boolean up) throws FrameworkException;
}
