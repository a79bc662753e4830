/*
 * Form data for creating or editing a theme: the name from the named-entity base, author, owning
 * configuration, theme type, a map of definition values, an advanced definitions string and custom
 * style text. The public constants describe those fields by owner class, field name and value
 * types.
 */
package org.alnovel.model.contentmanagement.themes;

import java.util.Map;

import org.alnovel.model.MapProperty;
import org.alnovel.model.NamedEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.configurations.ConfigurationVO;

/**
 * Data used to create or edit theme.
 */
public class ThemeDTO extends NamedEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Descriptors for the scalar fields, each giving ThemeDTO as owner, the field name and the
     * value class.
     */
    public static final Property<String, ThemeDTO> ADVANCED_DEFINITIONS = new Property<>(ThemeDTO.class, "advancedDefinitions", String.class);
    public static final Property<String, ThemeDTO> AUTHOR = new Property<>(ThemeDTO.class, "author", String.class);
    public static final Property<ConfigurationVO, ThemeDTO> CONFIGURATION = new Property<>(ThemeDTO.class, "configuration", ConfigurationVO.class);
    public static final Property<String, ThemeDTO> CUSTOM_STYLE = new Property<>(ThemeDTO.class, "customStyle", String.class);
    /**
     * A MapProperty takes both key and value types, here ThemeDefinition and String, to match the
     * definitions map.
     */
    public static final MapProperty<ThemeDefinition, String> DEFINITIONS = new MapProperty<>(ThemeDTO.class, "definitions", ThemeDefinition.class, String.class);
    public static final Property<ThemeType, ThemeDTO> TYPE = new Property<>(ThemeDTO.class, "type", ThemeType.class);

    /**
     * The advanced definitions and custom style are free text strings and are not parsed here.
     */
    private String advancedDefinitions;
    private String author;
    private ConfigurationVO configuration;
    private String customStyle;
    /**
     * Stored as given with no copy, so later changes the caller makes to the map show through.
     * Each key is a ThemeDefinition mapped to its text.
     */
    private Map<ThemeDefinition, String> definitions;
    private ThemeType type;

    public String getAdvancedDefinitions() {
        return advancedDefinitions;
    }

    public String getAuthor() {
        return author;
    }

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public String getCustomStyle() {
        return customStyle;
    }

    public Map<ThemeDefinition, String> getDefinitions() {
        return definitions;
    }

    public ThemeType getType() {
        return type;
    }

    public void setAdvancedDefinitions(final String advancedDefinitions) {
        this.advancedDefinitions = advancedDefinitions;
    }

    public void setAuthor(final String author) {
        this.author = author;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setCustomStyle(final String customStyle) {
        this.customStyle = customStyle;
    }

    public void setDefinitions(final Map<ThemeDefinition, String> definitions) {
        this.definitions = definitions;
    }

    public void setType(final ThemeType type) {
        this.type = type;
    }
}
