/*
 * Mobile page CRUD contract with ConfigurationVO as its third type argument, plus a listing by
 * configuration.
 */
package org.alnovel.services.contentmanagement;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageDTO;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageData;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageVO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.services.CRUDService;

/**
 * Service for mobile page.
 */
public interface MobilePageService extends CRUDService<MobilePageDTO, MobilePageData, ConfigurationVO> {

    /**
     * Returns the mobile pages of the given configuration; it may throw FrameworkException.
     */
    List<MobilePageVO> list(ConfigurationVO vo) throws FrameworkException;
}
