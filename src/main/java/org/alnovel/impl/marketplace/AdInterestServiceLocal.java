/*
 * Declares the ad-interest operations that other services call beyond the public
 * AdInterestService. It also inherits the generic CRUD operations typed to AdInterest, its DTO,
 * its data class and UserLocatorVO. Of the two extra methods, one takes a BasicAd and the other a
 * User.
 */
package org.alnovel.impl.marketplace;

import org.alnovel.entities.marketplace.AdInterest;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.marketplace.interests.AdInterestDTO;
import org.alnovel.model.marketplace.interests.AdInterestData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.marketplace.AdInterestService;

/**
 * Local extension of {@link AdInterestService}, with the operations used by other services.
 */
public interface AdInterestServiceLocal extends AdInterestService, CRUDServiceLocal<AdInterest, AdInterestDTO, AdInterestData, UserLocatorVO> {

    boolean generateNotification(BasicAd ad);

    void removeAll(User user);
}
