package org.alnovel.model.utils;

/**
 * The main menus of the user interface.
 */
public enum UserMainMenu {
    BANKING,
    MARKETPLACE,
    PERSONAL
}
