/*
 * Ad CRUD contract plus search, export, view data and status calls. approve, reject, setAsDraft,
 * setHidden and submitForAuthorization each take the ad's BasicAdVO.
 */
package org.alnovel.services.marketplace;

import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.marketplace.advertisements.AdDataParams;
import org.alnovel.model.marketplace.advertisements.AdDetailsData;
import org.alnovel.model.marketplace.advertisements.AdSearchData;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.marketplace.advertisements.AdViewData;
import org.alnovel.model.marketplace.advertisements.BasicAdDTO;
import org.alnovel.model.marketplace.advertisements.BasicAdQuery;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.marketplace.advertisements.UserAdsSearchData;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.services.CRUDService;
import org.alnovel.utils.Page;

/**
 * Service for ad.
 */
public interface AdService extends CRUDService<BasicAdDTO, AdDetailsData, AdDataParams> {

    Page<BasicAdVO> search(BasicAdQuery query);

    /**
     * approve and reject declare FrameworkException, and reject also takes notes.
     */
    void approve(BasicAdVO adVO) throws FrameworkException;

    FileInfo exportAd(ExportFormatVO exportFormatVO, BasicAdVO basicAdVO) throws FrameworkException;

    /**
     * Search data for an ad type, with onlyBroker passed as a flag.
     */
    AdSearchData getAdSearchData(AdType adType, boolean onlyBroker);

    /**
     * Search data for one user's ads of a type.
     */
    UserAdsSearchData getUserAdsSearchData(UserLocatorVO userVO, AdType adType);

    /**
     * Declares EntityNotFoundException.
     */
    AdViewData getViewData(BasicAdVO vo) throws EntityNotFoundException;

    BasicAdVO loadVO(BasicAdVO vo) throws FrameworkException;

    void reject(BasicAdVO adVO, String notes) throws FrameworkException;

    /**
     * Takes notes like reject but declares no checked exception.
     */
    void setAsDraft(BasicAdVO adVO, String notes);

    /**
     * The hidden flag gives the state to set.
     */
    void setHidden(BasicAdVO adVO, boolean hidden);

    void submitForAuthorization(BasicAdVO adVO);

}
