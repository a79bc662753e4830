/*
 * Declares the ad operations that other services call beyond the public AdService. It also
 * inherits the generic CRUD operations typed to BasicAd, BasicAdDTO, AdDetailsData and
 * AdDataParams as the data parameter. Several checks come as overloads: adRequiresAuthorization
 * takes either an ad or an ad type with a user. hasManageAccess takes a type with an owner, an ad
 * alone, or an ad with its persisted and new statuses, type and owner. getFavoritesListData is the
 * only method here declared to throw FrameworkException.
 */
package org.alnovel.impl.marketplace;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.marketplace.AdWebShop;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.marketplace.advertisements.AdDataParams;
import org.alnovel.model.marketplace.advertisements.AdDetailsData;
import org.alnovel.model.marketplace.advertisements.AdStatus;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.marketplace.advertisements.BasicAdDTO;
import org.alnovel.model.marketplace.advertisements.BasicAdQuery;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.marketplace.advertisements.UserFavoriteAdsListData;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.server.model.contentmanagement.contentitems.SitemapItemVO;
import org.alnovel.services.marketplace.AdService;

/**
 * Local extension of {@link AdService}, with the operations used by other services.
 */
public interface AdServiceLocal extends AdService, CRUDServiceLocal<BasicAd, BasicAdDTO, AdDetailsData, AdDataParams> {

    /**
     * Returns a boxed Integer, unlike the primitive int of disableNotInCurrencies, so an
     * implementation may return null here.
     */
    Integer getAdvertisementsCount(User owner, AdType adType);

    int disableNotInCurrencies(User owner, Collection<Currency> currencies);

    List<SitemapItemVO> listForSitemap();

    boolean adRequiresAuthorization(BasicAd ad);

    void checkStatus(boolean preFetch, boolean adsFromCurrentUser, BasicAdQuery query, User owner);

    boolean adRequiresAuthorization(AdType adType, User user);

    AdWebShop findByOwnerAndNumber(User owner, String number);

    void removeAll(User user, boolean removeContent);

    void removeAllFavorites(User user);

    boolean canViewAddresses(User owner);

    boolean hasManageAccess(AdType type, User owner);

    boolean hasManageAccess(BasicAd ad);

    boolean hasManageAccess(BasicAd ad, AdStatus persistedStatus, AdStatus status, AdType type, User owner);

    void markAsFavorite(BasicAdVO adVO, boolean add);

    UserFavoriteAdsListData getFavoritesListData(UserLocatorVO userVO) throws FrameworkException;

    Set<AdCategoryVO> getCategories(Long id);
}
