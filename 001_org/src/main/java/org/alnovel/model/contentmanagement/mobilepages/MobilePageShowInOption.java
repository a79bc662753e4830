package org.alnovel.model.contentmanagement.mobilepages;

/**
 * The possible mobile page show in option values.
 */
public enum MobilePageShowInOption {

    MOBILE_APP,
    MOBILE_APP_AND_MOBILE_POS,
    MOBILE_POS;
}
