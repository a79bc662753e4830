/*
 * Extends the public mobile page service with CRUD operations over MobilePage entities, with
 * ConfigurationVO as the last type argument, and adds two list queries that take no parameters.
 */
package org.alnovel.impl.contentmanagement;

import java.util.List;

import org.alnovel.entities.contentmanagement.MobilePage;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageDTO;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageData;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.services.contentmanagement.MobilePageService;

/**
 * Local extension of {@link MobilePageService}, with the operations used by other services.
 */
public interface MobilePageServiceLocal extends MobilePageService, CRUDServiceLocal<MobilePage, MobilePageDTO, MobilePageData, ConfigurationVO> {

    /**
     * Both queries take no arguments and declare FrameworkException, so callers must handle or
     * propagate it.
     */
    List<MobilePage> getPosMobilePages() throws FrameworkException;

    List<MobilePage> getUserMobilePages() throws FrameworkException;
}
