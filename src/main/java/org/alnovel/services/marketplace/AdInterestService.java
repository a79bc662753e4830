/*
 * Ad interest CRUD contract with UserLocatorVO as its third type argument, plus list data per
 * member.
 */
package org.alnovel.services.marketplace;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.marketplace.interests.AdInterestDTO;
import org.alnovel.model.marketplace.interests.AdInterestData;
import org.alnovel.model.marketplace.interests.UserAdInterestsListData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.CRUDService;

/**
 * Service for ad interest.
 */
public interface AdInterestService extends CRUDService<AdInterestDTO, AdInterestData, UserLocatorVO> {

    /**
     * Returns the ad interest list data for the given member.
     */
    UserAdInterestsListData getListData(UserLocatorVO member) throws FrameworkException;
}
