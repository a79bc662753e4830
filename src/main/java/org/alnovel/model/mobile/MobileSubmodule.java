package org.alnovel.model.mobile;

import org.alnovel.utils.Submodule;

/**
 * The submodules of the translation messages of the mobile application
 */
public enum MobileSubmodule implements Submodule {

    /**
     * The messages of the mobile application user interface
     */
    TRANSLATIONS
}
