/*
 * Links a custom field value to an advertisement held as a BasicAdVO, which is also the type
 * argument given to LinkedEntityVO. The AD descriptor names that property "ad" for code that reads
 * properties by name.
 */
package org.alnovel.model.system.fields;

import org.alnovel.model.Property;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;

/**
 * Value object for linked ad.
 */
public class LinkedAdVO extends LinkedEntityVO<BasicAdVO> {

    private static final long serialVersionUID = 1L;

    public static final Property<BasicAdVO, LinkedAdVO> AD = new Property<>(LinkedAdVO.class, "ad", BasicAdVO.class);

    private BasicAdVO ad;

    public BasicAdVO getAd() {
        return ad;
    }

    public void setAd(final BasicAdVO ad) {
        this.ad = ad;
    }
}
