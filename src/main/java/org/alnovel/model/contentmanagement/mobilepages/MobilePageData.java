/*
 * Edit data for a mobile page: EntityData over MobilePageDTO, plus one mobile scheme string stored
 * as given.
 */
package org.alnovel.model.contentmanagement.mobilepages;

import org.alnovel.model.EntityData;

/**
 * Data for mobile page.
 */
public class MobilePageData extends EntityData<MobilePageDTO> {

    private static final long serialVersionUID = 1L;

    private String mobileScheme;

    public String getMobileScheme() {
        return mobileScheme;
    }

    public void setMobileScheme(final String mobileScheme) {
        this.mobileScheme = mobileScheme;
    }
}
