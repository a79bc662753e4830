package org.alnovel.impl.marketplace;

import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.marketplace.advertisements.AdDataParams;
import org.alnovel.model.marketplace.advertisements.AdDetailsData;
import org.alnovel.model.marketplace.advertisements.BasicAdDTO;
import org.alnovel.services.marketplace.AdService;
import org.alnovel.entities.users.User;
import org.alnovel.model.marketplace.advertisements.AdStatus;
import org.alnovel.model.marketplace.advertisements.AdType;
import java.util.Collection;
import org.alnovel.entities.banking.Currency;
import java.util.List;
import org.alnovel.server.model.contentmanagement.contentitems.SitemapItemVO;
import org.alnovel.model.marketplace.advertisements.BasicAdQuery;
import org.alnovel.entities.marketplace.AdWebShop;

/**
 * Local extension of {@link AdService}, with the operations used by other services.
 */
public interface AdServiceLocal extends AdService, CRUDServiceLocal<BasicAd, BasicAdDTO, AdDetailsData, AdDataParams> {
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
}
