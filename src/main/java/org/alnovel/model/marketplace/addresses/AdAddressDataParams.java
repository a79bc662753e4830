package org.alnovel.model.marketplace.addresses;

import org.alnovel.model.Bean;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;

/**
 * Parameters used to get the data for editing ad address.
 */
public class AdAddressDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    private BasicAdVO ad;

    public BasicAdVO getAd() {
        return ad;
    }

    public void setAd(final BasicAdVO ad) {
        this.ad = ad;
    }
}
