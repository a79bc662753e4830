/*
 * Home content form data: the shared static content fields, a customized flag that defaults to
 * false, and where the page is shown.
 */
package org.alnovel.model.contentmanagement.staticcontents;

import org.alnovel.model.contentmanagement.mobilepages.MobilePageShowInOption;

/**
 * Data used to create or edit home content.
 */
public class HomeContentDTO extends BaseStaticContentDTO {

    private static final long serialVersionUID = 1L;

    private boolean customized;
    /**
     * For example, shouldShowFor(true) on this value is true for MOBILE_POS and
     * MOBILE_APP_AND_MOBILE_POS, and false for MOBILE_APP. The value is null until set.
     */
    private MobilePageShowInOption showIn;

    public MobilePageShowInOption getShowIn() {
        return showIn;
    }

    public boolean isCustomized() {
        return customized;
    }

    public void setCustomized(final boolean customized) {
        this.customized = customized;
    }

    public void setShowIn(final MobilePageShowInOption showIn) {
        this.showIn = showIn;
    }
}
