/*
 * Adds three strings, definitions, advancedDefinitions and customStyle, to the content string
 * inherited from UIElementResultVO and the versioning inherited from VersionedVO above it. All are
 * plain stored values, null until set, with no parsing or validation here.
 */
package org.alnovel.model.contentmanagement;

/**
 * Value object for theme result.
 */
public class ThemeResultVO extends UIElementResultVO {

    private static final long serialVersionUID = 1L;

    private String advancedDefinitions;
    private String customStyle;
    private String definitions;

    public String getAdvancedDefinitions() {
        return advancedDefinitions;
    }

    public String getCustomStyle() {
        return customStyle;
    }

    public String getDefinitions() {
        return definitions;
    }

    public void setAdvancedDefinitions(final String advancedDefinitions) {
        this.advancedDefinitions = advancedDefinitions;
    }

    public void setCustomStyle(final String customStyle) {
        this.customStyle = customStyle;
    }

    public void setDefinitions(final String definitions) {
        this.definitions = definitions;
    }
}
