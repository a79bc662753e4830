package org.alnovel.model.marketplace.webshopsettings;

import org.alnovel.model.EntityVO;

/**
 * Value object for ad web shop setting.
 */
public class AdWebShopSettingVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public AdWebShopSettingVO() {
    }

    public AdWebShopSettingVO(final Long id) {
        setId(id);
    }
}
