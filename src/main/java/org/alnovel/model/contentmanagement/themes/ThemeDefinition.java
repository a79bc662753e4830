/*
 * Lists each theme setting as an enum constant that carries the theme type it applies to, the kind
 * of value it holds and a default value string. values(ThemeType) filters the constants by theme
 * type, and getMessageKey builds a display key in the content management module from the camelized
 * constant name.
 */
package org.alnovel.model.contentmanagement.themes;

import java.util.ArrayList;
import java.util.List;

import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The possible theme definition values.
 */
public enum ThemeDefinition implements HasMessageKey {

    /**
     * Each default string is written in the form of its value kind: COLOR constants hold hex color
     * strings, BOOLEAN ones hold "true" or "false", and TEXT ones hold a word.
     */
    APP_PRIMARY(ThemeType.APP, ThemeDefinitionType.COLOR, "#1976d2"),
    BASE_TEXT_COLOR(ThemeType.MOBILE, ThemeDefinitionType.COLOR, "#212121"),
    LOGIN_BACKGROUND_COLOR(ThemeType.MOBILE, ThemeDefinitionType.COLOR, "#ffffff"),
    LOGIN_CONTENT_COLOR(ThemeType.MOBILE, ThemeDefinitionType.COLOR, "#212121"),
    LOGIN_IMAGE_ALIGN(ThemeType.MOBILE, ThemeDefinitionType.TEXT, "center"),
    MATERIAL_ACCENT(ThemeType.PAY, ThemeDefinitionType.TEXT, "PINK"),
    MATERIAL_DARK(ThemeType.PAY, ThemeDefinitionType.BOOLEAN, "false"),
    MATERIAL_PRIMARY(ThemeType.PAY, ThemeDefinitionType.TEXT, "INDIGO"),
    MATERIAL_WARN(ThemeType.PAY, ThemeDefinitionType.TEXT, "RED"),
    SHOW_LOGIN_IMAGE(ThemeType.MOBILE, ThemeDefinitionType.BOOLEAN, "true");

    /**
     * Returns the definitions of the given theme type, in declaration order
     */
    public static List<ThemeDefinition> values(final ThemeType themeType) {
        // Builds a new list on each call, so callers may change it. A theme type with no
        // definitions, such as MAIN_WEB, gives an empty list, and so does a null argument, because
        // every constant has a theme type.
        final List<ThemeDefinition> result = new ArrayList<>();
        for (final ThemeDefinition def : values()) {
            // Identity comparison is enough for enum constants. For PAY this keeps
            // MATERIAL_ACCENT, MATERIAL_DARK, MATERIAL_PRIMARY and MATERIAL_WARN, in that order.
            if (def.themeType == themeType) {
                result.add(def);
            }
        }
        return result;
    }

    private final ThemeType themeType;
    private final ThemeDefinitionType type;
    private final String defaultValue;

    private ThemeDefinition(final ThemeType themeType, final ThemeDefinitionType type, final String defaultValue) {
        this.themeType = themeType;
        this.type = type;
        this.defaultValue = defaultValue;
    }

    /**
     * The value used when a theme doesn't define one
     */
    public String defaultValue() {
        return defaultValue;
    }

    @Override
    public MessageKey getMessageKey() {
        // The key comes from name(), so renaming a constant changes its message key.
        return MessageKey.of(Module.CONTENT_MANAGEMENT, "themes.definitions." + StringHelper.camelize(name()));
    }

    /**
     * The type of theme this definition belongs to
     */
    public ThemeType themeType() {
        return themeType;
    }

    /**
     * The kind of value of this definition
     */
    public ThemeDefinitionType type() {
        return type;
    }
}
