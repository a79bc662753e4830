package org.alnovel.model.system.fields;

import org.alnovel.model.Property;

/**
 * Value object for linked ad.
 */
public class LinkedAdVO extends LinkedEntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, LinkedAdVO> AD = new Property<>(LinkedAdVO.class, "ad", Object.class);

    private Object ad;

    public Object getAd() {
        return ad;
    }

    public void setAd(final Object ad) {
        this.ad = ad;
    }
}
