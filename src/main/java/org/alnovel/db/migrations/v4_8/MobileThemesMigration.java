/*
 * Moves the colour settings of mobile themes from theme_definitions rows into the
 * advanced_definitions text of each MOBILE theme. For each theme with at least one definition row,
 * it writes one LESS variable per known key, using the stored value or the default. It then
 * appends the font block from the bundled variables file and prepends the whole block, with
 * section markers, to the existing advanced definitions. Finally it deletes that theme's
 * definition rows.
 */
package org.alnovel.db.migrations.v4_8;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.mutable.MutableObject;
import org.alnovel.db.BaseMigration;
import org.alnovel.server.utils.IOHelper;
import org.alnovel.server.utils.ResourceHelper;
import org.alnovel.utils.Pair;

public class MobileThemesMigration extends BaseMigration {
    /**
     * One stored key/value row of a theme, as read from theme_definitions.
     */
    private class Definition {
        private String key;
        private String value;

        public Definition(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Known keys in output order (LinkedHashMap keeps insertion order). Each key has its default
     * value and the text written as its comment.
     */
    private static Map<String, Pair<String, String>> definitions = new LinkedHashMap<>();
    static {
        definitions.put("BACKGROUND_COLOR", Pair.create("#E8E8EB", "General background"));
        definitions.put("TOPBAR_BACKGROUND_COLOR", Pair.create("#085A6F", "Top bar background color"));
        definitions.put("TOPBAR_TEXT_COLOR", Pair.create("#FFFFFF", "Top bar text"));
        definitions.put("MAINBOX_BACKGROUND_COLOR", Pair.create("#FFFFFF", "Background on main box"));
        definitions.put("MAINBOX_BORDER_COLOR", Pair.create("#DDDDDD", "Border on main box"));
        definitions.put("SECONDARYBOX_BACKGROUND_COLOR", Pair.create("#F9F9FC", "Background on secondary box"));
        definitions.put("BASE_TEXT_COLOR", Pair.create("#777777", "Text"));
        definitions.put("BUTTON_TEXT_COLOR", Pair.create("#555555", "Button text"));
        definitions.put("BUTTON_ICON_COLOR", Pair.create("#FFFFFF", "Button icon"));
        definitions.put("BUTTON_BACKGROUND_COLOR", Pair.create("#FFFFFF", "Button background"));
        definitions.put("BUTTON_BACKGROUND_ACTIVE_COLOR", Pair.create("#FFF6DA", "Button active background"));
        definitions.put("INPUT_LINE_COLOR", Pair.create("#CCCCCC", "Input line color"));
        definitions.put("INPUT_LINE_FOCUS_COLOR", Pair.create("#085A6F", "Input line focus"));
        definitions.put("INPUT_BACKGROUND_COLOR", Pair.create("#FFFFFF", "Background on input"));
        definitions.put("USER_COLOR", Pair.create("#E8E8EB", "User no image color"));
        definitions.put("USER_BACKGROUND_COLOR", Pair.create("#999999", "User no image background"));
        definitions.put("LISTPICTURE_COLOR", Pair.create("#085A6F", "List picture color"));
        definitions.put("LISTPICTURE_BACKGROUND_COLOR", Pair.create("#65B9D4", "List picture background color"));
        definitions.put("HIGHLIGHT_POSITIVE", Pair.create("#0A6DA4", "Highlight positive"));
        definitions.put("HIGHLIGHT_NEGATIVE", Pair.create("#BD4426", "Highlight negative"));
    }

    @Override
    public int run() throws Exception {
        // Read once and appended unchanged to every theme.
        String newFonts = IOHelper.readContentAsString(ResourceHelper.getResource("/styles/variables-MOBILE-1_4.less"));
        String query = "select d.theme_id as id, d.value as value, d.definition as definition from theme_definitions d, themes t where t.type = 'MOBILE' and t.id = d.theme_id";
        MutableObject<Integer> updated = new MutableObject<>(0);
        // Maps each theme id to its definition rows. MOBILE themes with no rows never appear here
        // and are left untouched.
        Map<Long, List<Definition>> groupedDefinitions = new HashMap<>();

        jdbcTemplate.query(query, rs -> {
            long themeId = rs.getLong("id");
            String value = rs.getString("value");
            String definitionKey = rs.getString("definition");

            if (groupedDefinitions.get(themeId) == null) {
                groupedDefinitions.put(themeId, new ArrayList<>());
            }

            groupedDefinitions.get(themeId).add(new Definition(definitionKey, value));
        });

        for (Long key : groupedDefinitions.keySet()) {
            StringBuilder newLessDefinition = new StringBuilder();
            List<Definition> themeDefinitions = groupedDefinitions.get(key);

            // Stored keys that are not among the known ones are not written out, and their rows
            // are still deleted below.
            definitions.keySet().forEach(definition -> {

                Optional<Definition> actual = themeDefinitions.stream()
                        .filter(d -> definition.equals(d.getKey()))
                        .findFirst();

                String value;
                // Optional.get throws when the theme has no row for this key, and the catch then
                // uses the default.
                try {
                    value = actual.get().getValue();
                } catch (Exception e) {
                    value = definitions.get(definition).getFirst();
                }

                String comment = "/*" + definitions.get(definition).getSecond() + "*/";
                StringBuilder finalString = new StringBuilder();
                finalString.append(comment + "\n");
                finalString.append("@" + definition.toLowerCase().replace('_','-') + ": ");
                finalString.append(value + ";\n\n");
                newLessDefinition.append(finalString.toString());
            });
            newLessDefinition.append(newFonts + "\n\n");

            String prefix = "/* ----- MOBILE 1.4 DEFINITIONS ----- */" +
                    "\n\n" +
                    newLessDefinition +
                    "/* ----- ADVANCED LESS VARIABLES ----- */" +
                    "\n\n";
            // concat puts the new block before the existing text, so earlier advanced variables
            // still follow it.
            String updateQuery = "update themes set advanced_definitions = concat(?, advanced_definitions) where id = ?";

            // Counts updated theme rows; the deletes are not counted.
            updated.setValue(updated.getValue() + jdbcTemplate.update(updateQuery, prefix, key));

            // The theme's rows are deleted only after its update, so from then on its values live
            // only in advanced_definitions.
            String deleteQuery = "delete from theme_definitions where theme_id = " + key;
            jdbcTemplate.execute(deleteQuery);
        }

        return updated.getValue();
    }
}
