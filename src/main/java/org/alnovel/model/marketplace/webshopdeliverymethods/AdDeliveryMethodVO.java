/*
 * Minimal named reference to a delivery method; the id constructor only calls setId and sets
 * nothing else.
 */
package org.alnovel.model.marketplace.webshopdeliverymethods;

import org.alnovel.model.NamedEntityVO;

/**
 * Value object for ad delivery method.
 */
public class AdDeliveryMethodVO extends NamedEntityVO {

    private static final long serialVersionUID = 1L;

    public AdDeliveryMethodVO() {
    }

    public AdDeliveryMethodVO(final Long id) {
        setId(id);
    }
}
