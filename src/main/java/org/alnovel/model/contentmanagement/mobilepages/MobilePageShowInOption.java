package org.alnovel.model.contentmanagement.mobilepages;

/**
 * The possible mobile page show in option values.
 */
public enum MobilePageShowInOption {

    MOBILE_APP,
    MOBILE_APP_AND_MOBILE_POS,
    MOBILE_POS;

    /**
     * Returns whether something with this option is shown in the mobile POS (pos true) or in the
     * mobile app (pos false)
     */
    public boolean shouldShowFor(final boolean pos) {
        return this == MOBILE_APP_AND_MOBILE_POS || (pos ? this == MOBILE_POS : this == MOBILE_APP);
    }
}
