/*
 * Looks up one theme definition's string value in a ThemeDTO's definitions map, keyed by that
 * definition, and names the property "definitions." followed by the definition's name. A null
 * object or a null map yields null rather than failing.
 */
package org.alnovel.impl.utils.validation;

import java.util.Map;

import org.alnovel.model.contentmanagement.themes.ThemeDTO;
import org.alnovel.model.contentmanagement.themes.ThemeDefinition;

/**
 * Reads the value of one {@link ThemeDefinition} from the definitions of a {@link ThemeDTO}
 */
public class ThemeDefinitionAccess extends BasePropertyAccess {

    private final ThemeDefinition definition;

    public ThemeDefinitionAccess(final ThemeDefinition definition) {
        this.definition = definition;
    }

    @Override
    public Object get(final Object object) {
        // Any non-null object that is not a ThemeDTO throws ClassCastException here.
        final Map<ThemeDefinition, String> definitions = object == null ? null : ((ThemeDTO) object).getDefinitions();
        return definitions == null ? null : definitions.get(definition);
    }

    @Override
    public String getPropertyName() {
        // For a definition whose name() is COLOR, this gives "definitions.COLOR".
        return "definitions." + definition.name();
    }
}
