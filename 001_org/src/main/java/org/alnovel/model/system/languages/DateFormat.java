package org.alnovel.model.system.languages;

/**
 * The possible date format values.
 */
public enum DateFormat {
    DMY_SLASH,
    SHORT,
    YMD_DASH;

}
