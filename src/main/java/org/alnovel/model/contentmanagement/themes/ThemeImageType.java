package org.alnovel.model.contentmanagement.themes;

import java.util.EnumSet;
import java.util.Set;

/**
 * The possible theme image type values.
 */
public enum ThemeImageType {

    BACKGROUND(ThemeBackground.class, EnumSet.of(ThemeType.MAIN_WEB)),
    CUSTOM(null, EnumSet.allOf(ThemeType.class)),
    MAP_MARKER(ThemeMapMarker.class, EnumSet.of(ThemeType.MAIN_WEB, ThemeType.APP)),
    MOBILE(MobileThemeImage.class, EnumSet.of(ThemeType.MOBILE));

    /**
     * Returns the type whose images are items of the given enum
     */
    public static ThemeImageType getByEnumItem(final ThemeImageEnum item) {
        for (final ThemeImageType type : values()) {
            if (type.enumClass != null && type.enumClass.isInstance(item)) {
                return type;
            }
        }
        return null;
    }

    private final Class<? extends Enum<? extends ThemeImageEnum>> enumClass;
    private final Set<ThemeType> themeTypes;

    private ThemeImageType(final Class<? extends Enum<? extends ThemeImageEnum>> enumClass, final Set<ThemeType> themeTypes) {
        this.enumClass = enumClass;
        this.themeTypes = themeTypes;
    }

    /**
     * Returns the item of this type with the given name, or null if this type has no items (custom
     * images) or none has that name
     */
    public ThemeImageEnum getEnumItem(final String name) {
        if (enumClass == null || name == null) {
            return null;
        }
        for (final Enum<? extends ThemeImageEnum> item : enumClass.getEnumConstants()) {
            if (item.name().equals(name)) {
                return (ThemeImageEnum) item;
            }
        }
        return null;
    }

    /**
     * Returns whether themes of the given type have images of this type
     */
    public boolean isSupported(final ThemeType themeType) {
        return themeTypes.contains(themeType);
    }
}
