/*
 * Extends AdDetailsData with web shop values: a list of delivery methods, one web shop setting and
 * a flag read through isWebShopAdsRequireAuthorization. Each value is stored and returned as
 * given.
 */
package org.alnovel.model.marketplace.advertisements;

import java.util.List;

import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodVO;
import org.alnovel.model.marketplace.webshopsettings.AdWebShopSettingVO;

/**
 * Data for web shop ad details.
 */
public class WebShopAdDetailsData extends AdDetailsData {

    private static final long serialVersionUID = 1L;

    /**
     * Held by reference, so a caller that changes the list after setDeliveryMethods also changes
     * what getDeliveryMethods returns.
     */
    private List<AdDeliveryMethodVO> deliveryMethods;
    private AdWebShopSettingVO setting;
    /**
     * A primitive, so it reads false until it is set to true.
     */
    private boolean webShopAdsRequireAuthorization;

    public List<AdDeliveryMethodVO> getDeliveryMethods() {
        return deliveryMethods;
    }

    public AdWebShopSettingVO getSetting() {
        return setting;
    }

    public boolean isWebShopAdsRequireAuthorization() {
        return webShopAdsRequireAuthorization;
    }

    public void setDeliveryMethods(final List<AdDeliveryMethodVO> deliveryMethods) {
        this.deliveryMethods = deliveryMethods;
    }

    public void setSetting(final AdWebShopSettingVO setting) {
        this.setting = setting;
    }

    public void setWebShopAdsRequireAuthorization(final boolean webShopAdsRequireAuthorization) {
        this.webShopAdsRequireAuthorization = webShopAdsRequireAuthorization;
    }
}
