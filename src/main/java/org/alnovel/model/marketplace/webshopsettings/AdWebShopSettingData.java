/*
 * Pairs a web shop setting DTO with a canEdit flag, which is primitive and so reads false until
 * set.
 */
package org.alnovel.model.marketplace.webshopsettings;

import org.alnovel.model.Bean;

/**
 * Data for ad web shop setting.
 */
public class AdWebShopSettingData extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean canEdit;
    /**
     * Stored by reference, not copied.
     */
    private AdWebShopSettingDTO setting;

    public AdWebShopSettingDTO getSetting() {
        return setting;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(final boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setSetting(final AdWebShopSettingDTO setting) {
        this.setting = setting;
    }
}
