package org.alnovel.model.contentmanagement.themes;

/**
 * Contract of theme image enum.
 */
public interface ThemeImageEnum {

    /**
     * The name of the item, as of the enum constant
     */
    String name();
}
