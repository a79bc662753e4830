package org.alnovel.model.contentmanagement.themes;

import java.io.Serializable;

/**
 * An image which each theme has, customized or the original one: the items of the enums of some
 * {@link ThemeImageType}s.
 */
public interface ThemeImageEnum extends Serializable {

    /**
     * The name of the item, as of the enum constant
     */
    String name();
}
