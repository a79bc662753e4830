package org.alnovel.model.app;

import org.alnovel.utils.Submodule;

/**
 * The submodules of the translation messages of the web application
 */
public enum AppSubmodule implements Submodule {

    /**
     * The messages of the web application user interface
     */
    TRANSLATIONS
}
