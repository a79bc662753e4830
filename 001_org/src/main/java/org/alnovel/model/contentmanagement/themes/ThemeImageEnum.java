package org.alnovel.model.contentmanagement.themes;

/**
 * Contract of theme image enum.
 */
public interface ThemeImageEnum {

}
