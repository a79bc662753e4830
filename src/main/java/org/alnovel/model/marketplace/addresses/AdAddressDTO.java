/*
 * Extends the user address DTO with a reference to the ad the address belongs to.
 */
package org.alnovel.model.marketplace.addresses;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.users.addresses.AddressDTO;

/**
 * Data used to create or edit ad address.
 */
public class AdAddressDTO extends AddressDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Names the ad field by the string "ad" with type BasicAdVO; renaming the field means editing
     * this string too.
     */
    public static final Property<BasicAdVO, AdAddressDTO> AD = new Property<>(AdAddressDTO.class, "ad", BasicAdVO.class);

    private BasicAdVO ad;

    public BasicAdVO getAd() {
        return ad;
    }

    public void setAd(final BasicAdVO ad) {
        this.ad = ad;
    }
}
